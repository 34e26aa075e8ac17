/*
 * Collects a new password, its confirmation and a verification code for an account identified by a
 * phone number or email address, then either registers that account or updates its password. A
 * caller launches it through enterInputPasswordActivity, whose extras getParam reads back in
 * onCreate; mEnterType and mInputType set there choose the title, which backend calls run and what
 * happens on success. Tapping the send button requests a one-time code and, on success, starts a
 * one-second countdown runnable on mHandler that shares mCountTime with the send callbacks and is
 * cancelled in onDestroy. Tapping complete validates the fields and starts either a chained
 * registration (login module, smart-home login, vault account, then MainActivity) or a password
 * update that ends in a hint dialog leading to LoginActivity.
 */
package com.bellatra.asc.aiot.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivik.eventlogger.EventLogger;
import com.bellatra.asc.aiot.MainActivity;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.base.BaseApplication;
import com.bellatra.asc.aiot.dialog.HintDialog;
import com.bellatra.asc.aiot.help.DefaultTextWatcher;
import com.bellatra.asc.aiot.httpsinterface.SmartHomeSDK;
import com.bellatra.asc.aiot.utils.CacheListUtils;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.asc.aiot.utils.Utils;
import com.bellatra.asc.aiot.utils.log.TLog;
import com.bellatra.asc.aiot.utils.log.TpvLog;
import com.bellatra.asc.aiot.view.TextInputLayoutFix;
import com.bellatra.loginmodule.Interface.ErrorCode;
import com.bellatra.loginmodule.Interface.ResultCallback;
import com.bellatra.loginmodule.Interface.UserLoginInfo;
import com.bellatra.loginmodule.LoginModule;

import org.telvofen.tpvaiotsdk.sdk.api.data.User;
import org.telvofen.tpvaiotsdk.sdk.api.user.IAIoTUser;
import org.telvofen.tpvaultsdk.ITpVaultSdk;
import org.telvofen.tpvaultsdk.TpVaultSdk;
import org.telvofen.tpvaultsdk.restapi.Data.RegisterApi;

/**
 * Screen for setting a password; every server error from any step is shown under the verification
 * code field.
 */
public class InputPasswordActivity extends BaseActivity {
    private static final String TAG = "InputPasswordActivity";

    /**
     * Views are injected by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.passwordEt)
    TextInputLayoutFix passwordEt;

    @BindView(R.id.surePasswordEt)
    TextInputLayoutFix surePasswordEt;

    @BindView(R.id.verificationCodeEt)
    TextInputLayoutFix verificationCodeEt;

    @BindView(R.id.complete)
    TextView complete;

    @BindView(R.id.sendVerCode)
    TextView sendCode;

    /**
     * Password rule hint, hidden by complete() once the entered password fails validation so the
     * error text replaces it.
     */
    @BindView(R.id.setPassHint)
    View inputPassHint;

    /**
     * Entry mode read from the ENTER_TYPE extra; it picks the toolbar title and which account call
     * complete() makes, and stays at create-account when the extra is absent.
     */
    private int mEnterType = 0;
    /**
     * Values passed as enterType: change-account has no branch of its own and takes the else
     * paths, so it gets the plain title and the password update call.
     */
    public static final int ENTER_TYPE_CREATE_ACCOUNT = 0;
    public static final int ENTER_TYPE_CHANGE_ACCOUNT = 1;
    public static final int ENTER_TYPE_FORGET_PASSWORD = 2;
    public static final String ENTER_TYPE = "ENTER_TYPE";

    /**
     * Seconds left before the code can be resent; decremented by runnable and reset to 60 by each
     * successful send and when the countdown ends.
     */
    private int mCountTime = 60;
    public static final int ONE_SECOND = 1000;
    /**
     * Created with the activity, so ticks run on the main thread and may update views; nulled in
     * onDestroy, which stops verificationCodeUi from posting further ticks.
     */
    private Handler mHandler = new Handler();

