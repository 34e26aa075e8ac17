// Stand-in for the cloud SDK's GroupBean (not served): a plain bean.
package com.calverex.smart.sdk.bean;

public class GroupBean implements java.io.Serializable {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
