// Stand-in for the cloud SDK's HgwBean (not served): a plain bean.
package com.calverex.smart.android.hardware.bean;

/**
 * Serializable holder of a gateway's fields with plain getters and setters, except wf_cfg, which
 * has only a getter, so an object built through the setters keeps it false.
 */
public class HgwBean implements java.io.Serializable {
    private int ablilty;
    private int active;
    private boolean encrypt;
    private String gwId;
    private String ip;
    private long lastSeenTime;
    private int mode;
    private String productKey;
    private boolean token;
    private String version;
    private boolean wf_cfg;

    public int getAblilty() {
        return ablilty;
    }

    public void setAblilty(int ablilty) {
        this.ablilty = ablilty;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public long getLastSeenTime() {
        return lastSeenTime;
    }

    public void setLastSeenTime(long lastSeenTime) {
        this.lastSeenTime = lastSeenTime;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public boolean isToken() {
        return token;
    }

    public void setToken(boolean token) {
        this.token = token;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isWf_cfg() {
        return wf_cfg;
    }
}
