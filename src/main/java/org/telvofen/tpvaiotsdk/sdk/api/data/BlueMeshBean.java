/*
 * Wraps the SDK's mesh bean so it can be exposed through this package, with every accessor
 * delegating to the wrapped object. It also satisfies IStorageCache by forwarding the response
 * time and key. Obtain instances through buildFrom. The implicit default constructor leaves mBean
 * null, so every accessor on such an instance throws NullPointerException. The raw bean can be
 * taken back out for calls that need the SDK type.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data;

public class BlueMeshBean implements IStorageCache {
    private com.calverex.smart.sdk.bean.BlueMeshBean mBean;
    /**
     * Stores the given bean without copying it, so changes made here or through the SDK show up on
     * both sides.
     */
    public static BlueMeshBean buildFrom(com.calverex.smart.sdk.bean.BlueMeshBean bean){
        BlueMeshBean blueMeshBean = new BlueMeshBean();
        blueMeshBean.mBean = bean;
        return blueMeshBean;
    }

    /**
     * Returns the wrapped SDK bean itself, not a copy, so it can be passed back into SDK calls
     * that expect the raw type.
     */
    public com.calverex.smart.sdk.bean.BlueMeshBean getTuyaBean(){
        return mBean;
    }

    public String getLocalKey() {
        return mBean.getLocalKey();
    }

    public void setLocalKey(String localKey) {
        mBean.setLocalKey(localKey);
    }

    public String getMeshId() {
        return mBean.getMeshId();
    }

    public void setMeshId(String meshId) {
        mBean.setMeshId(meshId);
    }

    public String getName() {
        return mBean.getName();
    }

    public void setName(String name) {
        mBean.setName(name);
    }

    public String getPv() {
        return mBean.getPv();
    }

    public void setPv(String pv) {
        mBean.setPv(pv);
    }

    public boolean isShare() {
        return mBean.isShare();
    }

    public void setShare(boolean share) {
        mBean.setShare(share);
    }

    public String getCode() {
        return mBean.getCode();
    }

    public void setCode(String code) {
        mBean.setCode(code);
    }

    public String getPassword() {
        return mBean.getPassword();
    }

    public void setPassword(String password) {
        mBean.setPassword(password);
    }

    /**
     * The three IStorageCache members also delegate, so cache bookkeeping reads and writes the SDK
     * bean's own fields.
     */
    @Override
    public long getResptime() {
        return mBean.getResptime();
    }

    @Override
    public Object getKey() {
        // Returns whatever key object the SDK bean reports, typed as Object to match the
        // interface.
        return mBean.getKey();
    }

    @Override
    public void setResptime(long resptime) {
        mBean.setResptime(resptime);
    }

    public boolean isTempShare() {
        return mBean.isTempShare();
    }

    public void setTempShare(boolean tempShare) {
        mBean.setTempShare(tempShare);
    }

    public long getStartTime() {
        return mBean.getStartTime();
    }

    public void setStartTime(long startTime) {
        mBean.setStartTime(startTime);
    }

    public long getEndTime() {
        return mBean.getEndTime();
    }

    public void setEndTime(long endTime) {
        mBean.setEndTime(endTime);
    }
}
