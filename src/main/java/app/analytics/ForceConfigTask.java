/*
 * Asks the gateway's engine to force a config update and logs entry and exit. When no engine is
 * set yet, only the log lines are written.
 */
package app.analytics;

import android.util.Log;

import com.selvivik.eventlogger.Gateway;

/**
 * Trigger actual config update
 */
public class ForceConfigTask implements Runnable {
    public final Gateway gateway;

    public ForceConfigTask(Gateway gateway) {
        this.gateway = gateway;
    }

    public void run() {
        Log.i(Gateway.TAG, "forceConfig in Gateway- Runnable started");
        if (gateway.engine != null) {
            Log.i(Gateway.TAG, "forceConfig in Gateway- triggered app");
            gateway.engine.forceConfig(true);
        }
        Log.i(Gateway.TAG, "forceConfig in Gateway- Runnable exited");
    }
}
