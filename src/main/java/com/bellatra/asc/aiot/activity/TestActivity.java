package com.bellatra.asc.aiot.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.activity.searchdevice.SearchDeviceTypeActivity;
import com.bellatra.asc.aiot.base.BaseActivity;

/**
 * Developer screen with two shortcuts: the login screen and device discovery.
 */
public class TestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.login, R.id.tv_device_discovery})
    public void onClick(View view) {
        if (view.getId() == R.id.login) {
            LoginActivity.launch(this);
        } else if (view.getId() == R.id.tv_device_discovery) {
            SearchDeviceTypeActivity.enterSearchDeviceTypeActivity(this);
        }
    }
}
