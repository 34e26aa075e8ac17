// Stand-in for the cloud SDK's RoomBean (not served): a plain bean.
package com.calverex.smart.home.sdk.bean;

import java.util.*;

public class RoomBean implements java.io.Serializable {
    private List<com.calverex.smart.sdk.bean.DeviceBean> deviceList = new ArrayList<>();
    private String name;
    private long roomId;
    private boolean sel;

    public List<com.calverex.smart.sdk.bean.DeviceBean> getDeviceList() {
        return deviceList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public boolean isSel() {
        return sel;
    }

    public void setSel(boolean sel) {
        this.sel = sel;
    }
}
