package com.solrovia.playfi.sdk.controller;

/** Ends the command thread of a zone, as an unpair from the user does. */
class ZoneUnpairRunnable implements Runnable {
    private final PlayFiSingleton singleton;
    private final int zone;

    ZoneUnpairRunnable(PlayFiSingleton singleton, int zone) {
        this.singleton = singleton;
        this.zone = zone;
    }

    @Override
    public void run() {
        new TerminateCommandThreadRunnable(singleton, zone, true).run();
    }
}
