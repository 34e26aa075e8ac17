/*
 * Runs the main screen for the selected device. It binds PlayFiService in onCreate and, once the
 * bind completes, hands the service a PlayFiDeviceHelper and asks the device for its
 * configuration. Replies and app events arrive as MessagePumpEngine messages on mMessageHandler.
 * They drive firmware download, FOTA start, cancel and reset, saving version and model name into
 * the device database, and counting missed replies. Polling is a loop: each poll reply or missed
 * reply resubmits mPollingConfig to a one-thread pool, which waits two seconds and then requests
 * the config bits chosen by the feature mask.
 */
package com.ixdario.TPVfinetune;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.ixdario.TPVfinetune.Activitys.SoftWareUpdateActivity;
import com.ixdario.TPVfinetune.Device.PlayFiDeviceHelper;
import com.ixdario.TPVfinetune.Device.TPVPlayFiDevice;
import com.ixdario.TPVfinetune.DeviceListManager.DeviceInfo;
import com.ixdario.TPVfinetune.DeviceListManager.DeviceListDBHelper;
import com.ixdario.TPVfinetune.ServerApi.DeviceListUpdate;
import com.ixdario.TPVfinetune.ServerApi.TOUSignOn;
import com.ixdario.TPVfinetune.UI.UIConst;
import com.ixdario.TPVfinetune.UI.widgets.ConnectionCard;
import com.ixdario.TPVfinetune.UI.widgets.ISVolumeController;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst;
import com.ixdario.TPVfinetune.services.NetworkManager;
import com.ixdario.TPVfinetune.services.PlayFiService;
import com.ixdario.TPVfinetune.util.AppUtil;
import com.ixdario.TPVfinetune.util.MessagePumpEngine;
import com.ixdario.TPVfinetune.util.TLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Class/View to render the Playfi application
 *
 */

public class PlayFiAppActivity extends Activity implements Handler.Callback, View.OnClickListener {
    private static final String TAG = PlayFiAppActivity.class.getSimpleName();

    /**
     * Message IDs this screen listens for. The same array registers the handler in onCreate and
     * removes it in onDestroy, so a new ID handled in handleMessage must also be added here or it
     * never arrives.
     */
    private static final MessagePumpEngine.MessageID[] MESSAGES = {
            MessagePumpEngine.MessageID.NEW_FW_DETECTED,
            MessagePumpEngine.MessageID.START_DOWNLOAD_FIRMWARE,
            MessagePumpEngine.MessageID.FW_DOWNLOAD_COMPLETE,
            MessagePumpEngine.MessageID.CLOSE_MAIN_ACTIVITY,
            MessagePumpEngine.MessageID.SERVER_ENV_CHANGE,
            MessagePumpEngine.MessageID.GET_DEVICE_VERSION_RESP,
            MessagePumpEngine.MessageID.FW_FOTA_COMPLETE,
            MessagePumpEngine.MessageID.CANCEL_DOWNLOAD_FIRMWARE,
            MessagePumpEngine.MessageID.CANCEL_FOTA,
            MessagePumpEngine.MessageID.FW_FOTA_ERROR,
            MessagePumpEngine.MessageID.FW_FOTA_START,
            MessagePumpEngine.MessageID.GET_DEVICE_FEATURE_LIST_RESP,
            MessagePumpEngine.MessageID.POLLING_FEATURE_RESP,
            MessagePumpEngine.MessageID.ASC_AV_SYNC_INCORRECT_SOURCE,
            MessagePumpEngine.MessageID.MCU_RESPONSE_NULL,
            MessagePumpEngine.MessageID.DEVICE_NO_READY,
            MessagePumpEngine.MessageID.BM_FOREGROUND,
            MessagePumpEngine.MessageID.BM_BACKGROUND,
            MessagePumpEngine.MessageID.GET_DEVICE_MODEL_NAME_RESP,
    };

    /**
     * Set by mServiceCon when the bind completes and cleared when the service drops. Several
     * handlers and request methods call it without a null check, so they assume the bind has
     * finished.
     */
    private PlayFiService mPlayfiService;
    private ConnectionCard mConnectionCard;
    private ISVolumeController mISVolumeControl;
    /**
     * mTPVPlayFiDevice comes from PlayFiApp and is what the connection card shows. mSelectedDevice
     * comes from the device manager and supplies the ID, type, version and zone used for requests
     * and database rows.
     */
    private TPVPlayFiDevice mTPVPlayFiDevice;
    private TPVPlayFiDevice mSelectedDevice;
    /**
     * Built in onCreate only when a device is selected; null tells onServiceConnected to skip
     * setup.
     */
    private PlayFiDeviceHelper mPlayFiDeviceHelper;

