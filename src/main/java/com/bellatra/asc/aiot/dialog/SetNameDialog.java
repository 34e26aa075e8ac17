/*
 * Shows a centered dialog with a title and one text field for entering a name, prefilled with an
 * initial value and a hint. The trimmed name goes to a registered listener only after the login
 * module's text moderation reports success. initView fills the field, schedules the keyboard to
 * open 300 ms later and ties the confirm button's enabled state to whether the field is empty. A
 * tap on confirm hides the keyboard, rejects blank input with a toast, then sends the text for
 * moderation. Both moderation results are posted to the main thread: success notifies the listener
 * and closes the dialog, and failure makes the field focusable again.
 */
package com.bellatra.asc.aiot.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseApplication;
import com.bellatra.asc.aiot.base.BaseDialog;
import com.bellatra.asc.aiot.utils.ToastUtil;
import com.bellatra.asc.aiot.utils.log.TLog;
import com.bellatra.asc.aiot.view.TextInputLayoutFix;
import com.bellatra.loginmodule.Interface.ErrorCode;
import com.bellatra.loginmodule.Interface.ResultCallback;

public class SetNameDialog extends BaseDialog {
    private static final String TAG = SetNameDialog.class.getSimpleName();
    private final Activity mActivity;
    private String mHint;
    private final String mName;
    private final String mTitle;
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.nameEt)
    TextInputLayoutFix nameEt;
    @BindView(R.id.sure)
    TextView sure;
    /**
     * Receives the accepted name; it may stay null, in which case a passed check only closes the
     * dialog.
     */
    public OnDialogListener mOnDialogListener;

    public SetNameDialog(Activity activity, String title, String name) {
        // The hint defaults to the nickName string resource, so this form needs a non-null
        // activity.
        this(activity, title, name, activity.getString(R.string.nickName));
    }

    public SetNameDialog(Activity activity, String title, String name, String hint) {
        super(activity, R.style.myDialogTheme);
        this.mActivity = activity;
        this.mName = name;
        this.mTitle = title;
        this.mHint = hint;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_wifi_name);

        // Binding must come before initView, which reads nameEt, titleName and sure through the
        // bound fields.
        ButterKnife.bind(this);
        initView();
        getWindow().setGravity(Gravity.CENTER);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    private void initView() {
        // An empty or null initial name leaves the field blank; otherwise the cursor goes to the
        // end, so a name of length 5 puts it at index 5.
        if (!TextUtils.isEmpty(mName)) {
            nameEt.setText(mName);
            nameEt.getEditText().setSelection(mName.length());
        }
        // Without a title, titleName keeps the text from the layout.
        if (!TextUtils.isEmpty(mTitle)) {
            titleName.setText(mTitle);
        }
        nameEt.setHint(mHint);
        Handler handler = new Handler();
        // The Handler uses the looper of the thread running onCreate, so showKeyboard runs on that
        // thread 300 ms later.
        handler.postDelayed(() -> {
            showKeyboard();
        }, 300);

        // Only afterTextChanged acts: an empty field disables confirm and dims it to 40% opacity,
        // and any other text enables it at full opacity. The listener is added after the initial
        // setText, so the button keeps its layout state until the first edit. Text of only spaces
        // enables the button, but sure() still rejects it after trimming.
        nameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    sure.setEnabled(false);
                    sure.setAlpha(0.4f);
                } else {
                    sure.setEnabled(true);
                    sure.setAlpha(1.0f);
                }
            }
        });
    }

    /**
     * Focusability is restored before requestFocus because hideKeyboard clears it, and a
     * non-focusable view cannot take focus.
     */
    private void showKeyboard() {
        nameEt.getEditText().setFocusable(true);
        nameEt.getEditText().setFocusableInTouchMode(true);
        nameEt.getEditText().requestFocus();
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(nameEt.getEditText(), InputMethodManager.SHOW_FORCED);
    }


    /**
     * Clearing focusability keeps the field from taking focus while moderation is pending; the
     * failure callback turns it back on.
     */
    private void hideKeyboard() {
        nameEt.getEditText().setFocusable(false);
        nameEt.getEditText().setFocusableInTouchMode(false);
        InputMethodManager imm = (InputMethodManager) mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nameEt.getEditText().getWindowToken(), 0); //隐藏键盘
    }


    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Both buttons hide the keyboard first; cancel closes at once, while confirm leaves the dialog
     * open until moderation succeeds.
     */
    @OnClick({R.id.cancel, R.id.sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                hideKeyboard();
                dismiss();
                break;
            case R.id.sure:
                hideKeyboard();
                sure();
                break;
        }
    }

    private void sure() {
        // The trimmed text is what gets checked and reported, so "  Bob " becomes "Bob", and an
        // entry of only spaces counts as empty and shows the toast.
        String input = "";
        if (nameEt.getText().toString() != "") {
            input = nameEt.getText().toString().trim();
        }
        if (TextUtils.isEmpty(input)) {
            if (mActivity != null) {
                ToastUtil.shortToast(mActivity, mActivity.getResources().getString(R.string.theNameCannotBeEmpty));
            }
            return;
        }
        // The callbacks need an effectively final variable, and input is reassigned above, so the
        // value is copied here.
        String names = input;
        // the name is only accepted after it passes the text moderation check
        BaseApplication.getBaseApplication().getLoginModule().moderationText("title", input, new ResultCallback() {
            @Override
            public void onFail(ErrorCode code) {
                TLog.d(TAG, " code  = " + code);
                // Focus is restored on the main thread so the user can edit and retry. Only
                // SENSITIVE_TEXT also shows a toast; other error codes are only logged.
                new Handler(Looper.getMainLooper()).post(() -> {
                    nameEt.getEditText().setFocusable(true);
                    nameEt.getEditText().setFocusableInTouchMode(true);
                });
                if (code == ErrorCode.SENSITIVE_TEXT) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.shortToast(mActivity, mActivity.getResources().getString(R.string.this_text_is_not_available));
                        }
                    });

                }
            }

            @Override
            public void onSuccess(Object code) {
                TLog.d(TAG, " onSuccess  ");
                // The listener call and dismiss run on the main thread, and the listener receives
                // the name before the dialog closes.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnDialogListener != null) {
                            mOnDialogListener.sure(names);
                        }
                        dismiss();
                    }
                });
            }

        });
    }

    public void setDialogListener(OnDialogListener onDialogListener) {
        this.mOnDialogListener = onDialogListener;
    }

    /**
     * Callback that receives the trimmed name once moderation has accepted it.
     */
    public interface OnDialogListener {
        void sure(String name);
    }
}
