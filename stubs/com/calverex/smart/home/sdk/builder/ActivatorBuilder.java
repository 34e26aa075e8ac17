// Stand-in for the cloud SDK's ActivatorBuilder (not served): a plain, non-final builder.
package com.calverex.smart.home.sdk.builder;

public class ActivatorBuilder {
    private String ssid;
    private String password;
    private String hotspotSsid;
    private String token;
    private android.content.Context context;
    private long timeOut;
    private com.calverex.smart.sdk.enums.ActivatorModelEnum activatorModel;
    private com.calverex.smart.sdk.api.IThingSmartActivatorListener listener;

    public String getSsid() {
        return ssid;
    }

    public ActivatorBuilder setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public ActivatorBuilder setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getHotspotSsid() {
        return hotspotSsid;
    }

    public ActivatorBuilder setHotspotSsid(String hotspotSsid) {
        this.hotspotSsid = hotspotSsid;
        return this;
    }

    public String getToken() {
        return token;
    }

    public ActivatorBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public android.content.Context getContext() {
        return context;
    }

    public ActivatorBuilder setContext(android.content.Context context) {
        this.context = context;
        return this;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public ActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public com.calverex.smart.sdk.enums.ActivatorModelEnum getActivatorModel() {
        return activatorModel;
    }

    public ActivatorBuilder setActivatorModel(com.calverex.smart.sdk.enums.ActivatorModelEnum activatorModel) {
        this.activatorModel = activatorModel;
        return this;
    }

    public com.calverex.smart.sdk.api.IThingSmartActivatorListener getListener() {
        return listener;
    }

    public ActivatorBuilder setListener(com.calverex.smart.sdk.api.IThingSmartActivatorListener listener) {
        this.listener = listener;
        return this;
    }
}
