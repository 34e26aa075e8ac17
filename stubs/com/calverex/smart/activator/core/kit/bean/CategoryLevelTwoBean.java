// Stand-in for the cloud SDK's second-level device category (a kind of device) (not served): a plain bean.
package com.calverex.smart.activator.core.kit.bean;

public class CategoryLevelTwoBean {
    private String name;
    private int bizType;
    private String bizValue;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public String getBizValue() {
        return bizValue;
    }

    public void setBizValue(String bizValue) {
        this.bizValue = bizValue;
    }
}
