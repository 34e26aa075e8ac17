/*
 * Shows the settings screen, with a push-notification switch, an about entry and logout. The
 * switch image mirrors the ENABLE_MESSAGE preference, which is written here only after
 * SmartHomeSDK confirms a push status change, so the image and the stored flag change together.
 * Logout goes through SmartHomeSDK and, on success, clears cached lists and preferences and opens
 * the login screen.
 */
package com.bellatra.asc.aiot.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.selvivik.eventlogger.EventLogger;
import com.bellatra.asc.aiot.MainActivity;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.httpsinterface.SmartHomeSDK;
import com.bellatra.asc.aiot.utils.CacheListUtils;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.asc.aiot.utils.ToastUtil;
import com.bellatra.asc.aiot.utils.log.TLog;
import com.bellatra.asc.aiot.utils.log.TpvLog;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

import org.telvofen.tpvaiotsdk.sdk.api.push.IAIoTPush;
import org.telvofen.tpvaiotsdk.sdk.api.user.IAIoTUser;

public class SettingActivity extends BaseActivity {

    /**
     * Set to getActivity() in onCreate and used as the launching activity for the about screen.
     */
    public Activity mActivity;
    @BindView(R.id.toolbarTitle)
    ToolbarTitleLayout titleLayout;
    @BindView(R.id.checkMsgImage)
    ImageView checkMsgImage;
    private final static String TAG = SettingActivity.class.getSimpleName();

    private static final int REQUEST_CODE = 0x400;

    /**
     * Plain launch: the screen reads no extras.
     */
    public static void enterSettingActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        initToolbar();

        mActivity = getActivity();

        // A missing preference counts as off.
        boolean notification = SharedPreferencesUtils.getBooleanParam(SettingActivity.this, "ENABLE_MESSAGE", false);
        if (notification) {
            checkMsgImage.setBackgroundResource(R.mipmap.on_1);
        } else {
            checkMsgImage.setBackgroundResource(R.mipmap.off_1);
        }
    }


    private void initToolbar() {
        titleLayout.setTitle(getResources().getString(R.string.setup));
    }

    /**
     * One handler for the three bound views, chosen by view id.
     */
    @OnClick({R.id.about, R.id.backLogin, R.id.checkMsgImage})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backLogin:
                unLogin();
                break;

            case R.id.checkMsgImage:
                // The stored flag, not the image, decides the direction: when it is on the SDK is
                // asked to turn push off, and the other way round. The flag and image change only
                // in onSuccess; onError leaves both as they were, so a tap can simply be retried.
                boolean isCheck = SharedPreferencesUtils.getBooleanParam(SettingActivity.this, "ENABLE_MESSAGE", false);
                if (isCheck) {
                    TLog.d(TAG, " SmartHomeSDK  setPushStatus  = " + false);
                    SmartHomeSDK.setPushStatus(false, new IAIoTPush.IDataCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            SharedPreferencesUtils.setParam(SettingActivity.this, "ENABLE_MESSAGE", false);
                            checkMsgImage.setBackgroundResource(R.mipmap.off_1);
                            TpvLog.controlLog(" ", " setPushStatus ", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                            TLog.d(TAG, " setPushStatus setPushStatus Boolean result = " + aBoolean);
                        }

                        @Override
                        public void onError(String s, String s1) {
                            // Failures go to the event log with the FAILURE ordinal and successes
                            // with SUCCESS, under the same " setPushStatus " label.
                            TpvLog.controlLog(" ", " setPushStatus ", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                            TLog.d(TAG, " setPushStatus controlLog errorCode = " + s + " , errorMessage " + s1);
                        }
                    });
                } else {
                    TLog.d(TAG, " SmartHomeSDK  setPushStatus  = " + true);
                    SmartHomeSDK.setPushStatus(true, new IAIoTPush.IDataCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            SharedPreferencesUtils.setParam(SettingActivity.this, "ENABLE_MESSAGE", true);
                            checkMsgImage.setBackgroundResource(R.mipmap.on_1);
                            TpvLog.controlLog(" ", " setPushStatus ", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                            TLog.d(TAG, " setPushStatus setPushStatus Boolean result = " + aBoolean);
                        }

                        @Override
                        public void onError(String s, String s1) {
                            TpvLog.controlLog(" ", " setPushStatus ", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                            TLog.d(TAG, " setPushStatus controlLog errorCode = " + s + " , errorMessage " + s1);
                        }
                    });

                }
                break;

            case R.id.about:
                AboutActivity.enterAboutActivity(mActivity);
                break;
        }
    }

    /**
     * The loading dialog is hidden on both outcomes. On success, cached list data and the stored
     * preferences are cleared, then MainActivity is finished and the login screen opened. On
     * failure, the callback's second argument is toasted and the user stays on this screen.
     */
    private void unLogin() {
        showLoadingDialog(null);
        SmartHomeSDK.logout(new IAIoTUser.ILogoutCallback() {
            @Override
            public void onSuccess() {
                // 登出成功
                TpvLog.controlLog(" ", "logout", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                hideLoadingDialog();
                CacheListUtils.deleteAllCacheData(SettingActivity.this);
                SharedPreferencesUtils.clear();
                ActivityUtils.finishActivity(MainActivity.class);
                LoginActivity.launch(SettingActivity.this);
            }

            @Override
            public void onError(String s, String s1) {
                // 登出失败
                TpvLog.controlLog(" ", "logout", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                hideLoadingDialog();
                ToastUtil.shortToast(SettingActivity.this, s1);
            }
        });
    }

}
