/*
 * Confirms binding a phone number to the smart home account with a verification code. The number
 * and the country text arrive as intent extras and are passed to both the resend request and the
 * bind call. A handler-driven countdown starts as soon as the screen opens, and together with an
 * in-flight flag it gates resends. Typing four or more characters enables the bind button. On a
 * successful bind the cached user record is updated, an event is posted on the default EventBus
 * and the screen closes.
 */
package com.bellatra.asc.aiot.activity.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.autofill.AutofillManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvivik.eventlogger.EventLogger;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.httpsinterface.SmartHomeSDK;
import com.bellatra.asc.aiot.modle.event.MessageEvent;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.asc.aiot.utils.ToastUtil;
import com.bellatra.asc.aiot.utils.log.TpvLog;

import org.telvofen.tpvaiotsdk.sdk.api.data.User;
import org.telvofen.tpvaiotsdk.sdk.api.user.IAIoTUser;
import org.greenrobot.eventbus.EventBus;

public class InputBindPhoneActivity extends BaseActivity {
    /**
     * Intent extra keys, shared by the launcher helper and getParam.
     */
    public static final String PHONE_NUMBER = "PHONE_NUMBER";
    public static final String COUNTRY_TEXT = "COUNTRY_TEXT";
    @BindView(R.id.errorHintTv)
    TextView errorHintTv;
    @BindView(R.id.errorLinearLayout)
    LinearLayout errorLinearLayout;
    @BindView(R.id.verificationCodeEt)
    EditText verificationCodeEt;
    @BindView(R.id.sendVerificationTv)
    TextView sendVerificationTv;
    @BindView(R.id.bindPhoneTv)
    TextView bindPhoneTv;

    /**
     * Both values come only from the launching intent and stay null if it had no extras.
     */
    private String mPhoneNumber;
    private String mCountryText;

    private Handler mHandler = new Handler();

    public static final int ONE_SECOND = 1000;
    /**
     * Counts down from 60 when the screen opens and after each successful resend. sendVerification
     * allows a new request only once this reaches 0.
     */
    private int mCountTime = 60;
    /**
     * True while a resend request is outstanding, so repeated taps do not send duplicate requests.
     */
    private boolean mSending = false;

