package com.selvivik.eventlogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;

import app.analytics.EventRecorder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventLoggerTest {

    /** The stored data of the latest event of the type, waiting up to 10 s for it. */
    private static JSONObject storedEvent(String type) throws Exception {
        long end = SystemClock.uptimeMillis() + 10000;
        while (SystemClock.uptimeMillis() < end) {
            EventRecorder recorder = EventRecorder.instance;
            if (recorder != null) {
                try (Cursor cursor = recorder.database.getDatabase().rawQuery(
                        "SELECT data FROM Events WHERE type=? ORDER BY rowid DESC LIMIT 1", new String[]{type})) {
                    if (cursor.moveToFirst()) return new JSONObject(new String(cursor.getBlob(0)));
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void loggedEventIsStoredByTheGateway() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        boolean[] ready = {false};
        EventLogger logger = new EventLogger(app, () -> ready[0] = true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ready[0] && logger.isReady());

        logger.log(new EventLogger.SmartHomeControl("light", "switch_led",
                EventLogger.SmartHomeControl.Result.FAILURE.ordinal(),
                EventLogger.SmartHomeControl.ContorlSource.MOBILE.ordinal(),
                EventLogger.SmartHomeControl.DevicePanel.TPV.ordinal()));
        JSONObject stored = storedEvent("smarthome.control");
        assertEquals("switch_led", stored.getJSONObject("data").getString("action"));
        assertEquals(1, stored.getJSONObject("data").getInt("result"));
        assertEquals(4, stored.getInt("original-event-type"));
        // the config that the app start waits for holds no credentials until the config server answers
        assertNull(logger.getAppConfig());
    }
}
