package com.solrovia.playfi.sdk.controller;

/** Sends a command named by its identifier to the speaker a zone is paired with. */
class AsyncCommandThread implements Runnable {
    private final PlayFiSingleton singleton;
    private final int zone;
    private final String identifier;

    AsyncCommandThread(PlayFiSingleton singleton, int zone, String identifier) {
        this.singleton = singleton;
        this.zone = zone;
        this.identifier = identifier;
    }

    @Override
    public void run() {
        CommandSSLSenderReceiverThread controller = singleton.zoneControllers[zone];
        if (controller != null) {
            controller.sendCommand(CommandType.valueOf(identifier), 0, null, new String[0]);
        }
    }
}
