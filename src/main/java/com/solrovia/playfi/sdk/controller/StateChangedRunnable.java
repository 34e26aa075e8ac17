/*
 * Runnable that passes one state change and its message to one observer. It converts the stored
 * zone index to the zone enum through the singleton when it runs, not when it is constructed.
 */
package com.solrovia.playfi.sdk.controller;

/** Tells one observer of a state change in a zone. */
class StateChangedRunnable implements Runnable {
    private final PlayFiSingleton singleton;
    private final PlayFiStateCallbackInterface observer;
    private final PlayFiStateChangedEnum state;
    private final String message;
    private final int zone;

    StateChangedRunnable(PlayFiSingleton singleton, PlayFiStateCallbackInterface observer, PlayFiStateChangedEnum state, String message, int zone) {
        this.singleton = singleton;
        this.observer = observer;
        this.state = state;
        this.message = message;
        this.zone = zone;
    }

    @Override
    public void run() {
        observer.stateChanged(state, message, singleton.getZoneEnum(zone));
    }
}
