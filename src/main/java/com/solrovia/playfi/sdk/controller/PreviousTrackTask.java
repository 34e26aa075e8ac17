/*
 * Runnable that sends a previous-track transport command for one session through
 * PlayFiSingleton.sendTransportCommand, then reports STATE_RTC_PREVIOUS_TRACK_SUCCEED or
 * STATE_RTC_PREVIOUS_TRACK_FAILED for the zone name.
 */
package com.solrovia.playfi.sdk.controller;

class PreviousTrackTask implements Runnable {

    final PlayFiSingleton owner;
    final String sessionName;
    final String zoneName;

    PreviousTrackTask(PlayFiSingleton owner, String sessionName, String zoneName) {
        this.owner = owner;
        this.sessionName = sessionName;
        this.zoneName = zoneName;
    }

    @Override
    public void run() {
        PlayFiStateCode stateOut = PlayFiSingleton.sendTransportCommand(owner, sessionName, TransportControlCommand.TRANSPORT_CONTROL_PREVIOUS_REQUEST) ?
                PlayFiStateCode.STATE_RTC_PREVIOUS_TRACK_SUCCEED:
                PlayFiStateCode.STATE_RTC_PREVIOUS_TRACK_FAILED;
        owner.notifyStateCode(stateOut, zoneName);
    }
}
