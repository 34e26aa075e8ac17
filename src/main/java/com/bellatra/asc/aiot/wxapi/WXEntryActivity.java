/*
 * Receives WeChat OpenSDK callbacks: onCreate hands the launching intent to the app-wide IWXAPI,
 * which calls onReq or onResp on this activity. A successful login response carries an auth code
 * that SmartHomeSDK.loginByWechat exchanges for a User. On success the user is stored under
 * USER_INFO and MainActivity is opened. Every branch of onResp calls finish, but the login branch
 * does so only after the SDK callback runs.
 */
package com.bellatra.asc.aiot.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.selvivik.eventlogger.EventLogger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.bellatra.asc.aiot.MainActivity;
import com.bellatra.asc.aiot.base.BaseApplication;
import com.bellatra.asc.aiot.httpsinterface.SmartHomeSDK;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.asc.aiot.utils.ToastUtil;
import com.bellatra.asc.aiot.utils.log.TLog;
import com.bellatra.asc.aiot.utils.log.TpvLog;

import org.telvofen.tpvaiotsdk.sdk.api.data.User;
import org.telvofen.tpvaiotsdk.sdk.api.user.IAIoTUser;

/**
 * 微信登录与分享回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler
{

    private static final String TAG = WXEntryActivity.class.getSimpleName();


    /**
     * Compared with baseResp.getType() to tell a SendAuth login response from a share response.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1; //登录
    private static final int RETURN_MSG_TYPE_SHARE = 2; //分享

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without handleIntent no onReq/onResp arrives, and nothing else in this activity calls
        // finish.
        BaseApplication.getContext().getWeiXinIWXAPI().handleIntent(getIntent(), this);
        TLog.d(TAG, " on create ");
    }

    @Override
    public void onReq(BaseReq baseReq)
    {
        if (baseReq != null)
        {
            TLog.d(TAG, " req " + baseReq);
        }
    }

    @Override
    public void onResp(BaseResp baseResp)
    {
        TLog.d(TAG, " resp  " + baseResp.toString());
        TLog.d(TAG, " resp errCode " + baseResp.errCode);
        TLog.d(TAG, " resp getType  " + baseResp.getType());
        // Only success, cancel and denial are handled with a toast. Any other code just finishes
        // the activity.
        switch (baseResp.errCode)
        {
            case BaseResp.ErrCode.ERR_OK:
                // errCode is checked before the type, so a failed share or login never reaches
                // this switch.
                switch (baseResp.getType())
                {
                    case RETURN_MSG_TYPE_LOGIN:
                        //拿到了微信返回的code,用它登录
                        String code = ((SendAuth.Resp) baseResp).code;
                        // The cast is valid only because type 1 is the SendAuth response.
                        // PHONE_CODE falls back to "86" when nothing has been saved.
                        SmartHomeSDK.loginByWechat(SharedPreferencesUtils.getStringParam(WXEntryActivity.this, "PHONE_CODE", "86"), code, new IAIoTUser.ILoginCallback()
                        {
                            @Override
                            public void onSuccess(User user)
                            {
                                if (null != WXEntryActivity.this)
                                {
                                    SmartHomeSDK.onLogin();
                                    // The success event is logged with the WECHAT mode, matching
                                    // the failure event in onError.
                                    TpvLog.registrationLog(EventLogger.SmartHomeRegistration.Result.SUCCESS.ordinal(), EventLogger.SmartHomeRegistration.Mode.WECHAT.ordinal());
                                    // The returned User is persisted before MainActivity is
                                    // entered. finish then closes this activity, whatever happens
                                    // inside the block.
                                    SharedPreferencesUtils.setObjectParam(WXEntryActivity.this, "USER_INFO", user);
                                    MainActivity.enterMainActivity(WXEntryActivity.this, MainActivity.CURRENT_ZORE);
                                }
                                WXEntryActivity.this.finish();
                            }

                            @Override
                            public void onError(String code, String msg)
                            {
                                // On failure, the user sees the SDK error code in the toast, while
                                // the log also records the message text.
                                TpvLog.registrationLog(EventLogger.SmartHomeRegistration.Result.FAILURE.ordinal(), EventLogger.SmartHomeRegistration.Mode.WECHAT.ordinal());
                                ToastUtil.showToast(WXEntryActivity.this, "code" + code + " 微信登录失败");
                                TLog.d(TAG, " onError code " + code + " , error " + msg + " 微信登录失败 ");
                                WXEntryActivity.this.finish();
                            }
                        });
                        break;
                    case RETURN_MSG_TYPE_SHARE:
                        ToastUtil.showToast(WXEntryActivity.this, "微信分享成功");
                        finish();
                        break;
                    default:
                        finish();
                        break;
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                // 2 is RETURN_MSG_TYPE_SHARE. Any other type, including login, gets the
                // login-failure toast.
                if (2 == baseResp.getType())
                {
                    ToastUtil.showToast(this, "分享失败");
                } else
                {
                    ToastUtil.showToast(WXEntryActivity.this, "登录失败");
                }
                this.finish();
                break;
            default:
                this.finish();
                break;
        }
    }
}
