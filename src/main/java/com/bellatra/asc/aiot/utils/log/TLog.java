/*
 * Wraps Android's Log, routing each call by a one-letter level to the matching Log method. While
 * the file flag is on, it also sends one "tag---message" line to the Logger library. The Object
 * overloads convert the message with toString and then take the same path as the String overloads.
 */
package com.bellatra.asc.aiot.utils.log;

import android.util.Log;

import com.orhanobut.logger.Logger;

public class TLog {
    private static final char MYLOG_TYPE = 'v';
    /**
     * Master switch: when false, log drops every call, including the Logger copy.
     */
    private static final Boolean MYLOG_SWITCH = true;
    /**
     * Public and mutable, so callers can stop the Logger copy at runtime; it starts equal to
     * MYLOG_SWITCH.
     */
    public static Boolean MYLOG_WRITE_TO_FILE = MYLOG_SWITCH;


    /* WARN */
    public static void w(String tag, Object msg) {
        // The Object overloads call msg.toString(), so a null msg throws NullPointerException
        // before anything is logged.
        log(tag, msg.toString(), 'w');
    }

    /**
     * Error
     */
    public static void e(String tag, Object msg) {
        log(tag, msg.toString(), 'e');
    }

    /**
     * Debug
     */
    public static void d(String tag, Object msg) {
        log(tag, msg.toString(), 'd');
    }

    /**
     * Same as d: logs at debug level.
     */
    public static void devel(String tag, Object msg) {
        log(tag, msg.toString(), 'd');
    }

    /**
     * Information
     */
    public static void i(String tag, Object msg) {
        log(tag, msg.toString(), 'i');
    }

    /**
     * Verbose
     */
    public static void v(String tag, Object msg) {
        log(tag, msg.toString(), 'v');
    }

    /* WARN */
    public static void w(String tag, String msg) {
        log(tag, msg, 'w');
    }

    /**
     * Error
     */
    public static void e(String tag, String msg) {
        log(tag, msg, 'e');
    }

    /**
     * Debug
     */
    public static void d(String tag, String msg) {
        log(tag, msg, 'd');
    }

    /**
     * Information
     */
    public static void i(String tag, String msg) {
        log(tag, msg, 'i');
    }

    /**
     * Verbose
     */
    public static void v(String tag, String msg) {
        log(tag, msg, 'v');
    }

    /**
     * Select each call logging tool according to the input type
     */
    private static void log(String tag, String msg, char level) {
        if (MYLOG_SWITCH) {
            // Any level character other than e, w, d or i falls through to verbose.
            if ('e' == level) {
                Log.e(tag, msg);
            } else if ('w' == level) {
                Log.w(tag, msg);
            } else if ('d' == level) {
                Log.d(tag, msg);
            } else if ('i' == level) {
                Log.i(tag, msg);
            } else {
                Log.v(tag, msg);
            }
            if (MYLOG_WRITE_TO_FILE) {
                // Every level, errors included, reaches Logger.d as one joined string, so Logger
                // sees no level; e.g. tag "A", msg "x" becomes "A---x".
                Logger.d(tag + "---" + msg);
            }
        }

    }


}
