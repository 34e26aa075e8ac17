/*
 * Stops audio redistribution through the native socket layer and reports the outcome as a state
 * code tagged with the device's id. The native call and the notification both run under the
 * singleton's lock, so they are serialized with other code that synchronizes on that object.
 */
package com.solrovia.playfi.sdk.controller;

class StopRedistributionRunnable implements Runnable {
    private final String sendingAudioToDeviceId;
    private final PlayFiSingleton playFiSingleton;
    private final PlayFiDevice playFiDevice;

    StopRedistributionRunnable(PlayFiSingleton instance, String sessionToken, PlayFiDevice playFiDevice) {
        playFiSingleton = instance;
        sendingAudioToDeviceId = sessionToken;
        this.playFiDevice = playFiDevice;
    }

    @Override
    public void run() {
        synchronized(playFiSingleton) {
            final boolean successful = new SSLSocketJNI().stopAudioRedistributionNegotiation(
                sendingAudioToDeviceId,
                playFiSingleton.isQosEnabled()
            );
            PlayFiLogger.logDebug("sdk", "Stop Audio Redistribution [" + successful + "]");

            // Both outcomes are reported, so listeners hear back after every stop attempt.
            if(successful) {
                playFiSingleton.notifyStateCode(PlayFiStateCode.STATE_REDISTRIBUTION_STOP_SUCCEED, playFiDevice.getId());
            } else {
                playFiSingleton.notifyStateCode(PlayFiStateCode.STATE_REDISTRIBUTION_STOP_FAILED, playFiDevice.getId());
            }
        }
    }
}
