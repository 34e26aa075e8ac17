/*
 * Wraps an SDK BLE scan result, with each getter and setter going straight to the wrapped bean, so
 * this class stores nothing of its own. buildFrom stores the given bean by reference without
 * copying or checking it. A null bean makes every accessor throw. The implicit public constructor
 * leaves mBean null, so an instance made with new has the same problem. Two wrappers built from
 * one bean share every change.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data;

public class ScanDeviceBean {
    /**
     * Assigned only in buildFrom and reused by every accessor below.
     */
    private com.calverex.smart.android.ble.api.ScanDeviceBean mBean;

    public com.calverex.smart.android.ble.api.ScanDeviceBean getTuyaBean() {
        return mBean;
    }

    /**
     * Does not copy the argument, so changes made through setters here also show on the bean that
     * getTuyaBean returns.
     */
    public static ScanDeviceBean buildFrom(com.calverex.smart.android.ble.api.ScanDeviceBean bean) {
        ScanDeviceBean result = new ScanDeviceBean();
        result.mBean = bean;
        return result;
    }

    /**
     * Keeps the spelling getIsbind from the wrapped bean.
     */
    public boolean getIsbind() {
        return mBean.getIsbind();
    }

    public void setIsbind(boolean isBind) {
        mBean.setIsbind(isBind);
    }

    public String getName() {
        return mBean.getName();
    }

    public void setName(String name) {
        mBean.setName(name);
    }

    public String getId() {
        return mBean.getId();
    }

    public void setId(String id) {
        mBean.setId(id);
    }

    public String getProviderName() {
        return mBean.getProviderName();
    }

    public void setProviderName(String providerName) {
        mBean.setProviderName(providerName);
    }

    /**
     * Passed through as the wrapped bean holds it, with no parsing or conversion here.
     */
    public String getData() {
        return mBean.getData();
    }

    public void setData(String data) {
        mBean.setData(data);
    }

    public String getConfigType() {
        return mBean.getConfigType();
    }

    public void setConfigType(String configType) {
        mBean.setConfigType(configType);
    }

    public String getProductId() {
        return mBean.getProductId();
    }

    public void setProductId(String productId) {
        mBean.setProductId(productId);
    }

    public String getUuid() {
        return mBean.getUuid();
    }

    public void setUuid(String uuid) {
        mBean.setUuid(uuid);
    }

    public String getMac() {
        return mBean.getMac();
    }

    public void setMac(String mac) {
        mBean.setMac(mac);
    }

    public String getAddress() {
        return mBean.getAddress();
    }

    public void setAddress(String address) {
        mBean.setAddress(address);
    }

    public int getDeviceType() {
        return mBean.getDeviceType();
    }

    public void setDeviceType(int deviceType) {
        mBean.setDeviceType(deviceType);
    }

    public int getFlag() {
        return mBean.getFlag();
    }

    public void setFlag(int flag) {
        mBean.setFlag(flag);
    }

    /**
     * Delegates, so the text matches the wrapped bean's own toString.
     */
    @Override
    public String toString() {
        return mBean.toString();
    }
}
