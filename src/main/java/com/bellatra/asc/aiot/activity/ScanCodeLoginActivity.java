/*
 * Confirms a login request that was read from a scanned code. It receives a token through the
 * launching intent and shows a toolbar and two buttons. On confirmation it sends the token, the
 * stored user's phone code and the current home id to SmartHomeSDK.getQRcodeAuth. Success, cancel,
 * the toolbar back arrow and the back key all lead to the main activity through BaseApplication. A
 * failed request hides the loading dialog and shows a hint dialog, and either choice in that
 * dialog also returns to the main activity.
 */
package com.bellatra.asc.aiot.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.base.Constant;
import com.bellatra.asc.aiot.base.BaseApplication;
import com.bellatra.asc.aiot.dialog.HintDialog;
import com.bellatra.asc.aiot.httpsinterface.SmartHomeSDK;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.asc.aiot.utils.log.TLog;

import org.telvofen.tpvaiotsdk.sdk.api.data.User;
import org.telvofen.tpvaiotsdk.sdk.api.user.IAIoTUser;

public class ScanCodeLoginActivity extends BaseActivity {
    /**
     * Tag used for the TLog lines of the auth request and the hint dialog.
     */
    private final String TAG = ScanCodeLoginActivity.class.getSimpleName();

    /**
     * Intent extra key under which enterScanCodeLoginActivity stores the token and getParam reads
     * it back.
     */
    public static final String TOKEN = "TOKEN_DATA";

    /**
     * Starts as an empty string. getParam overwrites it with the extra, which is null if the
     * launching intent carried no such extra.
     */
    private String mToken="";

    /**
     * The last hint dialog created, kept so that a failure while one is still visible does not
     * open a second.
     */
    private HintDialog mHintDialog;

    public static void enterScanCodeLoginActivity(Activity activity, String token) {
        Intent intent = new Intent(activity, ScanCodeLoginActivity.class);
        intent.putExtra(TOKEN, token);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code_login);
        ButterKnife.bind(this);

        initToolbar();

        // init runs only when getParam reports that an intent was present.
        if(getParam()){
            init();
        }
    }

    private void init(){

    }

    /**
     * Returns true whenever an intent exists, even if it carried no token; in that case mToken
     * becomes null.
     */
    private boolean getParam(){
        Intent intent = getIntent();
        if(intent != null){
            mToken = intent.getStringExtra(TOKEN);
            return true;
        }
        return false;
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.idToolbar);
        setSupportActionBar(toolbar);
        TextView title = toolbar.findViewById(R.id.toolbarTitle);
        title.setText(getResources().getString(R.string.scanCodeLogin));

        toolbar.setNavigationIcon(R.mipmap.back);
        // The back arrow goes to the main activity rather than finishing, the same target the back
        // key uses in onKeyDown.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.getBaseApplication().enterMainActivity();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key also routes to the main activity, and the event is still passed on to super
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BaseApplication.getBaseApplication().enterMainActivity();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both buttons share one handler and are told apart by view id.
     */
    @OnClick({R.id.sureLoginTv, R.id.cancelTv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancelTv:
                BaseApplication.getBaseApplication().enterMainActivity();
                break;
            case R.id.sureLoginTv:
                getQRcodeAuth(mToken);
                break;

            default:
                break;
        }
    }

    /**
     * Reads the user saved under USER_INFO and the home id saved under HOME_ID, falling back to
     * Constant.DEFAULT_HOME_ID. If no user is stored, nothing is sent and no dialog appears.
     */
    private void getQRcodeAuth(String authToken){
        User userInfo = SharedPreferencesUtils.getObjectParam(this,
                "USER_INFO", User.class);
        long homId = SPUtils.getInstance().getLong("HOME_ID", Constant.DEFAULT_HOME_ID);
        if(userInfo!=null){
            String phoneCode = userInfo.getPhoneCode();
            // The loading dialog is shown just before the request, and the error callback hides
            // it.
            showLoadingDialog("");
            SmartHomeSDK.getQRcodeAuth(phoneCode, homId, authToken, new IAIoTUser.IBooleanCallback() {
                @Override
                public void onSuccess() {
                    TLog.d(TAG, " getQRcodeAuth onSuccess ");
                    BaseApplication.getBaseApplication().enterMainActivity();
                }

                @Override
                public void onError(String errCode, String errMsg) {
                    TLog.d(TAG, " getQRcodeAuth code = "+errCode+" , error = "+errMsg);
                    hideLoadingDialog();
                    //"登录"失败
                    scanErrorDialog();
                }
            });
        }
    }

    /**
     * Shows at most one failure hint at a time by returning early while the previous dialog is
     * still visible.
     */
    private void scanErrorDialog() {

        if (mHintDialog != null && mHintDialog.isShowing()) {
            return;
        }
        mHintDialog = new HintDialog(this, getResources().getString(R.string.scanErrorHint), 1, -1, true, false);
        mHintDialog.setHintListener(new HintDialog.HintListener() {
            @Override
            public void sure() {
                TLog.d(TAG, " displayHintDialog sure ");
                // Confirming waits 500 ms before moving to the main activity, whereas cancel moves
                // at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BaseApplication.getBaseApplication().enterMainActivity();
                    }
                }, 500);
            }

            @Override
            public void cancel() {
                TLog.d(TAG, " displayHintDialog cancel ");
                BaseApplication.getBaseApplication().enterMainActivity();
            }
        });
        mHintDialog.show();
    }

}
