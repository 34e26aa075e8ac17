/*
 * Carries the settings for activating a sub-device under a gateway, identified by devId. The
 * settings are exposed to the SDK through overridden getters, and the setters return this for
 * chaining.
 */
package org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration;

import com.calverex.smart.home.sdk.builder.ThingGwSubDevActivatorBuilder;

public class AIoTGwSubDevActivatorBuilder extends ThingGwSubDevActivatorBuilder {

    /**
     * Callback
     */
    private AIoTSmartActivatorListener mListener;

    /**
     * Timeout for network configuration
     */
    private long timeOut = 100 * 1000;

    private String devId;

    @Override
    public AIoTSmartActivatorListener getListener() {
        return mListener;
    }

    public AIoTGwSubDevActivatorBuilder setListener(AIoTSmartActivatorListener activatorListener) {
        mListener = activatorListener;
        return this;
    }

    @Override
    public long getTimeOut() {
        return timeOut;
    }

    @Override
    public AIoTGwSubDevActivatorBuilder setTimeOut(long timeOut) {
        // Takes seconds and stores milliseconds: setTimeOut(30) stores 30000, matching the 100 *
        // 1000 default.
        this.timeOut = timeOut * 1000;
        return this;
    }

    @Override
    public String getDevId() {
        return devId;
    }

    @Override
    public AIoTGwSubDevActivatorBuilder setDevId(String devId) {
        this.devId = devId;
        return this;
    }
}
