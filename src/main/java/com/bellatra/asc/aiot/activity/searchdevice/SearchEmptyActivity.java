/*
 * Shows the screen reached when a device search finds nothing, and offers ways forward: search
 * again, re-enter Wi-Fi, turn on Bluetooth, or scan a QR code from the toolbar menu.
 * enterSearchEmptyActivity packs the device id, Wi-Fi name, password and token into intent extras.
 * onCreate binds the views, then getParam copies those extras into fields. The click and menu
 * handlers later pass those fields on to the next screens. Camera permission gates the QR path,
 * and one kept HintDialog reference stops Bluetooth prompts from stacking.
 */
package com.bellatra.asc.aiot.activity.searchdevice;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.activity.ScanQrCodeActivity;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.dialog.HintDialog;
import com.bellatra.asc.aiot.dialog.SetWifiDialog;
import com.bellatra.asc.aiot.utils.ToastUtil;
import com.bellatra.asc.aiot.utils.permission.PermissionConstant;
import com.bellatra.asc.aiot.utils.permission.PermissionLauncher;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 搜索设备未找到界面
 *
 */
public class SearchEmptyActivity extends BaseActivity {

    /**
     * Filled by getParam; each stays null when the intent has no extras or lacks that key, and is
     * then passed on as null.
     */
    private String mDeviceId;
    private String mWifiName;
    private String mWifiPassword;
    private String mToken;

    /**
     * Kept so openBluetoothDialog can tell whether its prompt is still on screen.
     */
    private HintDialog mOpenBluetooth;

    /**
     * These extra keys must match the ones getParam reads, or the fields arrive null; the token is
     * used only by the QR scan path.
     */
    public static void enterSearchEmptyActivity(Activity activity, String deviceId, String wifiName, String wifiPassword,String token) {
        Intent intent = new Intent(activity, SearchEmptyActivity.class);
        intent.putExtra("WIFI_NAME", wifiName);
        intent.putExtra("DEVICE_ID", deviceId);
        intent.putExtra("WIFI_PASSWORD", wifiPassword);
        intent.putExtra("TOKEN", token);
        activity.startActivity(intent);
    }

    /**
     * Set by ButterKnife.bind in onCreate and null before that call.
     */
    @BindView(R.id.toolbarTitle)
    ToolbarTitleLayout titleLayout;

    private void getParam() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                mDeviceId = extras.getString("DEVICE_ID");
                mWifiName = extras.getString("WIFI_NAME");
                mWifiPassword = extras.getString("WIFI_PASSWORD");
                mToken = extras.getString("TOKEN");
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_empty_device);
        // Binding has to happen before initToolbar, which dereferences titleLayout.
        ButterKnife.bind(this);
        getParam();
        initToolbar();
    }

    private void initToolbar() {
        titleLayout.setTitle(getResources().getString(R.string.connectingDevicesError));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_scan_qr_code_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        // Returning true consumes the scan item; any other item falls through to the base class.
        if (itemId == R.id.toolbarScanQrCode) {
            enterScanQrCodeActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void enterScanQrCodeActivity(){
        // Of the two callbacks, one opens the scanner with the stored token and Wi-Fi values, and
        // the other only shows a toast asking for the camera permission.
        PermissionLauncher.requestPermission(PermissionConstant.getCAMERA(), PermissionConstant.getCAMERA_SCAN_DESC(), new Function0<Unit>(){
            @Override
            public Unit invoke() {
                ScanQrCodeActivity.enterScanQrCodeActivity(SearchEmptyActivity.this, mToken, mWifiName, mWifiPassword);
                return null;
            }
            }, new Function0<Unit>(){
            @Override
            public Unit invoke() {
                ToastUtil.shortToast(getActivity(),"请授予拍照能力,才能正常使用该功能");
                return null;
            }
        });
    }

    /**
     * Checks only the CAMERA permission, and is true only when it equals PERMISSION_GRANTED.
     */
    public static boolean isCameraPermissionsGranted(Context context) {
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @OnClick({R.id.resetSearchTv, R.id.modifyWifiTv, R.id.openBluetoothTv})
    public void onViewClicked(View view) {
        final int id = view.getId();
        if (id == R.id.modifyWifiTv) {
            // 重新设置 wifi
            new SetWifiDialog(SearchEmptyActivity.this, 3).show();
        } else if (id == R.id.openBluetoothTv) {
            openBluetoothDialog();
        } else if (id == R.id.resetSearchTv) {
            // Searching again reuses the same device and Wi-Fi values; finish drops this screen so
            // Back does not return to it.
            SearchDeviceActivity.enterSearchDeviceActivity(SearchEmptyActivity.this, mDeviceId, mWifiName, mWifiPassword, 0);
            finish();
        }
    }

    private void openBluetoothDialog() {
        // Without this guard, a tap while the prompt is open would stack a second dialog over the
        // first.
        if (mOpenBluetooth != null && mOpenBluetooth.isShowing()) {
            return;
        }
        mOpenBluetooth = new HintDialog(this, getResources().getString(R.string.openBluetoothHint), 1, -1, true, true);
        mOpenBluetooth.setHintListener(new HintDialog.HintListener() {
            @Override
            public void sure() {
                turnOnBluetooth();
            }

            @Override
            public void cancel() {
            }
        });
        mOpenBluetooth.show();
    }

    public boolean turnOnBluetooth() {
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A null default adapter means the device has no Bluetooth, so no enable request is sent.
        if (bluetoothAdapter != null) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // ACTION_REQUEST_ENABLE has the system show its own confirmation before Bluetooth is
            // switched on.
            startActivityForResult(enableBtIntent, 1); // 这个方法可以有提示
        }
        return false;
    }
}
