// Stand-in for the cloud SDK's SigMeshBean (not served): a plain bean.
package com.calverex.smart.sdk.bean;

/**
 * Mesh settings bean of plain fields: meshKey and meshkey are two separate fields, each with its
 * own accessors, and key has a getter but no setter, so nothing in this stub assigns it.
 */
public class SigMeshBean implements java.io.Serializable {
    private String appkey;
    private String code;
    private long endTime;
    private Object key;
    private String localKey;
    private String meshId;
    private String meshKey;
    private String meshkey;
    private String name;
    private String netWorkkey;
    private String password;
    private String pv;
    private long resptime;
    private boolean share;
    private long startTime;
    private boolean tempShare;

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public Object getKey() {
        return key;
    }

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public String getMeshKey() {
        return meshKey;
    }

    public void setMeshKey(String meshKey) {
        this.meshKey = meshKey;
    }

    public String getMeshkey() {
        return meshkey;
    }

    public void setMeshkey(String meshkey) {
        this.meshkey = meshkey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNetWorkkey() {
        return netWorkkey;
    }

    public void setNetWorkkey(String netWorkkey) {
        this.netWorkkey = netWorkkey;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public long getResptime() {
        return resptime;
    }

    public void setResptime(long resptime) {
        this.resptime = resptime;
    }

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public boolean isTempShare() {
        return tempShare;
    }

    public void setTempShare(boolean tempShare) {
        this.tempShare = tempShare;
    }
}
