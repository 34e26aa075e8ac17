/*
 * A process-wide singleton, created on the first getInstance call, with two jobs. First, it opens
 * camera panel activities, passing the device id as "extra_camera_uuid", and tracks the one panel
 * activity that registered itself so that some launches can close it first. That reference also
 * drives closeCameraPanel and the two "shown" checks. Second, it forwards doorbell call control to
 * the SDK doorbell manager, but only after createIPCDoorBellManagerInstance has stored it. Before
 * that, observer and call methods do nothing, and answer and hangup return -1.
 */
package org.telvofen.tpvcamerapanel.androidnative.doorbell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDoorBellManager;

import org.telvofen.tpvcamerapanel.androidnative.CameraPanelActivity;
import org.telvofen.tpvcamerapanel.androidnative.tv.CameraPanelLeanbackActivity;
import org.telvofen.tpvcamerapanel.androidnative.tv.CameraPanelLeanbackDialogActivity;

/**
 * Doorbell NativeInterface
 */
public class TpvCameraPanelSdk implements IAIoTCameraPanel {

    /**
     * Set on the first getInstance call and never reset.
     */
    private static TpvCameraPanelSdk mInstance;

    /**
     * Written by set and clear. It holds one activity at a time, so registering a second panel
     * replaces the first.
     */
    private Activity mCameraActivityInstance;

    /**
     * Stays null until createIPCDoorBellManagerInstance runs; each doorbell method checks it
     * before use.
     */
    IThingIPCDoorBellManager doorBellInstance;

    private static final String TAG = TpvCameraPanelSdk.class.getName();

    public static TpvCameraPanelSdk getInstance() {

        if (mInstance == null) {
            mInstance = new TpvCameraPanelSdk();
        }

        return mInstance;
    }

    public Activity getRunningCameraPanelInstance() {
        return mCameraActivityInstance;
    }

    public void setRunningCameraPanelInstance(Activity instance) {
        mCameraActivityInstance = instance;
    }

    /**
     * Clears only when the caller is the activity still registered. For example, if A is
     * registered and then B registers, a later clear(A) leaves B in place.
     */
    public void clearRunningCameraPanelInstance(Activity activity) {
        if (mCameraActivityInstance == activity)
            mCameraActivityInstance = null;
    }

    /**
     * Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context such
     * as an application or service. It is added only in that case.
     */
    public void goToCameraPanel(Context context, long reqId, String deviceID) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", deviceID);

