/*
 * Moves devices between multiroom sessions on one gateway. Every id in disconnectIds is
 * disconnected first, then every id in connectIds is connected, each through a blocking native
 * negotiation. Each device produces one success or failure state code, sent to the singleton with
 * that device id, so listeners get one event per id in list order.
 */
package com.solrovia.playfi.sdk.controller;

import java.util.Iterator;
import java.util.List;

/**
 * Runnable used when playing multi zone. This disconnects the provided disconnectIds and connects the provided connectIds.
 */
class MultiroomConnectDisconnectTask implements Runnable {
    final String gatewayId;

    /**
     * Raw lists that run reads as Strings; any element that is not a String makes the iterator
     * cast fail.
     */
    final List disconnectIds;
    final List connectIds;

    final PlayFiSingleton controller;

    MultiroomConnectDisconnectTask(final PlayFiSingleton controller, final List disconnectIds, final String gatewayId, final List connectIds) {
        this.controller     = controller;
        this.disconnectIds  = disconnectIds;
        this.gatewayId      = gatewayId;
        this.connectIds     = connectIds;
    }

    @Override
    public void run() {

        SSLSocketJNI myJNI = new SSLSocketJNI();
        boolean disconnectSuccess;
        boolean connectSuccess;
        PlayFiStateCode stateCodeToSendOut;

        Iterator<String> iter = disconnectIds.iterator();

        // A failure for one device does not stop the loop, and the remaining ids are still tried.
        while (iter.hasNext()) {
            final String deviceId = iter.next();

            disconnectSuccess = myJNI.headFiDisconnectRequestNegotiation(gatewayId, deviceId, controller.getNegotiationContext(), 20);
            if (disconnectSuccess) {
                stateCodeToSendOut = PlayFiStateCode.STATE_TV_MULTIROOM_DISCONNECT_SUCCEED;
            }
            else {
                stateCodeToSendOut = PlayFiStateCode.STATE_TV_MULTIROOM_DISCONNECT_FAILED;
            }

            controller.notifyStateCode(stateCodeToSendOut, deviceId);
        }

        // Connects begin only after all disconnects have returned.
        iter = connectIds.iterator();

        while (iter.hasNext()) {
            final String deviceId = iter.next();

            connectSuccess = myJNI.headFiConnectRequestNegotiation(gatewayId, deviceId, "", controller.getNegotiationContext(), 20);
            if (connectSuccess) {
                stateCodeToSendOut = PlayFiStateCode.STATE_TV_MULTIROOM_CONNECT_SUCCEED;
            }
            else {
                stateCodeToSendOut = PlayFiStateCode.STATE_TV_MULTIROOM_CONNECT_FAILED;
            }

            controller.notifyStateCode(stateCodeToSendOut, deviceId);
        }
    }
}
