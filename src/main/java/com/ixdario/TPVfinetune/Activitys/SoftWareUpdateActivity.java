/*
 * Drives the firmware update screen for the selected device. It checks whether newer firmware is
 * known, downloads it, then transfers it to the device while showing progress. The screen swaps
 * between a main panel (updateMain) and a progress panel (updateFrame). Work is requested by
 * sending MessagePumpEngine messages, and results come back to handleMessage as the thirteen IDs
 * in MESSAGES. The flags mInDownloading and mInFOTA track which phase is running: they decide what
 * Cancel sends, and mInFOTA blocks leaving the screen during a device transfer.
 */
package com.ixdario.TPVfinetune.Activitys;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdario.TPVfinetune.PlayFiApp;
import com.ixdario.TPVfinetune.R;
import com.ixdario.TPVfinetune.ServerApi.FOTAConst.FirmwareInfo;
import com.ixdario.TPVfinetune.UI.widgets.UpdateWarningDialog;
import com.ixdario.TPVfinetune.services.NetworkManager;
import com.ixdario.TPVfinetune.services.PlayFiDeviceManager;
import com.ixdario.TPVfinetune.util.AppUtil;
import com.ixdario.TPVfinetune.util.MessagePumpEngine;
import com.ixdario.TPVfinetune.util.TLog;

public class SoftWareUpdateActivity extends Activity implements OnClickListener, Handler.Callback {
    private static final String TAG = SoftWareUpdateActivity.class.getSimpleName();

    static private final MessagePumpEngine.MessageID[] MESSAGES = new MessagePumpEngine.MessageID[]{
            MessagePumpEngine.MessageID.NEW_FW_DETECTED,
            MessagePumpEngine.MessageID.FW_DOWNLOAD_COMPLETE,
            MessagePumpEngine.MessageID.FW_DOWNLOAD_PROGRESS,
            MessagePumpEngine.MessageID.FW_DOWNLOAD_FAIL,
            MessagePumpEngine.MessageID.FW_DOWNLOAD_INTERRUPT,
            MessagePumpEngine.MessageID.DEVICE_DISCONNECTED,
            MessagePumpEngine.MessageID.FW_FOTA_START,
            MessagePumpEngine.MessageID.FW_FOTA_PROGRESS,
            MessagePumpEngine.MessageID.FW_FOTA_COMPLETE,
            MessagePumpEngine.MessageID.FW_FOTA_ERROR,
            MessagePumpEngine.MessageID.GET_DEVICE_VERSION_RESP,
            MessagePumpEngine.MessageID.DEVICE_CONNECTED,
            MessagePumpEngine.MessageID.NM_WIFI_DISABLED
    };