        Intent i = new Intent(context, CameraPanelActivity.class);
        i.putExtras(bundle);
        if (!(context instanceof Activity))
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public void goToVideoDoorbellActivity(Context context, long reqId, String deviceID) {
        // finishAffinity closes the registered panel and the activities beneath it in its task
        // that share its affinity, before the doorbell panel opens.
        if (mCameraActivityInstance != null)
            mCameraActivityInstance.finishAffinity();
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", deviceID);
        // The doorbell_mode extra is the only difference from goToCameraPanel's launch.
        bundle.putBoolean("doorbell_mode", true);

        Intent i = new Intent(context, CameraPanelActivity.class);
        i.putExtras(bundle);
        if (!(context instanceof Activity))
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public void goToLeanbackCameraPanel(Context context, long reqId, String deviceID) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", deviceID);

        Intent i = new Intent(context, CameraPanelLeanbackActivity.class);
        i.putExtras(bundle);
        if (!(context instanceof Activity))
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public void goToLeanbackCameraPanelDialog(Context context, long reqId, String deviceID, boolean isReqAudioFocus) {
        // Closes just the registered activity, unlike the finishAffinity used for the video
        // doorbell.
        if (mCameraActivityInstance != null)
            mCameraActivityInstance.finish();
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", deviceID);
        bundle.putBoolean("isReqAudioFocus", isReqAudioFocus);

        Intent i = new Intent(context, CameraPanelLeanbackDialogActivity.class);
        i.putExtras(bundle);
        // setFlags replaces any flags with NEW_TASK alone, so a new task is requested even when
        // the context is an Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * Finishes whichever panel is registered; the arguments do not select it. The reference stays
     * set until that activity calls clearRunningCameraPanelInstance.
     */
    public void closeCameraPanel(long reqId, String deviceID) {
        if (mCameraActivityInstance != null)
            mCameraActivityInstance.finish();
    }

    /**
     * instanceof is false for null, so this is false when no panel is registered.
     */
    public boolean isVideoDoorBellPopupShown() {
        if(mCameraActivityInstance instanceof CameraPanelLeanbackDialogActivity)
            return true;
        else
            return false;
    }

    /**
     * A registered CameraPanelActivity makes both this and isVideoDoorBellPopupShown false.
     */
    public boolean isCameraActivityFullScreenShown() {
        if(mCameraActivityInstance instanceof CameraPanelLeanbackActivity)
            return true;
        else
            return false;
    }

    /**
     * A second call keeps the existing manager instead of fetching a new one.
     */
    @Override
    public void createIPCDoorBellManagerInstance() {
       Log.d(TAG, "Came inside create IPC door bell");
        if(doorBellInstance == null)
        {
            Log.d(TAG, "IPC door bell instance is null");
            doorBellInstance = ThingIPCSdk.getDoorbell().getIPCDoorBellManagerInstance();
            Log.d(TAG, "OBJ ID inside after create"+ doorBellInstance);
        }
    }

    @Override
    public TpvDoorBellCallModel getCallModelByMessageId(String messageId) {
        Log.d(TAG, "getCallMode BY messageId" + messageId);
        // Returns an empty model; the message id is only logged.
        return new TpvDoorBellCallModel();
    }

    /**
     * Registers the SDK observer held by the wrapper. The call is silently dropped if the manager
     * is not created yet, the wrapper is null, or its inner observer is null, so observers added
     * before creation must be added again.
     */
    @Override
    public void addObserver(TpvSmartDoorBellObserver tpvSmartDoorBellObserver) {
        Log.d(TAG, "Came inside addObserver");
        if(doorBellInstance != null)
        {
            Log.d(TAG, "OBJ ID inside addObserver"+ doorBellInstance);
            Log.d(TAG, "doorbellInsatce is not null addded the observer");
            if(tpvSmartDoorBellObserver == null)
            {
                Log.d(TAG, "observer is null");
            }
            if(tpvSmartDoorBellObserver != null && tpvSmartDoorBellObserver.getDoorBellObserver()!= null) {
                Log.d(TAG, "getDoorbellObserver is not null");
                doorBellInstance.addObserver(tpvSmartDoorBellObserver.getDoorBellObserver());
            }
        }
    }

    /**
     * Unlike addObserver, the wrapper is dereferenced without a null check once the manager
     * exists, so a non-null observer is required.
     */
    @Override
    public void removeObserver(TpvSmartDoorBellObserver tpvSmartDoorBellObserver) {
        Log.d(TAG, "Came inside removeObserver");
        if(doorBellInstance != null)
        {
            Log.d(TAG, "doorbellInsatce is not null remove the observer");
            doorBellInstance.removeObserver(tpvSmartDoorBellObserver.getDoorBellObserver());
        }
    }

    /**
     * The value is passed on unchanged; the interface names it in seconds. It is ignored before
     * the manager exists.
     */
    @Override
    public void setDoorbellRingTimeOut(int i) {
        Log.d(TAG, "Came inside setDoorbellRingTimeOut");
        if(doorBellInstance != null)
        {
            Log.d(TAG, "instance is not null for ring timeout");
            doorBellInstance.setDoorbellRingTimeOut(i);
        }
    }

    /**
     * Returns the SDK's result, or -1 when no manager has been created.
     */
    @Override
    public int answerDoorBellCall(String s) {
        Log.d(TAG, "Came inside answerDoorBellCall");
        if(doorBellInstance != null)
        {
            Log.d(TAG, "instance is not null for answer");
            return doorBellInstance.answerDoorBellCall(s);
        }
        return -1;
    }

    /**
     * Returns nothing, so a refusal before the manager exists cannot be told apart from one that
     * went through.
     */
    @Override
    public void refuseDoorBellCall(String s) {
        Log.d(TAG,"refuseDoorBellCall");
        if(doorBellInstance != null)
        {
            Log.d(TAG, "doorBellInstance  not null");
            doorBellInstance.refuseDoorBellCall(s);
        }
    }

    /**
     * Returns -1 when no manager exists, matching answerDoorBellCall.
     */
    @Override
    public int hangupDoorBellCall(String s) {
        Log.d(TAG,"hangupDoorBellCall");
        if(doorBellInstance != null)
        {
            Log.d(TAG, "hangupDoorBellCall doorBellInstance not null");
            return doorBellInstance.hangupDoorBellCall(s);
        }
        return -1;
    }




}
