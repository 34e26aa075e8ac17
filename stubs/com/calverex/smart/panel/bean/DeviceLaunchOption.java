// Stand-in for the cloud SDK's panel launch options (not served): what a device panel is started
// with, kept in the device-info bundle that the launch bundle carries under "devInfo".
package com.calverex.smart.panel.bean;

import android.os.Bundle;

import com.calverex.smart.sdk.bean.DeviceBean;

public class DeviceLaunchOption {
    private final Bundle devInfo = new Bundle();

    public void setBaseLaunchOption(DeviceBean device) {
        devInfo.putString("devId", device.getDevId());
        devInfo.putString("productId", device.getProductId());
        devInfo.putString("category", device.getCategory());
        devInfo.putString("uiType", device.getUiType());
    }

    public void isOnline(Boolean online) {
        devInfo.putBoolean("isOnline", Boolean.TRUE.equals(online));
    }

    public void isVDevice(boolean virtual) {
        devInfo.putBoolean("isVDevice", virtual);
    }

    public void setName(String name) {
        devInfo.putString("name", name);
    }

    public void setGroupId(long groupId) {
        devInfo.putLong("groupId", groupId);
    }

    public void isLocalOnline(Boolean localOnline) {
        devInfo.putBoolean("isLocalOnline", Boolean.TRUE.equals(localOnline));
    }

    public void setNetworkType(String networkType) {
        devInfo.putString("networkType", networkType);
    }

    public void isUniversalPanel(boolean universal) {
        devInfo.putBoolean("isUniversalPanel", universal);
    }

    public Bundle getDevInfo() {
        return devInfo;
    }

    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putBundle("devInfo", devInfo);
        return bundle;
    }
}
