/*
 * Static helpers for an Android app: text checks (email, digits, passwords, phone numbers), Wi-Fi
 * and network state, date and time pickers, click debouncing, a shake animation, and mapping
 * server error codes to localized text. Two pieces of state are shared across calls. The first is
 * the static lastClickTime, used by isFastClick and through it by showDatePickerDialog. The second
 * is the private "PANELUPDATE" preferences file, whose "time" and "user_cancelled" keys are
 * written by updatePanelCheckTime, panelDownloadUserCancelled, clearLastPanelUpdateTime and
 * clearPanelPref, and read by checkforPanelUpdate and isPanelUpdateUserCancelled. getSSID falls
 * back to getWifiSSID when the current network is not among the configured ones.
 */
package com.bellatra.asc.aiot.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseApplication;
import com.bellatra.asc.aiot.dialog.HintDialog;
import com.bellatra.asc.aiot.httpsinterface.PhilipsSdkManage;
import com.bellatra.asc.aiot.utils.log.TLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean;

public class Utils {
    /**
     * Time in milliseconds of the last call to isFastClick. It starts at 0, so the first call
     * always counts as slow. It is shared by every caller in the process.
     */
    private static long lastClickTime;

    /**
     * Only checks that '@' and '.' both appear somewhere, in any order, so "a.b@c" passes. Null or
     * empty returns false.
     */
    public static boolean isEmail(String email){
        if (TextUtils.isEmpty(email)) return false;
        return email.contains("@") && email.contains(".");
    }
    public static boolean isNumeric(String str){
        if (TextUtils.isEmpty(str)) return false;
        // matches() must cover the whole string and only ASCII digits are allowed, so "-1" and
        // "12.5" return false. The empty string never reaches here.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    public static void showNoPowerDialog(Activity activity) {
        // A null activity is ignored. Otherwise a HintDialog showing the R.string.noPower text is
        // built and shown right away.
        if (activity != null) {
            String permissionText = activity.getResources().getString(R.string.noPower);
            HintDialog mHintDialog = new HintDialog(activity, permissionText, 1, -1, true, false);
            mHintDialog.setHintListener(new HintDialog.HintListener() {
                @Override
                public void sure() {

                }

                @Override
                public void cancel() {

                }
            });
            mHintDialog.show();
        }
    }
    /**
     * True only when the text has at least one digit, at least one letter, and nothing but ASCII
     * letters and digits. For example "abc123" passes, while "abc" and "abc_1" fail.
     */
    public static boolean isLetterDigit(String str){
        if (TextUtils.isEmpty(str)) return false;
        boolean letterFlag = false;
        boolean numberFlag = false;
        for (int i = 0; i < str.length(); i++) {
            if(Character.isDigit(str.charAt(i))){
                numberFlag = true;
            }
            if(Character.isLetter(str.charAt(i))){
                letterFlag = true;
            }
        }
        // Character.isLetter also accepts non-ASCII letters, so this final regex is what limits
        // the string to A-Z, a-z and 0-9.
        return numberFlag && letterFlag && str.matches("^[a-zA-Z0-9]+$");
    }

