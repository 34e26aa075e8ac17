/*
 * Starts the event logger when the received broadcast matches the expected boot action. The
 * phase-two boot action is expected by default. The locked-boot-completed action is expected
 * instead only when the dashboard package is absent and startup is not delayed. On a match, the
 * start intent goes to the logger package.
 */
package app.analytics;

import android.content.Context;
import android.content.Intent;

import com.selvivik.eventlogger.Gateway;
import com.selvivik.eventlogger.util.InfoExtractor;

/**
 * Start GEL when the expected boot completed intent is received
 */
public class BootActionTask implements Runnable {
    public final Gateway gateway;
    public final Intent intent;

    public BootActionTask(Gateway gateway, Intent intent) {
        this.gateway = gateway;
        this.intent = intent;
    }

    public void run() {
        Context cx = gateway.engine.appContext;
        String expectedAction = "org.telvofen.tv.intent.BOOT_COMPLETED_PHASE_2";
        if (!InfoExtractor.isPackageInstalled(cx, "org.telvofen.defaultdashboard") && !InfoExtractor.isDelayedStartup()) {
            expectedAction = "android.intent.action.LOCKED_BOOT_COMPLETED"; // no dashboard and no delayed startup
        }
        // Any other action, including the one not chosen above, does nothing.
        if (intent.getAction().equals(expectedAction)) {
            Gateway.sendToPackage(cx, "org.telvofen.gel", new Intent("org.telvofen.tv.intent.action.DAC_START_GEL"));
        }
    }
}
