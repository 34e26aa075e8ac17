/*
 * Collects the settings for automatic device configuration, namely context, listener, token,
 * timeout and device IDs, through chained setters that each return this builder. It only stores
 * and returns values; nothing here validates them or starts configuration.
 */
package org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration;

import android.content.Context;

import java.util.List;

public class AIoTAutoConfigActivatorBuilder {
    private Context context;
    private AIoTSmartActivatorListener mListener;
    private String token;
    /**
     * The default of 100000 equals the 100 s in the setTimeOut note when read as milliseconds.
     */
    private long timeOut = 100000L;
    private List<String> devIds;

    public Context getContext() {
        return context;
    }

    public AIoTAutoConfigActivatorBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public AIoTSmartActivatorListener getListener() {
        return mListener;
    }

    public AIoTAutoConfigActivatorBuilder setListener(AIoTSmartActivatorListener mListener) {
        this.mListener = mListener;
        return this;
    }

    public String getToken() {
        return token;
    }

    public AIoTAutoConfigActivatorBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public long getTimeOut() {
        return timeOut;
    }

    /**
     * Default value: 100s
     * @param timeOut
     */
    public AIoTAutoConfigActivatorBuilder setTimeOut(long timeOut) {
        // Stores the argument as given, with no unit conversion, unlike
        // AIoTCameraActivatorBuilder.setTimeOut, which multiplies by 1000.
        this.timeOut = timeOut;
        return this;
    }

    public List<String> getDevIds() {
        return devIds;
    }

    public AIoTAutoConfigActivatorBuilder setDevIds(List<String> devIds) {
        this.devIds = devIds;
        return this;
    }


}
