// Stand-in for the cloud SDK's activation error (not served): a plain bean.
package com.calverex.smart.activator.core.kit.bean;

import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum;

public class ThingDeviceActiveErrorBean {
    private String errorCode;
    private String errorMsg;
    private ThingDeviceActiveModeEnum mode;
    private String devId;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public ThingDeviceActiveModeEnum getMode() {
        return mode;
    }

    public void setMode(ThingDeviceActiveModeEnum mode) {
        this.mode = mode;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
