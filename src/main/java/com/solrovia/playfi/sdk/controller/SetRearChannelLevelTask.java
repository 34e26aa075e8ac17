/*
 * Sends a new rear channel level to a device over a native negotiation, addressing the channel
 * that zoneHandle maps to zoneId. The result is then reported to the singleton as a state code
 * tagged with zoneId.
 */
package com.solrovia.playfi.sdk.controller;

/**
 * Runnable used to set the rear channel level over the network.
 */
class SetRearChannelLevelTask implements Runnable {

    final PlayFiSetupDevice zoneHandle;
    final String zoneId;
    final String ipAddress;
    final String key;
    final int level;

    final PlayFiSingleton controller;

    SetRearChannelLevelTask(final PlayFiSingleton controller, final PlayFiSetupDevice zoneHandle, final String zoneId, final String ipAddress, final String key, final int level) {
        this.controller = controller;
        this.zoneHandle = zoneHandle;
        this.zoneId     = zoneId;
        this.ipAddress  = ipAddress;
        this.key        = key;
        this.level      = level;
    }

    @Override
    public void run() {
        // Looked up outside the lock; it supplies the channel's IP address and code to the
        // negotiation.
        PlayFiChannelInfo right = zoneHandle.findChannel(zoneId);
        synchronized (controller) {
            // Held under the singleton's monitor, so other tasks that lock it wait for this call.
            boolean state = new SSLSocketJNI().setRearChannelLevelNegotiation(ipAddress, right.getIpAddress(), right.getChannel().getCode(), key, controller.getNegotiationContext(), level);
            PlayFiLogger.logDebug("sdk", "Set Rear Channel Level [" + state + "]");
            controller.notifyStateCode(state ? PlayFiStateCode.STATE_REAR_CHANNEL_LEVEL_UPDATE_SUCCEED : PlayFiStateCode.STATE_REAR_CHANNEL_LEVEL_UPDATE_FAILED, zoneId);
        }
    }
}
