package org.telvofen.tpvcamerapanel.androidnative.utils;

import java.util.Calendar;

/**
 * Day bounds in the phone's time zone, in milliseconds.
 */
public class DateUtils {

    /** Local midnight of the day holding ms. */
    public static long getTodayStart(long ms) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ms);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Local midnight of the next day. */
    public static long getTodayEnd(long ms) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getTodayStart(ms));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }
}
