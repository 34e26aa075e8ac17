/*
 * Builds a JSON command envelope with a command name, a version and a flat string-valued payload.
 * Call addCommand any number of times, then getJson to render everything added so far.
 */
package org.telvofen.tpvaiotsdk.sdk.api.commands;

import org.json.JSONObject;

public class CustomCommand {
    /**
     * Defaults to "1.0" when the constructor is given no version.
     */
    protected String mVersion = DEFAULT_VERSION;
    /**
     * Defaults to "Unknown" when the no-argument constructor is used.
     */
    protected String mCommand = DEFAULT_COMMAND;
    protected JSONObject mPayload = new JSONObject();
    private final static String DEFAULT_VERSION = "1.0";
    private final static String DEFAULT_COMMAND = "Unknown";

    public CustomCommand() {

    }

    public CustomCommand(String command, String version) {
        mVersion = version;
        mCommand = command;
    }

    public CustomCommand(String command) {
        mCommand=command;
    }

    /**
     * Any exception from put is swallowed, so a rejected pair is silently left out. Reusing a key
     * replaces its earlier value.
     */
    public void addCommand(String key, String value) {
        try {
            mPayload.put(key, value);
        } catch (Exception e) {
        }
    }

    public JSONObject getJson() {
        JSONObject jo = null;
        try {
            jo = new JSONObject();
            jo.put("command", mCommand);
            jo.put("version", mVersion);
            // The payload goes in as its string form, not as a nested object. For example, after
            // addCommand("code","5") the payload field holds the text {"code":"5"}.
            jo.put("payload", mPayload.toString());
        } catch (Exception e) {
            // Callers get null instead of an exception when building the envelope fails.
            return null;
        }
        return jo;
    }
}
