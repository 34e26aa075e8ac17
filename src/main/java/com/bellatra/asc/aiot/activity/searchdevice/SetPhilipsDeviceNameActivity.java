package com.bellatra.asc.aiot.activity.searchdevice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.base.BaseApplication;
import com.bellatra.asc.aiot.httpsinterface.PhilipsSdkManage;
import com.bellatra.asc.aiot.modle.event.MessageEvent;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * Names a TV or box that a search found. The category is the PhilipsSdkManage device type. With
 * more devices found, saving goes back to the search list; with one, to the home screen.
 */
public class SetPhilipsDeviceNameActivity extends BaseActivity {

    public static void enterSetPhilipsDeviceNameActivity(Activity activity, String devId, String name, Boolean online, String category, int count) {
        Intent intent = new Intent(activity, SetPhilipsDeviceNameActivity.class);
        intent.putExtra("DEVICE_ID", devId);
        intent.putExtra("DEVICE_NAME", name);
        intent.putExtra("CATEGORY", category);
        intent.putExtra("COUNT", count);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_philips_device_name);
        ToolbarTitleLayout titleLayout = findViewById(R.id.toolbarTitle);
        titleLayout.setTitle(getString(R.string.setDevice));
        Intent intent = getIntent();
        EditText deviceName = findViewById(R.id.deviceName);
        deviceName.setText(intent.getStringExtra("DEVICE_NAME"));
        findViewById(R.id.sure).setOnClickListener(v -> {
            String name = deviceName.getText().toString().trim();
            if (!TextUtils.isEmpty(name)) {
                PhilipsSdkManage.updateName(intent.getStringExtra("CATEGORY"), intent.getStringExtra("DEVICE_ID"), name);
            }
            MessageEvent messageEvent = new MessageEvent();
            messageEvent.setEventType("UPDATE_HOME_BEAN_DATA_AND_UPDATE_DEVICE_LISTENER");
            EventBus.getDefault().post(messageEvent);
            if (intent.getIntExtra("COUNT", 1) > 1) {
                finish();
            } else {
                BaseApplication.getBaseApplication().enterMainActivity();
            }
        });
    }
}
