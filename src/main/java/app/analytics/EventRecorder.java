/*
 * Collects analytics events as JSON, stores them in a SQLite event database, and uploads them in
 * batches once config, network, a web time source and the logging environment allow. The
 * constructor wires together the database, time-source manager, uploader, JSON file cache and
 * config manager. It also restores the saved location, token and session id, and posts startup
 * tasks to a handler on a private background thread. Events enter through logEvent, often via
 * EventPoster on that handler, and are type-mapped, filtered and inserted while a cached total
 * size decides when uploads are triggered. uploadEvents reads the first session's events under the
 * database lock, converts their times with fillUtcTime, and deletes them only after a successful
 * flush; syncTime supplies the best UTC offset and refreshes geolocation at most weekly.
 */
package app.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Log;

import com.selvivik.eventlogger.UploadService;
import com.selvivik.eventlogger.util.InfoExtractor;

import app.config.ConfigBase;
import app.config.ConfigChangedListener;
import app.config.ConfigManager;
import app.data.GeoLocation;
import app.data.JsonFileCache;
import app.data.JsonFilter;
import app.data.Timestamp;
import app.events.store.EventDatabase;
import app.runtime.crypto.AwsUploader;
import app.runtime.crypto.UploaderHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tasks posted to handler run one after another on workerThread, but logEvent, uploadEvents and
 * syncTime are public and can also be called directly from any thread.
 */
public class EventRecorder {
    private static final String LOG_TAG = "a.a.a.a";

    public static EventRecorder instance = null;

    public Context appContext = null;
    public HandlerThread workerThread = null;
    public Handler handler = null;
    public EventDatabase database = null;
    public ConfigManager configLoader = null;

    public TimeSourceManager timeSource = null;
    public ConfigBase config = null;

    public UploaderHolder uploaderHolder = null;
    public AwsUploader awsUploader = null;

    public JsonFileCache jsonFileStore = null;

    /**
     * Best-time value at which the location was last fetched; syncTime compares it against a
     * 604800000 ms (7 day) window.
     */
    public long lastFetchTime = 0;
    public GeoLocation location = null;
    /**
     * Zero means no failed upload is pending; after a failed flush it holds the best-time value of
     * that attempt, which keeps the next attempt at least 60 s later.
     */
    public long lastUploadAttempt = 0;

    /**
     * Kept in device-protected SharedPreferences so it can be read before the user unlocks; it is
     * replaced whenever the event database reports it was freshly created.
     */
    public UUID dbToken = null;
    public long sessionId = 1;

    /**
     * uploadEvents refuses to upload while this is false; it becomes true when isProdEnv sees ACC
     * or PROD, or when retryEnvRunnable runs out of retries.
     */
    public boolean loggingEnvProd = false;
    /**
     * With 10 retries spaced 5 s apart, retryEnvRunnable probes the environment up to 11 times
     * over roughly 50 s before giving up.
     */
    public long envRetriesLeft = 10;

    /**
     * Static threshold that a system clock reading must exceed before syncTime records it; the
     * constructor replaces it with the package's lastUpdateTime.
     */
    public static long lastUpdateTime = 1451606400000L; /* 01-01-2016 */

