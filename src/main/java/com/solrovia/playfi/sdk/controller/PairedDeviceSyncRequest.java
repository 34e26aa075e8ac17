package com.solrovia.playfi.sdk.controller;

/** Sends a paired device the volume the controller holds for it and reports the result. */
class PairedDeviceSyncRequest implements Runnable {
    private final PlayFiSingleton singleton;
    private final String ipAddress;
    private final String deviceId;

    PairedDeviceSyncRequest(PlayFiSingleton singleton, String ipAddress, String deviceId) {
        this.singleton = singleton;
        this.ipAddress = ipAddress;
        this.deviceId = deviceId;
    }

    @Override
    public void run() {
        singleton.notifyZoneDetailedEvent(deviceId, ipAddress, String.valueOf(new SSLSocketJNI().remoteVolumeNegotiation(ipAddress, singleton.getDeviceVolume(deviceId), singleton.getNegotiationContext())), 0);
    }
}
