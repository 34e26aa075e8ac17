/*
 * Checks the daily gate on the panel-app update check. A check made right after recording the
 * check time must report nothing. After that time is cleared, a check must report its outcome
 * asynchronously through IUpdateNotify. The listener appends each callback to results, so the
 * final equality check covers both calls.
 */
package com.bellatra.asc.aiot.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The panel app's update check: once a day; the app store is not reachable, so no update is found. */
@RunWith(RobolectricTestRunner.class)
public class PanelUpdateCheckTest {
    /**
     * Gets "none" for each no-update callback and the URL for each update callback, in arrival
     * order.
     */
    private final List<String> results = new ArrayList<>();
    private final CheckNewPanelApkTask.IUpdateNotify notify = new CheckNewPanelApkTask.IUpdateNotify() {
        @Override
        public void onNoUpdatesFound() {
            results.add("none");
        }

        @Override
        public void onUpdateAvailable(String url) {
            results.add(url);
        }
    };

    @Test
    public void checksOnceADayAndFindsNoUpdateWithoutTheStore() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Utils.updatePanelCheckTime(app);
        // The time was recorded just before, so this call must not report. The final check for
        // exactly one entry enforces that.
        Utils.checkforPanelUpdate(app, notify);

        Utils.clearLastPanelUpdateTime(app);
        Utils.checkforPanelUpdate(app, notify);
        // Polls up to 300 times, 10 ms apart (about 3 s), idling the main looper each round so
        // posted callbacks run. The loop stops once a result arrives.
        for (int i = 0; i < 300 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A further wait and idle would catch a late second callback, so the equality check also
        // rules out a duplicate report.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("none"), results);
    }
}
