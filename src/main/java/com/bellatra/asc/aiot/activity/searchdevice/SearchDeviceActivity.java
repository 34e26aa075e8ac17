/*
 * Runs the device-pairing search screen. onCreate binds the views, reads the Wi-Fi credentials,
 * optional gateway id and scan type from the intent, then asks SmartHomeSDK for an activation
 * token. When the token arrives, one or more discovery sessions start according to the scan type,
 * a one-second on-screen countdown starts, and a timeout is scheduled 120500 ms later. Every
 * session's success callback merges its device into the shared mDeviceBeanList, deduplicated by
 * devId, which backs a lazily created RecyclerView adapter. Tapping a device stops every session
 * and timer before opening the naming or room screen, and an EventBus message removes devices that
 * have already been assigned to a room.
 */
package com.bellatra.asc.aiot.activity.searchdevice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.selvivik.eventlogger.EventLogger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.activity.ScanQrCodeActivity;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.base.Constant;
import com.bellatra.asc.aiot.dialog.SetWifiDialog;
import com.bellatra.asc.aiot.httpsinterface.PhilipsHelper;
import com.bellatra.asc.aiot.httpsinterface.PhilipsSdkManage;
import com.bellatra.asc.aiot.httpsinterface.SmartHomeSDK;
import com.bellatra.asc.aiot.modle.event.MessageEvent;
import com.bellatra.asc.aiot.recycleradapter.BaseRecyclerAdapter;
import com.bellatra.asc.aiot.recycleradapter.DividerItemDecoration;
import com.bellatra.asc.aiot.recycleradapter.RecyclerViewHolder;
import com.bellatra.asc.aiot.utils.CacheListUtils;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.asc.aiot.utils.ToastUtil;
import com.bellatra.asc.aiot.utils.Utils;
import com.bellatra.asc.aiot.utils.log.TLog;
import com.bellatra.asc.aiot.utils.log.TpvLog;
import com.bellatra.asc.aiot.utils.permission.PermissionConstant;
import com.bellatra.asc.aiot.utils.permission.PermissionLauncher;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.telvofen.tpvaiotsdk.sdk.api.ble.IAIoTBleManager;
import org.telvofen.tpvaiotsdk.sdk.api.ble.IAIoTBleOperator;
import org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.MultiModeActivatorBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.ScanDeviceBean;
import org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration.AIoTGwActivatorBuilder;
import org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration.AIoTGwSubDevActivatorBuilder;
import org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration.AIoTSmartActivatorListener;
import org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration.ActivatorBuilder;
import org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration.IAIoTDeviceActivator;
import org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration.IAoTActivator;
import org.telvofen.tpvaiotsdk.sdk.api.enums.ActivatorModelEnum;
import org.telvofen.tpvaiotsdk.sdk.api.enums.ScanType;
import org.greenrobot.eventbus.Subscribe;

public class SearchDeviceActivity extends BaseActivity {
    @BindView(R.id.toolbarTitle)
    ToolbarTitleLayout titleLayout;
    @BindView(R.id.resetSearchTv)
    TextView resetSearchTv;
    /**
     * The result callbacks check this view for null before they touch the list or the UI, so they
     * skip work once the views are no longer bound.
     */
    @BindView(R.id.resetWifiSetTv)
    TextView resetWifiSetTv;
    @BindView(R.id.scanCountdownTv)
    TextView scanCountdownTv;
    @BindView(R.id.deviceRecyclerview)
    RecyclerView deviceRecyclerview;
    @BindView(R.id.searchGif)
    ImageView searchGif;
    @BindView(R.id.searchDeviceLinearLayout)
    LinearLayout searchDeviceLinearLayout;
    /**
     * Stays null until initDevice runs for the first result; each result callback uses that null
     * to choose between building the list view and refreshing it.
     */
    private BaseRecyclerAdapter<DeviceBean> adapter;
    /**
     * When non-empty, limits the ZigBee sub-device scan to this one gateway id; it is also
     * forwarded to the timeout follow-up screens.
     */
    private String mDeviceId;
    private static final String SCAN_TYPE = "SCAN_TYPE";
    private String mWifiName;
    private String mWifiPassword;
    private SetWifiDialog mSetWifiDialog;
    /**
     * Multi-mode activator built by getDeviceList; any previous instance is stopped and destroyed
     * before it is replaced, so at most one such activator is held at a time.
     */
    private IAoTActivator mTuyaActivator;
    /**
     * Gateway activator built by getWiredFindDevice, replaced with the same stop-then-destroy
     * pattern; scanDeviceStop stops it and closeAllSearchDevice destroys it.
     */
    private IAoTActivator mITuyaActivatorUnused;
    /**
     * Holds one sub-device activator per scanned gateway so that scanDeviceStop and
     * closeAllSearchDevice can reach all of them.
     */
    private Set<IAoTActivator> mTuyaGWSubActivatorSet = new HashSet<>();
    /**
     * Shared by every discovery callback, the adapter and the item click handler. It is final and
     * is rewritten in place with clear then addAll, so the reference given to the adapter stays
     * the same.
     */
    private final List<DeviceBean> mDeviceBeanList = new ArrayList<>();
    public static final String TAG = "SearchDeviceActivity";
    public static final String WIFI_NAME = "WIFI_NAME";
    public static final String WIFI_PASSWORD = "WIFI_PASSWORD";
    public static final String DEVICE_ID = "DEVICE_ID";
    public static final String DEVICE_ID_INFO = "DEVICE_ID_INFO";
    /**
     * Empty until getActivatorToken succeeds; it is then handed to SearchEmptyActivity on timeout
     * and to ScanQrCodeActivity.
     */
    private String mToken = "";
    /**
     * The tick runnable decrements this once a second, and each successful token request sets it
     * back to 120.
     */
    private int mCountTime = 120; //新设备配网界面120s超时判断
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so both runnables run on the UI thread.
     */
    private Handler mHandler = new Handler();
    public static final int ONE_SECOND = 1000;
    /**
     * Holds one of the TYPE_ values and defaults to TYPE_ALL when the extra is absent; it selects
     * which scans initData starts and which screen the timeout opens.
     */
    private int mType = 0;

