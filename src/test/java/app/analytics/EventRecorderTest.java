/*
 * Robolectric tests for the event recorder engine. Before each test, every engine singleton is
 * cleared and a new EventRecorder is built on the test application, so each test opens its own
 * stores. Tests install a config directly through the config loader's inner Config class, log JSON
 * events, and read the Events table back as "type=original-event-type" strings. They cover
 * filtering and type mapping, batch upload to a local HTTP server that answers like a Firehose
 * endpoint, scheduling of the config refresh, and cleanup of the Files table.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.SystemClock;
import android.util.Base64;

import app.config.ConfigManager;
import app.data.GeoLocation;
import app.events.store.EventDatabase;
import app.runtime.crypto.AwsUploader;
import app.runtime.crypto.UploaderHolder;

import com.selvivik.eventlogger.UploadService;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventRecorderTest {
    private EventRecorder recorder;

    /** Drops the process-wide engine singletons, so that the next engine opens this test's files. */
    public static void resetEngine() {
        // Each of these is a static field that a later constructor would otherwise reuse, so all
        // eight are nulled before the next engine is created.
        EventRecorder.instance = null;
        EventDatabase.instance = null;
        ConfigManager.instance = null;
        TimeSourceManager.instance = null;
        AwsUploader.instance = null;
        UploaderHolder.instance = null;
        GeoLocation.instance = null;
        UploadService.alarmManager = null;
    }

    @Before
    public void createEngine() throws Exception {
        resetEngine();
        recorder = new EventRecorder(RuntimeEnvironment.getApplication());
        // Polls every 10 ms for up to 5000 ms until the recorder sets loggingEnvProd. If the flag
        // never turns true, the setup goes on after the deadline without failing here.
        long end = SystemClock.uptimeMillis() + 5000;
        while (!recorder.loggingEnvProd && SystemClock.uptimeMillis() < end) Thread.sleep(10);
    }

    private void useConfig(String json) throws Exception {
        // The config is put straight on the recorder, without any loading or refresh step, so each
        // test chooses its own filter, mapping and upload settings.
        recorder.config = recorder.configLoader.new Config(new JSONObject(json));
    }

    /** Type and original-event-type of the stored events, less the start event. */
    private List<String> storedEvents() throws Exception {
        List<String> events = new ArrayList<>();
        // Ordering by rowid gives insertion order. The data column is a JSON blob, and getInt
        // throws if it lacks "original-event-type", which fails the test.
        try (Cursor cursor = recorder.database.getDatabase().rawQuery(
                "SELECT type, data FROM Events WHERE type != ? ORDER BY rowid", new String[]{"smarthome.cul.start"})) {
            while (cursor.moveToNext()) {
                events.add(cursor.getString(0) + "=" + new JSONObject(new String(cursor.getBlob(1))).getInt("original-event-type"));
            }
        }
        return events;
    }

    @Test
    public void storesWhatTheConfigFilterLetsThroughUnderTheMappedType() throws Exception {
        // With no config at all, a logged event is not stored.
        recorder.config = null;
        recorder.logEvent(new JSONObject("{\"event-type\":\"smarthome.devices\"}"));
        assertEquals(new ArrayList<>(), storedEvents());

        // Include needs original-event-type above 0, and exclude drops event types that match the
        // regex smarthome\.scen.* (the Java escaping leaves a literal dot). Event type 40 is
        // mapped to smarthome.control.
        useConfig("{\"version\":\"1.0\",\"event_mapping\":{\"smarthome.control\":40},\"event-filter\":{"
                + "\"include\":[{\"original-event-type\":{\"$>\":0}}],"
                + "\"exclude\":[{\"event-type\":{\"$regex\":\"smarthome\\\\.scen.*\"}}]}}");
        recorder.logEvent(new JSONObject("{\"event-type\":\"smarthome.scenes\"}"));
        recorder.logEvent(new JSONObject("{\"event-type\":\"vendor.unknown\"}"));
        recorder.logEvent(new JSONObject("{\"event-type\":\"unknown.40\",\"data\":{}}"));
        recorder.logEvent(new JSONObject("{\"event-type\":\"smarthome.devices\"}"));
        // Of the four events, scenes is excluded and vendor.unknown is not kept. The event sent as
        // unknown.40 is stored under the mapped type smarthome.control, and devices is stored with
        // original type 2.
        assertEquals(java.util.Arrays.asList("smarthome.control=40", "smarthome.devices=2"), storedEvents());
    }

    @Test
    public void anExcludeRangeRuleKeepsAnEventThatLacksItsField() throws Exception {
        // The only rule excludes events whose data.level is above 3. There is no include list
        // here.
        useConfig("{\"version\":\"1.0\",\"event-filter\":{\"exclude\":[{\"data\":{\"level\":{\"$>\":3}}}]}}");
        recorder.logEvent(new JSONObject("{\"event-type\":\"smarthome.devices\",\"data\":{}}"));
        recorder.logEvent(new JSONObject("{\"event-type\":\"smarthome.scenes\",\"data\":{\"level\":5}}"));
        // The event without a level is kept, and the one with level 5 is dropped.
        assertEquals(java.util.Arrays.asList("smarthome.devices=2"), storedEvents());
    }

    @Test
    public void uploadsEventsToTheStreamAndKeepsThemWhenItRefuses() throws Exception {
        List<String> bodies = new ArrayList<>();
        int[] failed = {1};
        // Port 0 lets the system pick a free loopback port. Every request's X-Amz-Target header
        // and body are recorded in order.
        HttpServer firehose = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        firehose.createContext("/", ex -> {
            String target = ex.getRequestHeaders().getFirst("X-Amz-Target");
            bodies.add(target + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // The reply's FailedPutCount is read from failed[0], so the test can switch the server
            // from refusing the batch to accepting it.
            byte[] reply = ("{\"FailedPutCount\":" + failed[0] + "}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, reply.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply);
            }
        });
        firehose.start();
        try {
            useConfig("{\"version\":\"1.0\",\"event-filter\":{},\"upload_events\":{\"min-size\":0},"
                    + "\"firehose_endpoint\":\"http://127.0.0.1:" + firehose.getAddress().getPort() + "\","
                    + "\"firehose_stream\":\"events\",\"credentials\":{\"AccessKeyId\":\"id\",\"SecretAccessKey\":\"key\"}}");
            recorder.logEvent(new JSONObject("{\"event-type\":\"smarthome.devices\",\"data\":{\"vendor\":\"acme\"}}"));
            // Gives the recorder a current web time before any upload is attempted.
            recorder.updateWebTime(System.currentTimeMillis());

            // With FailedPutCount 1, uploadEvents reports false and the event stays stored.
            assertFalse(recorder.uploadEvents());
            assertEquals(1, storedEvents().size());

            failed[0] = 0;
            // Clears the time of the last attempt, as if no upload had been tried, before the
            // second call.
            recorder.lastUploadAttempt = 0;
            assertTrue(recorder.uploadEvents());
            assertEquals(0, storedEvents().size());
        } finally {
            firehose.stop(0);
        }
        // Request 1 is the second, accepted batch. Its header and JSON body are split at the first
        // space.
        String[] request = bodies.get(1).split(" ", 2);
        assertEquals("Firehose_20150804.PutRecordBatch", request[0]);
        JSONObject batch = new JSONObject(request[1]);
        assertEquals("events", batch.getString("DeliveryStreamName"));
        JSONArray records = batch.getJSONArray("Records");
        List<String> vendors = new ArrayList<>();
        for (int i = 0; i < records.length(); i++) {
            // Each record's Data is Base64 (flag 0 is Base64.DEFAULT) of an event's JSON, whose
            // data object should hold the vendor that was logged.
            String record = new String(Base64.decode(records.getJSONObject(i).getString("Data"), 0));
            vendors.add(new JSONObject(record).getJSONObject("data").optString("vendor"));
        }
        assertTrue(vendors.toString(), vendors.contains("acme"));
    }

    @Test
    public void configRefreshRunsToItsNetworkCallAndTriesAgainInTenMinutes() throws Exception {
        // UploadService takes the recorder from this static field, so the test's own instance must
        // be placed there first.
        EventRecorder.instance = recorder;
        UploadService.init(RuntimeEnvironment.getApplication());
        UploadService service = Robolectric.buildService(UploadService.class, UploadService.refreshConfigIntent)
                .create().startCommand(0, 1).get();
        // Runs the work the start command queued on the service's events handler, which includes
        // the config fetch.
        shadowOf(service.eventsHandler.getLooper()).idle();

        // The fetch fails with an IO exception that is logged under this tag, and no encrypted
        // config data gets stored.
        assertTrue(ShadowLog.getLogsForTag("a.a.a.i.c").stream().anyMatch(l -> l.msg.startsWith("IO Exception")));
        assertFalse(recorder.configLoader.storedConfig.has("Conf-EncData"));

        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm next = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(UploadService.refreshConfigPendingIntent, next.operation);
        // The next alarm is the refresh intent, set 10 × 60 × 1000 = 600000 ms after the current
        // elapsed realtime.
        assertEquals(10 * 60 * 1000L, next.getTriggerAtMs() - SystemClock.elapsedRealtime());
    }

    @Test
    public void aFreshConfigWithoutServiceDataIsFetchedAgain() throws Exception {
        recorder.updateWebTime(System.currentTimeMillis());
        ConfigManager loader = recorder.configLoader;
        loader.config = loader.new Config(new JSONObject("{\"version\":\"2.0\"}"));
        // The stored UTC-Time is set to now, so the config's age cannot be why shouldRefresh
        // answers true. The refresh follows from the version 2.0 config that has no service data.
        loader.storedConfig.put("UTC-Time", System.currentTimeMillis());
        assertTrue(loader.shouldRefresh());
    }

    @Test
    public void dropsFilesItCannotReadAndKeepsFailedUploadsForRetry() throws Exception {
        useConfig("{\"version\":\"1.0\",\"event-filter\":{},\"s3_bucket\":\"logs\"}");
        File readable = new File(RuntimeEnvironment.getApplication().getFilesDir(), "log.zip");
        assertTrue(readable.createNewFile());
        // Two pending file rows with status, retries and lastfail all 0. "gone" points at a path
        // that does not exist, and "kept" points at the empty file created above.
        for (String[] row : new String[][]{{"gone", "file:///nowhere/log.zip"}, {"kept", "file://" + readable}}) {
            ContentValues values = new ContentValues();
            values.put("id", row[0]);
            values.put("url", row[1]);
            values.put("status", 0);
            values.put("retries", 0);
            values.put("lastfail", 0);
            recorder.database.getDatabase().insert("Files", null, values);
        }
        EventRecorder.instance = recorder;
        UploadService service = Robolectric.buildService(UploadService.class).create().get();
        recorder.updateWebTime(System.currentTimeMillis());

        // Afterwards only "kept" remains, with retries 1. The unreadable row is deleted, and the
        // readable file's upload does not succeed here, so its failure is counted.
        UploadService.doUploadFiles(service);

        try (Cursor cursor = recorder.database.getDatabase().rawQuery("SELECT id, retries FROM Files", null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("kept", cursor.getString(0));
            assertEquals(1, cursor.getInt(1));
            assertFalse(cursor.moveToNext());
        }
    }
}