    /**
     * Each tick decrements the count and then updates the label. From 60, the first tick shows 59,
     * and the sixtieth shows the resend label at 0 and stops rescheduling. The button's enabled
     * state is not changed here; the count check in sendVerification does the gating.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mCountTime--;
            if (mCountTime <= 0) {
                mCountTime = 0;
                sendVerificationTv.setText(getResources().getString(R.string.resend));
            } else {
                sendVerificationTv.setText("" + String.format(getResources().getString(R.string.sendVerificationCode), mCountTime));
                verificationCodeUi();
            }
        }
    };

    public static void enterInputBindPhoneActivity(Activity activity, String phoneNumber, String country) {
        Intent intent = new Intent(activity, InputBindPhoneActivity.class);
        intent.putExtra(PHONE_NUMBER, phoneNumber);
        intent.putExtra(COUNTRY_TEXT, country);
        activity.startActivity(intent);
    }

    /**
     * Reads the extras set by enterInputBindPhoneActivity. Any send or bind call relies on the
     * values read here.
     */
    private void getParam() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mPhoneNumber = bundle.getString(PHONE_NUMBER);
                mCountryText = bundle.getString(COUNTRY_TEXT);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_bind_phone);
        ButterKnife.bind(this);

        initToolbar();
        getParam();

        // 关闭自动填入
        if (Build.VERSION.SDK_INT >= 26) {
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);//窗口及其子视图不进行自动填入
            verificationCodeEt.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);//验证码输入框不进行自动填入
        }
        verificationCodeEt.setOnLongClickListener(new View.OnLongClickListener() {//长按编辑框时若自动填入服务可用，仍将验证码输入框排除在自动填入之外，并消费长按事件
            @Override
            public boolean onLongClick(View v) {
                // 检查输入服务（AutofillService）是否可用
                if (Build.VERSION.SDK_INT >= 26 && getSystemService(AutofillManager.class).isEnabled()) {
                    verificationCodeEt.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
                }
                return true;
            }
        });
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
                // Bind is enabled only for four or more characters. For example, 123 leaves it
                // disabled with the unclickable background, 1234 enables it with the blue one, and
                // clearing the field disables it again.
                if (!TextUtils.isEmpty(s)) {
                    if (s.length() >= 4) {
                        bindPhoneTv.setEnabled(true);
                        bindPhoneTv.setBackgroundResource(R.drawable.button_can_click_blue_background);
                    } else {
                        bindPhoneTv.setEnabled(false);
                        bindPhoneTv.setBackgroundResource(R.drawable.button_un_click);
                    }
                } else {
                    bindPhoneTv.setEnabled(false);
                    bindPhoneTv.setBackgroundResource(R.drawable.button_un_click);
                }
            }
        });
        initData();
    }

    private void initToolbar() {
        // Uses the layout's own toolbar as the action bar, and its back icon just finishes the
        // activity.
        Toolbar toolbar = (Toolbar) findViewById(R.id.idToolbar);
        setSupportActionBar(toolbar);
        TextView titleTv = (TextView) toolbar.findViewById(R.id.toolbarTitle);
        titleTv.setText(getResources().getString(R.string.bindPhone));
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // Starts the countdown on open, so the label shows a count and resends are refused for the
        // first 60 seconds.
        verificationCodeUi();
    }


    @OnClick({R.id.bindPhoneTv, R.id.sendVerificationTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bindPhoneTv:
                bindPhone();
                break;
            case R.id.sendVerificationTv:
                sendVerification();
                break;
        }
    }

    private void sendVerification() {
        // For example, tapping with 12 seconds left does nothing. At 0, with no request pending,
        // the tap sets mSending and sends.
        if (mCountTime <= 0 && !mSending) {
            mSending = true;
            register();
        }
    }

    private void register() {
        // Requests a new bind code for the same country text and number. Either outcome clears
        // mSending so a later tap can try again.
        SmartHomeSDK.sendBindVerifyCode(mCountryText, mPhoneNumber, new IAIoTUser.IResultCallback() {
            @Override
            public void onError(String errorCode, String msg) {
                mSending = false;
                ToastUtil.shortToast(InputBindPhoneActivity.this, msg);
            }

            @Override
            public void onSuccess() {
                mSending = false;
                // Skips restarting the countdown if the views are already unbound.
                if (sendVerificationTv == null) {
                    return;
                }
                // Restarts the countdown at 60, so the next resend waits another 60 seconds.
                mCountTime = 60;
                verificationCodeUi();
            }
        });
    }

    private void verificationCodeUi() {
        if (mHandler != null) {
            mHandler.postDelayed(runnable, ONE_SECOND);
        }
    }

    private void bindPhone() {
        String code = verificationCodeEt.getText().toString();
        // Empty input stops here with a toast. The watcher also keeps the button disabled below
        // four characters.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.shortToast(this, getResources().getString(R.string.pleaseInputPhone));
            return;
        }
        // Sends the country text, number and code together; the result arrives through the
        // callback below.
        SmartHomeSDK.bindMobile(mCountryText, mPhoneNumber, code, new IAIoTUser.IResultCallback() {
            @Override
            public void onError(String errorCode, String msg) {
                // The error row is shown with the SDK message only if the views are still bound.
                // The failure is logged either way.
                if (errorLinearLayout != null) {
                    errorLinearLayout.setVisibility(View.VISIBLE);
                    errorHintTv.setText(msg);
                }
                TpvLog.controlLog(" ", "bindMobile", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
            }

            @Override
            public void onSuccess() {
                TpvLog.controlLog(" ", "bindMobile", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                if (InputBindPhoneActivity.this != null) {
                    // Writes the new number into the cached USER_INFO record so later reads of it
                    // include the binding. If there is no record, nothing is written.
                    User user = SharedPreferencesUtils.getObjectParam(InputBindPhoneActivity.this, "USER_INFO", User.class);
                    if (user != null) {
                        user.setMobile(mPhoneNumber);
                        SharedPreferencesUtils.setObjectParam(InputBindPhoneActivity.this, "USER_INFO", user);
                    }
                    // Notifies subscribers on the default EventBus that the bound phone changed,
                    // then closes this screen.
                    MessageEvent messageEvent = new MessageEvent();
                    messageEvent.setEventType("UPDATE_BING_PHONE");
                    EventBus.getDefault().post(messageEvent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending ticks and nulling the handler makes verificationCodeUi do nothing
        // afterwards. A resend success that arrives after destroy therefore schedules nothing.
        if (mHandler != null) {
            mHandler.removeCallbacks(runnable);
            mHandler = null;
        }

    }
}
