/*
 * Holds the settings for a gateway activation and exposes them to the SDK through overridden
 * getters, with chainable setters that return this. The gateway bean is stored in SDK form. The Ex
 * accessors convert it to and from the wrapper bean, while the plain SDK-typed accessors log a
 * warning on each call.
 */
package org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration;

import android.content.Context;
import android.util.Log;

import com.calverex.smart.android.hardware.bean.HgwBean;
import com.calverex.smart.home.sdk.builder.ThingGwActivatorBuilder;

public class AIoTGwActivatorBuilder extends ThingGwActivatorBuilder {

    private static final String TAG = AIoTGwActivatorBuilder.class.getSimpleName();
    private HgwBean hgwBean;

    /**
     * Context
     */
    private Context mContext;

    /**
     * Callback
     */
    private AIoTSmartActivatorListener mListener;

    /**
     * Change network configuration timeout
     */
    private long timeOut = 100 * 1000;

    private String token;

    @Override
    public HgwBean getHgwBean() {
        Log.w(TAG, "Application class should use getHgwBeanEx instead");
        return hgwBean;
    }

    @Override
    public AIoTGwActivatorBuilder setHgwBean(HgwBean hgwBean) {
        Log.w(TAG, "Application class should use setHgwBeanEx instead");
        this.hgwBean = hgwBean;
        return this;
    }

    public org.telvofen.tpvaiotsdk.sdk.api.data.HgwBean getHgwBeanEx() {
        // Converts the stored SDK bean on each call; nothing is cached.
        return org.telvofen.tpvaiotsdk.sdk.api.data.HgwBean.buildFrom(hgwBean);
    }

    public AIoTGwActivatorBuilder setHgwBeanEx(org.telvofen.tpvaiotsdk.sdk.api.data.HgwBean hgwBeanEx) {
        // A null argument throws NullPointerException here; only the SDK bean obtained from it is
        // stored.
        this.hgwBean = hgwBeanEx.getTuyaBean();
        return this;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public AIoTGwActivatorBuilder setContext(Context context) {
        mContext = context;
        return this;
    }

    @Override
    public AIoTSmartActivatorListener getListener() {
        return mListener;
    }

    public AIoTGwActivatorBuilder setListener(AIoTSmartActivatorListener mListener) {
        this.mListener = mListener;
        return this;
    }

    @Override
    public long getTimeOut() {
        return timeOut;
    }

    @Override
    public AIoTGwActivatorBuilder setTimeOut(long timeOut) {
        // Takes seconds and stores milliseconds, matching the 100 * 1000 default: setTimeOut(60)
        // stores 60000, which getTimeOut() then returns.
        this.timeOut = timeOut * 1000;
        return this;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public AIoTGwActivatorBuilder setToken(String token) {
        this.token = token;
        return this;
    }
}
