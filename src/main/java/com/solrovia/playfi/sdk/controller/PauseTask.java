/*
 * Runnable that sends a pause transport command for one session through
 * PlayFiSingleton.sendTransportCommand, then reports STATE_RTC_PAUSE_SUCCEED or
 * STATE_RTC_PAUSE_FAILED for the zone name.
 */
package com.solrovia.playfi.sdk.controller;

class PauseTask implements Runnable {

    final PlayFiSingleton owner;
    final String sessionName;
    final String zoneName;

    PauseTask(PlayFiSingleton owner, String sessionName, String zoneName) {
        this.owner = owner;
        this.sessionName = sessionName;
        this.zoneName = zoneName;
    }

    @Override
    public void run() {
        PlayFiStateCode stateOut = PlayFiSingleton.sendTransportCommand(owner, sessionName, TransportControlCommand.TRANSPORT_CONTROL_PAUSE_REQUEST) ?
                PlayFiStateCode.STATE_RTC_PAUSE_SUCCEED: PlayFiStateCode.STATE_RTC_PAUSE_FAILED;
        owner.notifyStateCode(stateOut, zoneName);
    }
}
