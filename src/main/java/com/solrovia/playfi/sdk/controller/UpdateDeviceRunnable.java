/*
 * Sends an update-the-device request for a list of devices, together with a name value, through
 * one zone's controller under the singleton's lock. If that zone has no controller, nothing is
 * sent.
 */
package com.solrovia.playfi.sdk.controller;

import java.util.ArrayList;

class UpdateDeviceRunnable implements Runnable {
    private final PlayFiSingleton playFiSingleton;
    private final int zoneIndex;
    private final ArrayList devices;
    private final String name;

    /**
     * The value argument is kept as the name sent with the command.
     */
    UpdateDeviceRunnable(PlayFiSingleton playFiSingleton, int zoneIndex, ArrayList devices, String value) {
        this.playFiSingleton = playFiSingleton;
        this.zoneIndex = zoneIndex;
        this.devices = devices;
        this.name = value;
    }

    @Override
    public void run() {

        synchronized (playFiSingleton) {

            if(null != playFiSingleton.zoneControllers[zoneIndex]) {

                playFiSingleton.zoneControllers[zoneIndex].sendCommand(CommandType.UPDATE_THE_DEVICE_REQUEST, 2, devices, name);
            }
        }

    }
}
