/*
 * Wraps the PlayFi controller SDK singleton to discover, filter, pair with and remote-control
 * speakers and soundbars. It also keeps app-wide state about the chosen device and the newest
 * firmware. Construction registers a Handler for app messages and initializes the SDK, so scanning
 * and connecting work only after an instance exists. getDeviceList turns the SDK's raw device list
 * into TPVPlayFiDevice wrappers and drops devices the filter rejects. While a device is selected,
 * an optional background thread checks the remote-control link every three seconds and reconnects
 * when it has dropped.
 */
package com.ixdario.TPVfinetune.services;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.solrovia.playfi.sdk.controller.PlayFiActivityConstants;
import com.solrovia.playfi.sdk.controller.PlayFiControllerSDK;
import com.solrovia.playfi.sdk.controller.PlayFiDevice;
import com.ixdario.TPVfinetune.Device.TPVPlayFiDevice;
import com.ixdario.TPVfinetune.PlayFiApp;
import com.ixdario.TPVfinetune.ServerApi.FOTAConst;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst;
import com.ixdario.TPVfinetune.util.AppUtil;
import com.ixdario.TPVfinetune.util.MessagePumpEngine;
import com.ixdario.TPVfinetune.util.TLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as its own Handler callback, so app messages routed through MessagePumpEngine arrive in
 * handleMessage on the thread whose Looper the handler was created on.
 */
public class PlayFiDeviceManager implements Handler.Callback {

    private static final String TAG = PlayFiDeviceManager.class.getSimpleName();
    private Handler mMessageHandler = null;
    /**
     * The message IDs this manager subscribes to; handleMessage acts on NEW_FW_DETECTED and only
     * logs the two Wi-Fi IDs.
     */
    private static final MessagePumpEngine.MessageID[] MESSAGES = new MessagePumpEngine.MessageID[]{MessagePumpEngine.MessageID.NM_WIFI_ENABLED, MessagePumpEngine.MessageID.NEW_FW_DETECTED, MessagePumpEngine.MessageID.NM_WIFI_DISABLED};
    /**
     * Filled from NEW_FW_DETECTED messages; null until the first such message or a setter call,
     * and the same holds for the news field below.
     */
    private String mDeviceLatestFWVersion;
    private String mDeviceLatestFWNews;
    private boolean mIsSimulator;
    /**
     * Volatile because the ConnectivityPolling thread reads it while other code sets it; setting
     * it to null ends polling at the next loop check.
     */
    private volatile TPVPlayFiDevice mSelectedDevice;

    private PlayFiControllerSDK mControllerSdk;
    /**
     * The current polling thread, replaced on each startConnectivityPolling; null until the first
     * start.
     */
    private ConnectivityPolling mConnectivityPolling;

    public PlayFiDeviceManager(Context context) {
        TLog.d(TAG, "PlayFiDeviceManager");
        // Handler(Callback) binds to the current thread's Looper, so the constructor must run on a
        // thread that has one; Android throws otherwise.
        mMessageHandler = new Handler(this);
        mIsSimulator = AppUtil.isAppRunOnSimulator(context);
        MessagePumpEngine.addAppMessageHandler(mMessageHandler, MESSAGES);
        initControlSDK();
    }

    private void initControlSDK() {
        TLog.d(TAG, "initControlSDK");
        mControllerSdk = PlayFiControllerSDK.getInstance();
        // Uses the application context from PlayFiApp, not the constructor's context; remote
        // sessions and metadata are switched on right after initialization.
        mControllerSdk.initializeSDK(PlayFiApp.getPlayFiAppContext(), null, true);
        mControllerSdk.setRemoteSessionsEnabled(true);
        mControllerSdk.setRemoteMetadataEnabled(true);
    }

    /**
     * Starts SDK discovery; getDeviceList returns a snapshot of whatever the SDK has found at the
     * time it is called.
     */
    public void scanDevice() {
        TLog.d(TAG, "scanDevice");
        mControllerSdk.startSearchingForPlayFiDevices();
    }

    public List<TPVPlayFiDevice> getDeviceList() {
        TLog.d(TAG, "getDeviceList");
        List<TPVPlayFiDevice> listPlayFiDevices;
        listPlayFiDevices = getDeviceFromSDK();
        return listPlayFiDevices;
    }

