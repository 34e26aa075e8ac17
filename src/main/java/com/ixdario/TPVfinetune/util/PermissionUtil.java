/*
 * Requests Android runtime permissions in one of two groups: the full app list or the
 * Bluetooth-only list. Each check walks its group, and at the first permission not granted it asks
 * for the whole group in one request. Each request uses the next value of a per-instance counter
 * as its request code. The gate in isAppPermissionRequired always passes, so a check runs on every
 * call.
 */
package com.ixdario.TPVfinetune.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

public class PermissionUtil extends ActivityCompat {

    private static final String TAG = PermissionUtil.class.getSimpleName();

    /**
     * Per-instance request code, starting at 0; each request made by this instance gets the next
     * value: 0, 1, 2 and so on.
     */
    private int mCurrentRequestCode = 0;

    /**
     * Asked for as one group whenever any member is missing, including members already granted.
     */
    private static final String APP_PERMISSION[] = {
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_ADMIN,
    };

    /**
     * Bluetooth-only subset, used by checkAndRequireA12Permission.
     */
    private static final String A12_PERMISSION[] = {
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT
    };

    /**
     * Constantly true, so the check in checkPermissionGroupGrant always runs.
     */
    private static boolean isAppPermissionRequired() {
        return true;
    }

    private void checkAPPPermission(Activity activity) {
        checkPermissionGroupGrant(activity, APP_PERMISSION);
    }

    private void checkA12Permission(Activity activity) {
        checkPermissionGroupGrant(activity, A12_PERMISSION);
    }

    private void checkPermissionGroupGrant(Activity activity, String permissionGroup[]) {
        // Disable show permission dialog
        if (isAppPermissionRequired()) {
            for (String permission : permissionGroup) {
                TLog.d(TAG, "req permission: " + permission);
                // The first permission not yet granted requests the whole group once under a new code.
                // Example: three missing permissions give one request, with code 0.
                if (checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    // Passes the whole group, not just the missing permission, and the break keeps
                    // it to a single request per call.
                    requestPermissions(activity, permissionGroup, mCurrentRequestCode);
                    mCurrentRequestCode++;
                    break;
                }
            }
        }
    }

    /**
     * Checks and, if needed, requests the full APP_PERMISSION group.
     */
    public void checkAndRequireAllPermission(Activity activity) {

        checkAPPPermission(activity);
    }

    /**
     * Checks and, if needed, requests only the Bluetooth group.
     */
    public void checkAndRequireA12Permission(Activity activity) {
        checkA12Permission(activity);
    }
}
