// Stand-in for the cloud SDK's camera message class (not served): a name and its message codes.
package com.calverex.smart.ipc.messagecenter.bean;

public class CameraMessageClassifyBean {
    private String describe;
    private String[] msgCode;

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String[] getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(String[] msgCode) {
        this.msgCode = msgCode;
    }
}
