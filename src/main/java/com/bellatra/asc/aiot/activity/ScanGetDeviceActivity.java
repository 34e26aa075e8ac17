/*
 * Shows a device that a scan found. The launching intent carries the device's id, name and image
 * address. The name goes into a text view and the image is loaded with Glide. Tapping the image,
 * the name or the reset-search view opens SetRoomDeviceActivity with the id and name. The toolbar
 * back arrow just finishes this screen.
 */
package com.bellatra.asc.aiot.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.activity.searchdevice.SetRoomDeviceActivity;
import com.bellatra.asc.aiot.base.BaseActivity;

public class ScanGetDeviceActivity extends BaseActivity {
    private final String TAG = ScanGetDeviceActivity.class.getSimpleName();

    /**
     * Intent extra key for the image address. The id and name use the literal keys DEVICE_ID and
     * DEVICE_NAME, which must match between enterScanGetDeviceActivity and getParam.
     */
    public static final String DEVICE_URL = "DEVICE_URL";

    @BindView(R.id.deviceIv)
    ImageView deviceIv;
    @BindView(R.id.deviceNameTv)
    TextView deviceNameTv;
    /**
     * Filled by getParam; each stays null if the intent lacks that extra.
     */
    private String mDeviceId;
    private String mDeviceName;
    private String mDeviceUrl;

    public static void enterScanGetDeviceActivity(Activity activity, String deviceId, String deviceName, String deviceUrl) {
        Intent intent = new Intent(activity, ScanGetDeviceActivity.class);
        intent.putExtra("DEVICE_ID", deviceId);
        intent.putExtra("DEVICE_NAME", deviceName);
        intent.putExtra(DEVICE_URL, deviceUrl);
        activity.startActivity(intent);
    }

    private void getParam() {
        Intent intent = getIntent();
        if (intent != null) {
            mDeviceId = intent.getStringExtra("DEVICE_ID");
            mDeviceName = intent.getStringExtra("DEVICE_NAME");
            mDeviceUrl = intent.getStringExtra(DEVICE_URL);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_get_device);
        // Binding must come before initData, which writes to deviceNameTv and deviceIv.
        ButterKnife.bind(this);

        initToolbar();
        // getParam must run before initData, which reads the three fields it sets.
        getParam();
        initData();

    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.idToolbar);
        setSupportActionBar(toolbar);
        TextView title = toolbar.findViewById(R.id.toolbarTitle);
        title.setText(getResources().getString(R.string.devicesDetected));

        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {

        deviceNameTv.setText(mDeviceName);
        // Glide.with(this) ties the image load to this activity's lifecycle.
        Glide.with(this).load(mDeviceUrl).into(deviceIv);

    }

    @OnClick({R.id.deviceIv, R.id.deviceNameTv, R.id.resetSearchTv})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.deviceIv:
            case R.id.deviceNameTv:
                enterSetRoom();
                break;
            // The reset-search view leads to the same room setup as tapping the device itself.
            case R.id.resetSearchTv:
                enterSetRoom();
                break;
                default:break;
        }
    }

    private void enterSetRoom(){
        // Passes the id and name taken from the intent on to the room setup screen.
        SetRoomDeviceActivity.enterSetRoomDeviceActivityActivity(this, mDeviceId, mDeviceName, 1);
    }
}
