/*
 * Shows the device-connection error screen with a link the user can tap. Creation keeps the screen
 * on, binds views, titles the toolbar, then reads the scan type from the launching intent before
 * calling initData. Tapping the link text opens it as a URL in a browser pinned to one package.
 */
package com.bellatra.asc.aiot.activity.searchdevice;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.utils.log.TLog;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

public class SearchAvaDeviceErrorActivity extends BaseActivity {

    public static final String TAG = "SearchAvaDeviceErrorActivity";


    @BindView(R.id.toolbarTitle)
    ToolbarTitleLayout titleLayout;

    @BindView(R.id.urlTv)
    TextView urlTv;

    /**
     * Intent extra key shared by the launcher method and getParam.
     */
    private static String SCAN_TYPE = "SCAN_TYPE";

    /**
     * Scan type taken from the launching intent; it stays 1 if the extra is absent.
     */
    private int mScanType = 1;

    public static void enterSearchPhilipsDeviceErrorActivity(Activity activity, int scanType) {

        Intent intent = new Intent(activity, SearchAvaDeviceErrorActivity.class);
        intent.putExtra(SCAN_TYPE, scanType);
        activity.startActivity(intent);
    }


    /**
     * Returns true when an intent was present and mScanType was read, and false otherwise;
     * onCreate runs initData only on true.
     */
    private boolean getParam() {

        boolean isIntentNull;

        Intent intent = getIntent();
        if (intent != null) {

            mScanType = intent.getIntExtra(SCAN_TYPE, 1);
            isIntentNull = true;
        } else {
            isIntentNull = false;
        }

        return isIntentNull;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_ava_device_error);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);

        initToolbar();

        if (getParam()) {

            initData();
        }
    }


    private void initData() {


    }


    private void initToolbar() {

        titleLayout.setTitle(getResources().getString(R.string.connectingDevicesError));// 连接设备错误
    }


    @OnClick({R.id.urlTv})
    public void onViewClicked(View view) {


        switch (view.getId()) {

            case R.id.urlTv:

                // The displayed text itself is the link, so the layout's text must be a parseable
                // URI.
                String url = urlTv.getText().toString();
                TLog.i(TAG, "onClick url = " + url);

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // 指定用包名为com.mx.browser的浏览器打开链接
                intent.setPackage("com.mx.browser");
                // Because the intent is limited to one package, it resolves only when that package
                // is installed on the device.
                startActivity(intent);

                break;

            default:
                break;
        }
    }
}
