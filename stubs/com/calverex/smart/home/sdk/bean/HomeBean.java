// Stand-in for the cloud SDK's HomeBean (not served): a plain bean.
package com.calverex.smart.home.sdk.bean;

import java.util.*;

public class HomeBean implements java.io.Serializable {
    private boolean admin;
    private List<com.calverex.smart.sdk.bean.DeviceBean> deviceList = new ArrayList<>();
    private String geoName;
    private List<com.calverex.smart.sdk.bean.GroupBean> groupList = new ArrayList<>();
    private long homeId;
    private int homeStatus;
    private double lat;
    private double lon;
    private List<com.calverex.smart.sdk.bean.BlueMeshBean> meshList = new ArrayList<>();
    private String name;
    private int role;
    private List<RoomBean> rooms = new ArrayList<>();
    private List<com.calverex.smart.sdk.bean.DeviceBean> sharedDeviceList = new ArrayList<>();
    private List<com.calverex.smart.sdk.bean.GroupBean> sharedGroupList = new ArrayList<>();
    private List<com.calverex.smart.sdk.bean.SigMeshBean> sigMeshList = new ArrayList<>();

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public List<com.calverex.smart.sdk.bean.DeviceBean> getDeviceList() {
        return deviceList;
    }

    public String getGeoName() {
        return geoName;
    }

    public void setGeoName(String geoName) {
        this.geoName = geoName;
    }

    public List<com.calverex.smart.sdk.bean.GroupBean> getGroupList() {
        return groupList;
    }

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public int getHomeStatus() {
        return homeStatus;
    }

    public void setHomeStatus(int homeStatus) {
        this.homeStatus = homeStatus;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public List<com.calverex.smart.sdk.bean.BlueMeshBean> getMeshList() {
        return meshList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public List<RoomBean> getRooms() {
        return rooms;
    }

    public List<com.calverex.smart.sdk.bean.DeviceBean> getSharedDeviceList() {
        return sharedDeviceList;
    }

    public List<com.calverex.smart.sdk.bean.GroupBean> getSharedGroupList() {
        return sharedGroupList;
    }

    public List<com.calverex.smart.sdk.bean.SigMeshBean> getSigMeshList() {
        return sigMeshList;
    }
}
