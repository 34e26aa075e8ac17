/*
 * Runnable that sends a volume request tagged with the request id to the zone's controller, then
 * asks the singleton to schedule a delayed task for that zone. Without a controller, neither step
 * happens.
 */
package com.solrovia.playfi.sdk.controller;

/** Asks the speaker of a zone for its volume. */
class VolumeRequestTask implements Runnable {
    private final PlayFiSingleton singleton;
    private final int requestId;
    private final int zone;

    VolumeRequestTask(PlayFiSingleton singleton, int requestId, int zone) {
        this.singleton = singleton;
        this.requestId = requestId;
        this.zone = zone;
    }

    @Override
    public void run() {
        CommandSSLSenderReceiverThread controller = singleton.zoneControllers[zone];
        if (controller != null) {
            controller.sendCommand(CommandType.VOLUME_CHANGE_REQUEST, 0, null, String.valueOf(requestId));
            singleton.scheduleDelayedTask(zone);
        }
    }
}
