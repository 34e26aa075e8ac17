/*
 * Scans QR codes with the camera view and sends each non-empty decoded string one of three ways. A
 * string containing "token=" opens the scan-login screen with the text after the marker. A string
 * carrying the cbql, tvid and device_info markers registers a device through the TAAD SDK.
 * Anything else is parsed by SmartHomeSDK and, if it yields a uuid, activated into the stored
 * home, with an error dialog on the fifth failure. mScanLogin gates all of this and is cleared
 * once a login hand-off or activation succeeds, while mCbql stops the same registration code from
 * being sent twice.
 */
package com.bellatra.asc.aiot.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.selvivik.eventlogger.EventLogger;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.activity.searchdevice.SearchDeviceTypeActivity;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.base.Constant;
import com.bellatra.asc.aiot.base.BaseApplication;
import com.bellatra.asc.aiot.dialog.HintDialog;
import com.bellatra.asc.aiot.httpsinterface.SmartHomeSDK;
import com.bellatra.asc.aiot.modle.event.MessageEvent;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.asc.aiot.utils.ToastUtil;
import com.bellatra.asc.aiot.utils.log.TLog;
import com.bellatra.asc.aiot.utils.log.TpvLog;
import com.bellatra.loginmodule.Interface.UserLoginInfo;

import org.telvofen.tpvaiotsdk.sdk.TpvAIoTSdk;
import org.telvofen.tpvaiotsdk.sdk.api.data.QrScanBean;
import org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration.AIoTQRCodeActivatorBuilder;
import org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration.AIoTSmartActivatorListener;
import org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration.IAIoTDeviceActivator;
import org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration.IAoTActivator;
import org.telvofen.tpvaiotsdk.sdk.api.taad.IAiotTaad;
import org.greenrobot.eventbus.EventBus;

public class ScanQrCodeActivity extends BaseActivity implements QRCodeView.Delegate {

    private final String TAG = ScanQrCodeActivity.class.getSimpleName();
    /**
     * Key of the Bundle nested in the Intent: enterScanQrCodeActivity writes it and getParam reads
     * it, so both must use the same key and the same inner keys.
     */
    public static final String BUNDLE_SCAN_QR_CODE_ACTIVITY = "BUNDLE_SCAN_QR_CODE_ACTIVITY";

    @BindView(R.id.zbarview)
    ZXingView zbarview;

    /**
     * Filled by getParam from the launch Bundle; they stay null when the activity was started
     * without that Bundle.
     */
    private String mWifiName;
    private String mPassword;
    private String mToken;
    private final Handler mHandler  = new Handler();
    private boolean mIsError = true;
    private final String mIconUrl = "";
    /**
     * Counts failed activation attempts from both the listener error path and the exception path
     * in getDeviceBean, and only grows within one activity instance.
     */
    private int mCount = 0;
    /**
     * Gate for acting on scan results: true from init and false once a login hand-off or device
     * activation succeeds, after which codes are still decoded and shown but not routed.
     */
    private boolean mScanLogin = true;
    /**
     * Built in getDeviceBean, and each repeat attempt replaces it with a new activator.
     */
    private IAoTActivator mTuyaActivator;
    /**
     * Kept so scanErrorDialog can skip creating a second dialog while one is still showing.
     */
    private HintDialog mHintDialog;
    /**
     * cbql of the registration in flight; registerTaadDevice skips a scan whose cbql equals it,
     * and it is cleared on resume, on registration success or error, and on a parse exception.
     */
    private String mCbql = "";
    /**
     * A result is treated as a registration code only if it contains all three markers; the
     * "token=" test runs first, so a result that also holds "token=" never reaches registration.
     */
    public static final String CBQL = "cbql" ;
    public static final String TV_ID = "tvid" ;
    public static final String DEVICE_INFO = "device_info" ;


