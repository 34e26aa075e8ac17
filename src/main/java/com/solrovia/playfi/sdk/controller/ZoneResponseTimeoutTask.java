package com.solrovia.playfi.sdk.controller;

/** Runs when a zone's volume request got no answer in time: the zone's volume is read again. */
class ZoneResponseTimeoutTask implements Runnable {
    private final PlayFiSingleton singleton;
    private final int zone;

    ZoneResponseTimeoutTask(PlayFiSingleton singleton, int zone) {
        this.singleton = singleton;
        this.zone = zone;
    }

    @Override
    public void run() {
        singleton.pendingTasks.remove(zone);
        singleton.refreshZoneVolume(zone);
        singleton.notifyVolumeChanged(zone);
    }
}
