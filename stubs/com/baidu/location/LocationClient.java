/*
 * Stand-in for the Baidu location SDK (com.baidu.location, a location service, not served): no
 * location service is in reach, so a client never delivers a fix.
 */
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Holds its listeners and options; with no location service it never calls a listener. */
public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
    }

    /** No location service answers, so no fix arrives. */
    public void requestLocation() {
    }

    public void stop() {
        started = false;
    }
}
