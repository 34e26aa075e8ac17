/*
 * Runnable that gives one callback a zone event message, together with the zone enum the singleton
 * returns for the stored index at run time.
 */
package com.solrovia.playfi.sdk.controller;

/** Tells one zone callback of an event in a zone. */
class ZoneEventRunnable implements Runnable {
    private final PlayFiSingleton singleton;
    private final ZoneCallback callback;
    private final String message;
    private final int zone;

    ZoneEventRunnable(PlayFiSingleton singleton, ZoneCallback callback, String message, int zone) {
        this.singleton = singleton;
        this.callback = callback;
        this.message = message;
        this.zone = zone;
    }

    @Override
    public void run() {
        callback.onZoneEvent(message, singleton.getZoneEnum(zone));
    }
}
