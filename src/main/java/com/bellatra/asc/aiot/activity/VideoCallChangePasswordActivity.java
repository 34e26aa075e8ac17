/*
 * Lets the user set a new password for the phone number passed in the launching intent. The user
 * requests a one-time code, waits out a resend countdown, types the password twice and submits it;
 * on success the screen stores the account and opens the main screen. onCreate binds the views,
 * reads the phone number and installs the text and focus listeners; any text change re-checks
 * whether the complete button is enabled. Clicks and focus changes go through updateUi to move the
 * blue highlight, unless an error has already marked every field red. A Handler drives a
 * one-second countdown Runnable, which onDestroy cancels.
 */
package com.bellatra.asc.aiot.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellatra.asc.aiot.MainActivity;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.base.BaseApplication;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.asc.aiot.utils.Utils;
import com.bellatra.asc.aiot.utils.log.TLog;
import com.bellatra.loginmodule.Interface.ErrorCode;
import com.bellatra.loginmodule.Interface.ResultCallback;

public class VideoCallChangePasswordActivity extends BaseActivity {
    private static final String TAG = VideoCallChangePasswordActivity.class.getSimpleName();
    /**
     * Intent extra key: enterInputPasswordActivity writes it and getParam reads it back into
     * mPhoneNumber.
     */
    public static final String PHONE_NUMBER = "PHONE_NUMBER";
    /**
     * Delay in milliseconds between countdown ticks of the resend button.
     */
    public static final int ONE_SECOND = 1_000;

    @BindView(R.id.complete)
    TextView complete;
    @BindView(R.id.deletePasswordIv)
    ImageView deletePasswordIv;
    @BindView(R.id.sureDeletePasswordIv)
    ImageView sureDeletePasswordIv;
    @BindView(R.id.passwordEt)
    EditText passwordEt;
    @BindView(R.id.isShowPasswordIv)
    ImageView isShowPasswordIv;
    @BindView(R.id.surePasswordEt)
    EditText surePasswordEt;
    @BindView(R.id.sureIsShowPasswordIv)
    ImageView sureIsShowPasswordIv;
    @BindView(R.id.errorHintTv)
    TextView errorHintTv;
    @BindView(R.id.errorLinearLayout)
    LinearLayout errorLinearLayout;
    @BindView(R.id.passwordLinearLayout)
    LinearLayout passwordLinearLayout;
    @BindView(R.id.surePasswordLinearLayout)
    LinearLayout surePasswordLinearLayout;
    @BindView(R.id.setPasswordHint)
    TextView setPasswordHint;
    @BindView(R.id.verificationCodeEt)
    EditText verificationCodeEt;
    @BindView(R.id.sendVerificationTv)
    TextView sendVerificationTv;
    @BindView(R.id.verificationLinearLayout)
    LinearLayout verificationLinearLayout;

    /**
     * Each toggle in updateIsShowPassword flips this flag: true leaves the field masked with dots,
     * false shows plain text. It starts false, so initData's first toggle leaves the field masked.
     */
    private boolean mIsShowPassword = false;
    /**
     * Same toggle rule as mIsShowPassword, but for the confirmation field.
     */
    private boolean mIsShowSurePassword = false;
    /**
     * Stays null if the intent has no extras; it is sent as is to requestOtp and updatePassword
     * and saved under "ACCOUNT" on success.
     */
    private String mPhoneNumber;
    /**
     * Set to true by updateErrorUi; while true, updateUi no longer changes field borders, so the
     * red error borders stay. Only initData resets it.
     */
    private boolean mHasClickComplete = false;

    /**
     * Seconds left before a new code can be requested; reset to 60 on each successful request and
     * counted down by the runnable.
     */
    private int mCountTime = 60;

    /**
     * Set to null in onDestroy, after which verificationCodeUi schedules nothing.
     */
    private Handler mHandler = new Handler();

    /**
     * Starts this screen for the given phone number, which getParam later reads from the extras.
     */
    public static void enterInputPasswordActivity(Activity activity, String phoneNumber) {
        Intent intent = new Intent(activity, VideoCallChangePasswordActivity.class);
        intent.putExtra(PHONE_NUMBER, phoneNumber);
        TLog.d(TAG, " phoneNumber = " + phoneNumber);
        activity.startActivity(intent);
    }

