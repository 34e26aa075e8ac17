/*
 * Runs a timed search for one kind of device, lists each distinct device found, and hands the
 * chosen one to a naming screen. The scan type from the launching intent picks the SDK search ("1"
 * for the TV types, "3" for the speaker type), and each device the SDK reports is added to
 * mDeviceBeanList once per device id before the list view is built or refreshed. One Handler
 * drives two timers started together: a once-a-second countdown label and a 60.5-second timeout.
 * When the timeout fires, it hides the search prompts, or, if nothing was found, opens an error
 * screen and closes this one. Leaving through a list tap or the IP search entry stops the SDK
 * search and both timers, and an event bus message removes a device that was handled elsewhere.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.selvivik.eventlogger.EventLogger;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.activity.ScanQrCodeActivity;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.base.Constant;
import com.bellatra.asc.aiot.dialog.HintDialog;
import com.bellatra.asc.aiot.httpsinterface.PhilipsHelper;
import com.bellatra.asc.aiot.httpsinterface.PhilipsSdkManage;
import com.bellatra.asc.aiot.httpsinterface.SmartHomeSDK;
import com.bellatra.asc.aiot.modle.event.MessageEvent;
import com.bellatra.asc.aiot.recycleradapter.BaseRecyclerAdapter;
import com.bellatra.asc.aiot.recycleradapter.DividerItemDecoration;
import com.bellatra.asc.aiot.recycleradapter.RecyclerViewHolder;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.asc.aiot.utils.ToastUtil;
import com.bellatra.asc.aiot.utils.log.TLog;
import com.bellatra.asc.aiot.utils.log.TpvLog;
import com.bellatra.asc.aiot.utils.permission.PermissionConstant;
import com.bellatra.asc.aiot.utils.permission.PermissionLauncher;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

import java.util.ArrayList;
import java.util.List;

import org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean;
import org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration.IAIoTDeviceActivator;
import org.greenrobot.eventbus.Subscribe;

public class SearchPhilipsDeviceActivity extends BaseActivity {
    public static final String TAG = SearchPhilipsDeviceActivity.class.getSimpleName();
    public static final String WIFI_NAME = "WIFI_NAME"; //wifi名
    public static final String WIFI_PASSWORD = "WIFI_PASSWORD"; //wifi密码
    /**
     * Intent extra keys read back by getParam. They are private, so callers set them through
     * enterSearchPhilipsDeviceActivity.
     */
    private static final String SCAN_TYPE = "SCAN_TYPE", IP_ADDRESS = "IP_ADDRESS";
    /**
     * Devices found on this screen, kept unique by device id. The list adapter, the timeout check,
     * item clicks and the event handler all read it, and onDestroy clears it.
     */
    private List<DeviceBean> mDeviceBeanList = new ArrayList<>();
    public static final String SEARCH_PHILIPS_DEVICE_SERIAL_NUMBER = "SEARCH_PHILIPS_DEVICE_SERIAL_NUMBER";
    @BindView(R.id.toolbarTitle)
    ToolbarTitleLayout titleLayout; //抬头模块
    @BindView(R.id.deviceRecyclerview)
    RecyclerView deviceRecyclerview;
    @BindView(R.id.searchDeviceLinearLayout)
    LinearLayout searchDeviceLinearLayout; //搜索设备提示界面
    @BindView(R.id.completeTv)
    TextView completeTv; //搜索设备完成
    @BindView(R.id.ipSearchDevice)
    TextView ipSearchDevice; //跳转到IP搜索电视页面
    @BindView(R.id.scanCountdownTv)
    TextView scanCountdownTv; //60秒倒计时
    @BindView(R.id.searchHint)
    TextView searchHint; //搜索提示
    @BindView(R.id.searchGif)
    ImageView searchGif; //搜索设备中提示
    private BaseRecyclerAdapter adapter;
    private String mWifiName;
    private String mWifiPassword;
    private boolean isActivityFirst = true;
    /**
     * Seconds left on the countdown label. initData shows this value, mRunnable lowers it by one
     * per tick and stops at 0, and resetSearchDevice puts it back to 60 before searching again.
     */
    private int mCountTime = 60;
    /**
     * Shared by both timers. onDestroy sets it to null, so the null checks before posting keep
     * late calls from scheduling anything.
     */
    private Handler mHandler = new Handler();
    public static final int ONE_SECOND = 1000;
    //搜索提示弹窗
    private HintDialog mShowSearchDeviceHint;
    /**
     * Selects both the SDK search and the row icon. It defaults to TYPE_TV, and getParam falls
     * back to the same value when the extra is missing.
     */
    private int mScanType = TYPE_TV; //扫描设备类型
    private String mIpAddress; //ip地址
    public static final int TYPE_TV = 1; //tv
    public static final int TYPE_EAR_PHONE = 2; //蓝牙耳机
    public static final int TYPE_VOICE_BOX = 3; //音箱
    public static final int TYPE_IP_SERACH_TV = 4; //IP 方式搜索到的tv
    public static final int TYPE_TU_YA_DEVICE = 10; //涂鸦设备
    /**
     * 重新启动扫描搜索提示信息，超时处理
     */
    Runnable mRunnable60500 = new Runnable() {
        @Override
        public void run() {
            // Timeout check, posted for 60.5 s so it runs after the last countdown tick at 60 s.
            // The null check skips the work once the views have been unbound.
            if (null != searchDeviceLinearLayout) {
                // Example: with two devices found, only the results list stays visible. With none
                // found, a TV scan opens the TV error screen and a speaker scan opens the speaker
                // error screen. The activity then finishes for any type, including the IP TV type,
                // which gets no error screen.
                if (null != mDeviceBeanList && mDeviceBeanList.size() != 0) {
                    completeTv.setVisibility(View.GONE);
                    searchDeviceLinearLayout.setVisibility(View.GONE);
                    ipSearchDevice.setVisibility(View.GONE);
                } else {
                    if (mScanType == TYPE_TV) {
                        SearchPtaDeviceErrorActivity.enterSearchPhilipsDeviceErrorActivity(SearchPhilipsDeviceActivity.this, mScanType);
                    } else if (mScanType == TYPE_VOICE_BOX) {
                        SearchAvaDeviceErrorActivity.enterSearchPhilipsDeviceErrorActivity(SearchPhilipsDeviceActivity.this, mScanType);
                    }
                    finish();
                }
                // The first-use hint dialog is dismissed and dropped so it does not outlive the
                // search prompt.
                if (null != mShowSearchDeviceHint) {
                    if (mShowSearchDeviceHint.isShowing()) {
                        mShowSearchDeviceHint.dismiss();
                        mShowSearchDeviceHint = null;
                    }
                }
            }
        }
    };
    /**
     * 每秒更新倒计时
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The count is lowered first and then shown. Starting at 60, the tick that takes it
            // from 1 to 0 shows 0 and does not repost, giving 60 ticks in all; any value below
            // zero is clamped to 0.
            mCountTime--;
            if (null != scanCountdownTv) {
                if (mCountTime <= 0) {
                    mCountTime = 0;
                    String string = String.format(getResources().getString(R.string.scanCountdown), mCountTime);
                    scanCountdownTv.setText(string);
                } else {
                    String string = String.format(getResources().getString(R.string.scanCountdown), mCountTime);
                    scanCountdownTv.setText(string);
                    // Reposting only while time is left is what keeps the countdown running one
                    // second at a time.
                    verificationCodeUi();
                }
            }
        }
    };

    /**
     * 进入添加设备页面
     *
     * @param activity
     * @param wifiName     wifi 名称
     * @param wifiPassword wifi 密码
     */
    public static void enterSearchPhilipsDeviceActivity(Activity activity, String wifiName, String wifiPassword, String ipAddress, int scanType) {
        // The scan type and IP address travel as extras next to the Wi-Fi values, and getParam
        // reads them back in onCreate.
        Intent intent = new Intent(activity, SearchPhilipsDeviceActivity.class);
        intent.putExtra(WIFI_NAME, wifiName);
        intent.putExtra(WIFI_PASSWORD, wifiPassword);
        intent.putExtra(SCAN_TYPE, scanType);
        intent.putExtra(IP_ADDRESS, ipAddress);
        activity.startActivity(intent);
    }

    private void getParam() {
        Intent intent = getIntent();
        // With no intent or no extras, the fields keep their defaults: null Wi-Fi values and
        // address, and TYPE_TV.
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        mWifiName = extras.getString(WIFI_NAME);
        mWifiPassword = extras.getString(WIFI_PASSWORD);
        // A missing scan type falls back to 1, the same value as TYPE_TV.
        mScanType = extras.getInt(SCAN_TYPE, 1);
        mIpAddress = extras.getString(IP_ADDRESS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_philips_device);
        // Keeps the screen on for the whole search.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setBinder(ButterKnife.bind(this));
        // Params must be read before initData, which picks the search from mScanType and passes
        // mIpAddress to the SDK.
        getParam();
        initToolbar();
        initData();
        //判断是否第一次点击添加设备,如果是第一次点击添加设备则进行提示弹窗
        String mHomeIntroductionFirst = SharedPreferencesUtils.getStringParam(this, "SEARCH_PHILIPS_DEVICE_HINT", "SEARCH_PHILIPS_DEVICE_HINT_DEFAULT");
        // The stored value equals the default only until this block writes "NO_FIRST_ONE". As a
        // result, the hint appears the first time this screen's search runs and never afterwards.
        if (TextUtils.equals(mHomeIntroductionFirst, "SEARCH_PHILIPS_DEVICE_HINT_DEFAULT")) {
            showSearchDeviceHint();
            //不是第一次进入搜索进行数据更新进行修改状态
            String searchPhilipsDeviceFirst = "NO_FIRST_ONE";
            SharedPreferencesUtils.setParam(this, "SEARCH_PHILIPS_DEVICE_HINT", searchPhilipsDeviceFirst);
        }
    }

    private void initToolbar() {
        titleLayout.setTitle(getString(R.string.connectingDevices));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing on pause keeps the hint dialog from staying attached after the screen leaves
        // the foreground.
        if (null != mShowSearchDeviceHint) {
            if (mShowSearchDeviceHint.isShowing()) {
                mShowSearchDeviceHint.dismiss();
                mShowSearchDeviceHint = null;
            }
        }
    }

    /**
     * 界面数据初始化
     */
    private void initData() {
        isActivityFirst = true;
        TLog.d(TAG, " initData ");
        // Removing before posting keeps a single pending timeout when initData runs again from
        // resetSearchDevice. The delay is 60 × 1000 + 500 = 60,500 ms, which lets the final
        // countdown tick land first.
        if (null != mHandler) {
            mHandler.removeCallbacks(mRunnable60500);
            mHandler.postDelayed(mRunnable60500, ONE_SECOND * 60 + 500);
        }
        // Only the TV types offer the IP search entry. Each type starts its own SDK search here.
        if (mScanType == TYPE_TV || mScanType == TYPE_IP_SERACH_TV) {
            searchHint.setText(getResources().getString(R.string.scanTvDeviceHintText));
            ipSearchDevice.setVisibility(View.VISIBLE);
            getTvDeviceList();
        } else if (mScanType == TYPE_VOICE_BOX) {
            searchHint.setText(getResources().getString(R.string.scanBoxDeviceHintText));
            ipSearchDevice.setVisibility(View.GONE);
            getVideoBoxDeviceList();
        }
        // Schedules the first countdown tick one second out, and the label is then set straight
        // away to the full count, for example 60.
        verificationCodeUi();
        String string = String.format(getResources().getString(R.string.scanCountdown), mCountTime);
        scanCountdownTv.setText(string);
    }

    private void verificationCodeUi() {
        // Called by initData and by each tick that still has time left.
        if (null != mHandler) {
            mHandler.postDelayed(mRunnable, ONE_SECOND);
        }
    }

    /**
     * 获得添加设备列表
     */
    public void getTvDeviceList() {
        // Asks the SDK for type "1" devices for 60 s, passing mIpAddress, which is null unless the
        // launcher supplied one. The error and finish callbacks do nothing, so only the timeout
        // runnable decides what happens when nothing is found.
        PhilipsSdkManage.searchPhilipsDevice(this, "1", "type", mIpAddress, 60 * ONE_SECOND, new PhilipsHelper.PhilipsSearchSdkCallBack() {
            @Override
            public void success(DeviceBean deviceBean) {
                Log.d(TAG, deviceBean.getName() + " id = " + deviceBean.getDevId());
                // Results that arrive after the views were unbound are ignored. The first result
                // builds the list, and later ones only refresh it.
                if (null != searchDeviceLinearLayout) {
                    updatePtaDeviceMode(deviceBean);
                    if (adapter == null) {
                        initDevice();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void error(int errorCode, String errorMessage) {

            }

            @Override
            public void finish() {

            }
        });
    }

    /**
     * 获取音箱设备列表
     */
    public void getVideoBoxDeviceList() {
        // Same flow as getTvDeviceList, but for type "3" devices. Their row icon comes from
        // mScanType in initDevice.
        PhilipsSdkManage.searchPhilipsDevice(this, "3", "type", mIpAddress, 60 * ONE_SECOND, new PhilipsHelper.PhilipsSearchSdkCallBack() {
            @Override
            public void success(DeviceBean deviceBean) {
                Log.d(TAG, deviceBean.getName() + " id = " + deviceBean.getDevId() + " , device online = " + deviceBean.getIsOnline());
                if (null != searchDeviceLinearLayout) {
                    updatePtaDeviceMode(deviceBean);
                    if (adapter == null) {
                        initDevice();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void error(int errorCode, String errorMessage) {
            }

            @Override
            public void finish() {

            }
        });
    }

    private void updatePtaDeviceMode(DeviceBean deviceBean) {
        // Linear scan by device id using TextUtils.equals, so two beans with null ids count as the
        // same device. A repeated report of a device is dropped, and the first bean is kept.
        boolean isRepeat = false;
        for (DeviceBean bean : mDeviceBeanList) {
            String mDataStoreDevId = bean.getDevId();
            String mDataRefreshDevId = deviceBean.getDevId();
            if (TextUtils.equals(mDataStoreDevId, mDataRefreshDevId)) {
                isRepeat = true;
            }
        }
        if (!isRepeat) {
            mDeviceBeanList.add(deviceBean);
        }
    }

    /**
     * 初始化设备列表
     */
    private void initDevice() {
        // With nothing to show yet, the adapter stays null, so the next search result calls this
        // again.
        if (null == mDeviceBeanList || mDeviceBeanList.size() == 0) {
            return;
        }
        TLog.d(TAG, " deviceRecyclerview.getVisibility() = " + deviceRecyclerview.getVisibility());
        // Runs only once per screen because callers check the adapter for null first, so the
        // layout manager and divider are not added twice.
        deviceRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        deviceRecyclerview.setHasFixedSize(true);
        //设置分割线
        deviceRecyclerview.addItemDecoration(new DividerItemDecoration(this, 1));
        adapter = new BaseRecyclerAdapter<DeviceBean>(this, mDeviceBeanList) {
            @Override
            public int getItemLayoutId(int i) {
                return R.layout.item_device;
            }

            @Override
            public void bindData(RecyclerViewHolder recyclerViewHolder, int i, DeviceBean deviceBean) {
                recyclerViewHolder.setText(R.id.deviceName, deviceBean.getName());
                ImageView deviceImage = recyclerViewHolder.getImageView(R.id.deviceImage);
                // The icon follows mScanType: the TV type gets the TV image and the speaker type
                // gets the speaker image. Any other type, including IP TV, sets no background.
                if (mScanType == TYPE_TV) {
                    deviceImage.setBackgroundResource(R.mipmap.tv);
                } else if (mScanType == TYPE_VOICE_BOX) {
                    deviceImage.setBackgroundResource(R.mipmap.speaker);
                }
            }
        };
        deviceRecyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                DeviceBean deviceBean = mDeviceBeanList.get(position);
                if (deviceBean != null) {
                    // The search and timers stop before the naming screen opens. The count passed
                    // along is the number of devices found so far.
                    enterNewActivityUi();
                    SetPhilipsDeviceNameActivity.enterSetPhilipsDeviceNameActivity(SearchPhilipsDeviceActivity.this, deviceBean.getDevId(), deviceBean.getName(), deviceBean.getIsOnline(), deviceBean.getDeviceCategory(), mDeviceBeanList.size());
                }
            }
        });
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.completeTv, R.id.ipSearchDevice})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.completeTv:
                // Complete restarts the search with a fresh countdown.
                resetSearchDevice();
                break;
            case R.id.ipSearchDevice:
                // The current search and timers stop before the IP search screen opens.
                enterNewActivityUi();
                IpSearchPhilipsTvActivity.enterIpSearchPhilipsTvActivity(this);
                break;
            default:
                break;
        }
    }

    /**
     * 进入扫描二维码页面
     */
    public void enterScanQrCodeActivity() {
        // Fetches an activator token for the saved home id, or for Constant.DEFAULT_HOME_ID when
        // none is stored. Camera permission is requested only on success, and the QR scanner then
        // receives the token together with the Wi-Fi name and password from the launching intent.
        // Denying permission shows a toast, and a token failure is only logged.
        SmartHomeSDK.getActivatorToken(SPUtils.getInstance().getLong("HOME_ID", Constant.DEFAULT_HOME_ID), new IAIoTDeviceActivator.IAIotActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                TLog.d(TAG, " getActivatorToken  token = " + token);
                if (null != completeTv) {
                    PermissionLauncher.requestPermission(PermissionConstant.getCAMERA(), PermissionConstant.getCAMERA_SCAN_DESC(), () -> {
                        ScanQrCodeActivity.enterScanQrCodeActivity(SearchPhilipsDeviceActivity.this, token, mWifiName, mWifiPassword);
                        return null;
                    }, () -> {
                        ToastUtil.shortToast(SearchPhilipsDeviceActivity.this.getActivity(), "请授予拍照能力,才能正常使用该功能");
                        return null;
                    });
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                TpvLog.controlLog("", "getActivatorToken", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
            }
        });
    }

    /**
     * 跳转到新界面UI处理
     */
    private void enterNewActivityUi() {
        // Complete is offered only when no device was found, which gives a way to search again
        // after returning.
        if (mDeviceBeanList != null && mDeviceBeanList.size() > 0) {
            completeTv.setVisibility(View.GONE);
        } else {
            completeTv.setVisibility(View.VISIBLE);
        }
        ipSearchDevice.setVisibility(View.GONE);
        searchDeviceLinearLayout.setVisibility(View.GONE);
        // Stops only the search that matches the scan type, then cancels both pending timers, so
        // neither the countdown nor the timeout fires while the next screen is showing.
        if (mScanType == TYPE_TV || mScanType == TYPE_IP_SERACH_TV) {
            PhilipsSdkManage.stopSearch("1");
        } else if (mScanType == TYPE_VOICE_BOX) {
            PhilipsSdkManage.stopSearch("3");
        }
        if (null != mHandler) {
            mHandler.removeCallbacks(mRunnable);
            mHandler.removeCallbacks(mRunnable60500);
        }
    }


    /**
     * 重新进行搜所
     */
    private void resetSearchDevice() {
        // Shows the search prompt again and restores 60 before initData, which restarts the
        // search, the timeout and the countdown from that value.
        completeTv.setVisibility(View.GONE);
        searchDeviceLinearLayout.setVisibility(View.VISIBLE);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        mCountTime = 60;
        initData();
    }

    @Override
    public boolean registerEventBus() {
        return true;
    }

    /**
     * 展示搜索提示
     */
    private void showSearchDeviceHint() {
        // A dialog already on screen is kept rather than stacked.
        if (null != mShowSearchDeviceHint) {
            if (mShowSearchDeviceHint.isShowing()) {
                return;
            }
        }
        String hintTitle = getResources().getString(R.string.searchPhilipsDeviceHint);
        mShowSearchDeviceHint = new HintDialog(this, hintTitle, 1, -1, true, false);
        // Both listener callbacks are empty, so the dialog only informs the user.
        mShowSearchDeviceHint.setHintListener(new HintDialog.HintListener() {
            @Override
            public void cancel() {

            }

            @Override
            public void sure() {

            }
        });
        mShowSearchDeviceHint.show();
    }

    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
        String eventType = messageEvent.getEventType();
        Object object;
        switch (eventType) {
            case "UPDATE_DEVICE_WITHOUT_ROOM_SETTINGS":
                // Events that arrive after the views were unbound are ignored.
                if (null != completeTv) {
                    object = messageEvent.getMessage();
                    Bundle mBundle;
                    TLog.d(TAG, " onEventMainThread ");
                    if (object instanceof Bundle) {
                        String mSerialNumber;
                        mBundle = (Bundle) object;
                        // The id under "DEVICE_ID_INFO" is matched against each device id. The
                        // loop breaks right after the removal, because continuing a for-each over
                        // a list that has just changed can throw ConcurrentModificationException.
                        mSerialNumber = mBundle.getString("DEVICE_ID_INFO");
                        if (mDeviceBeanList != null) {
                            for (DeviceBean bean : mDeviceBeanList) {
                                if (TextUtils.equals(mSerialNumber, bean.getDevId())) {
                                    mDeviceBeanList.remove(bean);
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both search types are stopped whatever the scan type. The handler is dropped after its
        // callbacks are removed, so nothing can reschedule.
        PhilipsSdkManage.stopSearch("1");
        PhilipsSdkManage.stopSearch("3");
        if (mDeviceBeanList != null) {
            mDeviceBeanList.clear();
        }
        if (null != mHandler) {
            mHandler.removeCallbacks(mRunnable);
            mHandler.removeCallbacks(mRunnable60500);
            mHandler = null;
        }
    }
}
