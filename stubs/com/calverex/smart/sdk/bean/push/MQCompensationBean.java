// Stand-in for the cloud SDK's MQCompensationBean (not served): a plain bean.
package com.calverex.smart.sdk.bean.push;

public class MQCompensationBean implements java.io.Serializable {
    private String content;
    private String msgId;

    public String getContent() {
        return content;
    }

    public String getMsgId() {
        return msgId;
    }
}
