/*
 * Asks the native layer to close a remote session on one device, then reports success or failure
 * to the singleton as a state code.
 */
package com.solrovia.playfi.sdk.controller;

/**
 * Runnable used to close a remote session on a specific device.
 */
class RemoteCloseTask implements Runnable {
    final String deviceId;
    final String deviceName;

    final PlayFiSingleton controller;

    RemoteCloseTask(final PlayFiSingleton controller, final String deviceId, final String deviceName) {
        this.deviceId       = deviceId;
        this.deviceName     = deviceName;
        this.controller     = controller;
    }

    @Override
    public void run() {
        SSLSocketJNI myJNI  = new SSLSocketJNI();
        // Blocks until the native negotiation returns a result.
        boolean success     = myJNI.negotiateRemoteCloseCancel(deviceId, DeviceInfoUtils.getManufacturer(), DeviceInfoUtils.getModel(), "", "", controller.getNegotiationContext(), 20);

        PlayFiStateCode stateCodeToSendOut;
        if (success) {
            stateCodeToSendOut = PlayFiStateCode.STATE_REMOTE_CLOSE_SUCCEED;
        }
        else {
            stateCodeToSendOut = PlayFiStateCode.STATE_REMOTE_CLOSE_FAILED;
        }

        // Tagged with the device name rather than the id used for the negotiation.
        controller.notifyStateCode(stateCodeToSendOut, deviceName);
    }
}
