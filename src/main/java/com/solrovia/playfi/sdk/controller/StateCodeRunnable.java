/*
 * Runnable that hands one state code and its accompanying id to a single listener; the multiroom
 * connect task supplies a device id here.
 */
package com.solrovia.playfi.sdk.controller;

/** Tells one listener of a state code. */
class StateCodeRunnable implements Runnable {
    private final PlayFiSingleton singleton;
    private final PlayFiStateListener listener;
    private final PlayFiStateCode code;
    private final String id;

    StateCodeRunnable(PlayFiSingleton singleton, PlayFiStateListener listener, PlayFiStateCode code, String id) {
        this.singleton = singleton;
        this.listener = listener;
        this.code = code;
        this.id = id;
    }

    @Override
    public void run() {
        listener.onStateChanged(code, id);
    }
}
