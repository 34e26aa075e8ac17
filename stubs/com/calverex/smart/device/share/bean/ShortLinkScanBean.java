// Stand-in for the cloud SDK's scanned short link (not served): a plain bean.
package com.calverex.smart.device.share.bean;

public class ShortLinkScanBean {
    private String actionName;
    private String code;

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
