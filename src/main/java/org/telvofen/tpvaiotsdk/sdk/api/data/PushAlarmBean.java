/*
 * Holds an alarm push as the id of the sending device and the alarm content, copied from the cloud
 * SDK's push bean.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data;

/**
 * An alarm push from a device.
 */
public class PushAlarmBean implements java.io.Serializable {

    private String devId;
    private String content;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Null in gives null out; otherwise both fields go into a new bean.
     */
    public static PushAlarmBean buildFrom(com.calverex.smart.android.push.bean.PushAlarmBean from) {
        if (from == null) {
            return null;
        }
        PushAlarmBean bean = new PushAlarmBean();
        bean.devId = from.getDevId();
        bean.content = from.getContent();
        return bean;
    }
}
