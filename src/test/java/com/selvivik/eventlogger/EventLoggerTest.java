/*
 * Checks that events logged through EventLogger reach the recorder's SQLite store, and that the
 * app configuration the logger exposes depends on what the loaded config contains. Each test
 * resets the shared recorder engine, binds a new logger and runs the main looper so the readiness
 * callback has fired. storedEvent polls the Events table for the newest row of a type, because
 * storing happens off the test thread, and decodes that row's data blob as JSON.
 */
package com.selvivik.eventlogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;

import app.analytics.EventRecorder;
import app.analytics.EventRecorderTest;

import com.selvivik.eventlogger.aidl.AppConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventLoggerTest {

    private EventLogger logger;
    /**
     * Set only by the callback handed to the logger, and checked together with isReady.
     */
    private boolean ready;

    @Before
    public void bindGateway() {
        EventRecorderTest.resetEngine();
        logger = new EventLogger(RuntimeEnvironment.getApplication(), () -> ready = true);
        // Runs the tasks queued on the main looper, so a readiness callback posted there has run
        // before a test checks ready.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stored data of the latest event of the type, waiting up to 10 s for it. */
    private static JSONObject storedEvent(String type) throws Exception {
        long end = SystemClock.uptimeMillis() + 10000;
        while (SystemClock.uptimeMillis() < end) {
            // Stays null until the engine exists, so the loop keeps polling rather than failing
            // early.
            EventRecorder recorder = EventRecorder.instance;
            if (recorder != null) {
                // Sorting by rowid descending makes the later of two events of the same type the
                // one returned.
                try (Cursor cursor = recorder.database.getDatabase().rawQuery(
                        "SELECT data FROM Events WHERE type=? ORDER BY rowid DESC LIMIT 1", new String[]{type})) {
                    if (cursor.moveToFirst()) return new JSONObject(new String(cursor.getBlob(0)));
                }
            }
            // Polls every 20 ms; with the 10 s deadline that is roughly 500 tries before null is
            // returned.
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void loggedEventIsStoredByTheGateway() throws Exception {
        assertTrue(ready && logger.isReady());

        logger.log(new EventLogger.SmartHomeControl("light", "switch_led",
                EventLogger.SmartHomeControl.Result.FAILURE.ordinal(),
                EventLogger.SmartHomeControl.ContorlSource.MOBILE.ordinal(),
                EventLogger.SmartHomeControl.DevicePanel.TPV.ordinal()));
        JSONObject stored = storedEvent("smarthome.control");
        assertEquals("switch_led", stored.getJSONObject("data").getString("action"));
        // FAILURE's ordinal is stored as the number 1, so the enum travels as its ordinal.
        assertEquals(1, stored.getJSONObject("data").getInt("result"));
        assertEquals(4, stored.getInt("original-event-type"));
    }

    @Test
    public void appConfigComesOnlyFromAConfigWithCredentialsAndTopics() throws Exception {
        // Waiting for this event also ensures EventRecorder.instance is set, which the config
        // steps below dereference.
        assertNotNull(storedEvent("smarthome.cul.start"));
        assertNull(logger.getAppConfig());

        JSONObject credentials = new JSONObject();
        for (String key : new String[]{AppConfig.APP_KEY, AppConfig.APP_SECRET, AppConfig.CLOUD_KEY, AppConfig.CLOUD_SECRET,
                AppConfig.WECHAT_KEY, AppConfig.QQ_KEY, AppConfig.BAIDU_KEY, AppConfig.UMENG_KEY, AppConfig.UMENG_SECRET,
                AppConfig.IFLY_KEY}) {
            credentials.put(key, key + "-value");
        }
        JSONObject conf = new JSONObject("{\"version\":\"1.0\",\"cx\":{\"to\":{\"p\":1,\"a\":2},\"td\":{\"u\":3}}}")
                .put("app_credentials", credentials);
        EventRecorder engine = EventRecorder.instance;
        // Assigning a new Config to the engine swaps the configuration; this first one lacks the
        // "ls" object and the "a" entry under "td", and yields no AppConfig.
        engine.config = engine.configLoader.new Config(conf);
        assertNull(logger.getAppConfig());

        conf.getJSONObject("cx").put("td", new JSONObject("{\"u\":3,\"a\":4}")).put("ls", new JSONObject("{\"k\":5,\"t\":6}"));
        engine.config = engine.configLoader.new Config(conf);
        AppConfig config = logger.getAppConfig();
        // Each credential was stored as its key plus "-value", so this reads back the APP_KEY
        // constant, "app_key_v3", with that suffix.
        assertEquals("app_key_v3-value", config.getAppKey());
        assertEquals("cloud_secret-value", config.getCloudSecret());
    }
}
