/*
 * Lets the signed-in user delete their video call account after confirming it with a one-time
 * code. The account id comes from the stored login info. Tapping send asks the login module for a
 * code and, on success, starts a 60-second countdown; a handler runs this countdown by reposting a
 * runnable each second. Typing at least four characters enables the delete button. Delete first
 * removes the user in the login module and then cancels the smart home account. The countdown
 * value and the runnable are shared by the send callback, the ticks and onDestroy.
 */
package com.bellatra.asc.aiot.activity.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvivik.eventlogger.EventLogger;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.activity.LoginActivity;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.base.BaseApplication;
import com.bellatra.asc.aiot.httpsinterface.SmartHomeSDK;
import com.bellatra.asc.aiot.utils.CacheListUtils;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.asc.aiot.utils.ToastUtil;
import com.bellatra.asc.aiot.utils.Utils;
import com.bellatra.asc.aiot.utils.log.TLog;
import com.bellatra.asc.aiot.utils.log.TpvLog;
import com.bellatra.asc.aiot.view.TextInputLayoutFix;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;
import com.bellatra.loginmodule.Interface.ErrorCode;
import com.bellatra.loginmodule.Interface.ResultCallback;
import com.bellatra.loginmodule.Interface.UserLoginInfo;

import org.telvofen.tpvaiotsdk.sdk.api.user.IAIoTUser;

public class DeleteVideoCallAccountActivity extends BaseActivity {
    private static final String TAG = DeleteVideoCallAccountActivity.class.getSimpleName();

    @BindView(R.id.phoneTv)
    TextView phoneTv;
    @BindView(R.id.verificationCodeEt)
    TextInputLayoutFix verificationCodeEt;
    @BindView(R.id.currentInfo)
    TextView currentInfo;
    @BindView(R.id.delete)
    TextView delete;
    @BindView(R.id.sendVerificationTv)
    TextView sendVerificationTv;
    @BindView(R.id.delete_video_call_account_and_all_data)
    TextView delete_video_call_account_and_all_data;
    @BindView(R.id.toolbarTitle)
    ToolbarTitleLayout titleLayout;

    /**
     * Created together with the activity, so the ticks run on the thread that built it. onDestroy
     * removes any pending ticks from it.
     */
    private Handler mHandler = new Handler();

    public static final int ONE_SECOND = 1000;
    /**
     * Seconds left before the send button can be used again. It is reset to 60 on each successful
     * code request and clamped at 0 by the runnable.
     */
    private int mCountTime = 60;

    /**
     * One countdown tick, which decrements first. Starting from 60, the first tick (one second
     * after the request) shows 59. The sixtieth tick reaches 0, shows the resend label and
     * re-enables the button. Only ticks above 0 schedule the next one, so the loop stops by
     * itself.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mCountTime--;
            if (mCountTime <= 0) {
                mCountTime = 0;
                sendVerificationTv.setText(getResources().getString(R.string.resend));
                sendVerificationTv.setEnabled(true);
            } else {
                sendVerificationTv.setText("" + String.format(getResources().getString(R.string.sendVerificationCode), mCountTime));
                sendVerificationTv.setEnabled(false);
                verificationCodeUi();
            }
        }
    };

    /**
     * Starts this screen without extras, because everything it shows is read from stored
     * preferences.
     */
    public static void enterDeleteVideoCallAccountActivity(Activity activity) {
        Intent intent = new Intent(activity, DeleteVideoCallAccountActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_video_call_account);
        ButterKnife.bind(this);
        initToolbar();
        initData();
    }

