/*
 * Lets the user send a bind verification code to a phone number. The user picks a dialling code in
 * CountryListActivity and types a number; the send button becomes clickable once the number has
 * three or more characters. Pressing it calls SmartHomeSDK.sendBindVerifyCode with the country
 * text and the number while a loading dialog shows. On success it opens InputBindPhoneActivity
 * with both values; on failure it shows the SDK's message in the error row and swaps the input
 * background. The screen also closes itself when an UPDATE_BING_PHONE event arrives on the event
 * bus.
 */
package com.bellatra.asc.aiot.activity.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvivik.eventlogger.EventLogger;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.activity.CountryListActivity;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.httpsinterface.SmartHomeSDK;
import com.bellatra.asc.aiot.modle.event.MessageEvent;
import com.bellatra.asc.aiot.utils.log.TpvLog;

import org.telvofen.tpvaiotsdk.sdk.api.user.IAIoTUser;
import org.greenrobot.eventbus.Subscribe;

public class BindPhoneActivity extends BaseActivity {
    /**
     * Request code for the country picker; onActivityResult only reads replies that carry this
     * code together with RESULT_OK.
     */
    public static final int REQUEST_CODE = 1;

    @BindView(R.id.country)
    TextView country;
    @BindView(R.id.phoneNumber)
    EditText phoneNumber;
    @BindView(R.id.getVerification)
    TextView getVerification;
    @BindView(R.id.errorHintTv)
    TextView errorHintTv;
    @BindView(R.id.errorLinearLayout)
    LinearLayout errorLinearLayout;
    @BindView(R.id.editLinearLayout)
    LinearLayout editLinearLayout;

    public static void enterBindPhoneActivity(Activity activity) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        // Binding must follow setContentView because the annotated views are looked up in the
        // inflated layout, and initToolbar and initData both use those fields, so they come after
        // it.
        ButterKnife.bind(this);
        initToolbar();
        initData();
    }

    private void initToolbar() {
        Toolbar titleToolbar = findViewById(R.id.idToolbar);
        setSupportActionBar(titleToolbar);
        TextView title = (TextView) titleToolbar.findViewById(R.id.toolbarTitle);
        title.setText(getResources().getString(R.string.bindPhone));
        titleToolbar.setNavigationIcon(R.mipmap.back);

        titleToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // The error row starts INVISIBLE rather than GONE, so it keeps its space. The send button
        // stays grey and disabled until afterTextChanged sees enough input.
        errorLinearLayout.setVisibility(View.INVISIBLE);
        getVerification.setBackgroundResource(R.drawable.button_can_click_gray_background);
        getVerification.setEnabled(false);
        phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enable the button once at least three characters are entered
                if (s != null) {
                    // Counts characters, not digits: "12" keeps the button disabled, while "123"
                    // or "1 a" enables it. Deleting back to two characters disables it again.
                    if (s.length() >= 3) {
                        getVerification.setBackgroundResource(R.drawable.button_can_click_blue_background);
                        getVerification.setEnabled(true);
                    } else {
                        getVerification.setBackgroundResource(R.drawable.button_can_click_gray_background);
                        getVerification.setEnabled(false);
                    }
                }
            }
        });

    }

    @OnClick({R.id.getVerification, R.id.country})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getVerification:
                getVerification();
                break;
            case R.id.country:
                // The picker's reply comes back through onActivityResult under REQUEST_CODE.
                startActivityForResult(new Intent(BindPhoneActivity.this, CountryListActivity.class), REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            String countryName = data.getStringExtra("COUNTRY_NAME");
            String phoneCode = data.getStringExtra("PHONE_CODE");
            // Only the dialling code is displayed, and this displayed text is what getVerification
            // later sends as the country argument.
            country.setText(phoneCode);
        }
    }

    private void getVerification() {
        // Sends the country text exactly as displayed, which is the picked PHONE_CODE or the
        // layout's initial text if nothing was picked. Both values are read now, so the callback
        // forwards these same strings even if the fields change while the request runs.
        String countyText = country.getText().toString();
        final String phoneNumberText = phoneNumber.getText().toString();
        showLoadingDialog(null);
        SmartHomeSDK.sendBindVerifyCode(countyText, phoneNumberText, new IAIoTUser.IResultCallback() {
            @Override
            public void onSuccess() {
                // Each callback closes the loading dialog first.
                hideLoadingDialog();
                TpvLog.controlLog(" ", "sendBindVerifyCode", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                // This field becomes null once the binding's unbind has cleared it. In that case
                // the UI update, and here the navigation to the next screen as well, is skipped.
                if (errorLinearLayout != null) {
                    errorLinearLayout.setVisibility(View.INVISIBLE);
                    InputBindPhoneActivity.enterInputBindPhoneActivity(BindPhoneActivity.this, phoneNumberText, countyText);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                hideLoadingDialog();
                if (errorLinearLayout != null) {
                    // Shows the SDK's message and gives the input box the error background. The
                    // success path hides the row again but leaves the background as it is.
                    errorHintTv.setText(errorMessage);
                    errorLinearLayout.setVisibility(View.VISIBLE);
                    editLinearLayout.setBackgroundResource(R.drawable.edit_text_background_error);
                }
                // The failure is logged whether or not the views were still bound.
                TpvLog.controlLog(" ", "sendBindVerifyCode", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
            }
        });
    }

    @Override
    public boolean registerEventBus() {
        // The @Subscribe method below receives events only while this screen is registered with
        // the event bus.
        return true;
    }

    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
        String eventType = messageEvent.getEventType();
        // Other event types are ignored; a null event type would make this string switch throw
        // NullPointerException.
        switch (eventType) {
            case "UPDATE_BING_PHONE":
                finish();
                break;
        }
    }
}
