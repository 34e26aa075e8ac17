package com.solrovia.playfi.sdk.controller;

/** Starts the command thread of a zone when it has none. */
class ZoneStartTask implements Runnable {
    private final PlayFiSingleton singleton;
    private final int zone;

    ZoneStartTask(PlayFiSingleton singleton, int zone) {
        this.singleton = singleton;
        this.zone = zone;
    }

    @Override
    public void run() {
        new StartZoneTask(singleton, zone, zone).run();
    }
}
