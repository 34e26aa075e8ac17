// Stand-in for the cloud SDK's CameraPushDataBean (not served): a plain bean.
package com.calverex.smart.android.camera.api.bean;

public class CameraPushDataBean implements java.io.Serializable {
    private String devId;
    private String edata;
    private String etype;
    private Integer timestamp;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getEdata() {
        return edata;
    }

    public void setEdata(String edata) {
        this.edata = edata;
    }

    public String getEtype() {
        return etype;
    }

    public void setEtype(String etype) {
        this.etype = etype;
    }

    public Integer getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Integer timestamp) {
        this.timestamp = timestamp;
    }
}
