// Stand-in for the cloud SDK's request to accept a device share (not served): a plain bean.
package com.calverex.smart.device.share.bean;

public class AcceptShareRequestBean {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
