/*
 * Describes one key command (name, action, time), with type preset to "rc_key" and a new
 * correlation token for each instance.
 */
package org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.Data;

import java.util.UUID;

public class TaadCommand {
    String name;
    String action;
    String time;
    String type = "rc_key";
    String correlationToken;
    public TaadCommand(String name, String action, String time) {
        this.name = name;
        this.action = action;
        this.time = time;
        // The token is a 36-character random UUID followed directly by the current epoch
        // milliseconds.
        correlationToken = UUID.randomUUID().toString()+String.valueOf(System.currentTimeMillis());
    }
}
