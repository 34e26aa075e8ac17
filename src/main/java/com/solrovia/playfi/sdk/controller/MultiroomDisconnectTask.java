/*
 * Disconnects each listed device from one gateway's multiroom session in list order, with one
 * blocking native negotiation per id. Each outcome is reported to the singleton as a success or
 * failure state code keyed by the device id.
 */
package com.solrovia.playfi.sdk.controller;

import java.util.Iterator;
import java.util.List;

/**
 * Runnable used when playing multi zone. This disconnects the provided deviceIds.
 */
class MultiroomDisconnectTask implements Runnable {
    final String gatewayId;

    /**
     * Raw list that run reads as Strings; an empty list makes no calls and sends no state codes.
     */
    final List deviceIds;

    final PlayFiSingleton controller;

    MultiroomDisconnectTask(final PlayFiSingleton controller,final List deviceIds,final String gatewayId)
    {
        this.controller = controller;
        this.deviceIds  = deviceIds;
        this.gatewayId  = gatewayId;
    }

    @Override
    public void run() {

        SSLSocketJNI myJNI = new SSLSocketJNI();
        boolean disconnectSuccess;
        PlayFiStateCode stateCodeToSendOut;

        Iterator<String> iter = deviceIds.iterator();

        while (iter.hasNext()) {
            final String deviceId = iter.next();

            disconnectSuccess = myJNI.headFiDisconnectRequestNegotiation(gatewayId, deviceId, controller.getNegotiationContext(), 20);
            if (disconnectSuccess) {
                stateCodeToSendOut = PlayFiStateCode.STATE_TV_MULTIROOM_DISCONNECT_SUCCEED;
            }
            else {
                stateCodeToSendOut = PlayFiStateCode.STATE_TV_MULTIROOM_DISCONNECT_FAILED;
            }

            // A code is sent per device, so a failed disconnect does not halt the rest.
            controller.notifyStateCode(stateCodeToSendOut, deviceId);
        }
    }
}
