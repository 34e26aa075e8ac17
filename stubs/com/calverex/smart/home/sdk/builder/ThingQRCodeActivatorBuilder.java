// Stand-in for the cloud SDK's ThingQRCodeActivatorBuilder (not served): a plain, non-final builder.
package com.calverex.smart.home.sdk.builder;

public class ThingQRCodeActivatorBuilder {
    private String uuid;
    private long homeId;
    private android.content.Context context;
    private long timeOut;
    private com.calverex.smart.sdk.api.IThingSmartActivatorListener listener;

    public String getUuid() {
        return uuid;
    }

    public ThingQRCodeActivatorBuilder setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public long getHomeId() {
        return homeId;
    }

    public ThingQRCodeActivatorBuilder setHomeId(long homeId) {
        this.homeId = homeId;
        return this;
    }

    public android.content.Context getContext() {
        return context;
    }

    public ThingQRCodeActivatorBuilder setContext(android.content.Context context) {
        this.context = context;
        return this;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public ThingQRCodeActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public com.calverex.smart.sdk.api.IThingSmartActivatorListener getListener() {
        return listener;
    }

    public ThingQRCodeActivatorBuilder setListener(com.calverex.smart.sdk.api.IThingSmartActivatorListener listener) {
        this.listener = listener;
        return this;
    }
}
