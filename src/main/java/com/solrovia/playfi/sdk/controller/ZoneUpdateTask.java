/*
 * Runnable that refreshes a zone's device list and then reports found devices. If a device is
 * unsupported, it logs the error and returns before any notification.
 */
package com.solrovia.playfi.sdk.controller;

/** Reads the device list of a zone again and tells the listeners. */
class ZoneUpdateTask implements Runnable {
    private final PlayFiSingleton singleton;
    private final int zone;

    ZoneUpdateTask(PlayFiSingleton singleton, int zone) {
        this.singleton = singleton;
        this.zone = zone;
    }

    @Override
    public void run() {
        try {
            singleton.refreshDevicesForZone(zone);
        } catch (PlayFiDevice.DeviceNotSupportedException e) {
            PlayFiLogger.logError("sdk", "ZoneUpdateTask - " + e.getMessage());
            return;
        }
        singleton.notifyStateChanged(PlayFiStateChangedEnum.FOUND_DEVICES, null, zone);
    }
}
