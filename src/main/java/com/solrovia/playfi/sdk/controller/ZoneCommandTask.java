/*
 * Runnable that sends a named command with track details to the zone's controller. The command
 * string is resolved to a CommandType only when the task runs.
 */
package com.solrovia.playfi.sdk.controller;

/** Sends a command with the metadata of the playing track to the speaker of a zone. */
class ZoneCommandTask implements Runnable {
    private final PlayFiSingleton singleton;
    private final int zone;
    private final String[] parameters;
    private final String command;

    ZoneCommandTask(PlayFiSingleton singleton, int zone, String command, String objectId, String sourceOfObjectId,
            String title1, String albumArtUri, String title2, String album, String artist) {
        this.singleton = singleton;
        this.zone = zone;
        this.command = command;
        // The seven arguments are packed in a fixed order, object id first and artist last, and
        // the command receives them in that order.
        this.parameters = new String[] {objectId, sourceOfObjectId, title1, albumArtUri, title2, album, artist};
    }

    @Override
    public void run() {
        CommandSSLSenderReceiverThread controller = singleton.zoneControllers[zone];
        if (controller != null) {
            // CommandType.valueOf throws IllegalArgumentException when the text names no constant.
            controller.sendCommand(CommandType.valueOf(command), 0, null, parameters);
        }
    }
}
