package com.solrovia.playfi.sdk.controller;

/** Reads whether a paired device is updating and reports it to the zone listeners. */
class PairedDeviceUpdateRequest implements Runnable {
    private final PlayFiSingleton singleton;
    private final String ipAddress;
    private final String deviceId;

    PairedDeviceUpdateRequest(PlayFiSingleton singleton, String ipAddress, String deviceId) {
        this.singleton = singleton;
        this.ipAddress = ipAddress;
        this.deviceId = deviceId;
    }

    @Override
    public void run() {
        singleton.notifyZoneDetailedEvent(deviceId, ipAddress, String.valueOf(singleton.isUpdateInProgressForDevice(deviceId)), 0);
    }
}
