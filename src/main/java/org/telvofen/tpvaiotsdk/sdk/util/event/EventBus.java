/*
 * Exposes one shared wrapper around the SDK's ThingEventBus so callers can register subscribers,
 * with optional priority or sticky delivery, and post events; every method forwards directly to
 * the wrapped bus.
 */
package org.telvofen.tpvaiotsdk.sdk.util.event;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.base.event.ThingEventBus;

/**
 * exposed eventBus class for broadcast
 *
 */
public class EventBus {
    private ThingEventBus mThingEventBus;
    private static EventBus mBus;

    private EventBus() {
        // The wrapped bus is fetched once, when getInstance first creates the wrapper, and is
        // reused for every later call.
        mThingEventBus = ThingSmartSdk.getEventBus();
    }

    public static EventBus getInstance() {
        if (null == mBus) {
            mBus = new EventBus();
        }

        return mBus;
    }

    public void register(Object subscrber) {
        mThingEventBus.register(subscrber);
    }

    public void register(Object subscrber, int priority) {
        mThingEventBus.register(subscrber, priority);
    }

    public void registerSticky(Object subscrber) {
        mThingEventBus.registerSticky(subscrber);
    }

    public void registerSticky(Object subscrber, int priority) {
        mThingEventBus.registerSticky(subscrber, priority);
    }

    public synchronized void unregister(Object subscrber) {
        mThingEventBus.unregister(subscrber);
    }

    public void post(Object event) {
        mThingEventBus.post(event);
    }
}
