/*
 * Runs the home screen: it loads the user's TV list, the locally known box devices and the current
 * home from SmartHomeSDK, merges them into one two-column device grid with a room filter strip and
 * a strip of condition-free scenes, and lets the user switch, rename, delete and open devices.
 * Loading is a chain: initData, then initPtaData, then addVideoBoxDevice, then initTuyaData. The
 * home-detail callback of initTuyaData rebuilds the shared lists mRoomBeanList, mAllDeviceBeanList
 * and mDeviceBeanList on the UI thread and then calls initSceneView, which caches scene data and
 * registers per-device listeners. After that, those listeners, a 30-second online poll of box
 * devices, home-change callbacks and EventBus messages keep the lists current. selectedPosition
 * decides whether mDeviceBeanList mirrors every device or only one room's devices, and most list
 * changes end with notifyDataSetChanged on the matching adapter.
 */
package com.bellatra.asc.aiot.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.selvivik.eventlogger.EventLogger;
import com.example.ava.AVA;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.bellatra.asc.aiot.MainActivity;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.activity.BindAccountActivity;
import com.bellatra.asc.aiot.activity.PanelApkInstall;
import com.bellatra.asc.aiot.activity.SpeechActivity;
import com.bellatra.asc.aiot.activity.searchdevice.SearchDeviceTypeActivity;
import com.bellatra.asc.aiot.base.BaseApplication;
import com.bellatra.asc.aiot.base.BaseFragment;
import com.bellatra.asc.aiot.base.Constant;
import com.bellatra.asc.aiot.dialog.DeviceControlDialog;
import com.bellatra.asc.aiot.dialog.HasTitleHintDialog;
import com.bellatra.asc.aiot.dialog.HintDialog;
import com.bellatra.asc.aiot.dialog.PanelInstallDialog;
import com.bellatra.asc.aiot.dialog.PanelUpdateDialog;
import com.bellatra.asc.aiot.dialog.SelectFamilyDialog;
import com.bellatra.asc.aiot.dialog.SetNameDialog;
import com.bellatra.asc.aiot.httpsinterface.PhilipsHelper;
import com.bellatra.asc.aiot.httpsinterface.PhilipsSdkManage;
import com.bellatra.asc.aiot.httpsinterface.SmartHomeSDK;
import com.bellatra.asc.aiot.modle.DeviceCache;
import com.bellatra.asc.aiot.modle.DeviceTaskListBeanCache;
import com.bellatra.asc.aiot.modle.HomeModel;
import com.bellatra.asc.aiot.modle.event.MessageEvent;
import com.bellatra.asc.aiot.recycleradapter.BaseRecyclerAdapter;
import com.bellatra.asc.aiot.recycleradapter.RecyclerViewHolder;
import com.bellatra.asc.aiot.remotecontrol.RemoteControlActivity;
import com.bellatra.asc.aiot.utils.CacheListUtils;
import com.bellatra.asc.aiot.utils.CheckNewPanelApkTask;
import com.bellatra.asc.aiot.utils.SdkUtils;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.asc.aiot.utils.ToastUtil;
import com.bellatra.asc.aiot.utils.Utils;
import com.bellatra.asc.aiot.utils.log.TLog;
import com.bellatra.asc.aiot.utils.log.TpvLog;
import com.bellatra.asc.aiot.utils.permission.PermissionConstant;
import com.bellatra.asc.aiot.utils.permission.PermissionLauncher;
import com.bellatra.asc.aiot.view.GlobalDiyToast;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;
import com.bellatra.asc.aiot.view.round.RoundLinearLayout;
import com.bellatra.loginmodule.Interface.UserLoginInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.telvofen.tpvaiotpanel.sdk.panel.ITpvPanel;
import org.telvofen.tpvaiotsdk.sdk.TpvAIoTSdk;
import org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.GroupBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.HomeBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.RoomBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.SchemaBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.User;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ActionDeviceDataPointList;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ActionDeviceGroupId;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ConditionItemDetail;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.NormalScene;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.SceneCondition;
import org.telvofen.tpvaiotsdk.sdk.api.devicemanagement.IAIoTDevice;
import org.telvofen.tpvaiotsdk.sdk.api.homemanagement.IAIoTHomeManager;
import org.telvofen.tpvaiotsdk.sdk.api.homemanagement.member.IAIoTMember;
import org.telvofen.tpvaiotsdk.sdk.api.smartscene.IAIoTSmartSceneManager;
import org.telvofen.tpvaiotsdk.sdk.api.taad.IAiotTaad;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description:首页
 */
