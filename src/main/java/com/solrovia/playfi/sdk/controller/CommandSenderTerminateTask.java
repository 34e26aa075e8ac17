/*
 * Stops the command thread of one zone and resets that zone's state in the shared singleton. All
 * of this happens while holding the singleton's monitor, so other tasks that lock it cannot use
 * the slot mid-teardown.
 */
package com.solrovia.playfi.sdk.controller;

/**
 * Runnable responsible for terminating the CommandSSLSenderReceiverThread at a specific index.
 */
class CommandSenderTerminateTask implements Runnable {

    final int zoneIndex;

    final PlayFiSingleton singleton;

    CommandSenderTerminateTask(final PlayFiSingleton singleton, final int zoneIndex) {
        this.singleton = singleton;
        this.zoneIndex = zoneIndex;
    }

    @Override
    public void run() {
        synchronized (singleton) {
            try {
                // If the slot is already null or terminate throws, the catch below logs it and the
                // zone's state is not reset.
                singleton.zoneControllers[zoneIndex].terminate();
                int i = 0;
                // Polls up to 300 times with a 10 ms wait, so the teardown blocks for roughly
                // three seconds at most. The wait releases the monitor while sleeping.
                while ((singleton.zoneControllers[zoneIndex] != null) && (singleton.zoneControllers[zoneIndex].isRunning()) && (i < 300)) {
                    i++;
                    PlayFiLogger.logWarning("sdk", "PlayFiSingleton - waiting for CommandSenderReceiverThread to finish terminating...");
                    try {
                        singleton.wait(10);
                    } catch (InterruptedException ie) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
                singleton.zoneControllers[zoneIndex] = null;

                singleton.setZoneEnabled(zoneIndex, false);
                singleton.setCurrentPrimarySpeakerDeviceId(null, zoneIndex);
                singleton.setZoneState(SdkConstants.ZoneState.ZONE_NOT_PAIRED, zoneIndex);
            } catch (Exception e) {
                PlayFiLogger.logError("sdk", "PlayFiSingleton - caught exception on mCommandSenderReceiver.terminate()", e);
            }
        }
    }
}
