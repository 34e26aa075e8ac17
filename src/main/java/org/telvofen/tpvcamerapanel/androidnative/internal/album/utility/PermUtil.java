package org.telvofen.tpvcamerapanel.androidnative.internal.album.utility;

import android.app.Activity;

import org.telvofen.tpvcamerapanel.androidnative.internal.album.interfaces.WorkFinish;
import org.telvofen.tpvcamerapanel.androidnative.utils.Permission;

/**
 * The album reads the snapshots and videos that the camera panel saved in external storage, so it
 * needs the same storage permission; without it the permission is asked for and nothing opens.
 */
public class PermUtil {
    public static void checkForCamaraWritePermissions(Activity activity, WorkFinish workFinish) {
        if (Permission.hasStoragePermission(activity)) {
            workFinish.onWorkFinish(true);
        } else {
            Permission.requestStoragePermission(activity);
        }
    }
}
