package com.solrovia.playfi.sdk.controller;

/** Sends a command with one argument to the speaker of a zone. */
class DeviceCommandTask implements Runnable {
    private final PlayFiSingleton singleton;
    private final int zone;
    private final String command;
    private final int argument;

    DeviceCommandTask(PlayFiSingleton singleton, int zone, String command, int argument) {
        this.singleton = singleton;
        this.zone = zone;
        this.command = command;
        this.argument = argument;
    }

    @Override
    public void run() {
        CommandSSLSenderReceiverThread controller = singleton.zoneControllers[zone];
        if (controller != null) {
            controller.sendCommand(CommandType.VOLUME_CHANGE_REQUEST, 0, null, command, String.valueOf(argument));
        }
    }
}
