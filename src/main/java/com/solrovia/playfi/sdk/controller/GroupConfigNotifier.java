/*
 * Runnable that delivers a single device-updated callback to one listener, passing the group
 * device and key it was built with, so each listener gets its own instance to run.
 */
package com.solrovia.playfi.sdk.controller;

/** Tells one listener that a group's configuration was updated. */
class GroupConfigNotifier implements Runnable {
    private final PlayFiSingleton singleton;
    private final DeviceUpdateListener listener;
    private final PlayFiSetupDevice group;
    private final String key;

    GroupConfigNotifier(PlayFiSingleton singleton, DeviceUpdateListener listener, PlayFiSetupDevice group, String key) {
        this.singleton = singleton;
        this.listener = listener;
        this.group = group;
        this.key = key;
    }

    @Override
    public void run() {
        listener.onDeviceUpdated(group, key);
    }
}
