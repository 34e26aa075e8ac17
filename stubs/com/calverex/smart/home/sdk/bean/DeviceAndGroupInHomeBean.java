// Stand-in for the cloud SDK's DeviceAndGroupInHomeBean (not served): a plain bean.
package com.calverex.smart.home.sdk.bean;

public class DeviceAndGroupInHomeBean implements java.io.Serializable {
    private String bizId;
    private int bizType;

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }
}
