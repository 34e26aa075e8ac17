/*
 * Shows the speakers that are online now and those seen before but now offline, keeps both lists
 * refreshed, and connects to a tapped speaker. onCreate binds the views, attaches two
 * RecyclerViews to lists this activity owns, and subscribes to the message pump. onResume rebuilds
 * the display, starts a scan and a thread that re-reads the device manager every 3 s, and handles
 * notification extras after 8 s. prepareDeviceList compares the manager's devices with the stored
 * device database to fill the offline list. startDeviceMainPage connects on a worker thread, and
 * handleMessage reacts on the main thread by opening the main screen or an alert.
 */
package com.ixdario.TPVfinetune.Activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.TPVfinetune.Device.TPVPlayFiDevice;
import com.ixdario.TPVfinetune.Device.UpdateInfo;
import com.ixdario.TPVfinetune.Device.UpdateInfoDBHelper;
import com.ixdario.TPVfinetune.DeviceListManager.DeviceInfo;
import com.ixdario.TPVfinetune.DeviceListManager.DeviceListDBHelper;
import com.ixdario.TPVfinetune.PlayFiApp;
import com.ixdario.TPVfinetune.PlayFiAppActivity;
import com.ixdario.TPVfinetune.R;
import com.ixdario.TPVfinetune.ServerApi.DeviceListUpdate;
import com.ixdario.TPVfinetune.ServerApi.TOUSignOn;
import com.ixdario.TPVfinetune.UI.widgets.DeviceConnectDialog;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst.PlayFiType;
import com.ixdario.TPVfinetune.services.NetworkManager;
import com.ixdario.TPVfinetune.services.PlayFiDeviceManager;
import com.ixdario.TPVfinetune.util.AppUtil;
import com.ixdario.TPVfinetune.util.DeviceViewAdapter;
import com.ixdario.TPVfinetune.util.MessagePumpEngine;
import com.ixdario.TPVfinetune.util.MessagePumpEngine.MessageID;
import com.ixdario.TPVfinetune.util.OfflineDeviceListTouchHelper;
import com.ixdario.TPVfinetune.util.OfflineDeviceViewAdapter;
import com.ixdario.TPVfinetune.util.TLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The Device list controls and handles the several elements that indicate what state playfi is in and what dialogues to show if the device that a user tries
 * to select is not available or the app is not able to find any devices on the network.
 */
public class DeviceList extends Activity implements View.OnClickListener, Handler.Callback {
    private static final String TAG = "DeviceList";
    /**
     * Subscribed in onCreate and unsubscribed in onDestroy; handleMessage only acts on
     * HIDE_CONNECTING and CONNECTION_TIMEOUT, and the other two just break.
     */
    private static final MessageID[] MESSAGES = new MessageID[]{
            MessageID.SHOW_CONNECTING,
            MessageID.HIDE_CONNECTING,
            MessageID.CONNECTION_TIMEOUT,
            MessageID.SERVER_ENV_CHANGE};
    /**
     * Backing list of mSpeakerAdapter; initDeviceList clears and refills this same object, so the
     * adapter never needs a new reference.
     */
    private List<TPVPlayFiDevice> mSpeakerList = new ArrayList<>();
    private DeviceViewAdapter mSpeakerAdapter;
    /**
     * Built with this as its callback on the thread that constructs the activity, so pump messages
     * arrive in handleMessage on the main thread; onResume also uses it for the delayed
     * notification check.
     */
    private Handler mMessageHandler = new Handler(this);
    /**
     * Set in onResume and cleared in onStop or onDestroy; the null check in onResume stops a
     * second thread from starting on repeated resumes.
     */
    private PollingThread mPollingThread;
    private PlayFiDeviceManager mDeviceManager;
    private DeviceConnectDialog mDeviceConnectDialog;
    private UpdateInfoDBHelper mUpdateInfoDB = new UpdateInfoDBHelper(this);
    private boolean mNotificationHandled = false;
    private DeviceListDBHelper mDBList = new DeviceListDBHelper(this);
    /**
     * Stored speakers missing from the manager's current list; rebuilt in place by
     * prepareDeviceList and shown by mOfflineSpeakerAdapter.
     */
    private List<TPVPlayFiDevice> mOfflineList = new ArrayList<>();
    private OfflineDeviceViewAdapter mOfflineSpeakerAdapter;
    ImageView openAbout, openPlayfiApp;
    ImageView noNwPic;
    TextView noNwMsg;
    ImageView refresh;
    TextView noDeviceFound;
    LinearLayout speakerList;
    RecyclerView speakerListView;
    RecyclerView offlineSpeakerListView;
    LinearLayout offlineSpeakerList;
    LinearLayout offlineListCard;
    LinearLayout deviceListCard;

