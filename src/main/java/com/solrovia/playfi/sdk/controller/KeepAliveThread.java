/*
 * Loops until the controller's threadKilled is set, adding up 250 ms sleeps and sending a
 * KEEP_ALIVE_PULSE_TO_GATEWAY command when the total passes the current interval and the
 * controller's SSL socket is open.
 */
package com.solrovia.playfi.sdk.controller;

class KeepAliveThread implements Runnable {

    final CommandSSLSenderReceiverThread controller;

    KeepAliveThread(CommandSSLSenderReceiverThread controller) {
        this.controller = controller;
    }

    @Override
    public void run () {
        long keepAlivePulseTimeout = 3 * 1000;
        long countSoFarInMilliseconds = 0;
        while (!controller.threadKilled) {
            // The interval is 750 ms while the zone is active or its paired streaming is paused,
            // and 3000 ms otherwise; it is re-evaluated on every sleep.
            if (controller.playFiManager.isZoneStateActive(controller.zoneNumber) ||
                    controller.playFiManager.isPairedStreamingPaused(controller.zoneNumber)) {
                keepAlivePulseTimeout = 750;
            } else {
                keepAlivePulseTimeout = 3 * 1000;
            }

            try {
                Thread.sleep(250); // 250 milliseconds- 1/4 of a second
            } catch (InterruptedException e) {
                PlayFiLogger.logError("sdk.commandsenderreceiver", controller.zoneNumber + "CommandSSLSenderReceiverThread - Thread.sleep() failed");
            }

            countSoFarInMilliseconds += 250; // we took a 250 msec 'nap'...

            // Because the test is strictly greater, a pulse goes out after 1000 ms (four sleeps)
            // at 750 ms and after 3250 ms (thirteen sleeps) at 3000 ms.
            if (countSoFarInMilliseconds > keepAlivePulseTimeout) {

                if (controller.sslSocket != null && !controller.sslSocket.isClosed(controller.zoneNumber)) {
                    controller.sendCommand(CommandType.KEEP_ALIVE_PULSE_TO_GATEWAY, 0, null, new String[0]);
                }

                // The count resets even when the socket is closed and no pulse is sent.
                countSoFarInMilliseconds = 0;
            }
        }
    }
}
