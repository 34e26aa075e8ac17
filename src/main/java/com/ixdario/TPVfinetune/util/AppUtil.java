/*
 * Static helpers shared across the app; the private constructor means it is never instantiated.
 * The byte helpers pack and unpack big-endian values and join arrays. The stream and file helpers
 * turn a response into a JSONObject or a file into an MD5 hex string, and return null when that
 * fails. The view helpers act on an activity's window and view tree. Settings go through one
 * private shared-preferences file, while two flags live only in static fields for the life of the
 * process.
 */
package com.ixdario.TPVfinetune.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ixdario.TPVfinetune.Device.TPVPlayFiDevice;
import com.ixdario.TPVfinetune.UI.widgets.MenuDialog;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers of the fine-tune app: byte packing for the device frames, view and screen
 * helpers, and the app's settings kept in its shared preferences.
 */
public class AppUtil {
    private static final String TAG = "AppUtil";
    /**
     * Name of the one preferences file that every getter and setter below opens; renaming it
     * leaves values already stored behind in the old file.
     */
    private static final String PREFS = "TPVfinetune";
    private static final String KEY_FW_SERVER_ENV = "fw_server_env";
    private static final String KEY_TOU_ACCEPTED = "tou_accepted";
    private static final String KEY_TOU_VERSION = "tou_version";
    private static final String KEY_PS_VERSION = "ps_version";
    /**
     * Bounds returned for every device, whatever device is passed: 25 and 150.
     */
    private static final int SUBWOOFER_CROSSOVER_MIN = 25;
    private static final int SUBWOOFER_CROSSOVER_MAX = 150;

    /**
     * Process-wide and not persisted: it starts true in each new process and then holds whatever
     * the last setShowOfflineCard call gave.
     */
    private static boolean sShowOfflineCard = true;
    /**
     * False until the first setFotaNeedDelay call, recomputed on each call, and never written to
     * the preferences.
     */
    private static boolean sFotaNeedDelay = false;

    /** There is no analytics service here: the event is logged. */
    public static void traceToGA(String category, String action, String label, String value) {
        TLog.d(TAG, "trace " + category + "/" + action + "/" + label + "/" + value);
    }

    /**
     * Returns a new array holding all of first followed by all of second, leaving both inputs
     * unchanged; for example {1,2} and {3} give {1,2,3}.
     */
    public static byte[] byteMerger(byte[] first, byte[] second) {
        byte[] merged = new byte[first.length + second.length];
        System.arraycopy(first, 0, merged, 0, first.length);
        System.arraycopy(second, 0, merged, first.length, second.length);
        return merged;
    }

    /** High byte first. */
    public static byte[] short2byte(short value) {
        // The shift brings the high byte down and each cast keeps only the low eight bits, so
        // 0x1234 gives {0x12, 0x34} and -2 gives {0xFF, 0xFE}.
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    /** Reads two bytes, high byte first. */
    public static short byte2short(byte[] data) {
        // Masking with 0xFF stops sign extension: without it a byte 0xFE becomes int -2 and sets
        // all the high bits in the OR. {0xFF, 0xFE} gives 0xFFFE, which the cast turns back into
        // -2, so this undoes short2byte; bytes after index 1 are ignored.
        return (short) (((data[0] & 0xFF) << 8) | (data[1] & 0xFF));
    }

    /** High byte first. */
    public static byte[] charToByte(char value) {
        // Same layout as short2byte; because a char is unsigned, 0xFFFE still gives {0xFF, 0xFE}.
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    /** Returns null when the stream cannot be read or holds no JSON object. */
    public static JSONObject readResponseInfo(InputStream response) {
        StringBuilder builder = new StringBuilder();
        // try-with-resources closes the reader, and with it the given stream, on success and on
        // error alike.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(response, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined with no separator, which does not change the parse because JSON
                // needs no line breaks.
                builder.append(line);
            }
            // An empty body, or one that is not an object, makes the JSONObject constructor throw
            // JSONException, which ends in the null below.
            return new JSONObject(builder.toString());
        } catch (IOException | JSONException e) {
            TLog.e(TAG, "read response error: " + e);
            return null;
        }
    }

    public static String formatTimeFromSecond(long seconds) {
        // Seconds are scaled to milliseconds for Date; the text is in the device's default time
        // zone, and Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(seconds * 1000L));
    }

    /** Lower-case hex MD5 of the file, or null when it cannot be read. */
    public static String md5sum(String filePath) {
        try (InputStream in = new FileInputStream(filePath)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Reading in 8 KB chunks means the file's size does not bound memory use.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02x prints a Byte unsigned and zero-padded, so each of the 16 digest bytes adds
                // exactly two characters, giving 32 in all.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            TLog.e(TAG, "md5 error: " + e);
            return null;
        }
    }

    /** The expiry is in seconds since the epoch. */
    public static boolean isTokenTimeExpired(long expireTime) {
        // The current time is truncated to whole seconds, so a token whose expiry equals the
        // current second already counts as expired.
        return System.currentTimeMillis() / 1000L >= expireTime;
    }

