/*
 * Runnable that polls a zone once a second while its controller exists and is running. The first
 * time the primary device check reports the device lost, it hands the zone to the singleton's
 * communication-lost handling.
 */
package com.solrovia.playfi.sdk.controller;

/** Reports a zone lost when its speaker stops answering the keep-alive. */
class ZoneMonitorTask implements Runnable {
    private final PlayFiSingleton singleton;
    private final int zone;

    ZoneMonitorTask(PlayFiSingleton singleton, int zone) {
        this.singleton = singleton;
        this.zone = zone;
    }

    @Override
    public void run() {
        while (singleton.zoneControllers[zone] != null && singleton.zoneControllers[zone].isRunning()) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
            if (singleton.checkPrimaryDeviceAlive(false, zone) == PlayFiWifiStateEnum.PRIMARY_PLAYFI_DEVICE_LOST) {
                singleton.handleCommunicationLost(zone, true);
                return;
            }
        }
    }
}
