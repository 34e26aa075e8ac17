package com.ixdario.TPVfinetune.Activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ixdario.TPVfinetune.R;
import com.ixdario.TPVfinetune.UI.UIConst;
import com.ixdario.TPVfinetune.util.AppUtil;
import com.ixdario.TPVfinetune.util.TLog;

/**
 * The Splash activation screen
 *
 */
public class LaunchApp extends Activity {
    private final static String TAG = "LaunchApp";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TLog.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        AppUtil.setActivityDefaultCfg(this);
        // Flags are set before setContentView so the splash layout is laid out full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.launch_screen);
        setLoadingAnimation();
        initStartUp();
    }

    private void setLoadingAnimation() {
        TLog.d(TAG, "setLoadingAnimation");
        UIConst.setLoadingAnimation((ImageView)findViewById(R.id.loading_view), this, R.mipmap.loading);
    }

    @Override
    protected void onPause() {
        TLog.d(TAG, "onPause ");
        super.onPause();
    }

    private void initStartUp() {
        TLog.d(TAG, "initStartUp ");
        Handler handler = new Handler();
        // After 1 s the splash opens DeviceList and closes, also when it was sent to the
        // background meanwhile; a splash closed by then (back, or rotation, whose new instance
        // does it) opens nothing.
        handler.postDelayed(() -> {
            if (!isFinishing() && !isDestroyed()) {
                startDeviceListActivities();
                finish();
            }
        }, 1000);
    }

    private void startDeviceListActivities() {
        TLog.d(TAG, "startDeviceListActivities ");
        Intent intent = new Intent(this, DeviceList.class);
        startActivity(intent);
    }
}
