/*
 * Unlike the wrappers beside it, this copies the two values out of the SDK bean when built. Later
 * changes to that bean are not seen here, and the setters only change this copy.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data;

public class PushStatusBean {
    private String deviceId;

    /**
     * Stays a String, as the source returns it.
     */
    private String isPushEnable;

    /**
     * Throws NullPointerException when given null.
     */
    public static PushStatusBean buildFrom(com.calverex.smart.sdk.bean.push.PushStatusBean pushStatusBean) {
        PushStatusBean bean = new PushStatusBean();

        bean.deviceId = pushStatusBean.getDeviceId();
        bean.isPushEnable = pushStatusBean.getIsPushEnable();

        return bean;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getIsPushEnable() {
        return isPushEnable;
    }

    public void setIsPushEnable(String isPushEnable) {
        this.isPushEnable = isPushEnable;
    }
}
