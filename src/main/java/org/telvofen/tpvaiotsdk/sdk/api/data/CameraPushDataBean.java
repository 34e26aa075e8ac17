/*
 * Wraps the SDK camera push bean that AIoTHomeCamera's listener wrapper receives, and exposes its
 * fields through delegating accessors.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data;

public class CameraPushDataBean {
    private com.calverex.smart.android.camera.api.bean.CameraPushDataBean mBean;

    /**
     * Keeps a reference to the SDK bean rather than copying it, so setters here change the pushed
     * object itself.
     */
    public static CameraPushDataBean buildFrom(com.calverex.smart.android.camera.api.bean.CameraPushDataBean bean) {
        CameraPushDataBean cameraPushDataBean = new CameraPushDataBean();
        cameraPushDataBean.mBean = bean;
        return cameraPushDataBean;
    }

    /**
     * 设备id
     */
    public String getDevId() {
        return mBean.getDevId();
    }

    /**
     * 设备id
     */
    public void setDevId(String devId) {
        mBean.setDevId(devId);
    }

    /**
     * 时间
     */
    public Integer getTimestamp() {
        // Returns a boxed Integer, so a caller assigning the result to an int should check for
        // null first.
        return mBean.getTimestamp();
    }

    /**
     * 时间
     */
    public void setTimestamp(Integer timestamp) {
        mBean.setTimestamp(timestamp);
    }

    /**
     * 类型
     */
    public String getEtype() {
        return mBean.getEtype();
    }

    /**
     * 类型
     */
    public void setEtype(String etype) {
        mBean.setEtype(etype);
    }

    public String getEdata() {
        return mBean.getEdata();
    }

    public void setEdata(String edata) {
        mBean.setEdata(edata);
    }
}
