/*
 * Runnable that sends a play transport command for one session through
 * PlayFiSingleton.sendTransportCommand, then reports STATE_RTC_PLAY_SUCCEED or
 * STATE_RTC_PLAY_FAILED for the zone name.
 */
package com.solrovia.playfi.sdk.controller;

class PlayTask implements Runnable {

    final PlayFiSingleton owner;
    final String sessionName;
    final String zoneName;

    PlayTask(PlayFiSingleton owner, String sessionName, String zoneName) {
        this.owner = owner;
        this.sessionName = sessionName;
        this.zoneName = zoneName;
    }

    @Override
    public void run() {
        PlayFiStateCode stateOut = PlayFiSingleton.sendTransportCommand(owner, sessionName, TransportControlCommand.TRANSPORT_CONTROL_PLAY_REQUEST) ?
                PlayFiStateCode.STATE_RTC_PLAY_SUCCEED : PlayFiStateCode.STATE_RTC_PLAY_FAILED;
        owner.notifyStateCode(stateOut, zoneName);
    }
}
