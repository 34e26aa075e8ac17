// Stand-in for the cloud SDK (not served): the Bluetooth device manager. No Bluetooth device is ever in
// reach: nothing connects, and configuration and OTA fail.
package com.calverex.smart.home.sdk;

import com.calverex.smart.android.ble.api.BleConnectStatusListener;
import com.calverex.smart.android.ble.api.BleLogCallback;
import com.calverex.smart.android.ble.api.BleRssiListener;
import com.calverex.smart.android.ble.api.DataChannelListener;
import com.calverex.smart.android.ble.api.IThingBleConfigListener;
import com.calverex.smart.android.ble.api.OnBleUpgradeListener;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;

import java.util.List;
import java.util.Map;

/**
 * Every method except startBleConfig does nothing or returns a fixed false, null or 0.
 * startBleConfig fails its listener at once, so no listener registered here is ever called.
 */
public class ThingBleManagerService {
    public void connectBleDevice(List<BleConnectBuilder> builders) {
    }

    public void disconnectBleDevice(List<BleConnectBuilder> builders) {
    }

    public void disconnectLinkedIds(List<String> devIds) {
    }

    public void addScanLinkTaskIds(String devId) {
    }

    public boolean isBleLocalOnline(String devId) {
        return false;
    }

    public void registerDeviceConnectStatus(String devId, BleConnectStatusListener listener) {
    }

    public void unregisterDevcieConnectStatus(String devId) {
    }

    public void readBleRssi(String devId, BleRssiListener listener) {
    }

    public void postDataChannel(String devId, String data, DataChannelListener listener) {
    }

    public String getDeviceAllDps(String devId) {
        return null;
    }

    public int getConfigDeviceFlag(String devId) {
        return 0;
    }

    public String scanFilter(byte[] data, String mac, String name) {
        return null;
    }

    public void notifyNoneForScan() {
    }

    public void startBleConfig(long homeId, String uuid, Map<String, Object> params, IThingBleConfigListener listener) {
        listener.onFail("DEVICE_NOT_IN_REACH", "no Bluetooth device in reach", null);
    }

    public void stopBleConfig(String uuid) {
    }

    public void startBleOta(String uuid, int type, String version, String path, OnBleUpgradeListener listener) {
    }

    public void cancelBleOta(String uuid) {
    }

    public void registerBusinessLog(BleLogCallback callback) {
    }

    public void unregisterBusinessLog(BleLogCallback callback) {
    }
}
