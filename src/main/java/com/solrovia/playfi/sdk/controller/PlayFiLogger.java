package com.solrovia.playfi.sdk.controller;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The {@link PlayFiLogger} class is used to manage the logging level of the PlayFi Mobile SDK.
 * By using this class and the {@link PlayFiLogger#setLogLevelsEnabled(boolean)} method the SDK logging levels
 * can be enabled/disabled.  All logging of the PlayFi Mobile SDK is defaulted to disabled.
 *
 */
class PlayFiLogger {

    private static boolean enabled              = false;
    private static boolean fileLogging          = false;

    private static boolean debugLogging         = false;
    private static boolean errorLogging         = false;
    private static boolean infoLogging          = false;
    private static boolean verboseLogging       = false;
    private static boolean warnLogging          = false;

    private static boolean remoteLogging        = false;


    // Intentionally not initialized, this is expected to be null
    private static Writer logWriter;
    private static Writer remoteWriter;

    private static StringTranslator remoteSink;


    /**
     * Method to close any open logging files that are maintained.
     */
    public static void closeLogFiles() {
        if (logWriter != null) {
            try {
                logWriter.close();
                logWriter = null;
            } catch (IOException logF) {
                Log.e("sdk", "Lo - In logger - the local file couldn't be closed! error=" + logF.getMessage());
            }
        }
        if (remoteWriter != null) {
            try {
                remoteWriter.close();
                remoteWriter = null;
            } catch (IOException logF) {
                Log.e("sdk", "Lo - In logger - the local file couldn't be closed! error=" + logF.getMessage());
            }
        }
    }

    /**
     * Method used to handle writing params to a file if the user has configured
     * the SDK to log to a file.
     *
     * @param params String containing the data to write to the file.
     */
    private static void writeToFile(String params) {
        if (fileLogging && null != logWriter) try {
                String newParams = currentTimestamp() + " - " + params;
                newParams += "\n"; // Append a new line

                logWriter.write(newParams);
        } catch (IOException e) {
            Log.e("sdk", "Lo - In logger - the file couldn't be written to!" + e.getMessage());
        }

        if (remoteLogging && null != remoteWriter && remoteSink != null) try {
			currentTimestamp();
			String nParams = remoteSink.translate(params);
			nParams += "\n";
			remoteWriter.write(nParams);
		} catch (java.io.IOException e) {
			Log.e("sdk", "Lo - the file couldn't be written to!" + e.getMessage());
		}
    }

    /**
     * Logs a message to logcat at the debug level
     *
     * @param tag       tag to be associated with message
     * @param msg       message to be logged
     */
    static void logDebug(String tag, String msg)
    {
        if (debugLogging) {
            Log.d(tag, msg);
        }
        writeToFile(msg);
    }

    /**
     * Logs a message to logcat at the debug level
     *
     * @param tag       tag to be associated with message
     * @param msg       message to be logged
     * @param tr        throwable to be logged
     */
    static void logDebug(String tag, String msg, Throwable tr)
    {
        if (debugLogging) {
            Log.d(tag, msg, tr);
        }
        writeToFile(msg);
    }

    /**
     * Method used to place the Playfi SDK into local logging mode.
     * <p>
     * This field defaults to FALSE.
     *
     * @param sW boolean indicating to enable or disable local logging mode.
     */
    static void setFileLogging(boolean sW) {
        fileLogging = sW;

        if (fileLogging && logWriter == null) {
            String path = Environment.getExternalStorageDirectory().toString() + "/com.solrovia.playfi.sdkloggingfile.txt";
            File fileOut = new File(path);

            if (fileOut.exists()) {
                //Bigger than 100MB?
                if (fileOut.length() > 100000000) {
                    fileOut.delete();
                }
            }
            try {
                logWriter = new OutputStreamWriter(new FileOutputStream(path, true), "UTF8");


            } catch (UnsupportedEncodingException e) {
                Log.e("", "logger - UTF8 encoding didn't work" + e.getMessage());
                return;

            } catch (FileNotFoundException e) {
                Log.e("", "logger - " + path + " couldn't be found!" + e.getMessage());
                return;
            }

            try {
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd : hh:mm:ss.SSS");
                Date date1 = new java.util.Date();
                String sLog = "<<------------START_OF_SESSION at " + sf.format(date1) + "------------->>";
                logWriter.write(sLog);

            } catch (IOException e) {
                Log.e("sdk", "Lo - In logger - the file couldn't be written to! error=" + e.getMessage());
            }
        }
    }

    private static String currentTimestamp() {
        String currentTimestamp = "";
        if (fileLogging) {
            SimpleDateFormat sf = new SimpleDateFormat("HH:mm:ss.SSS");
            Date date1 = new java.util.Date();
            currentTimestamp = sf.format(date1);
        }

        return currentTimestamp;
    }

    /**
     * Logs a message to logcat at the error level.
     *
     * @param tag      tag to be associated with message
     * @param errorLog message to be logged
     */
    static void logError(String tag, String errorLog)
    {
        if (errorLogging) {
            Log.e(tag, errorLog);
        }
        writeToFile(errorLog);
    }

    /**
     * Logs a message to logcat at the error level along with a throwable object.
     *
     * @param tag       tag to be associated with message
     * @param msg       message to be logged
     * @param tr        throwable to be logged
     */
    static void logError(String tag, String msg, Throwable tr)
    {
        if (errorLogging) {
            Log.e(tag, msg, tr);
        }
        writeToFile(msg);
    }
    /**
     * Method used to enable/disable all {@link PlayFiSingleton} logging.
     * <p>
     * All SDK Logging by default is turned off.
     *
     * @param isEnabled
     *     boolean indicating to enable (TRUE) or disable (FALSE) all SDK logging.
     */
    static void setLogLevelsEnabled(boolean isEnabled) {
        enabled = isEnabled;
        debugLogging = isEnabled;
        errorLogging = isEnabled;
        infoLogging = isEnabled;
        verboseLogging = isEnabled;
        warnLogging = isEnabled;
    }

    /**
     * Logs a message to logcat at the info level
     *
     * @param tag       tag to be associated with message
     * @param msg       message to be logged
     */
    static void logInfo(String tag, String msg)
    {
        if (infoLogging) {
            Log.i(tag, msg);
        }
        writeToFile(msg);
    }

    /**
     * Logs a message to logcat at the info level
     *
     * @param tag       tag to be associated with message
     * @param msg       message to be logged
     * @param tr        throwable to be logged
     */
    static void logInfo(String tag, String msg, Throwable tr)
    {
        if (infoLogging) {
            Log.i(tag, msg, tr);
        }
        writeToFile(msg);
    }

    /**
     * Logs a message to logcat at the verbose level
     *
     * @param tag       tag to be associated with message
     * @param msg       message to be logged
     */
    static void logVerbose(String tag, String msg) {
        if (verboseLogging) {
            Log.v(tag, msg);
        }
        writeToFile(msg);
    }

    /**
     * Logs a message to logcat at the verbose level
     *
     * @param tag       tag to be associated with message
     * @param msg       message to be logged
     * @param tr        throwable to be logged
     */
    static void logVerbose(String tag, String msg, Throwable tr) {
        if (verboseLogging) {
            Log.v(tag, msg, tr);
        }
        writeToFile(msg);
    }

    /**
     * Logs a message to logcat at the warn level
     *
     * @param tag       tag to be associated with message
     * @param msg       message to be logged
     */
    static void logWarning (String tag, String msg)
    {
        if (warnLogging) {
            Log.w(tag, msg);
        }
        writeToFile(msg);
    }

    /**
     * Logs a message to logcat at the warn level
     *
     * @param tag       tag to be associated with message
     * @param msg       message to be logged
     * @param tr        throwable to be logged
     */
    static void logWarning (String tag, String msg, Throwable tr)
    {
        if (warnLogging) {
            Log.w(tag, msg, tr);
        }
        writeToFile(msg);
    }
}
