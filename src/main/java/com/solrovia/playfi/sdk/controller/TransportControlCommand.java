/*
 * Gives each transport command a numeric string code from "0" to "11". fromValue looks a command
 * up by its code, ignoring case, and returns null for an unknown or null code.
 */
package com.solrovia.playfi.sdk.controller;

@Deprecated
enum TransportControlCommand {

    TRANSPORT_CONTROL_SHUFFLE_ON("0"),
    TRANSPORT_CONTROL_SHUFFLE_OFF("1"),
    TRANSPORT_CONTROL_REPEAT_ON("2"),
    TRANSPORT_CONTROL_REPEAT_OFF("3"),
    TRANSPORT_CONTROL_PREVIOUS_REQUEST("4"),
    TRANSPORT_CONTROL_NEXT_REQUEST("5"),
    TRANSPORT_CONTROL_PLAY_REQUEST("6"),
    TRANSPORT_CONTROL_PAUSE_REQUEST("7"),
    TRANSPORT_CONTROL_SHUFFLE_TOGGLE_REQUEST("8"),
    TRANSPORT_CONTROL_REPEAT_TOGGLE_REQUEST("9"),
    TRANSPORT_CONTROL_REPEAT_ONE("10"),
    TRANSPORT_CONTROL_REPEAT_ALL("11");

    private String value;

    TransportControlCommand(String value) {
        this.value = value;
    }

    /**
     * Scans the constants in declaration order; each code is unique, so at most one constant can
     * match.
     */
    public static TransportControlCommand fromValue(String value) {
        for (TransportControlCommand currentTransportControlCommand : values()) {
            if (currentTransportControlCommand.getValue().equalsIgnoreCase(value)) {
                return currentTransportControlCommand;
            }
        }
        return null;
    }

    String getValue() {
        return value;
    }
}
