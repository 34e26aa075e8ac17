/*
 * Collects a Wi-Fi network name and password in a centered dialog. It prefills the name from the
 * current network and the password from a value stored in shared preferences under that name. If
 * no network name is available, initEvent reschedules itself every 3 s through mHandler and
 * mRunnable, and a WIFI_CHANGE event clears the name and runs it again. Editing the name looks up
 * the stored password for the new name. Confirming saves the pair and the last name used, closes
 * the dialog and passes both values to the listener; dismiss unregisters from EventBus and drops
 * the retry handler.
 */
package com.bellatra.asc.aiot.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseDialog;
import com.bellatra.asc.aiot.modle.event.MessageEvent;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.asc.aiot.utils.Utils;
import com.bellatra.asc.aiot.utils.log.TLog;
import com.bellatra.asc.aiot.view.TextInputLayoutFix;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SetWifiDialog extends BaseDialog {
    private static final String TAG = SetWifiDialog.class.getSimpleName();
    private final Activity mActivity;
    @BindView(R.id.wifiNameEt)
    TextInputLayoutFix wifiNameEt;
    @BindView(R.id.passwordEt)
    TextInputLayoutFix passwordEt;
    public static final int ENTER_TYPE_HOME_FRAGMENT = 1;
    public static final int ENTER_TYPE_SEARCH_DEVICE = 2;
    public static final int ENTER_TYPE_SEARCH_EMPTY = 3;

    public OnDialogClickListener mOnDialogClickListener;
    /**
     * Retry task posted by initEvent; it calls initEvent again, which forms the polling loop.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            initEvent();
        }
    };
    /**
     * Set to null in dismiss. A retry already posted still runs once, but it then finds the
     * handler null and posts no more.
     */
    private Handler mHandler = new Handler();

    public SetWifiDialog(Activity activity, int enterType) {
        super(activity, R.style.myDialogTheme);
        this.mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_wifi);
        // Binding must come before initEvent, which reads both fields.
        ButterKnife.bind(this);
        initEvent();
        EventBus.getDefault().register(this);
        // The watcher is added after the first initEvent, so that call sets the password itself;
        // later name changes, including those from retries, go through the watcher.
        initData();
        getWindow().setGravity(Gravity.CENTER);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        passwordEt.setFocusable(true);
        passwordEt.setFocusableInTouchMode(true);
        passwordEt.requestFocus();
    }

    private void initEvent() {
        // If both the value from getSSID and the field are empty, the check is retried 3 s later.
        // It keeps retrying at 3 s intervals until a name appears or the dialog is dismissed.
        String SSID = com.bellatra.asc.aiot.utils.Utils.getSSID(mActivity);
        String wifiNameString = wifiNameEt.getText().toString();
        if(TextUtils.isEmpty(SSID)){
            // no network name yet, try again in 3 seconds
            if(TextUtils.isEmpty(wifiNameString)&&mHandler!=null&&mRunnable!=null){
                mHandler.postDelayed(mRunnable,3000);
            }
            return;
        }
        // Once the watcher is attached, this setText also triggers it, and it loads the same
        // password again.
        wifiNameEt.setText(com.bellatra.asc.aiot.utils.Utils.getSSID(mActivity));
        String password = SharedPreferencesUtils.getStringParam(mActivity,SSID,"");
        // An absent or empty stored password leaves the field empty. For example, SSID "Home" with
        // "abc123" stored under the key "Home" fills in abc123.
        if (TextUtils.equals(password,"")) {
            passwordEt.setText("");
        } else {
            passwordEt.setText(password);
        }
    }

    private void initData() {
        wifiNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // The name text is the preferences key, so each network keeps its own saved
                    // password; a name with nothing stored clears the field.
                    String password = SharedPreferencesUtils.getStringParam(mActivity, s.toString(), "");
                    if (TextUtils.equals(password, "")) {
                        passwordEt.setText("");
                    } else {
                        passwordEt.setText(password);
                    }
                }
            }
        });
    }


    @Override
    public void dismiss() {
        // The dialog closes first, then unsubscribes from EventBus, then drops the retry
        // references.
        super.dismiss();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mHandler != null) {
            mHandler = null;
        }
        if (mRunnable != null) {
            mRunnable = null;
        }
    }

    @OnClick({R.id.cancel, R.id.sure, R.id.switchNet})
    public void onViewClicked(View view) {
        // Cancel notifies the listener before closing. switchNet opens the system Wi-Fi settings
        // and leaves the dialog open and still subscribed.
        switch (view.getId()) {
            case R.id.cancel:
                if (mOnDialogClickListener != null) {
                    mOnDialogClickListener.onCancel();
                }
                dismiss();
                break;
            case R.id.sure:
                sure();
                break;
            case R.id.switchNet:
                enterWifiSetting();
                break;
        }
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.mOnDialogClickListener = onDialogClickListener;
    }

    private void enterWifiSetting() {
        if (mActivity != null) {
            Intent wifiSettingsIntent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
            mActivity.startActivity(wifiSettingsIntent);
        }
    }

    private void sure() {
        String wifiName = wifiNameEt.getText().toString();
        String password = passwordEt.getText().toString();
        // Both fields are required; if either is empty, the tap does nothing and the dialog stays
        // open.
        if (TextUtils.isEmpty(wifiName) || TextUtils.isEmpty(password)) {
            return;
        }
        // The password is stored under a key equal to the network name, the same key that
        // initEvent and the watcher read.
        SharedPreferencesUtils.setParam(mActivity, "LAST_TIME_WIFI_NAME", wifiName);
        SharedPreferencesUtils.setParam(mActivity, wifiName, password);
        // The dialog closes before the listener is called.
        dismiss();
        if (mOnDialogClickListener != null) {
            mOnDialogClickListener.onSure(wifiName, password);
        }
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        switch (event.getEventType()) {
            case "WIFI_CHANGE": {
                TLog.d(TAG, " onEventMainThread WIFI_CHANGE ");
                // Clearing the name first means that if no SSID is found, the empty field lets
                // initEvent start retrying.
                wifiNameEt.setText("");
                initEvent();
                break;
            }
        }
    }

    public interface OnDialogClickListener {
        void onCancel();

        void onSure(String wifiName, String password);
    }
}
