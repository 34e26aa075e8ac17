/*
 * Shows a two-level catalog of device types and sends the user's pick into the matching pairing
 * flow. Category labels from ScanDeviceUtils fill the title list, and the selected category's maps
 * fill the second list, one row per map key. Each of those rows holds a two-column grid of that
 * key's strings. A grid tap picks one of these routes from the category name and the tapped text:
 * QR scanning, Wi-Fi credential resolution, a Bluetooth check, a Wi-Fi/Bluetooth choice, gateway
 * selection, or the guide screen. mWifiName and mWifiPassword carry the credentials into later
 * screens, and mBluetoothHandler owns only the Bluetooth polling chain, so it can be cancelled.
 */
package com.bellatra.asc.aiot.activity.searchdevice;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.activity.ScanQrCodeActivity;
import com.bellatra.asc.aiot.activity.guide.GuideUtils;
import com.bellatra.asc.aiot.activity.guide.ShowDeviceImage;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.dialog.GatewaySelectDialog;
import com.bellatra.asc.aiot.dialog.HintDialog;
import com.bellatra.asc.aiot.dialog.SelectWifiBtDialog;
import com.bellatra.asc.aiot.dialog.SetWifiDialog;
import com.bellatra.asc.aiot.recycleradapter.BaseRecyclerAdapter;
import com.bellatra.asc.aiot.recycleradapter.RecyclerViewHolder;
import com.bellatra.asc.aiot.utils.ScanDeviceUtils;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.asc.aiot.utils.ToastUtil;
import com.bellatra.asc.aiot.utils.Utils;
import com.bellatra.asc.aiot.utils.log.TLog;
import com.bellatra.asc.aiot.utils.permission.PermissionConstant;
import com.bellatra.asc.aiot.utils.permission.PermissionLauncher;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;
import com.bellatra.asc.aiot.view.round.RoundFrameLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.HomeBean;

public class SearchDeviceTypeActivity extends BaseActivity {
    private static final String TAG = SearchDeviceTypeActivity.class.getSimpleName();
    @BindView(R.id.titleRecyclerView)
    RecyclerView titleRecyclerView;
    @BindView(R.id.secondRecyclerView)
    RecyclerView secondRecyclerView;
    @BindView(R.id.toolbarTitle)
    ToolbarTitleLayout titleLayout;

    /**
     * Each dialog is kept in a field so its show method can return early while it is already
     * showing, and so onDestroy can dismiss it.
     */
    private BaseRecyclerAdapter mTitleAdapter;
    private BaseRecyclerAdapter mSecondAdapter;
    private SetWifiDialog mSetWifiDialog;
    private SelectWifiBtDialog mSelectWifiBtDialog;
    private HintDialog mNoGatewayDialog;
    private GatewaySelectDialog mGatewaySelectDialog;
    private HintDialog mOpenBluetooth;
    private HintDialog mOpenWifiDialog;
    /**
     * Only scanAfterBluetoothOn posts here, so removeCallbacksAndMessages(null) cancels exactly
     * that polling chain; the other delayed posts use their own Handler instances.
     */
    private final Handler mBluetoothHandler = new Handler(Looper.getMainLooper());

    /**
     * Start empty and are filled by openWifiSet (from preferences) or by the Wi-Fi dialog; QR
     * scanning and SearchDeviceActivity receive whatever they hold at that moment, possibly empty
     * strings.
     */
    private String mWifiName = "";
    private String mWifiPassword = "";

    /**
     * Holds the label of the highlighted category: one entry after initData, and one again after
     * every title click because the set is cleared before adding.
     */
    private final HashSet<String> mHasTitleHashSet = new HashSet<>();

    public static void enterSearchDeviceTypeActivity(Activity activity) {
        Intent intent = new Intent(activity, SearchDeviceTypeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_device_type);
        ButterKnife.bind(this);

        initToolbar();
        initData();
        // The grant callback is null, so granting does nothing extra; on denial a toast is shown
        // and the screen finishes, so it cannot be used without these permissions.
        PermissionLauncher.requestPermission(PermissionConstant.getBTHPERMISSION(), PermissionConstant.getBTHPERMISSION_DESC(), null, () -> {
            ToastUtil.shortToast(getActivity(), "请授予发现位置和发现蓝牙权限");
            finish();
            return null;
        });
    }

