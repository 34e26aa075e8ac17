/*
 * Checks off the main thread whether a newer build of the com.aiotsmarthome package is published.
 * It requests a fixed address and reads the version from the file name in the redirect's Location
 * header. doInBackground runs checkUpdate, which compares that version with the installed
 * versionName and returns UPDATE_AVAILABLE or NO_UPDATE. onPostExecute then calls the
 * IUpdateNotify callback on the main thread, passing the download address held in mDownloadUrl.
 */
package com.bellatra.asc.aiot.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.bellatra.asc.aiot.utils.log.TLog;

import java.net.HttpURLConnection;
import java.net.URL;

public class CheckNewPanelApkTask extends AsyncTask<String, String, String> {
    private final IUpdateNotify mNotify;
    private static final String TAG = "CheckNewPanelApkTask";
    private final Context mContext;
    /**
     * Set from the Location header during checkUpdate and read in onPostExecute; it stays null
     * when no redirect was seen.
     */
    private String mDownloadUrl;
    private boolean mIsProduction;
    private final String mPanelUrl = "https://counter.store.example/d?i=com.aiotsmarthome";
    private String location = "";

    private final String oldVersion = "";
    private final String newVersion = "";

    public CheckNewPanelApkTask(Context ctx, IUpdateNotify notify) {
        mContext = ctx;
        mNotify = notify;
    }

    private String checkUpdate() {
        HttpURLConnection httpConn = null;
        String version = "";
        try {
            URL urlAdr = new URL(mPanelUrl);
            httpConn = (HttpURLConnection) urlAdr.openConnection();
            httpConn.setReadTimeout(20000);
            httpConn.setConnectTimeout(30000);
            httpConn.setRequestMethod("GET");
            // Redirects are not followed, so the Location header of the redirect response can be
            // read as the download address.
            httpConn.setInstanceFollowRedirects(false);
            httpConn.connect();
            location = httpConn.getHeaderField("Location");
            TLog.i("checkNewVersion", "Connection successful. Location is " + location);
            if (location != null) {
                mDownloadUrl = location;
            } else {
                return "NO_UPDATE";
            }
            // Takes the last path segment, then the text after its last hyphen, minus .apk: a
            // location ending in panel-2.4.1.apk gives 2.4.1.
            String[] s = location.split("/");
            String[] t = s[s.length - 1].split("-");
            version = t[t.length - 1].replace(".apk", "");
            String currentVersion = "";
            try {
                // If the package is not installed, currentVersion stays empty and compareVersion
                // reports any non-empty published version as newer.
                currentVersion = mContext.getPackageManager().getPackageInfo("com.aiotsmarthome", 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                TLog.d("", e.getMessage());
            }

            //Update the panel check time
            Utils.updatePanelCheckTime(mContext);

            if (compareVersion(currentVersion, version)) {
                return "UPDATE_AVAILABLE";
            } else {
                return "NO_UPDATE";
            }

        } catch (Exception e) {
            // Any network, parsing or version-format failure is reported as no update.
            return "NO_UPDATE";
        } finally {
            if (httpConn != null) httpConn.disconnect();
        }

    }

    /**
     * Example: installed 2.3 and published 2.3.1. Parts 2 and 3 match, the missing third installed
     * part counts as 0, and 1 > 0 returns true. Equal versions return false.
     */
    private boolean compareVersion(String currentVersion, String version) {
        boolean result = false;
        if (version == null) return false;
        if (currentVersion.isEmpty() && !version.isEmpty()) return true;

        // Both strings are compared part by part as integers, e.g. "1.9" is older than "1.10". A
        // part that is not a number throws, and checkUpdate turns that into NO_UPDATE.
        String[] current = currentVersion.trim().split("\\.");
        String[] th = version.trim().split("\\.");
        for (int i = 0; i < Math.max(current.length, th.length); i++) {
            int c = i < current.length ? Integer.parseInt(current[i]) : 0;
            int n = i < th.length ? Integer.parseInt(th[i]) : 0;
            if (n != c) {
                result = n > c;
                break;
            }
        }

        return result;
    }

    @Override
    protected String doInBackground(String... strings) {
        return checkUpdate();
    }

    @Override
    protected void onPostExecute(String result) {

        // result is never null, because checkUpdate returns one of two constants on every path.
        if (result.equals("UPDATE_AVAILABLE")) {
            mNotify.onUpdateAvailable(mDownloadUrl);
        } else {
            mNotify.onNoUpdatesFound();
        }
    }

    public interface IUpdateNotify {
        public void onNoUpdatesFound();

        public void onUpdateAvailable(String url);
    }
}
