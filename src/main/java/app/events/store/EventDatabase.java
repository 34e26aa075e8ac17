/*
 * Stores an app's analytics events, file entries, time offsets and op times in one SQLite
 * database. The database is opened lazily by getDatabase, which also upgrades any older schema
 * straight to version 7. Storage is capped two ways: pruneSizeTask deletes the oldest events
 * beyond 94208 bytes and leaves a logging.overflow marker in their place, and pruneCountTask
 * deletes file rows beyond 100 and tallies them in one files.overflow event. Readers walk events
 * through getFirstSessionEvents and an EventCursor, then pass that cursor to deleteEvents to
 * remove exactly the rows it read. The ReentrantLock serialises the multi-step prune, delete and
 * trim work, while the object monitor guards the cached totals, where -1 means "recompute".
 */
package app.events.store;

import app.analytics.AppIdentifier;
import app.analytics.EventRecorder;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields are public, so the lock and the monitor only protect them for code that takes them as
 * these methods do.
 */
public class EventDatabase {
    /**
     * getTag returns the same literal, so the two must be kept equal for log lines to match.
     */
    private static final String TAG = "a.a.a.k.a";

    /**
     * Created lazily by getInstance; because the constructor is public, an instance built directly
     * keeps its own database handle and caches.
     */
    public static EventDatabase instance = null;

    /**
     * Set only when the opened database reports version 0, meaning the tables were just created;
     * upgrades leave it false.
     */
    public boolean databaseCreated = false;
    /**
     * Serialises the prune tasks, deleteEvents and both trim methods across threads; it is
     * separate from the monitor that guards totalEventSize and fileCount.
     */
    public final ReentrantLock lock = new ReentrantLock();
    /**
     * Supplies the app context, the handler, the current session id and the sync time used by
     * markFileRetry.
     */
    public final EventRecorder host;
    /**
     * Null until the first successful getDatabase call; that handle is then reused by every
     * method.
     */
    public SQLiteDatabase database = null;
    /**
     * Cached value of SUM(length(data)+1)+1 over Events; -1 means unknown. pruneSizeTask lowers
     * it, deleteEvents resets it to -1, and getTotalEventSize refills it.
     */
    public long totalEventSize = -1;
    /**
     * Cached row count of Files; -1 means unknown. pruneCountTask and deleteFile adjust it, and
     * getFileCount refills it.
     */
    public long fileCount = -1;

    /**
     * 94208 bytes is 92 * 1024, compared against the getTotalEventSize measure rather than the
     * file size on disk.
     */
    private static final long DATABASE_MAX_EVENT_SIZE = 94208L;
    /**
     * Upper bound on Files rows before pruneCountTask drops the ones whose last failure is oldest.
     */
    private static final long DATABASE_MAX_FILE_COUNT = 100L;
    /**
     * 3145728 bytes is 3 * 1024 * 1024, passed to setMaximumSize; writes that would grow the file
     * past it fail with SQLiteFullException, which insertTimeOffset answers by posting both prune
     * tasks.
     */
    private static final long DATABASE_MAX_SIZE = 3145728L;

    /**
     * The current database schema version.  Older schemas are upgraded to it when the
     * database is opened.
     */
    private static final int EVENT_DATABASE_VERSION = 7;

    /**
     * Rows are ordered by the (bootCount, standbyCount, kernelTime) triple for both reading and
     * pruning; data holds an event's JSON text as bytes.
     */
    private static final String CreateEventTable = "CREATE TABLE IF NOT EXISTS Events(bootCount INT, standbyCount INT, kernelTime INT, sessionID INT, type TEXT, status INT, data BLOB);";
    private static final String CreateFileTable = "CREATE TABLE IF NOT EXISTS Files(id TEXT PRIMARY KEY, url TEXT, status INT, retries INT, lastfail INT, info BLOB );";
    /**
     * The composite primary key makes replaceOrThrow in insertTimeOffset overwrite the row for the
     * same boot count, standby count and source.
     */
    private static final String CreateTimeOffsetsTable = "CREATE TABLE IF NOT EXISTS TimeOffsets(bootCount INT, standbyCount INT, source INT, startTime INT, status INT, PRIMARY KEY(bootCount,standbyCount,source));";
    /**
     * At most one op time per boot and standby count pair, enforced by the primary key.
     */
    private static final String CreateOpTimeTable = "CREATE TABLE IF NOT EXISTS OpTimes(bootCount INT, standbyCount INT, opTime INT, PRIMARY KEY(bootCount,standbyCount));";

    /**
     * Both prune tasks run on this handler's thread when posted; each removes its own pending
     * posts on entry, so a burst of posts collapses into one run.
     */
    public final Handler handler;

