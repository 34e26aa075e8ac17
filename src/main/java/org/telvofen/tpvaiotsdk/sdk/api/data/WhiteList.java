/*
 * Wraps an optional library white list bean and forwards country codes to it, acting as empty when
 * no bean was set.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data;

public class WhiteList {
    private com.calverex.smart.android.user.bean.WhiteList mBean;

    public static WhiteList buildFrom(com.calverex.smart.android.user.bean.WhiteList bean) {
        WhiteList outerBean = new WhiteList();
        outerBean.mBean = bean;
        return outerBean;
    }

    public String getCountryCodes() {
        // A wrapper made with new, or built from a null bean, returns null here and ignores
        // setCountryCodes.
        if (mBean != null) {
            return mBean.getCountryCodes();
        }
        return null;
    }


    public void setCountryCodes(String countryCodes) {
        if (mBean != null) {
            mBean.setCountryCodes(countryCodes);
        }
    }
}
