// Stand-in for the cloud SDK (not served): pairing on the in-memory cloud. An activation token binds
// a home; an activator started with it finds the devices waiting on the network in its way (Wi-Fi,
// wired gateway, gateway sub-device, QR code) and binds them to that home. It keeps looking once a
// second until its time-out (milliseconds, as the builders keep it), then reports an error. Cameras and routers are never in reach.
package com.calverex.smart.home.sdk;

import android.os.Handler;
import android.os.Looper;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.hardware.bean.HgwBean;
import com.calverex.smart.home.sdk.api.IGwSearchListener;
import com.calverex.smart.home.sdk.api.IThingDeviceActivator;
import com.calverex.smart.home.sdk.api.IThingGwActivator;
import com.calverex.smart.home.sdk.api.IThingGwSearcher;
import com.calverex.smart.home.sdk.bean.ConfigProductInfoBean;
import com.calverex.smart.home.sdk.builder.ActivatorBuilder;
import com.calverex.smart.home.sdk.builder.ThingAutoConfigActivatorBuilder;
import com.calverex.smart.home.sdk.builder.ThingCameraActivatorBuilder;
import com.calverex.smart.home.sdk.builder.ThingGwActivatorBuilder;
import com.calverex.smart.home.sdk.builder.ThingGwSubDevActivatorBuilder;
import com.calverex.smart.home.sdk.builder.ThingQRCodeActivatorBuilder;
import com.calverex.smart.sdk.api.IThingActivator;
import com.calverex.smart.sdk.api.IThingActivatorCreateToken;
import com.calverex.smart.sdk.api.IThingActivatorGetToken;
import com.calverex.smart.sdk.api.IThingCameraDevActivator;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingSmartActivatorListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.QrScanBean;

import java.util.ArrayList;
import java.util.UUID;

public class ThingDeviceActivatorService implements IThingDeviceActivator {
    static final String ERR_TIMEOUT = "ACTIVATOR_TIMEOUT";
    static final String ERR_TOKEN = "TOKEN_INVALID";
    private final Cloud cloud = Cloud.get();

    /** Looks for waiting devices of one kind until its time-out. */
    class Search implements IThingActivator {
        final String pairMode;
        final Long homeId;
        final String uuid;
        final String gatewayId;
        final long timeOut;
        final IThingSmartActivatorListener listener;
        final Handler handler = new Handler(Looper.getMainLooper());
        long deadline;
        boolean running;
        boolean found;

        Search(String pairMode, Long homeId, String uuid, String gatewayId, long timeOutMillis,
               IThingSmartActivatorListener listener) {
            this.pairMode = pairMode;
            this.homeId = homeId;
            this.uuid = uuid;
            this.gatewayId = gatewayId;
            this.timeOut = timeOutMillis <= 0 ? 100000 : timeOutMillis;
            this.listener = listener;
        }

        @Override
        public void start() {
            if (homeId == null || !cloud.homes.containsKey(homeId)) {
                listener.onError(ERR_TOKEN, "no valid activation token");
                return;
            }
            running = true;
            deadline = android.os.SystemClock.uptimeMillis() + timeOut;
            look();
        }

        private void look() {
            if (!running) {
                return;
            }
            for (Cloud.NetDevice net : new ArrayList<>(cloud.network)) {
                if (net.pairMode.equals(pairMode) && (uuid == null || uuid.equals(net.uuid))) {
                    DeviceBean bean = cloud.activate(net, homeId);
                    if (gatewayId != null) {
                        cloud.subDeviceGateway.put(bean.getDevId(), gatewayId);
                        bean.setZigBeeSubDev(true);
                        bean.setParentDevId(gatewayId);
                    }
                    found = true;
                    listener.onStep("device_find", bean.getDevId());
                    listener.onActiveSuccess(bean);
                }
            }
            if (found && uuid != null) {
                running = false;
            } else if (android.os.SystemClock.uptimeMillis() >= deadline) {
                running = false;
                if (!found) {
                    listener.onError(ERR_TIMEOUT, "no device found in time");
                }
            } else {
                handler.postDelayed(this::look, 1000);
            }
        }

        @Override
        public void stop() {
            running = false;
            handler.removeCallbacksAndMessages(null);
        }

        @Override
        public void onDestroy() {
            stop();
        }
    }

    private IThingActivator wifi(ActivatorBuilder builder) {
        return new Search(Cloud.PAIR_WIFI, cloud.tokens.get(builder.getToken()), null, null, builder.getTimeOut(),
                builder.getListener());
    }

    @Override
    public IThingActivator newActivator(ActivatorBuilder builder) {
        return wifi(builder);
    }

    @Override
    public IThingActivator newMultiActivator(ActivatorBuilder builder) {
        return wifi(builder);
    }

    @Override
    public IThingActivator newEZWifiConfigDevActivator(ActivatorBuilder builder) {
        return wifi(builder);
    }

    @Override
    public IThingActivator newGwActivator(ThingGwActivatorBuilder builder) {
        return new Search(Cloud.PAIR_GATEWAY, cloud.tokens.get(builder.getToken()), null, null,
                builder.getTimeOut(), builder.getListener());
    }

