/*
 * Checks and requests the microphone and external-storage runtime permissions for an activity,
 * each under its own request code so the activity's permission result callback can tell the two
 * answers apart. The has methods only report the current grant state. The request methods always
 * open the system dialog, first showing a long toast explaining the need when Android reports that
 * a rationale should be shown.
 */
package org.telvofen.tpvaiotcamerarnpanel.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class Permission {
    /**
     * Id to identify a permission request.
     */
    private static final int PERMISSIONS_RECORD_AUDIO = 8193;
    /**
     * Derived from the audio code so the two codes stay distinct: 8193 + 1 = 8194, the value an
     * activity compares against the requestCode it receives for storage.
     */
    private static final int PERMISSIONS_STORAGE = PERMISSIONS_RECORD_AUDIO + 1;

    public static boolean hasAudioRecordingPermission(Activity activity) {
        // A permission that was denied or never requested both give false, since only
        // PERMISSION_GRANTED counts.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestAudioRecordPermission(Activity activity) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
            // For example if the user has previously denied the permission.
            ToastUtil.showToast(activity, "This permission is needed to use talkback feature");
            // The request is made in both branches; the toast does not wait for the user, so the
            // dialog appears right after the explanation.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSIONS_RECORD_AUDIO);
        } else {
            // No rationale needed. Request it directly.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSIONS_RECORD_AUDIO);
        }
    }

    public static boolean hasStoragePermission(Activity activity) {
        // Only WRITE_EXTERNAL_STORAGE is checked; read access is not tested separately.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestStoragePermission(Activity activity) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // For example if the user has previously denied the permission.
            ToastUtil.showToast(activity, "This permission is needed to store snapshot/video on your phone");
            // Uses the storage code so the result callback can tell this answer apart from the
            // microphone one.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_STORAGE);
        } else {
            // No rationale needed. Request it directly.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_STORAGE);
        }
    }
}
