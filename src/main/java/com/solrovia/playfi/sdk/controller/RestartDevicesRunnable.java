/*
 * Sends a restart-devices request for a list of devices through one zone's controller. It holds
 * the singleton's lock so that the zone's controller slot is read and used in one step. Nothing is
 * sent if that zone has no controller.
 */
package com.solrovia.playfi.sdk.controller;

import java.util.ArrayList;

class RestartDevicesRunnable implements Runnable {
    private final PlayFiSingleton playFiSingleton;
    private final int zoneIndex;
    private final ArrayList devices;

    RestartDevicesRunnable(PlayFiSingleton playFiSingleton, int zoneIndex, ArrayList devices) {
        this.playFiSingleton = playFiSingleton;
        this.zoneIndex = zoneIndex;
        this.devices = devices;
    }

    @Override
    public void run() {

        synchronized (playFiSingleton) {

            if(null != playFiSingleton.zoneControllers[zoneIndex]) {

                playFiSingleton.zoneControllers[zoneIndex].sendCommand(CommandType.RESTART_THE_DEVICES_REQUEST_COMMAND, 2, devices, "");
            }
        }

    }
}