    /**
     * Drops the oldest events until the stored event size is below the limit, and records
     * the dropped range in a "logging.overflow" event.
     */
    public final Runnable pruneSizeTask = new Runnable() {
        @Override
        public void run() {
            // Drops any further queued copies of this task, since the run below already brings the
            // size under the limit.
            handler.removeCallbacks(this);
            lock.lock();
            try {
                // Synchronized on this and may query the database; it returns 0 when the query
                // fails, so a failure ends pruning at the check below.
                long size = getTotalEventSize();
                Log.d(TAG, "pruneAboveSize invoked for limit 94208 while size is " + size);
                if (size <= DATABASE_MAX_EVENT_SIZE) {
                    return;
                }
                SQLiteDatabase db = getDatabase();
                // Oldest rows come first in the same order readers use, so deleting a prefix keeps
                // the newest events; length(data) gives each row's share of the size.
                Cursor cursor = db.rawQuery("SELECT ROWID,length(data),bootCount,standbyCount,kernelTime,sessionID,type FROM Events ORDER BY bootCount,standbyCount,kernelTime;",
                        null);
                // A null cursor means nothing was read, so the run ends; the finally block still
                // unlocks and trims.
                if (cursor == null) {
                    return;
                }
                ArrayList<Long> rowIds = new ArrayList<>();
                long removed = 0;
                long sessionId = 0;
                long lowestBoot = 0;
                long lowestStandby = 0;
                long lowestKernel = 0;
                long highestBoot = 0;
                long highestStandby = 0;
                long highestKernel = 0;
                try {
                    if (cursor.moveToFirst()) {
                        boolean first = true;
                        // Stops as soon as the remaining size is within the limit. For example,
                        // size 100000 leaves an excess of 5792; with 3000-byte rows each counting
                        // 3001, two rows give removed 6002, and 100000 - 6002 = 93998 ends the
                        // loop.
                        while (size - removed > DATABASE_MAX_EVENT_SIZE && !cursor.isAfterLast()) {
                            long rowId = cursor.getLong(0);
                            long length = cursor.getLong(1);
                            // The highest bounds come from the last row visited, including a
                            // skipped files.overflow row.
                            highestBoot = cursor.getLong(2);
                            highestStandby = cursor.getLong(3);
                            highestKernel = cursor.getLong(4);
                            // The files-overflow event is never pruned
                            if (!cursor.getString(6).equals("files.overflow")) {
                                // The first deleted row fixes the lowest bounds and the session id
                                // that the logging.overflow marker inherits.
                                if (first) {
                                    sessionId = cursor.getLong(5);
                                    lowestBoot = highestBoot;
                                    lowestStandby = highestStandby;
                                    lowestKernel = highestKernel;
                                    first = false;
                                }
                                rowIds.add(rowId);
                                // The +1 matches the per-row term length(data)+1 used by
                                // getTotalEventSize.
                                removed += length + 1;
                            }
                            cursor.moveToNext();
                        }
                    }
                } finally {
                    cursor.close();
                }
                Log.d(TAG, "Found " + rowIds.size() + " events to be deleted, totalling " + removed + " bytes");

                // Row ids are longs read from the cursor, so they are appended unquoted into the
                // IN list.
                StringBuilder sb = new StringBuilder();
                sb.append("DELETE FROM Events WHERE ROWID IN (");
                boolean first = true;
                for (Long rowId : rowIds) {
                    if (first) {
                        first = false;
                    } else {
                        sb.append(',');
                    }
                    sb.append(rowId.longValue());
                }
                sb.append(");");

                // The delete and the marker insert share one transaction, so both land or neither
                // does.
                db.beginTransaction();
                try {
                    Log.d(TAG, "Executing: " + sb.toString());
                    db.execSQL(sb.toString());
                    // The marker's data records the boot, standby and kernel-time span of the
                    // deleted range.
                    JSONObject data = new JSONObject()
                            .put("lowest-boot-count", lowestBoot)
                            .put("lowest-standby-count", lowestStandby)
                            .put("lowest-kernel-time", lowestKernel)
                            .put("highest-boot-count", highestBoot)
                            .put("highest-standby-count", highestStandby)
                            .put("highest-kernel-time", highestKernel)
                            .put("ver", 1);
                    // Stamping the marker with the lowest deleted position makes it sort where the
                    // dropped events were, ahead of the surviving ones.
                    JSONObject event = new JSONObject()
                            .put("event-type", "logging.overflow")
                            .put("boot-count", lowestBoot)
                            .put("standby-count", lowestStandby)
                            .put("kernel-time", lowestKernel)
                            .put("original-event-type", new AppIdentifier("logging.overflow").appId)
                            .put("data", data);
                    Log.d(TAG, "Adding new event: " + event.toString());
                    byte[] bytes = event.toString().getBytes();
                    // Six columns are set; ROWID is assigned by SQLite.
                    ContentValues values = new ContentValues(6);
                    values.put("bootCount", lowestBoot);
                    values.put("standbyCount", lowestStandby);
                    values.put("kernelTime", lowestKernel);
                    values.put("sessionID", sessionId);
                    values.put("type", "logging.overflow");
                    values.put("status", 0);
                    values.put("data", bytes);
                    db.insert("Events", null, values);
                    Log.d(TAG, "Completing pruning transaction ...");
                    db.setTransactionSuccessful();
                    // Net bytes freed: the deleted rows minus the new marker's own length+1. With
                    // removed 6002 and a 250-byte marker, freed is 5751 and the cached size goes
                    // from 100000 to 94249.
                    long freed = removed - (bytes.length + 1);
                    // Taken on the same monitor that getTotalEventSize holds, so the cache is
                    // never read mid-update.
                    synchronized (EventDatabase.this) {
                        totalEventSize -= freed;
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Exception while pruning database:", e);
                } finally {
                    db.endTransaction();
                }
            } finally {
                lock.unlock();
                // The trims run after the lock is released and take it themselves; being in
                // finally, they also run after the early returns.
                trimTimeOffsets();
                trimOpTimes();
            }
        }
    };

    /**
     * Drops the file entries that failed longest ago until the file count is at the limit,
     * and counts them in the "files.overflow" event.
     */
    public final Runnable pruneCountTask = new Runnable() {
        @Override
        public void run() {
            // Removes queued copies of this task, as one run brings the count back to the limit.
            handler.removeCallbacks(this);
            lock.lock();
            try {
                // Uses the cached count when known, so it may differ from the table if other
                // writers skip the cache.
                long count = getFileCount();
                Log.d(TAG, "pruneAboveNumber invoked for limit 100 while size is " + count);
                if (count <= DATABASE_MAX_FILE_COUNT) {
                    return;
                }
                SQLiteDatabase db = getDatabase();
                // Oldest failures go first, limited to the excess; for example, a count of 130
                // gives LIMIT 30.
                Cursor cursor = db.rawQuery("SELECT ROWID,url,info FROM Files ORDER BY lastfail LIMIT "
                        + (count - DATABASE_MAX_FILE_COUNT) + " ;", null);
                if (cursor == null) {
                    return;
                }
                ArrayList<Long> rowIds = new ArrayList<>();
                ArrayList<String> urls = new ArrayList<>();
                try {
                    if (cursor.moveToFirst()) {
                        while (!cursor.isAfterLast()) {
                            long rowId = cursor.getLong(0);
                            String url = cursor.getString(1);
                            byte[] info = cursor.getBlob(2);
                            rowIds.add(rowId);
                            // Only rows that carry info keep their url, so only their local files
                            // are deleted later.
                            if (info != null) {
                                urls.add(url);
                            }
                            cursor.moveToNext();
                        }
                    }
                } finally {
                    cursor.close();
                }
                Log.d(TAG, "Found " + rowIds.size() + " files to be deleted");
                // Counts every deleted row, with or without info.
                long removed = rowIds.size();

                StringBuilder sb = new StringBuilder();
                sb.append("DELETE FROM Files WHERE ROWID IN (");
                boolean first = true;
                for (Long rowId : rowIds) {
                    if (first) {
                        first = false;
                    } else {
                        sb.append(',');
                    }
                    sb.append(rowId.longValue());
                }
                sb.append(");");

                db.beginTransaction();
                try {
                    Log.d(TAG, "Executing: " + sb.toString());
                    db.execSQL(sb.toString());
                    // At most one files.overflow event is kept: if one exists, the count is added
                    // to it through addOverflowFiles on the same cached handle inside this
                    // transaction; addOverflowFiles catches its own errors, so they don't roll
                    // back the delete.
                    if (DatabaseUtils.longForQuery(getDatabase(),
                            "SELECT COUNT(*) FROM Events WHERE type = 'files.overflow';", null) != 0) {
                        addOverflowFiles(removed);
                    } else {
                        JSONObject data = new JSONObject().put("amount-files", removed).put("ver", 1);
                        // Boot and standby 0 with the current uptime as kernel time place the
                        // marker before any event with a positive boot count in the read order.
                        long boot = 0;
                        long standby = 0;
                        long uptime = SystemClock.uptimeMillis();
                        JSONObject event = new JSONObject()
                                .put("event-type", "files.overflow")
                                .put("boot-count", boot)
                                .put("standby-count", standby)
                                .put("kernel-time", uptime)
                                .put("original-event-type", new AppIdentifier("files.overflow").appId)
                                .put("data", data);
                        Log.d(TAG, "Adding new event: " + event.toString());
                        byte[] bytes = event.toString().getBytes();
                        ContentValues values = new ContentValues(6);
                        values.put("bootCount", boot);
                        values.put("standbyCount", standby);
                        values.put("kernelTime", uptime);
                        // The marker takes the host's current session id, not that of any deleted
                        // row.
                        values.put("sessionID", host.sessionId);
                        values.put("type", "files.overflow");
                        values.put("status", 0);
                        values.put("data", bytes);
                        db.insert("Events", null, values);
                    }
                    Log.d(TAG, "Completing pruning transaction ...");
                    db.setTransactionSuccessful();
                    synchronized (EventDatabase.this) {
                        // Lowered by every deleted row, matching the rows the committed delete
                        // removed.
                        fileCount -= removed;
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Exception while pruning database:", e);
                    // The transaction rolls back on failure, so the rows survive; clearing urls
                    // keeps their files on disk.
                    urls.clear();
                } finally {
                    db.endTransaction();
                }

                // Remove the local files of dropped entries that carried info
                for (String url : urls) {
                    if (url.startsWith("file://")) {
                        File file = new File(url.substring(7));
                        if (file.exists() && !file.delete()) {
                            Log.e(TAG, "The file " + file.getAbsolutePath() + " cannot be deleted!");
                        }
                    }
                }
            } finally {
                lock.unlock();
            }
        }
    };

    /**
     * Get ref for singleton database abstraction
     */
    public static synchronized EventDatabase getInstance(EventRecorder host) {
        // Class-level synchronization stops two threads from each constructing an instance.
        if (instance == null) {
            instance = new EventDatabase(host);
        }
        return instance;
    }

    /**
     * Only stores the host and its handler; no database work happens until getDatabase is first
     * called.
     */
    public EventDatabase(EventRecorder host) {

        this.host = host;
        this.handler = host.getHandler();
    }

    /**
     * Fetch the base SQLite object.
     */
    public final synchronized SQLiteDatabase getDatabase() {

        // The method is synchronized on this, so only one thread opens and upgrades the database,
        // and later calls return the cached handle.
        if (database == null) {
            Context context = host.appContext;
            // getDatabasePath resolves the file behind the name "db"; the flag file sits beside it
            // with a ".dac_flag" suffix.
            File dbFile = context.getDatabasePath("db");
            File flagFile = new File(dbFile.getAbsolutePath() + ".dac_flag");
            SQLiteDatabase db;

            // If the database cannot be opened, a flag file is created and the process exits.
            // If opening fails again while the flag file exists, the database is recreated.
            try {
                // A null return is turned into an exception so it takes the same recovery path as
                // a failed open.
                db = context.openOrCreateDatabase("db", Context.MODE_PRIVATE, null);
                if (db == null)
                    throw new SQLiteException("Db creation failed!");
            } catch (SQLiteException e) {
                // On a first failure the flag file is created and the process exits with status
                // 10; if opening fails again on a later start while the flag exists, the code
                // drops through to delete and recreate the database. If createNewFile returns
                // false or throws, it also drops through.
                if (!flagFile.exists()) {
                    try {
                        if (flagFile.createNewFile())
                            System.exit(10);
                    } catch (IOException ignored) {}
                }
                // Build a new database file without any entries
                context.deleteDatabase("db");
                db = context.openOrCreateDatabase("db", Context.MODE_PRIVATE, null);
                if (db == null)
                    throw new SQLiteException("Db creation failed!");
            }
            // Opened successfully; clear the flag.
            //noinspection ResultOfMethodCallIgnored
            flagFile.delete();

            // Applied on every open, since the limit belongs to the connection.
            db.setMaximumSize(DATABASE_MAX_SIZE);

            // Upgrade older schemas to the current version.
            if (db.getVersion() < EVENT_DATABASE_VERSION) {
                // Each branch starts from one stored version and goes straight to 7; the branches
                // are exclusive, so each repeats every later step itself. For example, version 3
                // takes the "< 4" branch: rebuild TimeOffsets, create OpTimes, migrate sessions,
                // then add the info column.
                if (db.getVersion() < 1) {
                    // Only a version-0 database counts as newly created.
                    databaseCreated = true;

                    db.execSQL(CreateEventTable);
                    db.execSQL(CreateFileTable);
                    db.execSQL(CreateTimeOffsetsTable);
                    db.execSQL(CreateOpTimeTable);

                    db.setVersion(EVENT_DATABASE_VERSION);
                } else if (db.getVersion() < 2) {

                    // Handle file table updates.
                    try {
                        // Each step is wrapped so that a missing table does not stop the ones
                        // after it.
                        db.execSQL("ALTER TABLE Files RENAME TO Files_OLD;");
                    } catch (Exception ignored) {}
                    db.execSQL("CREATE TABLE Files(id TEXT PRIMARY KEY, url TEXT, status INT, retries INT, lastfail INT, info BLOB);");
                    try {
                        // Old status values move into retries, and status, lastfail and info start
                        // at 0, 0 and null.
                        db.execSQL("INSERT OR REPLACE INTO Files (id,url,status,retries,lastfail,info) " +
                                "SELECT id,url,0,status,0,null FROM Files_OLD;");
                    } catch (Exception ignored) {}
                    try {
                        db.execSQL("DROP TABLE Files_OLD;");
                    } catch (Exception ignored) {}

                    // Handle time-offsets table updates
                    try {
                        // The rebuilt TimeOffsets gains a source column, and old rows are given
                        // source 0.
                        db.execSQL("ALTER TABLE TimeOffsets RENAME TO TimeOffsets_OLD;");
                    } catch (Exception ignored) {}
                    db.execSQL(CreateTimeOffsetsTable);
                    try {
                        db.execSQL("INSERT OR REPLACE INTO TimeOffsets (bootCount,standbyCount,source,startTime,status) " +
                                "SELECT bootCount,standbyCount,0,startTime,status FROM TimeOffsets_OLD;");
                    } catch (Exception ignored) {}
                    try {
                        db.execSQL("DROP TABLE TimeOffsets_OLD;");
                    } catch (Exception ignored) {}

                    // Add op-time table
                    db.execSQL(CreateOpTimeTable);

                    // Add session ids to the event table.
                    migrateEventSessions(db);

                    // Stamping version 7 makes the next open skip every branch.
                    db.setVersion(EVENT_DATABASE_VERSION);
                } else if (db.getVersion() < 3) {

                    // Handle file table updates.
                    try {
                        // A version-2 database gets the same Files, TimeOffsets, OpTimes and
                        // session steps as the version-1 branch.
                        db.execSQL("ALTER TABLE Files RENAME TO Files_OLD;");
                    } catch (Exception ignored) {}
                    db.execSQL("CREATE TABLE Files(id TEXT PRIMARY KEY, url TEXT, status INT, retries INT, lastfail INT, info BLOB);");
                    try {
                        db.execSQL("INSERT OR REPLACE INTO Files (id,url,status,retries,lastfail,info) " +
                                "SELECT id,url,0,status,0,null FROM Files_OLD;");
                    } catch (Exception ignored) {}
                    try {
                        db.execSQL("DROP TABLE Files_OLD;");
                    } catch (Exception ignored) {}

                    // Handle time-offsets table updates
                    try {
                        db.execSQL("ALTER TABLE TimeOffsets RENAME TO TimeOffsets_OLD;");
                    } catch (Exception ignored) {}
                    db.execSQL(CreateTimeOffsetsTable);
                    try {
                        db.execSQL("INSERT OR REPLACE INTO TimeOffsets (bootCount,standbyCount,source, startTime,status) " +
                                "SELECT bootCount,standbyCount,0,startTime,status FROM TimeOffsets_OLD;");
                    } catch (Exception ignored) {}
                    try {
                        db.execSQL("DROP TABLE TimeOffsets_OLD;");
                    } catch (Exception ignored) {}

                    // Add op-time table
                    db.execSQL(CreateOpTimeTable);

                    // Add session ids to the event table.
                    migrateEventSessions(db);

                    db.setVersion(EVENT_DATABASE_VERSION);
                } else if (db.getVersion() < 4) {

                    // Handle time-offsets table updates
                    try {
                        // A version-3 Files table only lacks info, which the ALTER below adds;
                        // TimeOffsets is still rebuilt to add source.
                        db.execSQL("ALTER TABLE TimeOffsets RENAME TO TimeOffsets_OLD;");
                    } catch (Exception ignored) {}
                    db.execSQL(CreateTimeOffsetsTable);
                    try {
                        db.execSQL("INSERT OR REPLACE INTO TimeOffsets (bootCount,standbyCount,source,startTime,status) " +
                                "SELECT bootCount,standbyCount,0,startTime,status FROM TimeOffsets_OLD;");
                    } catch (Exception ignored) {}
                    try {
                        db.execSQL("DROP TABLE TimeOffsets_OLD;");
                    } catch (Exception ignored) {}

                    // Add op-time table
                    db.execSQL(CreateOpTimeTable);

                    // Add session ids to the event table.
                    migrateEventSessions(db);

                    // ADD COLUMN fails when the column already exists, and that failure is
                    // ignored.
                    try {
                        // Handle file table updates - add the info column
                        db.execSQL("ALTER TABLE Files ADD COLUMN info BLOB;");
                    } catch (Exception ignored) {}

                    db.setVersion(EVENT_DATABASE_VERSION);
                } else if (db.getVersion() < 5) {

                    // Add op-time table
                    db.execSQL(CreateOpTimeTable);

                    // Add session ids to the event table.
                    migrateEventSessions(db);

                    // A version-4 database still lacks OpTimes and session ids.
                    try {
                        // Handle file table updates - add the info column
                        db.execSQL("ALTER TABLE Files ADD COLUMN info BLOB;");
                    } catch (Exception ignored) {}

                    db.setVersion(EVENT_DATABASE_VERSION);
                } else if (db.getVersion() < 6) {

                    // Add session ids to the event table.
                    migrateEventSessions(db);

                    // A version-5 database needs only session ids and the info column.
                    try {
                        // Handle file table updates - add the info column
                        db.execSQL("ALTER TABLE Files ADD COLUMN info BLOB;");
                    } catch (Exception ignored) {}

                    db.setVersion(EVENT_DATABASE_VERSION);
                } else if (db.getVersion() < 7) {

                    // A version-6 database needs only the info column.
                    try {
                        // Handle file table updates - add the info column
                        db.execSQL("ALTER TABLE Files ADD COLUMN info BLOB;");
                    } catch (Exception ignored) {}

                    db.setVersion(EVENT_DATABASE_VERSION);
                }
            }

            // Assigned only after open and upgrade finish, so an exception leaves the field null
            // and the next call tries again.
            database = db;
        }
        return database;
    }

    /**
     * Returns a cursor for traversing the events of one session.
     * <p>
     * If a session with a lower id than that of the oldest event exists, its events are
     * returned ordered by kernel time; otherwise all events are returned in order.
     * <p>
     * The returned cursor (if non-null) <b>must</b> be closed by the caller.
     */
    public EventCursor getFirstSessionEvents() {
        // Stays 0 when Events is empty, so the lookup below finds no session below it.
        long sessionId = 0;

        try {
            // getDatabase may throw SQLiteException; the catch below turns that into an empty
            // EventCursor.
            SQLiteDatabase db = getDatabase();
            // Find the session of the oldest event.
            Cursor cursor = db.rawQuery(
                    "SELECT bootCount,standbyCount,sessionID " +
                            "FROM Events " +
                            "ORDER BY bootCount,standbyCount " +
                            "LIMIT 1;", null);
            // Only the session id of that oldest row is used.
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        long bootCount = cursor.getLong(0);
                        long standbyCount = cursor.getLong(1);
                        sessionId = cursor.getLong(2);
                    }
                } finally {
                    cursor.close();
                }
            }

            // Then look for a session with a lower id.
            cursor = db.rawQuery(
                    "SELECT SessionID " +
                            "FROM Events " +
                            "WHERE sessionID < ? " +
                            "ORDER BY SessionID " +
                            "LIMIT 1;", new String[] { String.valueOf(sessionId) });
            // A session id lower than the oldest event's wins, and its events come back in
            // kernel-time order. For example, if the oldest event has session 12 and rows with
            // session 3 exist, only session 3 is returned; with no lower id, every event comes
            // back in full order.
            if (cursor != null && cursor.moveToFirst()) {
                sessionId = cursor.getLong(0);
                cursor.close();
                cursor = db.rawQuery(
                        "SELECT ROWID,data " +
                                "FROM Events " +
                                "WHERE sessionID=? " +
                                "ORDER BY kernelTime;", new String[] { String.valueOf(sessionId) });
            } else {
                if (cursor != null)
                    cursor.close();
                // Ok, there was no such session.
                cursor = db.rawQuery(
                        "SELECT ROWID,data " +
                                "FROM Events " +
                                "ORDER BY bootCount,standbyCount,kernelTime;", null);
            }
            // EventCursor moves to the first row and closes at once when there is none.
            return new EventCursor(cursor);
        }
        catch (SQLiteException e) {
            // An empty cursor makes readFirstEvent return null, so callers need no separate error
            // path.
            return new EventCursor(null);
        }
    }

    /**
     * Fetches the oldest event in the database.
     */
    public JSONObject getOldestEvent() {
        try {
            SQLiteDatabase db = getDatabase();
            // SQLite table names ignore case, so EVENTS names the Events table.
            Cursor cursor = db.rawQuery("SELECT data FROM EVENTS ORDER BY bootCount,standbyCount,kernelTime LIMIT 1;", null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        // A blob that is not valid JSON raises JSONException, which is logged
                        // below, and null is returned.
                        return new JSONObject(new String(cursor.getBlob(0)));
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Bad JSON data stored in the database!!!  This should never happen: ", e);
        } catch (SQLiteException e) {
            Log.e(TAG, "Error fetching oldest event from database:", e);
        }

        // Also reached when the table is empty.
        return null;
    }

    /**
     * Tells whether we just created the database for the first time.
     */
    public boolean isDatabaseCreated() {
        // True only during the run in which getDatabase created the tables.
        return databaseCreated;
    }

    /**
     * Deletes the oldest op-time rows beyond the newest four that have no matching events.
     */
    public final void trimOpTimes() {
        // Called from the prune tasks and deleteEvents after they release the lock.
        lock.lock();
        try {
            LinkedList<Integer> idList = new LinkedList<>();

            SQLiteDatabase db = getDatabase();
            long offsetCount = 0;
            // Counts all op-time rows to find how many lie beyond the four newest.
            Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM OpTimes", null);
            if (cursor != null) {
                try {
                    // Android runs the query when the cursor is first moved, so an SQL error shows
                    // up here and ends the method; the finally block still unlocks.
                    cursor.moveToFirst();
                } catch (SQLiteException e) {
                    return;
                }
                offsetCount = cursor.getLong(0);
                cursor.close();
            }
            // Keeps the four newest rows and checks only the oldest count-4. With 7 rows, the 3
            // oldest are checked, and only those with no matching event are deleted; old rows that
            // still have events stay.
            if (offsetCount > 4) {
                // If there are some to be deleted, find the ones that have no events.
                cursor = db.rawQuery("SELECT ROWID, bootcount, standbycount FROM OpTimes ORDER BY bootcount asc, standbycount asc LIMIT ?", new String[] { String.valueOf(offsetCount-4) });
                if (cursor != null) {
                    cursor.moveToFirst();
                    for (int i = 0; i < cursor.getCount(); i++) {
                        // take note of the ROWID, associated bootcount and standbycount
                        Integer id = cursor.getInt(0);
                        long bootCount = cursor.getLong(1);
                        long standbyCount = cursor.getLong(2);

                        // next, execute a query to see if any record in the events db matches, if not, we need to delete it
                        Cursor eventCursor = db.rawQuery("SELECT ROWID FROM Events WHERE bootCount=? AND standbyCount=? LIMIT 1",
                                new String[] { String.valueOf(bootCount), String.valueOf(standbyCount) });

                        // No event shares this boot and standby count, so the row is no longer
                        // referenced.
                        if (eventCursor == null || eventCursor.getCount() == 0) {
                            idList.add(id);
                        }

                        if (eventCursor != null) {
                            eventCursor.close();
                        }
                        cursor.moveToNext();
                    }
                    cursor.close();

                    // ok, we have a list so delete all of the records with a ROWID that is in the list
                    StringBuilder sb = new StringBuilder();
                    // The ids come from the cursor as Integer values and are joined into one IN
                    // list.
                    sb.append("DELETE FROM OpTimes WHERE ROWID IN (");
                    boolean first = true;
                    for (Integer rowId : idList) {
                        if (first) {
                            first = false;
                        } else {
                            sb.append(',');
                        }
                        sb.append(rowId);
                    }
                    sb.append(");");

                    // All listed rows are removed in one transaction.
                    db.beginTransaction();
                    try {
                        db.execSQL(sb.toString());
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                }
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Deletes the oldest time-offset rows beyond the newest eight that have no matching events.
     */
    public final void trimTimeOffsets() {
        // Works like trimOpTimes but on TimeOffsets, keeping the eight newest rows.
        lock.lock();
        try {
            LinkedList<Integer> idList = new LinkedList<>();

            SQLiteDatabase db = getDatabase();
            long offsetCount = 0;
            Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM TimeOffsets", null);
            if (cursor != null) {
                try {
                    cursor.moveToFirst();
                } catch (SQLiteException e) {
                    return;
                }
                offsetCount = cursor.getLong(0);
                cursor.close();
            }
            // With 10 rows, the 2 oldest are checked against Events.
            if (offsetCount > 8) {
                // If there are some to be deleted, find the ones that have no events.
                cursor = db.rawQuery("SELECT ROWID, bootcount, standbycount FROM TimeOffsets ORDER BY bootcount asc, standbycount asc LIMIT ?", new String[] { String.valueOf(offsetCount - 8) });
                if (cursor != null) {
                    cursor.moveToFirst();
                    for (int i = 0; i < cursor.getCount(); i++) {
                        // take note of the ROWID, associated bootcount and standbycount
                        Integer id = cursor.getInt(0);
                        long bootCount = cursor.getLong(1);
                        long standbyCount = cursor.getLong(2);

                        // next, execute a query to see if any record in the events db matches, if not, we need to delete it
                        Cursor eventCursor = db.rawQuery("SELECT ROWID FROM Events WHERE bootCount=? AND standbyCount=? LIMIT 1",
                                new String[] { String.valueOf(bootCount), String.valueOf(standbyCount) });

                        // A row is deleted only when no event uses its boot and standby count.
                        if (eventCursor == null || eventCursor.getCount() == 0) {
                            idList.add(id);
                        }

                        if (eventCursor != null) {
                            eventCursor.close();
                        }
                        cursor.moveToNext();
                    }
                    cursor.close();

                    // ok, we have a list so delete all of the records with a ROWID that is in the list
                    StringBuilder sb = new StringBuilder();
                    sb.append("DELETE FROM TimeOffsets WHERE ROWID IN (");
                    boolean first = true;
                    for (Integer rowId : idList) {
                        if (first) {
                            first = false;
                        } else {
                            sb.append(',');
                        }
                        sb.append(rowId);
                    }
                    sb.append(");");

                    // The whole delete is committed at once or rolled back.
                    db.beginTransaction();
                    try {
                        db.execSQL(sb.toString());
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                }
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns the total stored event size, querying the database only when the cached
     * value is unknown (negative).  Returns 0 if the query fails.
     */
    public synchronized long getTotalEventSize() {
        // A negative cache triggers one query; later calls return the cached sum until something
        // changes or resets it.
        if (totalEventSize < 0) {

            try {
                SQLiteDatabase db = getDatabase();
                // Each row counts its data length plus one, and one more is added overall; rows of
                // 10 and 20 bytes give 11 + 21 + 1 = 33.
                Cursor cursor = db.rawQuery("SELECT SUM(length(data)+1)+1 FROM Events;", null);
                if (cursor != null) {
                    try {
                        // An empty result set is raised as an exception so it is logged and 0
                        // returned.
                        if (!cursor.moveToFirst() || cursor.isAfterLast()) {
                            throw new SQLiteException("Oops!");
                        }
                        totalEventSize = cursor.getLong(0);
                        Log.d(TAG, "Actual total event size fetched: " + totalEventSize);
                    } finally {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Error while getting total event-size:", e);
                // Returning 0 without caching leaves totalEventSize negative, so the next call
                // queries again.
                return 0;
            }
        }

        return totalEventSize;
    }

    /**
     * Returns the number of file entries, querying the database only when the cached
     * value is unknown (negative).
     */
    public synchronized long getFileCount() {
        if (fileCount < 0) {
            // queryNumEntries counts rows; an SQL error is not caught here and reaches the caller.
            fileCount = DatabaseUtils.queryNumEntries(getDatabase(), "Files");
        }

        Log.d(TAG, "Returning total file entries: " + fileCount);
        return fileCount;
    }

    /*
     * Rebuilds the Events table with a sessionID column, giving each distinct
     * (bootCount,standbyCount) pair its own consecutive session id, and stores the
     * next free session id.
     */
    public final void migrateEventSessions(SQLiteDatabase db) {
        // The upgrade branches of getDatabase call this; any failure is swallowed, leaving
        // whichever steps already ran and host.sessionId unchanged.
        try {
            // The old table is renamed so its rows can be copied into the new shape with a
            // sessionID column.
            db.execSQL("ALTER TABLE Events RENAME TO Events_OLD;");
            db.execSQL("CREATE TABLE Events(bootCount INT, standbyCount INT, kernelTime INT, sessionID INT, type TEXT, status INT, data BLOB)");

            // The first session id to hand out
            long sessionId = host.sessionId;

            // Walk all the old elements and find unique (bootCount,standbyCount) tuples, in order.
            Cursor cursor = db.rawQuery("SELECT bootCount,standbyCount " +
                    "FROM Events_OLD " +
                    "ORDER BY bootCount,standbyCount;", null);
            // Session ids start at the host's current value.
            if (cursor != null) {
                // The query is sorted, so the distinct pairs land in the cache in ascending boot
                // and standby order.
                cursor.moveToFirst();
                ArrayList<BootKey> cache = new ArrayList<>();
                while (! cursor.isAfterLast()) {
                    try {
                        BootKey key = new BootKey(cursor.getLong(0), cursor.getLong(1));
                        // contains relies on BootKey.equals, which compares both counts.
                        if (! cache.contains(key))
                            cache.add(key);
                    } catch (Exception e) {
                        Log.e(TAG, "Error retrieving event from db:", e);
                    }
                    if (! cursor.moveToNext()) {
                        cursor.close();
                        break;
                    }
                }
                cursor.close();

                // All rows are copied with session 0 first; the loop below then gives each pair
                // its id.
                db.execSQL("INSERT OR REPLACE INTO Events " +
                        "(bootCount,standbyCount,kernelTime, sessionID, " +
                        "type, status, data) " +
                        "SELECT bootCount,standbyCount,kernelTime,0, " +
                        "type,status,data " +
                        "FROM Events_OLD;");

                // Each distinct pair takes the next id in ascending order. With host.sessionId 40
                // and pairs (1,0), (1,1), (2,0), they get 40, 41 and 42, and 43 is stored as the
                // next free id.
                for (BootKey key : cache) {
                    ContentValues values = new ContentValues(1);
                    values.put("sessionID", sessionId++);
                    db.update("Events", values, "bootCount=? AND standbyCount=?", new String[] {
                            String.valueOf(key.bootCount),
                            String.valueOf(key.standbyCount) } );
                }
            }
            // The old table is dropped only after its rows have been copied.
            db.execSQL("DROP TABLE Events_OLD;");

            // Store the next free session id.
            host.sessionId = sessionId;
            // Device-protected storage is readable before the user unlocks the device, so the id
            // survives into early boot.
            SharedPreferences prefs = host.appContext.createDeviceProtectedStorageContext()
                    .getSharedPreferences("Sequencing", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("session-id", host.sessionId);
            // apply returns at once and writes the preference in the background.
            editor.apply();
        } catch (Exception ignored) { }
    }

    /**
     * Pairs a boot count with a standby count for the distinct-pair scan in migrateEventSessions;
     * it is used only with ArrayList.contains, which relies on equals alone.
     */
    public class BootKey {
        public long bootCount;
        public long standbyCount;
        public BootKey(long bootCount, long standbyCount) {
            this.bootCount = bootCount;
            this.standbyCount = standbyCount;
        }
        @Override
        public boolean equals(Object o) {
            if (o == null || !(o instanceof BootKey))
                return false;
            return (bootCount == ((BootKey) o).bootCount && standbyCount == ((BootKey) o).standbyCount);
        }
    }

    /**
     * Adds the given number of dropped files to the existing files-overflow event.
     */
    public final void addOverflowFiles(long additional) {
        try {
            SQLiteDatabase db = getDatabase();
            long enq = 0;
            // The stored amount-files of the first files.overflow row is read; it stays 0 if there
            // is none. With a stored 30 and additional 12, the new total is 42.
            Cursor cursor = db.rawQuery("SELECT data FROM Events WHERE type = 'files.overflow';", null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        JSONObject event = new JSONObject(new String(cursor.getBlob(0)));
                        enq = event.getJSONObject("data").getLong("amount-files");
                    }
                } finally {
                    cursor.close();
                }
            }

            // The marker is moved to boot 0, standby 0 and the current uptime, the same place a
            // new marker gets in pruneCountTask.
            long boot = 0;
            long standby = 0;
            long uptime = SystemClock.uptimeMillis();
            JSONObject data = new JSONObject()
                    .put("amount-files", enq + additional)
                    .put("ver", 1);
            JSONObject json = new JSONObject()
                    .put("event-type", "files.overflow")
                    .put("boot-count", boot)
                    .put("standby-count", standby)
                    .put("kernel-time", uptime)
                    .put("sessionID", host.sessionId)
                    .put("original-event-type", new AppIdentifier("files.overflow").appId)
                    .put("data", data);

            // Bound arguments carry the values and the JSON bytes; every files.overflow row is
            // rewritten.
            db.execSQL("UPDATE Events SET bootCount=?, standbyCount=?, kernelTime=?, sessionID=?, data=? " +
                            "WHERE type='files.overflow';", new Object[] { boot, standby, uptime, host.sessionId, json.toString().getBytes() });

        } catch (Exception e) {
            // Any failure is logged and swallowed, so a caller inside a transaction carries on.
            Log.e(TAG, "Oops, exception scheduling retry for file ", e);
        }
    }

    /**
     * Deletes the rows recorded in cursor.ids by readFirstEvent, which include rows that failed to
     * decode, so unreadable events are removed too.
     */
    public void deleteEvents(EventCursor cursor) {
        StringBuilder sb = new StringBuilder();
        sb.append("DELETE FROM Events WHERE ROWID IN (");
        boolean first = true;
        for (Long rowId : cursor.ids) {
            if (first) {
                first = false;
            } else {
                sb.append(',');
            }
            sb.append(rowId);
        }
        sb.append(");");

        // The handle is fetched before taking the lock; getDatabase synchronizes on this by
        // itself.
        SQLiteDatabase db = getDatabase();
        lock.lock();
        try {
            db.beginTransaction();
            try {
                Log.d(TAG, "Executing: " + sb.toString());
                db.execSQL(sb.toString());
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e(TAG, "Exception while deleting from database:", e);
            } finally {
                // The rollback or commit ends here, and the size cache is cleared either way so
                // the next read recounts.
                db.endTransaction();

                // Force the total size to be recomputed on next use
                synchronized (this) { totalEventSize = -1; }
            }
        } finally {
            lock.unlock();
        }

        // The trims run after the lock is released and check whether the delete left timing rows
        // without events.
        trimTimeOffsets();
        trimOpTimes();
    }

    /**
     * Insert or replace a time-offset entry
     */
    public void insertTimeOffset(long boot, long standby, int source, long offset) {
        // The status column is given the source value as well.
        ContentValues map = new ContentValues(5);

        map.put("bootCount", boot);
        map.put("standbyCount", standby);
        map.put("source", source);
        map.put("startTime", offset);
        map.put("status", source);

        try {
            // Replace semantics overwrite an existing row with the same boot, standby and source
            // key.
            getDatabase().replaceOrThrow("TimeOffsets", null, map);
        } catch (SQLException e) {
            Log.e(TAG, "Oops, exception inserting Timeoffset item in database: ", e);
            // A full database gets both prune tasks posted to run later on the handler; this
            // insert is not retried.
            if (e instanceof SQLiteFullException) {
                handler.post(pruneSizeTask);
                handler.post(pruneCountTask);
            }
        }
    }

    /**
     * Update a retry on an existing file
     */
    public void markFileRetry(String fileId) {
        // lastfail gets the host's sync time, so a retried file moves later in pruneCountTask's
        // order; an id with no row changes nothing and raises no error.
        try {
            getDatabase().execSQL("UPDATE Files SET retries=retries+1, lastfail=? WHERE id=?",
                new Object[] { host.syncTime(false), fileId });
        } catch (SQLiteException e) {
            Log.e(TAG, "Oops, exception scheduling retry for file " + fileId + ":", e);
        }
    }

    /**
     * Gives the log tag to the static nested classes; it returns the same literal as TAG.
     */
    public static String getTag() {
        return "a.a.a.k.a";
    }

    /**
     * Holds one event record.
     */
    public static class EventRecord {
        public final String type;
        public final String key;
        public final long timestamp;
        public final long duration;
        public final String data;

        /**
         * Only type, key, standby, duration and data are stored.
         */
        public EventRecord(String type, String key, long boot, long standby, long duration, String data) {
            this.type = type;
            this.key = key;
            this.timestamp = standby;
            this.duration = duration;
            this.data = data;
        }
    }

    /**
     * Reads the first column of every row of the given cursor as a file entry, then
     * closes the cursor.
     */
    public static class FileNameCursor {
        public final List<String> files = new ArrayList<>();
        public Cursor cursor;

        /**
         * All rows are read in the constructor, so files is complete once it returns; an empty
         * cursor is closed at once.
         */
        public FileNameCursor(Cursor cursor) {
            this.cursor = cursor;
            if (cursor != null && !cursor.moveToFirst()) {
                close();
            }
            if (this.cursor != null) {
                while (true) {
                    if (this.cursor.isAfterLast())
                        break;
                    try {
                        files.add(this.cursor.getString(0));
                    } catch (Exception e) {
                        Log.e(EventDatabase.getTag(), "Error retrieving files from db:", e);
                    }
                    // The cursor is closed once the last row has been read.
                    if (! this.cursor.moveToNext()) {
                        close();
                        break;
                    }
                }
            }
        }

        /**
         * Setting cursor to null makes repeated close calls do nothing.
         */
        public void close() {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
    }

    /**
     * Remove a file entry.
     */
    public void deleteFile(String id) {
        try {
            // Bound arguments keep the id out of the SQL text.
            getDatabase().execSQL("DELETE FROM Files WHERE id=?", new Object[] { id } );

            // Keep the cached file count in step
            synchronized (this) {
                // An unknown count is recounted from the table, which already excludes the deleted
                // row; a known count is decremented.
                if (fileCount < 0) {
                    getFileCount();
                } else {
                    fileCount--;
                }
            }
        }
        catch (SQLiteException e) {
            Log.e(TAG, "Oops, exception deleting item "+id+" from database: ", e);
        }
    }

    /**
     * Wraps an event query whose first column is ROWID and second is the data blob, recording the
     * id of every row it steps over.
     */
    public static class EventCursor {
        public Cursor cursor;
        public final List<Long> ids = new ArrayList<>();

        public EventCursor(Cursor cursor) {
            this.cursor = cursor;
            // An empty result closes the cursor at once, so readFirstEvent returns null.
            if (cursor != null && !cursor.moveToFirst()) {
                close();
            }
        }

        public void close() {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        /**
         * Returns the next event that can be decoded, or null when none is left.
         * <p>
         * The row id of each row read is stored for use in a later deletion.
         */
        public JSONObject readFirstEvent() {
            JSONObject v = null;
            if (cursor != null) {
                // Rows that fail to decode are skipped until one parses or the rows run out.
                while (v == null) {
                    if (cursor.isAfterLast())
                        break;
                    try {
                        long id = cursor.getLong(0);
                        // The id is recorded before decoding, so a row that fails to parse is
                        // still listed for deleteEvents.
                        ids.add(id);
                        v = new JSONObject(new String(cursor.getBlob(1)));
                    } catch (Exception e) {
                        Log.e(TAG, "Error retrieving event from db:", e);
                    }
                    // Reaching the end closes the cursor, so later calls return null.
                    if (! cursor.moveToNext()) {
                        close();
                        break;
                    }
                }
            }
            return v;
        }
    }
}
