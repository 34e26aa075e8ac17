/*
 * Hosts the app's three-page main screen: a ViewPager2 with swiping turned off, driven by a bottom
 * TabLayout whose tab selection sets the page and whose page changes reselect the tab. onCreate
 * binds the views, starts a ten-minute token-renewal loop on mHandler, reads the starting page
 * from the launching intent, runs post-login work on a background thread and registers a Wi-Fi
 * receiver that reposts state changes as an EventBus event. Speech results arriving in
 * onActivityResult are sent as a voice command for the stored home id. A rejected refresh token or
 * the SDK's need-login callback logs out, clears cached data and opens the login screen.
 */
package com.bellatra.asc.aiot;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.selvivik.eventlogger.EventLogger;
import com.example.ava.AVA;
import com.google.android.material.tabs.TabLayout;
import com.bellatra.asc.aiot.activity.LoginActivity;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.base.BaseApplication;
import com.bellatra.asc.aiot.base.Constant;
import com.bellatra.asc.aiot.fragment.HomeFragment;
import com.bellatra.asc.aiot.fragment.IntelligenceFragment;
import com.bellatra.asc.aiot.fragment.MyFragment;
import com.bellatra.asc.aiot.httpsinterface.SmartHomeSDK;
import com.bellatra.asc.aiot.modle.event.MessageEvent;
import com.bellatra.asc.aiot.utils.CacheListUtils;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.asc.aiot.utils.ToastUtil;
import com.bellatra.asc.aiot.utils.log.TLog;
import com.bellatra.asc.aiot.utils.log.TpvLog;
import com.bellatra.asc.aiot.view.viewpager.ViewPagerAdapter2;
import com.bellatra.loginmodule.Interface.ErrorCode;
import com.bellatra.loginmodule.Interface.ResultCallback;
import com.bellatra.loginmodule.Interface.UserLoginInfo;

import java.util.ArrayList;

