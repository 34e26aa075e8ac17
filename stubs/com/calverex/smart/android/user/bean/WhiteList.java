// Stand-in for the cloud SDK's WhiteList (not served): a plain bean.
package com.calverex.smart.android.user.bean;

public class WhiteList implements java.io.Serializable {
    private String countryCodes;

    public String getCountryCodes() {
        return countryCodes;
    }

    public void setCountryCodes(String countryCodes) {
        this.countryCodes = countryCodes;
    }
}
