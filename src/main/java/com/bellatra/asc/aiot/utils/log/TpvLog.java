/*
 * Reports smart-home analytics events (registration, installed devices, scene use, device control
 * and version info) to the EventLogger taken from BaseApplication's context. Each method first
 * writes its values at debug level through TLog, then builds the matching EventLogger event; every
 * event except version info is marked as coming from MOBILE. Any exception from getting the logger
 * or building the event is caught and logged at debug level, so callers never see a failure.
 */
package com.bellatra.asc.aiot.utils.log;

import com.selvivik.eventlogger.EventLogger;
import com.bellatra.asc.aiot.base.BaseApplication;

public class TpvLog {

    private static final String TAG = "TpvLog";

    public static void registrationLog(int result, int mode) {

        try {
            TLog.d(TAG, " registration result = " + result + " , mode " + mode);

            // The source is passed as the int ordinal of Registration_via.MOBILE, not the enum
            // value.
            BaseApplication.getContext().getEventLogger().log(new EventLogger.SmartHomeRegistration(result, mode, EventLogger.SmartHomeRegistration.Registration_via.MOBILE.ordinal()));
        } catch (Exception e) {
            TLog.d(TAG, " registration Log e = " + e);
        }

    }

    public static void devicesLog(String deviceType, String vendor) {
        try {
            TLog.d(TAG, " devices type = " + deviceType + " , name " + vendor);

            // vendor is the event's second argument, though the debug line labels it "name".
            BaseApplication.getContext().getEventLogger().log(new EventLogger.SmartHomeDevices(deviceType , vendor, EventLogger.SmartHomeDevices.Installed_via.MOBILE.ordinal()));
        } catch (Exception e) {
            TLog.d(TAG, " Exception devices Log e = " + e);
        }
    }

    public static void scenesLog(int use, String action) {
        try {
            // use is an int count or flag passed straight into the event; the debug line calls it
            // "type".
            TLog.d(TAG, " scenesLog type = " + use + " , name " + action);

            BaseApplication.getContext().getEventLogger().log(new EventLogger.SmartHomeScenes(use, action, EventLogger.SmartHomeScenes.Installed_via.MOBILE.ordinal()));
        } catch (Exception e) {
            TLog.d(TAG, " Exception scenes Log e = " + e);
        }
    }

    public static void controlLog(String deviceType, String action, int result) {
        try {
            TLog.d(TAG, " controlLog name = " + deviceType + " , command " + action + " , result " + result);

            // Two fixed ordinals are sent: control source MOBILE and device panel TPV.
            BaseApplication.getContext().getEventLogger().log(new EventLogger.SmartHomeControl(deviceType, action, result, EventLogger.SmartHomeControl.ContorlSource.MOBILE.ordinal(), EventLogger.SmartHomeControl.DevicePanel.TPV.ordinal()));
        } catch (Exception e) {
            TLog.d(TAG, " Exception control Log e = " + e);
        }
    }

    public static void versionInfoLog(String appVersion, String apiVersion, String osVersion) {
        try {
            TLog.d(TAG, " versionInfoLog  appVersion = " + appVersion + " , panelVersion " + apiVersion + " , osVersion " + osVersion);
            // Takes no source ordinal; apiVersion appears in the debug line as panelVersion.
            BaseApplication.getContext().getEventLogger().log(new EventLogger.SmartHomeVersionInfo(appVersion, apiVersion, osVersion));
        } catch (Exception e) {
            TLog.d(TAG, " JSONException version Info Log e = " + e);
        }
    }
}