    private void initToolbar() {
        List<ToolbarTitleLayout.MenuInfo> menus = new ArrayList<>();
        // The radar menu passes an empty name and mode 0, which after the Wi-Fi checks ends in
        // bluetoothScanDevice("", 0) and then SearchDeviceActivity.
        menus.add(new ToolbarTitleLayout.MenuInfo(R.mipmap.icon_nav_radar, v -> openSetWifiDialog("", 0)));
        menus.add(new ToolbarTitleLayout.MenuInfo(R.mipmap.icon_nav_scan, v -> enterScanQrCodeActivity()));
        titleLayout.setTitle(getResources().getString(R.string.adddevice));
        titleLayout.addMenu(menus);
    }

    /**
     * 初始化View
     */
    private void initData() {
        List<String> titleData = ScanDeviceUtils.getTitleData();
        // get(0) throws on an empty list, so at least one category is required; the first category
        // is highlighted and its data (index 0) loaded, the same steps a title click performs.
        String s = titleData.get(0);
        mHasTitleHashSet.add(s);
        titleRecyclerView(titleData);
        secondRecyclerView(ScanDeviceUtils.getJsonData(0));
    }

    /**
     * 扫一扫界面
     */
    public void enterScanQrCodeActivity() {
        // On grant, the QR screen gets the current Wi-Fi fields; on denial only a toast is shown
        // and the user stays here.
        PermissionLauncher.requestPermission(PermissionConstant.getCAMERA(), PermissionConstant.getCAMERA_SCAN_DESC(), () -> {
            ScanQrCodeActivity.enterScanQrCodeActivity(this, "", mWifiName, mWifiPassword);
            return null;
        }, () -> {
            ToastUtil.shortToast(getActivity(), "请授予拍照能力,才能正常使用该功能");
            return null;
        });
    }

