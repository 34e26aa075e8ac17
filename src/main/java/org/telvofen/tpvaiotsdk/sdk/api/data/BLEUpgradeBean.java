/*
 * Wraps the BLE mesh SDK's upgrade bean, with every getter and setter delegating to it. Setters
 * therefore change the object that was passed to the constructor.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data;

/**
 * 蓝牙固件升级接口
 */
public class BLEUpgradeBean {
    /**
     * No null check here. Every accessor dereferences mBean, so a null bean makes each of them
     * throw NullPointerException.
     */
    public BLEUpgradeBean(com.calverex.smart.android.blemesh.bean.BLEUpgradeBean bean){
        mBean=bean;
    }
    /**
     * Package-private and not final, so other classes in this package can swap the wrapped bean.
     */
    com.calverex.smart.android.blemesh.bean.BLEUpgradeBean mBean;
    public String getUrl() {
        return  mBean.getUrl();
    }

    public void setUrl(String url) {
        mBean.setUrl(url);
    }

    public long getFileSize() {
        return  mBean.getFileSize();
    }

    public void setFileSize(long file_size) {
        mBean.setFileSize(file_size);
    }

    public String getMd5() {
        return  mBean.getMd5();
    }

    public void setMd5(String md5) {
        mBean.setMd5(md5);
    }

    public String getSign() {
        return  mBean.getSign();
    }

    public void setSign(String sign) {
        mBean.setSign(sign);
    }
}
