/*
 * Runnable that delivers one detailed zone event to one callback, carrying the message, device id
 * and device name. The stored zone index is mapped to its zone enum through the singleton at run
 * time.
 */
package com.solrovia.playfi.sdk.controller;

/** Tells one zone callback of an event about a device in a zone. */
class ZoneDetailedEventRunnable implements Runnable {
    private final PlayFiSingleton singleton;
    private final ZoneCallback callback;
    private final String message;
    private final String deviceId;
    private final String deviceName;
    private final int zone;

    ZoneDetailedEventRunnable(PlayFiSingleton singleton, ZoneCallback callback, String message, String deviceId, String deviceName, int zone) {
        this.singleton = singleton;
        this.callback = callback;
        this.message = message;
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.zone = zone;
    }

    @Override
    public void run() {
        callback.onZoneDetailedEvent(message, deviceId, deviceName, singleton.getZoneEnum(zone));
    }
}
