package org.telvofen.tpvaiotsdk.sdk.api.data;

/**
 * @see com.calverex.smart.android.hardware.bean.HgwBean
 */
public class HgwBean {

    /**
     * Null when the public constructor was used or buildFrom was given null. Every accessor then
     * falls back to a fixed value: null, -1 or false.
     */
    private com.calverex.smart.android.hardware.bean.HgwBean mBean = null;

    /* Methods for internal API usage ***************************************************************************************************************************/
    public static HgwBean buildFrom(com.calverex.smart.android.hardware.bean.HgwBean bean) {

        HgwBean retObj = new HgwBean();

        retObj.mBean = bean;

        return retObj;
    }

    public com.calverex.smart.android.hardware.bean.HgwBean getTuyaBean(){
        return mBean;
    }


    /**
     * Produces an empty wrapper. Nothing here can set mBean afterwards, so its setters never take
     * effect.
     */
    public HgwBean() {
    }

    /**
     * Obtain the IP.
     *
     * @return the IP.
     */
    public String getIp() {

        if(mBean != null)
            return mBean.getIp();
        else
            return null;
    }

    /**
     * Set the IP.
     *
     * @param ip the IP.
     */
    public void setIp(String ip) {

        // Setters silently do nothing when no bean is wrapped.
        if(mBean != null)
            mBean.setIp(ip);
    }

    /**
     * obtain the gw Id
     *
     * @return gw Id
     */
    public String getGwId() {

        if(mBean != null)
            return mBean.getGwId();
        else
            return null;
    }

    /**
     * Set the gwId
     *
     * @param gwId the gw Id
     */
    public void setGwId(String gwId) {

        if(mBean != null)
            mBean.setGwId(gwId);
    }

    /**
     * Obtain the active
     *
     * @return active
     */
    public int getActive() {

        // -1 is returned only when no bean is wrapped; otherwise the wrapped value is passed
        // through unchanged.
        if(mBean != null)
            return mBean.getActive();
        else
            return -1;
    }

    /**
     * Set the active
     *
     * @param active the active value
     */
    public void setActive(int active) {

        if(mBean != null)
            mBean.setActive(active);
    }

    /**
     * Obtain the ability
     *
     * @return ability
     */
    public int getAblilty() {

        if(mBean != null)
            return mBean.getAblilty();
        else
            return -1;
    }

    /**
     * Set the ability
     *
     * @param ablilty the ability
     */
    public void setAblilty(int ablilty) {

        if(mBean != null)
            mBean.setAblilty(ablilty);
    }

    /**
     * Obtain the flag of wf_cfg.
     *
     * @return flag of wf_cfg
     */
    public boolean isWf_cfg() {

        if(mBean != null)
            return mBean.isWf_cfg();
        else
            return false;
    }

    /**
     * Compare two objects.
     *
     * @param o another object.
     * @return true if the gwId is the same.
     */
    @Override
    public boolean equals(Object o) {

        // Equality depends only on gwId. IP, version, mode and the other fields are ignored, and
        // subclasses of HgwBean also compare this way.
        if (null != o && o instanceof HgwBean) {
            String otherGwId = ((HgwBean)o).getGwId();
            return otherGwId == null ? getGwId() == null : otherGwId.equals(getGwId());
        }
        else
            return false;
    }

    @Override
    public int hashCode() {
        String gwId = getGwId();
        return gwId == null ? 0 : gwId.hashCode();
    }


    /**
     * Obtain last seen time
     *
     * @return last seen time
     */
    public long getLastSeenTime() {

        // -1, not 0, when no bean is wrapped.
        if(mBean != null)
            return mBean.getLastSeenTime();
        else
            return -1;
    }

    /**
     * Set how long since last seen
     *
     * @param lastSeenTime last seen time
     */
    public void setLastSeenTime(long lastSeenTime) {

        if(mBean != null)
            mBean.setLastSeenTime(lastSeenTime);
    }

    /**
     * Obtain human read-able string.
     *
     * @return human read-able string.
     */
    @Override
    public String toString() {

        // Gives null, not a placeholder string, when no bean is wrapped.
        if(mBean != null)
            return mBean.toString();
        else
            return null;
    }

    /**
     * Obtain mode
     *
     * @return mode
     */
    public int getMode() {

        if(mBean != null)
            return mBean.getMode();
        else
            return -1;
    }

    /**
     * Set the mode
     *
     * @param mode the mode of the device
     */
    public void setMode(int mode) {

        if(mBean != null)
            mBean.setMode(mode);
    }

    /**
     * Is the date encrypted
     *
     * @return data encrypted or not
     */
    public boolean isEncrypt() {

        if(mBean != null)
            return mBean.isEncrypt();
        else
            return false;
    }

    /**
     * Set encrypt
     *
     * @param encrypt data encrypted or not
     */
    public void setEncrypt(boolean encrypt) {

        if(mBean != null)
            mBean.setEncrypt(encrypt);
    }

    /**
     * Obtain the product key
     *
     * @return the product key
     */
    public String getProductKey() {

        if(mBean != null)
            return mBean.getProductKey();
        else
            return null;
    }

    /**
     * Set the product key
     *
     * @param productKey the product key of the device
     */
    public void setProductKey(String productKey) {

        if(mBean != null)
            mBean.setProductKey(productKey);
    }

    /**
     * Obtain the version
     *
     * @return the version of the device
     */
    public String getVersion() {

        if(mBean != null)
            return mBean.getVersion();
        else
            return null;
    }

    /**
     * Set the version
     *
     * @param version the version of the device
     */
    public void setVersion(String version) {

        if(mBean != null)
            mBean.setVersion(version);
    }

    /**
     * Is there a token
     *
     * @return there is a token
     */
    public boolean isToken() {

        if(mBean != null)
            return mBean.isToken();
        else
            return false;
    }

    /**
     * Set token
     *
     * @param token there is a token
     */
    public void setToken(boolean token) {

        if(mBean != null)
            mBean.setToken(token);
    }
}
