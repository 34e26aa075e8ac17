/*
 * Runnable that starts a session for a zone only when the zone's controller slot is empty. The
 * check and the start both happen under the singleton's lock, so an existing controller is not
 * replaced.
 */
package com.solrovia.playfi.sdk.controller;

/** Starts the command thread of a zone. */
class StartZoneTask implements Runnable {
    private final PlayFiSingleton singleton;
    private final int zoneController;
    private final int zone;

    StartZoneTask(PlayFiSingleton singleton, int zoneController, int zone) {
        this.singleton = singleton;
        this.zoneController = zoneController;
        this.zone = zone;
    }

    @Override
    public void run() {
        synchronized (singleton) {
            if (singleton.zoneControllers[zone] == null) {
                singleton.startZoneSession(zone);
            }
        }
    }
}
