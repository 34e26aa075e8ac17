// Stand-in for the cloud SDK's ConfigProductInfoBean (not served): a plain bean.
package com.calverex.smart.home.sdk.bean;

public class ConfigProductInfoBean implements java.io.Serializable {
    private String icon;
    private String name;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
