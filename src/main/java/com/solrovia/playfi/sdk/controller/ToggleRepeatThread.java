/*
 * Runnable that toggles repeat on the controller's zone through publicPlayer, with
 * repeatRequestRunning set to true for the call and false after it; nothing happens when no player
 * is set.
 */
package com.solrovia.playfi.sdk.controller;

class ToggleRepeatThread implements Runnable {

    final CommandSSLSenderReceiverThread controller;

    ToggleRepeatThread(CommandSSLSenderReceiverThread controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (null != controller.publicPlayer) {
            synchronized (controller.repeatRequestRunning) {
                controller.repeatRequestRunning.set(true);
            }
            controller.publicPlayer.toggleRepeat(controller.zoneNumber);
            synchronized (controller.repeatRequestRunning) {
                controller.repeatRequestRunning.set(false);
            }
        }
    }
}
