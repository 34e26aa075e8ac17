// Stand-in for the cloud SDK's panel profile helper (not served): the network a device is reached
// through, as the cloud stand-in's device data tells it.
package com.calverex.smart.panel.react_native.utils;

import android.app.Activity;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

public class PanelProfileUtil {
    public static String getNetworkType(Activity activity, String devId) {
        DeviceBean device = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        if (device == null) {
            return "";
        } else if (device.isZigBeeSubDev()) {
            return "ZIGBEE";
        } else if (device.isSigMesh() || device.isBleMesh() || device.isBlueMesh()) {
            return "MESH";
        }
        return "WIFI";
    }
}
