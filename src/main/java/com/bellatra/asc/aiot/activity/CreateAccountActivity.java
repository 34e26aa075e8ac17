/*
 * Runs the phone-number step of registration and password reset. The intent extras choose the
 * mode, the login module reports whether the number is already registered, and only the expected
 * answer leads on to InputPasswordActivity. onCreate binds the views and reads the extras before
 * initData builds the title, the agreement text and the button state, because all three depend on
 * mInputType. A click on the button runs getVerification, which then calls
 * videoCallGetVerification, and each callback switches to the UI thread before it touches the
 * dialog or the field's error.
 */
package com.bellatra.asc.aiot.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.base.BaseApplication;
import com.bellatra.asc.aiot.help.DefaultTextWatcher;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.asc.aiot.utils.Utils;
import com.bellatra.asc.aiot.utils.log.TLog;
import com.bellatra.asc.aiot.view.GlobalDiyToast;
import com.bellatra.asc.aiot.view.TextInputLayoutFix;
import com.bellatra.loginmodule.Interface.ErrorCode;
import com.bellatra.loginmodule.Interface.ResultCallback;

import java.util.regex.Pattern;

public class CreateAccountActivity extends BaseActivity {

    private static final String TAG = CreateAccountActivity.class.getSimpleName();

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.setPassword)
    TextView setPassword;
    @BindView(R.id.wg_accept_and_agree)
    TextView wgAccept;
    @BindView(R.id.cheklayout)
    View checklayout;
    @BindView(R.id.checkBox)
    AppCompatCheckBox checkBox;
    /**
     * Country code sent with each verification request; nothing in this class reassigns it.
     */
    String countryText = "86";
    @BindView(R.id.phoneNumber)
    TextInputLayoutFix phoneNumber;

    public static final String INPUT_TYPE = "INPUT_TYPE";
    public static final String INPUT_ACCOUNT = "INPUT_ACCOUNT";
    /**
     * INPUT_WELCOME and INPUT_PHONE are both 0, so a caller passing INPUT_PHONE as the mode gets
     * the registration screen.
     */
    public static final int INPUT_WELCOME = 0;
    public static final int INPUT_PHONE = 0;
    public static final int INPUT_EMAIL = 1;
    public static final int INPUT_LOGIN = 2;
    public static final int REQUEST_CODE = 1;
    public static final String PHONE_NUMBER = "PHONE_NUMBER";

    private String mCountryName;
    private int mInputType = INPUT_WELCOME;
    private String mAccount = "";


    public static void enterCreateAccountMainActivity(Activity activity, int inputType, String account) {
        Intent intent = new Intent(activity, CreateAccountActivity.class);
        intent.putExtra(INPUT_TYPE, inputType);
        intent.putExtra(INPUT_ACCOUNT, account);
        activity.startActivity(intent);
    }

    /**
     * Falls back to registration mode when the mode extra is absent; a missing account extra
     * leaves mAccount null instead of its empty default.
     */
    private void getParam() {
        Intent intent = getIntent();
        if (intent != null) {
            mInputType = intent.getIntExtra(INPUT_TYPE, INPUT_WELCOME);
            mAccount = intent.getStringExtra(INPUT_ACCOUNT);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account);
        ButterKnife.bind(this);
        getParam();
        initToolbar();
        initData();
        // The watcher is attached only after initData has filled the field, so initData sets the
        // initial alpha itself.
        initPhoneNumber();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.idToolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_black_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // Reset modes pre-check the agreement box and hide its row, so the agreement gate in
        // getVerification only bites during registration.
        if (mInputType == INPUT_WELCOME) {
            title.setText(getResources().getString(R.string.register));
        } else {
            title.setText(getString(R.string.forgetPassword_2));
            checkBox.setChecked(true);
        }
        phoneNumber.setText(mAccount);
        mCountryName = getResources().getString(R.string.chinaString);
        checklayout.setVisibility(mInputType == INPUT_WELCOME ? View.VISIBLE : View.GONE);


        // Dims the button to 40% opacity while the field is empty; it stays clickable, and
        // getVerification ignores such clicks without showing an error.
        setPassword.setAlpha(TextUtils.isEmpty(phoneNumber.getText().toString()) ? 0.4f : 1f);

        String acceptAndAgreeString = getString(R.string.accept_and_agree_terms_of_use_privacy_statement);
        final String termsOfUseString = getString(R.string.terms_of_use);
        String privacyStatementString = getString(R.string.privacy_statement);
        SpannableString spannableString = new SpannableString(acceptAndAgreeString);
        // Overriding updateDrawState without calling super drops the default link colour and
        // underline, so the colour comes from the ForegroundColorSpan added below.
        ClickableSpan termsOfUseSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                PrivacyAndPolicyActivity.enterPrivacyAndPolicyActivity(CreateAccountActivity.this, 1);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan privacyStatementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                PrivacyAndPolicyActivity.enterPrivacyAndPolicyActivity(CreateAccountActivity.this, 0);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        int termsOfUseIndex = acceptAndAgreeString.indexOf(termsOfUseString);
        spannableString.setSpan(termsOfUseSpan, termsOfUseIndex, termsOfUseIndex + termsOfUseString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getColor(R.color.tv_selected));
        spannableString.setSpan(foregroundColorSpan, termsOfUseIndex, termsOfUseIndex + termsOfUseString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int privacyStatementIndex = acceptAndAgreeString.indexOf(privacyStatementString);
        spannableString.setSpan(privacyStatementSpan, privacyStatementIndex, privacyStatementIndex + privacyStatementString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(getColor(R.color.tv_selected));
        spannableString.setSpan(foregroundColorSpan1, privacyStatementIndex, privacyStatementIndex + privacyStatementString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod routes taps on the text to the ClickableSpan handlers; without it the
        // links do nothing.
        wgAccept.setMovementMethod(LinkMovementMethod.getInstance());
        wgAccept.setText(spannableString);
    }

    private void initPhoneNumber() {
        phoneNumber.addTextChangedListener(new DefaultTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                setPassword.setAlpha(TextUtils.isEmpty(phoneNumber.getText().toString()) ? 0.4f : 1f);
            }
        });
    }

    @OnClick({R.id.checkBoxLinearLayout, R.id.setPassword})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setPassword:
                getVerification();
                break;

            case R.id.checkBoxLinearLayout:
                // Tapping the whole row toggles the box; the log records the state before the
                // flip.
                TLog.d(TAG," checkBoxLinearLayout  checkBox.isChecked() = " + checkBox.isChecked());
                checkBox.setChecked(!checkBox.isChecked());
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getVerification() {
        String phone = phoneNumber.getText().toString();
        if (phone.isEmpty()) {
            return;
        }

        // Only registration requires agreement: an unchecked box shakes the agreement row and
        // shows a toast instead of contacting the server.
        if (!checkBox.isChecked() && mInputType == INPUT_WELCOME) {
            Utils.shakeAnimation(findViewById(R.id.cheklayout));
            GlobalDiyToast.getInstance().showAutoDismissToast(this, getString(R.string.please_agree_use_info));
            return;
        }

        videoCallGetVerification(phone, countryText);
    }

    /**
     * The phoneNumber parameter shadows the input field; the callbacks reach the field through
     * errorUpdateUi and enterInputVerificationAccountActivity.
     */
    private void videoCallGetVerification(String phoneNumber, String countryCode) {

        showLoadingDialog(null);

        BaseApplication.getBaseApplication().getLoginModule().userRegisterStatus(phoneNumber, new ResultCallback() {
            @Override
            public void onFail(ErrorCode errorCode) {
                // Posting to the UI thread keeps the dialog and error updates on the main thread,
                // whatever thread the login module calls back on.
                runOnUiThread(() -> {
                    hideLoadingDialog();

                    Log.d(TAG, " requestOtp errorCode " + errorCode.name()
                            + " , Utils.getErrorString(CreateAccountActivity.this, errorCode.name())  = " + Utils.getErrorString(CreateAccountActivity.this, errorCode.name()));
                    errorUpdateUi(Utils.getErrorString(CreateAccountActivity.this, errorCode.name()));
                });
            }

            @Override
            public void onSuccess(Object o) {
                Log.d(TAG, " userRegisterStatus o " +  o);

                runOnUiThread(() -> {
                    hideLoadingDialog();

                    // A result that is not a Boolean is reported as an unknown error.
                    if (o instanceof Boolean) {
                        boolean b = (Boolean) o;
                        // Proceed when the number is not yet registered in registration mode, or
                        // when it is registered and the mode is INPUT_LOGIN. An unregistered number
                        // in a reset mode is rejected; a registered number in any other mode shows
                        // "already exists".
                        if ((!b && INPUT_WELCOME == mInputType) || (b && INPUT_LOGIN == mInputType)) {
                            // The country code, not the typed number, goes in as the second
                            // argument, so PHONE_CODE stores the code alone, for example "86"; the
                            // typed number travels through phoneNumber.getText().
                            enterInputVerificationAccountActivity(INPUT_PHONE, countryCode);
                        } else if (!b) {
                            errorUpdateUi(getResources().getString(R.string.mobile_number_unregistered));
                        } else {
                            errorUpdateUi(getResources().getString(R.string.username_already_exists));
                        }
                    } else {
                        errorUpdateUi(getResources().getString(R.string.unknown_error));
                    }
                });
            }
        });
    }

    /**
     * Picks the channel from the input's shape: email, digits only, or else an error on the field.
     * The country code is prefixed, so "86" and "13800000000" give "8613800000000".
     */
    private void smartHomeGetVerification(String countryCode, String phone) {
        if (Utils.isEmail(phone)) {
            enterInputVerificationAccountActivity(INPUT_EMAIL, countryCode + phone);
        } else if (isNumeric(phone)) {
            enterInputVerificationAccountActivity(INPUT_PHONE, countryCode + phone);
        } else {
            phoneNumber.setError(getResources().getString(R.string.pleaseEnterTheCorrectPhoneNumber));
        }
    }

    /**
     * Because of the *, the empty string also counts as numeric; "13800000000" matches, "+86 138"
     * does not.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    private void errorUpdateUi(String errorString) {
        phoneNumber.setError(errorString);
    }


    /**
     * Saves the value under PHONE_CODE, then passes the forwarded input type, the raw field text,
     * that value, this screen's mode and the country name. This activity does not finish, so it
     * stays on the back stack.
     */
    private void enterInputVerificationAccountActivity(int inputType, String phone) {
        SharedPreferencesUtils.setParam(this, "PHONE_CODE", phone);
        InputPasswordActivity.enterInputPasswordActivity(this, inputType, phoneNumber.getText(), phone, mInputType, mCountryName);
    }
}
