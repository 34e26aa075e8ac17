/*
 * Drives the sign-in screen: it restores a saved account, draws clickable terms and privacy links,
 * and dims the login button until both fields hold text. Tapping login needs the agreement box to
 * be checked, then sends the typed credentials to the login module's loginByPassword. On success
 * it looks up the account's third-party vault record with TpVaultSdk, fetches the stored
 * credentials and signs in to SmartHomeSDK with them. When the login module reports
 * USERNAME_NOT_EXIST, it tries SmartHomeSDK directly and, if that works, registers the account
 * with the login module and the vault. Each successful path saves the account, user and country
 * name to SharedPreferences before opening the next screen, and most failures end in
 * updateErrorUi.
 */
package com.bellatra.asc.aiot.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.selvivik.eventlogger.EventLogger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.bellatra.asc.aiot.MainActivity;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.base.BaseApplication;
import com.bellatra.asc.aiot.help.DefaultTextWatcher;
import com.bellatra.asc.aiot.httpsinterface.SmartHomeSDK;
import com.bellatra.asc.aiot.utils.CacheListUtils;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.asc.aiot.utils.ToastUtil;
import com.bellatra.asc.aiot.utils.Utils;
import com.bellatra.asc.aiot.utils.log.TLog;
import com.bellatra.asc.aiot.utils.log.TpvLog;
import com.bellatra.asc.aiot.view.GlobalDiyToast;
import com.bellatra.asc.aiot.view.TextInputLayoutFix;
import com.bellatra.loginmodule.Interface.ErrorCode;
import com.bellatra.loginmodule.Interface.ResultCallback;
import com.bellatra.loginmodule.Interface.UserLoginInfo;

import java.util.ArrayList;

import org.telvofen.tpvaiotsdk.sdk.api.data.User;
import org.telvofen.tpvaiotsdk.sdk.api.user.IAIoTUser;
import org.telvofen.tpvaultsdk.ITpVaultSdk;
import org.telvofen.tpvaultsdk.TpVaultSdk;
import org.telvofen.tpvaultsdk.restapi.Data.GetAccountApi;
import org.telvofen.tpvaultsdk.restapi.Data.InfoApi;
import org.telvofen.tpvaultsdk.restapi.Data.RegisterApi;

/**
 * Fields shared across the nested callbacks: loginVideoCall copies the typed account into
 * mEdAccount, and smartHomeLoginOrRegisterWithUid later reads it back. mCountryName starts as a
 * resource string in onCreate, can be replaced by the country picker's result, and is saved under
 * COUNTRY_NAME_STRING on every successful path that saves user data.
 */
public class LoginActivity extends BaseActivity {
    private final String TAG = "LoginActivity";

    /**
     * ButterKnife fills this in during onCreate, so it is null before ButterKnife.bind runs.
     * enableLoginClick only changes its alpha and never disables it. A tap still reaches
     * onViewClicked, and login() repeats the empty-field check.
     */
    @BindView(R.id.login)
    TextView login ;

    /**
     * Holds the account text, which may be an email address or a mobile number. Utils.isEmail and
     * Utils.isMobile check this text to choose which SmartHomeSDK sign-in call is used.
     */
    @BindView(R.id.phoneNumber)
    TextInputLayoutFix phoneNumber ;

    /**
     * Holds the password. updateErrorUi also sets every login error message on this field rather
     * than on the account field.
     */
    @BindView(R.id.password)
    TextInputLayoutFix password ;

    @BindView(R.id.forgetPassword)
    TextView forgetPassword ;

    /**
     * Agreement box that login() checks before any network call. onViewClicked toggles it when the
     * surrounding checkBoxLinearLayout row is tapped, so the whole row acts as the switch.
     */
    @BindView(R.id.checkBox)
    AppCompatCheckBox checkBox ;

    /**
     * Shows the agreement sentence. initPricyAndUse gives it clickable, colored spans over the
     * terms-of-use and privacy-statement phrases.
     */
    @BindView(R.id.wg_accept_and_agree)
    TextView wgAccept ;

    /**
     * Fixed value passed as the country argument to every SmartHomeSDK sign-in call in this class.
     * It is saved under PHONE_CODE after success. The country picker result does not change it,
     * because it is final.
     */
    final String countyText = "86";

    /**
     * Set from the account field in loginVideoCall. smartHomeLoginOrRegisterWithUid saves this
     * value, not its own userName parameter, as ACCOUNT, so the user's typed login is kept even
     * when a vault username was used to sign in.
     */
    private String mEdAccount;
    private String mEdPassword;
    /**
     * Display name of the chosen country, written to preferences under COUNTRY_NAME_STRING after a
     * successful sign-in.
     */
    private String mCountryName;
    /**
     * Compared in onActivityResult: when a result comes back with this code on Android 11 or
     * later, login() is run again if all-files storage access is now granted.
     */
    private static final int REQUEST_CODE = 1024;


    /**
     * Starts this screen from any activity with no extras, so onCreate fills the fields only from
     * saved preferences.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // The literal defaults act as "never saved" markers. Only a stored ACCOUNT different from
        // "DEFAULT_ACCOUNT" causes the fields to be prefilled.
        String account = SharedPreferencesUtils.getStringParam(this, "ACCOUNT", "DEFAULT_ACCOUNT");
        String emailPass = SharedPreferencesUtils.getStringParam(this, "PASSWORD", "DEFAULT_PASSWORD");
        // Every success path in this class stores an empty PASSWORD. After such a login the
        // account comes back filled and the password field comes back empty.
        if (!account.equals("DEFAULT_ACCOUNT")) {
            phoneNumber.setText(account);
            password.setText(emailPass);
        }

        // Run by hand once the fields are prefilled. The text watchers are added below, so the
        // setText calls above do not trigger them, and without this call a restored account would
        // still show the dimmed button.
        enableLoginClick();
        initPricyAndUse();
        SharedPreferencesUtils.getStringParam(this, "PHONE_CODE", countyText);

        // Both watchers recompute the button alpha after every edit. Example: clearing the
        // password field sets alpha to 0.4 at once, and typing one character restores it to 1.
        phoneNumber.addTextChangedListener(new DefaultTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                enableLoginClick();
            }
        });
        password.addTextChangedListener(new DefaultTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                enableLoginClick();
            }
        });
        // Default country name, used until onActivityResult receives a COUNTRY_NAME extra from the
        // picker started with request code 1.
        mCountryName = getResources().getString(R.string.chinaString);
    }

    /**
     * Builds the agreement sentence as a SpannableString by finding the terms-of-use and
     * privacy-statement phrases inside it. Each phrase gets a ClickableSpan that opens
     * PrivacyAndPolicyActivity, plus a ForegroundColorSpan in R.color.tv_selected.
     */
    private void initPricyAndUse() {
        String acceptAndAgree = getString(R.string.accept_and_agree_terms_of_use_privacy_statement);
        String termsOfUse = getString(R.string.terms_of_use);
        String privacyStatement = getString(R.string.privacy_statement);
        SpannableString stringBuilder = new SpannableString(acceptAndAgree);
        // Terms-of-use link: it opens PrivacyAndPolicyActivity with argument 1, while the privacy
        // link below passes 0.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PrivacyAndPolicyActivity.enterPrivacyAndPolicyActivity(LoginActivity.this,1);
            }

