/*
 * Installs one process-wide handler for uncaught exceptions that writes the stack trace through
 * TLog and then ends the process. getInstance creates the shared instance on first use. init must
 * then be called to make it the default handler, keeping the previous default for the one case it
 * declines.
 */
package com.bellatra.asc.aiot.utils.log;

import android.os.Process;
import android.util.Log;

/**
 * UncaughtException Handler
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Default handler captured by init before this one replaced it.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private static CrashHandler crashHandler;
    /**
     * Static guard so init installs the handler at most once per process.
     */
    private static boolean isInit;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (crashHandler == null) {
            crashHandler = new CrashHandler();
        }
        return crashHandler;
    }

    public static void clear() {
        if (crashHandler != null)
            crashHandler = null;
    }

    public void init() {
        if (!isInit) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
            isInit = true;
        }
    }


    @Override
    public void uncaughtException(final Thread t, final Throwable e) {

        // handleException declines only a null throwable, so the previous handler runs only then;
        // every non-null throwable is logged here and ends the process.
        if (!handleException(e) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(t, e);
        } else {

            TLog.e(" FATAL ", e);

            // killProcess followed by System.exit(-1) ends the app without passing the exception
            // on to any other handler.
            Process.killProcess(Process.myPid());
            System.exit(-1);
        }
    }


    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }

        TLog.e("Application", Log.getStackTraceString(ex));
        return true;

    }

}
