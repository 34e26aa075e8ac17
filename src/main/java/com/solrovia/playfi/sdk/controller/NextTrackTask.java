/*
 * Runnable that sends a next-track transport command for one session through
 * PlayFiSingleton.sendTransportCommand, then reports STATE_RTC_NEXT_TRACK_SUCCEED or
 * STATE_RTC_NEXT_TRACK_FAILED for the zone name.
 */
package com.solrovia.playfi.sdk.controller;

class NextTrackTask implements Runnable {

    final PlayFiSingleton owner;
    final String sessionName;
    final String zoneName;

    NextTrackTask(PlayFiSingleton owner, String sessionName, String zoneName) {
        this.owner = owner;
        this.sessionName = sessionName;
        this.zoneName = zoneName;
    }

    @Override
    public void run() {
        PlayFiStateCode stateOut = PlayFiSingleton.sendTransportCommand(owner, sessionName, TransportControlCommand.TRANSPORT_CONTROL_NEXT_REQUEST) ?
                PlayFiStateCode.STATE_RTC_NEXT_TRACK_SUCCEED: PlayFiStateCode.STATE_RTC_NEXT_TRACK_FAILED;
        owner.notifyStateCode(stateOut, zoneName);
    }
}
