// Stand-in for the cloud SDK's PushStatusBean (not served): a plain bean.
package com.calverex.smart.sdk.bean.push;

public class PushStatusBean implements java.io.Serializable {
    private String deviceId;
    private String isPushEnable;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getIsPushEnable() {
        return isPushEnable;
    }

    public void setIsPushEnable(String isPushEnable) {
        this.isPushEnable = isPushEnable;
    }
}
