/*
 * Runnable that links a device to a zone's gateway. If the zone has a command controller, each of
 * the device's individual ids is marked as linking in that zone, and then one link request is sent
 * carrying all the ids and the zone's current volume.
 */
package com.solrovia.playfi.sdk.controller;

import java.util.ArrayList;

/** Asks the speaker of a zone to link the given device. */
class LinkRequestThread implements Runnable {
    private final PlayFiSingleton singleton;
    private final PlayFiDevice device;
    private final int zone;

    LinkRequestThread(PlayFiSingleton singleton, PlayFiDevice device, int zone) {
        this.singleton = singleton;
        this.device = device;
        this.zone = zone;
    }

    @Override
    public void run() {
        CommandSSLSenderReceiverThread controller = singleton.zoneControllers[zone];
        if (controller != null) {
            for (String id : device.getIndividualDeviceIds()) {
                singleton.updateLinkState(id, true, false, zone);
            }
            // The id list is copied into a new list before it is sent.
            controller.sendCommand(CommandType.LINK_REQUEST_TO_GATEWAY, 1, new ArrayList<>(device.getIndividualDeviceIds()),
                    String.valueOf(singleton.getZoneVolume(zone)));
        }
    }
}
