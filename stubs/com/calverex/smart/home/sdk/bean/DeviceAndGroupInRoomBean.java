// Stand-in for the cloud SDK's DeviceAndGroupInRoomBean (not served): a plain bean.
package com.calverex.smart.home.sdk.bean;

public class DeviceAndGroupInRoomBean implements java.io.Serializable {
    private String id;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
