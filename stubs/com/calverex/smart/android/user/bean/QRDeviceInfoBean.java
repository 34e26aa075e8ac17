// Stand-in for the cloud SDK's QRDeviceInfoBean (not served): a plain bean.
package com.calverex.smart.android.user.bean;

public class QRDeviceInfoBean implements java.io.Serializable {
    private String applicationName;

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }
}
