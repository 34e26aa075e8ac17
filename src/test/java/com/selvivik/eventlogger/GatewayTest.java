/*
 * Runs the Gateway service through Robolectric's service controller and checks the broadcasts it
 * sends in answer to two start commands, issued in order on one service instance. A config request
 * naming a package gets back a broadcast aimed at that package, carrying a content URI for the
 * shared config file. A locked-boot-completed start then sends a broadcast to another package.
 * sent polls the application's recorded broadcasts for up to 10 s rather than checking right after
 * startCommand.
 */
package com.selvivik.eventlogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;

import app.analytics.EventRecorderTest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GatewayTest {

    /** The broadcast of the action, waiting up to 10 s for the gateway's worker to send it. */
    private static Intent sent(String action) throws Exception {
        long end = SystemClock.uptimeMillis() + 10000;
        while (SystemClock.uptimeMillis() < end) {
            // Holds every broadcast sent so far, so the first one with the action wins, even one
            // sent by an earlier command.
            List<Intent> intents = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            for (Intent intent : intents) {
                if (action.equals(intent.getAction())) return intent;
            }
            Thread.sleep(20);
        }
        // Failing here names the missing action instead of handing a null to the caller.
        throw new AssertionError("no " + action);
    }

    @Test
    public void sharesTheConfigFileWithTheAskingPackageAndStartsTheLoggerAtBoot() throws Exception {
        EventRecorderTest.resetEngine();
        // create() runs only onCreate; each startCommand below passes its own start id, 1 and then
        // 2.
        ServiceController<Gateway> controller = Robolectric.buildService(Gateway.class).create();

        controller.withIntent(new Intent(Gateway.ACTION_REQUEST_CONFIG).putExtra("packageName", "org.example.tv"))
                .startCommand(0, 1);
        Intent config = sent("org.telvofen.tv.intent.action.DAC_RETURN_CONFIG");
        assertEquals("org.example.tv", config.getPackage());
        assertEquals("content://com.selvivik.eventlogger.dacfileprovider/config/app.config.ConfigManager.config.json",
                config.getData().toString());

        controller.withIntent(new Intent(Intent.ACTION_LOCKED_BOOT_COMPLETED)).startCommand(0, 2);
        assertEquals("org.telvofen.gel", sent("org.telvofen.tv.intent.action.DAC_START_GEL").getPackage());
        // the boot task ran after the config task on the same worker
        assertTrue(controller.get().registeredActions.contains("org.example.tv"));
    }
}
