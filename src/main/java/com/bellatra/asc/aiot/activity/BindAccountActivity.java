/*
 * Links a smart-home account to a stored vault record. The user enters a phone number or email and
 * a password, and the bind button is enabled only while both fields are non-empty. bind() logs in
 * through SmartHomeSDK, picking the phone or email call with Utils.isMobile. On success,
 * getTpvAaid and then bindPreAccount read values saved earlier in shared preferences and call
 * update3pAccount on TpVaultSdk. A successful update posts two EventBus events and closes the
 * screen. A loading dialog is shown before login and hidden on every path that ends the attempt.
 */
package com.bellatra.asc.aiot.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvivik.eventlogger.EventLogger;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.help.DefaultTextWatcher;
import com.bellatra.asc.aiot.httpsinterface.SmartHomeSDK;
import com.bellatra.asc.aiot.modle.event.MessageEvent;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.asc.aiot.utils.Utils;
import com.bellatra.asc.aiot.utils.log.TLog;
import com.bellatra.asc.aiot.utils.log.TpvLog;
import com.bellatra.asc.aiot.view.TextInputLayoutFix;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;
import com.bellatra.loginmodule.Interface.UserLoginInfo;

import org.telvofen.tpvaiotsdk.sdk.api.data.User;
import org.telvofen.tpvaiotsdk.sdk.api.user.IAIoTUser;
import org.telvofen.tpvaultsdk.ITpVaultSdk;
import org.telvofen.tpvaultsdk.TpVaultSdk;
import org.telvofen.tpvaultsdk.restapi.Data.UpdateAccountApi;
import org.greenrobot.eventbus.EventBus;

public class BindAccountActivity extends BaseActivity {

    private final String TAG = BindAccountActivity.class.getSimpleName();
    /**
     * These fields are assigned by the generated binding during ButterKnife.bind(this) in
     * onCreate, so they are null before that call.
     */
    @BindView(R.id.phoneNumber)
    TextInputLayoutFix phoneNumber;

    @BindView(R.id.password)
    TextInputLayoutFix password;

    @BindView(R.id.bind)
    TextView bind;

    @BindView(R.id.toolbarTitle)
    ToolbarTitleLayout titleLayout;

    private boolean mIsEnable;
    private boolean mEyeOff = true;
    /**
     * Country name, first set from a string resource in onCreate and replaced when a country
     * picker returns a result.
     */
    private String mCountryName;
    /**
     * Phone country code, read from preferences with "86" as default and replaced by a picker
     * result; it is passed to both login calls.
     */
    String country;


