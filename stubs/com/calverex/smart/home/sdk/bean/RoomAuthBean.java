// Stand-in for the cloud SDK's RoomAuthBean (not served): a plain bean.
package com.calverex.smart.home.sdk.bean;

public class RoomAuthBean implements java.io.Serializable {
    private boolean auth;
    private String name;
    private long roomId;
    private int type;

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