public class HomeFragment extends BaseFragment implements CheckNewPanelApkTask.IUpdateNotify, IAIoTHomeManager.IHomeChangeListener {
    private static final String TAG = "HomeFragment";
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.titleRecyclerView)
    RecyclerView titleRecyclerView;
    @BindView(R.id.allDevice)
    TextView allDevice;
    @BindView(R.id.detailRecyclerView)
    RecyclerView detailRecyclerView;
    @BindView(R.id.addDevice)
    LinearLayout addDevice;
    @BindView(R.id.sceneRecyclerView)
    RecyclerView sceneRecyclerView;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.moreFamilyTv)
    TextView moreFamilyTv;
    /**
     * Each name in this string array becomes a room when createHome builds a first home for an
     * account that has none. If the array is empty, createHome only hides the loading dialog and
     * creates nothing.
     */
    @BindArray(R.array.family_add_default_name_array)
    String[] deviceArray;
    @BindView(R.id.toolbarTitle)
    ToolbarTitleLayout titleLayout;

    /**
     * titleRecyclerAdapter draws mRoomBeanList and mDetailAdapter draws mDeviceBeanList. Both get
     * the list objects when they are built, which is why those lists are final and are only
     * cleared and refilled in place.
     */
    private BaseRecyclerAdapter titleRecyclerAdapter, mDetailAdapter;
    /**
     * Index into mRoomBeanList of the room chip the user picked, or -1 (allDevicePosition) when
     * the "all devices" chip is active. While it is -1, every listener rebuilds mDeviceBeanList as
     * a full copy of mAllDeviceBeanList. Otherwise the listeners patch single entries of the
     * room's list.
     */
    private int selectedPosition = -1;
    private final int allDevicePosition = -1;
    /**
     * Runs mPeriodicCheck only: it is posted in onResume and removed in onPause.
     */
    private Handler mHandler = new Handler();
    /**
     * Null until getHomeDetail or createHome succeeds. The add-device, rename and delete paths
     * return early while it is null, and they read its role to decide whether the user may edit.
     */
    private HomeBean mHomeBean;
    /**
     * Every device of the current home plus the TV and box entries, ordered by
     * refreshAllDeviceBeanList. This is the source list from which mDeviceBeanList is copied or
     * filtered.
     */
    private final List<DeviceBean> mAllDeviceBeanList = new ArrayList<>();
    /**
     * Scenes shown in the scene strip. Only scenes with no conditions are kept, and the scene
     * adapter holds this same list object.
     */
    List<NormalScene> mNormalSceneList = new ArrayList<>();
    /**
     * Devices currently drawn in the grid, either a copy of mAllDeviceBeanList or one room's
     * devices. Click positions from mDetailAdapter index into this list.
     */
    private final List<DeviceBean> mDeviceBeanList = new ArrayList<>();
    /**
     * Rooms of the current home that hold at least one device. Empty rooms are dropped, so
     * selectedPosition and the title adapter positions count only the non-empty rooms.
     */
    private final List<RoomBean> mRoomBeanList = new ArrayList<>();
    private HasTitleHintDialog mFamilyInvitationDialog;
    /**
     * Counts consecutive failures of queryHomeList or getHomeDetail. Up to three retries run
     * before a toast is shown, and a successful home detail resets it to 0. While it is above 0,
     * initData does not reopen the loading dialog.
     */
    private int mInterfaceErrorCount = 0;
    /**
     * Devices that already have an IDevListener registered through updateDeviceState.
     * initSceneView compares against it by devId so that each device is registered once per view.
     * It is cleared in onDestroyView after the listeners are unregistered.
     */
    private final List<DeviceBean> mDeviceBeanListListener = new ArrayList<>();
    private SetNameDialog setNameDialog;
    private DeviceControlDialog mDeviceControlDialog;
    private HasTitleHintDialog mDeleteDialog;
    /**
     * TV entries from QueryTvList followed by box devices of category "3". This list is appended
     * to mAllDeviceBeanList when a home detail arrives, and updatePtaDeviceList refills it every
     * 30 seconds.
     */
    private List<DeviceBean> mPhilipsDeviceList = new ArrayList<>();
    private PanelUpdateDialog mUpdateDialog;
    private PanelInstallDialog mInstallDialog;
    private final long mTime = 0;
    /**
     * Posts the 30-second poll. onResume creates it and onPause sets it to null, so a poll that is
     * already running cannot post the next one after the fragment pauses.
     */
    private Handler mHandlerUpdateOnline = new Handler();;
    /**
     * TV entries parsed from the last QueryTvList result. Utils.isPhilipsBoxAndTvDevice checks
     * devices against it to tell TV and box entries from home devices.
     */
    private List<DeviceBean> mPhilipsTvList = new ArrayList<>();
    /**
     * One poll cycle: it refreshes the box online states, then schedules itself again 30 seconds
     * later through updatePtaDevice30. The cycle runs for as long as mHandlerUpdateOnline is
     * non-null.
     */
    private Runnable runnable = () -> {
        updatePtaDeviceList();
        updatePtaDevice30();
    };

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView(View view) {
        // Registered here and unregistered in onDestroyView, so MessageEvents reach this fragment
        // only while its view exists.
        EventBus.getDefault().register(this);
        if (mActivity == null) {
            mActivity = getActivity();
        }
        // Unlike the EventBus registration, this listener is removed only in onDestroy. Its
        // callbacks can therefore arrive after the view is gone, which initTuyaData handles by
        // checking its bound views for null.
        SmartHomeSDK.registerHomeChangeListener(this);
        initToolbar();
        // The views and adapters must exist before initData, because the async loading callbacks
        // call notifyDataSetChanged on them.
        initView();
        initData(true);
        // The bind-account dialog shows only when IS_FIRST_LOGIN_DEFAULT is stored as false; a
        // missing key counts as true. The flag is written back to true before the dialog opens, so
        // it shows once for each time the flag is set to false.
        Boolean isFirstLogin = SharedPreferencesUtils.getBooleanParam(mActivity, "IS_FIRST_LOGIN_DEFAULT", true);
        if (!isFirstLogin) {
            SharedPreferencesUtils.setParam(mActivity, "IS_FIRST_LOGIN_DEFAULT", true);
            showBindAccountDialog();
        }
    }

    private void initToolbar() {
        // Two toolbar icons: voice starts the speech screen after a permission check, and add runs
        // the same role-checked addDevice as the add-device panel.
        ArrayList<ToolbarTitleLayout.MenuInfo> menus = new ArrayList<>();
        menus.add(new ToolbarTitleLayout.MenuInfo(R.mipmap.icon_nav_voice, view -> startVoice()));
        menus.add(new ToolbarTitleLayout.MenuInfo(R.mipmap.icon_nav_add, view -> addDevice()));
        titleLayout.setTitle(getString(R.string.app_name));
        titleLayout.setBackStatus(true);
        titleLayout.addMenu(menus);
    }

    private void initView() {
        // mActivity is set again here even though initView(View) already filled it when it was
        // null.
        mActivity = getActivity();
        // Shows the stored account username as a placeholder; a successful home detail replaces it
        // with the home's name.
        User user = SharedPreferencesUtils.getObjectParam(mActivity, "USER_INFO", User.class);
        if (user != null) {
            userName.setText(user.getUsername());
        }
        initDetailRecyclerView();
        initTitleRecyclerView();
        initSceneRecyclerView();
    }

    /**
     * isShowDialog is false only for pull-to-refresh, which shows its own header instead. Retries
     * arrive with mInterfaceErrorCount above 0, so they keep the loading dialog that is already
     * open rather than opening a new one.
     */
    private void initData(Boolean isShowDialog) {
        if (mInterfaceErrorCount == 0 && isShowDialog) {
            showLoadingDialog(null);
        }
        // The whole loading chain starts off the UI thread. The UI-touching part is later posted
        // back with runOnUiThread in the home-detail callback.
        new Thread(() -> {
            mPhilipsDeviceList.clear();
            initPtaData();
        }).start();
    }

    /**
     * First step of the loading chain. Every branch ends in addVideoBoxDevice followed by
     * initTuyaData, except a JSON parse failure, which hides the loading dialog and stops the
     * chain.
     */
    private void initPtaData() {
        UserLoginInfo userLoginInfo = SharedPreferencesUtils.getObjectParam(mActivity, "USER_LOGIN_INFO", UserLoginInfo.class);
        TLog.d(TAG, " QueryTvList userLoginInfo ");
        // Without stored USER_LOGIN_INFO the TV query is skipped and the chain goes on with the
        // box devices and homes.
        if (userLoginInfo != null) {
            String accessToken = userLoginInfo.getAccessToken();
            String tpvaaId = userLoginInfo.getTpvaaId();
            TLog.d(TAG, " QueryTvList initPtaData = ");
            // Both the access token and the ID come from the stored UserLoginInfo. Each outcome
            // continues the chain: an error simply skips the TV entries.
            TpvAIoTSdk.getAioTaadInstance().QueryTvList(mActivity, accessToken, tpvaaId, new IAiotTaad.IAIoTDataCallback() {
                @Override
                public void onSuccess(String s) {
                    TLog.d(TAG, " QueryTvList result = " + s);
                    // A non-empty answer is parsed on a new thread. An empty string skips parsing
                    // but still adds the box devices and loads the homes.
                    if (!TextUtils.isEmpty(s)) {
                        new Thread(() -> {
                            try {
                                JSONArray jsonArray = new JSONArray(s);
                                // Both lists are cleared before refilling, so TVs removed on the
                                // server disappear. mPhilipsDeviceList then holds the TVs first,
                                // and addVideoBoxDevice appends the boxes after them.
                                mPhilipsTvList.clear();
                                mPhilipsDeviceList.clear();
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        // Each array element needs the keys "tvid" and
                                        // "device_info". For example, an element with tvid "t1"
                                        // and device_info "Den" gives the bean for "t1" from
                                        // SmartHomeSDK, named "Den", marked online and given
                                        // category "1". A missing key throws into the catch below.
                                        String deviceId = jsonObject.getString("tvid");
                                        String deviceName = jsonObject.getString("device_info");
                                        DeviceBean deviceBean = SmartHomeSDK.getDeviceBean(deviceId);
                                        deviceBean.setName(deviceName);
                                        deviceBean.setIsOnline(true);
                                        // Category "1" is what later picks the tv icon, the
                                        // RemoteControlActivity route and the RemoveTv delete path
                                        // for this entry.
                                        deviceBean.setDeviceCategory("1");
                                        mPhilipsTvList.add(deviceBean);
                                        mPhilipsDeviceList.add(deviceBean);
                                    }
                                }
                                // Runs on the parsing thread, so the box list is appended after
                                // the TVs are in place.
                                addVideoBoxDevice();
                                initTuyaData();
                            } catch (Exception e) {
                                getActivity().runOnUiThread(() -> {
                                    hideLoadingDialog();
                                });
                            }
                        }).start();
                    } else {
                        addVideoBoxDevice();
                        initTuyaData();
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    // A failed TV query is only logged, and the chain goes on without TV entries.
                    TLog.d(TAG, " QueryTvList errorCode = " + errorCode + " , errorMessage = " + errorMessage);
                    addVideoBoxDevice();
                    initTuyaData();
                }
            });
        } else {
            addVideoBoxDevice();
            initTuyaData();
        }
    }

    /**
     * Loads the home list and then the detail of the chosen home. The home-change callbacks also
     * call it directly, which skips the TV query and the loading dialog.
     */
    private void initTuyaData() {
        SmartHomeSDK.queryHomeList(new IAIoTHomeManager.IHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                // A null bound view means the view was already unbound in onDestroyView, so
                // nothing is drawn and only the dialog is closed.
                if (moreFamilyTv == null) {
                    hideLoadingDialog();
                    return;
                }
                // The "more families" arrow shows only when there are at least two homes. onClick
                // and updateFamilyName open the home picker only while it is visible.
                if (homeBeans != null && homeBeans.size() > 0) {
                    if (homeBeans.size() > 1) {
                        moreFamilyTv.setVisibility(View.VISIBLE);
                    } else {
                        moreFamilyTv.setVisibility(View.GONE);
                    }
                    // 接受邀请
                    getInvitationMessage(homeBeans);
                    // The home list is cached and the current home ID is chosen off the UI thread,
                    // before the detail request.
                    new Thread(() -> {
                        cacheHomeBeanList(homeBeans);
                        // Picks the stored HOME_ID when it is still in the list, otherwise the
                        // first home, and makes that the SDK's current home.
                        long homeId = getShowHomeId(homeBeans);
                        SmartHomeSDK.setCurrentHomeId(homeId);
                        SmartHomeSDK.getHomeDetail(homeId, new IAIoTHomeManager.IHomeResult() {
                            @Override
                            public void onSuccess(HomeBean homeBean) {
                                TpvLog.controlLog("", "getHomeDetail", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                                // The detail is handled on another new thread, and everything that
                                // touches views is posted to the UI thread below.
                                new Thread(() -> {
                                    if (userName == null) {
                                        return;
                                    }
                                    // Set before the null check, so a null detail also clears the
                                    // home used for role checks.
                                    mHomeBean = homeBean;
                                    if (homeBean != null) {
                                        // The full detail is stored under HOME_BEAN, next to
                                        // HOME_ID and HOME_MODEL_LIST.
                                        SharedPreferencesUtils.setObjectParam(mActivity, "HOME_BEAN", homeBean);
                                        android.app.Activity activity = getActivity();
                                        if (activity == null) {
                                            return;
                                        }
                                        // The room and device lists, views and adapters are
                                        // touched only here on the UI thread.
                                        activity.runOnUiThread(() -> {
                                            // Only rooms with at least one device are kept; for
                                            // example, rooms [Kitchen (0 devices), Hall (2)] give
                                            // a single chip for Hall at position 0.
                                            mRoomBeanList.clear();
                                            List<RoomBean> roomBeans = homeBean.getRooms();
                                            if (roomBeans != null) {
                                                for (RoomBean roomBean : roomBeans) {
                                                    List<DeviceBean> deviceBeans = roomBean.getDeviceList();
                                                    if (deviceBeans != null && deviceBeans.size() > 0) {
                                                        mRoomBeanList.add(roomBean);
                                                    }
                                                }
                                            }
                                            mAllDeviceBeanList.clear();
                                            // The home devices come first and the TV and box
                                            // entries after them, and refreshAllDeviceBeanList
                                            // then reorders the combined list.
                                            mAllDeviceBeanList.addAll(homeBean.getDeviceList());
                                            mAllDeviceBeanList.addAll(mPhilipsDeviceList);
                                            refreshAllDeviceBeanList();
                                            // The visible list is rebuilt from the new data for
                                            // the active chip. If the selected room index no
                                            // longer exists, refreshDeviceBeanList leaves the list
                                            // cleared and the grid stays empty.
                                            mDeviceBeanList.clear();
                                            if (selectedPosition != -1) {
                                                refreshDeviceBeanList(selectedPosition);
                                            } else {
                                                mDeviceBeanList.addAll(mAllDeviceBeanList);
                                            }
                                            hideLoadingDialog();
                                            userName.setText(homeBean.getName());
                                            // Must run after mDeviceBeanList is rebuilt, because
                                            // updateUi looks at whether that list is empty to
                                            // choose which panels to show.
                                            updateUi(homeBean);
                                            // Scene loading runs only after a successful home
                                            // detail. It also registers device listeners and fills
                                            // the device caches, which both need the finished
                                            // mAllDeviceBeanList.
                                            initSceneView();
                                            titleRecyclerView.getAdapter().notifyDataSetChanged();
                                            detailRecyclerView.getAdapter().notifyDataSetChanged();
                                            refreshLayout.finishRefresh();
                                            // A full success resets the retry budget to three.
                                            mInterfaceErrorCount = 0;
                                        });
                                    }
                                }).start();
                            }

                            @Override
                            public void onError(String errorCode, String error) {
                                TLog.d(TAG, "getHomeDetail  errorCode =" + errorCode + " ， errorMsg =" + error);
                                TpvLog.controlLog("", "getHomeDetail", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                                // After the view is unbound, a failure only closes the dialog and
                                // neither retries nor draws.
                                if (addDevice == null) {
                                    hideLoadingDialog();
                                    return;
                                }
                                // updateUi(null) hides the add panel, the scenes and the grid
                                // while a retry is pending or after the final failure.
                                updateUi(null);
                                // The same counter serves both failure paths. Starting at 0,
                                // failures raise it to 1, 2 and 3, each time restarting the whole
                                // chain from initData, and the fourth failure in a row shows the
                                // error code as a toast.
                                if (mInterfaceErrorCount < 3) {
                                    mInterfaceErrorCount++;
                                    initData(true);
                                } else {
                                    hideLoadingDialog();
                                    ToastUtil.shortToast(mActivity, errorCode);
                                }
                            }
                        });
                    }).start();
                } else {
                    // An account with no home gets one created from the default room names.
                    createHome();
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                // queryHomeList failures share the retry budget with getHomeDetail. The final
                // toast shows the error text here, whereas getHomeDetail shows the code.
                TpvLog.controlLog("", "queryHomeList", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                TLog.d(TAG, "queryHomeList errorCode =" + errorCode + " ，error =" + error);
                if (mInterfaceErrorCount < 3) {
                    mInterfaceErrorCount++;
                    initData(true);
                } else {
                    hideLoadingDialog();
                    ToastUtil.shortToast(mActivity, error);
                }
            }
        });
    }

    /**
     * Appends the category "3" devices to mPhilipsDeviceList, then copies every TV and box entry
     * into both device lists and requests an online state for each of them. Loading from
     * initPtaData runs on a background thread, so this also does.
     */
    private void addVideoBoxDevice() {
        List<DeviceBean> philipsVideoBoxDeviceList = PhilipsSdkManage.getAllPhilipsDevice("3");
        TLog.d(TAG, " philipsVideoBoxDeviceList  = " + philipsVideoBoxDeviceList);
        if (!philipsVideoBoxDeviceList.isEmpty()) {
            mPhilipsDeviceList.addAll(philipsVideoBoxDeviceList);
        }

        if (mPhilipsDeviceList != null) {
            TLog.d(TAG, " ptaDeviceModels size = " + mPhilipsDeviceList.size());
            // These appended entries do not survive a successful home detail: that callback clears
            // both lists and re-adds mPhilipsDeviceList itself.
            for (int i = 0; i < mPhilipsDeviceList.size(); i++) {
                DeviceBean deviceBean = mPhilipsDeviceList.get(i);
                mAllDeviceBeanList.add(deviceBean);
                mDeviceBeanList.add(deviceBean);
                String deviceCategory = deviceBean.getDeviceCategory();
                // Each TV (category "1") and box (category "3") gets one online request, with i as
                // its index in mPhilipsDeviceList at this moment.
                if (TextUtils.equals("1", deviceCategory)) {
                    updateOnline("1", deviceBean, i);
                } else if (TextUtils.equals("3", deviceCategory)) {
                    updateOnline("3", deviceBean, i);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh handler is made each time, since onPause sets the field to null.
        mHandlerUpdateOnline = new Handler();
        // Starts the 30-second poll; the first box online check runs 30 s after the fragment
        // resumes.
        updatePtaDevice30();
        // The first panel-update check runs 10 minutes (600,000 ms) after resuming, and
        // mPeriodicCheck then repeats it every 6 hours.
        mHandler.postDelayed(mPeriodicCheck, 10 * 60 * 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pending poll is removed, and setting the field to null also stops any poll that is
        // already running from posting the next one.
        mHandlerUpdateOnline.removeCallbacks(runnable);
        mHandlerUpdateOnline = null;
        mHandler.removeCallbacks(mPeriodicCheck);
    }

    /**
     * Posts runnable 30,000 ms ahead. It does nothing while paused, which is what ends the poll
     * chain.
     */
    private void updatePtaDevice30() {
        if (mHandlerUpdateOnline != null) {
            mHandlerUpdateOnline.postDelayed(runnable, 30 * 1000);
        }
    }

    /**
     * Rebuilds mPhilipsDeviceList from the TV entries in mPhilipsTvList and box devices (category
     * "3") and polls only the boxes. TV entries from QueryTvList are not re-polled here.
     */
    private void updatePtaDeviceList() {
        // The list is refilled in place from the cached TV entries plus a fresh box query;
        // mAllDeviceBeanList and mDeviceBeanList are changed only through updateOnline.
        mPhilipsDeviceList.clear();
        mPhilipsDeviceList.addAll(mPhilipsTvList);
        List<DeviceBean> philipsVideoBoxDeviceList = PhilipsSdkManage.getAllPhilipsDevice("3");
        TLog.d(TAG, " philipsVideoBoxDeviceList  = " + philipsVideoBoxDeviceList);
        if (!philipsVideoBoxDeviceList.isEmpty()) {
            mPhilipsDeviceList.addAll(philipsVideoBoxDeviceList);
        }

        if (mPhilipsDeviceList != null) {
            TLog.d(TAG, " ptaDeviceModels size = " + mPhilipsDeviceList.size());
            for (int i = 0; i < mPhilipsDeviceList.size(); i++) {
                DeviceBean deviceBean = mPhilipsDeviceList.get(i);
                String deviceCategory = deviceBean.getDeviceCategory();
                if (TextUtils.equals("3", deviceCategory)) {
                    updateOnline("3", deviceBean, i);
                }
            }
        }
    }

    /**
     * i is the index in mPhilipsDeviceList when the request started; on the result the entry is
     * found again there. In both device lists the first entry with the same devId is replaced. The
     * grid redraws only when the result is a Boolean.
     */
    private void updateOnline(String type, DeviceBean deviceBean, int i) {
        // The callback keeps the same deviceBean object, so setIsOnline changes that object
        // wherever it is held.
        PhilipsSdkManage.getPhilipsDeviceOnLine(mActivity, type, deviceBean.getDevId(), new PhilipsHelper.PhilipsDeviceOnLineCallBack() {
            @Override
            public void success(Object o) {
                TLog.d(TAG, " getPtaDeviceOnLine 30 success isOnLine1 = " + o);
                // Only a Boolean result counts, and any other result type leaves the device as it
                // was.
                if (o instanceof Boolean) {
                    Boolean isOnLineBoolean = (Boolean) o;
                    deviceBean.setIsOnline(isOnLineBoolean);
                    // indexOf compares with equals. The set below writes the same object back at
                    // the index it was found at.
                    int index = mPhilipsDeviceList.indexOf(deviceBean);
                    if (index >= 0) {
                        mPhilipsDeviceList.set(index, deviceBean);
                    }
                    // Matches by devId rather than by object, so the polled bean replaces whatever
                    // entry with that ID the home reload put there.
                    if (mAllDeviceBeanList.size() > 0) {
                        String devId = deviceBean.getDevId();
                        for (int j = 0; j < mAllDeviceBeanList.size(); j++) {
                            DeviceBean device = mAllDeviceBeanList.get(j);
                            String deviceIdDevice = device.getDevId();
                            if (TextUtils.equals(devId, deviceIdDevice)) {
                                mAllDeviceBeanList.set(j, deviceBean);
                                break;
                            }
                        }
                    }
                    if (!mDeviceBeanList.isEmpty()) {
                        String deviceId = deviceBean.getDevId();
                        for (int j = 0; j < mDeviceBeanList.size(); j++) {
                            DeviceBean deviceBeanAllDevice = mDeviceBeanList.get(j);
                            String deviceIdDevice = deviceBeanAllDevice.getDevId();
                            if (TextUtils.equals(deviceId, deviceIdDevice)) {
                                mDeviceBeanList.set(j, deviceBean);
                                break;
                            }
                        }
                    }
                    // The redraw happens only when the adapter exists, because the first requests
                    // can finish before initDetailRecyclerView has run.
                    if (mDetailAdapter != null) {
                        mDetailAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void error(int code, String s) {
                // Failures are only logged, and the device keeps its last online flag, for example
                // the true set from QueryTvList.
                TLog.d(TAG, " getPtaDeviceOnLine 30 error code = " + code + " , message = " + s);
            }
        });
    }

    /**
     * Precondition: homeBeans is non-empty, which the caller checks. Example: stored HOME_ID 7
     * with homes [3, 7] returns 7. Stored 9 with homes [3, 7] returns 3 and stores 3 as HOME_ID.
     */
    private long getShowHomeId(List<HomeBean> homeBeans) {
        long storedHomeId = SPUtils.getInstance().getLong("HOME_ID", Constant.DEFAULT_HOME_ID);
        TLog.d(TAG, " homeId 1 =" + storedHomeId);
        for (HomeBean homeBean : homeBeans) {
            long homeBeanHomeId = homeBean.getHomeId();
            if (storedHomeId == homeBeanHomeId) {
                TLog.d(TAG, " homeId homeBeanHomeId 1 =" + homeBeanHomeId);
                return storedHomeId;
            }
        }
        // Falls back to the first home when no stored ID matches, including the
        // Constant.DEFAULT_HOME_ID default.
        long homeId = homeBeans.get(0).getHomeId();
        TLog.d(TAG, " homeId 2 =" + homeId);
        SPUtils.getInstance().put("HOME_ID", homeId);
        return homeId;
    }

    /**
     * Offers a dialog for every home whose role is not 2 and whose homeStatus is 1. Because
     * showFamilyInvitationDialog allows one dialog at a time, only the first such home is asked
     * per pass. Answering reloads, which brings up the next one.
     */
    private void getInvitationMessage(List<HomeBean> homeBeans) {
        if (homeBeans != null) {
            TLog.d(TAG, " getInvitationMessage homeBean size = " + homeBeans.size());
            for (HomeBean homeBean : homeBeans) {
                long homeId = homeBean.getHomeId();
                String name = homeBean.getName();
                int role = homeBean.getRole();
                int homeStatus = homeBean.getHomeStatus();
                TLog.d(TAG, " getInvitationMessage homeBean name = " + homeBean.getName() + ",  role = " + role + " , homeStatus = " + homeStatus);
                // role 2 is excluded even when homeStatus is 1.
                if (role != 2 && homeStatus == 1) {
                    showFamilyInvitationDialog(homeId, name);
                }
            }
        }
    }

    private void showFamilyInvitationDialog(long homeId, String name) {
        if (mActivity == null) {
            return;
        }
        // While one invitation dialog is open, later calls are ignored rather than queued.
        if (mFamilyInvitationDialog != null && mFamilyInvitationDialog.isShowing()) {
            return;
        }
        // The error color is passed to the dialog along with the fixed arguments below.
        int checkRed = getResources().getColor(R.color.errorColor, null);
        String title = mActivity.getResources().getString(R.string.sureFamilyInvitationTitle);
        String content = String.format(mActivity.getResources().getString(R.string.sureFamilyInvitationHint), name);
        mFamilyInvitationDialog = new HasTitleHintDialog(mActivity, title, content, 1, checkRed, false, true);
        mFamilyInvitationDialog.setHintListener(new HasTitleHintDialog.HintListener() {
            @Override
            public void sure() {
                // Both buttons call processInvitation with the same homeId, true to accept and
                // false to decline.
                processInvitation(homeId, true);
            }

            @Override
            public void cancel() {
                processInvitation(homeId, false);
            }
        });
        mFamilyInvitationDialog.show();
    }

    /**
     * Sends the answer for homeId. Only success reloads the whole screen, and an error is only
     * logged, leaving the invitation pending for the next home load.
     */
    private void processInvitation(long homeId, boolean confirm) {
        TLog.d(TAG, " homeBean processInvitation action = " + confirm);
        SmartHomeSDK.getMemberInstance().processInvitation(homeId, confirm, new IAIoTMember.IResult() {
            @Override
            public void onError(String errorCode, String error) {
                TLog.d(TAG, " homeBean processInvitation code = " + errorCode + ",  error = " + error);
            }

            @Override
            public void onSuccess() {
                TLog.d(TAG, " homeBean processInvitation homeId = " + homeId);
                // The reload rereads the home list, so an accepted home appears and any next
                // pending invitation is offered.
                initData(true);
            }
        });
    }

    /**
     * Creates the first home with the default room names. On success it caches that one home,
     * fills mRoomBeanList, updates the title and stores the ID as both the SDK's current home and
     * HOME_ID.
     */
    private void createHome() {
        // The array is copied into a mutable ArrayList before it is handed to the SDK.
        List<String> roomList = new ArrayList(Arrays.asList(deviceArray));
        if (!roomList.isEmpty()) {
            TLog.d(TAG, "createHome");
            // The name comes from MainActivity.homeName; the coordinates are fixed at 0.0, 0.0 and
            // the city string is fixed.
            SmartHomeSDK.createHome(MainActivity.homeName, 0.0, 0.0, "上海市", roomList,
                    new IAIoTHomeManager.IHomeResult() {
                        @Override
                        public void onSuccess(HomeBean homeBean) {
                            hideLoadingDialog();
                            // After unbinding, the result is ignored except that the dialog is
                            // already closed.
                            if (addDevice == null) {
                                return;
                            }
                            mHomeBean = homeBean;
                            // 生成成功日志上报
                            TpvLog.controlLog("", "createHome", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                            // A fresh home normally has no devices yet, so updateUi shows the
                            // add-device panel.
                            updateUi(homeBean);
                            if (homeBean != null && mActivity != null) {
                                List<HomeBean> homeBeans = new ArrayList<>();
                                homeBeans.add(homeBean);
                                cacheHomeBeanList(homeBeans);
                                List<RoomBean> roomBeans = homeBean.getRooms();
                                mRoomBeanList.clear();
                                if (roomBeans != null) {
                                    for (RoomBean roomBean : roomBeans) {
                                        List<DeviceBean> deviceBeans = roomBean.getDeviceList();
                                        if (deviceBeans != null && deviceBeans.size() > 0) {
                                            mRoomBeanList.add(roomBean);
                                        }
                                    }
                                }
                                long homeIdDefault = homeBean.getHomeId();
                                userName.setText(homeBean.getName());
                                // The same ID is saved to SPUtils so that getShowHomeId picks this
                                // home on the next load.
                                SmartHomeSDK.setCurrentHomeId(homeIdDefault);
                                SPUtils.getInstance().put("HOME_ID", homeIdDefault);
                            }
                        }

                        @Override
                        public void onError(String errorCode, String error) {
                            TLog.d(TAG, "createHome errorCode =" + errorCode + "error =" + error);
                            // 失败日志上报
                            TpvLog.controlLog("", "createHome", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                            updateUi(null);
                            ToastUtil.shortToast(mActivity, error);
                            hideLoadingDialog();
                        }
                    });
        } else {
            // No default room names means no home is created and the screen stays empty.
            hideLoadingDialog();
        }
    }

    /**
     * Synchronized because it is called from the home-list thread and from createHome. It stores
     * only ID and name pairs under HOME_MODEL_LIST, and a null list stores an empty list.
     */
    private synchronized void cacheHomeBeanList(List<HomeBean> homeBeans) {
        List<HomeModel> mHomeBeanList = new ArrayList<>();
        if (homeBeans != null) {
            for (HomeBean homeBean : homeBeans) {
                long homeId = homeBean.getHomeId();
                String homeName = homeBean.getName();
                HomeModel homeModel = new HomeModel();
                homeModel.setHomeId(homeId);
                homeModel.setName(homeName);
                mHomeBeanList.add(homeModel);
            }
        }
        CacheListUtils.setListData(mActivity, mHomeBeanList, "HOME_MODEL_LIST");
    }

    /**
     * Chooses which of the add panel, scene strip and grid are visible. A view that is already
     * unbound makes it a no-op.
     */
    private void updateUi(HomeBean homeBean) {
        if (addDevice == null) {
            return;
        }
        if (homeBean != null) {
            List<DeviceBean> lDevices = homeBean.getDeviceList();
            // The home itself has no devices, but the grid still holds TV or box entries, so only
            // the grid is shown and the scenes are hidden.
            if (!mDeviceBeanList.isEmpty() && lDevices.size() <= 0) {
                updateDisplayAddDeviceLy(false, true, true);
            } else {
                // Otherwise the add panel shows when the home has no devices, and the scenes and
                // grid show when it has some.
                updateDisplayAddDeviceLy(lDevices != null && lDevices.size() > 0 ? false : true, false, false);
            }
        } else {
            // A null home means a failed load, so all three areas are hidden.
            updateDisplayAddDeviceLy(false, true, false);
        }
    }

    /**
     * Checked in priority order: isEmptyDevice shows only the add panel; isSceneDeviceNotShow
     * shows only the grid; showError hides all three; and if none is set, the scenes and the grid
     * are shown. For example, (false, true, true) shows only the grid.
     */
    private void updateDisplayAddDeviceLy(Boolean isEmptyDevice, Boolean showError, Boolean isSceneDeviceNotShow) {
        if (isEmptyDevice) {
            addDevice.setVisibility(View.VISIBLE);
            sceneRecyclerView.setVisibility(View.GONE);
            detailRecyclerView.setVisibility(View.GONE);
        } else {
            if (isSceneDeviceNotShow) {
                addDevice.setVisibility(View.GONE);
                sceneRecyclerView.setVisibility(View.GONE);
                detailRecyclerView.setVisibility(View.VISIBLE);
            } else {
                if (showError) {

                    addDevice.setVisibility(View.GONE);
                    sceneRecyclerView.setVisibility(View.GONE);
                    detailRecyclerView.setVisibility(View.GONE);
                } else {
                    addDevice.setVisibility(View.GONE);
                    sceneRecyclerView.setVisibility(View.VISIBLE);
                    detailRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Highlights the chip whose position equals selectedPosition and resets the "all devices"
     * chip. Every other chip is drawn plain, so one redraw of the title list moves the highlight.
     */
    private void highLightTitle(int position, TextView title, RoundLinearLayout roundLinearLayout) {
        if (mActivity == null) {
            return;
        }
        try {
            if (selectedPosition == position) {
                title.setTextColor(ColorUtils.getColor(R.color.check_box_color));
                roundLinearLayout.getDelegate().setStrokeColor(ColorUtils.getColor(R.color.check_box_color));

                allDevice.setTextColor(ColorUtils.getColor(R.color.text_title));
                // The "all devices" label's parent must be a RoundLinearLayout; a failed cast
                // lands in the catch and is only printed.
                RoundLinearLayout allDeviceLayout = (RoundLinearLayout) allDevice.getParent();
                allDeviceLayout.getDelegate().setStrokeColor(ColorUtils.getColor(R.color.stroke_line_2));
            } else {
                title.setTextColor(ColorUtils.getColor(R.color.text_title));
                roundLinearLayout.getDelegate().setStrokeColor(ColorUtils.getColor(R.color.stroke_line_2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTitleRecyclerView() {
        titleRecyclerView.setHasFixedSize(true);
        // Each chip shows the room's name. Its parent view must be a RoundLinearLayout for
        // highLightTitle to recolor its stroke.
        titleRecyclerAdapter = new BaseRecyclerAdapter<RoomBean>(mActivity, mRoomBeanList) {
            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_room_title;
            }

            @Override
            public void bindData(RecyclerViewHolder holder, int position, RoomBean item) {
                TextView roomTitle = holder.getTextView(R.id.roomText);
                roomTitle.setText(item.getName());
                highLightTitle(position, roomTitle, (RoundLinearLayout) roomTitle.getParent());
            }
        };
        titleRecyclerView.setAdapter(titleRecyclerAdapter);

        titleRecyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Picking a room resets the "all devices" chip by hand, redraws the chips to move
                // the highlight, and refills the grid with that room's devices.
                selectedPosition = position;
                allDevice.setTextColor(ColorUtils.getColor(R.color.text_title));
                allDevice.setTypeface(allDevice.getTypeface(), Typeface.NORMAL);
                RoundLinearLayout roundLinearLayout = (RoundLinearLayout) allDevice.getParent();
                roundLinearLayout.getDelegate().setStrokeColor(ColorUtils.getColor(R.color.stroke_line_2));
                titleRecyclerAdapter.notifyDataSetChanged();
                refreshDeviceBeanList(position);
                mDetailAdapter.notifyDataSetChanged();
            }
        });

        titleRecyclerAdapter.setOnItemLongClickListener(new BaseRecyclerAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                // A long press does nothing until a home has loaded. Users whose role is 0 or less
                // get the no-permission dialog instead of the rename dialog.
                if (mHomeBean == null) {
                    return;
                }
                if (mHomeBean.getRole() > 0) {
                    showEditRoomNameDialog(position);
                } else {
                    if (mActivity != null) {
                        Utils.showNoPowerDialog(mActivity);
                    }
                }
            }
        });
    }

    /**
     * Finds each of the room's devices in mAllDeviceBeanList by devId and uses that entry, which
     * carries the latest online and dps values. Online devices come first, then offline. An
     * out-of-range position leaves mDeviceBeanList untouched.
     */
    private void refreshDeviceBeanList(int position) {
        if (position >= 0 && position < mRoomBeanList.size()) {
            RoomBean roomBean = mRoomBeanList.get(position);
            List<DeviceBean> deviceBeans = roomBean.getDeviceList();
            List<DeviceBean> deviceBeanListOnline = new ArrayList<>();
            List<DeviceBean> deviceBeanListNoOnline = new ArrayList<>();
            if (deviceBeans != null) {
                for (DeviceBean deviceBean : deviceBeans) {
                    String devIdDeviceRoom = deviceBean.getDevId();
                    // Every entry in mAllDeviceBeanList with a matching devId is added, so a
                    // duplicated ID shows up twice in the room.
                    for (DeviceBean device : mAllDeviceBeanList) {
                        String deviceId = device.getDevId();
                        if (TextUtils.equals(devIdDeviceRoom, deviceId)) {
                            if (device.getIsOnline()) {
                                deviceBeanListOnline.add(device);
                            } else {
                                deviceBeanListNoOnline.add(device);
                            }
                        }
                    }
                }
            }
            mDeviceBeanList.clear();
            mDeviceBeanList.addAll(deviceBeanListOnline);
            mDeviceBeanList.addAll(deviceBeanListNoOnline);
        }
    }


    /**
     * Stable three-way reorder: TV and box entries first, then online devices, then offline ones,
     * each group in its original order. For example, [A offline, TV, B online] becomes [TV, B, A].
     */
    private void refreshAllDeviceBeanList() {
        List<DeviceBean> deviceBeanListOnline = new ArrayList<>();
        List<DeviceBean> deviceBeanListNoOnline = new ArrayList<>();
        List<DeviceBean> ptaDeviceBeanList = new ArrayList<>();
        for (DeviceBean deviceBean : mAllDeviceBeanList) {
            // TV and box entries stay at the front whatever their online flag.
            boolean isPhilipsBoxDevice = Utils.isPhilipsBoxAndTvDevice(deviceBean, mPhilipsTvList);
            if (isPhilipsBoxDevice) {
                ptaDeviceBeanList.add(deviceBean);
            } else {
                if (deviceBean.getIsOnline()) {
                    deviceBeanListOnline.add(deviceBean);
                } else {
                    deviceBeanListNoOnline.add(deviceBean);
                }
            }
            TLog.d(TAG, "refreshAllDeviceBeanList deviceBean = " + deviceBean.getName() + " , IsOnline = " + deviceBean.getIsOnline());
        }

        // The list is refilled in place because mAllDeviceBeanList is final and other code holds
        // references to it.
        mAllDeviceBeanList.clear();
        mAllDeviceBeanList.addAll(ptaDeviceBeanList);
        mAllDeviceBeanList.addAll(deviceBeanListOnline);
        mAllDeviceBeanList.addAll(deviceBeanListNoOnline);
    }

    /**
     * position is the chip index in mRoomBeanList. The room ID and current name are read before
     * the dialog opens, and the dialog is skipped if a name dialog is already showing.
     */
    private void showEditRoomNameDialog(int position) {
        RoomBean roomBean = mRoomBeanList.get(position);
        long roomId = roomBean.getRoomId();
        if (setNameDialog != null && setNameDialog.isShowing()) {
            return;
        }
        if (mActivity != null) {
            setNameDialog = new SetNameDialog(mActivity, mActivity.getString(R.string.roomName), roomBean.getName());
            setNameDialog.setDialogListener(new SetNameDialog.OnDialogListener() {
                @Override
                public void sure(String name) {
                    // The local name changes only after the server accepts it; a failure is only
                    // logged, and the chip keeps its old name.
                    SmartHomeSDK.updateRoom(roomId, name, new IAIoTHomeManager.IResult() {
                        @Override
                        public void onSuccess() {
                            // 成功日志上报
                            TpvLog.controlLog("", "updateRoom", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                            // The renamed bean is written back at the captured position and the
                            // chips are redrawn.
                            if (titleRecyclerAdapter != null) {
                                roomBean.setName(name);
                                mRoomBeanList.set(position, roomBean);
                                titleRecyclerAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            // 失败日志上报
                            TpvLog.controlLog("", "updateRoom", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                        }
                    });
                }
            });
            setNameDialog.show();
        }
    }

    private void initDetailRecyclerView() {
        // Stops here when the views are not bound, which also leaves mDetailAdapter null.
        if (detailRecyclerView == null) {
            return;
        }
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The refresh layout's load-more gesture finishes at once, because this screen has
                // no paging.
                refreshLayout.finishLoadMore(0);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts the full loading chain without the loading dialog.
                initData(false);
            }
        });
        refreshLayout.setEnableHeaderTranslationContent(true);
        refreshLayout.setPrimaryColorsId(R.color.highBrightBlue, R.color.homeBackground);
        // Two-column grid.
        detailRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        detailRecyclerView.setHasFixedSize(true);
        // The adapter is built on mDeviceBeanList, so any change to that list needs
        // notifyDataSetChanged to show.
        mDetailAdapter = new BaseRecyclerAdapter<DeviceBean>(mActivity, mDeviceBeanList) {
            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_room_device;
            }

            @Override
            public void bindData(RecyclerViewHolder holder, int position, DeviceBean deviceBean) {
                holder.setText(R.id.deviceName, deviceBean.getName());
                ImageView deviceImage = holder.getImageView(R.id.deviceImage);
                ImageView powerImage = (ImageView) holder.getView(R.id.powerImage);
                // getIsOpen gives 1 (on), 0 (off) or -1 (no usable switch). Online with 1 or 0
                // shows an active on or off icon. Offline with 1 or 0 shows a disabled off icon. A
                // value of -1 hides the icon whatever the online state.
                if (getIsOpen(deviceBean) == 1 && deviceBean.getIsOnline()) {
                    powerImage.setEnabled(true);
                    powerImage.setBackgroundResource(R.mipmap.on_1);
                    powerImage.setVisibility(View.VISIBLE);
                } else if (getIsOpen(deviceBean) == 0 && deviceBean.getIsOnline()) {
                    powerImage.setEnabled(true);
                    powerImage.setBackgroundResource(R.mipmap.off_1);
                    powerImage.setVisibility(View.VISIBLE);
                } else if (!deviceBean.getIsOnline() && (getIsOpen(deviceBean) == 0 || getIsOpen(deviceBean) == 1)) {
                    powerImage.setEnabled(false);
                    powerImage.setBackgroundResource(R.mipmap.off_1);
                    powerImage.setVisibility(View.VISIBLE);
                } else {
                    powerImage.setEnabled(false);
                    powerImage.setVisibility(View.GONE);
                }
                // Offline devices are drawn at 30% opacity; the value is reset to full on
                // rebinding because the views are recycled.
                if (deviceBean.getIsOnline() == false) {
                    View viewDevice = holder.getView(R.id.item);
                    viewDevice.setAlpha(0.3f);
                } else {
                    View viewDevice = holder.getView(R.id.item);
                    viewDevice.setAlpha(1.0f);
                }
                // TV and box entries use bundled icons by category ("1" tv, "3" speaker); other
                // devices load their iconUrl with Glide.
                boolean isPhilipsBoxDevice = Utils.isPhilipsBoxAndTvDevice(deviceBean, mPhilipsTvList);
                TLog.d(TAG, " bindData deviceName = " + deviceBean.getName() + " deviceIconUrl = " + deviceBean.getIconUrl() + ", DEVICE CATEGORY = " + deviceBean.getDeviceCategory() + ", isPhilipsBoxAndTvDevice = " + isPhilipsBoxDevice);
                if (isPhilipsBoxDevice) {
                    String category = deviceBean.getDeviceCategory();
                    TLog.d(TAG, " isPhilipsBoxAndTvDevice DEVICE NAME = " + deviceBean.getName() + ", DEVICE CATEGORY = " + category);
                    if (TextUtils.equals(category, "1")) {
                        deviceImage.setImageResource(R.mipmap.tv);
                    } else if (TextUtils.equals(category, "3")) {
                        deviceImage.setImageResource(R.mipmap.speaker);
                    }
                } else {
                    Glide.with(mActivity).load(deviceBean.getIconUrl()).into(deviceImage);
                }
                // Tapping the icon sends the opposite of the current state. When getIsOpen is -1,
                // or the device is offline, no command is sent; offline devices get a toast
                // instead.
                powerImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       
                        if (deviceBean.getIsOnline()) {
                            int isOpen = getIsOpen(deviceBean);
                            if (isOpen == 1) {
                                setDevicePower(position, deviceBean, false, powerImage);
                            } else if (isOpen == 0) {
                                setDevicePower(position, deviceBean, true, powerImage);
                            }
                        } else {
                            ToastUtil.shortToast(mActivity, mActivity.getResources().getString(R.string.deviceNotOnline));
                        }
                    }
                });
            }
        };
        detailRecyclerView.setAdapter(mDetailAdapter);
        // Opening a device depends on its kind. TV and box entries go to remote control (category
        // "1") or the box panel ("3"). Home devices go to the camera panel for categoryCode
        // "wf_sp", otherwise to a panel flow that depends on whether the panel app is installed
        // and integrated. Any offline device only gets a toast.
        mDetailAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                DeviceBean deviceBean = mDeviceBeanList.get(position);
                TLog.d(TAG, " KKREACT  deviceBean : " + deviceBean.getDeviceCategory());
                boolean isPhilipsBoxDevice = Utils.isPhilipsBoxAndTvDevice(deviceBean, mPhilipsTvList);
                if (isPhilipsBoxDevice) {
                    if (deviceBean.getIsOnline()) {
                        String category = deviceBean.getDeviceCategory();
                        if (TextUtils.equals(category, "1")) {
                            RemoteControlActivity.enterRemoteControlActivity(mActivity, deviceBean.getDevId());
                        } else if (TextUtils.equals(category, "3")) {
                            // Success needs no action here; an error shows the message from the
                            // SDK.
                            PhilipsSdkManage.goToPanel(mActivity, "3", "type", deviceBean.getDevId(), new PhilipsHelper.PhilipsPanelCallBack() {
                                @Override
                                public void success() {

                                }

                                @Override
                                public void error(int i, String s) {
                                    ToastUtil.shortToast(mActivity, s);
                                }
                            });
                        }
                    } else {
                        ToastUtil.shortToast(mActivity, mActivity.getResources().getString(R.string.deviceNotOnline));
                    }
                } else {
                    if (deviceBean.getIsOnline()) {
                        String name = deviceBean.getName();
                        String devId = deviceBean.getDevId();
                        // The home ID passed to the panels is the stored HOME_ID, which
                        // getShowHomeId and createHome keep equal to the SDK's current home.
                        long homeId = SPUtils.getInstance().getLong("HOME_ID", Constant.DEFAULT_HOME_ID);
                        String categoryCode = deviceBean.getCategoryCode();
                        if (categoryCode != null && categoryCode.equals("wf_sp")) {
                            SmartHomeSDK.goToCameraPanel(mActivity, homeId, devId);
                        } else {
                            // Without the panel app, the install dialog opens with
                            // userCancelStatus false, so cancelling it records nothing.
                            if (Utils.isPanelApkInstalled(mActivity)) {
                                // The loading dialog opened here is closed by mLoadCallback's
                                // onSuccess or onError.
                                if (SmartHomeSDK.isTpvPanelAvailable(deviceBean)) {
                                    showLoadingDialog(null);
                                    SmartHomeSDK.gotoTpvPanelViewController(mActivity, homeId, devId, mLoadCallback);
                                } else {
                                    // A panel that is not available in-app but installed without
                                    // integration opens through the device panel controller.
                                    // Otherwise the user is asked about a new software version.
                                    if (!Utils.isPanelsIntegrated(mActivity)) {
                                        showLoadingDialog(null);
                                        SmartHomeSDK.gotoPanelViewControllerWithDevice(mActivity, homeId, devId, mLoadCallback);
                                    } else {
                                        showIsDownloadNewSoftwareDialog();
                                    }
                                }
                            } else {
                                showPanelInstallDialog(false);
                            }
                        }
                    } else {
                        ToastUtil.shortToast(mActivity, mActivity.getResources().getString(R.string.deviceNotOnline));
                    }
                }
            }
        });
        // TV and box entries can always be renamed or deleted. Home devices need a loaded home
        // with a role above 0.
        mDetailAdapter.setOnItemLongClickListener(new BaseRecyclerAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                DeviceBean deviceBean = mDeviceBeanList.get(position);
                if (Utils.isPhilipsBoxAndTvDevice(deviceBean, mPhilipsTvList)) {
                    showSelectDialog(deviceBean);
                } else {
                    if (mHomeBean == null) {
                        return;
                    }
                    if (mHomeBean.getRole() > 0) {
                        showSelectDialog(deviceBean);
                    } else {
                        if (mActivity != null) {
                            Utils.showNoPowerDialog(mActivity);
                        }
                    }
                }
            }
        });
    }

    private HintDialog mIsDownloadNewSoftwareDialog;

    /**
     * One dialog at a time. The cancel callback, not sure, is what opens the download page.
     */
    private void showIsDownloadNewSoftwareDialog() {

        if (mIsDownloadNewSoftwareDialog != null && mIsDownloadNewSoftwareDialog.isShowing()) {
            return;
        }
        if (mActivity != null) {
            mIsDownloadNewSoftwareDialog = new HintDialog(mActivity, mActivity.getResources().getString(R.string.openIsOpenNewSoftwareHint), 1, -1, true, true);
            mIsDownloadNewSoftwareDialog.setHintListener(new HintDialog.HintListener() {
                @Override
                public void sure() {
                }

                @Override
                public void cancel() {
                    openDownloadUrl();
                }
            });
            mIsDownloadNewSoftwareDialog.show();
        }
    }

    /*
        打开下载链接
     */
    public void openDownloadUrl() {
        // ACTION_VIEW lets the system pick the app that opens this page.
        Uri uri = Uri.parse("http://download.example/d?i=com.bellatra.asc.aiot");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(it);
    }

    /**
     * First stores the IDs of all zigBee-wifi devices from mAllDeviceBeanList. It then registers
     * an IDevListener on each non-TV/box device in deviceBeans. The listeners edit both device
     * lists and redraw the grid when a device reports data, removal or a status change.
     */
    private void updateDeviceState(List<DeviceBean> deviceBeans) {
        List<String> zigBeeWifiDeviceIds = new ArrayList<>();
        for (DeviceBean deviceBean : mAllDeviceBeanList) {
            boolean isZigBeeWifi = deviceBean.isZigBeeWifi();
            if (isZigBeeWifi && mActivity != null) {
                String deviceBeanGetDevId = deviceBean.getDevId();

                TLog.d(TAG, " deviceBeanGetDevId  = " + deviceBeanGetDevId);
                zigBeeWifiDeviceIds.add(deviceBeanGetDevId);
            }
        }

        // An empty result leaves the cache from an earlier call as it was instead of clearing it.
        if (!zigBeeWifiDeviceIds.isEmpty()) {
            CacheListUtils.setListData(mActivity, zigBeeWifiDeviceIds, "ZIG_BEE_WIFI_DEVICE_ID");
        }
        // Only the devices passed in are registered. initSceneView passes either all devices the
        // first time or only the newly seen ones.
        if (deviceBeans != null) {
            for (DeviceBean device : deviceBeans) {
                boolean isPhilipsBoxDevice = Utils.isPhilipsBoxAndTvDevice(device, mPhilipsTvList);
                TLog.d(TAG, " isPhilipsBoxAndTvDevice = " + isPhilipsBoxDevice
                        + ", device id = " + device.getDevId() + ", deviceName = " + device.getName() + ", online = " + device.getIsOnline());
                if (!isPhilipsBoxDevice) {
                    TLog.d(TAG, " isPhilipsBoxAndTvDevice  2 = " + isPhilipsBoxDevice
                            + ", device id = " + device.getDevId() + ", deviceName = " + device.getName() + ", online = " + device.getIsOnline());
                    IAIoTDevice mDevice = SmartHomeSDK.newDeviceInstance(device.getDevId());
                    mDevice.registerDevListener(new IAIoTDevice.IDevListener() {
                        @Override
                        public void onDpUpdate(String devId, String dpStr) {
                            TLog.d(TAG, " onDpUpdate devId = " + devId + " , dpStr = " + dpStr);
                            DeviceBean updatedDevice = null;
                            if (!mAllDeviceBeanList.isEmpty()) {
                                // The search runs over mDeviceBeanList, the visible list, so an
                                // update for a device outside the selected room is not applied
                                // here.
                                for (DeviceBean deviceBean : mDeviceBeanList) {
                                    String deviceId = deviceBean.getDevId();
                                    if (TextUtils.equals(deviceId, devId)) {
                                        HashMap deviceDps = new Gson().fromJson(dpStr, new HashMap().getClass());
                                        if (deviceDps.containsKey("1")) {
                                            Object object = deviceDps.get("1");
                                            if (object instanceof Boolean) {
                                                boolean isOpen = (boolean) object;
                                                // The same object must also be in
                                                // mAllDeviceBeanList; indexOf finds it there and the
                                                // dps change is written back.
                                                int position = mAllDeviceBeanList.indexOf(deviceBean);
                                                if (position >= 0) {
                                                    Map<String, Object> mapDps = deviceBean.getDps();
                                                    mapDps.put("1", isOpen);
                                                    deviceBean.setDps(mapDps);
                                                    TLog.d(TAG, " updatedDevice name =  " + deviceBean.getName());
                                                    mAllDeviceBeanList.set(position, deviceBean);
                                                    updatedDevice = deviceBean;
                                                }
                                            }
                                        }
                                        // Stops at the first matching devId whether or not a
                                        // Boolean switch value was present.
                                        break;
                                    }
                                }
                            }
                            // With a room selected, the updated bean replaces its entry in place.
                            // With "all devices", the visible list is rebuilt from the updated
                            // full list.
                            if (selectedPosition != -1) {
                                if (!mDeviceBeanList.isEmpty() && updatedDevice != null) {
                                    for (DeviceBean deviceBean : mDeviceBeanList) {
                                        String deviceId = deviceBean.getDevId();
                                        if (TextUtils.equals(deviceId, devId)) {
                                            int position = mDeviceBeanList.indexOf(deviceBean);
                                            if (position >= 0) {
                                                mDeviceBeanList.set(position, updatedDevice);
                                            } else {
                                                TLog.d(TAG, " mDeviceBeanList position error ");
                                            }
                                            break;
                                        }
                                    }
                                }
                            } else {
                                mDeviceBeanList.clear();
                                mDeviceBeanList.addAll(mAllDeviceBeanList);
                            }
                            mDetailAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onRemoved(String devId) {
                            TLog.d(TAG, "onRemoved devId = " + devId);
                            List<String> zigBeeDeviceIds = new ArrayList<>();
                            // The cache is copied into a new list first, because remove changes it
                            // before it is saved again.
                            List<String> deviceIdCache = getZigBeeWifiDeviceIdList();
                            if (deviceIdCache != null && !deviceIdCache.isEmpty()) {
                                zigBeeDeviceIds.addAll(deviceIdCache);
                            }
                            if (zigBeeDeviceIds.contains(devId)) {
                                zigBeeDeviceIds.remove(devId);
                                if (mActivity != null) {
                                    CacheListUtils.setListData(mActivity, zigBeeDeviceIds, "ZIG_BEE_WIFI_DEVICE_ID");
                                }
                            }

                            if (!mAllDeviceBeanList.isEmpty()) {
                                for (DeviceBean deviceBean : mAllDeviceBeanList) {
                                    String devIdDevice = deviceBean.getDevId();
                                    if (TextUtils.equals(devIdDevice, devId)) {
                                        mAllDeviceBeanList.remove(deviceBean);
                                        // break right after remove is required: continuing the
                                        // for-each after a removal would throw
                                        // ConcurrentModificationException.
                                        break;
                                    }
                                }
                            }
                            // Once the last device is gone, there is nothing to patch, so
                            // initData(true) reloads homes and TV entries.
                            if (!mAllDeviceBeanList.isEmpty()) {
                                if (selectedPosition != -1) {
                                    if (!mDeviceBeanList.isEmpty()) {
                                        for (DeviceBean deviceBean : mDeviceBeanList) {
                                            String deviceId = deviceBean.getDevId();
                                            if (TextUtils.equals(deviceId, devId)) {
                                                mDeviceBeanList.remove(deviceBean);
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    mDeviceBeanList.clear();
                                    mDeviceBeanList.addAll(mAllDeviceBeanList);
                                }
                                mDetailAdapter.notifyDataSetChanged();
                            } else {
                                initData(true);
                            }
                        }

                        @Override
                        public void onStatusChanged(String devId, boolean online) {
                            TLog.d(TAG, " onStatusChanged devId = " + devId + " , online = " + online);
                            DeviceBean updatedDevice = null;
                            if (!mAllDeviceBeanList.isEmpty()) {
                                for (DeviceBean deviceBean : mDeviceBeanList) {
                                    String deviceId = deviceBean.getDevId();
                                    if (TextUtils.equals(deviceId, devId)) {
                                        int position = mAllDeviceBeanList.indexOf(deviceBean);
                                        if (position >= 0) {
                                            deviceBean.setIsOnline(online);
                                            mAllDeviceBeanList.set(position, deviceBean);
                                            updatedDevice = deviceBean;
                                        }
                                        break;
                                    }
                                }
                            }
                            if (selectedPosition != -1) {
                                if (!mDeviceBeanList.isEmpty() && updatedDevice != null) {
                                    for (DeviceBean deviceBean : mDeviceBeanList) {
                                        String deviceId = deviceBean.getDevId();
                                        if (TextUtils.equals(deviceId, devId)) {
                                            int position = mDeviceBeanList.indexOf(deviceBean);
                                            if (position >= 0) {
                                                mDeviceBeanList.set(position, updatedDevice);
                                            } else {
                                                TLog.d(TAG, " onStatusChanged position error ");
                                            }
                                            break;
                                        }
                                    }
                                }
                            } else {
                                mDeviceBeanList.clear();
                                mDeviceBeanList.addAll(mAllDeviceBeanList);
                            }
                            if (updatedDevice != null) {
                                TLog.d(TAG, " updatedDevice name = " + updatedDevice.getName() + "， devId = " + updatedDevice.getDevId() + " , online = " + updatedDevice.getIsOnline());
                            }
                            mDetailAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onNetworkStatusChanged(String devId, boolean status) {
                            // Network status and info updates are only logged, and the lists are
                            // not changed.
                            TLog.d(TAG, " devId = " + devId + " , status =" + status);
                        }

                        @Override
                        public void onDevInfoUpdate(String s) {
                            TLog.d(TAG, " onDevInfoUpdate  devId = " + s);
                        }
                    });
                }
            }
        }
    }

    /**
     * Reads the cached ID list from the database as JSON. When that gives null, an empty list or
     * throws, it falls back to CacheListUtils.getListData for the same key, and the result is
     * returned as that call gives it.
     */
    private List<String> getZigBeeWifiDeviceIdList() {
        List<String> zigBeeDeviceIds;
        try {
            String zigBeeDeviceIdCache = CacheListUtils.getListDataFromDb(mActivity, "ZIG_BEE_WIFI_DEVICE_ID");
            List<String> deviceId = new Gson().fromJson(zigBeeDeviceIdCache, new TypeToken<List<String>>() {
            }.getType());
            if (deviceId != null && !deviceId.isEmpty()) {
                zigBeeDeviceIds = deviceId;
            } else {
                zigBeeDeviceIds = CacheListUtils.getListData(mActivity, "ZIG_BEE_WIFI_DEVICE_ID");
            }
        } catch (Exception e) {
            zigBeeDeviceIds = CacheListUtils.getListData(mActivity, "ZIG_BEE_WIFI_DEVICE_ID");
        }
        return zigBeeDeviceIds;
    }

    /**
     * Offers rename or delete for one device, one dialog at a time.
     */
    private void showSelectDialog(DeviceBean deviceBean) {
        if (mDeviceControlDialog != null && mDeviceControlDialog.isShowing()) {
            return;
        }
        if (mActivity != null) {
            mDeviceControlDialog = new DeviceControlDialog(mActivity, deviceBean.getName());
            mDeviceControlDialog.setDialogListener(new DeviceControlDialog.OnDialogListener() {
                @Override
                public void sure(int position) {
                    // Choice 1 opens the rename dialog and choice 2 the delete dialog, each 500 ms
                    // later from the handler, so it runs after sure() returns.
                    if (position == 1) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showEditDeviceNameDialog(deviceBean, position);
                            }
                        }, 500);

                    } else if (position == 2) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showDeleteDialog(deviceBean);
                            }
                        }, 500);
                    }
                }
            });
            mDeviceControlDialog.show();
        }
    }

    /**
     * currentDevicePosition is not read here; the position is looked up again with indexOf when
     * the rename finishes.
     */
    private void showEditDeviceNameDialog(DeviceBean deviceBean, int currentDevicePosition) {
        if (setNameDialog != null && setNameDialog.isShowing()) {
            return;
        }
        if (mActivity != null) {
            setNameDialog = new SetNameDialog(mActivity, mActivity.getString(R.string.setName), deviceBean.getName());
            setNameDialog.setDialogListener(new SetNameDialog.OnDialogListener() {
                @Override
                public void sure(String name) {
                    // TV and box names are changed through PhilipsSdkManage and applied locally at
                    // once without waiting for a result. Home devices are renamed on the server
                    // first and changed locally only on success.
                    boolean isPhilipsBoxAndTvDevice = Utils.isPhilipsBoxAndTvDevice(deviceBean, mPhilipsTvList);
                    if (isPhilipsBoxAndTvDevice) {
                        PhilipsSdkManage.updateName(deviceBean.getDeviceCategory(), deviceBean.getDevId(), name);
                        int currentPosition = mDeviceBeanList.indexOf(deviceBean);
                        deviceBean.setName(name);
                        if (currentPosition >= 0) {
                            mDeviceBeanList.set(currentPosition, deviceBean);
                        }
                        mDetailAdapter.notifyDataSetChanged();
                    } else {
                        IAIoTDevice device = SmartHomeSDK.newDeviceInstance(deviceBean.getDevId());
                        device.renameDevice(name, new IAIoTDevice.IResultCallback() {
                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                if (mActivity != null) {
                                    ToastUtil.shortToast(mActivity, errorMessage);
                                }
                            }

                            @Override
                            public void onSuccess() {
                                if (detailRecyclerView != null) {
                                    // indexOf runs before setName, which is fine because the entry
                                    // is the same object; a device no longer visible is renamed on
                                    // the bean but not written back.
                                    int currentPosition = mDeviceBeanList.indexOf(deviceBean);
                                    deviceBean.setName(name);
                                    if (currentPosition >= 0) {
                                        mDeviceBeanList.set(currentPosition, deviceBean);
                                    }
                                    mDetailAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }
            });
            setNameDialog.show();
        }
    }

    /**
     * Deletes a device after confirmation by one of three paths, chosen by kind: unbinding a TV,
     * removing a box through AVA, or removing a home device through the SDK. Each path removes the
     * bean from the lists and reloads when no devices remain.
     */
    private void showDeleteDialog(DeviceBean deviceBean) {
        if (mDeleteDialog != null && mDeleteDialog.isShowing()) {
            return;
        }
        if (mActivity != null) {
            String content = null;
            // TV and box entries get a different warning text from home devices.
            boolean isPhilipsBoxDevice = Utils.isPhilipsBoxAndTvDevice(deviceBean, mPhilipsTvList);
            if (isPhilipsBoxDevice) {
                content = mActivity.getResources().getString(R.string.deleteDeviceHint);
            } else {
                content = mActivity.getResources().getString(R.string.deleteCurrentDevice);
            }
            mDeleteDialog = new HasTitleHintDialog(mActivity, mActivity.getResources().getString(R.string.deleteDevice), content, 1, -1, false, true);
            mDeleteDialog.setHintListener(new HasTitleHintDialog.HintListener() {
                @Override
                public void sure() {
                    boolean isPhilipsDevice = Utils.isPhilipsBoxAndTvDevice(deviceBean, mPhilipsTvList);
                    if (isPhilipsDevice) {
                        String category = deviceBean.getDeviceCategory();
                        // A TV is unbound only when TPV_AAID holds a stored value. While it still
                        // equals the "TPV_AAID_DEFAULT" default passed to the read, the
                        // confirmation does nothing.
                        if (TextUtils.equals(category, "1")) {
                            // 取消绑定
                            String tpvaaAaid = SharedPreferencesUtils.getStringParam(mActivity, "TPV_AAID", "TPV_AAID_DEFAULT");
                            if (!TextUtils.equals(tpvaaAaid, "TPV_AAID_DEFAULT")) {
                                // The stored USER_LOGIN_INFO supplies the access token for
                                // RemoveTv.
                                UserLoginInfo userLoginInfo = SharedPreferencesUtils.getObjectParam(mActivity, "USER_LOGIN_INFO", UserLoginInfo.class);
                                String accessToken = userLoginInfo.getAccessToken();
                                TpvAIoTSdk.getAioTaadInstance().RemoveTv(mActivity, accessToken, tpvaaAaid, deviceBean.getDevId(), new IAiotTaad.IAIoTDataCallback() {
                                    @Override
                                    public void onSuccess(String s) {
                                        TLog.d(TAG, " RemoveTv result = " + s);
                                        if (detailRecyclerView != null) {
                                            // The result may arrive off the UI thread, so the
                                            // lists and adapter are changed inside runOnUiThread.
                                            // The entry leaves mPhilipsTvList too, so it no longer
                                            // counts as a TV in isPhilipsBoxAndTvDevice.
                                            mActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mPhilipsTvList.remove(deviceBean);
                                                    mDeviceBeanList.remove(deviceBean);
                                                    mAllDeviceBeanList.remove(deviceBean);
                                                    // Removing the last device reloads the whole screen
                                                    // instead of drawing an empty grid.
                                                    if (!mAllDeviceBeanList.isEmpty()) {
                                                        mDetailAdapter.notifyDataSetChanged();
                                                    } else {
                                                        initData(true);
                                                    }
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onError(String errorCode, String errorMessage) {
                                        TLog.d(TAG, " RemoveTv errorCode = " + errorCode + " ,errorMessage = " + errorMessage);
                                    }
                                });
                            }
                        } else if (TextUtils.equals(category, "3")) {
                            // 删除
                            AVA.getInstance().avaDeleteDevice(deviceBean.getDevId());
                            // Box devices are removed from the lists right after the delete call,
                            // without waiting for any result.
                            if (detailRecyclerView != null) {
                                mDeviceBeanList.remove(deviceBean);
                                mAllDeviceBeanList.remove(deviceBean);
                                if (!mAllDeviceBeanList.isEmpty()) {
                                    mDetailAdapter.notifyDataSetChanged();
                                } else {
                                    initData(true);
                                }
                            }
                        }
                    } else {
                        // Home devices are removed only after the SDK confirms, with the loading
                        // dialog covering the request.
                        IAIoTDevice device = SmartHomeSDK.newDeviceInstance(deviceBean.getDevId());
                        showLoadingDialog(null);
                        device.removeDevice(new IAIoTDevice.IResultCallback() {
                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                if (detailRecyclerView != null) {
                                    hideLoadingDialog();
                                    ToastUtil.shortToast(mActivity, errorMessage);
                                }
                            }

                            @Override
                            public void onSuccess() {
                                if (detailRecyclerView != null) {
                                    hideLoadingDialog();
                                    mDeviceBeanList.remove(deviceBean);
                                    mAllDeviceBeanList.remove(deviceBean);
                                    if (!mAllDeviceBeanList.isEmpty()) {
                                        mDetailAdapter.notifyDataSetChanged();
                                    } else {
                                        initData(true);
                                    }
                                }
                            }
                        });
                    }
                }

                @Override
                public void cancel() {

                }
            });
            mDeleteDialog.show();
        }
    }

    // 0 为关 1 为开 -1 为其他状态
    private int getIsOpen(DeviceBean deviceBean) {
        // Returns 1 or 0 from a Boolean data point "1", and -1 in every other case. When schemaMap
        // has key "1", that schema can still force -1: an empty code, a mode other than "rw", or a
        // code without "switch" (after lowercasing) all give -1. For example, dps {"1":true} with
        // mode "rw" and code "Switch_1" gives 1, while the same with mode "ro" gives -1. A missing
        // schema keeps the dps result.
        int isOpen = -1;
        try {
            Map<String, Object> dps = deviceBean.getDps();
            if (dps != null && dps.containsKey("1")) {
                Object object = dps.get("1");
                TLog.d(TAG, " DEVICE NAME = " + deviceBean.getName() + " ,  object = " + object);
                if (object instanceof Boolean) {
                    boolean isDeviceOpen = (boolean) object;
                    if (isDeviceOpen) {
                        isOpen = 1;
                    } else {
                        isOpen = 0;
                    }
                }
            }

            // The schema check runs after the dps value has been read, so it can only veto it and
            // never turns -1 into 1 or 0.
            Map<String, SchemaBean> schemaMap = deviceBean.getSchemaMap();
            if (schemaMap != null) {
                if (schemaMap.containsKey("1")) {
                    SchemaBean schemaBean = schemaMap.get("1");
                    String mode = schemaBean.getMode();
                    String code = schemaBean.getCode();
                    String type = schemaBean.getType();
                    // Checked before toLowerCase so that an empty or null code cannot reach it.
                    if (TextUtils.isEmpty(code)) {
                        return -1;
                    }
                    code = code.toLowerCase();
                    TLog.d("dbg getIsOpen data ", " name = " + deviceBean.getName() + " mode = " + mode + " ,  code = " + code + " , type = " + type);
                    if (TextUtils.equals(mode, "rw")) {
                        if (code.contains("switch")) {
                        } else {
                            return -1;
                        }
                    } else {
                        return -1;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is logged and the value read so far is returned.
            TLog.d("dbg 11 ", e.toString());
        }
        return isOpen;
    }


    /**
     * Sends {"1": isOpen} to the device; for isOpen true the published JSON is {"1":true}.
     * position is not read. Only success changes the icon and the local dps.
     */
    private void setDevicePower(int position, DeviceBean deviceBean, boolean isOpen, ImageView powerImage) {
        IAIoTDevice device = SmartHomeSDK.newDeviceInstance(deviceBean.getDevId());
        try {
            Map<String, Object> dps = new HashMap<>();
            dps.put("1", isOpen);
            String dpsJson = com.alibaba.fastjson.JSONObject.toJSONString(dps);
            TLog.d(TAG, " publishDps  dps = " + dpsJson);
            device.publishDps(dpsJson, new IAIoTDevice.IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    // 控制失败，提示文案
                    TLog.d(TAG, " publishDps 控制失败  code " + errorCode + " ,  error = " + errorMessage);
                    // A failed command only shows a toast with the SDK message, and the icon and
                    // dps keep their old state.
                    ToastUtil.shortToast(mActivity, "控制失败   error = " + errorMessage);
                    TpvLog.controlLog("", " publishDps ", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                }

                @Override
                public void onSuccess() {
                    TLog.d(TAG, " publishDps onSuccess ");
                    TpvLog.controlLog("", " publishDps ", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                    // The icon is updated directly as well as through the redraw below, so it also
                    // changes when the device is not in mDeviceBeanList.
                    if (powerImage == null) {
                        return;
                    }
                    if (isOpen) {
                        powerImage.setBackgroundResource(R.mipmap.on_1);
                    } else {
                        powerImage.setBackgroundResource(R.mipmap.off_1);
                    }
                    // The local dps is changed to match, so getIsOpen gives the new state on the
                    // next bind.
                    Map<String, Object> dps = deviceBean.getDps();
                    dps.put("1", isOpen);
                    deviceBean.setDps(dps);

                    // The device is written back at its current index, only while it is still
                    // inside mDeviceBeanList.
                    int currentPosition = mDeviceBeanList.indexOf(deviceBean);
                    if (currentPosition >= 0) {
                        mDeviceBeanList.set(currentPosition, deviceBean);
                        mDetailAdapter.notifyDataSetChanged();
                    }
                }
            });
        } catch (Exception e) {
            TLog.d(TAG, "setDevicePower exception");
        }
    }


    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
        String type = messageEvent.getEventType();
        // The three home-data events all trigger a full reload with the loading dialog. A scene
        // event reloads only the scene strip, and other event types are ignored.
        switch (type) {
            case "UPDATE_HOME_BEAN_DATA":
            case "UPDATE_ONLY_HOME_BEAN_DATA":
            case "UPDATE_HOME_BEAN_DATA_AND_UPDATE_DEVICE_LISTENER":
                initData(true);
                break;
            case "UPDATE_SCENE_DATA":
                initSceneView();
                break;
            default:
                break;
        }
        ;
    }

    @OnClick({R.id.allDevice, R.id.addDevice, R.id.userNameLinear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.allDevice:
                // Going back to "all devices" sets selectedPosition to -1 and copies the full
                // list. Redrawing the room chips drops their highlight, because none now matches
                // the position.
                selectedPosition = allDevicePosition;
                allDevice.setTextColor(ColorUtils.getColor(R.color.check_box_color));
                RoundLinearLayout roundLinearLayout = (RoundLinearLayout) allDevice.getParent();
                roundLinearLayout.getDelegate().setStrokeColor(ColorUtils.getColor(R.color.check_box_color));
                mDeviceBeanList.clear();
                mDeviceBeanList.addAll(mAllDeviceBeanList);
                titleRecyclerAdapter.notifyDataSetChanged();
                mDetailAdapter.notifyDataSetChanged();
                break;
            case R.id.addDevice:
                addDevice();
                break;
            case R.id.userNameLinear:
                // The home picker opens only when there is more than one home, which is when the
                // arrow is visible.
                if (moreFamilyTv.getVisibility() == View.VISIBLE) {
                    updateFamilyName();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the home picker under the title row. The arrow turns to 270 degrees while the picker
     * is open and back to 90 when it closes. The row is disabled meanwhile, so it cannot be opened
     * twice.
     */
    private void updateFamilyName() {
        moreFamilyTv.setRotation(270);
        View userNameLayout = getView().findViewById(R.id.userNameLinear);
        userNameLayout.setEnabled(false);
        SelectFamilyDialog selectFamilyDialog = new SelectFamilyDialog(mActivity);
        // After a home is picked, other subscribers are told to reload scenes and this screen
        // reloads. Its own onEventMainThread ignores the "UPDATE_ONLY_SCENE_DATA" type, so the
        // reload here comes from initData.
        selectFamilyDialog.setDialogListener(familyName -> {
            MessageEvent event = new MessageEvent();
            event.setEventType("UPDATE_ONLY_SCENE_DATA");
            EventBus.getDefault().post(event);
            initData(true);
        });
        selectFamilyDialog.setOnDismissListener(() -> {
            moreFamilyTv.setRotation(90);
            userNameLayout.setEnabled(true);
        });
        selectFamilyDialog.show(userNameLayout);
    }

    /**
     * Tap presses that Utils.isFastClick flags are ignored. Adding devices needs a loaded home
     * with a role above 0; otherwise the no-permission dialog is shown.
     */
    private void addDevice() {
        boolean isFastClick = Utils.isFastClick();
        if (!isFastClick) {
            if (mHomeBean == null) {
                return;
            }
            if (mHomeBean.getRole() > 0) {
                SearchDeviceTypeActivity.enterSearchDeviceTypeActivity(mActivity);
            } else {
                if (mActivity != null) {
                    Utils.showNoPowerDialog(mActivity);
                }
            }
        }
    }

    /**
     * Loads the scenes of the stored HOME_ID. The same callback then starts device caching on a
     * background thread and registers device listeners, so listener registration follows each
     * successful scene load.
     */
    private void initSceneView() {
        long homeId = SPUtils.getInstance().getLong("HOME_ID", Constant.DEFAULT_HOME_ID);
        SmartHomeSDK.getSimpleSceneAll(homeId, new IAIoTSmartSceneManager.IDataCallback<List<NormalScene>>() {
            @Override
            public void onSuccess(List<NormalScene> normalScenes) {
                TpvLog.controlLog("", "getSceneList", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                if (sceneRecyclerView != null) {
                    mNormalSceneList.clear();
                    if (normalScenes != null) {
                        for (NormalScene normalScene : normalScenes) {
                            List<SceneCondition> lSceneIfs = normalScene.getConditions();
                            // A scene is listed only when it has no conditions, for example one
                            // with an empty or null condition list.
                            if (lSceneIfs == null || lSceneIfs.isEmpty()) {
                                mNormalSceneList.add(normalScene);
                            }
                        }
                        sceneRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                    // With no devices, caching and listener registration are skipped for this
                    // load.
                    if (!mAllDeviceBeanList.isEmpty()) {
                        new Thread(() -> {
                            cacheTaskList(mAllDeviceBeanList);
                            cacheDeviceBean(mAllDeviceBeanList);
                            cacheDeviceInfo(homeId);
                        }).start();
                        // The first load registers every device. Later loads register only devices
                        // whose devId is not yet in mDeviceBeanListListener. For example, if A and
                        // B are registered and the home now has A, B and C, only C gets a
                        // listener.
                        if (mDeviceBeanListListener.size() <= 0) {
                            // 为所有设备注册状态监听
                            mDeviceBeanListListener.addAll(mAllDeviceBeanList);
                            updateDeviceState(mDeviceBeanListListener);
                        } else {
                            List<DeviceBean> deviceBeanListNew = new ArrayList<>();
                            for (DeviceBean deviceBean : mAllDeviceBeanList) {
                                String allDeviceId = deviceBean.getDevId();
                                TLog.d(TAG, " allDeviceId = " + allDeviceId);
                                boolean isNewDevice = true;
                                for (DeviceBean listenedDevice : mDeviceBeanListListener) {
                                    String deviceIdListener = listenedDevice.getDevId();
                                    if (TextUtils.equals(allDeviceId, deviceIdListener)) {
                                        TLog.d(TAG, " deviceIdListener = " + deviceIdListener);
                                        isNewDevice = false;
                                    }
                                }
                                if (isNewDevice) {
                                    deviceBeanListNew.add(deviceBean);
                                }
                            }
                            // 只为尚未监听的新设备注册状态监听
                            mDeviceBeanListListener.addAll(deviceBeanListNew);
                            // Devices removed from the home stay in mDeviceBeanListListener until
                            // onDestroyView clears it.
                            updateDeviceState(deviceBeanListNew);
                        }
                    }
                }
            }

            @Override
            public void onError(String errCode, String errMsg) {
                TpvLog.controlLog("", "getSceneList", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                ToastUtil.shortToast(mActivity, errMsg);
            }
        });
    }

    /**
     * Each scene tile shows the scene's background image when one is set, otherwise a bundled
     * image chosen by position. Tapping a tile runs the scene and shows a bottom toast for the
     * result.
     */
    private void initSceneRecyclerView() {
        sceneRecyclerView.setHasFixedSize(true);
        BaseRecyclerAdapter sceneRecyclerAdapter = null;
        sceneRecyclerAdapter = new BaseRecyclerAdapter<NormalScene>(mActivity, mNormalSceneList) {
            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_home_scene;
            }

            @Override
            public void bindData(RecyclerViewHolder holder, int position, NormalScene normalScene) {
                holder.setText(R.id.sceneNameTv, normalScene.getName());
                ImageView imageIntelligence = holder.getImageView(R.id.intelligenceImageBg);
                if (mActivity == null) {
                    return;
                }
                // Positions start at 0 and resource names at 1. Position 0 looks up "scene1_s" in
                // mipmap and position 4 looks up "scene5_s". getIdentifier returns 0 when no such
                // resource exists.
                int sceneNumber = position + 1;
                String positionString = "scene" + sceneNumber + "_s";
                TLog.d(TAG, " sceneNumber = " + sceneNumber);
                TLog.d(TAG, " positionString = " + positionString);
                int id = mActivity.getResources().getIdentifier(positionString, "mipmap", mActivity.getPackageName());
                TLog.d(TAG, " id = " + id);
                if (TextUtils.isEmpty(normalScene.getBackground())) {
                    imageIntelligence.setImageResource(id);
                } else {
                    Glide.with(mActivity).load(normalScene.getBackground())
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(mContext.getResources().getDimensionPixelOffset(R.dimen.app_dimen_12)))).into(imageIntelligence);
                }
            }
        };
        sceneRecyclerView.setAdapter(sceneRecyclerAdapter);
        // The click position indexes mNormalSceneList, the same list the adapter draws.
        sceneRecyclerAdapter.setOnItemClickListener((view, position) -> {
            SmartHomeSDK.executeScene(mNormalSceneList.get(position), new IAIoTSmartSceneManager.IDataCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    TLog.d("dbg", "Excute Scene Success");
                    GlobalDiyToast.getInstance().showAutoDismissBottomToast(mActivity, mActivity.getString(R.string.language_default_command_result), R.mipmap.icon_checkmark_fill);
                }

                @Override
                public void onError(String errCode, String errMsg) {
                    TpvLog.controlLog("", "executeScene", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                    GlobalDiyToast.getInstance().showAutoDismissBottomToast(mActivity, getString(R.string.opration_fail), 0);
                }
            });
        });
    }

    /**
     * Walks a copy of the list and, for each non-TV/box device, requests its action and condition
     * data points.
     */
    private void cacheTaskList(List<DeviceBean> deviceBeans) {
        if (deviceBeans == null) {
            return;
        }
        // The loop works on a snapshot, so changes to mAllDeviceBeanList made by other code during
        // the requests do not affect it.
        List<DeviceBean> copyDeviceBeanList = new ArrayList<>();
        copyDeviceBeanList.addAll(deviceBeans);
        for (DeviceBean deviceBean : copyDeviceBeanList) {
            String deviceId = deviceBean.getDevId();
            boolean isPhilipsBoxDevice = Utils.isPhilipsBoxAndTvDevice(deviceBean, mPhilipsTvList);
            if (!isPhilipsBoxDevice) {
                cacheTaskList(deviceId);
            }
        }
    }

    /**
     * Caches both point lists for one device. Action data points are stored under the device ID
     * itself and condition details under the ID plus "condition"; for device "abc" the condition
     * key is "abccondition". Empty or null results store nothing.
     */
    private synchronized void cacheTaskList(String deviceId) {
        SmartHomeSDK.getActionDeviceDpAll(deviceId, new IAIoTSmartSceneManager.IDataCallback<List<ActionDeviceDataPointList>>() {
            @Override
            public void onSuccess(List<ActionDeviceDataPointList> actionDeviceDataPointLists) {
                if (mActivity != null) {
                    // The action list is passed to SdkUtils.getChangeLight100 before it is checked
                    // for null or empty.
                    SdkUtils.getChangeLight100(mActivity, actionDeviceDataPointLists);
                    if (actionDeviceDataPointLists != null && actionDeviceDataPointLists.size() > 0) {
                        DeviceTaskListBeanCache.getInstance().setActionDeviceDataPointListMap(deviceId, actionDeviceDataPointLists);
                    }
                }
            }

            @Override
            public void onError(String errCode, String errMsg) {
            }
        });
        SmartHomeSDK.getConditionDeviceDpAll(deviceId, new IAIoTSmartSceneManager.IDataCallback<List<ConditionItemDetail>>() {
            @Override
            public void onSuccess(List<ConditionItemDetail> conditionItemDetails) {
                // 获取所有设备条件的执行列表
                TpvLog.controlLog("", "getDeviceConditionOperationList", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                if (mActivity != null) {
                    if (conditionItemDetails != null && conditionItemDetails.size() > 0) {
                        DeviceTaskListBeanCache.getInstance().setConditionItemDetailMap(deviceId + "condition", conditionItemDetails);
                    }
                }
            }

            @Override
            public void onError(String errCode, String errMsg) {
                TpvLog.controlLog("", "getDeviceConditionOperationList", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
            }
        });
    }

    /**
     * Caches the IDs of devices usable as scene actions under "SCENE_ACTION2" and as conditions
     * under "condition2". Empty results leave earlier cached values in place.
     */
    private synchronized void cacheDeviceInfo(long homeId) {
        SmartHomeSDK.getActionDeviceIdAll(homeId, new IAIoTSmartSceneManager.IDataCallback<ActionDeviceGroupId>() {
            @Override
            public void onSuccess(ActionDeviceGroupId actionDeviceGroupId) {
                if (actionDeviceGroupId != null) {
                    if (actionDeviceGroupId.getDeviceIds() != null && actionDeviceGroupId.getDeviceIds().size() > 0) {
                        TLog.d(TAG, " getActionDeviceIdAll onSuccess result = " + actionDeviceGroupId.getDeviceIds().toString());
                        // The application context is used because these results can arrive after
                        // this fragment is gone.
                        CacheListUtils.setListData(BaseApplication.getContext(), actionDeviceGroupId.getDeviceIds(), "SCENE_ACTION2");
                    }
                }
            }

            @Override
            public void onError(String errCode, String errMsg) {
                TpvLog.controlLog("", " getActionDeviceIdAll ", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
            }
        });
        SmartHomeSDK.getConditionDeviceIdAll(homeId, new IAIoTSmartSceneManager.IDataCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> s) {
                if (s != null && s.size() > 0) {
                    TLog.d(TAG, " getConditionDeviceIdAll onSuccess result = " + s.size());
                    CacheListUtils.setListData(BaseApplication.getContext(), s, "condition2");
                }
            }

            @Override
            public void onError(String errCode, String errMsg) {
                TpvLog.controlLog("", " getConditionDeviceIdAll ", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
            }
        });
    }

    /**
     * Stores every non-TV/box device in DeviceCache keyed by devId, working from a snapshot of the
     * list.
     */
    private void cacheDeviceBean(List<DeviceBean> deviceBeans) {
        if (deviceBeans != null) {
            List<DeviceBean> copyDeviceBeanList = new ArrayList<>();
            copyDeviceBeanList.addAll(deviceBeans);
            for (DeviceBean deviceBean : copyDeviceBeanList) {
                boolean isPhilipsBoxDevice = Utils.isPhilipsBoxAndTvDevice(deviceBean, mPhilipsTvList);
                if (!isPhilipsBoxDevice) {
                    String deviceId = deviceBean.getDevId();
                    DeviceCache.getInstance().addDeviceMap(deviceId, deviceBean);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Listeners are removed while mAllDeviceBeanList still holds the devices, and the
        // registration list is cleared. A recreated view therefore re-registers every device on
        // its first scene load.
        unRegisterDevListener();
        mDeviceBeanListListener.clear();
        EventBus.getDefault().unregister(this);
        if (mUnbinder != null) {
            // ButterKnife unbinding sets the bound views to null; the null checks on views in the
            // async callbacks rely on this.
            mUnbinder.unbind();
        }
    }

    /**
     * Gets a device instance for every device ID, including TV and box entries that never had a
     * listener, and unregisters its listener.
     */
    private void unRegisterDevListener() {
        for (DeviceBean deviceBean : mAllDeviceBeanList) {
            IAIoTDevice device = SmartHomeSDK.newDeviceInstance(deviceBean.getDevId());
            if (device != null) {
                device.unRegisterDevListener();
            }
        }
    }


    //启动语音
    public void startVoice() {
        // Needs RECORD_AUDIO. Granting opens the speech screen and refusing shows a toast. Both
        // callbacks return null because the launcher expects a returned value.
        PermissionLauncher.requestPermission(PermissionConstant.getRECORD_AUDIO(), PermissionConstant.getRECORD_AUDIO_DESC(),
                () -> {
                    SpeechActivity.enterSpeechActivityActivity(mActivity);
                    return null;
                },
                () -> {
                    ToastUtil.shortToast(getActivity(), "请授权语音权限,开启语音控制功能");
                    return null;
                }
        );

    }

    /**
     * One update dialog at a time. Confirming opens PanelApkInstall and cancelling does nothing.
     */
    private void showPanelUpdateDialog() {
        if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
            return;
        }
        if (mActivity != null) {
            mUpdateDialog = new PanelUpdateDialog(mActivity);
            mUpdateDialog.setHintListener(new PanelUpdateDialog.HintListener() {
                @Override
                public void sure() {
                    PanelApkInstall.enterInstallActivity(getActivity(), true);
                }

                @Override
                public void cancel() {

                }
            });
            mUpdateDialog.show();
        }

    }

    /**
     * userCancelStatus decides whether cancelling is recorded through
     * Utils.panelDownloadUserCancelled. The device-click caller passes false.
     */
    private void showPanelInstallDialog(boolean userCancelStatus) {
        if (mInstallDialog != null && mInstallDialog.isShowing()) {
            return;
        }
        if (mActivity != null) {
            mInstallDialog = new PanelInstallDialog(mActivity);
            mInstallDialog.setHintListener(new PanelInstallDialog.HintListener() {
                @Override
                public void sure() {
                    PanelApkInstall.enterInstallActivity(getActivity(), true);
                }

                @Override
                public void cancel() {
                    if (userCancelStatus) {
                        Utils.panelDownloadUserCancelled(mActivity);
                    }
                }
            });
            mInstallDialog.show();
        }
    }

    /**
     * Closes mInstallDialog only; the other dialogs stay as they are.
     */
    public void dismissAllDialog() {
        if (mInstallDialog != null) {
            mInstallDialog.dismiss();
        }
    }

    /**
     * These three home-manager callbacks do nothing on this screen.
     */
    @Override
    public void onServerConnectSuccess() {

    }

    @Override
    public void onSharedDeviceList(List<DeviceBean> deviceBeans) {

    }

    @Override
    public void onSharedGroupList(List<GroupBean> groupBeans) {

    }

    /**
     * Closes the loading dialog opened before a panel launch, on both success and error. The start
     * is logged as a success and errors show their message in a toast.
     */
    final ITpvPanel.ITpvPanelLoadCallback mLoadCallback = new ITpvPanel.ITpvPanelLoadCallback() {
        @Override
        public void onProgress(String s, int i) {

        }

        @Override
        public void onStart(String s) {
            TpvLog.controlLog("", "gotoTpvPanelViewController", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
        }

        @Override
        public void onError(String s, int i, String s1) {
            TpvLog.controlLog("", "gotoTpvPanelViewController", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
            if (mActivity != null) {
                ToastUtil.shortToast(mActivity, "errorString:" + s1);
            }
            hideLoadingDialog();
        }

        @Override
        public void onSuccess(String s) {
            hideLoadingDialog();
        }
    };

    /**
     * Called through IUpdateNotify, because mPeriodicCheck passes this fragment to
     * Utils.checkforPanelUpdate.
     */
    @Override
    public void onUpdateAvailable(String newVersion) {
        showPanelUpdateDialog();
    }

    @Override
    public void onNoUpdatesFound() {

    }

    private HintDialog mBindAccountDialog;

    /**
     * One dialog at a time. Confirming opens BindAccountActivity and cancelling does nothing.
     */
    private void showBindAccountDialog() {
        if (mBindAccountDialog != null && mBindAccountDialog.isShowing()) {
            return;
        }
        if (mActivity != null) {
            mBindAccountDialog = new HintDialog(mActivity, mActivity.getString(R.string.bindAccountHint), 14, 1, -1, true, true);
            mBindAccountDialog.setHintListener(new HintDialog.HintListener() {
                @Override
                public void sure() {
                    BindAccountActivity.enterBindAccountActivity(mActivity);
                }

                @Override
                public void cancel() {
                }
            });
            mBindAccountDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in initView(View); it stays until the fragment itself is
        // destroyed.
        SmartHomeSDK.unRegisterHomeChangeListener(this);
    }

    /**
     * Each home change re-queries the home list and detail directly, without the TV query or the
     * loading dialog.
     */
    @Override
    public void onHomeAdded(long l) {
        initTuyaData();
    }

    @Override
    public void onHomeInvite(long l, String s) {
        initTuyaData();
    }

    @Override
    public void onHomeRemoved(long l) {
        initTuyaData();
    }

    @Override
    public void onHomeInfoChanged(long l) {
        initTuyaData();
    }

    /**
     * Checks for a panel update and reschedules itself every 6 hours (21,600,000 ms). It stops
     * rescheduling once mActivity is null, and onPause removes it.
     */
    private final Runnable mPeriodicCheck = new Runnable() {
        @Override
        public void run() {
            if (mActivity != null) {
                Utils.checkforPanelUpdate(mActivity, HomeFragment.this);
                mHandler.postDelayed(mPeriodicCheck, 6 * 60 * 60 * 1000L);
            }
        }
    };
}
