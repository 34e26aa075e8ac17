/*
 * Acts as a singleton front for the AVA finetune feature. It sets up the PlayFi app and service,
 * starts a device scan, and hands search, rename, listing, panel, listener and delete calls to
 * AVAFinetune.getInstance(). Call init first: it stores the application context that the
 * permission check reads, runs PlayFiApp onCreate and init, starts the service, and only then
 * scans. On Android 12 and later the scan runs only if both Bluetooth scan and connect permissions
 * are already granted. AVARequestPermissons hands the request to PermissionUtil.
 */
package com.example.ava;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.example.avacommon.AVADeviceModel;
import com.example.avacommon.AVAHelper;
import com.ixdario.TPVfinetune.AvaExtra.AVAFinetune;
import com.ixdario.TPVfinetune.PlayFiApp;
import com.ixdario.TPVfinetune.util.PermissionUtil;

import java.util.List;

public class AVA {
    private static final String TAG = AVA.class.getSimpleName();
    private Context mContext;
    private Activity mActivity;
    /**
     * Created eagerly when the class loads, so getInstance returns this same object on every call
     * and never returns null.
     */
    private static AVA sInstance = new AVA();
    /**
     * Set on the first call to AVARequestPermissons at every SDK level, so any later call on this
     * instance posts nothing.
     */
    private boolean mPermissionReqed = false;
    private AVA ava;
    private String[] fintuneA12Permissions = {
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT
    };

    public static AVA getInstance() {
        return sInstance;
    }

    public void init(Activity activity) {
        Log.d("ava","init");
        // The permission check reads mContext, so it must be assigned here before
        // startAVAFinetuneScan runs further down.
        mContext = activity.getApplicationContext();
        PlayFiApp app = PlayFiApp.getInstance();
        app.onCreate();
        app.init(activity.getApplicationContext());

        //start ava service
        startAVAService(mContext);
        //start ava finetune scan
        startAVAFinetuneScan();
    }

    /**
     * Stops at the first permission that is not PERMISSION_GRANTED and returns false. Returns true
     * only if every entry is granted, and also for an empty array.
     */
    private boolean checkFinetuneA12Permissions(final String[] AVAFinetunePermissions) {
        for (String perm : AVAFinetunePermissions) {
            Log.d("ava","checkAvaFinetunePermissions:"+perm);
            int res = ContextCompat.checkSelfPermission(mContext,perm);
            if (res != PackageManager.PERMISSION_GRANTED) {
                Log.d("ava","checkAvaFinetunePermissions false:"+perm);
                return false;
            }
        }
        return true;
    }

    /**
     * Builds with SDK_INT at or above S (API 31) scan only when both Bluetooth permissions pass.
     * Older builds scan without checking. When permission is missing, nothing is retried here; the
     * caller only sees a log line.
     */
    private void startAVAFinetuneScan() {
        // check ava permissions before scan in android version>=12
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Log.d("ava","android version >=12");
            // android 12
            if (checkFinetuneA12Permissions(fintuneA12Permissions)) {
                Log.d("ava","checkAvaFinetunePermissions true");
                PlayFiApp.getInstance().getPlayFiDeviceManager().scanDevice();
            } else {
                // permission is not granted, no scan
                Log.d("ava","checkAvaFinetunePermissions false");
            }
        } else {
            PlayFiApp.getInstance().getPlayFiDeviceManager().scanDevice();
        }
    }

    public void AVARequestPermissons(Activity activity){
        if (!mPermissionReqed){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                Log.d("ava","android version >=12");
                // request the permissions after a 100ms delay
                new Handler().postDelayed(
                        () -> {
                            PermissionUtil permissionUtil  = new PermissionUtil();
                            permissionUtil.checkAndRequireA12Permission(activity);
                        },100);
                }
            // This sits outside the SDK check, so on builds below Android 12 the first call just
            // marks the request as done.
            mPermissionReqed=true;
        }
    }

    public void startAVAService(Context context) {
        AVAFinetune.getInstance().startAVAFinetuneService(context);
    }

    /**
     * Scan AVA finetune devices
     */
    public void avaSearchWithTimeout(String deviceType, int millis, AVAHelper.SearchCallBack cb) {
        AVAFinetune.getInstance().avaSearchWithTimeout(deviceType, millis, cb);
    }

    public void avaStopSearch() {

    }

    /**
     * Update ava finetune device name
     */
    public void avaUpdateDeviceName(String ID, String name) {
        // Any exception from the rename is caught and printed, so the caller gets no return value
        // or error signal either way.
        try {
            AVAFinetune.getInstance().avaUpdateDeviceName(ID, name);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public List<AVADeviceModel> avaGetCurrentDevices() {
        return AVAFinetune.getInstance().avaGetCurrentDevices();
    }

    public AVADeviceModel avaCurrentDeviceInfomation(String id) {
        return AVAFinetune.getInstance().avaCurrentDeviceInfomation(id);
    }

    public void avaGoToPannel(Context context,String id,String name,AVAHelper.PannelCallBack cb) {
        Log.d(TAG, "gotoPanel");
        AVAFinetune.getInstance().gotoPanel(context,id,cb);
    }

    public void avaRegisterDeviceInformationChange(String ID, AVAHelper.AvaListener cb) {
        AVAFinetune.getInstance().avaRegisterDeviceInformationChange(ID, cb);
    }

    /**
     * Returns whatever AVAFinetune reports for the delete; nothing is changed on this side.
     */
    public boolean avaDeleteDevice(String id) {
        return AVAFinetune.getInstance().avaDeleteDevice(id);
    }
}
