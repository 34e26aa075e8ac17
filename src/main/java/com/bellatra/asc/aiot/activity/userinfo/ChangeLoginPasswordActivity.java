/*
 * Starts the change-password flow for the signed-in account. initData reads the saved User and
 * UserLoginInfo through SharedPreferencesUtils. It takes the dialling code from the user and the
 * account name from the login info, then shows a hint that labels the name as email or mobile
 * number depending on whether it contains '@'. Pressing the verification button opens
 * InputPasswordActivity with type 0, the name and the dialling code, with no SmartHomeSDK call
 * made here. The getVerification path instead requests an email or SMS code first and opens the
 * same screen only on success.
 */
package com.bellatra.asc.aiot.activity.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvivik.eventlogger.EventLogger;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.activity.InputPasswordActivity;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.httpsinterface.SmartHomeSDK;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.asc.aiot.utils.ToastUtil;
import com.bellatra.asc.aiot.utils.Utils;
import com.bellatra.asc.aiot.utils.log.TpvLog;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;
import com.bellatra.loginmodule.Interface.UserLoginInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.telvofen.tpvaiotsdk.sdk.api.data.User;
import org.telvofen.tpvaiotsdk.sdk.api.user.IAIoTUser;

public class ChangeLoginPasswordActivity extends BaseActivity {
    @BindView(R.id.toolbarTitle)
    ToolbarTitleLayout titleLayout;
    @BindView(R.id.accountVerificationHintTv)
    TextView accountVerificationHintTv;

    private final String TAG = "ChangeLoginPasswordActivity";
    /**
     * If no saved User is found, countryText stays null and mUserName stays empty, and both are
     * forwarded in that state.
     */
    private String countryText;
    private String mUserName = "";

    public static void enterChangeLoginPasswordActivity(Activity activity) {
        Intent intent = new Intent(activity, ChangeLoginPasswordActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_login_password);
        ButterKnife.bind(this);
        initToolbar();
        initData();
    }

    private void initToolbar() {
        titleLayout.setTitle(getResources().getString(R.string.changePassword));
    }

    private void initData() {
        User currentUser = SharedPreferencesUtils.getObjectParam(this, "USER_INFO", User.class);
        UserLoginInfo userLoginInfo = SharedPreferencesUtils.getObjectParam(ChangeLoginPasswordActivity.this, "USER_LOGIN_INFO", UserLoginInfo.class);
        if (currentUser != null) {
            countryText = currentUser.getPhoneCode();
            // The name comes from the login info, not from the User object. Missing login info
            // leaves the name empty, which produces an empty hint.
            mUserName = userLoginInfo != null ? userLoginInfo.getUserNumber() : "";
            String helpText = "";
            if (!TextUtils.isEmpty(mUserName)) {
                if (mUserName.contains("@")) {
                    helpText = String.format(getResources().getString(R.string.accountVerificationHint), getString(R.string.email), mUserName);
                } else {
                    helpText = String.format(getResources().getString(R.string.accountVerificationHint), getString(R.string.mobileNumber), mUserName);
                }
            }
            // Without a saved User, the hint keeps whatever text the layout gave it.
            accountVerificationHintTv.setText(helpText);
        }
    }

    @OnClick({R.id.getVerification})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getVerification:
                sendVideoCallVerification();
                break;
        }
    }

    private void sendVideoCallVerification() {
        // This call always passes type 0, the value the SMS path uses, even when the name is an
        // email address; only sendEmail passes 1.
        enterInputVerificationAccountActivity(0, mUserName, countryText);
    }


    private void getVerification() {
        // Email is tested first; any other name must be all digits to be sent as a phone number,
        // otherwise a toast asks for a correct number. An empty name passes isNumeric, so unless
        // Utils.isEmail accepts it, it goes to sendPhone.
        if (Utils.isEmail(mUserName)) {
            sendEmail(mUserName, countryText);
        } else {
            try {
                if (isNumeric(mUserName)) {
                    sendPhone(mUserName, countryText);
                } else {
                    ToastUtil.shortToast(this, getResources().getString(R.string.pleaseEnterTheCorrectPhoneNumber));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    public boolean isNumeric(String str) {
        // Matches only when every character is a digit 0 to 9. The star also lets "" match, so an
        // empty string returns true, while "12a" or "+12" returns false; a null str makes matcher
        // throw NullPointerException.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    private void sendEmail(final String mUserName, final String countryText) {
        SmartHomeSDK.getEmailValidateCode(countryText, mUserName, new IAIoTUser.IResult() {
            @Override
            public void onSuccess() {
                if (ChangeLoginPasswordActivity.this != null) {
                    // The parameter shadows the field here, so this.mUserName explicitly reads the
                    // field; email success opens the password screen with type 1.
                    enterInputVerificationAccountActivity(1, ChangeLoginPasswordActivity.this.mUserName, countryText);
                }
                TpvLog.controlLog(" ", "getEmailValidateCode", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ToastUtil.shortToast(ChangeLoginPasswordActivity.this, errorMessage);
                TpvLog.controlLog(" ", "getEmailValidateCode", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
            }
        });
    }

    private void sendPhone(final String mUserName, final String countryText) {
        // Passes the name, an empty second argument, the dialling code and the literal 3; on
        // success the password screen opens with type 0.
        SmartHomeSDK.sendVerifyCodeWithUserName(mUserName, "", countryText, 3, new IAIoTUser.IResultCallback() {
            @Override
            public void onSuccess() {
                if (ChangeLoginPasswordActivity.this != null) {
                    enterInputVerificationAccountActivity(0, ChangeLoginPasswordActivity.this.mUserName, countryText);
                }
                TpvLog.controlLog(" ", "getValidateCode", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ToastUtil.shortToast(ChangeLoginPasswordActivity.this, errorMessage);
                TpvLog.controlLog(" ", "getValidateCode", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
            }
        });
    }

    private void enterInputVerificationAccountActivity(int type, String userName, String countryText) {
        // The trailing 1 and null are the same for every caller; only type, name and dialling code
        // vary.
        InputPasswordActivity.enterInputPasswordActivity(this, type, userName, countryText, 1, null);
    }

}