    /**
     * Puts the three values in a Bundle stored under BUNDLE_SCAN_QR_CODE_ACTIVITY rather than as
     * top-level Intent extras.
     */
    public static void enterScanQrCodeActivity(Activity activity, String token, String wifiName, String wifiPassword) {
        Intent intent = new Intent(activity, ScanQrCodeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("WIFI_NAME", wifiName);
        bundle.putString("WIFI_PASSWORD", wifiPassword);
        bundle.putString("TOKEN", token);
        intent.putExtra(BUNDLE_SCAN_QR_CODE_ACTIVITY,bundle);
        activity.startActivity(intent);
    }

    /**
     * A missing Intent or Bundle leaves the three fields null instead of failing.
     */
    private void getParam() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra(BUNDLE_SCAN_QR_CODE_ACTIVITY);
            if (bundle != null) {
                mWifiName = bundle.getString("WIFI_NAME");
                mPassword = bundle.getString("WIFI_PASSWORD");
                mToken = bundle.getString("TOKEN");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_scan_qr_code);
        // With edge-to-edge drawing, content reaches under the system bars, so the title bar gets
        // top padding equal to the system-bar inset; its side and bottom padding are set to zero.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.title_top), new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(0, systemBars.top, 0, 0);
                return insets;
            }
        });
        // Binding must follow setContentView and precede init, which calls setDelegate on the
        // bound zbarview; the Unbinder is handed to the base class.
        setBinder(ButterKnife.bind(this));
        getParam();
        init();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key opens the device-type search screen before finishing, unlike the
        // toolbar back button, which only finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            SearchDeviceTypeActivity.enterSearchDeviceTypeActivity(this);
            finish();
        }
            return super.onKeyDown(keyCode, event);
        }

    /**
     * Resets the routing state and registers this activity to receive decode results and
     * brightness changes from the scanner view.
     */
    private void init() {
        mIsError = true;
        mScanLogin = true;
        mCbql = "";
        zbarview.setDelegate(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        zbarview.startCamera();  // 打开后置摄像头开始预览，但是并未开始识别
        // Turns recognition on and shows the scan box.
        zbarview.startSpotAndShowRect();
        // Clearing mCbql lets a registration code that was in flight before the pause be handled
        // again after returning.
        mCbql = "";
    }

    @Override
    public void onPause() {
        // The camera is stopped before the base pause runs, so it is not held while another screen
        // is in front.
        zbarview.stopCamera();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        zbarview.onDestroy();
        super.onDestroy();
    }

    /**
     * A 200 ms buzz after each non-empty result handled while mScanLogin is true, whichever branch
     * took it.
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    /**
     * 当摄像头环境亮度发生变化，会回调这里，isDark 为 true 说明是暗环境，false 为正常环境
     **/
    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // 这里是通过修改提示文案来展示环境是否过暗的状态，接入方也可以根据 isDark 的值来实现其他交互效果
        String tipText = zbarview.getScanBoxView().getTipText();
        // An empty tip is left alone. When dark, the hint W is appended once, so tip T becomes TW;
        // when it is light again, everything from the first W onward is cut, which gives T back.
        if (!TextUtils.isEmpty(tipText)) {
            String weakTip = getResources().getString(R.string.pleaseOpenFlashOn);
            if (isDark) {
                if (!tipText.contains(weakTip)) {
                    zbarview.getScanBoxView().setTipText(tipText + weakTip);
                }
            } else {
                if (tipText.contains(weakTip)) {
                    tipText = tipText.substring(0, tipText.indexOf(weakTip));
                    zbarview.getScanBoxView().setTipText(tipText);
                }
            }
        }
    }

    /**
     * 处理扫描结果
     *
     * @param result 扫码结果
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        // Every result, including one that is later ignored, is logged and shown as a toast.
        TLog.d(TAG, "result:" + result);
        TLog.d(TAG, "onScanQRCodeSuccess result:" + result);
        ToastUtil.shortToast(this,result);
        if (mScanLogin && !TextUtils.isEmpty(result)) {
            if (result.contains("token=")) {
                ToastUtil.shortToast(this,getString(R.string.scanSuccess));
                // For "a?token=xyz" the parts are "a?" and "xyz", and "xyz" goes to the login
                // screen. A second "token=" would cut the value there. If "token=" ends the
                // string, split drops the empty trailing part, the length is 1, and nothing
                // happens past the toast.
                String[] urlData = result.split("token=");
                TLog.d(TAG, " urlData token0 = " + urlData[0]);
                if (urlData.length >= 2) {
                    TLog.d(TAG, " urlData token1 = " + urlData[1]);
                    String urlR = urlData[1];
                    TLog.d(TAG, " urlR token = " + urlR);
                    // Cleared before leaving, so any further result delivered before finish takes
                    // effect is ignored.
                    mScanLogin = false;
                    ScanCodeLoginActivity.enterScanCodeLoginActivity(this, urlR);
                    finish();
                }

            } else if (result.contains(CBQL) && result.contains(TV_ID) && result.contains(DEVICE_INFO)) {
                // The text is percent-decoded before registerTaadDevice splits it on '&', so the
                // parts read there are the decoded ones.
                String url = Uri.decode(result);
                TLog.d(TAG, " url = " + url.toString());
                registerTaadDevice(url);
            } else if (mScanLogin && !TextUtils.isEmpty(result)) {
                // The SDK parses asynchronously. Only an action payload that is a fastjson
                // JSONObject leads to activation, using its "uuid" field; other payload types,
                // exceptions and parse errors end with a log entry.
                SmartHomeSDK.deviceQrCodeParse(result, new IAIoTDeviceActivator.ITpvQrDataCallback() {
                    @Override
                    public void onSuccess(QrScanBean qrScanBean) {
                        // 二维码的结果
                        try {
                            Object object = qrScanBean.getActionData();
                            TLog.d(TAG, " object = " + object);
                            if (object instanceof JSONObject) {
                                String uuid = ((JSONObject) object).getString("uuid");
                                getDeviceBean(uuid);
                            }
                        } catch (Exception e) {
                            Log.d(TAG, e.toString());
                        }
                    }

                    @Override
                    public void onError(String s, String s1) {
                        // 二维码解析报错
                        TLog.d(TAG, " errorCode = " + s + " errorMessage = " + s1);
                    }
                });
            }
            // The buzz follows the hand-off and not the outcome, because the asynchronous branches
            // have not finished yet.
            vibrate();
        }
        // Recognition is requested again after every result, including ignored and empty ones, so
        // the scanner keeps delivering codes.
        zbarview.startSpot();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
    }

    /**
     * Activates the device with this uuid into the home stored under HOME_ID; nothing happens
     * while that value equals Constant.DEFAULT_HOME_ID or mScanLogin is false. Each failure,
     * whether reported by the listener or thrown while building or starting, raises mCount. While
     * mCount stays under 5 the call repeats with the same uuid, so failures 1 to 4 retry and the
     * fifth opens scanErrorDialog.
     */
    private void getDeviceBean(String uuid) {
        try {
            long homeId = SPUtils.getInstance().getLong("HOME_ID", Constant.DEFAULT_HOME_ID);
            if (homeId != Constant.DEFAULT_HOME_ID){
                if (mScanLogin) {
                    TLog.i(TAG, " Content.DEFAULT_HOME_ID : 100000");
                    mTuyaActivator = SmartHomeSDK.newQRCodeDevActivator(new AIoTQRCodeActivatorBuilder()
                            .setUuid(uuid)
                            .setHomeId(homeId)
                            .setContext(this)
                            .setTimeOut(100)
                            .setListener(new AIoTSmartActivatorListener() {
                                @Override
                                public void onError(String errorCode, String errorMessage) {
                                    TpvLog.controlLog("", "newQRCodeDevActivator", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                                    mIsError = true;
                                    TLog.i(TAG, "getDeviceBean isError:" + mIsError);
                                    TLog.i(TAG, "getDeviceBean setListener isError:" + mIsError);
                                    mCount++;
                                    if (mCount < 5) {
                                        getDeviceBean(uuid);
                                    } else {
                                        scanErrorDialog();
                                    }
                                }

                                // Both success overloads, one for each DeviceBean type the
                                // listener declares, do the same work. They stop further scans
                                // from acting, post the
                                // UPDATE_HOME_BEAN_DATA_AND_UPDATE_DEVICE_LISTENER event, and open
                                // the result screen with the device id, name and icon, leaving
                                // this screen open underneath.
                                @Override
                                public void onActiveSuccess(DeviceBean devResp) {
                                    TpvLog.controlLog("", "newQRCodeDevActivator", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                                    TLog.d(TAG, " getDeviceBean Success = " + devResp.toString());
                                    TpvLog.devicesLog(devResp.getUiType(), devResp.getName());
                                    if (ScanQrCodeActivity.this != null) {
                                        mScanLogin = false;
                                        MessageEvent messageEvent = new MessageEvent();
                                        messageEvent.setEventType("UPDATE_HOME_BEAN_DATA_AND_UPDATE_DEVICE_LISTENER");
                                        EventBus.getDefault().post(messageEvent);
                                        ScanGetDeviceActivity.enterScanGetDeviceActivity(ScanQrCodeActivity.this, devResp.getDevId(), devResp.getName(), devResp.getIconUrl());
                                    }
                                }

                                @Override
                                public void onStep(String step, Object data) {
                                    TLog.d(TAG, " onStep = " + data.toString());
                                }

                                // Same handling as the overload above, for the SDK's own
                                // DeviceBean type.
                                @Override
                                public void onActiveSuccess(org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean devResp) {
                                    TpvLog.controlLog("", "newQRCodeDevActivator", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                                    TLog.d(TAG, " getDeviceBean Success = " + devResp.toString());
                                    TpvLog.devicesLog(devResp.getUiType(), devResp.getName());
                                    if (ScanQrCodeActivity.this != null) {
                                        mScanLogin = false;
                                        MessageEvent messageEvent = new MessageEvent();
                                        messageEvent.setEventType("UPDATE_HOME_BEAN_DATA_AND_UPDATE_DEVICE_LISTENER");
                                        EventBus.getDefault().post(messageEvent);
                                        ScanGetDeviceActivity.enterScanGetDeviceActivity(ScanQrCodeActivity.this, devResp.getDevId(), devResp.getName(), devResp.getIconUrl());
                                    }
                                }
                            }));
                    // The outcome arrives through the listener above and not as a return value.
                    mTuyaActivator.start();
                }
            }
        } catch (Exception e) {
            TLog.d(TAG, e.toString());
            mIsError = true;
            TLog.i(TAG, " catch isError:" + mIsError);
            mCount++;
            if (mCount < 5) {
                getDeviceBean(uuid);
            } else {
                scanErrorDialog();
            }
        }
    }

    /**
     * 弹出扫描不兼容弹窗
     */
    private void scanErrorDialog() {
        // While a dialog is showing, further failures return here instead of stacking dialogs;
        // once it is dismissed, the next failure builds a new one.
        if (mHintDialog != null && mHintDialog.isShowing()) {
            return;
        }
        mHintDialog = new HintDialog(this, getResources().getString(R.string.scanErrorHint), 1, -1, true, false);
        mHintDialog.setHintListener(new HintDialog.HintListener() {
            @Override
            public void sure() {
                TLog.d(TAG, " displayHintDialog sure ");
                // Confirming closes this screen after a 500 ms delay, while cancelling only logs.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        finish();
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

    /**
     * The URL is split on '&', and the parts at index 1, 2 and 3 are read by position after
     * dropping a fixed 5, 5 and 12 leading characters. The last part must be JSON holding a
     * "product_id" string. Too few parts, a part that is too short, or bad JSON throws, which the
     * catch turns into a toast and a cleared mCbql.
     */
    private void registerTaadDevice(String url) {
        try {
            String[] urlData = url.split("&");
            String cbql = urlData[1].substring(5);
            String tvId = urlData[2].substring(5);
            String deviceInfo = urlData[3].substring(12);
            org.json.JSONObject jsonObject = new org.json.JSONObject(deviceInfo);
            String productId = jsonObject.getString("product_id");
            //判断是否被录入
            Log.d(TAG, " mCbql = " + mCbql + " cbql = " + cbql + " , tvId = " + tvId + " , deviceInfo = " + deviceInfo);
            // A cbql equal to the one in flight is skipped, so a scanner firing repeatedly on one
            // code registers it once. Registration also needs a stored TPV_AAID other than the
            // placeholder default, plus the access token from the stored login record.
            if (!TextUtils.equals(mCbql, cbql)) {
                mCbql = cbql;
                String tpvAaid =SharedPreferencesUtils.getStringParam(this, "TPV_AAID", "TPV_AAID_DEFAULT");
                Log.d(TAG, " tpvAaid = " + tpvAaid);
                Log.d(TAG, " Constant.TPV_AAID = " + tpvAaid);
                if (!TextUtils.equals(tpvAaid, "TPV_AAID_DEFAULT")) {
                    UserLoginInfo userLoginInfo = SharedPreferencesUtils.getObjectParam(this, "USER_LOGIN_INFO", UserLoginInfo.class);
                    String accessToken = userLoginInfo.getAccessToken();
                    Log.d(TAG, " tpvAaid = " + tpvAaid);
                    TpvAIoTSdk.getAioTaadInstance().RegisterTaadDevice(this, accessToken, cbql, tpvAaid, tvId, productId, new IAiotTaad.IAIoTDataCallback() {
                        @Override
                        public void onSuccess(String result) {
                            Log.d(TAG, " RegisterTaadDevice result = " + result);
                            // Success and error both clear mCbql so the same code can be scanned
                            // again; success also posts the update event and goes to the main
                            // screen.
                            mCbql = "";
                            MessageEvent messageEvent = new MessageEvent();
                            messageEvent.setEventType("UPDATE_HOME_BEAN_DATA_AND_UPDATE_DEVICE_LISTENER");
                            EventBus.getDefault().post(messageEvent);
                            BaseApplication.getBaseApplication().enterMainActivity();
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            // 注册失败
                            mCbql = "";
                            Log.d(TAG, " RegisterTaadDevice errorCode = " + errorCode + " , errorMessage = " + errorMessage);
                        }
                    });
                } else {
                    Log.d(TAG, " tpvAaid != Constant.TPV_AAID   ");
                }
            } else {
                Log.d(TAG, " mCbql != cbql   ");
            }
        } catch (Exception e) {
            mCbql = "";
            Log.d(TAG, " registerTaadDevice error = " + e.toString());
            ToastUtil.shortToast(this, getString(R.string.scanErrorHint));
        }
    }
}
