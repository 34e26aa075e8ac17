// Stand-in for the cloud SDK's ThingGwSubDevActivatorBuilder (not served): a plain, non-final builder.
package com.calverex.smart.home.sdk.builder;

public class ThingGwSubDevActivatorBuilder {
    private String devId;
    private long timeOut;
    private com.calverex.smart.sdk.api.IThingSmartActivatorListener listener;

    public String getDevId() {
        return devId;
    }

    public ThingGwSubDevActivatorBuilder setDevId(String devId) {
        this.devId = devId;
        return this;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public ThingGwSubDevActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public com.calverex.smart.sdk.api.IThingSmartActivatorListener getListener() {
        return listener;
    }

    public ThingGwSubDevActivatorBuilder setListener(com.calverex.smart.sdk.api.IThingSmartActivatorListener listener) {
        this.listener = listener;
        return this;
    }
}