    private Handler mMessageHandler = null;

    /**
     * Feature flags set from the mask in handleSupportListReceived. They only ever become true,
     * and pollingConfig reads them to choose which config bits to request.
     */
    private boolean isMainVolumeSupport = false;
    private boolean isEQSetSupport = false;
    private boolean isLevelSetSupport = false;
    private boolean isSRDSoundSupport = false;
    private boolean isLevelTrimSupport =false;
    private boolean isAVSyncSupport = false;
    private boolean isAmbiSupport = false;
    /**
     * Count of missed replies since the last good poll reply; it drives the disconnected and
     * reconnected messages.
     */
    private int mMCURespNull = 0;
    /**
     * True between onStop or onSaveInstanceState and the next onStart or onResume; while it is
     * true, onBackPressed does nothing.
     */
    private boolean mStateSaved = false;
    /**
     * One-thread pool that runs polling tasks in order. When it is null or shut down, startPolling
     * is a no-op.
     */
    private ExecutorService mThreadPool = null;
    private DeviceListDBHelper mDBList = new DeviceListDBHelper(this);

    /**
     * Set once the not-ready dialog has been shown. Nothing here resets it, so DEVICE_NO_READY
     * shows the dialog at most once per activity instance.
     */
    private boolean bDeviceMessageDialogShow = false;

    private static final int MAX_CONCURRENT_REQUESTS = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding starts before the device check below, so onServiceConnected may run later and
        // must cope with a missing helper.
        startFirmwareDownloadService();
        TLog.d(TAG, "Create application");
        UIConst.setStatusBarColor(PlayFiAppActivity.this, R.color.navigation);
        setContentView(R.layout.main_page);
        findViewById(R.id.open_Playfi_App).setOnClickListener(this);
        findViewById(R.id.open_more).setOnClickListener(this);
        mTPVPlayFiDevice = PlayFiApp.getInstance().getSelectedDevice();
        mConnectionCard = (ConnectionCard) findViewById(R.id.connect_card);
        mISVolumeControl = (ISVolumeController) findViewById(R.id.volume_controller);
        // A handler built here uses the main thread's looper, so handleMessage runs on the UI
        // thread.
        mMessageHandler = new Handler(this);
        MessagePumpEngine.addAppMessageHandler(mMessageHandler, MESSAGES);
        AppUtil.requirePermission(PlayFiAppActivity.this);
        mSelectedDevice = PlayFiApp.getInstance().getPlayFiDeviceManager().getSelectedDevice();

        // With no selected device the screen leaves at once; the back press goes through because
        // mStateSaved starts false.
        if (mSelectedDevice == null) {
            onBackPressed();
            return;
        }

        String id = mSelectedDevice.getID();
        // Only Wi-Fi speakers are told apart; every other type is labelled as a soundbar for the
        // helper.
        String model;
        if (mSelectedDevice.getType() == PlayFiAPIConst.PlayFiType.WIFI_SPEAKER)
            model = "SPEAKER";
        else
            model = "SOUNDBAR";
        String version = mSelectedDevice.getVersion();

        mPlayFiDeviceHelper = new PlayFiDeviceHelper(id, model, null, null, version, null);

        // Creates the polling pool, but no poll is submitted here; the loop starts when a message
        // handler calls startPolling.
        initThreadPool();

        /* Hop to FOTA page. */
        if (getIntent().getBooleanExtra("forceUpdate",false)) {
            /* If FW needs to be updated, do not show this view, go directly to update page. */
            Intent intent = new Intent(getApplicationContext(), SoftWareUpdateActivity.class);
            /* Bring an already running update page to the front. */
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        // Tears down in reverse order of setup: unbind, stop listening for messages, stop polling,
        // then drop queued service requests if the service is still attached.
        unbindService(mServiceCon);

        TLog.d(TAG, "onDestroy");
        MessagePumpEngine.removeAppMessageHandler(mMessageHandler, MESSAGES);
        stopThreadPool();

        if (mPlayfiService != null) {
            mPlayfiService.clearMessageQueue();
        }
        super.onDestroy();
    }

