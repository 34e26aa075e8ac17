/*
 * Holds three long values; the no-argument form zeroes start and end and records the current
 * uptime in milliseconds as elapsed.
 */
package app.data;

import android.os.SystemClock;

public class Timestamp {
    public final long start;
    public final long end;
    public final long elapsed;

    public Timestamp() {
        this.start = this.end = 0L;
        this.elapsed = SystemClock.uptimeMillis();
    }

    public Timestamp(long start, long end, long elapsed) {
        this.start = start;
        this.end = end;
        this.elapsed = elapsed;
    }
}