    public static void setActivityDefaultCfg(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void enableSubControls(ViewGroup group) {
        setSubControlsEnabled(group, true);
    }

    public static void disableSubControls(ViewGroup group) {
        setSubControlsEnabled(group, false);
    }

    /**
     * Only descendants change, depth first; the group passed in keeps its own enabled state.
     */
    private static void setSubControlsEnabled(ViewGroup group, boolean enabled) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            child.setEnabled(enabled);
            if (child instanceof ViewGroup) {
                setSubControlsEnabled((ViewGroup) child, enabled);
            }
        }
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive sizes to the nearest pixel: 10 dp at
        // density 2.75 is 27.5, plus 0.5 is 28.0, giving 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    /** Height of the window area the activity can draw in. */
    public static int getVisibleHeight(Activity activity) {
        Rect rect = new Rect();
        // The visible display frame leaves out what covers the window, such as the status bar or
        // an open on-screen keyboard, so the height shrinks while the keyboard shows.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.height();
    }

    /** Opens the menu under the given y position of the activity. */
    public static void showMoreMenu(Activity activity, int y) {
        MenuDialog dialog = new MenuDialog(activity);
        // The dialog window's attributes are changed before show so the dialog opens at this place
        // rather than centred.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // With TOP gravity, y is measured down from the top edge, and END pins the dialog to the
        // trailing side of the screen.
        params.gravity = Gravity.TOP | Gravity.END;
        params.y = y;
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }

    public static void requirePermission(Activity activity) {
        new PermissionUtil().checkAndRequireAllPermission(activity);
    }

    public static boolean isFidelioDevice(TPVPlayFiDevice device) {
        // Case-insensitive substring match on the name; a null device or a null name gives false.
        return device != null && device.getName() != null && device.getName().toLowerCase(Locale.US).contains("fidelio");
    }

    public static boolean isSoundBar(TPVPlayFiDevice device) {
        return device != null && device.getType() == PlayFiAPIConst.PlayFiType.SOUNDBAR;
    }

    /** This build is the Philips sound one (PS), not the PD one. */
    public static boolean isPDFineTune() {
        // These two fixed answers mark the build variant; callers branch on them instead of on a
        // runtime setting.
        return false;
    }

    public static boolean isPSFineTune() {
        return true;
    }

    /** True on an Android emulator, where commands go to the simulator instead of a speaker. */
    public static boolean isAppRunOnSimulator(Context context) {
        // Checks the build fields for an emulator fingerprint prefix, emulator hardware names or
        // an emulator model name; any one match gives true.
        return Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu") || Build.MODEL.contains("Emulator");
    }

    public static int getSubWooferCrossoverMinValue(TPVPlayFiDevice device) {
        return SUBWOOFER_CROSSOVER_MIN;
    }

    public static int getSubWooferCrossoverMaxValue(TPVPlayFiDevice device) {
        return SUBWOOFER_CROSSOVER_MAX;
    }

    /**
     * MODE_PRIVATE keeps the file to this app; the platform caches the instance, so looking it up
     * on each call stays cheap.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getFwServerEnv(Context context) {
        return prefs(context).getString(KEY_FW_SERVER_ENV, null);
    }

    public static void setFwServerEnv(Context context, String env) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // following get sees the new value before it is saved.
        prefs(context).edit().putString(KEY_FW_SERVER_ENV, env).apply();
    }

    public static boolean isTOUAccepted(Context context) {
        // False until setTOUAccepted(true) has been stored, so on a fresh install the terms read
        // as not accepted.
        return prefs(context).getBoolean(KEY_TOU_ACCEPTED, false);
    }

    public static void setTOUAccepted(Context context, boolean accepted) {
        prefs(context).edit().putBoolean(KEY_TOU_ACCEPTED, accepted).apply();
    }

    public static String getTOUVersion(Context context) {
        return prefs(context).getString(KEY_TOU_VERSION, null);
    }

    public static void setTOUVersion(Context context, String version) {
        prefs(context).edit().putString(KEY_TOU_VERSION, version).apply();
    }

    public static String getPSVersion(Context context) {
        return prefs(context).getString(KEY_PS_VERSION, null);
    }

    public static boolean getShowOfflineCard() {
        return sShowOfflineCard;
    }

    public static void setShowOfflineCard(boolean show) {
        sShowOfflineCard = show;
    }

    public static boolean getFotaNeedDelay() {
        return sFotaNeedDelay;
    }

    /** Fidelio devices take the firmware packets more slowly. */
    public static void setFotaNeedDelay(String deviceName, String version) {
        TLog.d(TAG, "fota for " + deviceName + " from version " + version);
        // Only the name decides: a name containing the marker, in any letter case, turns the delay
        // on, and null turns it off; the version is only logged.
        sFotaNeedDelay = deviceName != null && deviceName.toLowerCase(Locale.US).contains("fidelio");
    }

    public static String getLocalLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getWifiBSSID(Context context) {
        // Using the application context keeps the system service from holding on to the caller's
        // activity.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        // Null when the service is missing or there is no connection info.
        return info == null ? null : info.getBSSID();
    }

    public static String getCurProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int pid = android.os.Process.myPid();
        if (manager != null && manager.getRunningAppProcesses() != null) {
            // Matches this process's pid against the running processes; an empty string comes back
            // when nothing matches or the list is unavailable.
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return "";
    }

    public static boolean checkIfAPPInstalled(PackageManager packageManager, String packageName) {
        try {
            // Flags of 0 ask only whether the package is known, so the exception is the "not
            // installed" answer.
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isFileExist(String path) {
        // True for directories as well as files.
        return new File(path).exists();
    }

    private AppUtil() {}
}
