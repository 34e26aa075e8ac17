/*
 * Feeds SendAuth responses to WXEntryActivity along the same path the SDK uses. The response is
 * written into a bundle, sent to this package, and the activity is started from the intent that
 * send produced. Each case then checks that the screen finishes and reads the latest toast. One
 * case also checks that nothing can be read back as a User under "USER_INFO".
 */
package com.bellatra.asc.aiot.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.bellatra.asc.aiot.StartHost;
import com.bellatra.asc.aiot.base.BaseApplication;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.telvofen.tpvaiotsdk.sdk.api.data.User;

/** The WeChat callback: the WeChat sign-in service is not rebuilt, so its login ends without a session. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void aRefusedWeChatLoginEndsWithoutASession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // configStart runs on the application before any response is delivered, in both tests.
        StartHost.configStart(app);
        // An empty string is stored, so the null read of a User object later shows that no
        // signed-in user was written.
        SharedPreferencesUtils.setParam(app, "USER_INFO", "");
        SendAuth.Resp answer = new SendAuth.Resp();
        // The response itself reports success and carries a code, yet the test expects the login
        // to end in failure.
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        answer.code = "wx-code";
        WXEntryActivity entry = answered(app, answer);
        assertTrue(entry.isFinishing());
        // The toast is matched by substring against a fixed literal.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("微信登录失败"));
        assertNull(SharedPreferencesUtils.getObjectParam(entry, "USER_INFO", User.class));

        SendAuth.Resp back = new SendAuth.Resp();
        // A user cancellation produces a different toast text, compared exactly.
        back.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WXEntryActivity cancelled = answered(app, back);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void aFailedWeChatRequestClosesTheCallbackScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartHost.configStart(app);
        SendAuth.Resp failed = new SendAuth.Resp();
        // A send failure is checked only for closing the screen, not for a toast.
        failed.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
        assertTrue(answered(app, failed).isFinishing());
    }

    /** The callback screen, opened by WeChat's answer as the WeChat app sends it back to the app. */
    private static WXEntryActivity answered(Application app, BaseResp answer) {
        Bundle extras = new Bundle();
        // toBundle writes the response's fields, such as errCode and code, into the extras the
        // activity will read.
        answer.toBundle(extras);
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        // The content names the sendresp action and the app id that BaseApplication holds.
        args.content = "weixin://sendresp?appid=" + BaseApplication.WEI_XIN_APP_ID;
        args.bundle = extras;
        // send starts an activity in the target package. Robolectric records that start instead of
        // launching anything, and getNextStartedActivity returns the recorded intent.
        MMessageActV2.send(app, args);
        return Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }
}