    /**
     * Returns true when the device should be hidden; each check can only set the flag, so a device
     * is kept only if it passes all four. Example: with AppUtil.isPDFineTune() true, product
     * PD70_GC and partner Porsche, no check fires and the device is kept; with
     * AppUtil.isPSFineTune() true, the same device is filtered by the product-ID rule.
     */
    private boolean checkIfDeviceFiltered(final PlayFiDevice device) {
        boolean isFiltered = false;

        if(device.isAndroidTV()) {
            TLog.d(TAG, "filtered androidTV");
            isFiltered = true;
        }

        if(device.isWindowsPlayFiApp()) {
            TLog.d(TAG, "filtered window playfi app");
            isFiltered = true;
        }

        if((AppUtil.isPDFineTune() && !device.getProductId().equalsIgnoreCase("PD70_GC")) ||
                (AppUtil.isPSFineTune() && device.getProductId().equalsIgnoreCase("PD70_GC"))) {
            isFiltered = true;
        }

        // Partner IDs are compared case-insensitively against three accepted values, both
        // spellings of Philips included.
        if(!(device.getPartnerId().equalsIgnoreCase("Philips") ||
                device.getPartnerId().equalsIgnoreCase("Phillips") ||
                device.getPartnerId().equalsIgnoreCase("Porsche"))) {
            isFiltered = true;
            TLog.d(TAG, "filtered due to partner id:" + device.getPartnerId());
        }
        return isFiltered;
    }

    /**
     * A null SDK list yields an immutable empty list; otherwise a fresh ArrayList is built, so
     * callers can modify the result only in the non-null case.
     */
    private List<TPVPlayFiDevice> getDeviceFromSDK() {
        List<PlayFiDevice> playFiDevices = mControllerSdk.getListOfPlayFiDevices();
        List<TPVPlayFiDevice> returnedDevices = new ArrayList<>();
        if (playFiDevices == null) {
            return Collections.emptyList();
        }

        for (int i=0; i < playFiDevices.size(); i++) {
            PlayFiDevice playFiDevice = playFiDevices.get(i);
            TLog.d(TAG, "device received, name:" + playFiDevice.getProductId() + "region: "+ playFiDevice.getName() + " id:" +playFiDevice.getId());
            if(checkIfDeviceFiltered(playFiDevice)) {
                continue;
            }

            String productId = playFiDevice.getProductId();
            // The SDK device name is passed as the region argument of TPVPlayFiDevice.
            String region = playFiDevice.getName();
            TLog.d(TAG,"device received, name:" + productId + "region: " + region);
            PlayFiAPIConst.PlayFiType playFiType;
            // Any device type other than SPEAKER maps to SOUNDBAR.
            if (playFiDevice.getDeviceType() == PlayFiActivityConstants.DeviceType.SPEAKER) {
                playFiType = PlayFiAPIConst.PlayFiType.WIFI_SPEAKER;
                TLog.d(TAG,"device Type : wifi speaker");
            } else {
                playFiType = PlayFiAPIConst.PlayFiType.SOUNDBAR;
                TLog.d(TAG,"device Type : sound bar");
            }

            TPVPlayFiDevice device = new TPVPlayFiDevice(productId,region, playFiType);

            device.setID(playFiDevice.getId());
            // The raw SDK device is kept on the wrapper so remote-control connection and polling
            // can hand it back to the SDK.
            device.setPlayFiDevice(playFiDevice);
            returnedDevices.add(device);
        }
        return returnedDevices;
    }

    public void stopScanningDevice() {
        TLog.d(TAG, "stopScanningDevice");
        mControllerSdk.stopSearchingForPlayFiDevices();
    }

    public void pairWithDevice(PlayFiDevice deviceToPair) {
        TLog.d(TAG, "pairWithDevice");
        // A DeviceNotSupportedException is caught and printed; the method returns normally either
        // way, as do the connect and disconnect methods below.
        try { mControllerSdk.pairWithDevice(deviceToPair); } catch(PlayFiDevice.DeviceNotSupportedException e) { e.printStackTrace(); }
    }

    public void connectRemotecontrol(TPVPlayFiDevice device) {
        TLog.d(TAG, "connectRemotecontrol");
        try { mControllerSdk.connectToRemoteControl(PlayFiActivityConstants.PlayFiCommunicationInterfaceTypeEnum.SPI_INTERFACE, device.getPlayFiDevice()); } catch (PlayFiDevice.DeviceNotSupportedException e) { e.printStackTrace(); }
    }

    public void disconnectRemotecontrol() {
        TLog.d(TAG, "disconnectRemotecontrol");
        // Polling is stopped first so the loop, at its next state check, ends instead of
        // reconnecting the link; the SDK disconnect is skipped when no remote-control link exists.
        stopConnectivityPolling();
        if(mControllerSdk.weAreConnectedToRemoteControl()) {
            try { mControllerSdk.disconnectFromRemoteControl(PlayFiActivityConstants.PlayFiCommunicationInterfaceTypeEnum.SPI_INTERFACE); } catch (PlayFiDevice.DeviceNotSupportedException e) { e.printStackTrace(); }
        }
    }

