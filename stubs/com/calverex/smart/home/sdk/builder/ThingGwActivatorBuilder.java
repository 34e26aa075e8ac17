// Stand-in for the cloud SDK's ThingGwActivatorBuilder (not served): a plain, non-final builder.
package com.calverex.smart.home.sdk.builder;

public class ThingGwActivatorBuilder {
    private com.calverex.smart.android.hardware.bean.HgwBean hgwBean;
    private android.content.Context context;
    private String token;
    private long timeOut;
    private com.calverex.smart.sdk.api.IThingSmartActivatorListener listener;

    public com.calverex.smart.android.hardware.bean.HgwBean getHgwBean() {
        return hgwBean;
    }

    public ThingGwActivatorBuilder setHgwBean(com.calverex.smart.android.hardware.bean.HgwBean hgwBean) {
        this.hgwBean = hgwBean;
        return this;
    }

    public android.content.Context getContext() {
        return context;
    }

    public ThingGwActivatorBuilder setContext(android.content.Context context) {
        this.context = context;
        return this;
    }

    public String getToken() {
        return token;
    }

    public ThingGwActivatorBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public ThingGwActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public com.calverex.smart.sdk.api.IThingSmartActivatorListener getListener() {
        return listener;
    }

    public ThingGwActivatorBuilder setListener(com.calverex.smart.sdk.api.IThingSmartActivatorListener listener) {
        this.listener = listener;
        return this;
    }
}