    public static String getWifiSSID(Context context) {
        String ssid = "";
        String result = "";

        // O is API 26 and P is API 28, so only API 27 enters this branch. On API 27 the result is
        // empty unless a connected network reports extra info.
        if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.O) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)) {
            if (Build.VERSION.SDK_INT == 27) {
                // On API 27 the SSID is read from the active network's extra info
                ConnectivityManager conn = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = conn.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    if (networkInfo.getExtraInfo() != null) {
                        result = networkInfo.getExtraInfo().replace("\"", "");
                    }
                }
            }
            return result;
        }

        // API 26 and below, and API 28 and above, read the SSID from WifiManager's current
        // connection info, with the surrounding quotes removed.
        WifiManager wfManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // On other versions the platform may report "<unknown ssid>". This method passes that
        // through, and getSSID filters it out.
        ssid = wfManager.getConnectionInfo().getSSID().replace("\"", "");
        return ssid;
    }

    public static String getSSID(Context context) {
        // Stays null on every failure path, because any exception, such as a null context or a
        // null configured-network list in the loop, is caught and this value is returned.
        String ssid = null;
        try {
            WifiManager wfManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            int netId = wfManager.getConnectionInfo().getNetworkId();
            List<WifiConfiguration> list = wfManager.getConfiguredNetworks();
            boolean isFound = false;
            WifiConfiguration temp = null;
            // Finds the saved configuration whose networkId equals the id of the network the
            // device is connected to now.
            for (WifiConfiguration wc : list) {
                if (wc.networkId == netId) {
                    isFound = true;
                    temp = wc;
                    break;
                }
            }
            if (isFound) {
                ssid = temp.SSID;
                // Drops the first and last characters, which are the quotes around the SSID in a
                // WifiConfiguration.
                if (ssid != null) ssid = ssid.substring(1, ssid.length() - 1);
                return ssid;
            } else {
                // When no configuration matches, the answer falls back to getWifiSSID. An empty
                // name or the platform placeholder "<unknown ssid>" is turned into null.
                ssid = getWifiSSID(context);
                if (!TextUtils.isEmpty(ssid) && !ssid.equals("<unknown ssid>")) {
                    return ssid;
                } else {
                    ssid = null;
                }
            }
        } catch (Exception e){}
        return ssid;
    }

    public static boolean isHasWifiEnable() {
        Context context = BaseApplication.getContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Uses the application context from BaseApplication, so it needs no caller context. A
        // missing ConnectivityManager counts as no Wi-Fi.
        if (cm == null) {
            return false;
        }

        NetworkInfo[] infos = cm.getAllNetworkInfo();
        if (infos != null) {
            for (int i = 0; i < infos.length; i++) {
                // The loop returns true at the first connected Wi-Fi entry. Connected mobile or
                // ethernet entries are skipped, so the order of the entries does not matter.
                if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
                    if (infos[i].getType() == ConnectivityManager.TYPE_WIFI) {
                        return true;
                    } else if (infos[i].getType() == ConnectivityManager.TYPE_MOBILE) {
                        continue;
                    } else if (infos[i].getType() == ConnectivityManager.TYPE_ETHERNET) {
                        continue;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true at the first connected entry of type Wi-Fi, mobile or ethernet. Connected
     * entries of any other type are passed over, and false is returned if none qualifies.
     */
    public static boolean isHasNetEnable() {
        Context context = BaseApplication.getContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }

        NetworkInfo[] infos = cm.getAllNetworkInfo();
        if (infos != null) {
            for (int i = 0; i < infos.length; i++) {
                if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
                    if (infos[i].getType() == ConnectivityManager.TYPE_WIFI) {
                        return true;
                    } else if (infos[i].getType() == ConnectivityManager.TYPE_MOBILE) {
                        return true;
                    } else if (infos[i].getType() == ConnectivityManager.TYPE_ETHERNET) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Any call within 500 ms of the previous call returns true, and every call moves lastClickTime
     * forward. For example, calls at 1000, 1300 and 1700 ms give false, true, true, because the
     * gaps are 300 and 400. A call at 2300 then gives false, because the gap is 600.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime > 500) {
            lastClickTime = time;
            return false;
        }
        lastClickTime = time;
        return true;
    }

    public static void showDatePickerDialog(Context context, EditText et) {
        if (et == null) return;
        // Because lastClickTime is shared, a click on any other debounced control in the last 500
        // ms also stops this picker from opening.
        if (isFastClick()) return;
        Calendar calendar = Calendar.getInstance();
        // The picker opens on today's date. Calendar months start at 0, so the chosen month index
        // 2 is written as 3 in the year-month-day text put into et.
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, DatePickerDialog.THEME_HOLO_LIGHT,
                (view, year, monthOfYear, dayOfMonth) -> {
                    et.setText(String.format("%s年%s月%s日", year, monthOfYear + 1, dayOfMonth));
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Opens a 24-hour time picker that starts at the current hour and minute.
     */
    public static void showTimePickerDialog(Context context) {
        Calendar calendar = Calendar.getInstance();
        TimePickerDialog timePickerDialog = new TimePickerDialog(context, TimePickerDialog.THEME_DEVICE_DEFAULT_LIGHT,
                (view, hourOfDay, minute) -> {
                    String.format("%s时%s秒", hourOfDay, minute + 1);
                    Log.d("yehf", "");
                },
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                true);
        timePickerDialog.show();
    }

    /**
     * getPackageInfo throws when the package "com.aiotsmarthome" is not installed. That exception
     * is logged and turned into false, and any successful lookup returns true.
     */
    public static boolean isPanelApkInstalled(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo("com.aiotsmarthome", 0).versionName;
            return true;
        } catch (Exception e) {
            TLog.d("", e.getMessage());
            return false;
        }
    }
    public static void checkforPanelUpdate(Context context, CheckNewPanelApkTask.IUpdateNotify mIUpdateNotify) {

        // A null context is ignored.
        if (context == null) {
            return ;
        }

        SharedPreferences pref = context.getSharedPreferences("PANELUPDATE", Context.MODE_PRIVATE);
        // A missing "time" key reads as 0, so the first check always finds more than a day has
        // passed.
        long lastTime = pref.getLong("time", 0);

        long hostActivityPauseTime = System.currentTimeMillis();
        // 3600 * 1000 * 24 is 86,400,000 ms, which fits in an int. A check starts only when more
        // than one full day has passed since the stored time.
        boolean isNewDay = ((hostActivityPauseTime - lastTime) > (3600 * 1000 * 24));
        if (isNewDay) {
            // Nothing here stores the new time. Until updatePanelCheckTime writes "time", every
            // call starts another CheckNewPanelApkTask, passing it an empty string.
            new CheckNewPanelApkTask(context, mIUpdateNotify).execute("");
        }
        return ;
    }

    /**
     * Records now as the last check time and resets the user-cancelled flag. commit() writes
     * synchronously on the calling thread, and its boolean result is not used.
     */
    public static void updatePanelCheckTime(Context context) {
        SharedPreferences pref = context.getSharedPreferences("PANELUPDATE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("time", System.currentTimeMillis());
        editor.putBoolean("user_cancelled", false);
        editor.commit();
    }

    /**
     * Removing "time" makes the next checkforPanelUpdate treat it as 0, so that check runs at
     * once.
     */
    public static void clearLastPanelUpdateTime(Context context) {
        SharedPreferences pref = context.getSharedPreferences("PANELUPDATE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove("time");
        editor.commit();
    }

    /**
     * Reads the flag set by panelDownloadUserCancelled. It is false when the flag was never
     * written, after updatePanelCheckTime, and after clearPanelPref.
     */
    public static boolean isPanelUpdateUserCancelled(Context context) {
        SharedPreferences pref = context.getSharedPreferences("PANELUPDATE", Context.MODE_PRIVATE);
        return pref.getBoolean("user_cancelled", false);
    }

    public static void panelDownloadUserCancelled(Context context) {
        SharedPreferences pref = context.getSharedPreferences("PANELUPDATE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("user_cancelled", true);
        editor.commit();
    }

    /**
     * Removes both "time" and "user_cancelled" from the panel preferences file.
     */
    public static void clearPanelPref(Context context) {
        SharedPreferences pref = context.getSharedPreferences("PANELUPDATE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();
    }
    public static boolean isFileExist(String filePath) {

        // A null path makes the File constructor throw NullPointerException.
        File file = new File(filePath);
        return file.exists();
    }


    /**
     * Builds a new list from productDevice, when it is non-empty, plus the list from
     * PhilipsSdkManage.getAllPhilipsDevice("3"), so the caller's list is not changed. Returns true
     * on the first device with the same devId. TextUtils.equals treats two null ids as equal, and
     * a null deviceBean throws.
     */
    public static boolean isPhilipsBoxAndTvDevice(DeviceBean deviceBean, List<DeviceBean> productDevice){
        List<DeviceBean> mergeTemp=new ArrayList<>();
        if(productDevice!=null && productDevice.size()>0){
            mergeTemp.addAll(productDevice);
        }
        List<DeviceBean> philips= PhilipsSdkManage.getAllPhilipsDevice("3");
        if(philips!=null && philips.size()>0){
            mergeTemp.addAll(philips);
        }
        for(DeviceBean temp:mergeTemp){
            if (TextUtils.equals(temp.getDevId(),deviceBean.getDevId())){
                return true;
            }
        }
        return false;
    }

    /**
     * Same id match as isPhilipsBoxAndTvDevice, but only against the
     * PhilipsSdkManage.getAllPhilipsDevice("3") list.
     */
    public static boolean isPhilipsDevice(DeviceBean deviceBean){
        List<DeviceBean> mergeTemp=new ArrayList<>();
        List<DeviceBean> philips= PhilipsSdkManage.getAllPhilipsDevice("3");
        if(philips!=null && philips.size()>0){
            mergeTemp.addAll(philips);
        }
        for(DeviceBean temp:mergeTemp){
            if (TextUtils.equals(temp.getDevId(),deviceBean.getDevId())){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for any context.
     */
    public static  boolean isPanelsIntegrated(Context context)
    {
        return false;
    }


    /**
     * Maps a server error code to a localized message from the application context. Matching is
     * exact and case-sensitive. A null, empty or unlisted code gives R.string.unknown_error.
     */
    public static String getErrorString(Context context, String errorCode) {
        if (!TextUtils.isEmpty(errorCode)) {
            switch (errorCode) {
                case "SOCKET_ERROR":
                    return context.getApplicationContext().getString(R.string.socket_error);
                case "CONNECTION_FAIL":
                    return context.getApplicationContext().getString(R.string.connection_fail);
                case "SSL_HANDSHAKE_ERROR_CHAIN_VALIDATION_FAIL":
                    return context.getApplicationContext().getString(R.string.ssl_handshake_error_chain_validation_fail);
                case "HOST_NOT_REACHABLE":
                    return context.getApplicationContext().getString(R.string.host_not_reachable);
                case "SERVER_ERROR_BAD_GATEWAY":
                    return context.getApplicationContext().getString(R.string.server_error_bad_gateway);
                case "INTERNAL_SERVER_ERROR":
                    return context.getApplicationContext().getString(R.string.internal_server_error);
                case "UNKNOWN_ERROR":
                    return context.getApplicationContext().getString(R.string.unknown_error);
                case "PIC_SIZE_TOO_LARGE":
                    return context.getApplicationContext().getString(R.string.pic_size_too_large);
                case "PASSWORD_NOT_VALID":
                    return context.getApplicationContext().getString(R.string.password_not_valid);
                case "PASSWORD_LENGTH_INCORRECT":
                    return context.getApplicationContext().getString(R.string.password_length_incorrect);
                case "INVALID_REFRESH_TOKEN":
                    return context.getApplicationContext().getString(R.string.invalid_refresh_token);
                case "USERNAME_NOT_PROPER":
                    return context.getApplicationContext().getString(R.string.username_not_proper);
                case "USERNAME_ALREADY_EXISTS":
                    return context.getApplicationContext().getString(R.string.username_already_exists);
                case "USERNAME_NOT_EXIST":
                    return context.getApplicationContext().getString(R.string.username_not_exist);
                case "PASSWORD_NOT_MATCH":
                    return context.getApplicationContext().getString(R.string.password_not_match);
                case "OTP_EXPIRED":
                    return context.getApplicationContext().getString(R.string.otp_expired);
                case "MOBILE_NUMBER_UNREGISTERED":
                    return context.getApplicationContext().getString(R.string.mobile_number_unregistered);
                case "OTP_INCORRECT":
                    return context.getApplicationContext().getString(R.string.otp_incorrect);
                case "OTP_NOT_MATCHING":
                    return context.getApplicationContext().getString(R.string.otp_not_matching);
                case "MOBILE_NUMBER_NOT_VALID":
                    return context.getApplicationContext().getString(R.string.mobile_number_not_valid);
                case "OTP_LIMIT_1":
                    return context.getApplicationContext().getString(R.string.otp_limit_1);
                case "OTP_LIMIT_5":
                    return context.getApplicationContext().getString(R.string.otp_limit_5);
                case "OTP_LIMIT_10":
                    return context.getApplicationContext().getString(R.string.otp_limit_10);
                case "PASSWORD_ERROR_5_TIMES":
                    return context.getApplicationContext().getString(R.string.password_error_5_times);
                case "OTP_ALREADY_SENT":
                    return context.getApplicationContext().getString(R.string.otp_already_sent);
                case "CONTACT_INFO_FORMAT_ERROR":
                    return context.getApplicationContext().getString(R.string.contact_info_format_error);
                case "CONTACT_INFO_TOO_LONG":
                    return context.getApplicationContext().getString(R.string.contact_info_too_long);
                // This code's message comes from a resource whose name differs from the code.
                case "DUPLICATE_PASSWORD":
                    return context.getApplicationContext().getString(R.string.password_the_same_as_old);
                default:
                    return context.getApplicationContext().getString(R.string.unknown_error);
            }
        } else {
            return context.getApplicationContext().getString(R.string.unknown_error);
        }
    }

    /**
     * A null passWord throws NullPointerException from matches().
     */
    public static boolean validPassWord(String passWord){
        //数字、大写字母、小写字母、符号中至少包含三类，至少10位
        String regex = "^(?![a-zA-Z]+$)(?![A-Z0-9]+$)(?![A-Z\\W_]+$)(?![a-z0-9]+$)(?![a-z\\W_]+$)(?![0-9\\W_]+$)[a-zA-Z0-9\\W_]{10,}$";
        if (passWord.matches(regex)) {//符合规则
            return true;
        }else {
            return false;
        }
    }

    public static boolean isMobile(String numStr) {
        // String.valueOf turns null into the text "null", which fails the pattern, so null returns
        // false without throwing.
        numStr = String.valueOf(numStr);
        // Pattern.matches needs the whole string to be a 1 followed by exactly ten digits, eleven
        // in all. For example "13800000000" matches, while a ten-digit number does not.
        String checkStr = "^1[\\d]{10}";
        boolean isMatch = Pattern.matches(checkStr, numStr);
        TLog.d(" isMobile ", " ,numStr = " + numStr + " ,pattern = " + checkStr + " ,isMatch = " + isMatch);
        return isMatch;
    }

    public static void shakeAnimation(View targetView) {
        // Moves the view along X through ten keyframes whose swings shrink from 25 to 6 pixels
        // before settling at 0. Over 500 ms that gives nine steps of about 56 ms each.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(targetView,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0, 25, -25, 20, -20, 15, -15, 6, -6, 0));
        animator.setDuration(500);
        animator.start();
    }
}
