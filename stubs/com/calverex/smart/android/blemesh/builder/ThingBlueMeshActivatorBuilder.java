// Stand-in for the cloud SDK's ThingBlueMeshActivatorBuilder (not served): a plain, non-final builder.
package com.calverex.smart.android.blemesh.builder;

public class ThingBlueMeshActivatorBuilder {
    private String meshName;
    private long homeId;
    private int timeOut;
    private java.util.List<com.calverex.smart.android.blemesh.bean.SearchDeviceBean> searchDeviceBeans;
    private String productKey;
    private String version;
    private String uuid;
    private String wifiSsid;
    private String wifiPassword;
    private String meshOriginName;
    private String meshOriginPassword;
    private String meshId;
    private String meshPassword;
    private com.calverex.smart.android.blemesh.api.IThingBlueMeshActivatorListener thingBlueMeshActivatorListener;

    public String getMeshName() {
        return meshName;
    }

    public ThingBlueMeshActivatorBuilder setMeshName(String meshName) {
        this.meshName = meshName;
        return this;
    }

    public long getHomeId() {
        return homeId;
    }

    public ThingBlueMeshActivatorBuilder setHomeId(long homeId) {
        this.homeId = homeId;
        return this;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public ThingBlueMeshActivatorBuilder setTimeOut(int timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public java.util.List<com.calverex.smart.android.blemesh.bean.SearchDeviceBean> getSearchDeviceBeans() {
        return searchDeviceBeans;
    }

    public ThingBlueMeshActivatorBuilder setSearchDeviceBeans(java.util.List<com.calverex.smart.android.blemesh.bean.SearchDeviceBean> searchDeviceBeans) {
        this.searchDeviceBeans = searchDeviceBeans;
        return this;
    }

    public String getProductKey() {
        return productKey;
    }

    public ThingBlueMeshActivatorBuilder setProductKey(String productKey) {
        this.productKey = productKey;
        return this;
    }

    public String getVersion() {
        return version;
    }

    public ThingBlueMeshActivatorBuilder setVersion(String version) {
        this.version = version;
        return this;
    }

    public String getUuid() {
        return uuid;
    }

    public ThingBlueMeshActivatorBuilder setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public String getWifiSsid() {
        return wifiSsid;
    }

    public ThingBlueMeshActivatorBuilder setWifiSsid(String wifiSsid) {
        this.wifiSsid = wifiSsid;
        return this;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public ThingBlueMeshActivatorBuilder setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
        return this;
    }

    public String getMeshOriginName() {
        return meshOriginName;
    }

    public ThingBlueMeshActivatorBuilder setMeshOriginName(String meshOriginName) {
        this.meshOriginName = meshOriginName;
        return this;
    }

    public String getMeshOriginPassword() {
        return meshOriginPassword;
    }

    public ThingBlueMeshActivatorBuilder setMeshOriginPassword(String meshOriginPassword) {
        this.meshOriginPassword = meshOriginPassword;
        return this;
    }

    /**
     * In this stub, meshId, meshPassword and the activator listener have getters but no setters,
     * so all three always return null; the SDK's builder lets a caller set them before activation
     * starts.
     */
    public String getMeshId() {
        return meshId;
    }

    public String getMeshPassword() {
        return meshPassword;
    }

    public com.calverex.smart.android.blemesh.api.IThingBlueMeshActivatorListener getThingBlueMeshActivatorListener() {
        return thingBlueMeshActivatorListener;
    }
}
