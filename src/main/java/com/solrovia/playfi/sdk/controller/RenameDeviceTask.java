package com.solrovia.playfi.sdk.controller;

import java.util.ArrayList;

/**
 * Runnable responsible for renaming a device. The rename request is sent through the zone's
 * command thread, and if the renamed device is the zone's primary device its stored name is updated too.
 */
class RenameDeviceTask implements Runnable {
    final int zoneIndex;
    final String deviceId;
    final String newName;

    final PlayFiSingleton controller;

    RenameDeviceTask(final PlayFiSingleton controller, final int zoneIndex, final String deviceId, final String newName) {
        this.controller = controller;
        this.zoneIndex  = zoneIndex;
        this.deviceId   = deviceId;
        this.newName    = newName;
    }

    @Override
    public void run() {
        CommandSSLSenderReceiverThread CommandSenderReceiver;

        synchronized (controller) {
            CommandSenderReceiver = controller.zoneControllers[zoneIndex];
        }
        if (CommandSenderReceiver != null) {
            ArrayList<String> ssidList = new ArrayList<>();
            ssidList.add(deviceId);

            CommandSenderReceiver.sendCommand(CommandType.CHANGE_DEVICE_NAME_REQUEST_TO_GATEWAY,
                    1,
                    ssidList,
                    newName);
            // If the renamed device is the zone's primary device, update its name now.
            PlayFiDevice gw0ID = controller.getPrimaryDevice(zoneIndex);
            if (gw0ID != null) {
                String individualId = gw0ID.getIndividualId();
                if (individualId != null && individualId.contentEquals(deviceId)) {
                    controller.setIdAt(newName, zoneIndex);
                }
            }
        }
    }
}