    /**
     * Starts this screen from the given activity with a plain intent.
     */
    public static void enterBindAccountActivity(Activity activity) {
        Intent intent = new Intent(activity, BindAccountActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account);
        // Must come before initToolbar and the listener setup, because both dereference the bound
        // views.
        ButterKnife.bind(this);
        initToolbar();

        country = SharedPreferencesUtils.getStringParam(this, "PHONE_CODE", "86");

        // Both watchers recompute the button state after every edit of either field.
        phoneNumber.addTextChangedListener(new DefaultTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                enableClick();
            }
        });

        password.addTextChangedListener(new DefaultTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                enableClick();
            }
        });

        mCountryName = getResources().getString(R.string.chinaString);
    }

    private void initToolbar() {
        titleLayout.setTitle(getResources().getString(R.string.inputSmartHomeAccountPassword));
    }

    /**
     * Disables the button and dims it to alpha 0.4 when either field is empty. For example, a
     * typed phone with an empty password gives b = true, so alpha 0.4 and disabled; filling the
     * password gives alpha 1.0 and enabled.
     */
    private void enableClick() {
        String phoneNumberText = phoneNumber.getText().toString();
        String passwordText = password.getText().toString();
        boolean b = TextUtils.isEmpty(phoneNumberText) || TextUtils.isEmpty(passwordText);
        bind.setAlpha(b ? 0.4f : 1.0f);
        bind.setEnabled(!b);
    }

    /**
     * Clears the phone field's error and shows the message under the password field, whatever the
     * cause.
     */
    private void updateErrorUi(String error) {
        phoneNumber.setError("");
        password.setError(error);
    }

    /**
     * Only the bind button is routed here by the generated binding.
     */
    @OnClick(R.id.bind)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bind:
                bind();
                break;
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Request code 1 with RESULT_OK is the country-picker result, which replaces both the
            // country name and the phone code from the intent extras.
            if (requestCode == 1 && resultCode == RESULT_OK) {
                mCountryName = data.getStringExtra("COUNTRY_NAME");
                country = data.getStringExtra("PHONE_CODE");
            }
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Does nothing when either field is empty; otherwise shows the loading dialog, which stays up
     * until a callback further down the chain hides it.
     */
    private void bind() {
        String phone = phoneNumber.getText().toString();
        String password = this.password.getText().toString();
        String phoneCode = country.toString();
        if (!TextUtils.isEmpty(phone)
                && (!TextUtils.isEmpty(password))) {
            showLoadingDialog(null);
            // Input that Utils.isMobile accepts goes to the phone login; anything else is sent as
            // an email login, still with the phone code.
            if (Utils.isMobile(phone)) {
                SmartHomeSDK.loginWithPhonePassword(phoneCode, phone, password, new IAIoTUser.ILoginCallback() {
                    @Override
                    public void onSuccess(User user) {
                        // The loading dialog stays visible here because the vault step continues
                        // the attempt.
                        getTpvAaid(phone, password);
                    }

                    @Override
                    public void onError(String errorCode, String error) {
                        hideLoadingDialog();
                        // Logs the failure with the ordinals of the result and mode enums before
                        // showing the error.
                        TpvLog.registrationLog(EventLogger.SmartHomeRegistration.Result.FAILURE.ordinal(), EventLogger.SmartHomeRegistration.Mode.PHONENUMBER.ordinal());
                        updateErrorUi(error);
                    }
                });
            } else {
                SmartHomeSDK.loginWithEmail(phoneCode, phone, password, new IAIoTUser.ILoginCallback() {
                    @Override
                    public void onSuccess(User user) {
                        getTpvAaid(phone, password);
                    }

                    @Override
                    public void onError(String errorCode, String error) {
                        hideLoadingDialog();
                        TpvLog.registrationLog(EventLogger.SmartHomeRegistration.Result.FAILURE.ordinal(), EventLogger.SmartHomeRegistration.Mode.EMAIL.ordinal());
                        updateErrorUi(error);

                    }
                });
            }
        }
    }

    /**
     * "TPV_AAID_DEFAULT" is the sentinel for "nothing stored". In that case the attempt ends
     * quietly: the dialog is hidden with no message and the screen stays open.
     */
    private void getTpvAaid(String account, String password) {
        String tpv_aaid = SharedPreferencesUtils.getStringParam(BindAccountActivity.this, "TPV_AAID", "TPV_AAID_DEFAULT");
        if (!TextUtils.equals(tpv_aaid, "TPV_AAID_DEFAULT")) {
            bindPreAccount(account, password, tpv_aaid);
        } else {
            hideLoadingDialog();

        }
    }


    /**
     * Reads the saved login info and user info objects and uses them directly, so both must have
     * been stored by an earlier login.
     */
    private void bindPreAccount(String account, String password, String tpv_aaid) {
        UserLoginInfo userLoginInfo = SharedPreferencesUtils.getObjectParam(this, "USER_LOGIN_INFO", UserLoginInfo.class);
        userLoginInfo.getUserNumber();
        String accessToken = userLoginInfo.getAccessToken();
        String refreshToken = userLoginInfo.getRefreshToken();
        User smart = SharedPreferencesUtils.getObjectParam(this, "USER_INFO", User.class);
        String vendorUid = smart.getUid();
        String tpv_vault_id = SharedPreferencesUtils.getStringParam(this, "TPV_VAULT_ID",
                "TPV_VAULT_ID_DEFAULT");


        // As with the aaid, the default string marks a vault id that was never stored.
        if (!TextUtils.equals(tpv_vault_id, "TPV_VAULT_ID_DEFAULT")) {
            TpVaultSdk.getInstance().update3pAccount(BindAccountActivity.this, tpv_vault_id, account, password,
                    vendorUid, refreshToken, accessToken, tpv_aaid, new ITpVaultSdk.ITpVaultCallback<UpdateAccountApi.Response>() {
                        @Override
                        public void onSuccess(UpdateAccountApi.Response response) {
                            hideLoadingDialog();
                            Toast.makeText(BindAccountActivity.this, getResources().getString(R.string.accountBindSuccess), Toast.LENGTH_SHORT).show();

                            if (response != null) {
                                Log.d(TAG, " register3pAccount result = " + response.toString());
                                Log.d(TAG, " register3pAccount result getTPVaultID = " + tpv_vault_id);
                                // Writes back the same vault id that was read above, only when the
                                // response is non-null.
                                SharedPreferencesUtils.setParam(BindAccountActivity.this, "TPV_VAULT_ID", tpv_vault_id);
                            }
                            // Tells other screens to refresh home data and the bound-account
                            // state; both events are posted before finish() closes this screen.
                            MessageEvent<String> event = new MessageEvent<>();
                            event.setEventType("UPDATE_HOME_BEAN_DATA");
                            EventBus.getDefault().post(event);

                            MessageEvent<String> eventUpdate = new MessageEvent<>();
                            eventUpdate.setEventType("UPDATE_BIND_ACCOUNT");
                            EventBus.getDefault().post(eventUpdate);

                            finish();
                        }

                        @Override
                        public void onError(String errorCode, String error) {
                            hideLoadingDialog();
                            updateErrorUi(error);
                            Log.d(TAG, " loginWithUid errorCode = " + errorCode + " , error = " + error);

                        }

                    });
        } else {
            // Without a stored vault id no update is attempted, and the fixed message "tpvVaultId
            // error" appears under the password field.
            hideLoadingDialog();
            Log.d(TAG, " tpvVaultId error ");
            updateErrorUi("tpvVaultId error");
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        TLog.d(TAG, " jdoe LoginActivity onDestroy ");
    }
}
