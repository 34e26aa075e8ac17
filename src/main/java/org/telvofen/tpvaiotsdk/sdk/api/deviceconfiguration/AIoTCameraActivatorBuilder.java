/*
 * Holds camera pairing settings (Wi-Fi SSID and password, context, listener, token and timeout) by
 * overriding the ThingCameraActivatorBuilder accessors, so values live in this class's fields and
 * the setters chain with this type. Only setTimeOut transforms its input; the other setters store
 * values as given.
 */
package org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration;

import android.content.Context;

import com.calverex.smart.home.sdk.builder.ThingCameraActivatorBuilder;

public class AIoTCameraActivatorBuilder extends ThingCameraActivatorBuilder {
    private String ssid;
    private String password;
    private AIoTSmartCameraActivatorListener mListener;
    /**
     * Held in milliseconds: the default 100000 is the 100 s noted on setTimeOut.
     */
    private long timeOut = 100000L;
    private Context mContext;
    private String token;


    @Override
    public String getSsid() {
        return ssid;
    }

    @Override
    public AIoTCameraActivatorBuilder setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public AIoTCameraActivatorBuilder setPassword(String password) {
        this.password = password;
        return this;
    }


    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public AIoTCameraActivatorBuilder setContext(Context mContext) {
        this.mContext = mContext;
        return this;
    }

    @Override
    public AIoTSmartCameraActivatorListener getListener() {
        return mListener;
    }

    public AIoTCameraActivatorBuilder setListener(AIoTSmartCameraActivatorListener mListener) {
        this.mListener = mListener;
        return this;
    }

    @Override
    public long getTimeOut() {
        return timeOut;
    }

    /**
     * Default value: 100s
     * @param timeOut timeout in seconds
     * @return
     */
    @Override
    public AIoTCameraActivatorBuilder setTimeOut(long timeOut) {
        // Converts seconds to milliseconds, e.g. setTimeOut(30) stores 30000 and getTimeOut
        // returns 30000. Passing getTimeOut back into setTimeOut therefore multiplies again, and
        // inputs above Long.MAX_VALUE / 1000 overflow.
        this.timeOut = timeOut * 1000;
        return this;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public AIoTCameraActivatorBuilder setToken(String token) {
        this.token = token;
        return this;
    }

}
