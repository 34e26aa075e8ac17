// Stand-in for the cloud SDK's event bus (not served): hands on to greenrobot's EventBus.
package com.calverex.smart.android.base.event;

import org.greenrobot.eventbus.EventBus;

public class ThingEventBus {
    private final EventBus bus = EventBus.builder().build();

    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public void register(Object subscriber, int priority) {
        bus.register(subscriber);
    }

    public void registerSticky(Object subscriber) {
        bus.register(subscriber);
    }

    public void registerSticky(Object subscriber, int priority) {
        bus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }
}
