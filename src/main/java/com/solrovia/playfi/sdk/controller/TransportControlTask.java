package com.solrovia.playfi.sdk.controller;

/** Sends a transport control (shuffle or repeat mode, skip) to the speaker a zone is paired with. */
class TransportControlTask implements Runnable {
    private final PlayFiSingleton singleton;
    private final int zone;
    private final String command;

    TransportControlTask(PlayFiSingleton singleton, int zone, String command) {
        this.singleton = singleton;
        this.zone = zone;
        this.command = command;
    }

    @Override
    public void run() {
        String primaryId = singleton.getCurrentPrimarySpeakerDeviceId(zone);
        String ipAddress = primaryId == null ? null : singleton.getIpAddressOfDevice(primaryId);
        if (ipAddress != null) {
            new SSLSocketJNI().transportControlRequestNegotiation(ipAddress, Integer.parseInt(command), singleton.isQosEnabled(), 30);
        }
    }
}