    @Override
    public void onResume() {
        TLog.d(TAG, "onResume");
        super.onResume();
        // initView assigns mDeviceManager, so it must run before scanDevice below and before the
        // polling thread reads that field.
        initView();

        startRefreshDeviceList();
        // connectToNotifiedDevice only searches the manager's current list, so a notified device
        // can match only if it has been found by the time this runs, 8 s after the scan below
        // starts.
        mMessageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handleInfoFromNotification();
            }
        }, 8000);
        mDeviceManager.scanDevice();
        if (null == mPollingThread) {
            mPollingThread = new PollingThread();
            mPollingThread.start();
            TLog.d(TAG, "Start device polling thread");
        }
    }

    @Override
    public void onStop() {
        TLog.d(TAG, "onStop");
        // terminate only sets a flag, so the thread can finish its current 3 s sleep and post one
        // more UI update after this.
        if (null != mPollingThread) {
            mPollingThread.terminate();
            mPollingThread = null;
            TLog.d(TAG, "terminate device polling thread");
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        TLog.d(TAG, "onDestroy");
        if (null != mPollingThread) {
            mPollingThread.terminate();
            mPollingThread = null;
        }
        // After this the message pump no longer delivers to this destroyed activity's handler.
        MessagePumpEngine.removeAppMessageHandler(mMessageHandler, MESSAGES);
        if (mDeviceConnectDialog != null) {
            mDeviceConnectDialog.dismiss();
            mDeviceConnectDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TLog.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        AppUtil.setActivityDefaultCfg(this);
        setContentView(R.layout.device_list);
        bindViews();
        // INVISIBLE hides the button but keeps its space in the layout.
        openPlayfiApp.setVisibility(View.INVISIBLE);
        initSpeakerDeviceListView();
        // Paired with removeAppMessageHandler in onDestroy.
        MessagePumpEngine.addAppMessageHandler(mMessageHandler, MESSAGES);
    }

    private void bindViews() {
        openAbout = findViewById(R.id.open_more);
        openPlayfiApp = findViewById(R.id.open_Playfi_App);
        noNwPic = findViewById(R.id.no_nw_pic);
        noNwMsg = findViewById(R.id.no_nw_msg);
        refresh = findViewById(R.id.refresh);
        noDeviceFound = findViewById(R.id.no_device_found);
        speakerList = findViewById(R.id.speaker_list);
        deviceListCard = findViewById(R.id.device_list_card);
        speakerListView = findViewById(R.id.speaker_list_view);
        offlineSpeakerList = findViewById(R.id.offline_speaker_list);
        offlineListCard = findViewById(R.id.offline_list_card);
        offlineSpeakerListView = findViewById(R.id.offline_speaker_list_view);
        // onClick acts only on refresh and open_more; clicks on the two no-network views reach it
        // but match neither branch.
        openAbout.setOnClickListener(this);
        noNwPic.setOnClickListener(this);
        noNwMsg.setOnClickListener(this);
        refresh.setOnClickListener(this);
    }

    private void handleInfoFromNotification() {
        Intent intent = getIntent();
        String message = intent.getStringExtra("message_body");
        String deviceId = intent.getStringExtra("id");
        String fwVersion = intent.getStringExtra("firmware_ver");
        Bundle extras = intent.getExtras();

        // Any extras without "handled" trigger a save and a connection attempt. The extras are
        // then replaced by a bundle holding only "handled", so the check scheduled by the next
        // onResume goes to the else branch. A launch with no extras also ends there.
        if (extras != null && !extras.containsKey("handled")) {
            saveNotificationInfo(message, fwVersion);
            connectToNotifiedDevice(deviceId);

            // Mark the intent so the notification is not handled again
            Bundle revideBundle = new Bundle();
            revideBundle.putBoolean("handled", true);
            intent.replaceExtras(revideBundle);

        } else {
            TLog.d(TAG, "bundle is null");
        }
    }

    private void saveNotificationInfo(String message, String fwVersion) {

        // Stores today's date as day/month/four-digit year text in the default time zone.
        SimpleDateFormat scratchFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date currentDate = new Date(System.currentTimeMillis());
        UpdateInfo info = new UpdateInfo(message, fwVersion, scratchFormat.format(currentDate));
        mUpdateInfoDB.saveUpdateInfo(info);
    }

    private void connectToNotifiedDevice(String deviceId) {
        List<TPVPlayFiDevice> list = mDeviceManager.getDeviceList();
        // The loop has no break, so every entry whose ID equals deviceId starts a connection. The
        // match is case-sensitive, and a null deviceId matches nothing because equals(null) is
        // false.
        for (int i = 0; i < list.size(); i++) {
            String id = list.get(i).getID();
            if (id.equals(deviceId)) {
                PlayFiApp app = (PlayFiApp)getApplicationContext();
                app.cleanUpConnectInfo();
                // true travels through HIDE_CONNECTING into the forceUpdate extra of
                // PlayFiAppActivity.
                startDeviceMainPage(list.get(i), true);
            }
        }
    }

    private void initView() {
        TLog.d(TAG, "initView a");
        mDeviceManager = PlayFiApp.getInstance().getPlayFiDeviceManager();
        TLog.d(TAG, "initView b");
        // A fresh NetworkManager is made and unregistered on each call; startRefreshDeviceList,
        // showNoDevice and showOffLineDevices do the same.
        NetworkManager mNetworkManager = new NetworkManager(this);
        TLog.d(TAG, "initView c");
        List<TPVPlayFiDevice> deviceList = mDeviceManager.getDeviceList();
        TLog.d(TAG, "initView d");
        // Runs before the Wi-Fi check, so the database and offline list are updated even with
        // Wi-Fi off; its null result is ignored.
        prepareDeviceList(deviceList);
        TLog.d(TAG, "initView e");
        // There are three outcomes. Wi-Fi off hides the device card and shows the no-network
        // views. Wi-Fi on with an empty list shows the no-device text. Otherwise the speaker list
        // is filled.
        if (mNetworkManager.isWifiEnabled()) {
            // If there are no devices, show no device.
            if (deviceList.isEmpty()) {
                TLog.d(TAG, "device list is null");
                showNoDevice();
            } else {
                initDeviceList(deviceList);
            }
        } else {
            TLog.d(TAG, "Network disabled");
            deviceListCard.setVisibility(View.GONE);
            noNwPic.setVisibility(View.VISIBLE);
            noNwMsg.setVisibility(View.VISIBLE);
        }
        mNetworkManager.unRegisterReceiver(this);
    }

    private void initSpeakerDeviceListView() {
        TLog.d(TAG, "initSpeakerDeviceListView");
        // Set the list layout
        speakerListView.setLayoutManager(new LinearLayoutManager(this));
        speakerListView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        speakerListView.setItemAnimator(new DefaultItemAnimator());
        // Both adapters hold the activity's lists, so every change to those lists here is followed
        // by notifyDataSetChanged.
        mSpeakerAdapter = new DeviceViewAdapter(this, mSpeakerList);
        speakerListView.setAdapter(mSpeakerAdapter);

        offlineSpeakerListView.setLayoutManager(new LinearLayoutManager(this));
        offlineSpeakerListView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        offlineSpeakerListView.setItemAnimator(new DefaultItemAnimator());
        mOfflineSpeakerAdapter = new OfflineDeviceViewAdapter(this, mOfflineList);
        offlineSpeakerListView.setAdapter(mOfflineSpeakerAdapter);
        // Swipe and drag handling for offline rows comes from OfflineDeviceListTouchHelper;
        // removal is done through the public deleteItemFromOfflineList.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new OfflineDeviceListTouchHelper());
        itemTouchHelper.attachToRecyclerView(offlineSpeakerListView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.refresh) {
            TLog.d(TAG, "Refresh device list");
            startRefreshDeviceList();
            AppUtil.traceToGA("device_list", "manual_refresh", "NA", "NA");
        } else if (id == R.id.open_more) {
            // Passes the button's vertical position, truncated to an int.
            AppUtil.showMoreMenu(this, (int) findViewById(R.id.open_more).getY());
        }
    }

    private void startRefreshDeviceList() {
        NetworkManager mNetworkManager = new NetworkManager(this);
        if (mNetworkManager.isWifiEnabled()) {
            deviceListCard.setVisibility(View.VISIBLE);
            TLog.d(TAG, "startRefreshDeviceList");
            // The scanning text appears at once, and initView replaces it 3 s later. Each call
            // posts its own reload, so three quick taps queue three reloads.
            showSearchingDevice();
            Handler handler = new Handler();
            handler.postDelayed(this::initView, 3000);  // reload the list after 3 seconds
        } else {
            deviceListCard.setVisibility(View.GONE);
            noNwPic.setVisibility(View.VISIBLE);
            noNwMsg.setVisibility(View.VISIBLE);
        }
        mNetworkManager.unRegisterReceiver(this);
    }

    private void showSearchingDevice() {
        TLog.d(TAG, "showSearchingDevice");
        // The no-device text view is reused to show the scanning message.
        noDeviceFound.setText(getResources().getString(R.string.connection_device_scanning));
        noNwPic.setVisibility(View.GONE);
        noNwMsg.setVisibility(View.GONE);
        speakerList.setVisibility(View.GONE);
        noDeviceFound.setVisibility(View.VISIBLE);
    }

    private void showNoDevice() {
        NetworkManager mNetworkManager = new NetworkManager(this);
        if (mNetworkManager.isWifiEnabled()) {
            deviceListCard.setVisibility(View.VISIBLE);
            TLog.d(TAG, "showNoDevice");
            noDeviceFound.setText(R.string.connection_no_device);
            noNwPic.setVisibility(View.GONE);
            noNwMsg.setVisibility(View.GONE);
            speakerList.setVisibility(View.GONE);
            noDeviceFound.setVisibility(View.VISIBLE);
        } else {
            deviceListCard.setVisibility(View.GONE);
            noNwPic.setVisibility(View.VISIBLE);
            noNwMsg.setVisibility(View.VISIBLE);
        }
        mNetworkManager.unRegisterReceiver(this);
        // Runs in both branches; with Wi-Fi off, showOffLineDevices hides the offline card.
        showOffLineDevices();
    }

    private void showOffLineDevices() {
        NetworkManager mNetworkManager = new NetworkManager(this);
        // All four must hold. For example, with the setting on, Wi-Fi on and two offline speakers,
        // the card is shown; with an empty list, it is hidden.
        if (AppUtil.getShowOfflineCard() && mNetworkManager.isWifiEnabled() && mOfflineList != null && mOfflineList.size() != 0) {
            offlineListCard.setVisibility(View.VISIBLE);
        } else {
            offlineListCard.setVisibility(View.GONE);
        }
        // Refreshes the adapter even when the card is hidden, so it stays in step with
        // mOfflineList.
        mOfflineSpeakerAdapter.notifyDataSetChanged();
        mNetworkManager.unRegisterReceiver(this);
    }

    private void initDeviceList(List<TPVPlayFiDevice> deviceList) {
        TLog.d(TAG, "initDeviceList");
        // Cleared first so each call rebuilds the list from scratch rather than appending
        // duplicates.
        mSpeakerList.clear();
        if (deviceList.isEmpty()) {
            showNoDevice();
        } else {
            //Add WSS into list
            for (int i = 0; i < deviceList.size(); i++) {
                // Only WIFI_SPEAKER entries are listed. With [soundbar, speaker A], the list is
                // [A] and visible. With [soundbar] only, both the list and the no-device text are
                // hidden, leaving at most the offline card.
                if (deviceList.get(i).getType() == PlayFiType.WIFI_SPEAKER) {
                    mSpeakerList.add(deviceList.get(i));
                    TLog.d(TAG, "add device to WIFI Speaker list: " + deviceList.get(i).getName());
                }
            }

            if (mSpeakerList.isEmpty()) {
                speakerList.setVisibility(View.GONE);
            } else {
                speakerList.setVisibility(View.VISIBLE);
            }
            noDeviceFound.setVisibility(View.GONE);
            mSpeakerAdapter.notifyDataSetChanged();
        }
        showOffLineDevices();
    }

    public void startDeviceMainPage(final TPVPlayFiDevice device, final boolean force2update) {
        TLog.d(TAG, "startDeviceMainPage" + device);
        // Creates and shows a dialog, so this must be called on the main thread; the wait happens
        // on the worker thread below.
        showConnecting();
        if (device.getType() == PlayFiType.SOUNDBAR) {
            AppUtil.traceToGA("device_list_item", "click_" + device.getName(), "soundbar", "NA");
        } else {
            AppUtil.traceToGA("device_list_item", "click_" + device.getName(), "wifi_speaker", "NA");
        }
        Thread deviceMainPageThread = new Thread(() -> {
            pairWithDevice(device);
            PlayFiApp app = PlayFiApp.getInstance();
            // The device is recorded as selected before the connection is confirmed, and it stays
            // selected if the wait times out.
            app.setSelectedDevice(device);
            boolean timeout;
            long base = System.currentTimeMillis();
            // Wait up to 10 seconds for the remote control connection
            while (!mDeviceManager.connectedToRemoteControl()) {
                // Checked before each 300 ms sleep, so about 34 passes run before elapsed time
                // exceeds 10000 ms and the timeout is sent. startConnectivityPolling is then
                // skipped.
                timeout = (System.currentTimeMillis() - base > 10000);
                if (timeout) {
                    TLog.d(TAG, "current time: " + System.currentTimeMillis());
                    MessagePumpEngine.sendAppMessage(MessageID.CONNECTION_TIMEOUT);
                    return;
                }
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    TLog.e(TAG, "error");
                    Thread.currentThread().interrupt();
                }
            }
            // The boolean is boxed into the message object; handleMessage unboxes it.
            MessagePumpEngine.sendAppMessage(MessageID.HIDE_CONNECTING, force2update);
            mDeviceManager.startConnectivityPolling();
        });
        deviceMainPageThread.start();
    }

    private void pairWithDevice(TPVPlayFiDevice device) {
        TLog.d(TAG, "pairWithDevice: " + device.getName());
        mDeviceManager.connectRemotecontrol(device);
    }

    private void showConnecting() {
        // Dismisses any earlier dialog so only one connecting dialog is referenced at a time.
        if (mDeviceConnectDialog != null) {
            mDeviceConnectDialog.dismiss();
        }
        mDeviceConnectDialog = new DeviceConnectDialog(this, getResources().getString(R.string.connect));
        mDeviceConnectDialog.setCanceledOnTouchOutside(false);
        // The dialog is still created and assigned when finishing, so later dismiss or
        // showConnectAlert calls find it; only showing is skipped.
        if (!this.isFinishing()) {
            mDeviceConnectDialog.show();
            mDeviceConnectDialog.showLoading();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        MessageID id = MessageID.getID(msg.what);
        switch (id) {
            case SHOW_CONNECTING:
                break;

            case HIDE_CONNECTING:
                if (mDeviceConnectDialog != null) {
                    mDeviceConnectDialog.dismiss();
                }
                mDeviceConnectDialog = null;
                Intent mainFrame = new Intent(getApplicationContext(), PlayFiAppActivity.class);
                // HIDE_CONNECTING must carry a Boolean in obj; a message without one would throw
                // when unboxed.
                boolean goUpdate = (boolean) msg.obj;
                mainFrame.putExtra("forceUpdate", goUpdate);
                startActivity(mainFrame);
                break;

            case CONNECTION_TIMEOUT:
                if (mDeviceConnectDialog != null) {
                    // On timeout the dialog stays open and referenced and switches to its alert
                    // view.
                    mDeviceConnectDialog.showConnectAlert();
                }
                break;
            case SERVER_ENV_CHANGE:
                break;

            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run too.
        return false;
    }

    private List<DeviceInfo> prepareDeviceList(List<TPVPlayFiDevice> deviceList) {
        mOfflineList.clear();
        // deviceFoundInList removes each online speaker from this list, so afterwards it holds
        // only stored devices that are offline. For example, stored {A,B,C} and online speakers
        // {B,D} leave {A,C}, and D is saved as a new record.
        List<DeviceInfo> offlineList = mDBList.getDeviceList();
        // Store newly found speakers; what remains in offlineList is not currently online
        for (int i = 0; i < deviceList.size(); i++) {
            TPVPlayFiDevice playFiDevice = deviceList.get(i);

            if (playFiDevice.getType() == PlayFiType.WIFI_SPEAKER) {
                if (!deviceFoundInList(playFiDevice, offlineList)) {

                    DeviceInfo deviceInfo = new DeviceInfo(playFiDevice.getID(), null, null, playFiDevice.getZone(), 1);
                    // Skips saving when the database already has this ID.
                    if (!mDBList.isHasInfo(deviceInfo.getID())) {
                        mDBList.saveDeviceInfo(deviceInfo);
                    }
                }
            }
        }
        for (int i = 0; i < offlineList.size(); i++) {
            // Offline entries have a null name, take their zone from getZoom, and get their ID set
            // afterwards.
            TPVPlayFiDevice playFiDevice = new TPVPlayFiDevice(null, offlineList.get(i).getZoom(), PlayFiType.WIFI_SPEAKER);
            playFiDevice.setID(offlineList.get(i).getID());
            mOfflineList.add(playFiDevice);
        }

        // update offline device list via token
        offlineList = mDBList.getDeviceList();
        boolean needUpdate = false;
        for (int i = 0; i < offlineList.size(); i++) {
            if ((offlineList.get(i).getNotified() == 1 && offlineList.get(i).getModelName() != null && offlineList.get(i).getFWVersion() != null)) {
                needUpdate = true;
            }
        }
        // Also needs a token. The flags are reset to 0 and saved right after the background update
        // is started, without waiting for it to finish.
        if (needUpdate && PlayFiApp.getToken() != null) {
            updateDeviceList(this);
            for (int i = 0; i < offlineList.size(); i++) {
                if ((offlineList.get(i).getNotified() == 1 && offlineList.get(i).getModelName() != null && offlineList.get(i).getFWVersion() != null)) {
                    offlineList.get(i).setNotified(0);
                    mDBList.saveDeviceInfo(offlineList.get(i));
                }
            }
        }
        // The result is always null; callers ignore it.
        return null;
    }

    private boolean deviceFoundInList(TPVPlayFiDevice playFiDevice, List<DeviceInfo> offlineList) {
        boolean isFind = false;
        int position = 0;
        for (int j = 0; j < offlineList.size(); j++) {
            // Matches IDs ignoring case and removes only the first match from the caller's list,
            // so a duplicate stored ID would still count as offline.
            if (playFiDevice.getID().equalsIgnoreCase(offlineList.get(j).getID())) {
                isFind = true;
                position = j;
                break;
            }
        }
        //clean up the device we have in the device list
        if (isFind) {
            offlineList.remove(position);
        }
        return isFind;
    }

    public void deleteItemFromOfflineList(TPVPlayFiDevice device) {
        // Removes the database row, the in-memory entry and the adapter row, then sends the
        // remaining database list to the server. If the speaker is online, a later
        // prepareDeviceList saves it again.
        mDBList.delete(device.getID());
        mOfflineList.remove(device);
        mOfflineSpeakerAdapter.notifyDataSetChanged();
        updateDeviceList(this);
    }

    private void updateDeviceList(final Activity activity) {
        // Sign-on runs on a new thread; only onSuccess is handled, and it sends the database list
        // as it is at that moment, with the received token.
        Thread mThread = new Thread(() -> new TOUSignOn(new TOUSignOn.OnTokeReceivedCallback() {
            @Override
            public void onSuccess(String token) {
                DeviceListUpdate mDeviceList = new DeviceListUpdate();
                mDeviceList.deviceListUpdate(activity, mDBList.getDeviceList(), token);
            }
        }).touVersionCheckSignOn());
        mThread.start();
    }

    private class PollingThread extends Thread {
        static final int STATE_DONE = 0;
        static final int STATE_RUNNING = 1;
        /**
         * volatile so the flag set by terminate on the main thread is seen by this loop.
         */
        volatile int mState = STATE_RUNNING;

        @Override
        public void run() {

            // The state is checked only after each sleep and post, so one more update can follow
            // terminate.
            while (mState == STATE_RUNNING) {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    TLog.e(TAG, "message" + e);
                    Thread.currentThread().interrupt();
                }

                // The manager's list is read on this thread, and the same list object is passed to
                // the main thread.
                updateDeviceListOnUI(mDeviceManager.getDeviceList());
            }
        }

        public void terminate() {
            mState = STATE_DONE;
        }

        private synchronized void updateDeviceListOnUI(List<TPVPlayFiDevice> deviceList) {
            Handler mHanlder = new Handler(Looper.getMainLooper());
            // Posted to the main looper because prepareDeviceList, initDeviceList and showNoDevice
            // change views and adapters.
            mHanlder.post(() -> {
                prepareDeviceList(deviceList);
                if (!deviceList.isEmpty()) {
                    TLog.i(TAG, "Found PlayFi devices! ... Number of devices found is: " + deviceList.size());
                    initDeviceList(deviceList);
                } else if (deviceList.isEmpty()) {
                    showNoDevice();
                    TLog.i(TAG, "there are 0 devices found...");
                }

            });
        }
    }
}
