/*
 * Runnable that asks the controller's publicPlayer to move its zone to the next track, and does
 * nothing when no player is set.
 */
package com.solrovia.playfi.sdk.controller;

class NextTrackThread implements Runnable {

    final CommandSSLSenderReceiverThread controller;

    NextTrackThread(CommandSSLSenderReceiverThread controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (null != controller.publicPlayer) {
            controller.publicPlayer.goToNextTrack (controller.zoneNumber, false, true, false);
        }
    }
}
