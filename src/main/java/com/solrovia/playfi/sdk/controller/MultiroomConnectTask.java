/*
 * Runnable that connects devices to a TV source one at a time. For each id it runs a blocking
 * native connect negotiation against the source address and input, then reports success or failure
 * for that id as a state code.
 */
package com.solrovia.playfi.sdk.controller;

import java.util.List;

/** Connects each listed device to the TV source of a primary device. */
class MultiroomConnectTask implements Runnable {
    private final PlayFiSingleton singleton;
    private final List<String> deviceIds;
    private final String sourceAddress;
    private final String input;

    MultiroomConnectTask(PlayFiSingleton singleton, List<String> deviceIds, String sourceAddress, String input) {
        this.singleton = singleton;
        this.deviceIds = deviceIds;
        this.sourceAddress = sourceAddress;
        this.input = input;
    }

    @Override
    public void run() {
        SSLSocketJNI jni = new SSLSocketJNI();
        for (String deviceId : deviceIds) {
            // A failed connect does not stop the loop, so later devices are still tried.
            boolean done = jni.headFiConnectRequestNegotiation(sourceAddress, deviceId, input, singleton.getNegotiationContext(), 20);
            singleton.notifyStateCode(done ? PlayFiStateCode.STATE_TV_MULTIROOM_CONNECT_SUCCEED : PlayFiStateCode.STATE_TV_MULTIROOM_CONNECT_FAILED, deviceId);
        }
    }
}