    /**
     * 设置标题adapter
     */
    private void titleRecyclerView(List<String> hashSetData) {
        titleRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        titleRecyclerView.setHasFixedSize(true);
        mTitleAdapter = new BaseRecyclerAdapter<String>(this, hashSetData) {

            @Override
            public void bindData(RecyclerViewHolder holder, int position, String s) {
                holder.getTextView(R.id.deviceType).setText(s);
                // Rows are matched by text, not position, so if two categories had the same label
                // both would be highlighted.
                if (mHasTitleHashSet.contains(s)) {
                    holder.getView(R.id.indicator).setVisibility(View.VISIBLE);
                    ((RoundFrameLayout) holder.itemView).getDelegate().setBackgroundColor(getColor(R.color.white));
                } else {
                    holder.getView(R.id.indicator).setVisibility(View.GONE);
                    ((RoundFrameLayout) holder.itemView).getDelegate().setBackgroundColor(getColor(R.color.bg_item));
                }
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_scan_device_title1;
            }
        };
        titleRecyclerView.setAdapter(mTitleAdapter);

        mTitleAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position indexes both getJsonData and hashSetData, so the two lists
                // must be in the same order; notifyDataSetChanged rebinds every row so the
                // highlight moves to the tapped one.
                List list = ScanDeviceUtils.getJsonData(position);
                secondRecyclerView(list);
                String s = hashSetData.get(position);
                mHasTitleHashSet.clear();
                mHasTitleHashSet.add(s);
                mTitleAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 设置二级目录adapter
     */
    private void secondRecyclerView(List mapList) {
        // A null list leaves the previous second-level adapter on screen. Each element must be a
        // Map<String, List<String>> or the cast throws. Keys of all maps are joined in order, e.g.
        // [{A:[x,y]},{B:[z]}] gives rows A and B; a key present in two maps gives two rows.
        if (mapList != null) {
            List<String> stringList = new ArrayList<>();
            for (int i = 0; i < mapList.size(); i++) {
                Map<String, List<String>> map = (Map<String, List<String>>) mapList.get(i);
                Set<String> strings = map.keySet();
                for (String s : strings) {
                    stringList.add(s);
                }
            }
            secondRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            secondRecyclerView.setHasFixedSize(true);
            // A new adapter replaces the old one every time a category is selected.
            mSecondAdapter = new BaseRecyclerAdapter<String>(this, stringList) {
                @Override
                public void bindData(RecyclerViewHolder holder, int position, String item) {
                    TextView deviceTypeTitle = holder.getTextView(R.id.deviceType);
                    RecyclerView deviceTypeRecyclerView = (RecyclerView) holder.getView(R.id.deviceRecyclerView);
                    deviceTypeTitle.setText(item);
                    // Every map is searched for the row's key; for row B above, map 0 returns null
                    // and is skipped, map 1 returns [z] and builds the grid. If several maps hold
                    // the key, each builds a grid and the last one replaces the earlier ones.
                    for (int i = 0; i < mapList.size(); i++) {
                        Map<String, List<String>> map = (Map<String, List<String>>) mapList.get(i);
                        if (!TextUtils.isEmpty(item)) {
                            List<String> stringList = map.get(item);
                            // The string form of a non-null list is at least "[]", so an empty
                            // list still reaches deviceRecyclerView and yields an empty grid.
                            if (stringList != null && !TextUtils.isEmpty("" + stringList)) {
                                TLog.d(TAG, " item = " + item + " , stringList = " + stringList);
                                deviceRecyclerView(deviceTypeRecyclerView, item, stringList);
                            }
                        }
                    }
                }

                @Override
                public int getItemLayoutId(int viewType) {
                    return R.layout.item_scan_device_title;
                }
            };
            secondRecyclerView.setAdapter(mSecondAdapter);
        }
    }

    /**
     * 设置设备adapter
     */
    private void deviceRecyclerView(RecyclerView deviceRecyclerView, String deviceItem, List<String> mList) {
        // Called from bindData, so the grid's layout manager and adapter are rebuilt each time the
        // row is bound.
        deviceRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        deviceRecyclerView.setHasFixedSize(true);
        BaseRecyclerAdapter<String> mRecyclerAdapter = new BaseRecyclerAdapter<String>(this, mList) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, String item) {
                TextView mDeviceNameTitle = holder.getTextView(R.id.deviceNameTv);
                // The category name is set but hidden; the image is chosen by the category name,
                // so every cell in one grid gets the same image.
                mDeviceNameTitle.setVisibility(View.GONE);
                mDeviceNameTitle.setText(deviceItem);
                holder.setText(R.id.deviceScanTypeTv, item);
                ImageView imageView = holder.getImageView(R.id.deviceImageIv);
                TLog.d(TAG, " deviceItem = " + deviceItem);
                ShowDeviceImage.showDeviceImage(SearchDeviceTypeActivity.this, deviceItem, imageView);
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_scan_device_type;
            }
        };
        deviceRecyclerView.setAdapter(mRecyclerAdapter);

        mRecyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Branch order decides the route: the tv and box categories are matched by name
                // before the text is inspected, and text containing both ble1 and "wifi" goes to
                // the choice dialog before the single-transport checks. For example, text with
                // ble1 and "wifi" gives updateFamilyName(deviceItem, 4), and text containing only
                // "zigbee" gives showGateway. Matching is case-sensitive, and text that is empty
                // or matches nothing opens the guide with mode 0 and closes this screen.
                String s = mList.get(position);
                if (!TextUtils.isEmpty(s)) {
                    if (TextUtils.equals(getResources().getString(R.string.tv), deviceItem)) {
                        enterScanQrCodeActivity();
                    } else if (TextUtils.equals(getResources().getString(R.string.box), deviceItem)) {
                        openSetWifiDialog(deviceItem, 1);
                    } else if (s.contains(getResources().getString(R.string.ble1)) && s.contains("wifi")) {
                        updateFamilyName(deviceItem, 4);
                    } else if (s.contains(getResources().getString(R.string.ble1))) {
                        bluetoothScanDevice(deviceItem, 3);
                    } else if (s.contains("wifi")) {
                        openSetWifiDialog(deviceItem, 1);
                    } else if (s.contains("wired")) {
                        openSetWifiDialog(deviceItem, 5);
                    } else if (s.contains("zigbee")) {
                        showGateway(deviceItem);
                    } else {
                        GuideUtils.getDataEnterGuide(SearchDeviceTypeActivity.this, deviceItem, null, 0);
                        finish();
                    }
                } else {
                    GuideUtils.getDataEnterGuide(SearchDeviceTypeActivity.this, deviceItem, null, 0);
                    finish();
                }
            }
        });
    }

    private void openSetWifiDialog(String deviceName, int mode) {
        // Requests the same permissions as onCreate. When Wi-Fi is off, only the prompt to open
        // Wi-Fi settings is shown, and the user has to tap the item again afterwards.
        PermissionLauncher.requestPermission(PermissionConstant.getBTHPERMISSION(), PermissionConstant.getBTHPERMISSION_DESC(), () -> {
            if (Utils.isHasWifiEnable()) {
                openWifiSet(deviceName, mode);
            } else {//去开启wifi界面
                showOpenWifiDialog(deviceName, mode);
            }
            return null;
        }, () -> {
            ToastUtil.shortToast(getActivity(), "请授权wifi,蓝牙权限,通过网络发现设备");
            return null;
        });
    }

    private void showOpenWifiDialog(String deviceName, int mode) {
        if (mOpenWifiDialog != null && mOpenWifiDialog.isShowing()) {
            return;
        }
        mOpenWifiDialog = new HintDialog(this, getResources().getString(R.string.openWifiHint), 1, -1, true, true);
        mOpenWifiDialog.setHintListener(new HintDialog.HintListener() {
            @Override
            public void sure() {
                Intent wifiSettingsIntent = new Intent();
                // Opens the system Wi-Fi picker; nothing resumes this flow when the user comes
                // back.
                wifiSettingsIntent.setAction(WifiManager.ACTION_PICK_WIFI_NETWORK);
                startActivity(wifiSettingsIntent);
            }

            @Override
            public void cancel() {
            }
        });
        mOpenWifiDialog.show();
    }

    /**
     * 计算好wifi名称和密码,进行扫描
     */
    private void openWifiSet(String deviceName, int mode) {
        // The last network name is stored under a fixed key with a sentinel default, and its
        // password is stored under a key equal to that name. For example, name "Home" with
        // password "pw" saved under "Home". Both fields are assigned before the checks, so they
        // hold the stored values even when the dialog is shown.
        String lastTimeWifiName = SharedPreferencesUtils.getStringParam(this, "LAST_TIME_WIFI_NAME", "LAST_TIME_WIFI_NAME_DEFAULT");
        String stringParam = SharedPreferencesUtils.getStringParam(this, lastTimeWifiName, "");
        mWifiName = lastTimeWifiName;
        mWifiPassword = stringParam;
        if (TextUtils.isEmpty(lastTimeWifiName) || TextUtils.equals(lastTimeWifiName, "LAST_TIME_WIFI_NAME_DEFAULT")
                || TextUtils.equals(stringParam, "")) {
            setWifiDialog(deviceName, mode);
        } else {
            String bssid = Utils.getSSID(this);
            // Saved credentials are reused only when the stored name equals the non-empty value
            // from Utils.getSSID. Otherwise the dialog asks again.
            if (TextUtils.equals(bssid, lastTimeWifiName) && !TextUtils.isEmpty(bssid)) {
                // Routing: mode 0 goes to the Bluetooth device search, the tv or box category goes
                // to the search screen with type 1 or 3, and anything else goes to the guide with
                // 5 for mode 5 (wired) or 1 otherwise.
                if (mode == 0) {
                    bluetoothScanDevice("", mode);
                } else if (TextUtils.equals(getResources().getString(R.string.tv), deviceName)) {
                    SearchPhilipsDeviceActivity.enterSearchPhilipsDeviceActivity(this, lastTimeWifiName, stringParam, "", 1);
                } else if (TextUtils.equals(getResources().getString(R.string.box), deviceName)) {
                    SearchPhilipsDeviceActivity.enterSearchPhilipsDeviceActivity(this, lastTimeWifiName, stringParam, "", 3);
                } else {
                    if (mode == 5) {
                        GuideUtils.getDataEnterGuide(this, deviceName, null, 5);
                    } else {
                        GuideUtils.getDataEnterGuide(this, deviceName, null, 1);
                    }
                }
            } else {
                setWifiDialog(deviceName, mode);
            }
        }
    }

    private void setWifiDialog(String deviceItem, int mode) {
        // A new dialog is built only when none is showing, so repeated taps do not stack dialogs.
        if (mSetWifiDialog == null || !mSetWifiDialog.isShowing()) {
            mSetWifiDialog = new SetWifiDialog(this, 1);
            mSetWifiDialog.setOnDialogClickListener(new SetWifiDialog.OnDialogClickListener() {
                @Override
                public void onSure(String wifi, String pwd) {
                    // Saves in the same two-key layout openWifiSet reads, so a later request on
                    // the same network skips this dialog.
                    SharedPreferencesUtils.setParam(SearchDeviceTypeActivity.this, "LAST_TIME_WIFI_NAME", wifi);
                    SharedPreferencesUtils.setParam(SearchDeviceTypeActivity.this, wifi, pwd);
                    mWifiName = wifi;
                    mWifiPassword = pwd;
                    // The 500 ms delayed routing mirrors openWifiSet but uses the values just
                    // entered; it runs on a separate Handler, so onDestroy does not cancel it.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mode == 0) {
                                bluetoothScanDevice("", mode);
                            } else if (TextUtils.equals(getResources().getString(R.string.tv), deviceItem)) {
                                SearchPhilipsDeviceActivity.enterSearchPhilipsDeviceActivity(SearchDeviceTypeActivity.this, wifi, pwd, "", 1);
                            } else if (TextUtils.equals(getResources().getString(R.string.box), deviceItem)) {
                                SearchPhilipsDeviceActivity.enterSearchPhilipsDeviceActivity(SearchDeviceTypeActivity.this, wifi, pwd, "", 3);
                            } else {
                                if (mode == 5) {
                                    GuideUtils.getDataEnterGuide(SearchDeviceTypeActivity.this, deviceItem, null, 5);
                                } else {
                                    GuideUtils.getDataEnterGuide(SearchDeviceTypeActivity.this, deviceItem, null, 1);
                                }
                            }
                        }
                    }, 500);
                }

                @Override
                public void onCancel() {

                }
            });
            mSetWifiDialog.show();
        }
    }

    private void updateFamilyName(String deviceName, int type) {
        if (mSelectWifiBtDialog != null && mSelectWifiBtDialog.isShowing()) {
            return;
        }
        mSelectWifiBtDialog = new SelectWifiBtDialog(this);
        mSelectWifiBtDialog.setDialogListener(new SelectWifiBtDialog.OnDialogListener() {
            @Override
            public void sure(int position) {
                // position 1 starts the Wi-Fi flow with mode 1; any other position starts the
                // Bluetooth flow with mode 3.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (position == 1) {//进行wifi扫描
                            openSetWifiDialog(deviceName, 1);
                        } else {//进行蓝牙分享码扫描
                            bluetoothScanDevice(deviceName, 3);
                        }
                    }
                }, 500);
            }
        });
        mSelectWifiBtDialog.show();
    }

    /**
     * If Bluetooth is off, the enable dialog takes over and polling later continues the flow;
     * otherwise mode 0 opens SearchDeviceActivity with the stored Wi-Fi values and any other mode
     * opens the guide with 3.
     */
    public void bluetoothScanDevice(String deviceName, int mode) {
        if (!isOnBluetooth()) {
            openBluetoothDialog(deviceName, mode);
        } else {
            if (mode == 0) {
                SearchDeviceActivity.enterSearchDeviceActivity(this, null, mWifiName, mWifiPassword, 0);
            } else {
                GuideUtils.getDataEnterGuide(this, deviceName, null, 3);
            }
        }
    }

    /**
     * Returns false when the device has no Bluetooth adapter.
     */
    public static boolean isOnBluetooth() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            return bluetoothAdapter.isEnabled();
        }
        return false;
    }

    /**
     * Request code 1 is the one onActivityResult checks to stop polling; result is never changed,
     * so the method returns false in every path, and nothing is launched without an adapter.
     */
    public boolean turnOnBluetooth() {
        boolean result = false;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, 1);
        }
        return result;
    }

    private void openBluetoothDialog(String deviceName, int mode) {
        if (mOpenBluetooth != null && mOpenBluetooth.isShowing()) {
            return;
        }
        mOpenBluetooth = new HintDialog(this, getResources().getString(R.string.openBluetoothHint), 1, -1, true, true);
        mOpenBluetooth.setHintListener(new HintDialog.HintListener() {
            @Override
            public void sure() {
                // The enable request and the polling start together; polling continues until
                // Bluetooth turns on, the request is declined, or the screen is destroyed.
                turnOnBluetooth();
                scanAfterBluetoothOn(deviceName, mode);
            }

            @Override
            public void cancel() {

            }
        });
        mOpenBluetooth.show();
    }

    /**
     * 打开蓝牙后延迟扫描
     */
    private void scanAfterBluetoothOn(String deviceName, int mode) {
        // Re-posts itself every 400 ms until Bluetooth reports enabled. There is no retry limit.
        // The chain ends when the enable request is declined or the screen is destroyed.
        mBluetoothHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Does nothing once the bound view field is null.
                if (titleRecyclerView != null) {
                    if (!isOnBluetooth()) {
                        scanAfterBluetoothOn(deviceName, mode);
                    } else {
                        if (mode == 0) {
                            SearchDeviceActivity.enterSearchDeviceActivity(SearchDeviceTypeActivity.this, null, mWifiName, mWifiPassword, 0);
                        } else {
                            GuideUtils.getDataEnterGuide(SearchDeviceTypeActivity.this, deviceName, null, 3);
                        }
                    }
                }
            }
        }, 400);
    }

    private void showGateway(String deviceName) {
        // With no saved "HOME_BEAN" object nothing happens, and not even the no-gateway dialog is
        // shown.
        HomeBean homeBean = SharedPreferencesUtils.getObjectParam(this, "HOME_BEAN", HomeBean.class);
        if (homeBean != null) {
            List<DeviceBean> deviceBeanList = homeBean.getDeviceList();
            List<DeviceBean> deviceGatewayList = new ArrayList<>();
            if (deviceBeanList != null) {
                for (DeviceBean deviceBean : deviceBeanList) {
                    boolean zigBeeWifi = deviceBean.isZigBeeWifi();
                    // Only devices reporting isZigBeeWifi are offered as gateways.
                    if (zigBeeWifi) {
                        TLog.d(TAG, " deviceBeanGetDevId  = " + deviceBean.getDevId());
                        deviceGatewayList.add(deviceBean);
                    }
                }
            }
            if (deviceGatewayList.size() > 0) {
                if (mGatewaySelectDialog != null && mGatewaySelectDialog.isShowing()) {
                    return;
                }
                mGatewaySelectDialog = new GatewaySelectDialog(this, deviceGatewayList);
                mGatewaySelectDialog.setOnClickBack(new GatewaySelectDialog.OnClickBack() {
                    @Override
                    public void onSure(DeviceBean deviceBean) {
                        String devId = deviceBean.getDevId();
                        // The chosen gateway's id goes to the guide with mode 2.
                        GuideUtils.getDataEnterGuide(SearchDeviceTypeActivity.this, deviceName, devId, 2);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                mGatewaySelectDialog.show();
            } else {
                showNoGatewayDialog();
            }
        }
    }

    /**
     * Purely informational: both callbacks are empty, so the dialog only closes.
     */
    private void showNoGatewayDialog() {
        if (mNoGatewayDialog != null && mNoGatewayDialog.isShowing()) {
            return;
        }
        mNoGatewayDialog = new HintDialog(this, getResources().getString(R.string.noGateway), 1, -1, true, true);
        mNoGatewayDialog.setHintListener(new HintDialog.HintListener() {
            @Override
            public void cancel() {

            }

            @Override
            public void sure() {

            }
        });
        mNoGatewayDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A declined or failed enable request (code 1) stops the polling chain, which would
        // otherwise repeat every 400 ms with no end.
        if (requestCode == 1 && resultCode != RESULT_OK) {
            mBluetoothHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending polling so no screen is launched after this one is gone.
        mBluetoothHandler.removeCallbacksAndMessages(null);
        // The dialogs are dismissed here.
        if (mSelectWifiBtDialog != null) {
            mSelectWifiBtDialog.dismiss();
        }
        if (mSetWifiDialog != null) {
            mSetWifiDialog.dismiss();
        }
        if (mNoGatewayDialog != null) {
            mNoGatewayDialog.dismiss();
        }
        if (mGatewaySelectDialog != null) {
            mGatewaySelectDialog.dismiss();
        }
        if (mOpenBluetooth != null) {
            mOpenBluetooth.dismiss();
        }
        if (mOpenWifiDialog != null) {
            mOpenWifiDialog.dismiss();
        }
    }
}
