// Stand-in for the cloud SDK's ThingAutoConfigActivatorBuilder (not served): a plain, non-final builder.
package com.calverex.smart.home.sdk.builder;

import com.calverex.smart.sdk.api.IThingSmartActivatorListener;

public class ThingAutoConfigActivatorBuilder {
    private IThingSmartActivatorListener listener;

    public IThingSmartActivatorListener getListener() {
        return listener;
    }

    public ThingAutoConfigActivatorBuilder setListener(IThingSmartActivatorListener listener) {
        this.listener = listener;
        return this;
    }
}
