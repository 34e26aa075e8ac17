// Stand-in for the cloud SDK's ThingSmartSdk (not served): hands out the SDK's event bus.
package com.calverex.smart.android.base;

import com.calverex.smart.android.base.event.ThingEventBus;

public class ThingSmartSdk {
    private static final ThingEventBus EVENT_BUS = new ThingEventBus();

    public static ThingEventBus getEventBus() {
        return EVENT_BUS;
    }
}
