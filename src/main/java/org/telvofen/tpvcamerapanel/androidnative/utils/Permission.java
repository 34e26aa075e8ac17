/*
 * Checks and requests two runtime permissions, RECORD_AUDIO and WRITE_EXTERNAL_STORAGE, for an
 * Activity through pairs of static has/request methods. A request method returns nothing. The
 * system answers later in the Activity's onRequestPermissionsResult, tagged with the request code
 * used here. When the system says a rationale should be shown, a long toast from ToastUtil
 * explains the need before the same request is sent.
 */
package org.telvofen.tpvcamerapanel.androidnative.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class Permission {

    /**
     * Request codes echoed back in onRequestPermissionsResult; the two differ so a caller can tell
     * an audio answer from a storage answer.
     */
    private final static int PERMISSIONS_RECORD_AUDIO  = 0x2001;
    private final static int PERMISSIONS_STORAGE = 0x2002;


    public static boolean hasAudioRecordingPermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestAudioRecordPermission(Activity activity) {
        // This is true after an earlier denial that did not block further asking; only then is the
        // toast added, and the request is sent in either branch.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
            ToastUtil.showToast(activity,"This permission is needed to use talkback feature");
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSIONS_RECORD_AUDIO);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSIONS_RECORD_AUDIO);
        }
    }

    public static boolean hasStoragePermission(Activity activity){
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestStoragePermission(Activity activity) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ToastUtil.showToast(activity,"This permission is needed to store snapshot/video on your phone");
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_STORAGE);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_STORAGE);
        }
    }
}
