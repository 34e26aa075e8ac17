/*
 * Runnable that steps the controller's zone back through publicPlayer, setting
 * previousRequestRunning to true while it works and back to false afterwards. It does nothing when
 * no player is set.
 */
package com.solrovia.playfi.sdk.controller;

class PreviousTrackThread implements Runnable {

    final CommandSSLSenderReceiverThread controller;
    final boolean skipTrackAllowed;

    PreviousTrackThread(CommandSSLSenderReceiverThread controller, boolean skipTrackAllowed) {
        this.controller = controller;
        this.skipTrackAllowed = skipTrackAllowed;
    }

    @Override
    public void run() {

        if (null != controller.publicPlayer) {
            synchronized (controller.previousRequestRunning) {
                controller.previousRequestRunning.set(true);
            }

            boolean weAreReadyToSkipTracks = true;
            // While playing or paused, the previous-track call is made only when the player
            // reports it is ready to skip. Otherwise, the queue restarts only when a valid
            // previous audio source exists.
            if (controller.publicPlayer.weArePlayingOrPaused(controller.zoneNumber)) {
                weAreReadyToSkipTracks = controller.publicPlayer.weAreReadyToSkipTracks(controller.zoneNumber);

                boolean weSkippedTracks = false;
                if (weAreReadyToSkipTracks) {
                    // skipTrackAllowed is passed through unchanged from the constructor.
                    weSkippedTracks = controller.publicPlayer.goToPreviousTrack(controller.zoneNumber, skipTrackAllowed);
                }
                PlayFiLogger.logDebug("sdk.commandsenderreceiver", controller.zoneNumber + "CommandSSLSenderReceiverThread - goToPreviousTrack Skip Track [" + weAreReadyToSkipTracks + "] Previous Track [" + weSkippedTracks + "]");
            } else if (controller.publicPlayer.validPreviousAudioContentSource(controller.zoneNumber)) {
                // Not playing or paused: restart the play queue from the beginning.
                controller.publicPlayer.restartPlayQueue(controller.zoneNumber, true);
            }

            synchronized (controller.previousRequestRunning) {
                controller.previousRequestRunning.set(false);
            }
        }
    }
}
