/*
 * Delivers a list of sessions and their token to a session callback on whichever thread runs it.
 * It takes no lock and passes the callback's arguments exactly as they were given.
 */
package com.solrovia.playfi.sdk.controller;

import java.util.List;

class SessionsCreatedRunnable implements Runnable {
    private final PlayFiSingleton playFiSingleton;
    private final PlayFiSessionCallbackInterface callback;
    private final List sessions;
    private final String sessionToken;

    SessionsCreatedRunnable(PlayFiSingleton playFiSingleton, PlayFiSessionCallbackInterface callback, List sessions, String sessionToken){
        this.playFiSingleton = playFiSingleton;
        this.callback = callback;
        this.sessions = sessions;
        this.sessionToken = sessionToken;
    }

    @Override
    public void run() {
        callback.onSessionsCreated(sessions, sessionToken);
    }
}
