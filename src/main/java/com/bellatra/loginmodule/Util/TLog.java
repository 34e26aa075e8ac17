package com.bellatra.loginmodule.Util;

import android.util.Log;

/**
 * Writes messages to the log, prefixing every tag with the project name.
 */
@SuppressWarnings("SameParameterValue")
public final class TLog {

    /**
     * Joined directly to the caller's tag with no separator, so the tag AppUtil is logged as
     * [VideoCall]AppUtil.
     */
    private static final String PROJ_VERSION    = "[VideoCall]";
    //lowest Android log priority that is written (2=verbose, 3=debug, 4=info, 5=warn, 6=error)
    public static final int MAX_LOG_LEVEL       = Log.VERBOSE;
    public static final boolean ENABLE_LOG      = true;

    /**
     * Constructor
     */
    private TLog() {}

    /**
     * <i>alias method for Log.d(String, String)</i></br>
     * Call Log.d(String, String) if MAX_LOG_LEVEL is DEBUG or lower
     *
     * @param tag tag appended after the project prefix
     * @param message message need to be logged
     * @return returns the same as Log.d(String, String), or -1 if not logged
     */
    public static int d(final String tag, final String message) {

        // With MAX_LOG_LEVEL at VERBOSE (2) and DEBUG being 3, this check passes. Raising the
        // level to INFO (4) silences both d overloads.
        if (MAX_LOG_LEVEL <= Log.DEBUG) {
            return Log.d(PROJ_VERSION + tag, message);
        }

        // -1 marks a call filtered out here, apart from the value Log itself returns.
        return -1;
    }

    /**
     * <i>alias method for Log.d(String, String, Throwable)</i></br>
     * Call Log.d(String, String, Throwable) if MAX_LOG_LEVEL is DEBUG or lower
     *
     * @param tag tag appended after the project prefix
     * @param message message need to be logged
     * @param tr Throwable need to be logged
     * @return returns the same as Log.d(String, String, Throwable), or -1 if not logged
     */
    public static int d(final String tag, final String message, final Throwable tr) {

        if (MAX_LOG_LEVEL <= Log.DEBUG) {
            return Log.d(PROJ_VERSION + tag, message, tr);
        }

        return -1;
    }

    /**
     * <i>alias method for Log.e(String, String)</i></br>
     * Call Log.e(String, String) if MAX_LOG_LEVEL is ERROR or lower
     *
     * @param tag tag appended after the project prefix
     * @param message message need to be logged
     * @return returns the same as Log.e(String, String), or -1 if not logged
     */
    public static int e(final String tag, final String message) {

        // ERROR (6) is the highest priority checked in this class. Error lines stay on unless
        // MAX_LOG_LEVEL is set above 6, for example to Log.ASSERT (7).
        if (MAX_LOG_LEVEL <= Log.ERROR) {
            return Log.e(PROJ_VERSION + tag, message);
        }

        return -1;
    }

    /**
     * <i>alias method for Log.e(String, String, Throwable)</i></br>
     * Call Log.e(String, String, Throwable) if MAX_LOG_LEVEL is ERROR or lower
     *
     * @param tag tag appended after the project prefix
     * @param message message need to be logged
     * @param tr Throwable need to be logged
     * @return returns the same as Log.e(String, String, Throwable), or -1 if not logged
     */
    public static int e(final String tag, final String message, final Throwable tr) {

        if (MAX_LOG_LEVEL <= Log.ERROR) {
            return Log.e(PROJ_VERSION + tag, message, tr);
        }

        return -1;
    }

    /**
     * <i>alias method for Log.i(String, String)</i></br>
     * Call Log.i(String, String) if MAX_LOG_LEVEL is INFO or lower
     *
     * @param tag tag appended after the project prefix
     * @param message message need to be logged
     * @return returns the same as Log.i(String, String), or -1 if not logged
     */
    public static int i(final String tag, final String message) {

        // INFO is 4, so these lines stop once MAX_LOG_LEVEL is raised to WARN (5) or higher.
        if (MAX_LOG_LEVEL <= Log.INFO) {
            return Log.i(PROJ_VERSION + tag, message);
        }

        return -1;
    }

