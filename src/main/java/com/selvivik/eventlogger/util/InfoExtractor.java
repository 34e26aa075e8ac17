/*
 * Static helpers that collect device and system data. The consumer id comes from one row of a
 * content provider, and the device name comes from Build fields. It also reads app version
 * strings, the locale country, the wlan0 MAC address and system properties. Property lookups all
 * go through getProp, which calls the hidden SystemProperties.get by reflection. The only shared
 * state is the static username, written by setUserInfo and read by getUserInfo. Lookup failures
 * return null or "" from most methods rather than throwing.
 */
package com.selvivik.eventlogger.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * Information extractor for device and system data
 */

public class InfoExtractor {

    public static final String TAG = InfoExtractor.class.getName();
    /**
     * The provider URI that getField queries; getConsumerId reads its "consumerid" column.
     */
    public static final String SYSO_PROVIDER = "content://org.telvofen.syso.SysoProvider/authentication/1";
    /**
     * Process-wide and shared by every caller; it stays empty until setUserInfo is called.
     */
    public static String username = "";

    public static String getConsumerId(Context ctx) {
        return getField(ctx, "consumerid");
    }

    /**
     * Avoids repeating the maker when the model already starts with it, ignoring case.
     * Manufacturer "abc" with model "abc Z9" gives "Abc Z9", and with model "Z9" also gives "Abc
     * Z9".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    public static String getUserInfo() {
        return InfoExtractor.username;
    }

    public static void setUserInfo(String userName){

        username = userName;
    }

    /**
     * Returns the package name with its versionName in brackets, for example "com.x.app (1.2)".
     * Returns null if the package lookup fails.
     */
    public static String getClientVersion(Context ctx) {
        String pkgName = ctx.getApplicationContext().getPackageName();
        String clientID = null;
        try {
            clientID = ctx.getPackageManager().getPackageInfo(pkgName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return pkgName + " (" + clientID + ")";
    }

    public static String getCountry(Context ctx) {
        // Takes the first locale of the current resource configuration. getLocales needs API 24 or
        // later.
        return ctx.getResources().getConfiguration().getLocales().get(0).getCountry();
    }

    /**
     * Queries the whole provider and reads the named column from the first row only. The result
     * stays null if the query returns no cursor or the cursor has no rows.
     */
    public static String getField(Context ctx, String columnName) {
        Uri sUriService = Uri.parse(SYSO_PROVIDER);
        String value = null;
        if (sUriService != null) {
            Cursor c = ctx.getContentResolver().query(sUriService, null, null, null, null);
            if (c != null) {
                try {
                    if (c.getCount() > 0 && c.moveToFirst()) {
                        value = c.getString(c.getColumnIndex(columnName));
                    }
                } finally {
                    // Runs even if reading the column throws, so the cursor is always closed
                    // before the exception leaves.
                    c.close();
                }
            }
        }
        return value;
    }

    /**
     * Null or empty input gives "". Only the first character changes, so "pixel" becomes "Pixel",
     * and text that already starts upper-case is returned unchanged.
     */
    public static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public enum Env {
        UNDEFINED, PROD, ACC
    }

    /**
     * Looks for the interface named wlan0, ignoring case. Each byte is masked with 0xFF so
     * negative bytes map to 0–255, padded to two lowercase hex digits, and followed by a colon;
     * bytes 0x0A and 0xF3 give "0a:f3". Returns "" if there is no wlan0, no hardware address, or
     * any exception.
     */
    public static String getMacAddr() {
        Log.i(TAG, "mx entered");
        try {
            Log.i(TAG, "mx in try");
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            Log.i(TAG, "mx after getNetworkInterfaces");
            for (NetworkInterface nif : all) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {

                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder mac = new StringBuilder();
                    for (byte b : macBytes) {

                        String hex = Integer.toHexString(b & 0xFF);
                        if (hex.length() == 1){
                            hex = "0" + hex;
                        }
                        mac.append(hex.concat(":"));


                    }

                    if (mac.length() > 0) {
                        // Removes the colon added after the last byte.
                        mac.deleteCharAt(mac.length() - 1);
                    }
                    Log.i(TAG, "mx return valid value");
                    return mac.toString();
                }
            }
        } catch (Exception ex) {
            Log.i(TAG, "mx ex " + ex.getMessage());
        }
        Log.i(TAG, "mx return empty");
        return "";
    }


    /**
     * True only when the property reads exactly "1". A null, empty or any other value gives false.
     */
    public static boolean isDelayedStartup() {
        final String prop = getProp("odm.tpv.sys.intent_phase2");

        return prop != null && !prop.isEmpty() && prop.equals("1");
    }

    public static Env getLoggingEnv(Context context){
        // Always reports the acceptance environment
        return Env.ACC;
    }

    /**
     * A NameNotFoundException from the lookup means the package is absent, so it returns false.
     * Any successful lookup returns true.
     */
    public static boolean isPackageInstalled(Context ctx, String pkgName){
        PackageManager pm = ctx.getPackageManager();
        try {
            pm.getPackageInfo(pkgName,
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * SystemProperties is not public API, so its static get(String) is found by reflection and
     * invoked with a null receiver. Any failure along the way is logged and gives null.
     */
    public static String getProp(String key) {

        String value = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get",
                    String.class);
            value = (String)get.invoke(null, key);
        } catch (Exception e) {
            Log.e(TAG,e.getMessage());
        }
        return value;
    }

    /**
     * Reads the property through getProp, so the result is null if the reflective lookup fails.
     */
    public static String getTouProperty() {
        Log.i(TAG,"getTouProperty entered");
        String property = getProp("persist.odm.tpv.sys.PS");
        Log.i(TAG,"getTouProperty exit " + property);

        return property;
    }


    /**
     * Returns the versionName of the named package, or null if that package is not installed.
     */
    public static String getPackageVersion(Context context, String appname) {
        String packageName = appname;
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
