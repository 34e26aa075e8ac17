/*
 * Wraps a library mesh bean and forwards every getter and setter to it, so this class keeps no
 * mesh data of its own. An instance made with new starts with an empty library bean. buildFrom
 * instead installs a caller's bean by reference, so setters write into that shared object and
 * changes made elsewhere show here.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data;

public class SigMeshBean {

    /**
     * Created eagerly so a default-constructed wrapper works at once. A null passed to buildFrom
     * replaces it and makes every accessor throw NullPointerException.
     */
    private com.calverex.smart.sdk.bean.SigMeshBean mBean = new com.calverex.smart.sdk.bean.SigMeshBean();

    /**
     * Returns the backing object itself, not a copy, so the caller and this wrapper share its
     * state.
     */
    public com.calverex.smart.sdk.bean.SigMeshBean getTuyaBean() {
        return mBean;
    }

    /**
     * No copy is made: wrapping bean b and then calling setName("x") also changes the name on b.
     */
    public static SigMeshBean buildFrom(com.calverex.smart.sdk.bean.SigMeshBean bean) {
        SigMeshBean outerBean = new SigMeshBean();
        outerBean.mBean = bean;
        return outerBean;
    }

    /**
     * Forwards to getMeshkey, which differs from getMeshKey further down only by letter case; each
     * pair goes through its own library method, so keep getter and setter paired as shown.
     */
    public String getMeshkey() {
        return mBean.getMeshkey();
    }

    public void setMeshkey(String meshkey) {
        mBean.setMeshkey(meshkey);
    }

    /**
     * 获取App key
     */
    public String getAppkey() {
        return mBean.getAppkey();
    }

    /**
     * 设置App key
     *
     * @param appkey
     */
    public void setAppkey(String appkey) {
        // A value passed here comes back from getAppkey.
        mBean.setAppkey(appkey);
    }

    /**
     * 获取网络key
     */
    public String getNetWorkkey() {
        return mBean.getNetWorkkey();
    }

    /**
     * 设置网络key
     *
     * @param netWorkkey
     */
    public void setNetWorkkey(String netWorkkey) {
        // A value passed here comes back from getNetWorkkey.
        mBean.setNetWorkkey(netWorkkey);
    }

    /**
     * 获取Mesh key
     */
    public String getMeshKey() {
        return mBean.getMeshKey();
    }

    public void setMeshKey(String meshKey) {
        mBean.setMeshKey(meshKey);
    }

    /**
     * 获取mesh local key
     */
    public String getLocalKey() {
        return mBean.getLocalKey();
    }

    public void setLocalKey(String localKey) {
        mBean.setLocalKey(localKey);
    }

    /**
     * 获取mesh id
     */
    public String getMeshId() {
        return mBean.getMeshId();
    }

    public void setMeshId(String meshId) {
        mBean.setMeshId(meshId);
    }

    /**
     * 获取mesh 名称
     */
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

    public long getResptime() {
        return mBean.getResptime();
    }

    /**
     * The key comes back typed as Object, exactly as the library bean returns it.
     */
    public Object getKey() {
        return mBean.getKey();
    }

    public void setResptime(long resptime) {
        mBean.setResptime(resptime);
    }

    /**
     * 是否临时分享
     */
    public boolean isTempShare() {
        return mBean.isTempShare();
    }

    public void setTempShare(boolean tempShare) {
        mBean.setTempShare(tempShare);
    }

    /**
     * 临时分享开始时间
     */
    public long getStartTime() {
        return mBean.getStartTime();
    }

    public void setStartTime(long startTime) {
        mBean.setStartTime(startTime);
    }

    /**
     * 临时分享结束时间
     */
    public long getEndTime() {
        return mBean.getEndTime();
    }

    public void setEndTime(long endTime) {
        mBean.setEndTime(endTime);
    }
}