    /**
     * Leaves mPhoneNumber unchanged (null) when there is no intent or no extras bundle.
     */
    private void getParam() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mPhoneNumber = bundle.getString(PHONE_NUMBER);
            }
        }
    }

    /**
     * ButterKnife.bind must run first because every later step uses the bound view fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_call_change_password);
        ButterKnife.bind(this);
        getParam();
        initToolbar();
        initPassword(passwordEt, surePasswordEt, verificationCodeEt);
        initData();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.idToolbar);
        setSupportActionBar(toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(getResources().getString(R.string.tpvAccount));
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Calls each visibility toggle once, taking both flags from false to true, so both password
     * fields start masked.
     */
    private void initData() {
        mHasClickComplete = false;
        updateIsShowPassword();
        updateIsShowSurePassword();
        passwordEt.setHint(getString(R.string.password_vidoe_hint));
    }

    /**
     * Disables the send button before the request so a second tap cannot start another one. The
     * failure path enables the button again and shows the mapped error text. The success path
     * starts the 60-second countdown. Both callbacks switch to the UI thread with runOnUiThread
     * before they touch views.
     */
    private void sendVideoCallVerification() {
        sendVerificationTv.setEnabled(false);
        BaseApplication.getBaseApplication().getLoginModule().requestOtp(mPhoneNumber, new ResultCallback() {
            @Override
            public void onFail(ErrorCode errorCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendVerificationTv.setEnabled(true);
                        Log.d(TAG," requestOtp errorCode.name() " + errorCode.name());
                        updateErrorUi(Utils.getErrorString(VideoCallChangePasswordActivity.this, errorCode.name()));
                    }
                });
            }

            @Override
            public void onSuccess(Object o) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG," requestOtp o " + o);
                        // Skips the countdown if the view field has been cleared by the time the
                        // callback runs.
                        if (sendVerificationTv != null) {
                            mCountTime = 60;
                            verificationCodeUi();
                        }
                    }
                });
            }
        });
    }

    /**
     * Removing any pending tick before posting keeps exactly one tick queued, so two successful
     * requests in a row do not make the countdown run twice as fast.
     */
    private void verificationCodeUi() {
        if (mHandler != null) {
            mHandler.removeCallbacks(runnable);
            mHandler.postDelayed(runnable, ONE_SECOND);
        }
    }

    /**
     * Each tick takes one second off the count and either shows the remaining time and reschedules
     * itself, or at zero shows the resend text and enables the button. From 60 the first tick
     * shows 59; the sixtieth tick reaches 0 and ends the loop. The count is clamped at 0.
     */
    Runnable runnable = new Runnable() {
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
     * Cancels the pending tick so the runnable cannot touch views after the activity is destroyed.
     * Nulling the handler turns later verificationCodeUi calls into no-ops.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacks(runnable);
            mHandler = null;
        }
    }

    /**
     * Gives each field a text watcher that re-evaluates the complete button, and a focus listener
     * that highlights the focused group. The view id is captured in a final local for use in the
     * listener.
     */
    private void initPassword(EditText... psd) {
        for (EditText pad : psd) {
            final int id = pad.getId();
            TLog.d(TAG, "id " + id);
            pad.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    updateUiIsDisplay();
                }
            });

            pad.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    TLog.d(TAG, "id " + id);
                    if (hasFocus) {
                        updateUi(id);
                    }
                }
            });
        }
    }

    /**
     * The clear icons appear only while their field has text. Complete is enabled only when both
     * fields have at least 10 characters and the first passes Utils.validPassWord. Equality and
     * the code field are checked later, in complete(). Example: "abcd123456" with a confirmation
     * of "a" keeps the button disabled, because the confirmation is shorter than 10.
     */
    private void updateUiIsDisplay() {
        String password = passwordEt.getText().toString();
        String surePassword = surePasswordEt.getText().toString();
        if (!TextUtils.isEmpty(password)) {
            deletePasswordIv.setVisibility(View.VISIBLE);
        } else {
            deletePasswordIv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(surePassword)) {
            sureDeletePasswordIv.setVisibility(View.VISIBLE);
        } else {
            sureDeletePasswordIv.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(password) || password.length() < 10
                || TextUtils.isEmpty(surePassword) || surePassword.length() < 10
                || !Utils.validPassWord(password)) {
            complete.setBackgroundResource(R.drawable.button_un_click);
            complete.setTextColor(getResources().getColor(R.color.white));
            complete.setEnabled(false);
        } else {
            complete.setBackgroundResource(R.drawable.button_can_click_blue_background);
            complete.setTextColor(getResources().getColor(R.color.white));
            complete.setEnabled(true);
        }
    }

    /**
     * updateUi runs first for every click; it handles both the highlight and the OTP request for
     * sendVerificationTv, which is why that id has no case below. Clicks on the three edit texts
     * only change the highlight.
     */
    @OnClick({R.id.complete, R.id.deletePasswordIv, R.id.isShowPasswordIv,
            R.id.sureDeletePasswordIv, R.id.sureIsShowPasswordIv,
            R.id.verificationCodeEt, R.id.sendVerificationTv, R.id.passwordEt, R.id.surePasswordEt})
    public void onClick(View view) {
        int id = view.getId();
        updateUi(id);
        switch (id) {
            case R.id.complete:
                complete();
                break;
            case R.id.deletePasswordIv:
                passwordEt.setText("");
                break;
            case R.id.isShowPasswordIv:
                updateIsShowPassword();
                break;
            case R.id.sureDeletePasswordIv:
                surePasswordEt.setText("");
                break;
            case R.id.sureIsShowPasswordIv:
                updateIsShowSurePassword();
                break;
        }
    }

    /**
     * The null check skips everything when the views are not bound. Otherwise it sets
     * mHasClickComplete, so later highlighting stops, turns all three field borders red and shows
     * the message.
     */
    private void updateErrorUi(String errorHint) {
        if (errorLinearLayout != null) {
            mHasClickComplete = true;
            passwordLinearLayout.setBackgroundResource(R.drawable.edit_text_background_error);
            surePasswordLinearLayout.setBackgroundResource(R.drawable.edit_text_background_error);
            verificationLinearLayout.setBackgroundResource(R.drawable.edit_text_background_error);
            errorLinearLayout.setVisibility(View.VISIBLE);
            errorHintTv.setText(errorHint);
        }
    }

    /**
     * The OTP request for sendVerificationTv is sent even when mHasClickComplete is true; only the
     * border changes depend on the flag. Each group of ids turns its own field blue and the other
     * two white, and complete turns all three white.
     */
    private void updateUi(int id) {
        if (id == R.id.sendVerificationTv) {
            sendVideoCallVerification();
        }
        if (!mHasClickComplete) {
            TLog.d(TAG, " updateUi id = " + id);
            switch (id) {
                case R.id.passwordEt:
                case R.id.isShowPasswordIv:
                case R.id.deletePasswordIv:
                    passwordLinearLayout.setBackgroundResource(R.drawable.edit_text_background_blue);
                    surePasswordLinearLayout.setBackgroundResource(R.drawable.edit_text_background_white);
                    verificationLinearLayout.setBackgroundResource(R.drawable.edit_text_background_white);
                    break;
                case R.id.surePasswordEt:
                case R.id.sureIsShowPasswordIv:
                case R.id.sureDeletePasswordIv:
                    passwordLinearLayout.setBackgroundResource(R.drawable.edit_text_background_white);
                    surePasswordLinearLayout.setBackgroundResource(R.drawable.edit_text_background_blue);
                    verificationLinearLayout.setBackgroundResource(R.drawable.edit_text_background_white);
                    break;
                case R.id.verificationCodeEt:
                case R.id.sendVerificationTv:
                    passwordLinearLayout.setBackgroundResource(R.drawable.edit_text_background_white);
                    surePasswordLinearLayout.setBackgroundResource(R.drawable.edit_text_background_white);
                    verificationLinearLayout.setBackgroundResource(R.drawable.edit_text_background_blue);
                    break;
                case R.id.complete:
                    passwordLinearLayout.setBackgroundResource(R.drawable.edit_text_background_white);
                    surePasswordLinearLayout.setBackgroundResource(R.drawable.edit_text_background_white);
                    verificationLinearLayout.setBackgroundResource(R.drawable.edit_text_background_white);
                    break;
            }
        }
    }

    /**
     * Switches the password field between plain and masked text and the eye icon with it. It then
     * places the cursor after the last character; the length is 0 when the field is empty.
     */
    private void updateIsShowPassword() {
        if (mIsShowPassword == true) {
            mIsShowPassword = false;
            isShowPasswordIv.setBackgroundResource(R.mipmap.eye);
            passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mIsShowPassword = true;
            isShowPasswordIv.setBackgroundResource(R.mipmap.eye_off);
            passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        String password = passwordEt.getText().toString();
        int length = 0;
        if (!TextUtils.isEmpty(password)) {
            length = password.length();
        }
        passwordEt.setSelection(length);
    }

    /**
     * Same toggle as updateIsShowPassword, applied to the confirmation field and its flag.
     */
    private void updateIsShowSurePassword() {
        if (mIsShowSurePassword == true) {
            mIsShowSurePassword = false;
            sureIsShowPasswordIv.setBackgroundResource(R.mipmap.eye);
            surePasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mIsShowSurePassword = true;
            sureIsShowPasswordIv.setBackgroundResource(R.mipmap.eye_off);
            surePasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        String surePassword = surePasswordEt.getText().toString();
        int length = 0;
        if (!TextUtils.isEmpty(surePassword)) {
            length = surePassword.length();
        }
        surePasswordEt.setSelection(length);
    }

    /**
     * Does nothing, and shows no message, when the code field is empty. Next, the two passwords
     * must be non-empty and equal, or the "different" message is shown. Then both must pass
     * isLetterDigit, the first must pass validPassWord, and it must be at most 20 characters long.
     * Example: two matching 21-character passwords with a code produce the low-strength message.
     * The 10-character minimum is enforced only through the button being disabled.
     */
    private void complete() {
        String password = passwordEt.getText().toString();
        String surePassword = surePasswordEt.getText().toString();
        String verificationCode = verificationCodeEt.getText().toString();

        if (!TextUtils.isEmpty(verificationCode)) {
            if (!TextUtils.isEmpty(password) && password.equals(surePassword)) {
                if (!Utils.isLetterDigit(password) || !Utils.isLetterDigit(surePassword)
                        || !Utils.validPassWord(password) || password.length() > 20) {
                    updateErrorUi(getResources().getString(R.string.low_password_strength));
                } else {
                    updateVideoCallPassword(mPhoneNumber, password, verificationCode);
                }
            } else {
                updateErrorUi(getResources().getString(R.string.twoPasswordsAreDifferent));
            }
        }
    }

    /**
     * Shows the loading dialog before the request, and both callbacks hide it. On success the
     * phone number is saved under "ACCOUNT" and an empty string under "PASSWORD", and MainActivity
     * is opened with 0.
     */
    private void updateVideoCallPassword(String phoneNumber, String password, String verificationCode) {
        showLoadingDialog(null);
        BaseApplication.getBaseApplication().getLoginModule().updatePassword(phoneNumber, password, verificationCode, new ResultCallback() {
            @Override
            public void onFail(ErrorCode errorCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                        Log.d(TAG," errorCode.name() = " + errorCode.name());
                        updateErrorUi(Utils.getErrorString(VideoCallChangePasswordActivity.this, errorCode.name()));
                    }
                });
            }

            @Override
            public void onSuccess(Object o) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (VideoCallChangePasswordActivity.this != null) {
                            hideLoadingDialog();
                            SharedPreferencesUtils.setParam(VideoCallChangePasswordActivity.this,
                                    "ACCOUNT", mPhoneNumber);
                            SharedPreferencesUtils.setParam(VideoCallChangePasswordActivity.this,
                                    "PASSWORD", "");

                            MainActivity.enterMainActivity(VideoCallChangePasswordActivity.this, 0);
                        }
                    }
                });
            }
        });
    }
}
