package com.solrovia.playfi.sdk.controller;

/** Reads the product id of a paired device and reports it to the zone listeners. */
class PairedDeviceConfigRequest implements Runnable {
    private final PlayFiSingleton singleton;
    private final String ipAddress;
    private final String deviceId;

    PairedDeviceConfigRequest(PlayFiSingleton singleton, String ipAddress, String deviceId) {
        this.singleton = singleton;
        this.ipAddress = ipAddress;
        this.deviceId = deviceId;
    }

    @Override
    public void run() {
        singleton.notifyZoneDetailedEvent(deviceId, ipAddress, singleton.getProductIdOfDevice(deviceId), 0);
    }
}
