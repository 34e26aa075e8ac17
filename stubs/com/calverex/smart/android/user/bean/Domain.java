// Stand-in for the cloud SDK's Domain (not served): a plain bean.
package com.calverex.smart.android.user.bean;

public class Domain implements java.io.Serializable {
    private String regionCode;

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }
}