import org.telvofen.tpvaiotsdk.sdk.TpvAIoTSdk;
import org.telvofen.tpvaiotsdk.sdk.api.data.VoiceCommandBean;
import org.telvofen.tpvaiotsdk.sdk.api.speech.IAIoTSpeech;
import org.telvofen.tpvaiotsdk.sdk.api.user.IAIoTUser;
import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity {

    private static final String TAG = "MainActivity";

    @BindView(R.id.viewpager)
    ViewPager2 mViewPager;

    @BindView(R.id.bottom_tab_layout)
    TabLayout mTabLayout;

    @BindArray(R.array.activity_item)
    String[] mTabTitles;

    /**
     * Icons are matched to mTabTitles by index; initTabLayout loops over this array's length, so
     * the activity_item array needs at least three entries.
     */
    private final int[] mIconTabRes = new int[]{R.drawable.ic_tab_home, R.drawable.ic_tab_scene, R.drawable.ic_tab_me};


    //母标题
    public static final String homeName = BaseApplication.getBaseApplication().getResources().getString(R.string.myHome);
    /**
     * Key of the int extra giving the first page to show; the values 0 to 2 are page indices in
     * the order initViewPager adds fragments (home, intelligence, my).
     */
    public static final String CURRENT_TYPE = "CURRENT_TYPE";
    public static final int CURRENT_ZORE = 0;
    public static final int CURRENT_ONE = 1;
    public static final int CURRENT_TWO = 2;
    private int mInitCurrentPage = CURRENT_ZORE;
    /**
     * onActivityResult only reads results carrying this request code.
     */
    private static final int VOICE_RECOGNITION_REQUEST_CODE = 1;


    /**
     * choose must be 0, 1 or 2, because initViewPager calls getTabAt(choose).select() and
     * TabLayout returns null for an index outside its tabs.
     */
    public static void enterMainActivity(Activity activity, int choose) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra(CURRENT_TYPE, choose);
        activity.startActivity(intent);
    }

    /**
     * Leaves mInitCurrentPage at page 0 when there are no extras or no CURRENT_TYPE key; it must
     * run before initViewPager reads the value.
     */
    private void getParam() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle params = intent.getExtras();
            if (params != null)
                mInitCurrentPage = params.getInt(CURRENT_TYPE, CURRENT_ZORE);
        }
    }

    /**
     * Created in initViewPager and kept so onDestroy can dismiss any dialogs the home page still
     * shows.
     */
    private HomeFragment mHomeFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both outcomes are logged as a control event; only a failure shows its message to the
        // user as a toast.
        IAIoTSpeech.IAIoTDataCallback<VoiceCommandBean> iaIoTVoiceCallback = new IAIoTSpeech.IAIoTDataCallback<VoiceCommandBean>() {

            @Override
            public void onError(String code, String message) {
                ToastUtil.shortToast(MainActivity.this.getActivity(), message);
                TpvLog.controlLog("", "executeCommandWithSpeechText", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
            }

            @Override
            public void onSuccess(VoiceCommandBean voiceCommandBean) {
                TpvLog.controlLog("", "executeCommandWithSpeechText", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());

            }
        };
        // DEFAULT_HOME_ID is both the default and the "no HOME_ID stored" check below, so commands are only
        // sent once a home id is saved.
        long familyid = SPUtils.getInstance().getLong("HOME_ID", Constant.DEFAULT_HOME_ID);
        // Other request codes and a null data intent are ignored.
        if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && data != null) {
            ArrayList<String> textList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (textList != null) {
                // Candidates are alternatives for one utterance, so only the best (first) one
                // is sent as a command.
                int listSize = Math.min(textList.size(), 1);
                for (int i = 0; i < listSize; i++) {
                    if (familyid != Constant.DEFAULT_HOME_ID) {
                        SmartHomeSDK.executeCommandWithSpeechText(textList.get(i), familyid, iaIoTVoiceCallback);
                    }
                }
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must come before initViewPager because it fills mViewPager, mTabLayout
        // and mTabTitles.
        AVA.getInstance().init(this);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // The handler is set before scheduleTokenRenewal, which schedules nothing while mHandler is null.
        mHandler = new Handler();
        scheduleTokenRenewal();
        getParam();
        initViewPager();
        // Post-login work runs off the main thread so it doesn't hold up the first screen.
        new Thread(() -> LoginHelper.afterLogin(this)).start();
        // Registered here and unregistered in onDestroy, so the two calls stay paired over the
        // activity's lifetime.
        registerWifiReceiver();
    }


    /**
     * A Handler built with no looper argument uses the creating thread's looper, so mRunnable runs
     * on the main thread; onDestroy sets the field to null, which stops any further scheduling.
     */
    private Handler mHandler = new Handler();

    /**
     * Renews the token and then posts itself again, so renewals happen 10, 20, 30 minutes after
     * onCreate and so on, until onDestroy removes the callback.
     */
    Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            TLog.d(TAG, " getLoginModule reNewToken userLoginInfo renewLoginToken()");
            renewLoginToken();
            scheduleTokenRenewal();
        }
    };

    /**
     * 每隔10分钟同步一次token
     */
    private void scheduleTokenRenewal() {
        if (null != mHandler) {
            // 10 * 60 * 1000 = 600000 ms, that is ten minutes.
            mHandler.postDelayed(mRunnable, 10 * 60 * 1000);
        }
    }

    /**
     * Reads the saved UserLoginInfo; when none is stored this cycle does nothing, and the loop
     * still reschedules.
     */
    private void renewLoginToken() {
        UserLoginInfo userLoginInfo = SharedPreferencesUtils.getObjectParam(this, "USER_LOGIN_INFO", UserLoginInfo.class);
        if (null != userLoginInfo) {
            TLog.d(TAG, " getLoginModule reNewToken userLoginInfo 发送 getRefreshToken");
            BaseApplication.getBaseApplication().getLoginModule().reNewToken(userLoginInfo, new ResultCallback() {

                @Override
                public void onFail(ErrorCode errorCode) {
                    TLog.d(TAG, " getLoginModule reNewToken onFail errorCode " + errorCode);
                    // Only INVALID_REFRESH_TOKEN ends the session; other errors are just logged
                    // and the next cycle tries again.
                    if (ErrorCode.INVALID_REFRESH_TOKEN == errorCode) {
                        logoutToLogin();
                    }
                }

                @Override
                public void onSuccess(Object dataObject) {
                    if (null != dataObject) {
                        TLog.d(TAG, " getLoginModule reNewToken onSuccess " + dataObject);
                        UserLoginInfo reNewLoginInfo = (UserLoginInfo) dataObject;
                        TLog.d(TAG, " getLoginModule reNewToken 收到 getRefreshToken");
                        BaseApplication.getBaseApplication().getLoginModule().setLoginInfo(reNewLoginInfo, null);
                        // The previous record's tpvaaId is copied onto the renewed info before
                        // saving, so the stored record keeps that id.
                        reNewLoginInfo.setTpvaaId(userLoginInfo.getTpvaaId());
                        SharedPreferencesUtils.setObjectParam(MainActivity.this, "USER_LOGIN_INFO", reNewLoginInfo);
                    }
                }
            });
        }
    }


    /**
     * 监听WiFi状态变化
     */
    private void registerWifiReceiver() {
        // The receiver reacts to both Wi-Fi enable/disable and network connection changes.
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(wifiReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The need-login listener is set again on each resume, so the SDK calls back into the
        // activity that is currently in front.
        registerNeedLoginListener();
    }

    @Override
    protected void onDestroy() {
        TLog.d(TAG, " jdoe MainActivity onDestroy");
        if (mHomeFragment != null) {
            mHomeFragment.dismissAllDialog();
        }
        unregisterReceiver(wifiReceiver);
        LoginHelper.afterLogout();
        // Removing the pending callback and nulling the handler together stop both the queued
        // renewal and any later rescheduling.
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
            mHandler = null;
        }
        super.onDestroy();
    }

    BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            TLog.d(TAG, " wifiReceiver Action =  " + intent.getAction());
            if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION) || intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                //俩种方式
                MessageEvent<String> event = new MessageEvent<String>();
                event.setEventType("WIFI_CHANGE");
                TLog.d(TAG, " wifiReceiver  WIFI_CHANGE  ");
                EventBus.getDefault().post(event);
            }
        }
    };

    /**
     * The order of addFragment calls sets the page indices, which must match the tab order built
     * from mIconTabRes and mTabTitles.
     */
    private void initViewPager() {
        mHomeFragment = new HomeFragment();
        ViewPagerAdapter2 adapter = new ViewPagerAdapter2(this);
        adapter.addFragment(mHomeFragment, getString(R.string.myHone));
        adapter.addFragment(new IntelligenceFragment(), getString(R.string.intelligence));
        adapter.addFragment(new MyFragment(), getString(R.string.my));
        // Tabs and their listener are created before the adapter is set, so the select() call
        // below fires onTabSelected.
        initTabLayout();
        mViewPager.setAdapter(adapter);
        // With swiping disabled, pages change only through tab taps or setCurrentItem.
        mViewPager.setUserInputEnabled(false);
        //设置初始化页面
        mViewPager.setCurrentItem(mInitCurrentPage);
        // When the start page is 0 the first tab is already selected, so this only counts as a
        // reselect and changes nothing, which is why initTabLayout colors tab 0 itself.
        mTabLayout.getTabAt(mInitCurrentPage).select();
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted tab in step with the page shown, whatever changed it.
                mTabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    private void initTabLayout() {
        for (int i = 0; i < mIconTabRes.length; i++) {
            // layout_tab_item needs a TextView with id android.R.id.text1; TabLayout puts the
            // title there and the listeners below color that view.
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(R.layout.layout_tab_item).setText(mTabTitles[i]).setIcon(mIconTabRes[i]));
            // TabLayout selects the first tab added before the listener below exists, so tab 0
            // gets its selected color here.
            if (i == 0) {
                TextView textView = (TextView) mTabLayout.getTabAt(0).getCustomView().findViewById(android.R.id.text1);
                textView.setTextColor(getColor(R.color.select_text_color));
            }
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The selected tab switches the page and takes select_text_color; the tab being
                // left goes back to tab_text_color.
                mViewPager.setCurrentItem(tab.getPosition());
                TextView textView = (TextView) tab.getCustomView().findViewById(android.R.id.text1);
                textView.setTextColor(getColor(R.color.select_text_color));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView().findViewById(android.R.id.text1);
                textView.setTextColor(getColor(R.color.tab_text_color));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    private void registerNeedLoginListener() {
        SmartHomeSDK.setOnNeedLoginListener(new TpvAIoTSdk.INeedLoginListener() {
            @Override
            public void onNeedLogin(Context context) {
                TpvLog.controlLog("", "setOnNeedLoginListener", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                logoutToLogin();
            }
        });
    }

    /**
     * Both success and error clear cached data and open the login screen, so the local session
     * ends whatever the server replies; the error path also hides the loading dialog.
     */
    private void logoutToLogin() {
        SmartHomeSDK.logout(new IAIoTUser.ILogoutCallback() {
            @Override
            public void onSuccess() {
                TpvLog.controlLog(" ", "logout", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                CacheListUtils.deleteAllCacheData(MainActivity.this);
                LoginActivity.launch(MainActivity.this);
            }

            @Override
            public void onError(String code, String message) {
                TpvLog.controlLog(" ", "logout", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                hideLoadingDialog();
                CacheListUtils.deleteAllCacheData(MainActivity.this);
                LoginActivity.launch(MainActivity.this);

            }
        });
    }


}
