package com.ixdario.TPVfinetune.AvaExtra;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.example.avacommon.AVADeviceModel;
import com.example.avacommon.AVAHelper;
import com.solrovia.playfi.sdk.controller.PlayFiControllerSDK;
import com.solrovia.playfi.sdk.controller.PlayFiDevice;
import com.ixdario.TPVfinetune.Device.TPVPlayFiDevice;
import com.ixdario.TPVfinetune.PlayFiApp;
import com.ixdario.TPVfinetune.PlayFiAppActivity;
import com.ixdario.TPVfinetune.R;
import com.ixdario.TPVfinetune.UI.widgets.DeviceConnectDialog;
import com.ixdario.TPVfinetune.util.AppUtil;
import com.ixdario.TPVfinetune.util.MessagePumpEngine;
import com.ixdario.TPVfinetune.util.TLog;

import java.util.List;

public class AVAFinetune implements Handler.Callback {
    private static final String TAG = AVAFinetune.class.getSimpleName();
    private Context mContext;
    private AVAService mAVAService = null;

    //the callback for finetune app change page
    AVAHelper.PannelCallBack mPannelCallBack;

    private Context panelContext;


    // Device connection dialog
    private DeviceConnectDialog mDeviceConnectDialog;

    //The AVAService connection is only kept in the main process.
    private final ServiceConnection mServiceCon = new ServiceConnection() {
        public void onServiceConnected(ComponentName className,
                                       IBinder binder) {
            // only take the service in the main process
            String currentAppName = AppUtil.getCurProcessName(mContext);

            // The binder is kept only when the process name equals the package name, which is the
            // main process. In any other process mAVAService stays null, so the calls below return
            // early or fall back to the database.
            if (currentAppName.equalsIgnoreCase(mContext.getApplicationInfo().packageName)) {
                mAVAService = ((AVAService.MyBinder) binder).getService();
                TLog.d(TAG, "service bind on:" + currentAppName);
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            mAVAService = null;
            TLog.d(TAG, "Service unbind");
        }
    };

    private static final MessagePumpEngine.MessageID[] MESSAGES = new MessagePumpEngine.MessageID[]{
            MessagePumpEngine.MessageID.SHOW_CONNECTING,
            MessagePumpEngine.MessageID.HIDE_CONNECTING,
            MessagePumpEngine.MessageID.CONNECTION_TIMEOUT,
            MessagePumpEngine.MessageID.SERVER_ENV_CHANGE,
    };

    private Handler mMessageHandler = new Handler(this);
    /**
     * This is an eager singleton. Handler(this) attaches to the looper of the thread that first
     * loads this class.
     */
    private static AVAFinetune sInstance = new AVAFinetune();

    public static AVAFinetune getInstance() {
        return sInstance;
    }

    //this function will bind the Service, so finetune only need to call this to use ava function
    public void startAVAFinetuneService(Context mContext) {
        Intent startServiceIntent = new Intent(mContext, AVAService.class);
        // Binding is asynchronous. mAVAService stays null until onServiceConnected runs, so calls
        // made right after this one do nothing or read the database.
        mContext.bindService(startServiceIntent, mServiceCon, Context.BIND_AUTO_CREATE);

        // Only HIDE_CONNECTING and CONNECTION_TIMEOUT are acted on in handleMessage. The other
        // registered ids fall through.
        MessagePumpEngine.addAppMessageHandler(mMessageHandler, MESSAGES);

        this.mContext = mContext;
    }

    /*
     * Use this to check if you have discovered all the devices around you.
     * @param keyword : the wps device name include care, such as "wps-Solrovia-720".
     * @param limitedCount :  how many device information you need, if <=0 means will return all found devices on timeout.
     * @see also: AVAHelper.SearchCallBack()
     */
    public void avaSearchWithTimeout(String keyword, int limitedCount, final AVAHelper.SearchCallBack callback) {
        // While the service is unbound this returns without ever calling the callback.
        if (mAVAService == null)
            return;
        mAVAService.avaSearchWithTimeout(keyword, limitedCount, callback);
    }

    /*
     * Use this will register change information and if this device is remove, you will get an callback.
     * @param deviceID : the wps device name include care, such as "wps-Solrovia-720".
     * @param listener : you use avaGetCurrentDevices to get devices information and check every device has registerDeviceInformationChange() , this listener will help you automatic update this device information.
     */
    public void avaRegisterDeviceInformationChange(String deviceID, AVAHelper.AvaListener listener) {
        if (mAVAService == null)
            return;
        mAVAService.avaRegisterDeviceInformationChange(deviceID, listener);
    }

    //Before setting the name we need to know with this device we are paired.
    private void setPlayFiDeviceName(PlayFiDevice device, String name) {

        try {
            PlayFiControllerSDK.getInstance().pairWithDevice(device);
        } catch (PlayFiDevice.DeviceNotSupportedException e1) {
            e1.printStackTrace();
        }

        boolean pairDevice = false;
        int cnt = 0;
        do {
            cnt++;

            if (PlayFiControllerSDK.getInstance().weArePaired()) {
                TLog.d(TAG, "weArePaired ok 1");

                pairDevice = true;
            } else {
                TLog.d(TAG, "weArePaired fail 1");

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    TLog.d(TAG, "wait");
                }
            }
        } while ((!pairDevice) && (cnt < 10));

        try {
            PlayFiControllerSDK.getInstance().setDeviceName(device, name);
        } catch (PlayFiDevice.DeviceNotSupportedException e) {
            e.printStackTrace();
        }

        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            TLog.d(TAG, "wait 1s");
        }

