/*
 * Carries a push message missed while offline as its message id and content, both copied from the
 * cloud SDK's compensation bean.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data;

/**
 * A push message that was missed while offline.
 */
public class MQCompensationBean implements java.io.Serializable {

    private String msgId;
    private String content;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * A null source yields null instead of an empty bean, so a missing message stays distinct from
     * a message whose fields are null.
     */
    public static MQCompensationBean buildFrom(com.calverex.smart.sdk.bean.push.MQCompensationBean from) {
        if (from == null) {
            return null;
        }
        MQCompensationBean bean = new MQCompensationBean();
        bean.msgId = from.getMsgId();
        bean.content = from.getContent();
        return bean;
    }
}
