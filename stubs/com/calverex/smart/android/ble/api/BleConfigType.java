// Stand-in for the cloud SDK's BLE config types (not served): the way a scanned device is configured,
// as its ScanDeviceBean's configType names it.
package com.calverex.smart.android.ble.api;

public enum BleConfigType {
    CONFIG_TYPE_WIFI("config_type_wifi");

    public final String type;

    BleConfigType(String type) {
        this.type = type;
    }
}