    @Override
    public IThingActivator newGwSubDevActivator(ThingGwSubDevActivatorBuilder builder) {
        String gatewayId = builder.getDevId();
        Long homeId = gatewayId == null ? null : cloud.deviceHome.get(gatewayId);
        return new Search(Cloud.PAIR_ZIGBEE, homeId, null, gatewayId, builder.getTimeOut(), builder.getListener());
    }

    @Override
    public IThingActivator newQRCodeDevActivator(ThingQRCodeActivatorBuilder builder) {
        return new Search(Cloud.PAIR_QR, builder.getHomeId(), builder.getUuid(), null, builder.getTimeOut(),
                builder.getListener());
    }

    @Override
    public IThingActivator newAutoConfigDevActivator(ThingAutoConfigActivatorBuilder builder) {
        return new Search("ROUTER", null, null, null, 0, builder.getListener());
    }

    @Override
    public IThingActivator newGatewayRouterDevActivator(ThingAutoConfigActivatorBuilder builder) {
        return newAutoConfigDevActivator(builder);
    }

    @Override
    public IThingCameraDevActivator newCameraDevActivator(ThingCameraActivatorBuilder builder) {
        return new IThingCameraDevActivator() {
            final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void start() {
                handler.postDelayed(() -> builder.getListener().onError(ERR_TIMEOUT, "no camera in reach"),
                        Math.max(builder.getTimeOut(), 1000));
            }

            @Override
            public void stop() {
                handler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onDestroy() {
                stop();
            }

            @Override
            public void createQRCode() {
                JSONObject json = new JSONObject();
                json.put("s", builder.getSsid());
                json.put("p", builder.getPassword());
                json.put("t", builder.getToken());
                builder.getListener().onQRCodeSuccess(json.toJSONString());
            }
        };
    }

    @Override
    public IThingGwActivator newThingGwActivator() {
        return new IThingGwActivator() {
            @Override
            public IThingActivator newDevActivator(ThingGwActivatorBuilder builder) {
                return newGwActivator(builder);
            }

            @Override
            public IThingActivator newSubDevActivator(ThingGwSubDevActivatorBuilder builder) {
                return newGwSubDevActivator(builder);
            }

            @Override
            public IThingGwSearcher newSearcher() {
                return new IThingGwSearcher() {
                    @Override
                    public void registerGwSearchListener(IGwSearchListener listener) {
                        for (Cloud.NetDevice net : new ArrayList<>(cloud.network)) {
                            if (net.pairMode.equals(Cloud.PAIR_GATEWAY)) {
                                HgwBean gw = new HgwBean();
                                gw.setGwId(net.bean.getDevId());
                                gw.setProductKey(net.bean.getProductBean().getId());
                                listener.onDevFind(gw);
                            }
                        }
                    }

                    @Override
                    public void unRegisterGwSearchListener() {
                    }
                };
            }
        };
    }

    private String newToken(long homeId) {
        String token = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        cloud.tokens.put(token, homeId);
        return token;
    }

    @Override
    public void getActivatorToken(long homeId, IThingActivatorGetToken callback) {
        if (cloud.current == null || cloud.memberOf(homeId, cloud.uid()) == null) {
            callback.onFailure(ThingHomeService.ERR_NO_HOME, "no such home");
        } else {
            callback.onSuccess(newToken(homeId));
        }
    }

    @Override
    public void getActivatorToken(long homeId, String uuid, IThingActivatorGetToken callback) {
        getActivatorToken(homeId, callback);
    }

    @Override
    public void getActivatorToken(IThingActivatorCreateToken callback) {
        java.util.List<com.calverex.smart.home.sdk.bean.HomeBean> homes = cloud.myHomes();
        if (homes.isEmpty()) {
            callback.onFailure(ThingHomeService.ERR_NO_HOME, "no home to pair into");
        } else {
            callback.onSuccess(newToken(homes.get(0).getHomeId()));
        }
    }

    @Override
    public void getMeshToken(long homeId, String meshId, IThingActivatorGetToken callback) {
        callback.onFailure("MESH_NOT_EXIST", "no such mesh");
    }

    /** A device's QR code carries its uuid as the "uuid" query parameter, or is the uuid itself. */
    @Override
    public void deviceQrCodeParse(String qrCode, IThingDataCallback<QrScanBean> callback) {
        String uuid = null;
        try {
            uuid = Uri.parse(qrCode).getQueryParameter("uuid");
        } catch (Exception ignored) {
        }
        if (uuid == null) {
            uuid = qrCode;
        }
        for (Cloud.NetDevice net : cloud.network) {
            if (net.uuid.equals(uuid)) {
                QrScanBean bean = new QrScanBean();
                bean.setActionName("device_net_activator");
                JSONObject data = new JSONObject();
                data.put("uuid", uuid);
                bean.setActionData(data);
                callback.onSuccess(bean);
                return;
            }
        }
        callback.onError("QR_CODE_INVALID", "not a device QR code");
    }

    @Override
    public void getActivatorDeviceInfo(String productId, String uuid, String mac,
                                       IThingDataCallback<ConfigProductInfoBean> callback) {
        for (Cloud.NetDevice net : cloud.network) {
            if (net.uuid.equals(uuid)) {
                ConfigProductInfoBean bean = new ConfigProductInfoBean();
                bean.setName(net.bean.getName());
                bean.setIcon(net.bean.getIconUrl());
                callback.onSuccess(bean);
                return;
            }
        }
        callback.onError("DEVICE_NOT_EXIST", "no such device waiting");
    }
}
