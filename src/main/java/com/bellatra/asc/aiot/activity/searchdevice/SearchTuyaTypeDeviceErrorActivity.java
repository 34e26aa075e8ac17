package com.bellatra.asc.aiot.activity.searchdevice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

/**
 * Shown when a Wi-Fi, Bluetooth or ZigBee search finds nothing. Searching again keeps the device,
 * the network and the search type.
 */
public class SearchTuyaTypeDeviceErrorActivity extends BaseActivity {

    public static void enterSearchTuyaTypeDeviceErrorActivity(Activity activity, String deviceId, String wifiName, String wifiPassword, int type) {
        Intent intent = new Intent(activity, SearchTuyaTypeDeviceErrorActivity.class);
        intent.putExtra("DEVICE_ID", deviceId);
        intent.putExtra("WIFI_NAME", wifiName);
        intent.putExtra("WIFI_PASSWORD", wifiPassword);
        intent.putExtra("SCAN_TYPE", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_tuya_type_device_error);
        ToolbarTitleLayout titleLayout = findViewById(R.id.toolbarTitle);
        titleLayout.setTitle(getString(R.string.connectingDevicesError));
        Intent intent = getIntent();
        findViewById(R.id.resetSearchTv).setOnClickListener(v -> {
            SearchDeviceActivity.enterSearchDeviceActivity(this, intent.getStringExtra("DEVICE_ID"), intent.getStringExtra("WIFI_NAME"),
                    intent.getStringExtra("WIFI_PASSWORD"), intent.getIntExtra("SCAN_TYPE", 0));
            finish();
        });
    }
}