    private void startFirmwareDownloadService() {
        TLog.d(TAG, "startFirmwareDownloadService");
        Intent intent = new Intent(this, PlayFiService.class);
        bindService(intent, mServiceCon, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onResume() {
        super.onResume();
        TLog.d(TAG, "onResume");
        mStateSaved = false;
        // Refreshes the card each time the screen returns to the front.
        mConnectionCard.setDevice(mTPVPlayFiDevice);
    }

    @Override
    protected void  onStop() {
        super.onStop();
        // From here on, back presses are ignored until the screen starts or resumes again.
        mStateSaved = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mStateSaved = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        mStateSaved = true;
    }

    public TPVPlayFiDevice getTPVPlayFiDevice() {
        return mTPVPlayFiDevice;
    }

    public String getSelectedDeviceName() {
        // Returns null when no device was selected.
        return mSelectedDevice != null ? mSelectedDevice.getName() : null;
    }

    /**
     * Function to fetch the device configurations
     */
    public void fetchConfigFromDevice() {
        // Issues a full config read first, then requests the feature list, model name, firmware
        // version and OTA packet size. It needs mPlayfiService bound, which holds when
        // onServiceConnected calls it.
        TLog.d(TAG, "FetchConfigFromDevice");
        fetchCfgFromDevice();
        mPlayfiService.getSupportFeature();
        mPlayfiService.getModelName();
        mPlayfiService.getFirmwareVersion();
        mPlayfiService.getOTAPacketSize();
    }

    public void getMainSpeakerCfg(){
        // Issues the main speaker's full-range, volume and mute reads. Like the other request
        // groups below, it assumes the service is bound.
        TLog.d(TAG, "getMainSpeakerCfg");
        mPlayfiService.getSoundControlMainSpeakerFullRange();
        mPlayfiService.getSoundControlMainSpeakerMainVolume();
        mPlayfiService.getSoundControlMainSpeakerMuteControl();
    }

    public void getBasicEQCfg(){
        TLog.d(TAG, "getBasicEQCfg");
        mPlayfiService.getSoundControlBasicEQList();
        mPlayfiService.getSoundControlBasicEQ();
        mPlayfiService.getSoundControlAdvancedEQ();
    }

    public void getLevelSettingCfg(){
        TLog.d(TAG, "getLevelSettingCfg");
        mPlayfiService.getASCLevelSettingBass();
        mPlayfiService.getASCLevelSettingTreble();
    }

    public void getSurroundsound(){
        TLog.d(TAG, "getSurroundsound");
        mPlayfiService.getASCSoundSurroundSupportList();
    }

    public void getAmbiCfg(){
        TLog.d(TAG, "getAmbiCfg");
        mPlayfiService.getAmbiControlOperationMode();
        mPlayfiService.getAmbiControlLoungeLightOption();
    }

    public void getAVsyncCfg(){
        TLog.d(TAG, "getAVsyncCfg");
        mPlayfiService.getASCSpeakerAVSyncDelay();
    }

    public void getLevelTrimmerCfg(){
        TLog.d(TAG, "getLevelTrimmerCfg");
        mPlayfiService.getSpeakerCFG();
    }

    private boolean checkIfReconnect() {
        // Asks for a remote-control connection only if there is none, then checks for up to 10000
        // ms. On timeout it posts FW_FOTA_ERROR, which handleMessage turns into a device system
        // reset, and returns false so no FOTA starts.
        if(!PlayFiApp.getInstance().getPlayFiDeviceManager().connectedToRemoteControl())
            PlayFiApp.getInstance().getPlayFiDeviceManager().connectRemotecontrol(mSelectedDevice);
        long startTime = System.currentTimeMillis();
        // Checks again and again with no pause, returning true as soon as the manager reports the
        // connection.
        while (!PlayFiApp.getInstance().getPlayFiDeviceManager().connectedToRemoteControl()) {
            long currTime = System.currentTimeMillis();
            if (currTime - startTime > 10000) {
                MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.FW_FOTA_ERROR);
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Maps msg.what back to an ID; any ID without a case falls to default. The method returns
        // false after every case.
        switch (MessagePumpEngine.MessageID.getID(msg.what)) {
            case START_DOWNLOAD_FIRMWARE:
                TLog.d(TAG, "start download FW from server");
                // Drops queued device requests before the firmware download from the server
                // starts.
                mPlayfiService.clearMessageQueue();
                mPlayfiService.updateFirmware();
                break;

            case CANCEL_DOWNLOAD_FIRMWARE:
                // Cancelling a download restarts polling. FW_FOTA_START may have shut the pool
                // down, so it is recreated before the first poll is submitted.
                mPlayfiService.cancelUpdateFirmware();
                initThreadPool();   // Start polling
                startPolling();
                break;

            case FW_DOWNLOAD_COMPLETE:
                TLog.d(TAG, "start download FW from server complete");
                // FOTA starts only once the remote-control link is confirmed; otherwise
                // checkIfReconnect has already posted FW_FOTA_ERROR.
                if(checkIfReconnect())
                    mPlayfiService.startFOTA();
                break;

            case CLOSE_MAIN_ACTIVITY:
                TLog.d(TAG, "onBackPressed");
                // Clears the flag so onBackPressed goes through even if the activity is stopped.
                mStateSaved = false;
                onBackPressed();
                break;

            case GET_DEVICE_VERSION_RESP:
                if(mPlayfiService != null) {
                    // Each version reply also triggers an update check.
                    mPlayfiService.checkForUpdate();

                    String version = (String) msg.obj;

                    // The stored row supplies the model name to keep. The row is rewritten only
                    // when the reported version differs from the stored one, ignoring case; for
                    // example, stored 1.2.3A and reported 1.2.3a cause no write.
                    DeviceInfo deviceInfo = mDBList.getDeviceInfo(mSelectedDevice.getPlayFiDevice().getId());

                    mSelectedDevice.setVersion(version);

                    //save version into devicedb
                    TLog.d(TAG, "save version to device DB");
                    if(!version.equalsIgnoreCase(deviceInfo.getFWVersion())){
                        String model = deviceInfo.getModelName();
                        // The new row keeps the stored model and takes the version and zone from
                        // the selected device; the trailing 1 is passed as is.
                        mDBList.saveDeviceInfo(new DeviceInfo(mSelectedDevice.getPlayFiDevice().getId(),
                                model, mSelectedDevice.getVersion(), mSelectedDevice.getZone(), 1));
                    }

                }
                break;

            case SERVER_ENV_CHANGE:
                if(mPlayfiService != null) {
                    // After an environment change the old sign-on is dropped and an update check
                    // runs. A new thread then signs on again and, once a token arrives, sends the
                    // stored device list with it, keeping that work off the UI thread.
                    mPlayfiService.cleanSignOnInfo();
                    mPlayfiService.checkForUpdate();

                    new Thread(() -> {
                        new TOUSignOn(new TOUSignOn.OnTokeReceivedCallback() {
                            @Override
                            public void onSuccess(String token) {
                                DeviceListUpdate deviceListUpdate = new DeviceListUpdate();
                                deviceListUpdate.deviceListUpdate(getApplicationContext(), mDBList.getDeviceList(), token);
                            }
                        }).touVersionCheckSignOn();
                    }).start();
                }
                break;

            case FW_FOTA_ERROR:
            // Both error and completion end in a device system reset.
            case FW_FOTA_COMPLETE:
                TLog.d(TAG, "re-start system after system update");
                mPlayfiService.reSetDeviceSystem();
                break;

            case CANCEL_FOTA:
                // The running FOTA is cancelled first, then the device is reset.
                mPlayfiService.cancelFOTA();
                mPlayfiService.reSetDeviceSystem();
                break;

            case FW_FOTA_START:
                // Shutting the pool down interrupts a waiting poll and turns later startPolling
                // calls into no-ops until CANCEL_DOWNLOAD_FIRMWARE recreates it.
                stopThreadPool();   // Stop polling
                break;

            case GET_DEVICE_FEATURE_LIST_RESP:
                // The reply wraps the feature mask as an Integer inside a RespMessage.
                PlayFiAPIConst.RespMessage resp = (PlayFiAPIConst.RespMessage) msg.obj;
                handleSupportListReceived((Integer) resp.getObj());

                break;

            case POLLING_FEATURE_RESP:
                // Each good reply queues the next poll, so the loop repeats about every two
                // seconds plus the reply time.
                startPolling();

                // A good reply after three or more misses reports the device back. Any good reply
                // restarts the count.
                if (mMCURespNull >= 3){
                    MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.DEVICE_CONNECTED);
                }
                mMCURespNull = 0;
                break;

            case MCU_RESPONSE_NULL:
                TLog.d(TAG, "MCU_RESPONSE_NULL");
                NetworkManager mNetworkManager;
                // A fresh NetworkManager is created for this check and unregistered at the end of
                // the case.
                mNetworkManager = new NetworkManager(this);

                if(mNetworkManager.isWifiEnabled()) {
                    // Misses are counted only while Wi-Fi is on, and polling continues after each
                    // miss.
                    mMCURespNull += 1;

                    startPolling();

                    // DEVICE_DISCONNECTED is posted on every third consecutive miss: at counts 3,
                    // 6, 9 and so on, but not at 4 or 5.
                    if ((mMCURespNull >= 3) && (mMCURespNull%3 == 0)){
                        MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.DEVICE_DISCONNECTED);
                    }
                } else {
                    TLog.d(TAG, "Network disable");
                    // With Wi-Fi off the screen closes, clearing mStateSaved first so the back
                    // press is not ignored.
                    mStateSaved = false;
                    onBackPressed();
                }
                mNetworkManager.unRegisterReceiver(this);
                break;


            case DEVICE_NO_READY:
                TLog.e(TAG, "DEVICE_NO_READY");
                // The dialog is shown only once; see bDeviceMessageDialogShow.
                if(!bDeviceMessageDialogShow) {
                    String msg_show = getResources().getString(R.string.device_not_ready)
                            + "\n" + getResources().getString(R.string.Please_turn_on);
                    showDeviceMessageDialog(msg_show);
                }
                break;

            case BM_FOREGROUND:
                TLog.d(TAG, "BM_FOREGROUND");
                TLog.d(TAG, "This activity is on top");
                // On return to the foreground the remote-control link is reopened only if it has
                // dropped, and DEVICE_CONNECTED is posted right after the connect request.
                if (!PlayFiApp.getInstance().getPlayFiDeviceManager().connectedToRemoteControl()) {
                    PlayFiApp.getInstance().getPlayFiDeviceManager().connectRemotecontrol(mSelectedDevice);
                    MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.DEVICE_CONNECTED);
                }
                break;

            case BM_BACKGROUND:
                TLog.d(TAG, "BM_BACKGROUND");
                break;

            case ASC_AV_SYNC_INCORRECT_SOURCE:
                TLog.d(TAG, "device in incorrect source");
                showAVSyncAlert(getResources().getString(R.string.asc_av_sync_incorrect_source));
                break;

            case GET_DEVICE_MODEL_NAME_RESP:
                if(mPlayfiService != null) {
                    // Mirrors the version case: the stored row supplies the firmware version to
                    // keep, and the row is rewritten only when the model name differs, ignoring
                    // case.
                    mSelectedDevice.setModelName((String)msg.obj);
                    //save modelname into devicedb
                    TLog.d(TAG, "save modelName to device DB");
                    DeviceInfo deviceinfo = mDBList.getDeviceInfo(mSelectedDevice.getPlayFiDevice().getId());
                    if(!mSelectedDevice.getModelName().equalsIgnoreCase(deviceinfo.getModelName())){
                        String FWVersion = deviceinfo.getFWVersion();
                        mDBList.saveDeviceInfo(new DeviceInfo(mSelectedDevice.getPlayFiDevice().getId(), mSelectedDevice.getModelName(),
                                FWVersion, mSelectedDevice.getZone(), 1));
                    }
                }
                break;

            default:
                break;
        }
        return false;
    }

