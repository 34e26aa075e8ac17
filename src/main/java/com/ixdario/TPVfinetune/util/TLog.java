package com.ixdario.TPVfinetune.util;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.Deque;

public final class TLog {
    /**
     * Master control system to activate or deactivate logging. When logging is off,
     * release binaries will not contain any log code.
     */
    public static final boolean ENABLE_LOG = true;

    public static final int MAX_LOG_LEVEL = 2;
    /**
     * Full log system to activate or deactivate very detailed or hard to read logs.
     */
    public static final boolean ENABLE_FULL_LOG = false;

    private static final String PTA_VERSION = "[Play Fi App]";

    private static TextView mDevelText = null;

    private static final int MAX_DEVEL_LOG = 512;

    private static final Deque<String> M_LOG_QUEUE = new ArrayDeque<String>(MAX_DEVEL_LOG);

    private static Activity mActivity = null;

    private TLog() {
    }

    /**
     * Send a {@link #VERBOSE} log message.
     *
     * @param tag - Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg - The message you would like logged.
     */
    public static int v(String tag, String msg) {
        // Every helper logs under PTA_VERSION plus the tag, and returns 0 when ENABLE_LOG is
        // false.
        return ENABLE_LOG ? Log.v(PTA_VERSION + tag, msg) : 0;
    }

    /**
     * Send a {@link #VERBOSE} log message.
     *
     * @param tag - Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg - The message you would like logged.
     * @param tr  - An exception to log
     */
    public static int v(String tag, String msg, Throwable tr) {
        return ENABLE_LOG ? Log.v(PTA_VERSION + tag, msg, tr) : 0;
    }


    /**
     * Send a {@link #DEBUG} log message.
     *
     * @param tag - Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg - The message you would like logged.
     */
    public static int d(String tag, String msg) {
        return ENABLE_LOG ? Log.d(PTA_VERSION + tag, msg) : 0;
    }

    /**
     * Send a {@link #DEBUG} log message and log the exception.
     *
     * @param tag - Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg - The message you would like logged.
     * @param tr  - An exception to log
     */
    public static int d(String tag, String msg, Throwable tr) {
        return ENABLE_LOG ? Log.d(PTA_VERSION + tag, msg, tr) : 0;
    }


    /**
     * Send an {@link #INFO} log message.
     *
     * @param tag - Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg - The message you would like logged.
     */
    public static int i(String tag, String msg) {
        return ENABLE_LOG ? Log.i(PTA_VERSION + tag, msg) : 0;
    }

    /**
     * toString returns the stored tag, which is the text nfr writes into the message.
     */
    public enum Nfr {
        START("START"),
        STOP("STOP"),
        INTRM("INTRM");

        private final String mTag;

        Nfr(String tag) {
            mTag = tag;
        }

        @Override
        public String toString() {
            return mTag;
        }
    }


    /**
     * Uses the feature name as the tag, with no prefix. For example, START with uuid "u1" and
     * extra "x" gives "NFR:START:u1:x". Null arguments appear as "null".
     */
    public static int nfr(String feature, Nfr stage, String uuid, String extra) {
        String msg = "NFR:" + stage + ":" + uuid + ":" + extra;

        return ENABLE_LOG ? Log.i(feature, msg) : 0;
    }

    /**
     * Send an {@link #INFO} log message and log the exception.
     *
     * @param tag - Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg - The message you would like logged.
     * @param tr  - An exception to log
     */
    public static int i(String tag, String msg, Throwable tr) {
        return ENABLE_LOG ? Log.i(PTA_VERSION + tag, msg, tr) : 0;
    }

    /**
     * Checks to see whether or not a log for the specified tag is loggable at the specified level.
     * <p>
     * The default level of any tag is set to INFO. This will be
     * achieved:
     * <ul>
     * <li>You are in a bug report log mode. Use
     * adb shell setprop log.tag.&lt;YOUR_LOG_TAG> &lt;LEVEL></li>
     * </ul>
     *
     * @param tag   The tag to check.
     * @param level The level to check.
     * @return Whether or not that this is allowed to be logged.
     * @throws IllegalArgumentException is thrown if the tag.length() > 23.
     */
    public static boolean isLoggable(String tag, int level) {
        // Checks the tag exactly as given, without the PTA_VERSION prefix that the logging helpers
        // add.
        return ENABLE_LOG && Log.isLoggable(tag, level);
    }

