/*
 * Runnable whose only effect is to set the controller's volumeRequestPending flag back to false.
 */
package com.solrovia.playfi.sdk.controller;

class ClearFlagThread implements Runnable {

    final CommandSSLSenderReceiverThread controller;

    ClearFlagThread(CommandSSLSenderReceiverThread controller) {
        this.controller = controller;
    }

    @Override
    public void run () {
        controller.volumeRequestPending.set(false);
    }
}
