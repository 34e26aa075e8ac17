// Stand-in for the cloud SDK's BLEUpgradeBean (not served): a plain bean.
package com.calverex.smart.android.blemesh.bean;

public class BLEUpgradeBean implements java.io.Serializable {
    private long fileSize;
    private String md5;
    private String sign;
    private String url;

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
