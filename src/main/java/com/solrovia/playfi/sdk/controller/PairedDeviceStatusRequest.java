package com.solrovia.playfi.sdk.controller;

/** Reads the update status of a paired device and reports it to the zone listeners. */
class PairedDeviceStatusRequest implements Runnable {
    private final PlayFiSingleton singleton;
    private final String ipAddress;
    private final String deviceId;

    PairedDeviceStatusRequest(PlayFiSingleton singleton, String ipAddress, String deviceId) {
        this.singleton = singleton;
        this.ipAddress = ipAddress;
        this.deviceId = deviceId;
    }

    @Override
    public void run() {
        singleton.notifyZoneDetailedEvent(deviceId, ipAddress, singleton.getUpdateStatus(deviceId), 0);
    }
}
