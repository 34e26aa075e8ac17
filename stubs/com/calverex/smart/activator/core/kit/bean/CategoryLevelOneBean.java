// Stand-in for the cloud SDK's first-level device category (not served): a plain bean.
package com.calverex.smart.activator.core.kit.bean;

public class CategoryLevelOneBean {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