    /**
     * Account identifier, a phone number or an email address depending on mInputType; used as the
     * username in every login-module call.
     */
    private String mPhoneNumber;
    public static final String PHONE_NUMBER = "PHONE_NUMBER";

    public static final String COUNTRY_TEXT = "COUNTRY_TEXT";
    public static final String COUNTRY_NAME_STRING = "COUNTRY_STRING";

    /**
     * Country text goes to the smart-home SDK calls; the country name string is only stored under
     * COUNTRY_NAME_STRING after a successful registration.
     */
    private String mCountryText;
    private String mCountryNameString;

    public static final String INPUT_TYPE = "INPUT_TYPE";
    /**
     * Chooses the phone or email variant of each SDK call, defaulting to phone when the extra is
     * missing.
     */
    private int mInputType;
    public static final int INPUT_PHONE = 0;
    public static final int INPUT_EMAIL = 1;

    /**
     * Held so displayHintDialog can tell whether a dialog is already showing and avoid stacking a
     * second one.
     */
    private HintDialog mHintDialog;

    /**
     * Static launcher; its five extras use the same keys getParam reads, so the two must change
     * together, and the activity is started from the given caller.
     */
    public static void enterInputPasswordActivity(Activity activity, int inputType, String phoneNumber, String countryText, int enterType, String countryNameString) {
        Intent intent = new Intent(activity, InputPasswordActivity.class);
        intent.putExtra(INPUT_TYPE, inputType);
        intent.putExtra(ENTER_TYPE, enterType);
        intent.putExtra(PHONE_NUMBER, phoneNumber);
        intent.putExtra(COUNTRY_TEXT, countryText);
        intent.putExtra(COUNTRY_NAME_STRING, countryNameString);
        // Logs every extra, including the account identifier, before starting the activity.
        TLog.d(TAG, " INPUT_TYPE = " + inputType + " , ENTER_TYPE " + enterType
                + " , PHONE_NUMBER " + phoneNumber + " , COUNTRY_TEXT " + countryText
        + " COUNTRY_NAME_STRING " + countryNameString);
        activity.startActivity(intent);
    }

