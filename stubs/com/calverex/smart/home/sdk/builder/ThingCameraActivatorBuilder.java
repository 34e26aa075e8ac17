// Stand-in for the cloud SDK's ThingCameraActivatorBuilder (not served): a plain, non-final builder.
package com.calverex.smart.home.sdk.builder;

public class ThingCameraActivatorBuilder {
    private String ssid;
    private String password;
    private String token;
    private android.content.Context context;
    private long timeOut;
    private com.calverex.smart.sdk.api.IThingSmartCameraActivatorListener listener;

    public String getSsid() {
        return ssid;
    }

    public ThingCameraActivatorBuilder setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public ThingCameraActivatorBuilder setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getToken() {
        return token;
    }

    public ThingCameraActivatorBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public android.content.Context getContext() {
        return context;
    }

    public ThingCameraActivatorBuilder setContext(android.content.Context context) {
        this.context = context;
        return this;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public ThingCameraActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public com.calverex.smart.sdk.api.IThingSmartCameraActivatorListener getListener() {
        return listener;
    }

    public ThingCameraActivatorBuilder setListener(com.calverex.smart.sdk.api.IThingSmartCameraActivatorListener listener) {
        this.listener = listener;
        return this;
    }
}
