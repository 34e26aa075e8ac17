/*
 * Runnable that, when run, delivers one session's volume, given as a string, to the stored
 * volume-change callback.
 */
package com.solrovia.playfi.sdk.controller;

class SessionVolumeChangedTask implements Runnable {

    final PlayFiSingleton owner;
    final PlayFiSessionVolumeChangeCallbackInterface callback;
    final String sessionName;
    final String volume;

    SessionVolumeChangedTask(PlayFiSingleton owner, PlayFiSessionVolumeChangeCallbackInterface callback, String sessionName, String volume) {
        this.owner = owner;
        this.callback = callback;
        this.sessionName = sessionName;
        this.volume = volume;
    }

    @Override
    public void run() {
        callback.onSessionVolumeUpdated(sessionName, volume);
    }
}
