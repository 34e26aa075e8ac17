/*
 * Runnable that converts the level strings to integers through the singleton, then sends all
 * device ids and levels to the server address in one batch native volume negotiation.
 */
package com.solrovia.playfi.sdk.controller;

import java.util.List;

/** Sends one volume level to each listed device in a single request. */
class VolumeListTask implements Runnable {
    private final PlayFiSingleton singleton;
    private final String serverAddress;
    private final List<String> deviceIds;
    private final List<String> levels;

    VolumeListTask(PlayFiSingleton singleton, String serverAddress, List<String> deviceIds, List<String> levels) {
        this.singleton = singleton;
        this.serverAddress = serverAddress;
        this.deviceIds = deviceIds;
        this.levels = levels;
    }

    @Override
    public void run() {
        // Levels are matched to ids by position, so the two lists must have the same length and
        // order.
        Integer[] values = new Integer[levels.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = singleton.convertStringToInt(levels.get(i));
        }
        new SSLSocketJNI().batchRemoteVolumeNegotiation(serverAddress, deviceIds.toArray(new String[0]), values,
                singleton.getNegotiationContext(), 20);
    }
}