    private void showAVSyncAlert(String string) {
        // A message-only dialog with no buttons, dismissed with back.
        AlertDialog.Builder msg = new AlertDialog.Builder(PlayFiAppActivity.this)
                .setMessage(string);
        msg.show();
    }

    private void handleSupportListReceived(int mask) {
        // Each bit of the mask turns on one flag, and bits 0x40 and 0x80 both turn on
        // isAmbiSupport. Flags are never cleared here. For example, mask 0x23 sets main volume
        // (0x01), EQ (0x02) and AV sync (0x20) and leaves the rest as they were.
        if ((mask & 0x01) == 1 )
            isMainVolumeSupport = true;

        if ((mask & 0x02) == 2 )
            isEQSetSupport = true;

        if ((mask & 0x04) == 4 )
            isLevelSetSupport = true;

        if ((mask & 0x10) == 16 )
            isSRDSoundSupport = true;

        if ((mask & 0x20) == 32 )
            isAVSyncSupport = true;

        if ((mask & 0x08) == 8 )
            isLevelTrimSupport = true;

        if ((mask & 0x40) == 64 )
            isAmbiSupport = true;

        if ((mask & 0x80) == 128 )
            isAmbiSupport = true;
    }

    public PlayFiService getPlayFiService(){
        return mPlayfiService;
    }

