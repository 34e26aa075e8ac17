/*
 * Runnable that sends a link request for a device to the zone's command thread, passing the
 * device's individual ids. When the zone has no command thread, it does nothing.
 */
package com.solrovia.playfi.sdk.controller;

import java.util.ArrayList;

/** Asks the speaker of a zone to link a device into the zone. */
class DeviceOperationThread implements Runnable {
    private final PlayFiSingleton singleton;
    private final int zone;
    private final PlayFiDevice device;

    DeviceOperationThread(PlayFiSingleton singleton, int zone, PlayFiDevice device) {
        this.singleton = singleton;
        this.zone = zone;
        this.device = device;
    }

    @Override
    public void run() {
        CommandSSLSenderReceiverThread controller = singleton.zoneControllers[zone];
        if (controller != null) {
            // Copying the ids into a new list means later changes to the device's list do not
            // alter the request.
            controller.sendCommand(CommandType.LINK_REQUEST_TO_GATEWAY, 1, new ArrayList<>(device.getIndividualDeviceIds()), new String[0]);
        }
    }
}