    private Handler mMessageHandler = null;
    ImageView fwUpdatePhoto;
    TextView versionText;
    TextView newVersion;
    ProgressBar downloadProgress;
    TextView downloadPercent;
    TextView updateMessage;
    TextView updateSuccess;
    Button updateButton;
    Button updateDone;
    Button updateSuccessButton;
    TextView downloadMessage;
    /**
     * Holds the layout's download label so that FW_FOTA_ERROR can restore it after startInstallFW
     * replaces it with the transferring text.
     */
    private CharSequence mDownloadMessageText;
    LinearLayout updateMain;
    LinearLayout updateFrame;
    Button updateCancel;
    TextView downloadNetworkFail;
    /**
     * Set by startDownloading or any download progress message, and cleared on completion,
     * failure, interruption or cancel. Cancel and Wi-Fi loss send CANCEL_DOWNLOAD_FIRMWARE only
     * while it is set.
     */
    private boolean mInDownloading = false;
    /**
     * Set by FW_FOTA_START or any transfer progress message, and cleared on completion, error or
     * cancel. While it is set, both the on-screen back arrow and the system back are ignored.
     */
    private boolean mInFOTA = false;
    private PlayFiDeviceManager mPlayfiDeviceManager;
    private NetworkManager networkManager;
    private UpdateWarningDialog mWarningDialog;
    LinearLayout whatsNew;
    TextView whatsNewText;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        TLog.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        AppUtil.setActivityDefaultCfg(this);
        // Keeps the display on while this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.firmware_service_page);
        mPlayfiDeviceManager = PlayFiApp.getInstance().getPlayFiDeviceManager();
        mMessageHandler = new Handler(this);
        networkManager = new NetworkManager(this);
        // Registered before initView runs. onDestroy removes the handler, and the back arrow may
        // already have removed it earlier.
        MessagePumpEngine.addAppMessageHandler(mMessageHandler, MESSAGES);
        initView();
        initDialog();
    }

    private void initDialog() {
        mWarningDialog = new UpdateWarningDialog(this);
        // Confirming starts the download and then closes the dialog; declining only closes it and
        // leaves the main panel as it was.
        mWarningDialog.setCallBack(new UpdateWarningDialog.CustomDialogInterface() {
            @Override
            public void onPositiveButtonClick(Dialog dialog, View view) {
                startDownloading();
                dialog.dismiss();
            }

            @Override
            public void onNegativeButtonClick(Dialog dialog, View view) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        MessagePumpEngine.removeAppMessageHandler(mMessageHandler, MESSAGES);
        // Releases the receiver held by the NetworkManager created in onCreate.
        networkManager.unRegisterReceiver(this);
        super.onDestroy();
    }


    private void initView() {
        TLog.d(TAG, "initView");
        updateMain = (LinearLayout) findViewById(R.id.update_main);
        updateFrame  = (LinearLayout) findViewById(R.id.update_frame);
        fwUpdatePhoto = (ImageView) findViewById(R.id.fw_update_photo);
        versionText = (TextView) findViewById(R.id.version_text);
        newVersion = (TextView) findViewById(R.id.new_version);
        updateMessage = (TextView) findViewById(R.id.update_message);

        updateButton = (Button) findViewById(R.id.update_button);
        updateSuccess = (TextView) findViewById(R.id.update_success);
        updateDone = (Button) findViewById(R.id.update_done);
        updateSuccessButton = (Button) findViewById(R.id.update_success_button);

        downloadPercent = (TextView) findViewById(R.id.download_percent);
        downloadProgress = (ProgressBar) findViewById(R.id.download_progress);
        downloadNetworkFail = (TextView) findViewById(R.id.download_network_fail);
        downloadMessage = (TextView) findViewById(R.id.download_message);
        // Read once here, before any later setText, so it holds the layout's original label.
        mDownloadMessageText = downloadMessage.getText();

        updateCancel = (Button) findViewById(R.id.update_cancel);

        whatsNew = (LinearLayout) findViewById(R.id.whats_new);
        whatsNewText = (TextView) findViewById(R.id.whats_new_text);


        findViewById(R.id.firmware_back).setOnClickListener(this);

        updateButton.setOnClickListener(this);
        updateCancel.setOnClickListener(this);
        updateDone.setOnClickListener(this);

        // The screen opens on the main panel; the progress panel appears only through
        // showDownloadingPage.
        updateFrame.setVisibility(View.GONE);

        // A null latest version from the device manager means no newer firmware is known, so the
        // up-to-date message and button show. Otherwise the new version, its release notes and the
        // update button show.
        if (mPlayfiDeviceManager.getDeviceLatestFWVersion() == null) {
            updateMessage.setText(R.string.fw_is_latest);
            updateSuccessButton.setVisibility(View.VISIBLE);
            updateButton.setVisibility(View.GONE);
        } else {
            updateMessage.setText(R.string.fw_new_available);
            updateSuccessButton.setVisibility(View.GONE);
            updateButton.setVisibility(View.VISIBLE);
            String title = getResources().getString(R.string.fw_new_version) +" "+ mPlayfiDeviceManager.getDeviceLatestFWVersion();
            newVersion.setText(title);
            newVersion.setVisibility(View.VISIBLE);
            whatsNewText.setText(mPlayfiDeviceManager.getDeviceLatestFWNews() + "\n");
            whatsNew.setVisibility(View.VISIBLE);
        }

        String current = getResources().getString(R.string.fw_current);
        // Without a selected device, the line shows only the label with no version.
        if(mPlayfiDeviceManager.getSelectedDevice() != null){
            current = current + " " + mPlayfiDeviceManager.getSelectedDevice().getVersion();
        }
        versionText.setText(current);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.firmware_back:
                TLog.d(TAG, "BacK clicked, back to previous activity");
                // The arrow does nothing during a device transfer. Otherwise the handler is
                // removed here, before onDestroy removes it again.
                if (!mInFOTA) {
                    MessagePumpEngine.removeAppMessageHandler(mMessageHandler, MESSAGES);
                    super.onBackPressed();
                }
                break;
            case R.id.update_button:
                if(mPlayfiDeviceManager != null){
                    AppUtil.traceToGA("firmware_service", "click_download_update",
                            mPlayfiDeviceManager.getSelectedDevice().getName(), 
                            mPlayfiDeviceManager.getDeviceLatestFWVersion());
                    TLog.d(TAG, "update the software");

                    // Devices that AppUtil.isFidelioDevice accepts must confirm through the
                    // warning dialog first; all other devices start the download at once.
                    if (AppUtil.isFidelioDevice(mPlayfiDeviceManager.getSelectedDevice())) {
                        mWarningDialog.show();
                    } else {
                        startDownloading();
                    }
                }
                break;
            case R.id.update_cancel:
                // Returns to the main panel and sends one cancel message for each phase flagged as
                // running, clearing that flag.
                updateMain.setVisibility(View.VISIBLE);
                updateFrame.setVisibility(View.GONE);
                if (mInDownloading) {
                    MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.CANCEL_DOWNLOAD_FIRMWARE);
                    mInDownloading = false;
                }
                if (mInFOTA) {
                    MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.CANCEL_FOTA);
                    mInFOTA = false;
                }
                break;
            case R.id.update_done:
                // Asks the main activity to close through the pump before finishing this one.
                MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.CLOSE_MAIN_ACTIVITY);
                finish();
                break;
            default:
                break;
        }
    }

    private void startDownloading() {
        TLog.d(TAG, "startDownloading");
        // Records the selected device's name and current version with AppUtil before the download
        // request goes out.
        AppUtil.setFotaNeedDelay(mPlayfiDeviceManager.getSelectedDevice().getName(),
                mPlayfiDeviceManager.getSelectedDevice().getVersion());
        showDownloadingPage();
        MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.START_DOWNLOAD_FIRMWARE);
        // Resets the display to 0%, since it may still show the value from an earlier run.
        String percent = "0%";
        downloadPercent.setText(percent);
        downloadProgress.setProgress(0);
        mInDownloading = true;
    }

    private void showDownloadingPage() {
        updateFrame.setVisibility(View.VISIBLE);
        updateMain.setVisibility(View.GONE);
        downloadNetworkFail.setVisibility(View.GONE);
    }

    private void startInstallFW() {
        showDownloadingPage();
        TLog.d(TAG,"startInstallFW");
        String percent = "0%";
        downloadPercent.setText(percent);
        downloadProgress.setProgress(0);
        // Reuses the download bar and percentage for the transfer, swaps the label, and hides
        // Cancel so the transfer cannot be cancelled from here. FW_FOTA_ERROR restores both.
        downloadMessage.setText(R.string.fw_transferring);
        updateCancel.setVisibility(View.GONE);
        mInFOTA = true;
    }

    /**
     * Puts the main panel into its finished state: success text and image, and a reboot and rejoin
     * notice in place of the version lines.
     */
    private void updateSuccess() {
        TLog.d(TAG, "updateSuccess");
        updateSuccess.setText(R.string.fw_transfer_ok);
        updateSuccess.setVisibility(View.VISIBLE);
        updateMessage.setText(R.string.fw_close);

        fwUpdatePhoto.setImageResource(R.mipmap.success);
        updateSuccessButton.setVisibility(View.VISIBLE);
        updateButton.setVisibility(View.GONE);
        versionText.setText(R.string.fw_device_reboot);
        newVersion.setText(R.string.fw_wait2rejoin);
        newVersion.setVisibility(View.VISIBLE);
    }

    private void handleDownloadProgress(int progress) {
        // For example, 42 shows as "42%" and moves the bar to 42; the value is used exactly as
        // given.
        String percent = progress+"%";
        TLog.d(TAG,"fw download in progress: " + progress);
        downloadPercent.setText(percent);
        downloadProgress.setProgress(progress);
    }

    @Override
    public boolean handleMessage(Message msg) {
        MessagePumpEngine.MessageID id = MessagePumpEngine.MessageID.getID(msg.what);
        switch (id) {
            // msg.obj must be a FirmwareInfo here. Its version and release notes fill the same
            // views that initView fills from the device manager.
            case NEW_FW_DETECTED:
                TLog.d(TAG,"new fw detected");
                updateMessage.setText(R.string.fw_new_available);
                updateSuccessButton.setVisibility(View.GONE);
                updateButton.setVisibility(View.VISIBLE);
                String title = getResources().getString(R.string.fw_new_version) +" "+
                        ((FirmwareInfo)msg.obj).getVersion();
                newVersion.setText(title);
                newVersion.setVisibility(View.VISIBLE);
                whatsNew.setVisibility(View.VISIBLE);
                whatsNewText.setText(((FirmwareInfo)msg.obj).getWhatsNew()+"\n");
                break;
            case FW_DOWNLOAD_COMPLETE:
                TLog.d(TAG,"fw downloaded from server");
                if(mPlayfiDeviceManager != null){
                    AppUtil.traceToGA("firmware_service", "download_firmware",
                            mPlayfiDeviceManager.getSelectedDevice().getName(),
                            mPlayfiDeviceManager.getDeviceLatestFWVersion());
                }
                // A finished download only returns to the main panel; the progress panel comes
                // back when FW_FOTA_START arrives.
                updateMain.setVisibility(View.VISIBLE);
                updateFrame.setVisibility(View.GONE);
                mInDownloading = false;
                break;
            case FW_DOWNLOAD_PROGRESS:
                // Setting the flag on every progress message lets Cancel and Wi-Fi loss see a
                // running download even if startDownloading was not called on this instance.
                mInDownloading = true;
                // msg.obj must be a boxed Integer; the cast unboxes it.
                handleDownloadProgress((int)msg.obj);
                break;
            case FW_FOTA_PROGRESS:
                 // Marks a transfer as running, which blocks back navigation until completion or
                 // error.
                 mInFOTA = true;
                handleDownloadProgress((int)msg.obj);
                break;
            case FW_DOWNLOAD_FAIL:
                updateMain.setVisibility(View.VISIBLE);
                updateFrame.setVisibility(View.GONE);
                mInDownloading = false;
                break;
            case FW_DOWNLOAD_INTERRUPT:
                // Unlike a failure, an interruption keeps the progress panel showing and reveals
                // the network-failure text inside it.
                downloadNetworkFail.setVisibility(View.VISIBLE);
                TLog.d(TAG,"fw downloaded from server fail");
                mInDownloading = false;
                break;
            case FW_FOTA_START:
                TLog.d(TAG,"start transfer the fw to device");
                startInstallFW();
                break;
            case FW_FOTA_COMPLETE:
                TLog.d(TAG,"transfer the fw complete");
                handleFOTASuccess();
                break;
            case FW_FOTA_ERROR:
                mInFOTA = false;
                // Restores the Cancel button and label that startInstallFW changed, then returns
                // to the main panel.
                updateCancel.setVisibility(View.VISIBLE);
                downloadMessage.setText(mDownloadMessageText);
                updateMain.setVisibility(View.VISIBLE);
                updateFrame.setVisibility(View.GONE);
                TLog.d(TAG,"transfer the fw error");
                break;
            case GET_DEVICE_VERSION_RESP:
                // msg.obj must be the device's version String.
                String ver = getResources().getString(R.string.fw_current) + " " + (String)msg.obj;
                versionText.setText(ver);
                break;
            case DEVICE_DISCONNECTED:
                // dim and disable the controls while the device is disconnected
                findViewById(R.id.update_main).setAlpha(0.5f);
                AppUtil.disableSubControls((ViewGroup) findViewById(R.id.update_main));
                break;
            case DEVICE_CONNECTED:
                // Reverses the dimming and disabling applied on DEVICE_DISCONNECTED.
                findViewById(R.id.update_main).setAlpha(1.0f);
                AppUtil.enableSubControls((ViewGroup) findViewById(R.id.update_main));
                break;
            case NM_WIFI_DISABLED:
                // Wi-Fi loss cancels any running download, but not a running device transfer. The
                // DEVICE_DISCONNECTED message sent next is an ID this handler is registered for,
                // so it can reach the dimming case above.
                if (mInDownloading) {
                    MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.CANCEL_DOWNLOAD_FIRMWARE);
                    mInDownloading = false;
                }
                // Wi-Fi is off, treat the device as disconnected.
                MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.DEVICE_DISCONNECTED);
                break;
            default:
                break;
        }
        // Returning false leaves the message unconsumed, so the Handler's own handleMessage also
        // runs.
        return false;
    }

    private void handleFOTASuccess() {
        // updateSuccess must run first because it shows the success button, which the following
        // lines replace with the Done button.
        updateSuccess();
        mInFOTA = false;
        updateMain.setVisibility(View.VISIBLE);
        updateFrame.setVisibility(View.GONE);
        updateSuccessButton.setVisibility(View.GONE);
        updateDone.setVisibility(View.VISIBLE);
        whatsNew.setVisibility(View.INVISIBLE);
        // Traced before the version is cleared below, so the event still carries the installed
        // version.
        AppUtil.traceToGA("firmware_service", "transfer_firmware",
                mPlayfiDeviceManager.getSelectedDevice().getName(),
                mPlayfiDeviceManager.getDeviceLatestFWVersion());
        // Clearing the known latest version and notes makes a later initView show the up-to-date
        // state.
        mPlayfiDeviceManager.setDeviceLatestFWVersion(null);
        mPlayfiDeviceManager.setDeviceLatestFWNews(null);
    }

    @Override
    public void onBackPressed() {
       // The system back is ignored while a transfer to the device runs, matching the on-screen
       // arrow.
       if(!mInFOTA){

           super.onBackPressed();
       }
    }


}
