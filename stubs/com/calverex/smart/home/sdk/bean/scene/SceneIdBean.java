// Stand-in for the cloud SDK's SceneIdBean (not served): a plain bean.
package com.calverex.smart.home.sdk.bean.scene;

public class SceneIdBean implements java.io.Serializable {
    private String gid;
    private String gwId;
    private String sid;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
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
}