    private void initData() {
        // Reads the stored login info under the USER_LOGIN_INFO key. When it is absent, the labels
        // stay as the layout defines them and no watcher is attached.
        UserLoginInfo object = SharedPreferencesUtils.getObjectParam(DeleteVideoCallAccountActivity.this, "USER_LOGIN_INFO", UserLoginInfo.class);
        if (object != null) {
            TLog.d(TAG," userName = "+object.getUserNumber());
            String userNumber = object.getUserNumber();
            phoneTv.setText(userNumber);
            String deleteContent;
            // The stored number is also the account id. Utils.isEmail decides whether the labels
            // and the formatted warning refer to an email address or a mobile number.
            if (Utils.isEmail(userNumber)){
                currentInfo.setText(getResources().getString(R.string.current_email_number));
                deleteContent = String.format(getString(R.string.delete_video_call_account_and_all_data),getResources().getString(R.string.email));
            }else {
                currentInfo.setText(getResources().getString(R.string.current_mobile_number));
                deleteContent = String.format(getString(R.string.delete_video_call_account_and_all_data),getResources().getString(R.string.mobileNumber));
            }
            delete_video_call_account_and_all_data.setText(deleteContent);
            // Delete starts disabled until the watcher below sees a long enough code.
            delete.setEnabled(false);
            // 监听输入框变化
            verificationCodeEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence cs, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String code = verificationCodeEt.getText().toString();
                    // A code of four or more characters enables delete at full opacity. Three
                    // characters leaves it disabled and faded to 0.4, and deleting back below four
                    // disables it again.
                    if (!TextUtils.isEmpty(code) && code.length() >= 4) {
                        delete.setEnabled(true);
                        delete.setAlpha((float) 1);
                    } else {
                        delete.setEnabled(false);
                        delete.setAlpha((float) 0.4);
                    }
                }
            });
        }
    }

    private void initToolbar() {
        titleLayout.setTitle(getResources().getString(R.string.deleteAccount));
    }

    /**
     * Schedules one tick a second ahead. The runnable calls this again while time remains, which
     * forms the countdown loop.
     */
    private void verificationCodeUi(){
        if (mHandler != null){
            mHandler.postDelayed(runnable, ONE_SECOND);
        }
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Drops any pending tick so the runnable does not touch the views after the activity
            // is destroyed.
            mHandler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }


    @OnClick({R.id.delete, R.id.sendVerificationTv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete:
                showLoadingDialog(null);
                deleteVideoCallAccount();
                break;
            case R.id.sendVerificationTv:
                // Disabled at tap time so a second request cannot start while this one is pending.
                // The failure callback or the end of the countdown enables it again.
                sendVerificationTv.setEnabled(false);
                videoCallGetVerification();
                break;
        }
    }


    private void videoCallGetVerification() {
        // The account id is taken from the displayed text, which initData filled from the stored
        // login info.
        String phoneStr = phoneTv.getText().toString();
        BaseApplication.getBaseApplication().getLoginModule().requestOtp(phoneStr, new ResultCallback() {
            @Override
            public void onFail(ErrorCode errorCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendVerificationTv.setEnabled(true);
                        Log.d(TAG, " requestOtp errorCode " + errorCode.name() + " , Utils.getErrorString(CreateAccountActivity.this, errorCode.name())  = " + Utils.getErrorString(DeleteVideoCallAccountActivity.this, errorCode.name()));
                        // Maps the error code name to a readable message and shows it as the error
                        // on the code input.
                        updateErrorUi(Utils.getErrorString(DeleteVideoCallAccountActivity.this,errorCode.name()));
                    }
                });
            }

            @Override
            public void onSuccess(Object o) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (sendVerificationTv != null) {
                            // Resets the countdown to 60 and starts the ticks. The button stays
                            // disabled from the tap until the countdown ends.
                            mCountTime = 60;
                            verificationCodeUi();
                        }
                    }
                });
                Log.d(TAG, " requestOtp o " + o);
            }
        });
    }

    private void deleteVideoCallAccount() {
        // The entered code and the displayed account id both go to the login module's delete call.
        // The loading dialog shown by onClick is hidden on every outcome below.
        String verificationCode = verificationCodeEt.getText().toString();
        String accountStr = phoneTv.getText().toString();
        BaseApplication.getBaseApplication().getLoginModule().deleteUser(accountStr, verificationCode, new ResultCallback() {
            @Override
            public void onFail(ErrorCode errorCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the dialog is hidden and the mapped error appears on the code
                        // input, so the user can retry.
                        hideLoadingDialog();
                        Log.d(TAG," deleteUser  onFail requestOtp errorCode.name() "+errorCode.name());
                        updateErrorUi(Utils.getErrorString(DeleteVideoCallAccountActivity.this,errorCode.name()));
                    }
                });
            }

            @Override
            public void onSuccess(Object o) {
                Log.d(TAG, " deleteUser  onSuccess ");
                // Reached only after the login module deleted the user. Cache clearing and the
                // return to login happen only if the smart home cancel also succeeds. On cancel
                // error the user stays on this screen with the cache kept and the error shown.
                SmartHomeSDK.cancelAccount(new IAIoTUser.IResult() {
                    @Override
                    public void onSuccess() {
                        TpvLog.controlLog(" ", "logout", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                        hideLoadingDialog();
                        // Runs only after both deletions have succeeded, so the stored data is
                        // cleared before the login screen opens.
                        CacheListUtils.deleteAllCacheData(DeleteVideoCallAccountActivity.this);
                        LoginActivity.launch(DeleteVideoCallAccountActivity.this);

                    }

                    @Override
                    public void onError(String code, String e) {
                        TpvLog.controlLog(" ", "logout", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                        hideLoadingDialog();
                        // The smart home SDK's error text is shown in a toast as it is. The login
                        // module deletion has already happened by this point.
                        ToastUtil.shortToast(DeleteVideoCallAccountActivity.this, e);
                    }
                });
            }
        });
    }
    /**
     * Error text is shown on the code input layout rather than in a toast.
     */
    private void updateErrorUi(String msg) {
        verificationCodeEt.setError(msg);
    }
}
