/*
 * Runnable that sends the start-redistribution command to the zone's command controller, with the
 * flag as the text true or false. It does nothing when the zone has no controller.
 */
package com.solrovia.playfi.sdk.controller;

/** Asks the redistribution zone to start or stop sending its line-in audio. */
class RedistributionFlagRequest implements Runnable {
    private final PlayFiSingleton singleton;
    private final int zone;
    private final boolean value;

    RedistributionFlagRequest(PlayFiSingleton singleton, int zone, boolean value) {
        this.singleton = singleton;
        this.zone = zone;
        this.value = value;
    }

    @Override
    public void run() {
        CommandSSLSenderReceiverThread controller = singleton.zoneControllers[zone];
        if (controller != null) {
            controller.sendCommand(CommandType.START_AUDIO_REDISTRIBUTION_REQUEST, 0, null, String.valueOf(value));
        }
    }
}
