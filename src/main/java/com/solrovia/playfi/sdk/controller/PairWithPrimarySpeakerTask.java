/*
 * Runnable that pairs a zone with a primary speaker. It reuses the zone's command controller or
 * starts a session only when none exists, then passes the device id, volume, mute flag and source
 * to the controller's pairing call.
 */
package com.solrovia.playfi.sdk.controller;

/** Starts the zone's command thread if it has none, then asks it to pair with the primary speaker. */
class PairWithPrimarySpeakerTask implements Runnable {
    private final PlayFiSingleton singleton;
    private final int zone;
    private final String deviceId;
    private final int volume;
    private final boolean muteAll;
    private final PlayFiSourceEnum source;

    PairWithPrimarySpeakerTask(PlayFiSingleton singleton, int zone, String deviceId, int volume, boolean muteAll, PlayFiSourceEnum source) {
        this.singleton = singleton;
        this.zone = zone;
        this.deviceId = deviceId;
        this.volume = volume;
        this.muteAll = muteAll;
        this.source = source;
    }

    PairWithPrimarySpeakerTask(PlayFiSingleton singleton, String ipAddress, int zone, String deviceId, int volume, boolean muteAll, PlayFiSourceEnum source) {
        this(singleton, zone, deviceId, volume, muteAll, source);
    }

    @Override
    public void run() {
        CommandSSLSenderReceiverThread controller;
        // The null check and the session start share the singleton's lock. Tasks that also lock
        // the singleton, such as the zone start task, therefore cannot start a second session for
        // the same zone in between.
        synchronized (singleton) {
            if (singleton.zoneControllers[zone] == null) {
                singleton.startZoneSession(zone);
            }
            controller = singleton.zoneControllers[zone];
        }
        controller.pairWithThePrimarySpeaker(deviceId, volume, muteAll, source);
    }
}
