/*
 * Provides an IPanelSDK implementation, registered through its ThingOptimusService annotation;
 * init does nothing, while version and identifier return fixed strings.
 */
package com.tuya.smart.bizbundle.panel;

import android.content.Context;

import com.calverex.smart.optimus.annotation.ThingOptimusService;
import com.calverex.smart.optimus.sdk.AbstractOptimusManager;

@ThingOptimusService(IPanelSDK.class)
public class PanelSDK extends AbstractOptimusManager implements IPanelSDK {

    @Override
    public void init(Context context) {

    }

    @Override
    public String version() {
        return "5.8.0";
    }

    @Override
    public Object identifier() {
        // Declared as Object, but this implementation returns a String.
        return "1";
    }
}