    @Override
    public void onClick(View view) {

        // Chooses one of two package names from AppUtil.isPDFineTune. It launches that app if it
        // is installed and otherwise opens its store page.
        if (view.getId() == R.id.open_Playfi_App) {
            String playfi_app;
            if (AppUtil.isPDFineTune()) {
                playfi_app = "com.porsche.playfi";
            }else{
                playfi_app = "com.philips.playfi";
            }
            if (AppUtil.checkIfAPPInstalled(getPackageManager(), playfi_app)){
                TLog.d(TAG, "open DTS play fi app");
                Intent intent = getPackageManager().getLaunchIntentForPackage(playfi_app);
                if (intent != null){
                    startActivity(intent);
                }
            }else{
                try {
                    // Targets the Play Store app first. If no activity can handle that intent, the
                    // catch opens the same listing as a web URL.
                    Uri uri = Uri.parse("market://details?id=" + playfi_app);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setPackage("com.android.vending");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + playfi_app)));
                }
            }
        }
        if (view.getId() == R.id.open_more) {
            View v = findViewById(R.id.open_more);
            // The menu is positioned from the button's current y within its parent.
            int y = (int) v.getY();
            AppUtil.showMoreMenu(PlayFiAppActivity.this, y);
        }
    }

    public void showVolumeController(PlayFiAPIConst.IndividualSpeaker type, int value, int max) {
        TLog.d(TAG, "ShowVolumeController: " + type + ", volume: " +value);
        findViewById(R.id.IS_volume_controller).setVisibility(View.VISIBLE);
        mISVolumeControl.setMax(max);
        mISVolumeControl.setItemType(type, value);
    }

    public void hideVolumeController() {
        // Hiding the panel also reveals bottom_blank. dispatchTouchEvent calls this for touches
        // above the panel.
        findViewById(R.id.IS_volume_controller).setVisibility(View.GONE);
        findViewById(R.id.bottom_blank).setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Skipped while state may be saved. When it runs, it drops queued requests, unpairs and
        // disconnects the device, clears the cached latest firmware version and news, and then
        // leaves the screen. Message handlers that must close the screen set mStateSaved to false
        // first.
        if (!mStateSaved) {
            if (mPlayfiService != null) {
                mPlayfiService.clearMessageQueue();
            }
            PlayFiApp.getInstance().getPlayFiDeviceManager().unPair();
            PlayFiApp.getInstance().getPlayFiDeviceManager().disconnectRemotecontrol();
            PlayFiApp.getInstance().getPlayFiDeviceManager().setDeviceLatestFWVersion(null);
            PlayFiApp.getInstance().getPlayFiDeviceManager().setDeviceLatestFWNews(null);
            super.onBackPressed();
        }
    }

    /**
     * Binding callbacks. onServiceConnected finishes setup by giving the service the device helper
     * and starting the config reads.
     */
    private final ServiceConnection mServiceCon = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            mPlayfiService =
                    ((PlayFiService.FirmwareBinder) service).getService();
            TLog.d(TAG, "service bind");
            // Without a selected device onCreate closes the screen before the helper is made.
            if (mPlayFiDeviceHelper == null) {
                return;
            }
            mPlayfiService.setPlayFiDevice(mPlayFiDeviceHelper);
            fetchConfigFromDevice();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Once this is null, the handlers that check mPlayfiService skip their work.
            mPlayfiService = null;
            TLog.d(TAG, "Service unbind");
        }
    };

    /**
     * Polling task: waits 2000 ms, then issues one config request from the pool thread. An
     * interrupt, such as shutdownNow from stopThreadPool, ends the task without polling and
     * restores the interrupt flag.
     */
    private Runnable mPollingConfig = () -> {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            TLog.d(TAG, "error");
            Thread.currentThread().interrupt();
            return;
        }

        pollingConfig();
    };

    /**
     * Function to read the device configuration
     *
     */
    private void pollingConfig() {
        // Two bytes of request bits chosen from the feature flags; isAmbiSupport plays no part
        // here.
        byte[] data = new byte[2];

        if(isMainVolumeSupport) {
            // Main volume adds bits 5 and 6 of byte 0 (0x60), EQ adds bits 1 to 3 (0x0E), and
            // level setting adds bit 7 of byte 0 (0x80) and bit 0 of byte 1.
            data[0] |= 0x01 << 0x05;
            data[0] |= 0x01 << 0x06;
        }

        if(isEQSetSupport) {
            data[0] |= 0x01 << 0x01;
            data[0] |= 0x01 << 0x02;
            data[0] |= 0x01 << 0x03;
        }

        if(isLevelSetSupport) {
            data[0] |= 0x01 << 0x07;
            data[1] |= 0x01;
        }


        // Surround adds 0x02 and AV sync adds 0x08 to byte 1; level trim below adds 0x40.
        if(isSRDSoundSupport)
            data[1] |= 0x01 << 0x01;

        if(isAVSyncSupport)
            data[1] |= 0x01 << 0x03;

        // Bit 5 of byte 1 (0x20) is requested in every poll. With every flag set the bytes are
        // 0xEE and 0x6B; with none they are 0x00 and 0x20.
        data[1] |= 0x01 << 0x05;
        if(isLevelTrimSupport)
            data[1] |= 0x01 << 0x06;

        mPlayfiService.getModelCfg(data);
    }

    /**
     * Function to read the device configuration
     *
     */
    private void fetchCfgFromDevice() {
        // Requests every bit at once, 0xff in byte 0 and 0x7f in byte 1, which covers any polling
        // request.
        byte[] data = {(byte) 0xff, (byte) 0x7f};
        mPlayfiService.getModelCfg(data);

        // Pauses the calling thread 500 ms before fetchConfigFromDevice sends its next requests.
        // An interrupt cuts the pause short and keeps the flag set.
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            TLog.d(TAG, "error");
            Thread.currentThread().interrupt();
        }
    }

    private void initThreadPool() {
        // Creates a pool only when none is live, so repeated calls reuse the running one.
        if (mThreadPool == null || mThreadPool.isShutdown()) {
            mThreadPool = Executors.newFixedThreadPool(MAX_CONCURRENT_REQUESTS);
        }
    }

    private void stopThreadPool() {
        if (mThreadPool != null && !mThreadPool.isShutdown()) {
            // shutdownNow interrupts a waiting poll and drops queued ones. Nulling the field then
            // stops startPolling from submitting.
            mThreadPool.shutdownNow();
        }
        mThreadPool = null;
    }

    private void startPolling() {
        // Each call queues one more task, and the single thread runs them one after another.
        if (mThreadPool != null && !mThreadPool.isShutdown()) {
            mThreadPool.submit(mPollingConfig);
        }
    }

    /*override dispatchTouchEvent for force hide volume controller*/
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On a touch down while the speaker volume panel is visible, a touch above the panel's top
        // edge hides it and posts IS_RESET_FOCUS with NA. For example, visible height 1800 and
        // panel height 400 hide it for touches with y under 1400. The event is always passed on
        // afterwards.
        if ((event.getAction() == MotionEvent.ACTION_DOWN) &&
            (findViewById(R.id.IS_volume_controller).getVisibility() == View.VISIBLE)) {
            if (event.getY() < (AppUtil.getVisibleHeight(this) - findViewById(R.id.IS_volume_controller).getHeight())) {
                hideVolumeController();
                MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.IS_RESET_FOCUS, PlayFiAPIConst.IndividualSpeaker.NA);
            }
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     *
     * init Dialog to show device message
     * @param msg
     */

    public void showDeviceMessageDialog(String msg) {
        TLog.d(TAG, "showDeviceDialog..............");

        // Builds the not-ready dialog. Its Close button leaves the screen, clearing mStateSaved
        // first so the back press is not ignored.
        AlertDialog.Builder building = new AlertDialog.Builder(PlayFiAppActivity.this);
        building.setMessage(msg)
                .setPositiveButton("Close", new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TLog.d(TAG, "showDeviceMessageDialog setPositiveButton click");
                        bDeviceMessageDialogShow = true;
                        mStateSaved = false;
                        onBackPressed();
                    }

                });

        AlertDialog noticedialog= building.create();
        noticedialog.show();
        Button btnclose = noticedialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // getButton returns the button only after the dialog is shown, so the colour is set here.
        btnclose.setTextColor(getResources().getColor(R.color.menu_item_color_hightlight));
        // Marked as shown as soon as it appears, so repeated DEVICE_NO_READY messages do not stack
        // dialogs.
        bDeviceMessageDialogShow = true;
    }

}
