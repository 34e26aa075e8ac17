// Stand-in for the cloud SDK's doorbell call (not served): which device rings, under which message.
package com.calverex.smart.android.camera.sdk.bean;

public class ThingDoorBellCallModel {
    private String devId;
    private String messageId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
