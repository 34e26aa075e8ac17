/*
 * Runnable that toggles shuffle on the controller's zone through publicPlayer, with
 * shuffleRequestRunning set to true for the call and false after it; nothing happens when no
 * player is set.
 */
package com.solrovia.playfi.sdk.controller;

class ToggleShuffleThread implements Runnable {

    final CommandSSLSenderReceiverThread controller;

    ToggleShuffleThread(CommandSSLSenderReceiverThread controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (null != controller.publicPlayer) {
            synchronized (controller.shuffleRequestRunning) {
                controller.shuffleRequestRunning.set(true);
            }
            controller.publicPlayer.toggleShuffle(controller.zoneNumber);
            synchronized (controller.shuffleRequestRunning) {
                controller.shuffleRequestRunning.set(false);
            }
        }
    }
}