    /**
     * Low-level logging call. Priorities below 2 are not logged.
     *
     * @param priority The priority/type of this log message.
     * @param tag      Used to identify the source of a log message.  It usually identifies
     *                 the class or activity where the log call occurs.
     * @param msg      The message you would like logged.
     * @return The number of bytes written, or 0 if nothing was logged.
     */
    public static int println(int priority, String tag, String msg) {
        // Priorities below 2 are dropped. Unlike the level helpers, the tag is passed on
        // unprefixed.
        return (ENABLE_LOG && 2 <= priority) ? Log.println(priority, tag, msg) : 0;
    }

    /**
     * Send a {@link #WARN} log message.
     *
     * @param tag - Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param tr  - An exception to log
     */
    public static int w(String tag, Throwable tr) {
        return ENABLE_LOG ? Log.w(PTA_VERSION + tag, tr) : 0;
    }

    /**
     * Send a {@link #WARN} log message and log the exception.
     *
     * @param tag - Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg - The message you would like logged.
     * @param tr  - An exception to log
     */
    public static int w(String tag, String msg, Throwable tr) {
        return ENABLE_LOG ? Log.w(PTA_VERSION + tag, msg, tr) : 0;
    }

    /*
     * Send a {@link #WARN} log message
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static int w(String tag, String msg) {
        return ENABLE_LOG ? Log.w(PTA_VERSION + tag, msg) : 0;
    }

    /**
     * Send an {@link #ERROR} log message.
     *
     * @param tag - Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg - The message you would like logged.
     */
    public static int e(String tag, String msg) {
        return ENABLE_LOG ? Log.e(PTA_VERSION + tag, msg) : 0;
    }

    /**
     * Send a {@link #ERROR} log message and log the exception.
     *
     * @param tag - Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg - The message you would like logged.
     * @param tr  - An exception to log
     */
    public static int e(String tag, String msg, Throwable tr) {
        // The message, without the stack trace, is also mirrored to the developer view and to the
        // info log before the error log is written. The tag passed here already carries
        // PTA_VERSION.
        devel(PTA_VERSION + tag, msg);
        return ENABLE_LOG ? Log.e(PTA_VERSION + tag, msg, tr) : 0;
    }

    /**
     * Handy function to get a loggable stack trace from a Throwable
     *
     * @param tr An exception to log
     */
    public static String getStackTraceString(Throwable tr) {
        // Returns an empty string when logging is disabled.
        return ENABLE_LOG ? Log.getStackTraceString(tr) : "";
    }

    /**
     * Mirrors the line to the on-screen view only when both the activity and the view have been
     * set. The line is always sent to the info log, and TLog.i adds PTA_VERSION to the tag again.
     * The screen update does not depend on ENABLE_LOG.
     */
    public static int devel(String tag, String msg) {
        if (mDevelText != null && mActivity != null) {
            updateDevelText(tag + ":" + msg);
        }
        return TLog.i(tag, msg);
    }

    /**
     * Keeps a rolling window of the newest MAX_DEVEL_LOG lines. The trim, append and join all
     * happen under the queue's lock, so the joined text is always a consistent snapshot even when
     * several threads log at once.
     */
    private static void updateDevelText(String logString) {
        final String str;
        synchronized (M_LOG_QUEUE) {
            // The check uses >= rather than >, so that after the append the size is still at most
            // 512. For example, a full queue of 512 drops one entry, then takes the new one, and
            // holds 512 again.
            while (M_LOG_QUEUE.size() >= MAX_DEVEL_LOG) {
                M_LOG_QUEUE.pollFirst();
            }
            M_LOG_QUEUE.addLast(logString);
            str = TextUtils.join("\n", M_LOG_QUEUE.toArray());
        }
        // The join is done off the UI thread, and only the finished string is posted, because the
        // TextView must be updated on the UI thread.
        final Activity activity = mActivity;
        final TextView view = mDevelText;
        if (activity != null && view != null) {
            activity.runOnUiThread(() -> view.setText(str));
        }
    }

    /**
     * Passing null for either argument turns off on-screen mirroring, because devel requires both.
     */
    public static void setDevelText(Activity activity, TextView text) {
        TLog.mDevelText = text;
        TLog.mActivity = activity;
    }
}
