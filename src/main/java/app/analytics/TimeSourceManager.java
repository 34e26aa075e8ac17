/*
 * Stores and reads per-source clock offsets in the TimeOffsets table, keyed by a timestamp's start
 * and end counts and the source's ordinal. It turns an offset into an epoch time by adding the
 * timestamp's elapsed value. updateTime writes offsets and readTime reads them back.
 * getBestTimestamp and getBestSource choose the highest-priority source whose stored time is
 * nonzero. A zero offset means no time is known for that source.
 */
package app.analytics;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import app.data.Timestamp;
import app.events.store.EventDatabase;

public class TimeSourceManager {
    public static TimeSourceManager instance;
    public EventDatabase store;

    public TimeSourceManager(EventDatabase store) {
        this.store = store;
    }

    /**
     * Creates the shared instance on first call; once it exists, the store passed on later calls
     * is ignored.
     */
    public static TimeSourceManager getInstance(EventDatabase store) {
        if (instance == null) {
            instance = new TimeSourceManager(store);
        }
        return instance;
    }

    /**
     * Keeps the time from the highest-priority source whose readTime is nonzero. For example, if
     * only system (1) and web (2) have offsets, web's time wins. Returns 0 when no source has one.
     */
    public long getBestTimestamp(Timestamp ts) {
        long epochTime = 0;
        int bestPriority = -1;

        for (TimeSource source : TimeSource.values()) {
            if (source.getPriority() > bestPriority) {
                long time = readTime(source, ts);
                if (time != 0) {
                    epochTime = time;
                    bestPriority = source.getPriority();
                }
            }
        }

        return epochTime;
    }

    public void updateTime(TimeSource source, Timestamp ts, long newTime) {
        if (newTime != 0) {
            long offset;
            long oldTime = readTime(source, ts);
            long delta;

            // Absolute difference between the stored and the new time. For example, stored 1000000
            // against new 1030000 differs by 30000 ms, which is not over 60000, so nothing is
            // written.
            delta = oldTime > newTime ? oldTime - newTime : newTime - oldTime;
            if (delta > 60000L) {
                // Stores an offset rather than a time so readTime can rebuild the time as offset
                // plus elapsed. For example, new time 5000000 with elapsed 2000 stores 4998000.
                offset = newTime - ts.elapsed;
                store.insertTimeOffset(ts.start, ts.end, source.ordinal(), offset);
            } else {
                Log.d("a.a.a.h", "No significant change in time. Not updating. Old time = " + oldTime + " New time = " + newTime);
            }
        } else
            store.insertTimeOffset(ts.start, ts.end, source.ordinal(), 0);
    }

    /**
     * Returns 0 when no row matches, when the stored offset is 0, or when the query fails.
     * Otherwise it returns offset plus elapsed.
     */
    public long readTime(TimeSource source, Timestamp ts) {
        long offset = 0;
        try {
            Cursor cursor = store.getDatabase().rawQuery(
                    "SELECT startTime FROM TimeOffsets WHERE bootCount=? AND standbyCount=? AND source=?;",
                    new String[]{String.valueOf(ts.start), String.valueOf(ts.end), String.valueOf(source.ordinal())});
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        offset = cursor.getLong(0);
                    }
                } finally {
                    // Closing in finally releases the cursor even if reading the column throws.
                    cursor.close();
                }
            }
        } catch (SQLiteException e) {
            Log.e("a.a.a.k.a", "Exception accessing database:", e);
        }
        long epochTime = 0;

        if (offset != 0) {
            epochTime = offset + ts.elapsed;
        }

        return epochTime;
    }

    public TimeSource getBestSource(Timestamp ts) {
        TimeSource bestSource = null;
        int bestPriority = -1;

        for (TimeSource source : TimeSource.values()) {
            if (source.getPriority() > bestPriority) {
                long time = readTime(source, ts);
                if (time != 0) {
                    bestSource = source;
                    bestPriority = source.getPriority();
                }
            }
        }

        return bestSource;
    }


    /**
     * Enum for all possible time sources.
     */
    public enum TimeSource {
        /**
         * Time from OS clock.
         */
        TIME_SOURCE_SYSTEM("system", 1),
        /**
         * Time from a web server.
         */
        TIME_SOURCE_WEB("web", 2),
        /**
         * Time from an NTP server.
         */
        TIME_SOURCE_NTP("ntp", 3);

        public final String mName;
        public final int mPriority;

        private TimeSource(String name, int priority) {
            mPriority = priority;
            mName = name;
        }

        /**
         * Exact, case-sensitive match on the short name. Returns null when no source has that
         * name.
         */
        public static TimeSource getByName(String name) {
            for (TimeSource source : values()) {
                if (source.getName().equals(name)) {
                    return source;
                }
            }
            return null;
        }

        public String getName() {
            return mName;
        }

        public int getPriority() {
            return mPriority;
        }
    }
}
