/*
 * Holds the settings for QR-code device activation and exposes them to the SDK through overridden
 * getters, with setters that return this for chaining. The device is identified by its uuid, and
 * homeId stays 0 until it is set.
 */
package org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration;

import android.content.Context;

import com.calverex.smart.home.sdk.builder.ThingQRCodeActivatorBuilder;

public class AIoTQRCodeActivatorBuilder extends ThingQRCodeActivatorBuilder {
    /**
     * Callback
     */
    private AIoTSmartActivatorListener mListener;

    /**
     * Timeout for network configuration
     */
    private long timeOut = 100 * 1000;

    /**
     * Device identifier that the SDK reads through getUuid(); it is null until setUuid is called.
     */
    private String uuid;

    /**
     * Family ID
     */
    private long homeId;

    /**
     * Context
     */
    private Context mContext;

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public AIoTQRCodeActivatorBuilder setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    @Override
    public long getHomeId() {
        return homeId;
    }

    @Override
    public AIoTQRCodeActivatorBuilder setHomeId(long homeId) {
        this.homeId = homeId;
        return this;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public AIoTQRCodeActivatorBuilder setContext(Context context) {
        this.mContext = context;
        return this;
    }

    @Override
    public AIoTSmartActivatorListener getListener() {
        return mListener;
    }

    public AIoTQRCodeActivatorBuilder setListener(AIoTSmartActivatorListener mListener) {
        this.mListener = mListener;
        return this;
    }

    @Override
    public long getTimeOut() {
        return timeOut;
    }

    @Override
    public AIoTQRCodeActivatorBuilder setTimeOut(long timeOut) {
        // Takes seconds and stores milliseconds: setTimeOut(120) stores 120000. getTimeOut()
        // returns the millisecond value, as it does for the 100 * 1000 default.
        this.timeOut = timeOut * 1000;
        return this;
    }
}
