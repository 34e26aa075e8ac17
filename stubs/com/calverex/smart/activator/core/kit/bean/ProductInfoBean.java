// Stand-in for the cloud SDK's product info of a device waiting to pair (not served): a plain bean.
package com.calverex.smart.activator.core.kit.bean;

public class ProductInfoBean {
    private String name;
    private String icon;
    private Boolean whetherHasAuth;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Boolean getWhetherHasAuth() {
        return whetherHasAuth;
    }

    public void setWhetherHasAuth(Boolean whetherHasAuth) {
        this.whetherHasAuth = whetherHasAuth;
    }
}
