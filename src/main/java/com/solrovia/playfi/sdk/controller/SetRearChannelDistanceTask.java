/*
 * Sends a new rear channel distance to a device over a native negotiation, addressing the channel
 * that zoneHandle maps to zoneId. The result is then reported to the singleton as a state code
 * tagged with zoneId.
 */
package com.solrovia.playfi.sdk.controller;

/**
 * Runnable used to set the rear channel distance over the network.
 */
class SetRearChannelDistanceTask implements Runnable {

    final PlayFiSetupDevice zoneHandle;
    final String zoneId;
    final String ipAddress;
    final String key;
    final int distance;

    final PlayFiSingleton controller;

    SetRearChannelDistanceTask(final PlayFiSingleton controller, final PlayFiSetupDevice zoneHandle, final String zoneId, final String ipAddress, final String key, final int distance) {
        this.controller = controller;
        this.zoneHandle = zoneHandle;
        this.zoneId     = zoneId;
        this.ipAddress  = ipAddress;
        this.key        = key;
        this.distance   = distance;
    }

    @Override
    public void run() {
        // Looked up outside the lock; it supplies the channel's IP address and code.
        PlayFiChannelInfo right = zoneHandle.findChannel(zoneId);
        synchronized (controller) {
            // Runs while holding the singleton's monitor, so other tasks that lock it wait until
            // it finishes.
            boolean state = new SSLSocketJNI().setRearChannelDistanceNegotiation(ipAddress, right.getIpAddress(), right.getChannel().getCode(), key, controller.getNegotiationContext(), distance);
            PlayFiLogger.logDebug("sdk", "Set Rear Channel Distance [" + state + "]");
            controller.notifyStateCode(state ? PlayFiStateCode.STATE_REAR_CHANNEL_DISTANCE_UPDATE_SUCCEED : PlayFiStateCode.STATE_REAR_CHANNEL_DISTANCE_UPDATE_FAILED, zoneId);
        }
    }
}
