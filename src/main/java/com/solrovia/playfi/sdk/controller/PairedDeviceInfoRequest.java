package com.solrovia.playfi.sdk.controller;

/** Reads the versions of a paired device and reports them to the zone listeners. */
class PairedDeviceInfoRequest implements Runnable {
    private final PlayFiSingleton singleton;
    private final String ipAddress;
    private final String deviceId;

    PairedDeviceInfoRequest(PlayFiSingleton singleton, String ipAddress, String deviceId) {
        this.singleton = singleton;
        this.ipAddress = ipAddress;
        this.deviceId = deviceId;
    }

    @Override
    public void run() {
        singleton.notifyZoneDetailedEvent(deviceId, ipAddress, singleton.getDeviceVersionString(deviceId), 0);
    }
}
