/*
 * Lets the user type a TV's IP address and hand it to the Philips device search. On creation it
 * binds views, sets up the toolbar, switches Wi-Fi on if it is off, and prefills the field with
 * the phone's Wi-Fi address cut to its first three octets, leaving the last octet for the user to
 * add. Tapping the search button forwards a trimmed, non-empty address to
 * SearchPhilipsDeviceActivity and closes this screen. The back arrow instead reopens
 * SearchDeviceTypeActivity and closes.
 */
package com.bellatra.asc.aiot.activity.searchdevice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseActivity;

public class IpSearchPhilipsTvActivity extends BaseActivity {

    public static final String TAG = "IpSearchPhilipsTvActivity";

    @BindView(R.id.ipEditText)
    EditText ipEditText;


    /**
     * 输入IP
     */
    public static void enterIpSearchPhilipsTvActivity(Activity activity) {

        // Starts this screen with no extras, since everything it needs is read from the system at
        // creation.
        Intent intent = new Intent(activity, IpSearchPhilipsTvActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ip_search_philips_device);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout and initData writes to ipEditText.
        ButterKnife.bind(this);

        initToolbar();
        initData();
    }


    private void initData() {

        //动态获取本地IP
        WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        //打开wifi
        if (!wm.isWifiEnabled()) {
            wm.setWifiEnabled(true);
        }

        // This is empty when Wi-Fi is not connected, which leaves the field blank.
        String ip = getPhoneIp();
        ipEditText.setText(ip);
    }


    /**
     * 获取本机IP
     */
    private String getPhoneIp() {

        String localIP = "";

        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Only a connected Wi-Fi network yields an address, and mobile data is not consulted.
        if (wifiNetworkInfo.isConnected()) {
            WifiManager wifiMgr = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            int ip = wifiInfo.getIpAddress();
            localIP = intToIp(ip);
            System.out.println("wifi_ip地址为------" + localIP);
        }

        return localIP;
    }


    /**
     * 将int IP地址转换为String IP地址的前三段（以"."结尾）
     */
    public static String intToIp(int ipInt) {
        StringBuilder sb = new StringBuilder();
        // Bytes are read from the low end upward: 0x0101A8C0 gives 192, then 168, then 1,
        // producing "192.168.1." with the top byte dropped.
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        return sb.toString();
    }


    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.idToolbar);
        setSupportActionBar(toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(getResources().getString(R.string.ipSearchTvDeviceTitle));
        toolbar.setNavigationIcon(R.mipmap.back);//设置导航栏图标
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {//左导航图标点击事件
            @Override
            public void onClick(View v) {
                // Goes back by explicitly reopening the device-type screen rather than relying on
                // the back stack.
                SearchDeviceTypeActivity.enterSearchDeviceTypeActivity(IpSearchPhilipsTvActivity.this);
                finish();
            }
        });
    }


    @OnClick(R.id.ipSearchTv)
    public void onClick(View view) {
        if (view.getId() == R.id.ipSearchTv) {
            ipSearchTv();
        }
    }


    /**
     * 按输入的IP搜索
     */
    private void ipSearchTv() {

        String ip = ipEditText.getText().toString().trim();
        // An empty or all-whitespace entry does nothing, and the screen stays open.
        if (!TextUtils.isEmpty(ip)) {
            SearchPhilipsDeviceActivity.enterSearchPhilipsDeviceActivity(this, "", "", ip, 4);
            finish();
        }
    }


}
