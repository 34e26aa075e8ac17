/*
 * Exposes BLE device management by forwarding each call to the manager returned from
 * ThingHomeSdk.getBleManager(). That manager is looked up again on every call, so this class keeps
 * no state of its own. Most methods pass arguments and listeners straight through, which works
 * because the listener types declared in IAIoTBleManager extend the SDK's listener interfaces.
 * Only two kinds of call do real work: batch connect and disconnect convert the library's
 * connection builders to SDK builders, and BLE configuration rewraps the resulting device into the
 * library's DeviceBean.
 */
package org.telvofen.tpvaiotsdk.sdk.api.ble;

import com.calverex.smart.android.ble.api.IThingBleConfigListener;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AIoTBleManager implements IAIoTBleManager {

    @Override
    public void notifyNoneForScan() {
        ThingHomeSdk.getBleManager().notifyNoneForScan();
    }

    @Override
    public void addScanLinkTaskIds(String s) {
        ThingHomeSdk.getBleManager().addScanLinkTaskIds(s);
    }

    @Override
    public void disconnectLinkedIds(List<String> list) {
        ThingHomeSdk.getBleManager().disconnectLinkedIds(list);
    }

    @Override
    public void connectBleDevice(List<AIoTBleConnectBuilder> builders) {
        // A null builder list reaches the SDK as an empty list rather than null, while a null
        // element inside the list fails when its conversion method is called; order and duplicates
        // are kept as given.
        List<BleConnectBuilder> tuyaBuilders = new ArrayList<>();
        if (builders != null) {
            for (AIoTBleConnectBuilder builder : builders) {
                tuyaBuilders.add(builder.getTuyaBuilder());
            }
        }
        ThingHomeSdk.getBleManager().connectBleDevice(tuyaBuilders);
    }

    @Override
    public void disconnectBleDevice(List<AIoTBleConnectBuilder> builders) {
        // Same conversion as connectBleDevice: a null list becomes empty and each entry is
        // converted in order.
        List<BleConnectBuilder> tuyaBuilders = new ArrayList<>();
        if (builders != null) {
            for (AIoTBleConnectBuilder builder : builders) {
                tuyaBuilders.add(builder.getTuyaBuilder());
            }
        }
        ThingHomeSdk.getBleManager().disconnectBleDevice(tuyaBuilders);
    }

    @Override
    public void startBleConfig(long homeId, String uuid, Map<String, Object> varBusinessProtocolParameter, final IAIoTBleManager.IBleConfigListener configListener) {
        ThingHomeSdk.getBleManager().startBleConfig(homeId, uuid, varBusinessProtocolParameter, new IThingBleConfigListener() {
            @Override
            public void onSuccess(DeviceBean deviceBean) {
                // A null configListener is allowed here and the result is then dropped, whereas
                // the activator paths call their listener unconditionally.
                if (configListener != null) {
                    configListener.onSuccess(org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean.buildFrom(deviceBean));
                }
            }

            @Override
            public void onFail(String code, String msg, Object handle) {
                if (configListener != null) {
                    // The SDK already reports the code as a string on this path, so it is handed
                    // on without conversion.
                    configListener.onFail(code, msg, handle);
                }
            }
        });
    }

    @Override
    public void stopBleConfig(String uuid) {
        ThingHomeSdk.getBleManager().stopBleConfig(uuid);
    }

    @Override
    public boolean isBleLocalOnline(String uuid) {
        return ThingHomeSdk.getBleManager().isBleLocalOnline(uuid);
    }

    @Override
    public String getDeviceAllDps(String uuid) {
        return ThingHomeSdk.getBleManager().getDeviceAllDps(uuid);
    }

    @Override
    public String scanFilter(byte[] scanRecord, String name, String rssi) {
        return ThingHomeSdk.getBleManager().scanFilter(scanRecord, name, rssi);
    }

    @Override
    public void readBleRssi(String uuid, IBleRssiListener listener) {
        // The listener goes to the SDK directly, relying on IBleRssiListener extending the SDK's
        // BleRssiListener.
        ThingHomeSdk.getBleManager().readBleRssi(uuid, listener);
    }

    @Override
    public void postDataChannel(String uuid, String channel, IDataChannelListener listener) {
        ThingHomeSdk.getBleManager().postDataChannel(uuid, channel, listener);
    }

    @Override
    public int getConfigDeviceFlag(String uuid) {
        return ThingHomeSdk.getBleManager().getConfigDeviceFlag(uuid);
    }

    @Override
    public void registerBusinessLog(IBleLogCallback callback) {
        ThingHomeSdk.getBleManager().registerBusinessLog(callback);
    }

    @Override
    public void unregisterBusinessLog(IBleLogCallback callback) {
        ThingHomeSdk.getBleManager().unregisterBusinessLog(callback);
    }

    @Override
    public void startBleOta(String type, int compatibleVer, String uuid, String protocol, IOnBleUpgradeListener listener) {
        // Arguments reach the SDK unchanged; type, compatibleVer and protocol are not checked
        // here.
        ThingHomeSdk.getBleManager().startBleOta(type, compatibleVer, uuid, protocol, listener);
    }

    @Override
    public void cancelBleOta(String uuid) {
        ThingHomeSdk.getBleManager().cancelBleOta(uuid);
    }

    @Override
    public void registerDeviceConnectStatus(String uuid, IBleConnectStatusListener listener) {
        ThingHomeSdk.getBleManager().registerDeviceConnectStatus(uuid, listener);
    }

    @Override
    public void unregisterDevcieConnectStatus(String uuid) {
        ThingHomeSdk.getBleManager().unregisterDevcieConnectStatus(uuid);
    }
}