    /**
     * <i>alias method for Log.i(String, String, Throwable)</i></br>
     * Call Log.i(String, String, Throwable) if MAX_LOG_LEVEL is INFO or lower
     *
     * @param tag tag appended after the project prefix
     * @param message message need to be logged
     * @param tr Throwable need to be logged
     * @return returns the same as Log.i(String, String, Throwable), or -1 if not logged
     */
    public static int i(final String tag, final String message, final Throwable tr) {

        if (MAX_LOG_LEVEL <= Log.INFO) {
            return Log.i(PROJ_VERSION + tag, message, tr);
        }

        return -1;
    }

    /**
     * <i>alias method for Log.v(String, String)</i></br>
     * Call Log.v(String, String) if MAX_LOG_LEVEL is VERBOSE
     *
     * @param tag tag appended after the project prefix
     * @param message message need to be logged
     * @return returns the same as Log.v(String, String), or -1 if not logged
     */
    public static int v(final String tag, final String message) {

        // VERBOSE (2) is the lowest priority, so verbose lines are written only while
        // MAX_LOG_LEVEL stays at 2.
        if (MAX_LOG_LEVEL <= Log.VERBOSE) {
            return Log.v(PROJ_VERSION + tag, message);
        }

        return -1;
    }

    /**
     * <i>alias method for Log.v(String, String, Throwable)</i></br>
     * Call Log.v(String, String, Throwable) if MAX_LOG_LEVEL is VERBOSE
     *
     * @param tag tag appended after the project prefix
     * @param message message need to be logged
     * @param tr Throwable need to be logged
     * @return returns the same as Log.v(String, String, Throwable), or -1 if not logged
     */
    public static int v(final String tag, final String message, final Throwable tr) {

        if (MAX_LOG_LEVEL <= Log.VERBOSE) {
            return Log.v(PROJ_VERSION + tag, message, tr);
        }

        return -1;
    }

    /**
     * <i>alias method for Log.w(String, Throwable)</i></br>
     * Call Log.w(String, Throwable) if MAX_LOG_LEVEL is WARN or lower
     *
     * @param tag tag appended after the project prefix
     * @param tr Throwable need to be logged
     * @return returns the same as Log.w(String, Throwable), or -1 if not logged
     */
    public static int w(final String tag, final Throwable tr) {

        // This overload takes no message and passes only the throwable to Log.w.
        if (MAX_LOG_LEVEL <= Log.WARN) {
            return Log.w(PROJ_VERSION + tag, tr);
        }

        return -1;
    }

    /**
     * <i>alias method for Log.w(String, String, Throwable)</i></br>
     * Call Log.w(String, String, Throwable) if MAX_LOG_LEVEL is WARN or lower
     *
     * @param tag tag appended after the project prefix
     * @param message message need to be logged
     * @param tr Throwable need to be logged
     * @return returns the same as Log.w(String, String, Throwable), or -1 if not logged
     */
    public static int w(final String tag, final String message, final Throwable tr) {

        // WARN is 5, so warnings survive a level of INFO or WARN but are dropped at ERROR (6).
        if (MAX_LOG_LEVEL <= Log.WARN) {
            return Log.w(PROJ_VERSION + tag, message, tr);
        }

        return -1;
    }

    /**
     * <i>alias method for Log.w(String, String)</i></br>
     * Call Log.w(String, String) if MAX_LOG_LEVEL is WARN or lower
     *
     * @param tag tag appended after the project prefix
     * @param message message need to be logged
     * @return returns the same as Log.w(String, String), or -1 if not logged
     */
    public static int w(final String tag, final String message) {

        if (MAX_LOG_LEVEL <= Log.WARN) {
            return Log.w(PROJ_VERSION + tag, message);
        }

        return -1;
    }

}
