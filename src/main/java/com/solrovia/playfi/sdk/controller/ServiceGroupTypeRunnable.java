/*
 * Runnable that delivers one service-groups-changed callback for a single type to a single
 * observer; each instance carries exactly one observer and one type.
 */
package com.solrovia.playfi.sdk.controller;

/** Tells one observer that the service groups of a type changed. */
class ServiceGroupTypeRunnable implements Runnable {
    private final PlayFiSingleton singleton;
    private final PlayFiServiceGroupCallbackInterface observer;
    private final PlayFiServiceGroup.PlayFiServiceType type;

    ServiceGroupTypeRunnable(PlayFiSingleton singleton, PlayFiServiceGroupCallbackInterface observer, PlayFiServiceGroup.PlayFiServiceType type) {
        this.singleton = singleton;
        this.observer = observer;
        this.type = type;
    }

    @Override
    public void run() {
        observer.serviceGroupsChanged(type);
    }
}