        // Unpairing happens only if the controller still reports a pairing after the rename.
        if (PlayFiControllerSDK.getInstance().weArePaired()) {
            TLog.d(TAG, "weArePaired ok 2");
            PlayFiControllerSDK.getInstance().unpair();
        } else {
            TLog.d(TAG, "weArePaired fail 2");
        }

    }

    //Use this you can update device name.
    //@param deviceID : device unique id.
    //@param deviceName : change the name that device display to user.
    public void avaUpdateDeviceName(String deviceID, String deviceName) {
        Log.d(TAG, "avaUpdateDeviceName:" + deviceID + " rename to " + deviceName);

        if (mAVAService == null)
            return;
        List<TPVPlayFiDevice> devices = mAVAService.getDeviceManager().getDeviceList();

        for (int i = 0; i < devices.size(); i++) {

            // Only the first device with a matching id is renamed.
            if (devices.get(i).getID().equals(deviceID)) {

                PlayFiDevice d1 = devices.get(i).getPlayFiDevice();
                setPlayFiDeviceName(d1, deviceName);

                break;
            }
        }
    }

    /*
     * @return  return the all current found devices.
     * @see also :AVADeviceModel
     */

    public List<AVADeviceModel> avaGetCurrentDevices() {
        // when the service is not bound, return the list from db
        return (mAVAService != null) ? mAVAService.avaGetCurrentDevices()
                : new AVADeviceModelListDBHelper(mContext).getDeviceModelList();
    }

    /*
     *  @param deviceID : the device unique id.
     * @return the device information, or null if no device matches.
     * @see also :AVADeviceModel
     */
    public AVADeviceModel avaCurrentDeviceInfomation(String deviceID) {

        // Without the service, the database list is used, which carries only id, type and name.
        List<AVADeviceModel> devices = (mAVAService != null) ? mAVAService.avaGetCurrentDevices()
                : new AVADeviceModelListDBHelper(mContext).getDeviceModelList();
        AVADeviceModel device = null;
        // There is no break, so if several devices share the id, the last match is returned.
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getID().equals(deviceID)) {
                Log.d(TAG, "avaCurrentDeviceInfomation find match");
                device = devices.get(i);
            }
        }


        return device;
    }

 /*
 * this will allow trigger the finetune to show  detail control panel of devices

* @param deviceID : the device unique id to show panel
 * @param  callBack [call when panel control initialed, notice call this more than twice isn't suggest]
 */
    public void gotoPanel(Context context, String deviceID, AVAHelper.PannelCallBack callBack) {
        Log.d(TAG, "gotoPanel");
        if (mAVAService == null)
            return;
        // A later gotoPanel call replaces the stored context and callback. Any earlier callback is
        // then not notified.
        panelContext = context;
        mPannelCallBack = callBack;
        List<TPVPlayFiDevice> devices = mAVAService.getDeviceManager().getDeviceList();

        // There is no break, so every device with a matching id starts a connection attempt.
        for (int i = 0; i < devices.size(); i++) {

            if (devices.get(i).getID().equals(deviceID)) {
                Log.d(TAG, "gotoPanel");
                PlayFiApp.getInstance().cleanUpConnectInfo();
                startDeviceMainPage(devices.get(i), false);
            }
        }
    }

    /*
     *  this will allow trigger the finetune to delete device ,after call this interface, the finetune will trigger SearchComplete.
     * @param  deviceID : the device unique id to delete
     *  @return delete result
     */
    public boolean avaDeleteDevice(String deviceID) {
        // Reports false while the service is not bound.
        return (mAVAService == null) ? false : mAVAService.avaDeleteDevice(deviceID);
    }

    private void showConnecting() {
        if (mDeviceConnectDialog != null)
            mDeviceConnectDialog.dismiss();
        // The dialog is built on panelContext, which gotoPanel stores.
        mDeviceConnectDialog = new DeviceConnectDialog(panelContext, panelContext.getResources().getString(R.string.connect));
        mDeviceConnectDialog.setCanceledOnTouchOutside(false);
        mDeviceConnectDialog.show();
        mDeviceConnectDialog.showLoading();
    }


    public void startDeviceMainPage(final TPVPlayFiDevice device, final boolean update) {
        TLog.d(TAG, "startDeviceMainPage" + device);
        showConnecting();
        new Thread(() -> {
            mAVAService.getDeviceManager().connectRemotecontrol(device);
            PlayFiApp.getInstance().setSelectedDevice(device);
            // The connection is polled every 300 ms. After more than 10000 ms the thread sends
            // CONNECTION_TIMEOUT and ends. On success it sends HIDE_CONNECTING with update as
            // msg.obj.
            long startTime = System.currentTimeMillis();

            while (!mAVAService.getDeviceManager().connectedToRemoteControl()) {
                // 10 seconds timeout
                long currentTime = System.currentTimeMillis();
                if ((currentTime - startTime) > 10000) {
                    TLog.d(TAG, "current time: " + currentTime);
                    MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.CONNECTION_TIMEOUT);
                    return;
                }
                try {
                    // Wait before polling the connection state again
                    Thread.sleep(300);
                } catch (InterruptedException ie) {
                    TLog.e(TAG, "error");
                    // This restores the interrupt flag. The loop still runs until connected or
                    // timed out.
                    Thread.currentThread().interrupt();
                }
            }
            TLog.e(TAG, "startDeviceMainPage connect");
            MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.HIDE_CONNECTING, update);
        }).start();
    }

    @Override
    public boolean handleMessage(Message msg) {
        MessagePumpEngine.MessageID baseMsg = MessagePumpEngine.MessageID.getID(msg.what);
        switch (baseMsg) {
            case HIDE_CONNECTING:
                TLog.e(TAG, "HIDE_CONNECTING");
                if (mDeviceConnectDialog != null)
                    mDeviceConnectDialog.dismiss();
                mDeviceConnectDialog = null;


                mPannelCallBack.success();

                Intent intent = new Intent(mContext, PlayFiAppActivity.class);
                // msg.obj is the update flag passed to startDeviceMainPage, and it is copied into
                // forceUpdate.
                if ((Boolean) msg.obj) {
                    intent.putExtra("forceUpdate", true);
                }
                else {
                    intent.putExtra("forceUpdate", false);
                }

                // The activity is started from panelContext. mContext only builds the intent.
                panelContext.startActivity(intent);

                break;

            case CONNECTION_TIMEOUT:
                if (mDeviceConnectDialog != null) {
                    // The dialog stays open with its alert. The panel callback gets code 123 and
                    // "CONNECTION_TIMEOUT".
                    mDeviceConnectDialog.showConnectAlert();
                }
                mPannelCallBack.error(123, "CONNECTION_TIMEOUT");
                break;
        }

        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

}
