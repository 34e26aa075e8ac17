/*
 * Runnable that, when run, tells the stored session callback that sessions were not found for the
 * stored session name.
 */
package com.solrovia.playfi.sdk.controller;

class SessionsNotFoundTask implements Runnable {

    final PlayFiSingleton owner;
    final PlayFiSessionCallbackInterface callback;
    final String sessionName;

    SessionsNotFoundTask(PlayFiSingleton owner, PlayFiSessionCallbackInterface callback, String sessionName) {
        this.owner = owner;
        this.callback = callback;
        this.sessionName = sessionName;
    }

    @Override
    public void run() {
        callback.onSessionsNotFound(sessionName);
    }
}
