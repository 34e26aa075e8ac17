/*
 * Forwards start, stop and onDestroy to the wrapped IThingActivator behind the IAoTActivator
 * interface; with no null check, a null activator makes each call throw NullPointerException.
 */
package org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration;

import com.calverex.smart.sdk.api.IThingActivator;

public class AIoTActivator implements IAoTActivator{

    private IThingActivator activator;

    public AIoTActivator(IThingActivator activator) {
        this.activator = activator;
    }

    @Override
    public void start() {
        this.activator.start();
    }

    @Override
    public void stop() {
        this.activator.stop();
    }

    @Override
    public void onDestroy() {
        this.activator.onDestroy();
    }
}
