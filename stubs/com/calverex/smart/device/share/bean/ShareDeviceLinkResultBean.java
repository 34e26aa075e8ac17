// Stand-in for the cloud SDK's created share link (not served): a plain bean.
package com.calverex.smart.device.share.bean;

public class ShareDeviceLinkResultBean {
    private String code;
    private String shareUrl;
    private int shareCount;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }
}
