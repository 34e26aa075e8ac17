/*
 * Runnable that fetches a paired device's hardware presets through a native call and reports them,
 * joined with commas, as a zone detailed event for the device id and address.
 */
package com.solrovia.playfi.sdk.controller;

/** Reads the hardware presets of a paired device and reports them to the zone listeners. */
class PairedDeviceSettingsRequest implements Runnable {
    private final PlayFiSingleton singleton;
    private final String ipAddress;
    private final String deviceId;

    PairedDeviceSettingsRequest(PlayFiSingleton singleton, String ipAddress, String deviceId) {
        this.singleton = singleton;
        this.ipAddress = ipAddress;
        this.deviceId = deviceId;
    }

    @Override
    public void run() {
        singleton.notifyZoneDetailedEvent(deviceId, ipAddress, String.join(",", nonNull(new SSLSocketJNI().hardwarePresetGetInfoNegotiation(ipAddress, singleton.getNegotiationContext(), 20))), 0);
    }

    /**
     * A null preset array becomes empty, so the event carries an empty string instead of
     * String.join throwing on null.
     */
    private static String[] nonNull(String[] values) {
        return values == null ? new String[0] : values;
    }
}
