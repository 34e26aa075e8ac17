// Stand-in for the cloud SDK (not served): control of one paired device on the in-memory cloud. A
// published dp is taken by the device and reported back to the listeners, as a device answers.
package com.calverex.smart.home.sdk;

import com.calverex.smart.android.device.enums.DataPointTypeEnum;
import com.calverex.smart.home.sdk.callback.IThingDeviceUpgradeStatusCallback;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IDeviceListener;
import com.calverex.smart.sdk.api.IGetDataPointStatCallback;
import com.calverex.smart.sdk.api.IPropertyCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.IWarningMsgListener;
import com.calverex.smart.sdk.api.WifiSignalListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.enums.ThingDevicePublishModeEnum;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThingDeviceService implements IThingDevice {
    static final String ERR_NO_DEVICE = "DEVICE_NOT_EXIST";
    private final Cloud cloud = Cloud.get();
    private final String devId;

    ThingDeviceService(String devId) {
        this.devId = devId;
    }

    private DeviceBean device(IResultCallback callback) {
        DeviceBean d = cloud.devices.get(devId);
        if (d == null) {
            callback.onError(ERR_NO_DEVICE, "no such device");
        }
        return d;
    }

    @Override
    public void removeDevice(IResultCallback callback) {
        if (device(callback) != null) {
            cloud.unbind(devId, false);
            callback.onSuccess();
        }
    }

    @Override
    public void resetFactory(IResultCallback callback) {
        if (device(callback) != null) {
            cloud.unbind(devId, true);
            callback.onSuccess();
        }
    }

    @Override
    public void renameDevice(String name, IResultCallback callback) {
        DeviceBean d = device(callback);
        if (d != null) {
            d.setName(name);
            IDevListener devListener = cloud.devListeners.get(devId);
            if (devListener != null) {
                devListener.onDevInfoUpdate(devId);
            }
            IDeviceListener deviceListener = cloud.deviceListeners.get(devId);
            if (deviceListener != null) {
                deviceListener.onDevInfoUpdate(devId);
            }
            callback.onSuccess();
        }
    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        if (device(callback) != null) {
            if (cloud.publish(devId, dps)) {
                callback.onSuccess();
            } else {
                callback.onError("DP_PUBLISH_FAILED", "the device is offline or has no such dp");
            }
        }
    }

    @Override
    public void publishDps(String dps, ThingDevicePublishModeEnum mode, IResultCallback callback) {
        publishDps(dps, callback);
    }

    @Override
    public void publishCommands(Map<String, Object> commands, IResultCallback callback) {
        publishDps(new JSONObject(commands).toString(), callback);
    }

    /** Asks the device to report dps again: they arrive through the listeners. */
    private void report(Map<String, Object> dps, IResultCallback callback) {
        DeviceBean d = device(callback);
        if (d != null) {
            Map<String, Object> reported = new HashMap<>();
            for (String dp : dps.keySet()) {
                if (d.getDps().containsKey(dp)) {
                    reported.put(dp, d.getDps().get(dp));
                }
            }
            cloud.publish(devId, new JSONObject(reported).toString());
            callback.onSuccess();
        }
    }

    @Override
    public void getDp(String dpId, IResultCallback callback) {
        Map<String, Object> dps = new HashMap<>();
        dps.put(dpId, null);
        report(dps, callback);
    }

    @Override
    public void getDpList(List<String> dpIds, IResultCallback callback) {
        Map<String, Object> dps = new HashMap<>();
        for (String dp : dpIds) {
            dps.put(dp, null);
        }
        report(dps, callback);
    }

    @Override
    public void queryData(String dpsJson, IResultCallback callback) {
        try {
            Map<String, Object> dps = new HashMap<>();
            JSONObject json = new JSONObject(dpsJson);
            for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
                dps.put(it.next(), null);
            }
            report(dps, callback);
        } catch (Exception e) {
            callback.onError("DP_FORMAT", "dps are not JSON");
        }
    }

    @Override
    public void getInitiativeQueryDpsInfoWithDpsArray(List<Integer> dpIds, IResultCallback callback) {
        Map<String, Object> dps = new HashMap<>();
        for (Integer dp : dpIds) {
            dps.put(String.valueOf(dp), null);
        }
        report(dps, callback);
    }

    @Override
    public void updateIcon(File icon, IResultCallback callback) {
        DeviceBean d = device(callback);
        if (d != null) {
            d.setIconUrl(icon.toURI().toString());
            callback.onSuccess();
        }
    }

    @Override
    public void onDestroy() {
        unRegisterDevListener();
    }

    @Override
    public void registerDevListener(IDevListener listener) {
        cloud.devListeners.put(devId, listener);
    }

    @Override
    public void unRegisterDevListener() {
        cloud.devListeners.remove(devId);
        cloud.deviceListeners.remove(devId);
    }

    @Override
    public void registerDeviceListener(IDeviceListener listener) {
        cloud.deviceListeners.put(devId, listener);
    }

    @Override
    public void registerWarnMessageListener(IWarningMsgListener listener) {
    }

    @Override
    public void registerUpgradeStatusListener(IThingDeviceUpgradeStatusCallback callback) {
    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> callback) {
        if (!cloud.devices.containsKey(devId)) {
            callback.onError(ERR_NO_DEVICE, "no such device");
        } else {
            callback.onSuccess(new HashMap<>(cloud.deviceProperties.computeIfAbsent(devId, k -> new HashMap<>())));
        }
    }

    @Override
    public void saveDeviceProperty(String key, String value, IResultCallback callback) {
        if (device(callback) != null) {
            cloud.deviceProperties.computeIfAbsent(devId, k -> new HashMap<>()).put(key, value);
            callback.onSuccess();
        }
    }

    @Override
    public void getDataPointStat(DataPointTypeEnum type, long offset, int limit, String dpId,
                                 IGetDataPointStatCallback callback) {
        callback.onError("NO_STATISTICS", "the cloud keeps no dp history");
    }

    @Override
    public void requestWifiSignal(WifiSignalListener listener) {
        listener.onError("NOT_SUPPORT", "the device does not report its signal");
    }
}
