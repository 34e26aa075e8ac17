/*
 * Sends a rear channel connect request carrying two devices' ids, addresses and names through the
 * command thread of the rear channel zone, if that zone has one.
 */
package com.solrovia.playfi.sdk.controller;

/**
 * Runnable responsible for making a rear channel connect request.
 */
class RearChannelConnectTask implements Runnable {
    final String firstId;
    final String secondId;
    final String firstAddress;
    final String secondAddress;
    final String firstName;
    final String secondName;

    final PlayFiSingleton singleton;

    RearChannelConnectTask(final PlayFiSingleton singleton, final String firstId, final String secondId, final String firstAddress, final String secondAddress, final String firstName, final String secondName) {
        this.singleton = singleton;
        this.firstId = firstId;
        this.secondId = secondId;
        this.firstAddress = firstAddress;
        this.secondAddress = secondAddress;
        this.firstName = firstName;
        this.secondName = secondName;
    }

    @Override
    public void run() {
        final int index = singleton.getZoneNumber(PlayFiActivityConstants.PlayFiZoneEnum.REAR_CHANNEL_ZONE);
        // The slot is checked and used under the singleton's monitor. CommandSenderTerminateTask
        // clears slots under the same monitor, so it cannot null the slot between the check and
        // sendCommand.
        synchronized (singleton) {
            // If the slot is empty, nothing is sent.
            if (singleton.zoneControllers[index] != null) {
                singleton.zoneControllers[index].sendCommand(CommandType.REAR_CHANNEL_CONNECT_REQUEST, 0, null, firstId, secondId, firstAddress, secondAddress, firstName, secondName);
            }
        }
    }
}
