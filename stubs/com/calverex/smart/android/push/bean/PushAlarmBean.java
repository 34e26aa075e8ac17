// Stand-in for the cloud SDK's PushAlarmBean (not served): a plain bean.
package com.calverex.smart.android.push.bean;

public class PushAlarmBean implements java.io.Serializable {
    private String content;
    private String devId;

    public String getContent() {
        return content;
    }

    public String getDevId() {
        return devId;
    }
}
