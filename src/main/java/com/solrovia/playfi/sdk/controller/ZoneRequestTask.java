/*
 * Runnable that sends a pairing command to the zone's controller with four strings plus the flag.
 * It skips the send when the zone has no controller.
 */
package com.solrovia.playfi.sdk.controller;

/** Sends a pairing request with the network details to the speaker of a zone. */
class ZoneRequestTask implements Runnable {
    private final PlayFiSingleton singleton;
    private final int zone;
    private final String[] parameters;
    private final boolean flag;

    ZoneRequestTask(PlayFiSingleton singleton, int zone, String first, String second, String third, String fourth, boolean flag) {
        this.singleton = singleton;
        this.zone = zone;
        // The flag is turned into the text true or false and placed last in the parameters.
        this.parameters = new String[] {first, second, third, fourth, String.valueOf(flag)};
        this.flag = flag;
    }

    @Override
    public void run() {
        CommandSSLSenderReceiverThread controller = singleton.zoneControllers[zone];
        if (controller != null) {
            controller.sendCommand(CommandType.PAIRING_REQUEST_COMMAND, 0, null, parameters);
        }
    }
}
