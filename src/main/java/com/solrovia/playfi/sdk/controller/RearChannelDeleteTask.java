/*
 * Sends a rear channel delete request with no extra arguments through the rear channel zone's
 * command thread, when one exists.
 */
package com.solrovia.playfi.sdk.controller;

/**
 * Runnable responsible for issuing a rear channel delete request.
 */
class RearChannelDeleteTask implements Runnable {

    final PlayFiSingleton controller;

    RearChannelDeleteTask(final PlayFiSingleton controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        final int index = controller.getZoneNumber(PlayFiActivityConstants.PlayFiZoneEnum.REAR_CHANNEL_ZONE);
        // Uses the same monitor as the teardown task, so the slot cannot be cleared between the
        // check and the send.
        synchronized (controller) {
            if (controller.zoneControllers[index] != null) {
                controller.zoneControllers[index].sendCommand(CommandType.REAR_CHANNEL_DELETE_REQUEST, 0, null, new String[0]);
            }
        }
    }
}
