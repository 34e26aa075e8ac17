/*
 * Hands a JSON payload to the gateway's engine for logging. The engine must already be set, since
 * it is used without a check.
 */
package app.analytics;

import com.selvivik.eventlogger.Gateway;

import org.json.JSONObject;

/**
 * Pass JSON data on to the engine
 */
public class JsonDispatchTask implements Runnable {
    public final Gateway gateway;
    public final JSONObject payload;

    public JsonDispatchTask(Gateway gateway, JSONObject payload) {
        this.gateway = gateway;
        this.payload = payload;
    }

    public void run() {
        gateway.engine.logEvent(payload);
    }
}
