/*
 * Holds Wi-Fi activation settings, such as network credentials, hotspot name, mode, token and
 * timeout. It exposes them to the SDK through overridden getters, and its setters return this for
 * chaining. AIoTDeviceActivator passes instances directly to the SDK's newActivator,
 * newMultiActivator and newEZWifiConfigDevActivator.
 */
package org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration;

import android.content.Context;

import com.calverex.smart.sdk.enums.ActivatorModelEnum;

public class ActivatorBuilder extends com.calverex.smart.home.sdk.builder.ActivatorBuilder {

    /**
     * Camera activator hotspot name
     */
    private String hotspotSsid;

    /**
     * SSID.
     */
    private String ssid;

    /**
     * Password.
     */
    private String password;

    /**
     * Associated context.
     */
    private Context mContext;

    /**
     * Callback.
     */
    private AIoTSmartActivatorListener mListener;

    /**
     * Activation mode.
     */
    private ActivatorModelEnum mModel;

    /**
     * Set timeout for network configuration.
     */
    private long timeOut = 100 * 1000;

    /**
     * Token.
     */
    private String token;

    @Override
    public String getHotspotSsid() {
        return hotspotSsid;
    }

    @Override
    public ActivatorBuilder setHotspotSsid(String hotspotSsid) {
        this.hotspotSsid = hotspotSsid;
        return this;
    }

    @Override
    public String getSsid() {
        return ssid;
    }

    @Override
    public ActivatorBuilder setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public ActivatorBuilder setPassword(String password) {
        this.password = password;
        return this;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public ActivatorBuilder setContext(Context context) {
        this.mContext = context;
        return this;
    }

    @Override
    public AIoTSmartActivatorListener getListener() {
        return mListener;
    }

    public ActivatorBuilder setListener(AIoTSmartActivatorListener mListener) {
        this.mListener = mListener;
        return this;
    }

    @Override
    public ActivatorModelEnum getActivatorModel() {
        return mModel;
    }

    @Override
    public ActivatorBuilder setActivatorModel(ActivatorModelEnum mModel) {
        this.mModel = mModel;
        return this;
    }

    public ActivatorBuilder setActivatorModel(org.telvofen.tpvaiotsdk.sdk.api.enums.ActivatorModelEnum mModel) {
        // Maps by ordinal, so the wrapper enum must declare its constants in the same order as the
        // SDK enum. A wrapper constant with ordinal 3 becomes the SDK constant at index 3. An
        // ordinal past the end of the SDK enum throws ArrayIndexOutOfBoundsException, and a null
        // argument throws NullPointerException.
        this.mModel = ActivatorModelEnum.values()[mModel.ordinal()];
        return this;
    }

    @Override
    public long getTimeOut() {
        return timeOut;
    }

    @Override
    public ActivatorBuilder setTimeOut(long timeOut) {
        // Takes seconds and stores milliseconds: setTimeOut(100) reproduces the default of 100000.
        this.timeOut = timeOut * 1000;
        return this;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public ActivatorBuilder setToken(String token) {
        this.token = token;
        return this;
    }
}
