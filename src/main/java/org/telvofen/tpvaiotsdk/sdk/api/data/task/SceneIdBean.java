/*
 * Carries three string identifiers for a scene and builds itself from the core-library bean of the
 * same name; the rest are plain accessors.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data.task;

public class SceneIdBean {
    private String gwId;
    private String sid;
    private String gid;

    /**
     * A null coreBean throws NullPointerException; null identifiers are copied through unchanged.
     */
    public static SceneIdBean buildFrom(com.calverex.smart.home.sdk.bean.scene.SceneIdBean coreBean){
        SceneIdBean bean = new SceneIdBean();
        bean.setGid(coreBean.getGid());
        bean.setGwId(coreBean.getGwId());
        bean.setSid(coreBean.getSid());
        return bean;
    }

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }
}
