/*
 * Runnable that negotiates a volume level with the speaker at the given address. It reports
 * success or failure as a state code tagged with the id of the zone's current primary speaker.
 */
package com.solrovia.playfi.sdk.controller;

/** Sends a volume level to the speaker at an address and reports whether it took it. */
class DeviceCommandTask implements Runnable {
    private final PlayFiSingleton singleton;
    private final int zone;
    private final String address;
    private final int level;

    DeviceCommandTask(PlayFiSingleton singleton, int zone, String address, int level) {
        this.singleton = singleton;
        this.zone = zone;
        this.address = address;
        this.level = level;
    }

    @Override
    public void run() {
        boolean done = new SSLSocketJNI().remoteVolumeNegotiation(address, level, singleton.getNegotiationContext());
        // The primary speaker id is read after the negotiation finishes, so it reflects the
        // primary at that moment.
        singleton.notifyStateCode(done ? PlayFiStateCode.STATE_REMOTE_VOLUME_CHANGE_SUCCEED
                : PlayFiStateCode.STATE_REMOTE_VOLUME_CHANGE_FAILED, singleton.getCurrentPrimarySpeakerDeviceId(zone));
    }
}
