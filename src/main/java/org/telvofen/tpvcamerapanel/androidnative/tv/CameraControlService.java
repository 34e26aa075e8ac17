/*
 * Exposes camera pan commands to bound clients through an ICameraControl binder and forwards each
 * one to the activity that the TpvCameraPanelSdk singleton currently records as running. Every
 * call looks that activity up again, so it follows panels that open and close between calls. When
 * nothing is registered, or the registered activity is not a CameraPanelLeanbackActivity (for
 * example the dialog variant), the call returns false and no pan happens.
 */
package org.telvofen.tpvcamerapanel.androidnative.tv;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import org.telvofen.tpvcamerapanel.ICameraControl;
import org.telvofen.tpvcamerapanel.androidnative.doorbell.TpvCameraPanelSdk;

public class CameraControlService extends Service {

    private static final String TAG = "CameraControlService";

    /**
     * Each method returns the activity's own result, which is true only when its presenter exists.
     * False therefore means either that no leanback panel was found or that its presenter was
     * still null.
     */
    private ICameraControl.Stub mBinder = new ICameraControl.Stub() {

        @Override
        public boolean startCameraPanRight() {

            CameraPanelLeanbackActivity activity = getCameraActivity();
            if (activity != null) {
                return activity.startCameraPanRight();
            }
            return false;
        }

        @Override
        public boolean startCameraPanLeft() {
            CameraPanelLeanbackActivity activity = getCameraActivity();
            if (activity != null) {
                return activity.startCameraPanLeft();
            }
            return false;
        }

        @Override
        public boolean startCameraPanUp() {
            CameraPanelLeanbackActivity activity = getCameraActivity();
            if (activity != null) {
                return activity.startCameraPanUp();
            }
            return false;
        }

        @Override
        public boolean startCameraPanDown() {
            CameraPanelLeanbackActivity activity = getCameraActivity();
            if (activity != null) {
                return activity.startCameraPanDown();
            }
            return false;
        }

        @Override
        public boolean stopCameraPan() {

            CameraPanelLeanbackActivity activity = getCameraActivity();
            if (activity != null) {
                return activity.stopCameraPan();
            }
            return false;
        }

    };


    public CameraControlService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The same stub instance is returned to every client that binds.
        return mBinder;
    }

    /**
     * The instanceof test also rejects null, so an empty registration and a registered
     * CameraPanelLeanbackDialogActivity both end in the log line and a null result.
     */
    private CameraPanelLeanbackActivity getCameraActivity() {
        Activity activity = TpvCameraPanelSdk.getInstance().getRunningCameraPanelInstance();
        if (activity instanceof CameraPanelLeanbackActivity) {
            return (CameraPanelLeanbackActivity) activity;
        }
        Log.i(TAG, "Activity is null. TV Camera panel activity is not running");

        return null;
    }
}