            // Replaces the default ClickableSpan drawing without calling super, so the default
            // link color and underline are not applied. The separate ForegroundColorSpan provides
            // the color, and this line removes the underline.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
               ds.setUnderlineText(false);
            }
        };

        // Privacy-statement link: same drawing override as the first span, but it opens
        // PrivacyAndPolicyActivity with argument 0.
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PrivacyAndPolicyActivity.enterPrivacyAndPolicyActivity(LoginActivity.this,0);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        int index1 = acceptAndAgree.indexOf(termsOfUse);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at its edges.
        // The text is fixed after setText, so in practice the spans cover exactly the phrase.
        stringBuilder.setSpan(clickableSpan1, index1, (index1 + termsOfUse.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new ForegroundColorSpan(getColor(R.color.tv_selected)), index1,
                index1 + termsOfUse.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Found the same way as index1, so the same rule holds: the privacy phrase must appear
        // word for word inside the sentence string.
        int index2 = acceptAndAgree.indexOf(privacyStatement);
        stringBuilder.setSpan(clickableSpan2, index2, (index2 + privacyStatement.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new ForegroundColorSpan(getColor(R.color.tv_selected)), index2,
                index2 + privacyStatement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Setting movement methods for clickable links
        wgAccept.setMovementMethod(LinkMovementMethod.getInstance());
        // Set after the movement method so the first tap is already routed to the spans.
        wgAccept.setText(stringBuilder);
    }

    private void enableLoginClick(){
        String phoneNumberStr = phoneNumber.getText().toString();
        String passwordStr = password.getText().toString();

        float alpha =
               TextUtils.isEmpty(phoneNumberStr) || TextUtils.isEmpty(passwordStr) ?
                    0.4f : 1;
        login.setAlpha(alpha);
    }

    /**
     * One handler for the listed ids, where each case starts a screen or acts. R.id.password is
     * listed but has no case, so a tap on it does nothing here.
     */
    @OnClick({R.id.country, R.id.register, R.id.checkBoxLinearLayout, R.id.forgetPassword,R.id.login, R.id.password})
    public void onViewClicked(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.country:
                // Request code 1 matches the first case in onActivityResult, which reads
                // COUNTRY_NAME from the result.
                startActivityForResult(new Intent(this , CountryListActivity.class) , 1);
                break;
            case R.id.register:
                // The trimmed account is passed so the account screen can start with it. Mode 0 is
                // used here, while the forgotten-password case below passes mode 2.
                String account = phoneNumber.getText().toString().trim();
                CreateAccountActivity.enterCreateAccountMainActivity(this , 0 ,account);
                break;

            case R.id.checkBoxLinearLayout:
                // Flips the checkbox by hand so a tap anywhere on its row behaves like a tap on
                // the box itself.
                checkBox.setChecked(!checkBox.isChecked());
                break;

            case R.id.forgetPassword:
                String forgetPassword = phoneNumber.getText().toString().trim();
                CreateAccountActivity.enterCreateAccountMainActivity(this , 2 ,forgetPassword);
                break;
            case R.id.login:
                // Goes through login() so the empty-field and agreement checks run before any
                // network call.
                login();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The switch handles the country picker and Tencent request codes. The separate if below
        // handles the storage-permission return, so one result is checked by both.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Only RESULT_OK updates the country name. A cancelled picker keeps the previous
                // value, and data is read only in the OK case.
                if (resultCode == RESULT_OK){
                    mCountryName = data.getStringExtra("COUNTRY_NAME");
                    data.getStringExtra("PHONE_CODE");
                }
                break;
            // These three request codes are passed to Tencent.onActivityResultData together with
            // loginListener. The SDK then calls onComplete, onError or onCancel on that listener.
            case 10100:
            case 10102:
            case 11101:
                Tencent.onActivityResultData(requestCode,resultCode,data,loginListener);
                break;
        }

        // On Android 11 and later, returning from this request code re-runs login() if
        // Environment.isExternalStorageManager now reports access, or shows the read/write
        // permission toast if it does not. Below Android 11 nothing happens.
        if (requestCode == REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {// 如果有访问权限执行跳转
                    TLog.d(TAG , " Environment.isExternalStorageManager() = " + Environment.isExternalStorageManager() + " , Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
                    login();
                } else {
                    ToastUtil.shortToast(this ,getResources().getString(R.string.readAndWritePower));
                }
            }
        }
    }

    /**
     * Gatekeeper for the login button and for the retry after storage permission. It returns
     * quietly when either field is empty and refuses when the agreement box is unchecked, then
     * hands off to loginVideoCall.
     */
    private void login (){
        String phoneNumberStr = phoneNumber.getText();
        String passwordStr = password.getText();
        if (TextUtils.isEmpty(phoneNumberStr) || TextUtils.isEmpty(passwordStr)){
            return ;
        }

        // The refusal gives two cues at once: Utils.shakeAnimation shakes the linearLayout3 view,
        // and GlobalDiyToast shows the "please agree" message. No request is sent.
        if (!checkBox.isChecked()){
            View view = findViewById(R.id.linearLayout3);
            Utils.shakeAnimation(view);
            GlobalDiyToast.getInstance().showAutoDismissToast(LoginActivity.this ,getString(R.string.please_agree_use_info));
            return;
        }

        TLog.d(TAG , " LOGIN login Constant.IS_SHOW_VIDEO_CALL_LOGIN = true");
        loginVideoCall();
    }

    /**
     * Main login flow. It first calls the login module's loginByPassword. On success it reads the
     * third-party vault record to get smart-home credentials. On USERNAME_NOT_EXIST it signs in to
     * SmartHomeSDK with the typed credentials and then registers the account with the login module
     * and the vault. The local variables are effectively final and are captured by every nested
     * callback.
     */
    private void loginVideoCall () {
        String phoneNumberStr = phoneNumber.getText().toString();
        // Kept in fields so later callbacks such as smartHomeLoginOrRegisterWithUid can save the
        // typed account after the parameters have switched to vault credentials.
        mEdAccount = phoneNumberStr;
        String passwordStr = password.getText().toString();
        mEdPassword = passwordStr;
        // 选择手机or 邮箱登录
        boolean phone = Utils.isMobile(mEdAccount);
        boolean email = Utils.isEmail(mEdAccount);
        // Text that is neither a mobile number nor an email address never reaches the network and
        // gets the "unregistered" message from the else branch at the end.
        if (phone || email){
            if(!TextUtils.isEmpty(phoneNumberStr) && !TextUtils.isEmpty(passwordStr)){
                // One loading dialog covers the whole chain. Each success or failure branch below
                // that reaches a final result calls hideLoadingDialog.
                showLoadingDialog(null);
                // First step of every password login. ResultCallback returns either an ErrorCode
                // or an untyped object that is cast to UserLoginInfo on success.
                BaseApplication.getBaseApplication().getLoginModule().loginByPassword(phoneNumberStr, passwordStr, new ResultCallback() {
                    @Override
                    public void onFail(ErrorCode errorCode) {
                        // onFail moves to the UI thread before it touches any view, because the
                        // nested calls below show errors and dialogs.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only USERNAME_NOT_EXIST leads to the SmartHomeSDK fallback. Any
                                // other code goes to the last else, which maps errorCode.name() to
                                // a localized message through Utils.getErrorString.
                                if (ErrorCode.USERNAME_NOT_EXIST == errorCode){
                                    if (Utils.isEmail(phoneNumberStr)) {
                                        // Email fallback: the typed email and password go straight
                                        // to SmartHomeSDK.loginWithEmail with the fixed
                                        // countyText.
                                        SmartHomeSDK.loginWithEmail(countyText, phoneNumberStr, passwordStr, new IAIoTUser.ILoginCallback() {
                                            @Override
                                            public void onSuccess(User user) {
                                                LoginActivity activity = LoginActivity.this;
                                                if (activity != null) {
                                                    // Called only after SmartHomeSDK accepts the
                                                    // credentials. The typed account is passed as both
                                                    // of the first two arguments, then the typed
                                                    // password, to create the login-module account.
                                                    BaseApplication.getBaseApplication().getLoginModule().registerDirect(phoneNumberStr, phoneNumberStr, passwordStr, new ResultCallback() {
                                                        @Override
                                                        public void onFail(ErrorCode code) {
                                                            Log.d(TAG , " code = "+code);
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    hideLoadingDialog();
                                                                    // Whatever code registerDirect returns, the message
                                                                    // shown is the text of USERNAME_NOT_EXIST. The
                                                                    // actual code appears only in the log line above.
                                                                    updateErrorUi(ErrorCode.USERNAME_NOT_EXIST.toString());
                                                                    Log.d(TAG , " loginWithUid errorCode = "+errorCode + " , error = " + ErrorCode.USERNAME_NOT_EXIST.toString());
                                                                }
                                                            });
                                                        }

                                                        @Override
                                                        public void onSuccess(Object obj) {
                                                            Log.d(TAG , " obj = "+obj);
                                                            // The new login info is stored in the login module
                                                            // and in preferences before the vault call. TPV_AAID
                                                            // and USER_LOGIN_INFO therefore stay saved even if
                                                            // register3pAccount fails.
                                                            UserLoginInfo userLoginInfo = (UserLoginInfo) obj;
                                                            BaseApplication.getBaseApplication().getLoginModule().setLoginInfo(userLoginInfo,null);
                                                            SharedPreferencesUtils.setParam(LoginActivity.this, "TPV_AAID", userLoginInfo.getTpvaaId());
                                                            SharedPreferencesUtils.setObjectParam(LoginActivity.this, "USER_LOGIN_INFO", userLoginInfo);
                                                            // Links the accounts: the typed account and
                                                            // password, the fixed service tag, the SmartHomeSDK
                                                            // user's uid, and the login-module tokens and aaid
                                                            // go to the vault. A later login can then find the
                                                            // record through get3pInfo.
                                                            TpVaultSdk.getInstance().register3pAccount(LoginActivity.this, phoneNumberStr, passwordStr, "tuya", user.getUid()
                                                                    , userLoginInfo.getRefreshToken(), userLoginInfo.getAccessToken(), userLoginInfo.getTpvaaId(), new ITpVaultSdk.ITpVaultCallback<RegisterApi.Response>() {
                                                                        @Override
                                                                        public void onSuccess(RegisterApi.Response result) {
                                                                            runOnUiThread(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    hideLoadingDialog();
                                                                                    // A null result skips saving TPV_VAULT_ID, but the
                                                                                    // login still completes and opens MainActivity.
                                                                                    if (result != null) {
                                                                                        Log.d(TAG , " register3pAccount result getTPVaultID = "+result.getTPVaultID());
                                                                                        SharedPreferencesUtils.setParam(LoginActivity.this, "TPV_VAULT_ID", result.getTPVaultID());
                                                                                    }
                                                                                    // SmartHomeSDK.onLogin runs before any preference is
                                                                                    // written, and the screen change at the end comes
                                                                                    // last.
                                                                                    SmartHomeSDK.onLogin();
                                                                                    SharedPreferencesUtils.setParam(LoginActivity.this, "PHONE_CODE", countyText);
                                                                                    SharedPreferencesUtils.setParam(LoginActivity.this, "ACCOUNT", phoneNumberStr);
                                                                                    SharedPreferencesUtils.setParam(LoginActivity.this, "PASSWORD", "");
                                                                                    // Reads the previous USER_INFO before it is
                                                                                    // overwritten below. The order matters because the
                                                                                    // comparison needs the old uid. Example: previous
                                                                                    // uid "A" and new uid "B", or no stored user, clears
                                                                                    // the cached lists; the same uid keeps them.
                                                                                    User lastInfo = SharedPreferencesUtils.getObjectParam(LoginActivity.this, "USER_INFO", User.class);
                                                                                    String uid = user.getUid();
                                                                                    // The SmartHomeSDK user object is relabelled with
                                                                                    // the typed account before it is saved as USER_INFO.
                                                                                    user.setUsername(phoneNumberStr);
                                                                                    if (lastInfo == null || !TextUtils.equals(lastInfo.getUid(), uid)) {
                                                                                        CacheListUtils.deleteSharedPreferences(LoginActivity.this);
                                                                                    }
                                                                                    SharedPreferencesUtils.setObjectParam(LoginActivity.this, "USER_INFO", user);
                                                                                    SharedPreferencesUtils.setParam(LoginActivity.this, "COUNTRY_NAME_STRING", mCountryName);
                                                                                    // This fallback goes straight to MainActivity, since
                                                                                    // no weak-password flag exists on this path. It then
                                                                                    // logs a registration SUCCESS with EMAIL mode.
                                                                                    MainActivity.enterMainActivity(LoginActivity.this, 0);
                                                                                    TpvLog.registrationLog(EventLogger.SmartHomeRegistration.Result.SUCCESS.ordinal() , EventLogger.SmartHomeRegistration.Mode.EMAIL.ordinal());
                                                                                }
                                                                            });
                                                                        }

                                                                        @Override
                                                                        public void onError(String errorCode, String errorMessage) {
                                                                            runOnUiThread(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    hideLoadingDialog();
                                                                                    updateErrorUi(errorMessage);
                                                                                    Log.d(TAG , " loginWithUid errorCode = "+errorCode + " , error = " + errorMessage);
                                                                                }
                                                                            });
                                                                        }
                                                                    });
                                                        }
                                                    });
                                                }
                                            }

                                            @Override
                                            public void onError(String errorCode, String errorMessage) {
                                                LoginActivity activity = LoginActivity.this;
                                                if (activity != null) {
                                                    hideLoadingDialog();
                                                    TpvLog.registrationLog(EventLogger.SmartHomeRegistration.Result.FAILURE.ordinal() , EventLogger.SmartHomeRegistration.Mode.EMAIL.ordinal());
                                                    updateErrorUi(errorMessage);
                                                }
                                            }
                                        });
                                    }else if (Utils.isMobile(phoneNumberStr)) {
                                        // Mobile fallback: the same steps as the email branch, but
                                        // with SmartHomeSDK.loginWithPhonePassword, and
                                        // registration events are logged in PHONENUMBER mode.
                                        SmartHomeSDK.loginWithPhonePassword(countyText, phoneNumberStr, passwordStr, new IAIoTUser.ILoginCallback() {
                                            @Override
                                            public void onSuccess(User user) {
                                                LoginActivity activity = LoginActivity.this;
                                                if (activity != null) {
                                                    // Creates the login-module account using the typed
                                                    // phone number as both the first and second
                                                    // argument, exactly as the email branch does.
                                                    BaseApplication.getBaseApplication().getLoginModule().registerDirect(phoneNumberStr, phoneNumberStr, passwordStr, new ResultCallback() {
                                                        @Override
                                                        public void onFail(ErrorCode code) {
                                                            Log.d(TAG , " code = "+code);
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    hideLoadingDialog();
                                                                    // The message shown is the text of
                                                                    // USERNAME_NOT_EXIST whatever code registerDirect
                                                                    // reports.
                                                                    updateErrorUi(ErrorCode.USERNAME_NOT_EXIST.toString());
                                                                    Log.d(TAG , " loginWithUid errorCode = "+errorCode + " , error = " + ErrorCode.USERNAME_NOT_EXIST.toString());
                                                                }
                                                            });
                                                        }

                                                        @Override
                                                        public void onSuccess(Object obj) {
                                                            Log.d(TAG , " obj = "+obj);
                                                            // Saved to the login module and preferences before
                                                            // the vault call, as in the email branch, so a vault
                                                            // failure leaves them stored.
                                                            UserLoginInfo userLoginInfo = (UserLoginInfo) obj;
                                                            BaseApplication.getBaseApplication().getLoginModule().setLoginInfo(userLoginInfo,null);
                                                            SharedPreferencesUtils.setParam(LoginActivity.this, "TPV_AAID", userLoginInfo.getTpvaaId());
                                                            SharedPreferencesUtils.setObjectParam(LoginActivity.this, "USER_LOGIN_INFO", userLoginInfo);
                                                            // Records the SmartHomeSDK uid and login-module
                                                            // tokens in the vault under the typed phone number
                                                            // and password.
                                                            TpVaultSdk.getInstance().register3pAccount(LoginActivity.this, phoneNumberStr, passwordStr, "tuya", user.getUid()
                                                                    , userLoginInfo.getRefreshToken(), userLoginInfo.getAccessToken(), userLoginInfo.getTpvaaId(), new ITpVaultSdk.ITpVaultCallback<RegisterApi.Response>() {
                                                                        @Override
                                                                        public void onSuccess(RegisterApi.Response result) {
                                                                            runOnUiThread(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    hideLoadingDialog();
                                                                                    if (result != null) {
                                                                                        Log.d(TAG , " register3pAccount result getTPVaultID = "+result.getTPVaultID());
                                                                                        SharedPreferencesUtils.setParam(LoginActivity.this, "TPV_VAULT_ID", result.getTPVaultID());
                                                                                    }
                                                                                    SmartHomeSDK.onLogin();
                                                                                    SharedPreferencesUtils.setParam(LoginActivity.this, "PHONE_CODE", countyText);
                                                                                    SharedPreferencesUtils.setParam(LoginActivity.this, "ACCOUNT", phoneNumberStr);
                                                                                    SharedPreferencesUtils.setParam(LoginActivity.this, "PASSWORD", "");
                                                                                    // Previous USER_INFO is read before it is replaced.
                                                                                    // A missing user or a changed uid clears cached
                                                                                    // lists, and the same uid keeps them.
                                                                                    User lastInfo = SharedPreferencesUtils.getObjectParam(LoginActivity.this, "USER_INFO", User.class);
                                                                                    String uid = user.getUid();
                                                                                    user.setUsername(phoneNumberStr);
                                                                                    if (lastInfo == null || !TextUtils.equals(lastInfo.getUid(), uid)) {
                                                                                        CacheListUtils.deleteSharedPreferences(LoginActivity.this);
                                                                                    }
                                                                                    SharedPreferencesUtils.setObjectParam(LoginActivity.this, "USER_INFO", user);
                                                                                    SharedPreferencesUtils.setParam(LoginActivity.this, "COUNTRY_NAME_STRING", mCountryName);
                                                                                    // Opens MainActivity and then logs SUCCESS in
                                                                                    // PHONENUMBER mode. Weak-password routing does not
                                                                                    // apply on this fallback.
                                                                                    MainActivity.enterMainActivity(LoginActivity.this, 0);
                                                                                    TpvLog.registrationLog(EventLogger.SmartHomeRegistration.Result.SUCCESS.ordinal() , EventLogger.SmartHomeRegistration.Mode.PHONENUMBER.ordinal());
                                                                                }
                                                                            });
                                                                        }

                                                                        @Override
                                                                        public void onError(String errorCode, String errorMessage) {
                                                                            runOnUiThread(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    hideLoadingDialog();
                                                                                    updateErrorUi(errorMessage);
                                                                                    Log.d(TAG , " loginWithUid errorCode = "+errorCode + " , error = " + errorMessage);
                                                                                }
                                                                            });
                                                                        }
                                                                    });
                                                        }
                                                    });
                                                }
                                            }

                                            @Override
                                            public void onError(String errorCode, String errorMessage) {
                                                LoginActivity activity = LoginActivity.this;
                                                if (activity != null) {
                                                    hideLoadingDialog();
                                                    TpvLog.registrationLog(EventLogger.SmartHomeRegistration.Result.FAILURE.ordinal() , EventLogger.SmartHomeRegistration.Mode.PHONENUMBER.ordinal());
                                                    updateErrorUi(errorMessage);
                                                }
                                            }
                                        });
                                    } else {
                                        // USERNAME_NOT_EXIST for text that neither isEmail nor
                                        // isMobile accepts at this point: the code name is turned
                                        // into user text by Utils.getErrorString.
                                        Log.d(TAG , " loginByPassword errorCode = "+errorCode.name());
                                        hideLoadingDialog();
                                        updateErrorUi(Utils.getErrorString(LoginActivity.this, errorCode.name()));
                                    }
                                } else {
                                    // Any other login-module error, such as a wrong password, is
                                    // shown as the localized text for its ErrorCode name.
                                    Log.d(TAG , " loginByPassword errorCode = "+errorCode.name());
                                    hideLoadingDialog();
                                    updateErrorUi(Utils.getErrorString(LoginActivity.this, errorCode.name()));
                                }
                            }
                        });

                    }
                    @Override
                    public void onSuccess(Object obj) {
                        if (obj != null) {
                           UserLoginInfo userLoginInfo = (UserLoginInfo) obj;
                            BaseApplication.getBaseApplication().getLoginModule().setLoginInfo(userLoginInfo,null);

                            // Captured now and checked only after the SmartHomeSDK sign-in. true
                            // sends the user to UpdateAccountActivity, false to MainActivity.
                            boolean weakPassword = userLoginInfo.isWeakPassword();

                            // Saved before any vault call, so these two keys reflect the latest
                            // login-module session even if a later step fails.
                            SharedPreferencesUtils.setParam(LoginActivity.this, "TPV_AAID", userLoginInfo.getTpvaaId());
                            SharedPreferencesUtils.setObjectParam(LoginActivity.this, "USER_LOGIN_INFO", userLoginInfo);
                            // Lists the vault records for this aaid using the fresh access token.
                            // An error reply with code "205" is handled in onError by creating a
                            // new linked SmartHomeSDK account.
                            TpVaultSdk.getInstance().get3pInfo(LoginActivity.this, userLoginInfo.getTpvaaId(), userLoginInfo.getAccessToken(), new ITpVaultSdk.ITpVaultCallback<InfoApi.Response>() {
                                @Override
                                public void onSuccess(InfoApi.Response result) {
                                    if (result != null){
                                        ArrayList<InfoApi.Response.Datum> data = result.getData();
                                        // Only entries whose Service3P equals the fixed service
                                        // tag are used. Each match saves TPV_VAULT_ID and starts
                                        // its own getVaultDetail chain. An empty list, or one with
                                        // no match, only reaches the log line after the loop.
                                        if (data != null && data.size() > 0) {
                                            for (InfoApi.Response.Datum datum : data) {
                                                String service3P = datum.Service3P;
                                                String tpvVaultID = datum.TPVaultID;
                                                if (TextUtils.equals(service3P, "tuya")){
                                                    Log.d(TAG , " smartHomeLoginOrRegisterWithUid  onSuccess  TPVaultID = "+tpvVaultID);
                                                    SharedPreferencesUtils.setParam(LoginActivity.this, "TPV_VAULT_ID", datum.TPVaultID);
                                                    // Fetches the stored third-party username and
                                                    // password for the matched vault id. The same access
                                                    // token from the login module is used again.
                                                    TpVaultSdk.getInstance().getVaultDetail(LoginActivity.this, tpvVaultID, userLoginInfo.getAccessToken(), new ITpVaultSdk.ITpVaultCallback<GetAccountApi.Response>() {
                                                        @Override
                                                        public void onSuccess(GetAccountApi.Response result) {
                                                            String userName3P = result.getUsername3P();
                                                            String password3P = result.getPassword3P();
                                                            Log.d(TAG , " smartHomeLoginOrRegisterWithUid  onSuccess  userName3P = "+userName3P);
                                                            boolean phone = Utils.isEmail(userName3P);
                                                            if (phone && !userName3P.startsWith("aoc")){
                                                                Log.d(TAG , " smartHomeLoginOrRegisterWithUid loginWithEmail userName3P = "+userName3P);
                                                                // Signs in with the vault's email and password. Only
                                                                // the typed account, not this vault username, is
                                                                // saved as ACCOUNT below.
                                                                SmartHomeSDK.loginWithEmail(countyText, userName3P, password3P, new IAIoTUser.ILoginCallback() {
                                                                    @Override
                                                                    public void onSuccess(User user) {
                                                                        // The dialog is hidden first, so it is gone before
                                                                        // the preference writes and the screen change.
                                                                        hideLoadingDialog();
                                                                        LoginActivity activity = LoginActivity.this;
                                                                        if (activity != null) {
                                                                            SmartHomeSDK.onLogin();
                                                                            SharedPreferencesUtils.setParam(LoginActivity.this, "PHONE_CODE", countyText);
                                                                            SharedPreferencesUtils.setParam(LoginActivity.this, "ACCOUNT", phoneNumberStr);
                                                                            SharedPreferencesUtils.setParam(LoginActivity.this, "PASSWORD", "");
                                                                            User lastInfo = SharedPreferencesUtils.getObjectParam(LoginActivity.this, "USER_INFO", User.class);
                                                                            String uid = user.getUid();
                                                                            // The stored user is compared with the newly
                                                                            // signed-in uid before USER_INFO is replaced. A
                                                                            // different or missing user clears cached lists.
                                                                            if (lastInfo == null || !TextUtils.equals(lastInfo.getUid(), uid)) {
                                                                                CacheListUtils.deleteSharedPreferences(LoginActivity.this);
                                                                            }
                                                                            SharedPreferencesUtils.setObjectParam(LoginActivity.this, "USER_INFO", user);
                                                                            SharedPreferencesUtils.setParam(LoginActivity.this, "COUNTRY_NAME_STRING", mCountryName);
                                                                            // Weak passwords are sent to UpdateAccountActivity
                                                                            // instead of the main screen. The SUCCESS event in
                                                                            // EMAIL mode is logged either way.
                                                                            if (weakPassword){
                                                                                UpdateAccountActivity.enterUpdateAccountActivity(LoginActivity.this);
                                                                            }else{
                                                                                MainActivity.enterMainActivity(LoginActivity.this, 0);
                                                                            }
                                                                            TpvLog.registrationLog(EventLogger.SmartHomeRegistration.Result.SUCCESS.ordinal() , EventLogger.SmartHomeRegistration.Mode.EMAIL.ordinal());
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onError(String errorCode, String errorMessage) {
                                                                        LoginActivity activity = LoginActivity.this;
                                                                        if (activity != null) {
                                                                            hideLoadingDialog();
                                                                            TpvLog.registrationLog(EventLogger.SmartHomeRegistration.Result.FAILURE.ordinal() , EventLogger.SmartHomeRegistration.Mode.EMAIL.ordinal());
                                                                            updateErrorUi(errorMessage);
                                                                        }
                                                                    }
                                                                    });
                                                            } else if (Utils.isMobile(userName3P)){
                                                                Log.d(TAG , " smartHomeLoginOrRegisterWithUid loginWithPhonePassword userName3P = "+userName3P);
                                                                // Signs in with the vault's mobile number and
                                                                // password. Here the SUCCESS event is logged before
                                                                // the preferences are written, the opposite order
                                                                // from the email branch.
                                                                SmartHomeSDK.loginWithPhonePassword(countyText, userName3P, password3P, new IAIoTUser.ILoginCallback() {
                                                                    @Override
                                                                    public void onSuccess(User user) {
                                                                        hideLoadingDialog();
                                                                        LoginActivity activity = LoginActivity.this;
                                                                        if (activity != null) {
                                                                            SmartHomeSDK.onLogin();
                                                                            TpvLog.registrationLog(EventLogger.SmartHomeRegistration.Result.SUCCESS.ordinal() , EventLogger.SmartHomeRegistration.Mode.PHONENUMBER.ordinal());
                                                                            SharedPreferencesUtils.setParam(LoginActivity.this, "PHONE_CODE", countyText);
                                                                            SharedPreferencesUtils.setParam(LoginActivity.this, "ACCOUNT", phoneNumberStr);
                                                                            SharedPreferencesUtils.setParam(LoginActivity.this, "PASSWORD", "");
                                                                            User lastInfo = SharedPreferencesUtils.getObjectParam(LoginActivity.this, "USER_INFO", User.class);
                                                                            String uid = user.getUid();
                                                                            // The previous USER_INFO uid is compared with the
                                                                            // new one. A missing or different user clears the
                                                                            // cached lists before the new user is stored.
                                                                            if (lastInfo == null || !TextUtils.equals(lastInfo.getUid(), uid)) {
                                                                                CacheListUtils.deleteSharedPreferences(LoginActivity.this);
                                                                            }
                                                                            SharedPreferencesUtils.setObjectParam(LoginActivity.this, "USER_INFO", user);
                                                                            SharedPreferencesUtils.setParam(LoginActivity.this, "COUNTRY_NAME_STRING", mCountryName);
                                // Weak-password routing, the same as in the email branch:
                                // UpdateAccountActivity when true, MainActivity otherwise.
                                if (weakPassword){
                                    UpdateAccountActivity.enterUpdateAccountActivity(LoginActivity.this);
                                }else{
                                    MainActivity.enterMainActivity(LoginActivity.this, 0);
                                }
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onError(String errorCode, String errorMessage) {
                                                                        LoginActivity activity = LoginActivity.this;
                                                                        if (activity != null) {
                                                                            hideLoadingDialog();
                                                                            TpvLog.registrationLog(EventLogger.SmartHomeRegistration.Result.FAILURE.ordinal() , EventLogger.SmartHomeRegistration.Mode.PHONENUMBER.ordinal());
                                                                            updateErrorUi(errorMessage);
                                                                        }
                                                                    }
                                                                });
                                                            }else {
                                                                Log.d(TAG , " smartHomeLoginOrRegisterWithUid get3pInfo phoneText = "+phoneNumberStr);
                                                                // Usernames that are neither email nor mobile, such
                                                                // as one built by
                                                                // smartHomeLoginOrRegisterWithPhoneUid, sign in
                                                                // through loginOrRegisterWithUid with the stored
                                                                // password.
                                                                smartHomeLoginOrRegisterWithUid(userName3P, password3P, countyText,weakPassword);
                                                            }
                                                        }
                                                        @Override
                                                        public void onError(String errorCode, String errorMessage) {
                                                            Log.d(TAG , errorMessage);
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    hideLoadingDialog();
                                                                    updateErrorUi(errorMessage);
                                                                }
                                                            });
                                                        }
                                                    });
                                                }
                                            }
                                        }
                                    }
                                    // Runs after the loop for every get3pInfo success, including a
                                    // null result, and only logs.
                                    Log.d(TAG , " get3pInfo onSuccess result = "+result);
                                }
                                @Override
                                public void onError(String errorCode, String errorMessage) {
                                    Log.d(TAG , " smartHomeLoginOrRegisterWithUid get3pInfo onError = "+errorCode + " , errorMessage = "+errorMessage);
                                    if (TextUtils.equals(errorCode, "205")){
                                        // 账号以 aoc 为前缀，phone 为后缀
                                        smartHomeLoginOrRegisterWithPhoneUid(phoneNumberStr,passwordStr, countyText, weakPassword, userLoginInfo);
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideLoadingDialog();
                                                updateErrorUi(errorMessage);
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }else {
            // Reached before any network call when the account text is neither a mobile number nor
            // an email address.
            updateErrorUi(getString(R.string.mobile_number_unregistered));
        }
    }

    /**
     * 错误提示信息UI显示
     *
     */
    private void updateErrorUi(String errorString){
        phoneNumber.setError("");
        password.setError(errorString);

    }

    /**
     * Receives results of the Tencent sign-in that onActivityResult forwards. On completion it
     * reads access_token and openid from the JSON reply and signs in through
     * SmartHomeSDK.loginByQQ with the fixed countyText.
     */
    final private IUiListener loginListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            try {
                TLog.d(TAG , " response :"+response);
                // A null response shows a short failure toast and stops before any parsing or
                // dialog.
                if (response == null){
                    ToastUtil.shortToast(LoginActivity.this ,"登录失败");
                    return;
                }

                // The response is parsed from its toString with fastjson. A JSONException thrown
                // here is caught below and only logged. Because showLoadingDialog comes after
                // parsing, a parse failure never leaves a dialog open.
                JSONObject object = JSONObject.parseObject(response.toString());
                String access_token = object.getString("access_token");
                object.getString("expires_in");
                String openid = object.getString("openid");

                showLoadingDialog(null);
                TLog.d(TAG , " countryCode :"+countyText+", uniqueCode = "+openid);

                // The openid serves as the unique code and access_token as the credential for the
                // SmartHomeSDK sign-in.
                SmartHomeSDK.loginByQQ(countyText, openid, access_token, new IAIoTUser.ILoginCallback() {
                    @Override
                    public void onSuccess(User user) {
                        TLog.d(TAG , " user :"+user.toString());
                        hideLoadingDialog();
                        LoginActivity activity = LoginActivity.this;
                        if (activity != null) {
                            // The Tencent success path saves PHONE_CODE, USER_INFO and
                            // COUNTRY_NAME_STRING. It does not save ACCOUNT or run the uid
                            // comparison that clears cached lists on the password paths.
                            SmartHomeSDK.onLogin();
                            SharedPreferencesUtils.setParam(LoginActivity.this, "PHONE_CODE", countyText);
                            SharedPreferencesUtils.setObjectParam(LoginActivity.this, "USER_INFO", user);
                            SharedPreferencesUtils.setParam(LoginActivity.this, "COUNTRY_NAME_STRING", mCountryName);
                            MainActivity.enterMainActivity(LoginActivity.this, 0);
                        }
                    }
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        TLog.d(TAG , " onError : code "+errorCode +" , error "+ errorMessage);
                        hideLoadingDialog();
                        updateErrorUi(errorMessage);
                    }
                });
            }catch (JSONException e){
                TLog.d(TAG , " JSONException :"+e);
            }

        }

        @Override
        public void onError(UiError uiError) {
            TLog.d(TAG , "uiError :"+uiError.toString());
        }

        @Override
        public void onCancel() {
            TLog.d(TAG , "onCancel");
        }

        @Override
        public void onWarning(int i) {
            TLog.d(TAG , "onWarning");
        }
    };

    /*
    * 账号以 aoc 为前缀，phone 为后缀
    * */
    private void smartHomeLoginOrRegisterWithPhoneUid (String phoneText,String passwordText,String countyText,boolean weakPassword,UserLoginInfo userLoginInfo){
        String uid = "aoc"+phoneText;
        // The same string is passed as both username and password, so the typed password plays no
        // part in the SmartHomeSDK account.
        SmartHomeSDK.loginOrRegisterWithUid(countyText, uid, uid,  new IAIoTUser.ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                LoginActivity activity = LoginActivity.this;
                if (activity != null) {
                    SharedPreferencesUtils.setParam(LoginActivity.this, "PHONE_CODE", countyText);
                    String currentUid = user.getUid();
                    // Tokens and aaid come from the login-module session passed in, tying the
                    // vault record to that login.
                    String accessToken = userLoginInfo.getAccessToken();
                    String refreshToken = userLoginInfo.getRefreshToken();
                    String tpvaaId = userLoginInfo.getTpvaaId();
                    // The vault record stores uid as both 3P username and password. The next login
                    // therefore reaches the final branch of the getVaultDetail username check and
                    // calls smartHomeLoginOrRegisterWithUid with these values.
                    TpVaultSdk.getInstance().register3pAccount(LoginActivity.this, uid, uid, "tuya", currentUid
                            , refreshToken, accessToken, tpvaaId, new ITpVaultSdk.ITpVaultCallback<RegisterApi.Response>() {
                                @Override
                                public void onSuccess(RegisterApi.Response result) {
                                    hideLoadingDialog();
                                    if (result != null) {
                                        Log.d(TAG , " register3pAccount result getTPVaultID = "+result.getTPVaultID());
                                        SharedPreferencesUtils.setParam(LoginActivity.this, "TPV_VAULT_ID", result.getTPVaultID());
                                    }
                                    SmartHomeSDK.onLogin();
                                    // The typed phone number, not the "aoc" uid, is saved as
                                    // ACCOUNT, so onCreate later prefills the number the user
                                    // knows.
                                    SharedPreferencesUtils.setParam(LoginActivity.this, "ACCOUNT", phoneText);
                                    SharedPreferencesUtils.setParam(LoginActivity.this, "PASSWORD", "");
                                    // USER_INFO is read before it is written below. A missing user
                                    // or a uid other than currentUid clears the cached lists
                                    // first.
                                    User lastInfo = SharedPreferencesUtils.getObjectParam(LoginActivity.this, "USER_INFO", User.class);
                                    SharedPreferencesUtils.setParam(LoginActivity.this, "COUNTRY_NAME_STRING", mCountryName);
                                    user.setUsername(phoneText);
                                    if (lastInfo == null || !TextUtils.equals(lastInfo.getUid(), currentUid)) {
                                        CacheListUtils.deleteSharedPreferences(LoginActivity.this);
                                    }
                                    SharedPreferencesUtils.setObjectParam(LoginActivity.this, "USER_INFO", user);
                                    // Only the screen change is posted with runOnUiThread. The
                                    // weak-password flag from the login-module reply picks
                                    // UpdateAccountActivity or MainActivity.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (weakPassword){
                                                UpdateAccountActivity.enterUpdateAccountActivity(LoginActivity.this);
                                            }else{
                                                MainActivity.enterMainActivity(LoginActivity.this, 0);
                                            }
                                        }
                                    });

                                }

                                @Override
                                public void onError(String errorCode, String errorMessage) {
                                    hideLoadingDialog();
                                    updateErrorUi(errorMessage);
                                    Log.d(TAG, " loginWithUid errorCode = " + errorCode + " , error = " + errorMessage);
                                }
                            });
                }
            }
            @Override
            public void onError(String errorCode, String errorMessage) {
                hideLoadingDialog();
                updateErrorUi(errorMessage);
                Log.d(TAG , " loginWithUid errorCode = "+errorCode + " error = " + errorMessage);
            }
        });
    }

    /*
    * 使用云端获取的第三方账号密码登陆
    * */
    private void smartHomeLoginOrRegisterWithUid (String userName,String userPassword,String countyText,boolean weakPassword){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SmartHomeSDK.loginOrRegisterWithUid(countyText, userName, userPassword, new IAIoTUser.ILoginCallback() {
                    @Override
                    public void onSuccess(User user) {
                        hideLoadingDialog();
                        LoginActivity activity = LoginActivity.this;
                        if (activity != null) {
                            SmartHomeSDK.onLogin();
                            SharedPreferencesUtils.setParam(LoginActivity.this, "PHONE_CODE", countyText);
                            // ACCOUNT comes from mEdAccount, set in loginVideoCall, not from
                            // userName. The saved account therefore stays what the user typed,
                            // while USER_INFO is labelled with the vault username below.
                            SharedPreferencesUtils.setParam(LoginActivity.this, "ACCOUNT", mEdAccount);
                            SharedPreferencesUtils.setParam(LoginActivity.this, "PASSWORD", "");
                            // The previous USER_INFO is compared by uid before being replaced. A
                            // missing user or a changed uid clears cached lists.
                            User lastInfo = SharedPreferencesUtils.getObjectParam(LoginActivity.this, "USER_INFO", User.class);
                            String uid = user.getUid();
                            user.setUsername(userName);
                            if (lastInfo == null || !TextUtils.equals(lastInfo.getUid(), uid)) {
                                CacheListUtils.deleteSharedPreferences(LoginActivity.this);
                            }
                            SharedPreferencesUtils.setObjectParam(LoginActivity.this, "USER_INFO", user);
                            SharedPreferencesUtils.setParam(LoginActivity.this, "COUNTRY_NAME_STRING", mCountryName);
                // Weak passwords from the login-module reply go to UpdateAccountActivity.
                // Otherwise the main screen opens.
                if (weakPassword){
                    UpdateAccountActivity.enterUpdateAccountActivity(LoginActivity.this);
                }else{
                    MainActivity.enterMainActivity(LoginActivity.this, 0);
                }
                        }
                    }
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        hideLoadingDialog();
                        updateErrorUi(errorMessage);
                        Log.d(TAG , " loginWithUid errorCode = "+errorCode + " error = " + errorMessage);
                    }
                });
            }
        });


    }

    /**
     * Signs in to SmartHomeSDK directly with the typed credentials, without the login module or
     * the vault. It checks email first, then mobile. Success saves the same preference keys as the
     * other paths and always opens MainActivity, with no weak-password check.
     */
    private void loginSmartHome () {
        String phoneText = phoneNumber.getText().toString();
        String passwordText = password.getText().toString();
        showLoadingDialog(null);
        // Email wins when text could match both checks, the same order used in the
        // USERNAME_NOT_EXIST fallback.
        if (Utils.isEmail(phoneText)){
            SmartHomeSDK.loginWithEmail(countyText, phoneText, passwordText, new IAIoTUser.ILoginCallback() {
                @Override
                public void onSuccess(User user) {
                    hideLoadingDialog();
                    LoginActivity activity = LoginActivity.this;
                    if (activity != null) {
                        SmartHomeSDK.onLogin();
                        SharedPreferencesUtils.setParam(LoginActivity.this, "PHONE_CODE", countyText);
                        SharedPreferencesUtils.setParam(LoginActivity.this, "ACCOUNT", phoneText);
                        SharedPreferencesUtils.setParam(LoginActivity.this, "PASSWORD", "");
                        // USER_INFO is read before being overwritten. A changed or missing uid
                        // clears cached lists so the new user does not see the old user's cached
                        // data.
                        User lastInfo = SharedPreferencesUtils.getObjectParam(LoginActivity.this, "USER_INFO", User.class);
                        String uid = user.getUid();
                        if (lastInfo == null || !TextUtils.equals(lastInfo.getUid(), uid)) {
                            CacheListUtils.deleteSharedPreferences(LoginActivity.this);
                        }
                        SharedPreferencesUtils.setObjectParam(LoginActivity.this, "USER_INFO", user);
                        SharedPreferencesUtils.setParam(LoginActivity.this, "COUNTRY_NAME_STRING", mCountryName);
                        MainActivity.enterMainActivity(LoginActivity.this, 0);
                        TpvLog.registrationLog(EventLogger.SmartHomeRegistration.Result.SUCCESS.ordinal() , EventLogger.SmartHomeRegistration.Mode.EMAIL.ordinal());
                    }
                }
                @Override
                public void onError(String errorCode, String errorMessage) {
                    LoginActivity activity = LoginActivity.this;
                    if (activity != null) {
                        hideLoadingDialog();
                        TpvLog.registrationLog(EventLogger.SmartHomeRegistration.Result.FAILURE.ordinal() , EventLogger.SmartHomeRegistration.Mode.EMAIL.ordinal());
                        updateErrorUi(errorMessage);
                    }
                }
            });
        } else if (Utils.isMobile(phoneText)){
            // Phone sign-in. The SUCCESS event is logged before the preference writes, the same as
            // in the other phone branches.
            SmartHomeSDK.loginWithPhonePassword(countyText, phoneText, passwordText, new IAIoTUser.ILoginCallback() {
                @Override
                public void onSuccess(User user) {
                    hideLoadingDialog();
                    LoginActivity activity = LoginActivity.this;
                    if (activity != null) {
                        SmartHomeSDK.onLogin();
                        TpvLog.registrationLog(EventLogger.SmartHomeRegistration.Result.SUCCESS.ordinal() , EventLogger.SmartHomeRegistration.Mode.PHONENUMBER.ordinal());
                        SharedPreferencesUtils.setParam(LoginActivity.this, "PHONE_CODE", countyText);
                        SharedPreferencesUtils.setParam(LoginActivity.this, "ACCOUNT", phoneText);
                        SharedPreferencesUtils.setParam(LoginActivity.this, "PASSWORD", "");
                        // The same uid comparison as the email branch decides whether cached lists
                        // are cleared before the new user is stored.
                        User lastInfo = SharedPreferencesUtils.getObjectParam(LoginActivity.this, "USER_INFO", User.class);
                        String uid = user.getUid();
                        if (lastInfo == null || !TextUtils.equals(lastInfo.getUid(), uid)) {
                            CacheListUtils.deleteSharedPreferences(LoginActivity.this);
                        }
                        SharedPreferencesUtils.setObjectParam(LoginActivity.this, "USER_INFO", user);
                        SharedPreferencesUtils.setParam(LoginActivity.this, "COUNTRY_NAME_STRING", mCountryName);
                        MainActivity.enterMainActivity(LoginActivity.this, 0);
                    }
                }
                @Override
                public void onError(String errorCode, String errorMessage) {
                    LoginActivity activity = LoginActivity.this;
                    if (activity != null) {
                        hideLoadingDialog();
                        TpvLog.registrationLog(EventLogger.SmartHomeRegistration.Result.FAILURE.ordinal() , EventLogger.SmartHomeRegistration.Mode.PHONENUMBER.ordinal());
                        updateErrorUi(errorMessage);
                    }
                }
            });
        }else {
            // Text that is neither email nor mobile gets the unregistered message. The loading
            // dialog was already shown at the top of this method before this check.
            updateErrorUi(getString(R.string.mobile_number_unregistered));
        }
    }

    /**
     * Only defers to the base class. The anonymous callbacks above keep references to this
     * activity until they complete.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
