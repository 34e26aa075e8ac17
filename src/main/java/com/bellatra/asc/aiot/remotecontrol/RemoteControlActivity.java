/*
 * Shows a remote-control screen for one device whose id arrives as an intent extra, with a
 * two-page ViewPager, indicator dots, a five-way pad and hardware-style buttons. Every key event
 * ends in clickBtn, which maps a view id or pad region code to a key-code string, picks a press
 * type from the long-press and touch-up flags, and sends both through the SDK with the device id.
 * Volume and channel buttons, like the pad, report tap, hold and release separately, and release
 * reports arrive 500 ms after the finger lifts. Sending happens only once a saved preference value
 * differs from its default.
 */
package com.bellatra.asc.aiot.remotecontrol;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.asc.aiot.utils.log.TLog;
import com.bellatra.loginmodule.Interface.UserLoginInfo;

import org.telvofen.tpvaiotsdk.sdk.TpvAIoTSdk;

public class RemoteControlActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
    private static final String TAG = "RemoteControlActivity";
    private ViewPager mRemoteControlViewPager;
    private RCDpadView mDpadView = null;
    private LinearLayout mPageIndicators = null;
    /**
     * Sets both how many indicator dots are built and how many are updated on each page change.
     */
    private static final int MAX_CONTROL_PAGES = 2;
    private LinearLayout mRCMainLayout = null;
    public static final String DEVICE_ID = "DEVICE_ID";
    private String mDeviceId;

    /**
     * Static entry point; callers pass the device id that every command from this screen targets.
     */
    public static void enterRemoteControlActivity(Activity activity, String deviceId) {
        Intent intent = new Intent(activity, RemoteControlActivity.class);
        intent.putExtra(DEVICE_ID, deviceId);
        activity.startActivity(intent);
    }

    private void getParam() {
        Intent intent = getIntent();
        // Null when the activity is started without the extra, and mDeviceId is then passed on as
        // null.
        mDeviceId = intent.getStringExtra(DEVICE_ID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remote_control_layout);
        ButterKnife.bind(this);
        initToolbar();
        // getParam must run before initView, since the page adapter is built with mDeviceId.
        getParam();
        initView();
        setListenersToControls();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.idToolbar);
        setSupportActionBar(toolbar);
        TextView titleTv = toolbar.findViewById(R.id.toolbarTitle);
        titleTv.setText(getResources().getString(R.string.remoteControl));
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        mRemoteControlViewPager = findViewById(R.id.remote_control_pages);
        mPageIndicators = (LinearLayout) findViewById(R.id.controls_page_indicator);
        RemoteControlPageAdapter rcPagerAdapter = new RemoteControlPageAdapter(this, mDeviceId);
        mRemoteControlViewPager.setAdapter(rcPagerAdapter);

        mRemoteControlViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (null == mPageIndicators) {
                    return;
                }
                // Marks only the dot whose index equals the new page. Missing children are
                // skipped, so fewer dots than pages cause no lookup on a null child.
                for (int idx = 0; idx < MAX_CONTROL_PAGES; ++idx) {
                    if (mPageIndicators.getChildAt(idx) == null) {
                        continue;
                    }
                    mPageIndicators.getChildAt(idx).setSelected(idx == position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mRemoteControlViewPager.setCurrentItem(0, true);

        /* RC  D-pad */
        mDpadView = (RCDpadView) findViewById(R.id.rc_dpad);
        // The pad hands over region codes 0 to 4 (or -1), which clickBtn matches in its numeric
        // branches. The two booleans select pressed, long_pressed_down or long_pressed_up.
        mDpadView.setOnDpadClickListener(new RCDpadView.IOnDpadClickListener() {
            /* single click */
            @Override
            public void onDpadClicked(int which) {
                clickBtn(which, false, false);
                TLog.d(TAG, "yehf onDpadClicked ");
            }

            /* long press */
            @Override
            public void onDpadLongPress(int which) {
                clickBtn(which, true, false);
                TLog.d(TAG, "yehf onDpadLongPress ");
            }

            /* up */
            @Override
            public void onDpadTouchUp(int which) {
                clickBtn(which, false, true);
                TLog.d(TAG, "yehf onDpadTouchUp ");
            }
        });

        mDpadView.setOnLongClickListener(this);

        // Page indicator
        setPageIndicators();
    }

    private void setPageIndicators() {
        for (int i = 0; i < MAX_CONTROL_PAGES; ++i) {
            ImageView img = new ImageView(getActivity());
            img.setImageResource(R.drawable.page_indicator_dot);
            // The tag holds the page index so the shared click handler below can jump to that
            // page.
            img.setTag(i);
            Resources res = getResources();
            img.setPadding(res.getDimensionPixelSize(R.dimen.app_dimen_3),
                    res.getDimensionPixelSize(R.dimen.app_dimen_3),
                    res.getDimensionPixelSize(R.dimen.app_dimen_3),
                    res.getDimensionPixelSize(R.dimen.app_dimen_3));
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRemoteControlViewPager.setCurrentItem((int) v.getTag());
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mPageIndicators.addView(img, layoutParams);
        }
        // The pager starts on page 0, so the first dot starts selected. This needs the loop above
        // to have added at least one child.
        mPageIndicators.getChildAt(0).setSelected(true);
    }

    private void setListenersToControls() {
        /* Power */
        findViewById(R.id.rc_power).setOnClickListener(this);

        /* back exit */
        findViewById(R.id.rc_back).setOnClickListener(this);

        /* home */
        findViewById(R.id.rc_home).setOnClickListener(this);

        /* mute */
        findViewById(R.id.remote_mute).setOnClickListener(this);

        /* source */
        findViewById(R.id.source).setOnClickListener(this);

        /* setting */
        findViewById(R.id.setting).setOnClickListener(this);

        /* number */
        findViewById(R.id.number).setOnClickListener(this);

        /* Vol up down */
        findViewById(R.id.rc_vol_up).setOnClickListener(this);
        // Volume and channel buttons get click, long-click and touch listeners. A tap sends
        // pressed, a hold sends long_pressed_down 500 ms after the long click fires, and each
        // release sends long_pressed_up 500 ms later, even after a short tap.
        findViewById(R.id.rc_vol_down).setOnClickListener(this);
        findViewById(R.id.rc_vol_up).setOnLongClickListener(this);
        findViewById(R.id.rc_vol_down).setOnLongClickListener(this);
        findViewById(R.id.rc_vol_up).setOnTouchListener(this);
        findViewById(R.id.rc_vol_down).setOnTouchListener(this);

        /* channel + - */
        findViewById(R.id.rc_channel_down).setOnClickListener(this);
        findViewById(R.id.rc_channel_up).setOnClickListener(this);
        findViewById(R.id.rc_channel_down).setOnLongClickListener(this);
        findViewById(R.id.rc_channel_up).setOnLongClickListener(this);
        findViewById(R.id.rc_channel_down).setOnTouchListener(this);
        findViewById(R.id.rc_channel_up).setOnTouchListener(this);
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        TLog.d(TAG, " yehf onClick = " + id);
        /* click key event*/
        clickBtn(id, false, false);
    }

    @Override
    public boolean onLongClick(final View v) {
        final int id = v.getId();
        TLog.d(TAG, " yehf onLongClick = " + id);
        // Returning true consumes the long click, so no ordinary click follows it when the finger
        // lifts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clickBtn(id, true, false);
            }
        }, 500L);

        return true;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // The action and id are read now, before posting, because the runnable runs well after
        // this event has been dispatched.
        final int action = event.getAction();
        final int id = v.getId();
        // A runnable is posted for every touch event, but only an ACTION_UP one sends anything.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (action == MotionEvent.ACTION_UP) {
                    TLog.d(TAG, " yehf onTouch ACTION_UP = " + id);
                    clickBtn(id, false, true);
                }
            }
        }, 500L);
        // Returning false leaves the event to the view, so its click and long-click detection
        // still runs.
        return false;
    }

    /**
     * Click key events
     */
    public void clickBtn(int id, boolean isLongPress, boolean isTouchUp) {
        TLog.d(TAG, " clickBtn = " + id);

        // The current time in milliseconds, as a decimal string, goes out as the command's last
        // argument.
        String type = String.valueOf(System.currentTimeMillis());
        String keyCode;
        String pressType;
        /* press type */
        if (isTouchUp){
            // Touch-up wins over long press. For example, clickBtn(1, false, true) from the pad
            // gives KEYCODE_DPAD_UP with long_pressed_up.
            pressType = "long_pressed_up";
        }else if (isLongPress){
            pressType = "long_pressed_down";
        }else {
            pressType = "pressed";
        }

        // Button ids map to key-code names, and the number button maps to an empty key code that
        // still goes through the send step below.
        if (id == R.id.rc_vol_down) {
            keyCode = "KEYCODE_VOLUME_DOWN";
        } else if (id == R.id.rc_vol_up) {
            keyCode = "KEYCODE_VOLUME_UP";
        } else if (id == R.id.rc_power) {
            keyCode = "KEYCODE_POWER";
        } else if (id == R.id.rc_back) {
            keyCode = "KEYCODE_BACK";
        } else if (id == R.id.rc_home) {
            keyCode = "KEYCODE_HOME";
        } else if (id == R.id.rc_channel_down) {
            keyCode = "KEYCODE_CHANNEL_DOWN";
        } else if (id == R.id.rc_channel_up) {
            keyCode = "KEYCODE_CHANNEL_UP";
        } else if (id == R.id.remote_mute) {
            keyCode = "KEYCODE_VOLUME_MUTE";
        } else if (id == 0) {
            // Codes 0 to 4 are the pad's LEFT, UP, RIGHT, DOWN and CENTER constants.
            keyCode = "KEYCODE_DPAD_LEFT";
        } else if (id == 1) {
            keyCode = "KEYCODE_DPAD_UP";
        } else if (id == 2) {
            keyCode = "KEYCODE_DPAD_RIGHT";
        } else if (id == 3) {
            keyCode = "KEYCODE_DPAD_DOWN";
        } else if (id == 4) {
            keyCode = "KEYCODE_DPAD_CENTER";
        } else if (id == R.id.source) {
            keyCode = "KEYCODE_TV_INPUT";
        } else if(id == R.id.setting){
            keyCode = "KEYCODE_SETTINGS";
        } else if(id == R.id.number){
            keyCode = "";
        } else {
            // Any other id, including -1 from a D-pad touch outside all regions, sends nothing.
            return;
        }

        // Reads the saved value, getting a default string when none is stored. If that default
        // comes back, nothing is sent.
        String tpvAaid = SharedPreferencesUtils.getStringParam(this,"TPV_AAID","TPV_AAID_DEFAULT");
        if(!TextUtils.equals(tpvAaid,"TPV_AAID_DEFAULT")){
            // The login info saved in the same preferences supplies the access token sent with
            // each command.
            UserLoginInfo userLoginInfo = SharedPreferencesUtils.getObjectParam(this,"USER_LOGIN_INFO", UserLoginInfo.class);
            String accessToken = userLoginInfo.getAccessToken();
            Log.d(TAG," tpvAaid = " + tpvAaid);
            // Arguments go out in this order: device id, the saved value, access token, key code,
            // press type and the timestamp string.
            TpvAIoTSdk.getAioTaadInstance().sendTaadCommand(this, mDeviceId, tpvAaid, accessToken, keyCode, pressType, type);
        }
    }

}
