/*
 * Shuts down one zone's command controller on a worker thread, all under the singleton's lock. It
 * asks the controller to terminate and waits for it to stop running. It then clears the zone's
 * slot, finishes termination and clears the zone's primary speaker id.
 */
package com.solrovia.playfi.sdk.controller;

class TerminateCommandThreadRunnable implements Runnable {
    private final int zoneIndex;
    private final boolean notifyListeners;
    private final PlayFiSingleton playFiSingleton;

    TerminateCommandThreadRunnable(PlayFiSingleton playFiSingleton, int zoneIndex, boolean notifyListeners) {
        this.playFiSingleton = playFiSingleton;
        this.zoneIndex = zoneIndex;
        this.notifyListeners = notifyListeners;
    }

    @Override
    public void run() {

        synchronized(playFiSingleton) {

            try {
                playFiSingleton.zoneControllers[zoneIndex].terminate();

                // Check a bounded number of times whether the thread has finished.
                int waitCount = 0;
                // Polls at most about 300 times with 10 ms waits, roughly three seconds, and goes
                // on with the teardown even if the controller is still running.
                while(null != playFiSingleton.zoneControllers[zoneIndex]) {
                    if(playFiSingleton.zoneControllers[zoneIndex].isRunning()) {
                        if(waitCount >= 300) {
                            break;
                        } else {
                            waitCount++;
                        }

                        PlayFiLogger.logWarning("sdk", "PlayFiSingleton - waiting for CommandSenderReceiverThread to finish terminating...");
                        try {
                            // wait releases the singleton's lock while sleeping, so other code
                            // synchronized on it can run meanwhile.
                            playFiSingleton.wait(10);
                        } catch(InterruptedException ie) {
                            Thread.currentThread().interrupt();
                            break;
                        }
                    } else {
                        break;
                    }
                }

                playFiSingleton.zoneControllers[zoneIndex] = null;

                PlayFiSingleton.finishTerminate(playFiSingleton, zoneIndex, notifyListeners);

                playFiSingleton.setCurrentPrimarySpeakerDeviceId(null, zoneIndex);

            } catch(Exception e) {
                // If the slot was already null, terminate throws and control lands here, so the
                // slot reset and the later steps are skipped.
                PlayFiLogger.logError("sdk", "PlayFiSingleton - caught exception on mCommandSenderReceiver.terminate()", e);
            }
        }
    }
}
