/*
 * Background poll for one zone. About once a second it looks at the zone's command thread. When
 * that thread exists but has stopped, and the zone is not already marked unavailable, it marks
 * communication lost and notifies listeners.
 */
package com.solrovia.playfi.sdk.controller;

/** Watches one zone's command thread and reports the zone lost once the thread has stopped. */
class ConnectivityCheckerThread extends Thread {
    private final int zone;
    private volatile boolean running = true;

    ConnectivityCheckerThread(int zone) {
        this.zone = zone;
    }

    void stopChecking() {
        running = false;
    }

    /**
     * stopChecking ends the loop after the current sleep, while terminate also interrupts the
     * sleep so run returns at once.
     */
    void terminate() {
        running = false;
        interrupt();
    }

    @Override
    public void run() {
        PlayFiSingleton singleton = PlayFiSingleton.getInstance();
        while (running) {
            try {
                sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
            CommandSSLSenderReceiverThread controller = singleton.zoneControllers[zone];
            if (running && controller != null && !controller.isRunning() && !singleton.isDeviceUnavailable(zone)) {
                singleton.markCommunicationLost(zone);
                singleton.notifyStateChanged(PlayFiStateChangedEnum.COMMUNICATION_LOST, null, zone);
            }
        }
    }
}
