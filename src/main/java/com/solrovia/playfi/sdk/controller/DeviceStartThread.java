/*
 * Runnable that resolves a device's IP address through the shared singleton and sends it the
 * stored volume level through a native negotiation call.
 */
package com.solrovia.playfi.sdk.controller;

/** Sends a volume level to one device. */
class DeviceStartThread implements Runnable {
    private final PlayFiSingleton singleton;
    private final String deviceId;
    private final int level;

    DeviceStartThread(PlayFiSingleton singleton, String deviceId, int level) {
        this.singleton = singleton;
        this.deviceId = deviceId;
        this.level = level;
    }

    @Override
    public void run() {
        String ipAddress = singleton.getIpAddressOfDevice(deviceId);
        // A device with no known address is skipped silently, and nothing is reported.
        if (ipAddress != null) {
            new SSLSocketJNI().remoteVolumeNegotiation(ipAddress, level, singleton.getNegotiationContext());
        }
    }
}