    /**
     * A value outside 1 to 5 falls into initData's final else branch and runs every scan, just
     * like TYPE_ALL.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_ZIGBEE = 2;
    public static final int TYPE_BT = 3;
    public static final int TYPE_WIFI_BT = 4;
    public static final int TYPE_WIRED = 5;

    public static final String TOKEN = "TOKEN";

    /**
     * @param context
     * @param deviceId
     * @param wifiName
     * @param wifiPassword
     * @param type         0 表示扫描所有类型的设备；1 表示扫描wifi类型的设备；2 表示扫描zigbee类型的设备；3 表示扫描BT类型的设备；4 表示扫描WIFI_BT类型的设备；
     *                     5 表示扫描有线设备
     */
    public static void enterSearchDeviceActivity(Activity context, String deviceId, String wifiName, String wifiPassword, int type) {
        // The extra keys written here are the ones getParam reads back; no token extra is written.
        Intent intent = new Intent(context, SearchDeviceActivity.class);
        intent.putExtra(WIFI_NAME, wifiName);
        intent.putExtra(WIFI_PASSWORD, wifiPassword);
        intent.putExtra(SCAN_TYPE, type);
        intent.putExtra(DEVICE_ID, deviceId);
        context.startActivity(intent);
    }

    /**
     * Must run after ButterKnife.bind, because it writes to scanCountdownTv. A missing intent or
     * bundle leaves the id and credentials null and mType at TYPE_ALL.
     */
    private void getParam() {
        Intent intent = this.getIntent();
        if(intent != null){
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mDeviceId = bundle.getString(DEVICE_ID);
                mWifiName = bundle.getString(WIFI_NAME);
                mWifiPassword = bundle.getString(WIFI_PASSWORD);
                mType = bundle.getInt(SCAN_TYPE,0);
            }
        }
        // Shows the full 120 before the first tick runs, since the countdown only starts once a
        // token arrives.
        scanCountdownTv.setText(String.format(getResources().getString(R.string.scanCountdown), mCountTime));

    }

    /**
     * Scheduled 120500 ms after a token is obtained, which is 500 ms after the 120 s activator
     * timeouts and the 120000 ms BLE and video-box searches.
     */
    Runnable mRunnable120500 = new Runnable() {
        @Override
        public void run() {
            TLog.d(TAG, " mRunnable120500  isFinishing() = "+isFinishing());
            TLog.d(TAG, " mRunnable120500  isDestroyed() = "+isDestroyed());
            // The activity may be finishing or destroyed when the delayed callback fires; it
            // returns early so that no new screen is started from a dead activity.
            if (SearchDeviceActivity.this ==null ||resetWifiSetTv == null ||isFinishing() ||isDestroyed()){
                return;
            }
            // Found devices keep the user on this screen with the result list; when none were
            // found, a follow-up screen opens and this one finishes.
            if (mDeviceBeanList != null && mDeviceBeanList.size() > 0) {
                hasDataUi();
            } else {
                // For example, mType 0 or 5 opens SearchEmptyActivity with the token, while mType
                // 2 opens the type-specific error screen with the type value.
                if (mType == TYPE_ALL || mType == TYPE_WIRED) {
                    SearchEmptyActivity.enterSearchEmptyActivity(SearchDeviceActivity.this, mDeviceId, mWifiName, mWifiPassword,mToken);

                } else {
                    SearchTuyaTypeDeviceErrorActivity.enterSearchTuyaTypeDeviceErrorActivity(SearchDeviceActivity.this, mDeviceId, mWifiName, mWifiPassword,mType);
                }
                finish();
            }
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_device);
        // Keeps the screen on while pairing runs, so the countdown and the scans are not cut short
        // by the display sleeping.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setBinder(ButterKnife.bind(this));
        this.initToolbar();
        getParam();
        // The Wi-Fi reset action starts hidden, and nothing in this class shows it again.
        resetWifiSetTv.setVisibility(View.GONE);
        initData();

    }

    private void initToolbar() {
        titleLayout.setTitle(getString(R.string.connectingDevices));
    }

    /**
     * Every scan starts from the token callback, because each activator needs the token.
     * resetSearchDevice calls this method again to restart the whole search.
     */
    private void initData() {

        // Uses the same HOME_ID preference, with the same default, that ScanBLEDevice uses for the
        // activation parameters.
        SmartHomeSDK.getActivatorToken(SPUtils.getInstance().getLong("HOME_ID", Constant.DEFAULT_HOME_ID), new IAIoTDeviceActivator.IAIotActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                TLog.d(TAG, " getActivatorToken  token = " + token);
                TpvLog.controlLog("", "getActivatorToken", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                if (SearchDeviceActivity.this == null) {
                    return;
                }
                // Removing any pending timeout first keeps a single timeout pending even when
                // initData runs again through resetSearchDevice.
                if (mHandler != null) {
                    mHandler.removeCallbacks(mRunnable120500);
                    mHandler.postDelayed(mRunnable120500, 120500);
                }
                // The token is also persisted under TOKEN_KEY, besides being kept in mToken.
                SharedPreferencesUtils.setParam(SearchDeviceActivity.this, "TOKEN_KEY", token);
                mToken = token;
                // TYPE_WIFI and TYPE_WIFI_BT both start only the multi-mode activator here; the
                // BLE scan below covers the Bluetooth side. The final else starts the multi-mode,
                // ZigBee, wired and video-box searches together.
                if (mType == TYPE_WIFI) {
                    getDeviceList(mWifiName, mWifiPassword, token);
                } else if (mType == TYPE_BT) {
                    ScanBLEDevice(token);
                } else if (mType == TYPE_ZIGBEE) {
                    scanChildZigBeeDevice();
                } else if (mType == TYPE_WIFI_BT) {
                    getDeviceList(mWifiName, mWifiPassword, token);
                } else if (mType == TYPE_WIRED) {
                    getWiredFindDevice(token);
                } else {
                    getDeviceList(mWifiName, mWifiPassword, token);
                    scanChildZigBeeDevice();
                    getWiredFindDevice(token);
                    getVideoBoxDeviceList();
                }


                // The BLE scan runs for every scan type; TYPE_BT already started it in the type branch.
                if (mType != TYPE_BT) {
                    ScanBLEDevice(token);
                }


                // The pending tick is removed before a new one is scheduled, so only one countdown
                // chain runs; two chains would take two off the count every second.
                mCountTime = 120;
                if (mHandler != null) {
                    mHandler.removeCallbacks(runnable);
                }
                verificationCodeUi();
            }

            // On failure the message is only logged and toasted. No timeout is scheduled and the
            // countdown never starts, so the screen stays on the searching state.
            @Override
            public void onFailure(String s, String s1) {
                TpvLog.controlLog("", "getActivatorToken", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                TLog.d(TAG, " getActivatorToken  error = " + "s  = " + s + " s1 = " + s1);
                ToastUtil.shortToast(SearchDeviceActivity.this, "s  = " + s + " s1 = " + s1);
            }
        });

    }

    /**
     * Switches to the result state: the searching layout and Wi-Fi reset are hidden, and the
     * reset-search action appears only for TYPE_ALL.
     */
    private void hasDataUi() {
        if (mType == TYPE_ALL) {
            resetSearchTv.setVisibility(View.VISIBLE);
        } else {
            resetSearchTv.setVisibility(View.GONE);
        }
        searchDeviceLinearLayout.setVisibility(View.GONE);
        resetWifiSetTv.setVisibility(View.GONE);
    }

    /**
     * Schedules a single tick; the tick schedules the next one itself.
     */
    private void verificationCodeUi() {
        if (mHandler != null) {
            mHandler.postDelayed(runnable, ONE_SECOND);//每秒执行一次runnable.
        }
    }

    /**
     * Each tick takes one off the count and reschedules while the count is still positive. From
     * 120 it takes 120 ticks, about 120 s, to show 0, and the clamp keeps the display from going
     * negative.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mCountTime--;
            if (scanCountdownTv != null) {
                if (mCountTime <= 0) {
                    mCountTime = 0;
                    String scanCountdown = String.format(getResources().getString(R.string.scanCountdown), mCountTime);
                    scanCountdownTv.setText(scanCountdown);
                } else {
                    String scanCountdown = String.format(getResources().getString(R.string.scanCountdown), mCountTime);
                    scanCountdownTv.setText(scanCountdown);
                    verificationCodeUi();
                }
            }

        }
    };

    /**
     * Searches for 120 * 1000 = 120000 ms. Only success results are used, while error and finish
     * are ignored; closeAllSearchDevice stops this search through stopSearch.
     */
    public void getVideoBoxDeviceList(){
         PhilipsSdkManage.searchPhilipsDevice(this, "3",
                 "type", "", 120 * ONE_SECOND, new PhilipsHelper.PhilipsSearchSdkCallBack() {
                     @Override
                     public void success(DeviceBean devResp) {
                         Log.d(TAG,devResp.getName()+" id = "+devResp.getDevId());
                         // Same merge as the other discovery callbacks: append, deduplicate by
                         // devId, rewrite the shared list in place, then build the adapter on the
                         // first device or refresh it.
                         if (devResp != null && resetWifiSetTv != null) {
                             TpvLog.devicesLog(devResp.getUiType(), devResp.getName());
                             TLog.d(TAG, " onActiveSuccess devResp 1 = " + devResp.getName());
                             mDeviceBeanList.add(devResp);
                             // removeDuplicate keeps the first occurrence, so a device whose devId
                             // is already listed is dropped again. For example, [A, B] plus a
                             // newly found A gives back [A, B].
                             List<DeviceBean> beanList = removeDuplicate(mDeviceBeanList);
                             mDeviceBeanList.clear();
                             mDeviceBeanList.addAll(beanList);
                             TLog.d(TAG, "mDeviceBeanList.size 1 = " + mDeviceBeanList.size());
                             TLog.d(TAG, "mDeviceBeanList 1 = " + mDeviceBeanList.toString());
                             TLog.d(TAG, "adapter 1 = " + adapter);
                             if (adapter == null) {
                                 initDevice();
                             } else {
                                 adapter.notifyDataSetChanged();
                             }
                         }
                     }

                     @Override
                     public void error(int code, String error) {

                     }

                     @Override
                     public void finish() {

                     }
                 });
    }
    /**
     * Starts one sub-device activator, with a 120 s timeout, for each cached ZigBee gateway id.
     * Entries equal to "DEFAULT_DEVICE_ID" are skipped. When mDeviceId is non-empty, only that
     * gateway is scanned. Activators from an earlier call are stopped and released and the set is
     * cleared first, so it holds only the activators started by this call.
     */
    private void scanChildZigBeeDevice() {
        List<String> devIdList = getZigBeeWifiDeviceIdList();

        // A null or empty cached list returns at once, and any sub-device activators already in
        // the set are left as they are.
        if (devIdList != null && devIdList.size() > 0) {
            for (IAoTActivator previous : mTuyaGWSubActivatorSet) {
                previous.stop();
                previous.onDestroy();
            }
            mTuyaGWSubActivatorSet.clear();
            for (int i = 0; i < devIdList.size(); i++) {
                String devId = devIdList.get(i);
                TLog.d(TAG, " deviceId = " + devId);
                // Entries equal to DEFAULT_DEVICE_ID are skipped, so no activator is built for
                // that id.
                if (TextUtils.equals("DEFAULT_DEVICE_ID", devId)) {
                    continue;
                }
                if (!TextUtils.isEmpty(mDeviceId)) {
                    if (!TextUtils.equals(mDeviceId, devId)) {
                        continue;
                    }
                }
                // Each gateway gets its own 120 s activator whose successes are merged into the
                // shared device list.
                IAoTActivator activator = SmartHomeSDK.newGwSubDevActivator(new AIoTGwSubDevActivatorBuilder()
                        // 网关ID
                        .setDevId(devId)
                        .setTimeOut(120)
                        .setListener(new AIoTSmartActivatorListener() {
                            @Override
                            public void onError(String errorCode, String msg) {
                                TLog.d(TAG, "scanChildZigBeeDevice error mErrorScanDevice = " + msg);
                            }

                            @Override
                            public void onActiveSuccess(DeviceBean devResp) {
                                if (devResp != null && resetWifiSetTv != null) {
                                    TpvLog.devicesLog(devResp.getUiType(), devResp.getName());
                                    TLog.d(TAG, " onActiveSuccess devResp 1 = " + devResp.getName());
                                    mDeviceBeanList.add(devResp);
                                    List<DeviceBean> beanList = removeDuplicate(mDeviceBeanList);
                                    mDeviceBeanList.clear();
                                    mDeviceBeanList.addAll(beanList);
                                    TLog.d(TAG, "mDeviceBeanList.size 1 = " + mDeviceBeanList.size());
                                    TLog.d(TAG, "mDeviceBeanList 1 = " + mDeviceBeanList.toString());
                                    TLog.d(TAG, "adapter 1 = " + adapter);
                                    if (adapter == null) {
                                        initDevice();
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }

                            @Override
                            public void onStep(String step, Object data) {
                                TLog.d(TAG, "step = " + step + " data = " + data);
                            }
                        }));
                // The activator is started before it goes into the set; the set is what
                // scanDeviceStop and closeAllSearchDevice later walk.
                activator.start();
                mTuyaGWSubActivatorSet.add(activator);
            }
        }
    }

    boolean isStopBooleanScan = false;
    /**
     * Collects raw BLE scan results for the current scan; in this class only its size is read, for
     * the log.
     */
    ArrayList<ScanDeviceBean> scanDeviceBeanList = new ArrayList<>();

    /**
     * Scans BLE for 120000 ms. Each result is appended to scanDeviceBeanList, and then that
     * result alone is passed to startActivator. The list is cleared at the start of each
     * scan.
     */
    private void ScanBLEDevice(String token) {
        isStopBooleanScan = false;
        scanDeviceBeanList.clear();
        // A single-type scan lasting 120000 ms; each result starts its own activation attempt
        // right away.
        SmartHomeSDK.startLeScan(120000, ScanType.SINGLE, new IAIoTBleOperator.IBleScanResponse() {
            @Override
            public void onResult(final ScanDeviceBean devResp) {
                TLog.d(TAG, " startLeScan onResult devResp name  = " + devResp.getName());
                TLog.d(TAG, " startLeScan onResult devResp id  = " + devResp.getId());
                scanDeviceBeanList.add(devResp);

                // The loop runs over a one-element list, so the body runs once per result, and a
                // null result is skipped.
                for (ScanDeviceBean scanDeviceBean : Collections.singletonList(devResp)) {
                    if (scanDeviceBean != null) {
                        // Combines the token, the current Wi-Fi credentials and the identifiers of
                        // the scanned device. Each device gets a 30 * 1000 = 30000 ms activation
                        // timeout, and the home id comes from the same HOME_ID preference used for
                        // the token.
                        final MultiModeActivatorBean params = new MultiModeActivatorBean();
                        params.token = token;
                        params.devId = scanDeviceBean.getId();
                        params.ssid = mWifiName;
                        params.pwd = mWifiPassword;

                        params.uuid = scanDeviceBean.getUuid();
                        params.deviceType = scanDeviceBean.getDeviceType();
                        params.address = scanDeviceBean.getAddress();
                        params.mac = scanDeviceBean.getMac();
                        params.timeout = 30 * ONE_SECOND;
                        params.homeId = SPUtils.getInstance().getLong("HOME_ID", Constant.DEFAULT_HOME_ID);
                        SmartHomeSDK.startActivator(params, new IAIoTBleManager.IBleConfigListener() {
                            @Override
                            public void onSuccess(DeviceBean devResp) {
                                TpvLog.controlLog("", "startBleConfig", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                                if (devResp != null && resetWifiSetTv != null) {
                                    TLog.d(TAG, " devResp 1 = " + devResp.getName());
                                    TpvLog.devicesLog(devResp.getUiType(), devResp.getName());
                                    mDeviceBeanList.add(devResp);
                                    List<DeviceBean> beanList = removeDuplicate(mDeviceBeanList);
                                    mDeviceBeanList.clear();
                                    mDeviceBeanList.addAll(beanList);
                                    TLog.d(TAG, "mDeviceBeanList.size 2 = " + mDeviceBeanList.size());
                                    TLog.d(TAG, "mDeviceBeanList 2 = " + mDeviceBeanList.toString());
                                    TLog.d(TAG, "adapter 1 = " + adapter);
                                    if (adapter == null) {
                                        initDevice();
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }

                            // Failed BLE activations are ignored, so the device simply never
                            // appears in the list.
                            @Override
                            public void onFail(String code, String msg, Object data) {

                            }
                        });
                    }

                }

                TLog.d(TAG, " startLeScan onResult scanDeviceBeanList  = " + scanDeviceBeanList.size());


            }
        });


    }

    /**
     * Credentials come from the intent or from the Wi-Fi dialog. The activator runs in THING_EZ
     * mode with a 120 s timeout.
     */
    public void getDeviceList(String wifiSSID, String pwd, String token) {
        // Stopping and destroying the previous activator before building a new one keeps two
        // multi-mode activators from running at once when the search restarts.
        if (mTuyaActivator != null) {
            mTuyaActivator.stop();
            mTuyaActivator.onDestroy();
        }
        mTuyaActivator = SmartHomeSDK.newMultiActivator(new ActivatorBuilder()
                // wifi的ssid
                .setSsid(wifiSSID)
                // 上下文
                .setContext(this)
                // wifi密码
                .setPassword(pwd)
                // 激活模式
                .setActivatorModel(ActivatorModelEnum.THING_EZ)
                // 配网超时时间（秒）
                .setTimeOut(120)
                // 配网token
                .setToken(token).setListener(new AIoTSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String msg) {
                        TLog.d(TAG, "getDeviceList error " + " mErrorScanDevice = ");
                        TpvLog.controlLog("", "newMultiActivator", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        TpvLog.controlLog("", "newMultiActivator", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                        if (devResp != null && resetWifiSetTv != null) {
                            TpvLog.devicesLog(devResp.getUiType(), devResp.getName());
                            // A device that reports isZigBeeWifi counts as a gateway. Its id is
                            // added to the cached ZIG_BEE_WIFI_DEVICE_ID list when it is absent,
                            // and the sub-device scan is then restarted so that it covers this
                            // gateway as well.
                            if (devResp.isZigBeeWifi()) {
                                String devId = devResp.getDevId();
                                List<String> devIdList = new ArrayList<>();
                                List<String> wifiDevId = getZigBeeWifiDeviceIdList();
                                if (wifiDevId != null && wifiDevId.size() > 0) {
                                    devIdList.addAll(wifiDevId);
                                }
                                // When the id is already cached nothing is written, so the stored
                                // list does not grow duplicates.
                                if (devIdList.contains(devResp.getDevId())) {
                                } else {
                                    devIdList.add(devResp.getDevId());
                                    CacheListUtils.setListData(SearchDeviceActivity.this, devIdList, "ZIG_BEE_WIFI_DEVICE_ID");
                                }
                                // This restarts every sub-device activator, the ones for gateways
                                // that were already scanning included, because
                                // scanChildZigBeeDevice stops and clears the whole set first.
                                scanChildZigBeeDevice();
                            }
                            TLog.d(TAG, " newMultiActivator  deviceBean = " + devResp.getName());
                            mDeviceBeanList.add(devResp);
                            List<DeviceBean> beanList = removeDuplicate(mDeviceBeanList);
                            mDeviceBeanList.clear();
                            mDeviceBeanList.addAll(beanList);
                            TLog.d(TAG, " mDeviceBeanList.size 3 = " + mDeviceBeanList.size());
                            TLog.d(TAG, "mDeviceBeanList 3 = " + mDeviceBeanList.toString());
                            TLog.d(TAG, "adapter 1 = " + adapter);
                            if (adapter == null) {
                                initDevice();
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onStep(String step, Object data) {
                        TLog.d(TAG, " onStep = " + step);
                    }

                }));
        mTuyaActivator.start();

    }

    /**
     * Builds the gateway activator with the token and a 120 s timeout; any previous one is stopped
     * and destroyed first.
     */
    private void getWiredFindDevice(String token) {
        TLog.d(TAG, " getWiredFindDevice token = " + token);
        if (mITuyaActivatorUnused != null) {
            mITuyaActivatorUnused.stop();
            mITuyaActivatorUnused.onDestroy();
        }
        mITuyaActivatorUnused = SmartHomeSDK.newGwActivator(new AIoTGwActivatorBuilder()
                // 配网token
                .setToken(token)
                // 配网超时时间（秒）
                .setTimeOut(120)
                // 上下文
                .setContext(this)
                // 设备配网状态监听器
                .setListener(new AIoTSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String msg) {
                        TLog.d(TAG, "getWiredFindDevice onError " + "errorCode = " + errorCode + " , errorMsg = " + msg);
                    }

                    @Override
                    public void onStep(String step, Object data) {
                        TLog.d(TAG, " getWiredFindDevice onStep = " + step);
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        TpvLog.controlLog("", "getWiredFindDevice ", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                        if (devResp != null && resetWifiSetTv != null) {
                            TLog.d(TAG, "getWiredFindDevice onActiveSuccess  deviceBean = " + devResp.getName());
                            TpvLog.devicesLog(devResp.getUiType(), devResp.getName());
                            // Same gateway caching and sub-device rescan as in getDeviceList.
                            if (devResp.isZigBeeWifi()) {
                                String devId = devResp.getDevId();
                                List<String> devIdList = new ArrayList<>();
                                List<String> wifiDevId = getZigBeeWifiDeviceIdList();
                                if (wifiDevId != null && wifiDevId.size() > 0) {
                                    devIdList.addAll(wifiDevId);
                                }
                                if (devIdList.contains(devResp.getDevId())) {
                                } else {
                                    devIdList.add(devResp.getDevId());
                                    CacheListUtils.setListData(SearchDeviceActivity.this, devIdList, "ZIG_BEE_WIFI_DEVICE_ID");
                                }

                                scanChildZigBeeDevice();
                            }
                            TLog.d(TAG, " getWiredFindDevice  deviceBean = " + devResp.getName());
                            mDeviceBeanList.add(devResp);
                            List<DeviceBean> beanList = removeDuplicate(mDeviceBeanList);
                            mDeviceBeanList.clear();
                            mDeviceBeanList.addAll(beanList);
                            TLog.d(TAG, " mDeviceBeanList.size 4 = " + mDeviceBeanList.size());
                            TLog.d(TAG, "mDeviceBeanList 4 = " + mDeviceBeanList.toString());
                            TLog.d(TAG, "adapter 4 = " + adapter);
                            if (adapter == null) {
                                initDevice();
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                }));
        mITuyaActivatorUnused.start();

    }

    /**
     * Reads the cached gateway ids as a JSON string parsed with Gson. A null or empty parse
     * result, or any exception, falls back to getListData under the same key, whose result may
     * itself be null or empty.
     */
    private List<String> getZigBeeWifiDeviceIdList() {
        try {
            String listDataFromDb = CacheListUtils.getListDataFromDb(this, "ZIG_BEE_WIFI_DEVICE_ID");
            Gson gson = new Gson();

            List<String> deviceIdList = gson.fromJson(listDataFromDb, new TypeToken<List<String>>() {
            }.getType());
            if (deviceIdList != null && deviceIdList.size() > 0) {
                return deviceIdList;
            }
            return CacheListUtils.getListData(this, "ZIG_BEE_WIFI_DEVICE_ID");
        } catch (Exception ex) {
            return CacheListUtils.getListData(this, "ZIG_BEE_WIFI_DEVICE_ID");
        }
    }

    /**
     * Returns a new list in the original order and does not modify the input. Each devId is kept
     * at its first occurrence: [A(1), B(2), C(1)] gives [A, B]. An empty input gives an empty
     * list, and TextUtils.equals treats two null devIds as equal, so they collapse into one entry.
     */
    public static List<DeviceBean> removeDuplicate(List<DeviceBean> list) {
        List<DeviceBean> newList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            DeviceBean deviceBean = list.get(i);
            String op = deviceBean.getDevId();
            if (newList.size() == 0) {
                newList.add(list.get(i));
            } else {
                boolean flag = false;
                for (int j = 0; j < newList.size(); j++) {
                    // The inner loop does not break; flag only records whether any earlier entry
                    // matched.
                    if (TextUtils.equals(op, newList.get(j).getDevId())) {
                        //newList里已有相同devId的设备
                        flag = true;
                    }
                }
                if (!flag) {
                    //newList里没有相同devId的设备时，将该设备加入newList
                    newList.add(deviceBean);
                }
            }
        }
        return newList;
    }

    /**
     * Returns without creating the adapter when the list is empty. Since adapter is never set back
     * to null, the layout manager, the divider and the adapter are set up at most once.
     */
    private void initDevice() {
        if (mDeviceBeanList == null || mDeviceBeanList.size() == 0) {
            return;
        }
        resetWifiSetTv.setVisibility(View.GONE);
        TLog.d(TAG, " deviceRecyclerview.getVisibility() = " + deviceRecyclerview.getVisibility());
        deviceRecyclerview.setLayoutManager(new LinearLayoutManager(SearchDeviceActivity.this));
        deviceRecyclerview.setHasFixedSize(true);
        deviceRecyclerview.addItemDecoration(new DividerItemDecoration(SearchDeviceActivity.this, LinearLayoutManager.VERTICAL));
        adapter = new BaseRecyclerAdapter<DeviceBean>(SearchDeviceActivity.this, mDeviceBeanList) {
            @Override
            public int getItemLayoutId(int i) {
                return R.layout.item_device;
            }

            @Override
            public void bindData(RecyclerViewHolder recyclerViewHolder, int i, DeviceBean deviceBean) {
                recyclerViewHolder.setText(R.id.deviceName, deviceBean.getName());
                ImageView deviceImage = recyclerViewHolder.getImageView(R.id.deviceImage);
                // Devices for which Utils.isPhilipsDevice holds get a local icon chosen by
                // category, and every other device loads its icon URL with Glide.
                if (Utils.isPhilipsDevice(deviceBean)) {
                    /**
                     * 品类 ：1 tv
                     */
                    if (TextUtils.equals(deviceBean.getDeviceCategory(), "1")) {
                        deviceImage.setImageResource(R.mipmap.tv);
                    } else {
                        deviceImage.setImageResource(R.mipmap.speaker);
                    }
                } else {
                    Glide.with(SearchDeviceActivity.this).load(deviceBean.getIconUrl()).into(deviceImage);
                }
            }
        };
        deviceRecyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the shared list directly, the same list the adapter was
                // built with.
                DeviceBean deviceBean = mDeviceBeanList.get(position);
                if (deviceBean != null) {
                    String devId = deviceBean.getDevId();
                    String deviceName = deviceBean.getName();
                    hasDataUi();
                    boolean isPhilipsDevice = Utils.isPhilipsDevice(deviceBean);
                    // Stops and destroys all sessions and cancels both timers before leaving, so
                    // the timeout cannot open another screen while the user is on the next one.
                    closeAll();
                    if (isPhilipsDevice) {
                        SetPhilipsDeviceNameActivity.enterSetPhilipsDeviceNameActivity(SearchDeviceActivity.this,
                                deviceBean.getDevId(), deviceBean.getName(), deviceBean.getIsOnline(),
                                deviceBean.getDeviceCategory(), mDeviceBeanList.size());
                    } else {
                        SetRoomDeviceActivity.enterSetRoomDeviceActivityActivity(SearchDeviceActivity.this, devId, deviceName, mDeviceBeanList.size());
                    }
                }

            }
        });
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.resetSearchTv, R.id.resetWifiSetTv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.resetSearchTv:
                resetSearchDevice();
                break;
            case R.id.resetWifiSetTv:
                showOpenWifiDialog();
                break;

            default:
                break;
        }
    }

    /**
     * Shows the searching layout again and requests a new token, which reschedules the timeout and
     * restarts the countdown from 120. Devices found earlier stay in the list because it is not
     * cleared.
     */
    private void resetSearchDevice() {
        resetSearchTv.setVisibility(View.GONE);
        searchDeviceLinearLayout.setVisibility(View.VISIBLE);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        initData();
    }

    private void showOpenWifiDialog() {
        // A new dialog is created only when none is showing, so repeated taps do not stack
        // dialogs.
        if (mSetWifiDialog == null || !mSetWifiDialog.isShowing()) {
            mSetWifiDialog = new SetWifiDialog(this, 2);
            mSetWifiDialog.setOnDialogClickListener(new SetWifiDialog.OnDialogClickListener() {
                @Override
                public void onSure(String wifiName, String wifiPassword) {
                    // Existing sessions are stopped and destroyed before the new credentials are
                    // stored, and then the search restarts with those credentials.
                    if (resetSearchTv != null) {
                        scanDeviceStop();
                        closeAllSearchDevice();
                        mWifiName = wifiName;
                        mWifiPassword = wifiPassword;
                        resetSearchDevice();
                    }
                }

                @Override
                public void onCancel() {

                }
            });
            mSetWifiDialog.show();
        }
    }

    /**
     * With the camera permission granted, it stops every session and timer and opens the QR
     * scanner with the token and the current credentials; a denial only shows a toast.
     */
    public void enterScanQrCodeActivity(){
        PermissionLauncher.requestPermission(PermissionConstant.INSTANCE.getCAMERA(), PermissionConstant.INSTANCE.getCAMERA_SCAN_DESC(), new Function0<Unit>() {
            @Override
            public Unit invoke() {
                closeAll();
                ScanQrCodeActivity.enterScanQrCodeActivity(SearchDeviceActivity.this,mToken,mWifiName,mWifiPassword);
                return null;
            }
        }, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ToastUtil.shortToast(getActivity(),"请授予拍照能力,才能正常使用该功能");
                return null;
            }
        });

    }
    /**
     * Only stops the activators. Both timers keep running, and only closeAll and onDestroy remove
     * them.
     */
    @Override
    protected void onStop() {
        super.onStop();
        scanDeviceStop();
        TLog.d(TAG, " onStop ");
    }

    /**
     * Calls stop without onDestroy and keeps the references, so closeAllSearchDevice can still
     * destroy them later.
     */
    private void scanDeviceStop() {
        if (mTuyaActivator != null) {
            TLog.d(TAG, " onStop mTuyaActivator ");
            mTuyaActivator.stop();
        }
        if (mTuyaGWSubActivatorSet != null && mTuyaGWSubActivatorSet.size() > 0) {
            TLog.d(TAG, " onStop mTuyaGWSubActivatorSet ");
            for (IAoTActivator activator : mTuyaGWSubActivatorSet
            ) {
                activator.stop();
            }
        }

        if (mITuyaActivatorUnused != null) {
            TLog.d(TAG, " onStop mITuyaActivatorUnused ");
            mITuyaActivatorUnused.stop();
        }
    }

    /**
     * Full shutdown used before navigating away: stop, destroy, then cancel the timeout and the
     * countdown tick.
     */
    private void closeAll() {
        scanDeviceStop();
        closeAllSearchDevice();
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable120500);
            mHandler.removeCallbacks(runnable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list is cleared so that no late callback sees the old devices, and both timers are
        // removed so that neither runs after destruction.
        if (mDeviceBeanList != null) {
            mDeviceBeanList.clear();
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable120500);
            mHandler.removeCallbacks(runnable);
        }
        closeAllSearchDevice();
    }

    /**
     * Calls onDestroy on every activator without clearing the set or the fields; a later
     * scanChildZigBeeDevice still walks the old set and stops and destroys those activators again.
     */
    private void closeAllSearchDevice() {
        TLog.d(TAG, " onDestroy closeAllSearchDevice ");
        if (mTuyaActivator != null) {
            mTuyaActivator.onDestroy();
        }

        if (mTuyaGWSubActivatorSet != null && mTuyaGWSubActivatorSet.size() > 0) {
            TLog.d(TAG, " onStop mTuyaGWSubActivatorSet ");
            for (IAoTActivator activator : mTuyaGWSubActivatorSet
            ) {
                activator.onDestroy();
            }

        }

        if (mITuyaActivatorUnused != null) {
            mITuyaActivatorUnused.onDestroy();
        }
        // Also ends both Philips searches, including the one getVideoBoxDeviceList started.
        PhilipsSdkManage.stopSearch("1");
        PhilipsSdkManage.stopSearch("3");
    }

    @Override
    public boolean registerEventBus() {
        return true;
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        TLog.d(TAG, " onEventMainThread  event.getEventType() =  " + event.getEventType());
        switch (event.getEventType()) {
            case "UPDATE_DEVICE_WITHOUT_ROOM_SETTINGS":
                if (resetSearchTv != null) {
                    Object object = event.getMessage();
                    if (object instanceof Bundle) {
                        Bundle bundle = (Bundle) object;
                        String alreadySetRoomDeviceId = bundle.getString(DEVICE_ID_INFO);
                        TLog.d(TAG, " onEventMainThread  alreadySetRoomDeviceId =  " + alreadySetRoomDeviceId);
                        if (mDeviceBeanList != null
                                && mDeviceBeanList.size() > 0) {
                            for (DeviceBean DeviceBean : mDeviceBeanList
                            ) {
                                if (TextUtils.equals(alreadySetRoomDeviceId, DeviceBean.getDevId())) {
                                    // Only the first device whose id matches is removed.
                                    mDeviceBeanList.remove(DeviceBean);
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    // Returning right after the removal is required, because
                                    // continuing the for-each over a list that was just modified
                                    // would throw ConcurrentModificationException.
                                    return;
                                }
                            }

                        }
                    }
                    // Reached only when nothing was removed: a message that is not a Bundle, an
                    // empty list, or no matching id.
                    TLog.d(TAG, " UPDATE_DEVICE_WITHOUT_ROOM_SETTINGS  object =  " + object);
                }
                break;
        }
    }

}
