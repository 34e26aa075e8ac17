/*
 * Sends an update-recovery request for a single device, with its recovery data and info, through
 * one zone's controller. It runs under the singleton's lock and does nothing when that zone has no
 * controller.
 */
package com.solrovia.playfi.sdk.controller;

import java.util.ArrayList;

class UpdateRecoveryRunnable implements Runnable {
    private final PlayFiSingleton playFiSingleton;
    private final int zoneIndex;
    private final String deviceId;
    private final String recoveryData;
    private final String recoveryInfo;

    UpdateRecoveryRunnable(PlayFiSingleton playFiSingleton, int zoneIndex, String deviceId, String recoveryData, String recoveryInfo) {
        this.playFiSingleton = playFiSingleton;
        this.zoneIndex = zoneIndex;
        this.deviceId = deviceId;
        this.recoveryData = recoveryData;
        this.recoveryInfo = recoveryInfo;
    }

    @Override
    public void run() {

        synchronized (playFiSingleton) {

            if(null != playFiSingleton.zoneControllers[zoneIndex]) {

                // The command takes a device list, so the single id is wrapped in a one-element
                // list that is built fresh on each run.
                final ArrayList<String> devicesList = new ArrayList<>();
                devicesList.add(deviceId);

                playFiSingleton.zoneControllers[zoneIndex].sendCommand(CommandType.UPDATE_THE_DEVICE_RECOVERY_REQUEST, 1, devicesList, recoveryData, recoveryInfo);
            }
        }

    }
}