    public int getVolumeOfDevice(PlayFiDevice device) { return mControllerSdk.getVolumeOfDevice(device); }

    public void unPair() { mControllerSdk.unpair(); }

    @Override
    public boolean handleMessage(Message msg) {
        MessagePumpEngine.MessageID msgId = MessagePumpEngine.MessageID.getID(msg.what);
        switch (msgId) {
            case NEW_FW_DETECTED:
                // NEW_FW_DETECTED must carry a FOTAConst.FirmwareInfo in obj; any other type
                // throws ClassCastException here.
                FOTAConst.FirmwareInfo info = (FOTAConst.FirmwareInfo)msg.obj;
                setDeviceLatestFWVersion(info.getVersion());
                setDeviceLatestFWNews(info.getWhatsNew());
                break;
            case NM_WIFI_ENABLED:
                TLog.d(TAG, "Network enable");
                break;
            case NM_NETWORK_CHANGED:
                TLog.d(TAG, "Network change");
                break;
            case NM_WIFI_DISABLED:
                TLog.d(TAG, "Network disable");
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run afterwards; the plain Handler
        // built in the constructor has an empty one, so that adds nothing.
        return false;
    }

    public void setSelectedDevice(TPVPlayFiDevice selectedDevice) {
        mSelectedDevice = selectedDevice;
    }

    public TPVPlayFiDevice getSelectedDevice() {
        return mSelectedDevice;
    }

    public void setDeviceLatestFWNews(String news) {mDeviceLatestFWNews = news;}

    public String getDeviceLatestFWNews() { return mDeviceLatestFWNews; }

    public void setDeviceLatestFWVersion(String version) { mDeviceLatestFWVersion = version;}

    public String getDeviceLatestFWVersion() { return mDeviceLatestFWVersion; }

    public PlayFiActivityConstants.DeviceAvailabilityEnum deviceAvailability(PlayFiDevice playFiDevice) {
        return mControllerSdk.deviceAvailability(playFiDevice);
    }

    public boolean connectedToRemoteControl() { return mControllerSdk.weAreConnectedToRemoteControl(); }

    /**
     * Always reports true; no SDK pairing state is consulted.
     */
    public boolean weArePaired() { return true; }

    /**
     * Background loop that keeps the remote-control link to the selected device alive; each
     * startConnectivityPolling call creates a new instance.
     */
    private class ConnectivityPolling extends Thread {
        static final int STATE_DONE = 0;
        static final int STATE_RUNNING = 1;
        // Running from construction, so a terminate() that comes before run() starts holds.
        volatile int mState = STATE_RUNNING;

        @Override
        public void run() {
            TPVPlayFiDevice device;
            // The selected device is copied to a local on each pass so a concurrent change to
            // mSelectedDevice cannot turn it null mid-iteration; the loop ends when the selection
            // is cleared or terminate is called.
            while ((device = mSelectedDevice) != null && mState == STATE_RUNNING) {
                TLog.d(TAG, "start Connectivity check.");
                if (!mControllerSdk.weAreConnectedToRemoteControl()) {
                    TLog.d(TAG, "disconnected from device");
                    try {
                        mControllerSdk.connectToRemoteControl(PlayFiActivityConstants.PlayFiCommunicationInterfaceTypeEnum.SPI_INTERFACE, device.getPlayFiDevice());
                        // Sent only when the reconnect call did not throw.
                        MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.DEVICE_CONNECTED);
                    } catch (PlayFiDevice.DeviceNotSupportedException e) { e.printStackTrace(); }
                }
                try {
                    // Checks happen every 3000 ms; because terminate only sets a flag, the thread
                    // can take up to this long to exit.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    TLog.d(TAG, "error");
                    Thread.currentThread().interrupt();
                }
            }
        }

        public void terminate() {
            mState = STATE_DONE;
        }
    }

    public void stopConnectivityPolling() {
        if(mConnectivityPolling != null) mConnectivityPolling.terminate();
    }

    public void startConnectivityPolling() {
        // The previous thread is only flagged, not joined, so for up to one sleep period it can
        // still run alongside the new one.
        if(mConnectivityPolling != null) mConnectivityPolling.terminate();

        mConnectivityPolling = new ConnectivityPolling();
        mConnectivityPolling.start();
    }
}
