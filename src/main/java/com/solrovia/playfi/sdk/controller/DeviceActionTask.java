/*
 * Runnable that sends one playback action to a device at an address. The singleton converts the
 * action string to a command number. The outcome is only logged and is not reported to listeners.
 */
package com.solrovia.playfi.sdk.controller;

/** Sends an action (a playback command number) to one device. */
class DeviceActionTask implements Runnable {
    private final PlayFiSingleton singleton;
    private final String deviceId;
    private final String ipAddress;
    private final String action;

    DeviceActionTask(PlayFiSingleton singleton, String deviceId, String ipAddress, String action) {
        this.singleton = singleton;
        this.deviceId = deviceId;
        this.ipAddress = ipAddress;
        this.action = action;
    }

    @Override
    public void run() {
        // Each run creates its own socket helper and uses the singleton's shared negotiation
        // context.
        boolean done = new SSLSocketJNI().playbackCommandNegotiation(ipAddress, singleton.convertStringToInt(action), 0,
                singleton.getNegotiationContext(), 20);
        PlayFiLogger.logDebug("sdk", "Device action [" + action + "] on [" + deviceId + "]: " + done);
    }
}
