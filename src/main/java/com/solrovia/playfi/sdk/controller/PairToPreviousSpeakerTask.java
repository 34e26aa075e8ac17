/*
 * Runnable that re-pairs a zone with its earlier primary speaker. Without a known primary id the
 * zone is marked not paired; otherwise a new zone session is started and its controller pairs to
 * that speaker.
 */
package com.solrovia.playfi.sdk.controller;

/** Starts the zone again and pairs it with the speaker it was paired with before. */
class PairToPreviousSpeakerTask implements Runnable {
    private final PlayFiSingleton singleton;
    private final int zone;

    PairToPreviousSpeakerTask(PlayFiSingleton singleton, int zone) {
        this.singleton = singleton;
        this.zone = zone;
    }

    @Override
    public void run() {
        String primaryId = singleton.getCurrentPrimarySpeakerDeviceId(zone);
        if (primaryId == null) {
            singleton.updateZoneState(SdkConstants.ZoneState.ZONE_NOT_PAIRED, zone);
            return;
        }
        CommandSSLSenderReceiverThread controller;
        // Held under the lock so that the controller read here is the one this session start
        // created.
        synchronized (singleton) {
            singleton.startZoneSession(zone);
            controller = singleton.zoneControllers[zone];
        }
        controller.attemptToPairToPreviouslyPairedSpeakerStreaming(primaryId);
    }
}