    public final Runnable refreshTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // Removing pending copies of this runnable first collapses several queued refresh
            // requests into a single run.
            handler.removeCallbacks(this);
            syncTime(true);
        }
    };

    public final Runnable uploadRunnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(this);
            // Nothing is uploaded or scheduled while config is missing or disabled; the event
            // upload needs the minimum size, but file upload scheduling happens regardless of
            // size.
            if (config != null && ((ConfigManager.Config)config).enabled) {
                if (((ConfigManager.Config) config).isAboveMinSize(database.getTotalEventSize())) {
                    UploadService.uploadEvents(appContext);
                }
                UploadService.scheduleUploadFiles(appContext, 0);
            }
        }
    };

    public final Runnable startEventRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Long bootCount = (long) 0;
                Long standbyCount = (long) 0;
                // Uptime in ms, the same clock that fillUtcTime later converts to UTC through the
                // time source.
                long kernelTime = SystemClock.uptimeMillis();
                JSONObject event = new JSONObject()
                        .put("event-type", "smarthome.cul.start")
                        .put("kernel-time", kernelTime)
                        .put("data", new JSONObject()
                                .put("ver", 1)
                        );
                // logEvent runs on a later turn of the same handler, after tasks already queued.
                handler.post(new EventPoster(event));
            } catch(JSONException e) {
                Log.e(LOG_TAG, "Error creating event: ", e);
            }
        }
    };

    public final Runnable cleanupRunnable = new Runnable() {
        @Override
        public void run() {
            // Remove zip files that are no longer listed in the Files table
            EventDatabase.FileNameCursor fileNames = new EventDatabase.FileNameCursor(database.getDatabase()
                    .rawQuery("SELECT url,lastfail FROM Files ORDER BY lastfail;", null));
            // Keeps only files ending in ".zip" whose name is not the suffix of any url in the
            // Files table, so "a.zip" survives when some url ends with "/a.zip" and is deleted
            // otherwise.
            for (File f : new File(appContext.getFilesDir().getAbsolutePath()).listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File file, String name) {
                    if (name.endsWith(".zip")) {
                        for (String fn : fileNames.files) {
                            if (fn.endsWith(name)) return false;
                        }
                        return true;
                    }
                    return false;
                }
            })) {
                if (!f.delete()) Log.e(LOG_TAG, "Count not remove " + f.getAbsolutePath());
            }
        }
    };

    public final Runnable retryEnvRunnable = new Runnable() {
        @Override
        public void run() {
            // A resolved environment stops the retry chain; each failed probe reposts this
            // runnable 5 s later until envRetriesLeft reaches 0, and then uploads are allowed with
            // the default env.
            if (isProdEnv()) {
                return;
            } else if (envRetriesLeft > 0) {
                envRetriesLeft--;
                handler.postDelayed(retryEnvRunnable, 5000L);
            } else {
                loggingEnvProd = true;
                Log.e(LOG_TAG, "Could not derive the Logging Env after all the retries, env will remain default");
            }
        }
    };

    /**
     * Resolves an event type between its name and numeric id, starting from the AppIdentifier
     * value and overriding it with the config's event mapping when one exists.
     */
    public class EventType extends AppIdentifier {
        public String typeName;
        public int typeId;

        public EventType(String typeName) {
            super(typeName);
            this.typeName = typeName;
            typeId = super.getAppId();
            // Without a config the AppIdentifier id is kept unchanged.
            if (EventRecorder.this.config == null) return;
            JSONObject eventMapping = ((ConfigManager.Config) EventRecorder.this.config).getEventMapping();
            if (eventMapping != null) {
                typeId = eventMapping.optInt(typeName, typeId);  // Will keep identifier if not in mapping
            }
        }

        /**
         * Reverse lookup: scans the mapping for the first key whose integer value equals typeId;
         * non-integer entries read as -1 and so only match an id of -1.
         */
        public EventType(int typeId) {
            super(typeId);
            this.typeId = typeId;
            this.typeName = super.getName();
            if (EventRecorder.this.config == null) return;
            JSONObject eventMapping = ((ConfigManager.Config) EventRecorder.this.config).getEventMapping();
            if (eventMapping != null) {
                Iterator<String> keys = eventMapping.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (eventMapping.optInt(key, -1) == typeId) {  // Will use first entry
                        typeName = key;
                        return;
                    }
                }
            }
        }
    }

    // Posting Runnable for Events
    public class EventPoster implements Runnable {
        public JSONObject event = null;

        /**
         * Holds the event until run posts it to logEvent on the handler thread.
         */
        public EventPoster(JSONObject event) {
            this.event = event;
        }

        @Override
        public void run() {
            // Drops any other pending posts of this same poster before logging, so one poster logs
            // its event once per run.
            handler.removeCallbacks(this);
            logEvent(event);
        }
    }

    /**
     * Order matters: the handler must exist before startup tasks are posted, and the database must
     * exist before the time source, the token check and the size checks that use it.
     */
    public EventRecorder(Context context) {
        appContext = context.getApplicationContext();
        PackageManager packageManager = appContext.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(appContext.getPackageName(), 0);
            // If the package lookup fails, the static default threshold stays in place.
            lastUpdateTime = packageInfo.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        workerThread = new HandlerThread(EventRecorder.class.getCanonicalName() + ".bgthread");

        // The thread must be started before getLooper can hand back its looper for the handler.
        workerThread.start();
        handler = new Handler(workerThread.getLooper());

        // Get the event database
        database = EventDatabase.getInstance(this);

        // Get a TimeSourceManager to manage the time of a TimeSource instance
        timeSource = TimeSourceManager.getInstance(database);

        awsUploader = AwsUploader.getInstance(this);
        // JSON file store in the app's files directory
        jsonFileStore = new JsonFileCache(appContext.getFilesDir(), "json");

        // Try to determine whether the logging env is ACC or PROD
        handler.post(retryEnvRunnable);

        // Restore Location from file
        JSONObject locationJson = jsonFileStore.get("location");

        // A saved location comes with its fetch time, so syncTime can tell whether the weekly
        // refresh is due.
        if (locationJson != null) {
            lastFetchTime = locationJson.optLong("last-fetch", 0);
            location = GeoLocation.fromJson(locationJson);
        }

        // Get the config manager
        configLoader = ConfigManager.getInstance(this);

        // If loading the config or registering the listener throws, config stays null, which
        // disables logging, uploads and upload scheduling until a change notification arrives.
        try {
            config = configLoader.getConfig();
            configLoader.addListener(new ConfigChangedListener() {
                @Override
                public void onConfigChanged() {
                    // The listener reads the manager's config field directly and, when the new
                    // config is enabled, schedules file uploads and an event-time check right
                    // away.
                    config = configLoader.config;
                    if (config != null && ((ConfigManager.Config)config).enabled) {
                        UploadService.scheduleUploadFiles(appContext, 0);
                        UploadService.scheduleCheckEventsTime(appContext, 0);
                    }
                }
            });
        } catch (Exception e) {
            config = null;
        }

        // Restore or create the database token and session id
        SharedPreferences sharedPref = appContext.createDeviceProtectedStorageContext()
                .getSharedPreferences("Sequencing", Context.MODE_PRIVATE);
        // An empty string means no token was saved yet, so a random one is created and persisted.
        String uuid_string = sharedPref.getString("dbToken", "");
        if (!uuid_string.isEmpty()) {
            dbToken = UUID.fromString(uuid_string);
        } else {
            dbToken = UUID.randomUUID();
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("dbToken", dbToken.toString());
            editor.apply();
        }

        sessionId = sharedPref.getLong("session-id", 1);

        // A newly created database always gets a fresh token, replacing any token restored above.
        if (database.isDatabaseCreated()) {
            dbToken = UUID.randomUUID();
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("dbToken", dbToken.toString());
            editor.apply();
        }

        uploaderHolder = UploaderHolder.getInstance(this);

        // At startup an existing backlog is pushed to upload when it is already above the
        // configured minimum size.
        long totalEventSize = database.getTotalEventSize();
        if (config != null) {
            if (((ConfigManager.Config) config).isAboveMinSize(totalEventSize)) {
                Log.d(LOG_TAG, "Scheduling upload of events of size "+totalEventSize);
                UploadService.uploadEvents(appContext);
            }
            UploadService.uploadFiles(appContext);
            UploadService.checkEventsTime(appContext);
        }

        // These run in order on the worker thread: time refresh first, then the start event, then
        // the cleanup of orphaned zip files after 300000 ms (5 minutes).
        handler.post(refreshTimeRunnable);
        handler.post(startEventRunnable);
        handler.postDelayed(cleanupRunnable, 300000L);
    }

    /**
     * With force, it first records the system clock as a time source when none is stored for boot
     * 0 and standby 0, scheduling an upload when the best offset changes. It then returns the best
     * timestamp for the current moment, or 0 when none is known. Only a forced call with a
     * non-zero result may refresh the location.
     */
    public long syncTime(boolean force) {
        long newTime = 0;
        if (force) {
            /* Try to get best time before. */
            long bootCount = 0;
            long standbyCount = 0;
            Timestamp ts = new Timestamp(bootCount, standbyCount, 0);
            // Best offset before any update, compared with the offset after so an improved time
            // source triggers an upload.
            long offset = timeSource.getBestTimestamp(ts);
            long kernelTime = SystemClock.uptimeMillis();
            /* Read the system time start recorded for this boot, if any. */
            long systemStartTime = 0;
            try {
                Cursor cursor = timeSource.store.getDatabase()
                        .rawQuery("SELECT startTime FROM TimeOffsets WHERE bootCount=? AND standbyCount=? AND source=?;",
                        new String[]{String.valueOf(bootCount), String.valueOf(standbyCount), String.valueOf(0)});
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            systemStartTime = cursor.getLong(0);
                        }
                    } finally {
                        cursor.close();
                    }
                }
            } catch (SQLiteException e) {
                Log.e("a.a.a.k.a", "Exception accessing database:", e);
            }
            // Stays 0 exactly when no non-zero start time was found for this boot, which is the
            // only case where the system clock is consulted.
            long systemTime = systemStartTime != 0 ? systemStartTime + kernelTime : systemStartTime;
            if (systemTime == 0) {
                /* No system time recorded yet, see if there is a time we can extract. */
                newTime = Calendar.getInstance().getTimeInMillis();
                /* Check if we found "valid" time to use. */
                if (newTime > lastUpdateTime) {
                    Log.d(LOG_TAG, "System time acquired and above UTC=" + Long.toString(lastUpdateTime));
                    timeSource.updateTime(TimeSourceManager.TimeSource.TIME_SOURCE_SYSTEM, new Timestamp(), newTime);
                    scheduleUpload();
                }
            }
            /* Get best time after. */
            long newOffset = timeSource.getBestTimestamp(ts);
            if (newOffset != 0 && newOffset != offset)
                // Try schedule an upload, in case we found a better time.
                scheduleUpload();
        }

        Timestamp current = new Timestamp();

        long newOffset = 0;
        newOffset = timeSource.getBestTimestamp(current);

        if (newOffset != 0 && force) {
            /* Fetch the geo location at most once a week and store it with the fetch time. */
            if (location == null || newOffset - lastFetchTime > 604800000) {
                GeoLocation myLocation;
                // Locking on the class makes concurrent callers share one fetch into the static
                // GeoLocation.instance; once that is set, later refreshes reuse it without a
                // network request.
                synchronized (GeoLocation.class) {
                    if (GeoLocation.instance == null) {
                        try {
                            HttpURLConnection connection = (HttpURLConnection) new URL("https://ipinfo.io/json")
                                    .openConnection();
                            if (connection != null) {
                                // Very short 100 ms timeouts; a timeout raises an IOException,
                                // which leaves the location unknown for this call.
                                connection.setConnectTimeout(100);
                                connection.setReadTimeout(100);
                                try {
                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                    byte[] buffer = new byte[4096];
                                    InputStream inputStream = connection.getInputStream();
                                    if (inputStream != null) {
                                        byte[] body;
                                        try {
                                            while (true) {
                                                int read = inputStream.read(buffer);
                                                // A read of 0 or -1 ends the body; everything read
                                                // so far is kept in the stream.
                                                if (read <= 0) {
                                                    break;
                                                }
                                                stream.write(buffer, 0, read);
                                            }
                                            body = stream.toByteArray();
                                        } finally {
                                            try {
                                                inputStream.close();
                                            } catch (Exception e) {
                                            }
                                        }
                                        try {
                                            JSONObject json = new JSONObject(new String(body));
                                            String ip = json.optString("ip");
                                            String city = json.optString("city");
                                            String region = json.optString("region");
                                            String country = json.optString("country");
                                            // A missing "loc" field throws JSONException, so no
                                            // location is built at all.
                                            String[] loc = json.getString("loc").split(",");
                                            double latitude;
                                            double longitude;
                                            // 999.99 marks a coordinate that could not be parsed;
                                            // for example, "52.1,x" gives latitude 52.1 and
                                            // longitude 999.99.
                                            if (loc.length == 2) {
                                                try {
                                                    latitude = Double.parseDouble(loc[0]);
                                                } catch (NumberFormatException e) {
                                                    latitude = 999.99;
                                                }
                                                try {
                                                    longitude = Double.parseDouble(loc[1]);
                                                } catch (NumberFormatException e) {
                                                    longitude = 999.99;
                                                }
                                            } else {
                                                latitude = 999.99;
                                                longitude = 999.99;
                                            }
                                            GeoLocation.instance = new GeoLocation(latitude, longitude, ip, city, region, country);
                                        } catch (JSONException e) {
                                            // Location stays unknown
                                        }
                                    }
                                } finally {
                                    connection.disconnect();
                                }
                            }
                        } catch (IOException e) {
                            // Location stays unknown
                        }
                    }
                    myLocation = GeoLocation.instance;
                }

                /* If info is fetched: store it in json with the fetch time and save it in json storage */
                if (myLocation != null) {
                    // The fetch time advances even when the location came from the shared instance
                    // rather than the network, which restarts the weekly window.
                    lastFetchTime = newOffset;
                    location = myLocation;
                    try {
                        JSONObject locationJson = myLocation.toJson();
                        locationJson.put("last-fetch", newOffset);
                        // Saved together with last-fetch so the constructor can restore both the
                        // location and its age.
                        jsonFileStore.save("location", locationJson);
                    } catch (Exception e) {
                    }
                }
            }
        }

        return newOffset;
    }

    // Getters
    public Handler getHandler() {
        return handler;
    }

    public JsonFileCache getStorage() {
        return jsonFileStore;
    }

    /**
     * Reports connected only when an active network exists and is connected; a missing
     * ConnectivityManager counts as offline.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager connMgr = (ConnectivityManager)
                appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr != null ? connMgr.getActiveNetworkInfo() : null;
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Besides answering, it sets loggingEnvProd when the env is ACC or PROD, which is what
     * unblocks uploadEvents.
     */
    public final boolean isProdEnv(){
        InfoExtractor.Env env = InfoExtractor.getLoggingEnv(appContext);
        boolean isProdEnv = false;
        if (env == InfoExtractor.Env.ACC || env == InfoExtractor.Env.PROD){
            isProdEnv = true;
            //Change loggingEnvProd value as we have the real env.
            loggingEnvProd = true;
        }

        return isProdEnv;
    }

    /**
     * Only an enabled config schedules an immediate event-time check; otherwise this does nothing.
     */
    public final void scheduleUpload(){
        if (config != null && ((ConfigManager.Config)config).enabled)
            UploadService.scheduleCheckEventsTime(appContext, 0);
    }

    public void readWebTimeOffset(){
        // Creates the shared TimeSourceManager lazily from the uploader holder's recorder database
        // when none exists.
        if (uploaderHolder != null){
            EventDatabase recorderDatabase = uploaderHolder.recorder.database;
            if (TimeSourceManager.instance == null) {
                TimeSourceManager.instance = new TimeSourceManager(recorderDatabase);
            }
            TimeSourceManager manager = TimeSourceManager.instance;
            long bootCount = 0;
            long standbyCount = 0;
            /* Read the web time start recorded for this boot; the value is not used. */
            try {
                Cursor cursor = manager.store.getDatabase()
                        .rawQuery("SELECT startTime FROM TimeOffsets WHERE bootCount=? AND standbyCount=? AND source=?;",
                        new String[]{String.valueOf(bootCount), String.valueOf(standbyCount), String.valueOf(1)});
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            cursor.getLong(0);
                        }
                    } finally {
                        cursor.close();
                    }
                }
            } catch (SQLiteException e) {
                Log.e("a.a.a.k.a", "Exception accessing database:", e);
            }
        }
    }

    /**
     * Returns true only when a batch was flushed and its events deleted. Every early exit below
     * min size, every throttled attempt and every failed flush returns false.
     */
    public boolean uploadEvents() {
        boolean uploaded = false;

        // The web-time read runs only when refreshing the config reports false.
        if (!forceConfig(false)) {
            readWebTimeOffset();
        }

        Timestamp ts = new Timestamp();
        // Uploads need an enabled config, a connected network, the web clock as best source for
        // now and a resolved logging env; otherwise nothing is touched.
        if (config != null &&
                ((ConfigManager.Config)config).enabled
                && isNetworkConnected()
                && (timeSource.getBestSource(ts) == TimeSourceManager.TimeSource.TIME_SOURCE_WEB) && loggingEnvProd) {
            Log.d(LOG_TAG, "Try uploading events as proper config and network");
            long newOffset = syncTime(false);
            // Throttle after a failure: if an attempt failed at best time 1000000, the next one is
            // allowed from 1060000.
            if (newOffset != 0 && (lastUploadAttempt == 0 || newOffset - lastUploadAttempt >= 60000L)) {
                // Lock the database while events are read, uploaded and deleted
                database.lock.lock();
                long totalEventSize=database.getTotalEventSize();
                // Below the minimum size, an upload happens only once the oldest event is overdue.
                // With utcTime 10000, maxDelay 5000 and best time 14000, 15000 is at least 14000,
                // so it waits. An unknown time of 0 uploads at once.
                if (!((ConfigManager.Config)config).isAboveMinSize(totalEventSize)) {
                    JSONObject event = database.getOldestEvent();
                    if (event == null) {
                        database.lock.unlock();
                        // No event to upload
                        return uploaded;
                    }
                    long utcTime = fillUtcTime(event);

                    long maxDelay = ((ConfigManager.Config)config).maxDelayMs;
                    if (utcTime != 0 && utcTime + maxDelay >= newOffset) {
                        database.lock.unlock();
                        // Event did not need to be uploaded yet, done here.
                        return uploaded;
                    }
                }
                try {
                    EventDatabase.EventCursor eventCursor = database.getFirstSessionEvents();
                    try {
                        awsUploader.applyConfig(((ConfigManager.Config)config).serviceJson);

                        AwsUploader.EventBatch batch =
                                awsUploader.new EventBatch(awsUploader.maxBatchSize);

                        // Events are added until the cursor runs dry or the batch rejects one
                        // because it is full.
                        boolean isBatchReadyForWrite=true;
                        while (isBatchReadyForWrite) {
                            JSONObject event = eventCursor.readFirstEvent();
                            if (event != null) {
                                long utcTime = fillUtcTime(event);
                                if (utcTime == 0) event.remove("utc-time");
                                if (!batch.add(event)) {
                                    // Event was rejected, remove it from batch and finish
                                    if (eventCursor.ids.size() > 0) {
                                        // Dropping the last id keeps the rejected event out of the
                                        // delete, so it stays stored for the next batch.
                                        eventCursor.ids.remove(eventCursor.ids.size() - 1);
                                    }
                                    isBatchReadyForWrite=false;
                                }
                            } else {
                                // End of events, upload last (potentially partial) batch
                                isBatchReadyForWrite=false;
                            }
                        }
                        try {
                            // Events are deleted only after a successful flush. A failed flush
                            // records the attempt time and asks for another check in 60000 ms.
                            if (batch.flushBatch()) {
                                lastUploadAttempt = 0;
                                database.deleteEvents(eventCursor);
                                totalEventSize = database.getTotalEventSize();
                                uploaded = true;
                            } else {
                                lastUploadAttempt = newOffset;
                                UploadService.scheduleCheckEventsTime(appContext, 60000L);
                                return false;
                            }
                            // After a success, a backlog still above min size triggers another
                            // upload at once; otherwise only a time check is scheduled.
                            if (((ConfigManager.Config)config).isAboveMinSize(totalEventSize)) {
                                Log.d(LOG_TAG, "Scheduling upload of events of size " + totalEventSize);
                                UploadService.uploadEvents(appContext);
                            } else {
                                UploadService.scheduleCheckEventsTime(appContext, 0);
                            }
                        } catch (Exception e) {
                            uploaded = false;
                            Log.e(LOG_TAG, "Exception while uploading events:", e);
                        }
                    } finally {
                        eventCursor.close();
                    }
                    return uploaded;
                } finally {
                    database.lock.unlock();
                }
            }
        }
        return uploaded;
    }

    /**
     * Returns the stored utc-time when non-zero. Otherwise it converts boot-count, standby-count
     * and kernel-time through the best source, or returns 0 when there is none. It writes utc-time
     * (0 included) and utc-src back into the event, so callers see a changed event.
     */
    public long fillUtcTime(JSONObject event) {
        long utcTime=event.optLong("utc-time", 0);
        if (utcTime != 0) return utcTime;
        long bootCount = event.optLong("boot-count", 0);
        long standbyCount = event.optLong("standby-count", 0);
        long kernelTime = event.optLong("kernel-time", 0);
        Timestamp ts = new Timestamp(bootCount, standbyCount, kernelTime);
        TimeSourceManager.TimeSource timeSource = this.timeSource.getBestSource(ts);
        if (timeSource != null){
            utcTime = this.timeSource.readTime(timeSource, ts);
        }
        try {
            event.put("utc-time", utcTime);
        } catch (JSONException e) {
            // Ignore
        }
        if (timeSource != null){
            try {
                event.put("utc-src", timeSource.getName());
            } catch (JSONException e) {
                // Ignore
            }
        }
        return utcTime;
    }

    /**
     * Returns the config manager's refresh result, or false when no manager exists.
     */
    public boolean forceConfig(boolean force){
        Log.i(LOG_TAG, "forceConfig in App");
        if(configLoader != null) {
            Log.i(LOG_TAG, "forceConfig in App- triggered mConfigLoader");
            return configLoader.refresh(force);
        }
        Log.i(LOG_TAG, "forceConfig in App exit");
        return false;
    }

    public Context getContext() {
        return appContext;
    }

    public void updateWebTime(long now){
        Timestamp ts = new Timestamp();
        // Built from the current timestamp's start and end fields with kernel time 0, so the
        // before and after offsets are compared for the same starting point.
        Timestamp bootStart = new Timestamp(ts.start, ts.end, 0);
        long oldOffset = timeSource.getBestTimestamp(bootStart);
        // Recording web time changes what getBestTimestamp returns, and a new non-zero offset
        // prompts an upload check.
        timeSource.updateTime(TimeSourceManager.TimeSource.TIME_SOURCE_WEB, ts, now);

        long newOffset = timeSource.getBestTimestamp(bootStart);
        if (newOffset != 0 && newOffset != oldOffset) scheduleUpload();
    }

    /**
     * Drops events while config is missing or disabled. It resolves name and id, adds
     * original-event-type, applies the config filter, inserts the row, updates the cached total
     * size, and may trigger pruning or an upload.
     */
    public void logEvent(JSONObject event) {
        Log.d(LOG_TAG, "event "+event+" mConfig : "+(config != null && ((ConfigManager.Config)config).enabled));
        if (config == null || !((ConfigManager.Config)config).enabled){
            return;
        }
        // Lookup and replace event-mapped type, or leave unknown.<ID>
        String eventType = event.optString("event-type", "");
        JSONObject data = event.optJSONObject("data");
        // The id comes from data.original-event-type and stays -1 when absent or not an integer.
        int eventId = data != null ? data.optInt("original-event-type", -1) : -1;
        String[] unknownEventParts = eventType.split("\\.");
        // Accepts only the exact form "unknown.<n>": "unknown.42" sets eventId 42 and clears the
        // name so it is looked up, while "unknown.x" or "unknown.4.2" stay as they are.
        if (eventType.startsWith("unknown.") && unknownEventParts.length == 2) {
            try {
                eventId = Integer.parseInt(unknownEventParts[1]);
                eventType = "";
            } catch(NumberFormatException ex) {
                // Ignore
            }
        }
        // An empty name with a known id is resolved via the reverse mapping, and the event's
        // event-type is rewritten with it.
        if (eventType.isEmpty() && eventId >= 0) {
            try {
                EventType eventTypeWithName = new EventType(eventId);
                event.put("event-type", eventTypeWithName.typeName);
                eventType = eventTypeWithName.typeName;
            } catch (JSONException ex) {
                Log.e(LOG_TAG, "could not add event-type to event!");
            }
        }
        /* Looking up eventID for this eventType */
        EventType eventTypeWithId = new EventType(eventType);

        /* Add eventID against the key "original-event-type" before storage */
        try {
            event.put("original-event-type", eventTypeWithId.typeId);
        } catch (JSONException e) {
            Log.e(LOG_TAG, "Error adding eventid : ", e);
        }
        JsonFilter filter = ((ConfigManager.Config)config).eventFilter;
        // A config without an event filter stores no events at all.
        if (filter == null) {
            return;
        }
        // An event must match at least one include rule when includes exist, and must match no
        // exclude rule.
        if (filter.include != null && !JsonFilter.matchesAny(event, filter.include)) {
            return;
        }
        if (filter.exclude != null && JsonFilter.matchesAny(event, filter.exclude)) {
            return;
        }

        long bootCount = event.optLong("boot-count", 0);
        long standbyCount = event.optLong("standby-count", 0);
        long kernelTime = event.optLong("kernel-time", 0);
        String type = event.optString("event-type", "unknown");

        // Store the event in the database
        byte[] bytes = event.toString().getBytes();
        ContentValues values = new ContentValues(6);
        values.put("bootCount", Long.valueOf(bootCount));
        values.put("standbyCount", Long.valueOf(standbyCount));
        values.put("kernelTime", Long.valueOf(kernelTime));
        values.put("sessionID", Long.valueOf(sessionId));
        values.put("type", type);
        values.put("status", Integer.valueOf(0));
        values.put("data", bytes);
        // Read before the insert, so a failed insert still leaves a size for the upload check
        // below.
        long totalEventSize = database.getTotalEventSize();
        try {
            database.getDatabase().insertOrThrow("Events", null, values);
            // The stored size grows by the payload length plus one per event. Example: a cached
            // 1000 and a 99-byte event give 1100. A negative totalEventSize means no cached
            // value, so the total is read from the database instead.
            long addedSize = bytes.length + 1;
            synchronized (database) {
                long cachedSize = database.totalEventSize;
                // A negative totalEventSize means no cached value, so the total is read from the
                // database instead of being added to.
                if (cachedSize < 0) {
                    totalEventSize = database.getTotalEventSize();
                } else {
                    totalEventSize = addedSize + cachedSize;
                    database.totalEventSize = totalEventSize;
                }
            }
            // Let the database handle its size limit once stored events exceed 128 KB
            if (totalEventSize > 131072L) {
                database.handler.post(database.pruneSizeTask);
            }
        } catch (SQLiteException e) {
            // A failed insert loses the event; only a full database triggers pruning.
            Log.e("a.a.a.k.a", "Oops, exception adding event to database : ", e);
            // When the database is full, both prune tasks are posted to the database's own
            // handler, not run on this thread.
            if (e instanceof SQLiteFullException) {
                database.handler.post(database.pruneSizeTask);
                database.handler.post(database.pruneCountTask);
            }
        }
        Log.d("a.a.a.k.a","totalEventSize "+totalEventSize);
        // Crossing the configured minimum size requests an upload right away instead of waiting
        // for the scheduled time check.
        if (((ConfigManager.Config)config).isAboveMinSize(totalEventSize)) {
            UploadService.uploadEvents(appContext);
        }
    }
}
