/*
 * Runnable that passes the given input value unchanged as the parameter of a switch-input-channel
 * command to the zone's controller. When the zone has no controller the request is dropped.
 */
package com.solrovia.playfi.sdk.controller;

/** Asks the redistribution zone to switch its input channel. */
class RedistributionInputRequest implements Runnable {
    private final PlayFiSingleton singleton;
    private final int zone;
    private final String value;

    RedistributionInputRequest(PlayFiSingleton singleton, int zone, String value) {
        this.singleton = singleton;
        this.zone = zone;
        this.value = value;
    }

    @Override
    public void run() {
        CommandSSLSenderReceiverThread controller = singleton.zoneControllers[zone];
        if (controller != null) {
            controller.sendCommand(CommandType.SWITCH_INPUT_CHANNEL_REQUEST, 0, null, String.valueOf(value));
        }
    }
}
