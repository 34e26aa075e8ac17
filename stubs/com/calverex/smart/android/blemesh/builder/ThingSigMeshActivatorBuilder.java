// Stand-in for the cloud SDK's ThingSigMeshActivatorBuilder (not served): a plain, non-final builder.
package com.calverex.smart.android.blemesh.builder;

public class ThingSigMeshActivatorBuilder {
    private com.calverex.smart.sdk.bean.SigMeshBean sigMeshBean;
    private long homeId;
    private int timeOut;
    private java.util.List<com.calverex.smart.android.blemesh.bean.SearchDeviceBean> searchDeviceBeans;
    private com.calverex.smart.android.blemesh.api.IThingBlueMeshActivatorListener thingBlueMeshActivatorListener;

    public com.calverex.smart.sdk.bean.SigMeshBean getSigMeshBean() {
        return sigMeshBean;
    }

    public ThingSigMeshActivatorBuilder setSigMeshBean(com.calverex.smart.sdk.bean.SigMeshBean sigMeshBean) {
        this.sigMeshBean = sigMeshBean;
        return this;
    }

    public long getHomeId() {
        return homeId;
    }

    public ThingSigMeshActivatorBuilder setHomeId(long homeId) {
        this.homeId = homeId;
        return this;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public ThingSigMeshActivatorBuilder setTimeOut(int timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public java.util.List<com.calverex.smart.android.blemesh.bean.SearchDeviceBean> getSearchDeviceBeans() {
        return searchDeviceBeans;
    }

    public ThingSigMeshActivatorBuilder setSearchDeviceBeans(java.util.List<com.calverex.smart.android.blemesh.bean.SearchDeviceBean> searchDeviceBeans) {
        this.searchDeviceBeans = searchDeviceBeans;
        return this;
    }

    public com.calverex.smart.android.blemesh.api.IThingBlueMeshActivatorListener getThingBlueMeshActivatorListener() {
        return thingBlueMeshActivatorListener;
    }
}
