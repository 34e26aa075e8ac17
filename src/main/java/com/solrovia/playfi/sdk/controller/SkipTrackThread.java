/*
 * Runnable that skips the controller's zone forward through publicPlayer, setting
 * nextRequestRunning to true while it works and back to false afterwards. It does nothing when no
 * player is set.
 */
package com.solrovia.playfi.sdk.controller;

class SkipTrackThread implements Runnable {

    final CommandSSLSenderReceiverThread controller;

    SkipTrackThread(CommandSSLSenderReceiverThread controller) {
        this.controller = controller;
    }

    @Override
    public void run() {

        if (null != controller.publicPlayer) {

            synchronized (controller.nextRequestRunning) {
                controller.nextRequestRunning.set(true);
            }

            boolean weAreReadyToSkipTracks = true;
            // While playing or paused, the skip happens only when the player reports it is ready.
            // Otherwise, the queue restarts only when a valid previous audio source exists.
            if (controller.publicPlayer.weArePlayingOrPaused(controller.zoneNumber)) {
                weAreReadyToSkipTracks = controller.publicPlayer.weAreReadyToSkipTracks(controller.zoneNumber);

                boolean weSkippedTracks = false;
                if (weAreReadyToSkipTracks) {
                    // The flags passed here are (true, false, true), while NextTrackThread passes
                    // (false, true, false) for the same call.
                    weSkippedTracks = controller.publicPlayer.goToNextTrack (controller.zoneNumber, true, false, true);
                }
                PlayFiLogger.logDebug("sdk.commandsenderreceiver", controller.zoneNumber + "CommandSSLSenderReceiverThread - goToNextTrack Skip Track [" + weAreReadyToSkipTracks + "], Next Track [" + weSkippedTracks + "]");
            } else if (controller.publicPlayer.validPreviousAudioContentSource(controller.zoneNumber)) {
                // Not playing or paused: restart the play queue from the beginning.
                controller.publicPlayer.restartPlayQueue(controller.zoneNumber, true);
            }

            synchronized (controller.nextRequestRunning) {
                controller.nextRequestRunning.set(false);
            }
        }
    }
}
