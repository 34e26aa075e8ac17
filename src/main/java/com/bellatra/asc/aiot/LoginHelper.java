package com.bellatra.asc.aiot;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.bellatra.asc.aiot.utils.log.TpvLog;

/**
 * What the main screen runs once a user is logged in (on a background thread), and when it closes.
 */
public class LoginHelper {

    /**
     * Records the app, panel app and OS versions of this session with the event logger. The panel
     * app version is empty while the panel app is not installed.
     */
    public static void afterLogin(Activity activity) {
        String panelVersion = "";
        try {
            panelVersion = activity.getPackageManager().getPackageInfo("com.aiotsmarthome", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // no panel app
        }
        TpvLog.versionInfoLog(BuildConfig.VERSION_NAME, panelVersion, Build.VERSION.RELEASE);
    }

    /**
     * The session holds nothing of its own to release: the login itself ends through
     * SmartHomeSDK.logout and CacheListUtils.deleteAllCacheData.
     */
    public static void afterLogout() {
    }
}