    /**
     * With no intent or no extras every field keeps its initial value: create-account mode, phone
     * input and null strings; with extras, missing int keys fall back to those defaults and
     * missing strings become null.
     */
    private void getParam() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mPhoneNumber = bundle.getString(PHONE_NUMBER);
                mInputType = bundle.getInt(INPUT_TYPE, INPUT_PHONE);
                mEnterType = bundle.getInt(ENTER_TYPE, ENTER_TYPE_CREATE_ACCOUNT);
                mCountryText = bundle.getString(COUNTRY_TEXT);
                mCountryNameString = bundle.getString(COUNTRY_NAME_STRING);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_password);
        // Binding must follow setContentView, since the annotated views only exist once the layout
        // is inflated.
        ButterKnife.bind(this);
        // Parameters are read before initToolbar because the title depends on mEnterType.
        getParam();
        initToolbar();
        initPassword(passwordEt, surePasswordEt, verificationCodeEt);
        initData();
    }

    /**
     * Only forget-password mode gets the new-password title; create and change modes share the
     * plain one. The back arrow just finishes the activity.
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.idToolbar);
        setSupportActionBar(toolbar);
        if (mEnterType == ENTER_TYPE_FORGET_PASSWORD) {
            title.setText(getResources().getString(R.string.setNewPassword));
        } else {
            title.setText(getResources().getString(R.string.setPassword));
        }
        toolbar.setNavigationIcon(R.mipmap.ic_black_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        sendCode.setOnClickListener((View view) -> {
            // The button is disabled before the request so repeated taps cannot send several
            // codes; it is re-enabled on failure or when the countdown reaches zero.
            sendCode.setEnabled(false);
            sendVerification();
        });
        // The complete button stays clickable even when dimmed, so complete() repeats the
        // empty-field check itself.
        complete.setOnClickListener((view) -> complete());
    }

    /**
     * Each field gets its own watcher, but every watcher checks all three fields, so an edit
     * anywhere refreshes the button; for example, with both passwords filled and the code empty
     * the alpha is 0.4.
     */
    private void initPassword(TextInputLayoutFix... textInputEditTexts) {
        for (TextInputLayoutFix textInputEditText : textInputEditTexts) {
            textInputEditText.addTextChangedListener(new DefaultTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    boolean isComplete = !(TextUtils.isEmpty(passwordEt.getText())
                            || TextUtils.isEmpty(surePasswordEt.getText())
                            || TextUtils.isEmpty(verificationCodeEt.getText()));
                    complete.setAlpha(isComplete ? 1F : 0.4F);
                }
            });
        }
    }

    /**
     * Server-side failures from sending, registering or updating are all reported on the
     * verification code field.
     */
    private void updateErrorUi (String error) {
        verificationCodeEt.setError(error);
    }

    /**
     * Sending a code always goes through the login module's OTP request.
     */
    private void sendVerification() {
        sendVideoCallVerification();
    }

    /**
     * requestOtp reports through callbacks that hop to the UI thread with runOnUiThread before
     * touching views. On failure the error enum's name is turned into display text by
     * Utils.getErrorString and the send button is re-enabled; on success the counter is reset to
     * 60 and the first tick is scheduled one second later.
     */
    private void sendVideoCallVerification() {
        LoginModule loginModule = BaseApplication.getBaseApplication().getLoginModule();
        loginModule.requestOtp(mPhoneNumber, new ResultCallback() {
            @Override
            public void onFail(ErrorCode errorCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, " requestOtp errorCode.name() " + errorCode.name());
                        updateErrorUi(Utils.getErrorString(InputPasswordActivity.this, errorCode.name()));
                        sendCode.setEnabled(true);
                    }
                });
            }

            @Override
            public void onSuccess(Object o) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, " requestOtp o " + o);
                        mCountTime = 60;
                        verificationCodeUi();
                    }
                });
            }
        });
    }

    /**
     * Proceeds only while mCountTime is at or below zero, then sends a registration code in
     * create-account mode and a password-change code in the other modes.
     */
    private void sendSmartHomeVerification() {
        if (mCountTime <= 0) {
            if (mEnterType == ENTER_TYPE_CREATE_ACCOUNT) {
                register();
            } else {
                changePasswordSendVerification();
            }
        }
    }

    /**
     * The phone path calls sendVerifyCodeWithUserName with an empty second argument and the
     * literal 1, and the email path calls getRegisterEmailValidateCode. Both restart the countdown
     * and log a success ordinal on success, or re-enable the button, show the SDK message and log
     * a failure ordinal on error.
     */
    private void register() {
        if (mInputType == INPUT_PHONE) {
            SmartHomeSDK.sendVerifyCodeWithUserName(mPhoneNumber, "", mCountryText, 1
            , new IAIoTUser.IResultCallback() {
                @Override
                public void onSuccess() {
                    mCountTime = 60;
                    verificationCodeUi();
                    TpvLog.controlLog(" ", "getValidateCode", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                }

                @Override
                public void onError(String errorCode, String error) {
                    sendCode.setEnabled(true);
                    updateErrorUi(error);
                    TpvLog.controlLog(" ", "getValidateCode", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                }
            });
        } else {
            SmartHomeSDK.getRegisterEmailValidateCode(mCountryText, mPhoneNumber, new IAIoTUser.IResultCallback() {
                @Override
                public void onError(String errorCode, String error) {
                    sendCode.setEnabled(true);
                    updateErrorUi(error);
                    TpvLog.controlLog(" ", "getRegisterEmailValidateCode", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                }

                @Override
                public void onSuccess() {
                    mCountTime = 60;
                    verificationCodeUi();
                    TpvLog.controlLog(" ", "getRegisterEmailValidateCode", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                }
            });
        }
    }

    /**
     * Same shape as register(), except the phone path passes the literal 3 and the email path
     * calls getEmailValidateCode with an IResult callback.
     */
    private void changePasswordSendVerification() {
        if (mInputType == INPUT_PHONE) {
            SmartHomeSDK.sendVerifyCodeWithUserName(mPhoneNumber, "", mCountryText, 3
                    , new IAIoTUser.IResultCallback() {
                        @Override
                        public void onSuccess() {
                            mCountTime = 60;
                            verificationCodeUi();
                            TpvLog.controlLog(" ", "getValidateCode", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                        }

                        @Override
                        public void onError(String errorCode, String error) {
                            sendCode.setEnabled(true);
                            updateErrorUi(error);
                            TpvLog.controlLog(" ", "getValidateCode", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                        }
                    });
        } else {
            SmartHomeSDK.getEmailValidateCode(mCountryText, mPhoneNumber, new IAIoTUser.IResult() {
                @Override
                public void onSuccess() {
                    mCountTime = 60;
                    verificationCodeUi();
                    TpvLog.controlLog(" ", "getEmailValidateCode", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                }

                @Override
                public void onError(String errorCode, String error) {
                    sendCode.setEnabled(true);
                    updateErrorUi(error);
                    TpvLog.controlLog(" ", "getEmailValidateCode", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                }
            });
        }
    }

    // Countdown tick for the resend button, rescheduled every second until it reaches zero
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Decrementing first means the first tick after a reset to 60 shows 59; after 59 ticks
            // the label shows 1, and the 60th tick reaches 0 and ends the countdown.
            mCountTime--;
            if (mCountTime <= 0) {
                // The counter is reset here as well as on send success, so the next countdown
                // starts from 60 whichever happens first.
                mCountTime = 60;
                sendCode.setText(getResources().getString(R.string.resend));
                sendCode.setEnabled(true);
            } else {
                // The formatted string receives the remaining seconds; the empty-string prefix
                // only turns the result into a String.
                sendCode.setText("" + String.format(
                        getResources().getString(R.string.sendVerificationCode),
                        mCountTime));
                // Each tick schedules the next one, so the chain runs once per second until the
                // counter hits zero or the handler is cleared.
                verificationCodeUi();
            }
        }
    };

    /**
     * Posts a single delayed tick; the null check makes it do nothing once onDestroy has cleared
     * the handler.
     */
    private void verificationCodeUi() {
        if (mHandler != null) {
            mHandler.postDelayed(runnable, ONE_SECOND);
        }
    }

    /**
     * Checks run in a fixed order: any empty field returns silently, mismatched passwords flag the
     * confirmation field, then the password must pass Utils.validPassWord and be 10 to 20
     * characters inclusive. For example, a 9-character password fails and a 10-character one
     * passes if the utility accepts it.
     */
    private void complete() {
        String password = passwordEt.getText();
        String surePassword = surePasswordEt.getText();
        String verificationCode = verificationCodeEt.getText();
        if (TextUtils.isEmpty(password)
                || TextUtils.isEmpty(surePassword)
                || TextUtils.isEmpty(verificationCode)) {
            return;
        }
        if (!password.equals(surePassword)) {
            surePasswordEt.setError(getResources().getString(R.string.twoPasswordsAreDifferent));
            return;
        }
        if (Utils.validPassWord(password) && password.length() <= 20 && password.length() >= 10) {
            // The loading dialog shown here is hidden by the success or failure callback of
            // whichever call runs next.
            showLoadingDialog(null);
            // Create mode registers, forget mode goes through setVideoCallLoginAndPassword, and
            // change mode or any other value updates the password directly.
            if (mEnterType == ENTER_TYPE_CREATE_ACCOUNT) {
                registerVideoCallAccount(password, verificationCode);
            } else if (mEnterType == ENTER_TYPE_FORGET_PASSWORD) {
                setVideoCallLoginAndPassword(password, verificationCode);
            } else {
                updateVideoCallPassword(mPhoneNumber, password, verificationCode);
            }
        } else {
            // The confirmation field gets an empty error and the password field gets the message,
            // while the rule hint is hidden.
            surePasswordEt.setError("");
            passwordEt.setError(getString(R.string.password_unvalid));
            inputPassHint.setVisibility(View.GONE);
        }
    }

    /**
     * Forget-password mode delegates straight to the update call with mPhoneNumber as the
     * username, so it makes the same request as change mode.
     */
    private void setVideoCallLoginAndPassword(String passwordText, String verificationCode) {
        updateVideoCallPassword(mPhoneNumber, passwordText, verificationCode);
    }

    /**
     * Sends the new password with the code to the login module. On failure the loading dialog is
     * hidden and the error enum's name is mapped to text. On success a non-null result is stored
     * both in the login module and in preferences under USER_LOGIN_INFO, on the callback's own
     * thread; a null result skips storing but still reaches the dialog step.
     */
    private void updateVideoCallPassword(String username, String passwordText, String verificationCode) {
        LoginModule loginModule = BaseApplication.getBaseApplication().getLoginModule();
        loginModule.updatePassword(username, passwordText, verificationCode, new ResultCallback() {
            @Override
            public void onFail(ErrorCode errorCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                        Log.d(TAG, " errorCode.name() = " + errorCode.name());
                        updateErrorUi(Utils.getErrorString(InputPasswordActivity.this, errorCode.name()));
                    }
                });
            }

            @Override
            public void onSuccess(Object result) {
                UserLoginInfo userLoginInfo;
                if (result != null) {
                    // The cast requires the result to be a UserLoginInfo; any other type throws
                    // ClassCastException.
                    userLoginInfo = (UserLoginInfo) result;
                    Log.d(TAG, " userLoginInfo = " + userLoginInfo.toString());

                    BaseApplication.getBaseApplication().getLoginModule().setLoginInfo(userLoginInfo, null);
                    SharedPreferencesUtils.setObjectParam(InputPasswordActivity.this, "USER_LOGIN_INFO", userLoginInfo);
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dialogs are only touched while the activity is still alive, but the
                        // saved account and blank password below are written either way.
                        if (!isFinishing() && !isDestroyed()) {
                            displayHintDialog();
                            hideLoadingDialog();
                        }
                        SharedPreferencesUtils.setParam(InputPasswordActivity.this, "ACCOUNT", mPhoneNumber);
                        SharedPreferencesUtils.setParam(InputPasswordActivity.this, "PASSWORD", "");
                    }
                });
            }
        });
    }

    /**
     * Runs three asynchronous steps in a chain, each started from the previous one's success:
     * registerUser with the account identifier as both username and last argument, then
     * loginOrRegisterWithUid, then the vault SDK's register3pAccount. Each failure hides the
     * loading dialog and shows its message; only full success saves the session and opens
     * MainActivity.
     */
    private void registerVideoCallAccount(String passwordText, String verificationCode) {
        LoginModule loginModule = BaseApplication.getBaseApplication().getLoginModule();
        loginModule.registerUser(mPhoneNumber, passwordText, verificationCode, mPhoneNumber, new ResultCallback() {
            @Override
            public void onFail(ErrorCode errorCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                        Log.d(TAG, " errorCode name = " + errorCode.name());
                        updateErrorUi(Utils.getErrorString(InputPasswordActivity.this, errorCode.name()));
                    }
                });
            }

            @Override
            public void onSuccess(Object result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The derived name is the account identifier with a fixed prefix; it is
                        // passed as both identity arguments to the smart-home login and to the
                        // vault registration.
                        String phoneText = "aoc" + mPhoneNumber;

                        // Login info and its aaid are saved before the smart-home login starts, so
                        // the vault step below can read the aaid from this scope.
                        UserLoginInfo userLoginInfo = (UserLoginInfo) result;
                        BaseApplication.getBaseApplication().getLoginModule().setLoginInfo(userLoginInfo, null);
                        SharedPreferencesUtils.setObjectParam(InputPasswordActivity.this, "USER_LOGIN_INFO", userLoginInfo);

                        String tpvAaid = userLoginInfo.getTpvaaId();
                        SharedPreferencesUtils.setParam(InputPasswordActivity.this, "TPV_AAID", tpvAaid);

                        Log.d(TAG, " Constant.TPV_AAID = " + userLoginInfo.getTpvaaId());
                        SmartHomeSDK.loginOrRegisterWithUid(mCountryText, phoneText, phoneText,
                                new IAIoTUser.ILoginCallback() {
                                    @Override
                                    public void onSuccess(User user) {
                                        if (InputPasswordActivity.this != null) {
                                            String accessToken = userLoginInfo.getAccessToken();
                                            String refreshToken = userLoginInfo.getRefreshToken();
                                            String uid = user.getUid();
                                            // The vault account links the smart-home uid with the
                                            // login module's access and refresh tokens and the
                                            // stored aaid.
                                            TpVaultSdk.getInstance().register3pAccount(
                                                    InputPasswordActivity.this, phoneText, phoneText, "tuya", uid, refreshToken,
                                                    accessToken, tpvAaid, new ITpVaultSdk.ITpVaultCallback<RegisterApi.Response>() {
                                                        @Override
                                                        public void onSuccess(RegisterApi.Response result) {
                                                            hideLoadingDialog();
                                                            if (result != null) {
                                                                Log.d(TAG, " register3pAccount result getTPVaultID = " + result.getTPVaultID());
                                                                // The vault id is stored only when a response object
                                                                // is returned; a null response still continues with
                                                                // the login.
                                                                SharedPreferencesUtils.setParam(InputPasswordActivity.this, "TPV_VAULT_ID", result.getTPVaultID());
                                                            }

                                                            SmartHomeSDK.onLogin();
                                                            SharedPreferencesUtils.setParam(InputPasswordActivity.this, "ACCOUNT", mPhoneNumber);
                                                            SharedPreferencesUtils.setParam(InputPasswordActivity.this, "PASSWORD", "");

                                                            // The previously stored user is read before
                                                            // USER_INFO is overwritten below; reading it
                                                            // afterwards would always match the new uid and the
                                                            // cache would never be cleared.
                                                            User oldUser = SharedPreferencesUtils.getObjectParam(InputPasswordActivity.this, "USER_INFO", User.class);
                                                            SharedPreferencesUtils.setParam(InputPasswordActivity.this, "COUNTRY_NAME_STRING", mCountryNameString);
                                                            String userId = user.getUid();
                                                            // The username is set before saving so the stored
                                                            // user carries the account identifier.
                                                            user.setUsername(mPhoneNumber);
                                                            // Cached lists are cleared when no user was stored
                                                            // or the uid differs, so data from another account
                                                            // is not shown.
                                                            if (oldUser == null || !TextUtils.equals(oldUser.getUid(), userId)) {
                                                                CacheListUtils.deleteSharedPreferences(InputPasswordActivity.this);
                                                            }
                                                            SharedPreferencesUtils.setObjectParam(InputPasswordActivity.this, "USER_INFO", user);
                                                            // Marks that the first default login has happened
                                                            // before MainActivity opens.
                                                            SharedPreferencesUtils.setParam(InputPasswordActivity.this, "IS_FIRST_LOGIN_DEFAULT", false);
                                                            MainActivity.enterMainActivity(InputPasswordActivity.this, 0);
                                                        }

                                                        @Override
                                                        public void onError(String errorCode, String error) {
                                                            hideLoadingDialog();
                                                            updateErrorUi(error);
                                                            Log.d(TAG, " loginWithUid errorCode = " + errorCode + " , error = " + error);
                                                        }
                                                    });

                                        }
                                    }

                                    @Override
                                    public void onError(String errorCode, String error) {
                                        hideLoadingDialog();
                                        Log.d(TAG, " loginWithUid errorCode = " + errorCode + " error = " + error);
                                        updateErrorUi(error);
                                    }
                                });
                    }
                });
            }
        });
    }

    /**
     * Registers directly through the smart-home SDK by phone or email. On success it performs the
     * same session saving as the vault path (login hook, account, blank password, country name,
     * cache clearing on uid change, stored user) and logs a registration result with the matching
     * mode ordinal; on error it logs failure and shows the message.
     */
    private void registerAccount(String passwordText, String verificationCode) {
        if (mInputType == INPUT_PHONE) {
            SmartHomeSDK.registerAccountWithPhone(mCountryText, mPhoneNumber, passwordText, verificationCode
            , new IAIoTUser.IRegisterCallback() {
                @Override
                public void onSuccess(User user) {
                    if (InputPasswordActivity.this != null) {
                        SmartHomeSDK.onLogin();
                        TpvLog.registrationLog(EventLogger.SmartHomeRegistration.Result.SUCCESS.ordinal(),
                                EventLogger.SmartHomeRegistration.Mode.PHONENUMBER.ordinal());
                        SharedPreferencesUtils.setParam(InputPasswordActivity.this, "ACCOUNT", mPhoneNumber);
                        SharedPreferencesUtils.setParam(InputPasswordActivity.this, "PASSWORD", "");
                        User oldUser = SharedPreferencesUtils.getObjectParam(InputPasswordActivity.this, "USER_INFO", User.class);
                        SharedPreferencesUtils.setParam(InputPasswordActivity.this, "COUNTRY_NAME_STRING", mCountryNameString);
                        String userId = user.getUid();
                        if (oldUser == null || !TextUtils.equals(oldUser.getUid(), userId)) {
                            CacheListUtils.deleteSharedPreferences(InputPasswordActivity.this);
                        }
                        SharedPreferencesUtils.setObjectParam(InputPasswordActivity.this, "USER_INFO", user);
                        MainActivity.enterMainActivity(InputPasswordActivity.this, 0);
                    }
                }

                @Override
                public void onError(String errorCode, String error) {
                    TpvLog.registrationLog(EventLogger.SmartHomeRegistration.Result.FAILURE.ordinal(),
                            EventLogger.SmartHomeRegistration.Mode.PHONENUMBER.ordinal());
                    updateErrorUi(error);
                }
            });
        } else {
            SmartHomeSDK.registerAccountWithEmail(mCountryText, mPhoneNumber, passwordText, verificationCode, new IAIoTUser.IRegisterCallback() {
                @Override
                public void onSuccess(User user) {
                    if (InputPasswordActivity.this != null) {
                        SmartHomeSDK.onLogin();
                        TpvLog.registrationLog(EventLogger.SmartHomeRegistration.Result.SUCCESS.ordinal(),
                                EventLogger.SmartHomeRegistration.Mode.EMAIL.ordinal());
                        SharedPreferencesUtils.setParam(InputPasswordActivity.this, "ACCOUNT", mPhoneNumber);
                        SharedPreferencesUtils.setParam(InputPasswordActivity.this, "PASSWORD", "");
                        User oldUser = SharedPreferencesUtils.getObjectParam(InputPasswordActivity.this, "USER_INFO", User.class);
                        SharedPreferencesUtils.setParam(InputPasswordActivity.this, "COUNTRY_NAME_STRING", mCountryNameString);
                        String userId = user.getUid();
                        if (oldUser == null || !TextUtils.equals(oldUser.getUid(), userId)) {
                            CacheListUtils.deleteSharedPreferences(InputPasswordActivity.this);
                        }
                        SharedPreferencesUtils.setObjectParam(InputPasswordActivity.this, "USER_INFO", user);
                        MainActivity.enterMainActivity(InputPasswordActivity.this, 0);
                    }
                }

                @Override
                public void onError(String errorCode, String error) {
                    TpvLog.registrationLog(EventLogger.SmartHomeRegistration.Result.FAILURE.ordinal(),
                            EventLogger.SmartHomeRegistration.Mode.EMAIL.ordinal());
                    updateErrorUi(error);
                }
            });
        }
    }

    /**
     * Resets the password through the smart-home SDK; note that these calls take the verification
     * code before the password, the reverse of the register calls. On success it shows the hint
     * dialog, stores the account with a blank password and logs; on error it logs and shows the
     * message.
     */
    private void changePassword(String passwordText, String verificationCode) {
        if (mInputType == INPUT_PHONE) {
            SmartHomeSDK.resetPhonePassword(mCountryText, mPhoneNumber, verificationCode, passwordText
                    , new IAIoTUser.IResetPasswordCallback() {
                        @Override
                        public void onSuccess() {
                            displayHintDialog();
                            TpvLog.controlLog(" ", "resetPhonePassword", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                            if (InputPasswordActivity.this != null) {
                                SharedPreferencesUtils.setParam(InputPasswordActivity.this, "ACCOUNT", mPhoneNumber);
                                SharedPreferencesUtils.setParam(InputPasswordActivity.this, "PASSWORD", "");
                            }
                        }

                        @Override
                        public void onError(String errorCode, String error) {
                            TpvLog.controlLog(" ", "resetPhonePassword", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                            updateErrorUi(error);
                        }
                    });
        } else {
            SmartHomeSDK.resetEmailPassword(mCountryText, mPhoneNumber, verificationCode, passwordText, new IAIoTUser.IResetPasswordCallback() {
                @Override
                public void onSuccess() {
                    displayHintDialog();
                    if (InputPasswordActivity.this != null) {
                        SharedPreferencesUtils.setParam(InputPasswordActivity.this, "ACCOUNT", mPhoneNumber);
                        SharedPreferencesUtils.setParam(InputPasswordActivity.this, "PASSWORD", "");
                    }
                    TpvLog.controlLog(" ", "resetEmailPassword", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                }

                @Override
                public void onError(String errorCode, String error) {
                    updateErrorUi(error);
                    TpvLog.controlLog(" ", "resetEmailPassword", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                }
            });
        }
    }

    private void displayHintDialog() {
        TextUtils.isEmpty(mCountryNameString);
        TLog.d(TAG, " displayHintDialog title ");
        // Returns early while a dialog is already showing, so repeated success callbacks do not
        // stack dialogs.
        if (mHintDialog != null && mHintDialog.isShowing()) {
            TLog.d(TAG, " displayHintDialog mHintDialog isShowing ");
            return;
        }
        // The dialog shows the password-changed message; the numeric and boolean arguments are
        // passed to HintDialog as they stand.
        mHintDialog = new HintDialog(InputPasswordActivity.this, getResources().getString(R.string.passwordChangedSuccessfullyHint),
                1, -1, true, false);
        mHintDialog.setHintListener(new HintDialog.HintListener() {
            @Override
            public void sure() {
                TLog.d(TAG, " displayHintDialog sure ");
                // The 500 ms delayed launch uses a new Handler rather than mHandler, so onDestroy
                // does not cancel it; cancel() only logs and leaves the user on this screen.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TLog.d(TAG, " displayHintDialog WelcomeActivity ");
                        LoginActivity.launch(InputPasswordActivity.this);
                    }
                }, 500);
            }

            @Override
            public void cancel() {
                TLog.d(TAG, " displayHintDialog cancel ");
            }
        });
        mHintDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Pending countdown ticks are removed and the handler is cleared, so a code-send success
        // arriving afterwards posts nothing.
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacks(runnable);
            mHandler = null;
        }
    }
}
