/*
 * A task that, when run, tells the zone controller at a fixed index to enable or disable audio
 * redistribution by sending "1" or "0". It locks the controller, so the slot check and the send
 * happen while it holds that lock.
 */
package com.solrovia.playfi.sdk.controller;

class RedistributionRequest implements Runnable {

    final boolean enabled;
    final int index;
    final PlayFiSingleton controller;

    RedistributionRequest(PlayFiSingleton controller, int index, boolean enabled) {
        this.controller = controller;
        this.index = index;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        synchronized (controller) {
            if (controller.zoneControllers[index] != null) {
                String data = enabled ? "1" : "0";
                controller.zoneControllers[index].sendCommand(CommandType.START_AUDIO_REDISTRIBUTION_REQUEST, 1, null, data);
            }
        }
    }
}
