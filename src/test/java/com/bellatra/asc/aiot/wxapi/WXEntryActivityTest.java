package com.bellatra.asc.aiot.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.telvofen.tpvaiotsdk.sdk.api.data.User;

/** The WeChat callback: the WeChat sign-in service is not rebuilt, so its login ends without a session. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void aRefusedWeChatLoginEndsWithoutASession() {
        SharedPreferencesUtils.setParam(org.robolectric.RuntimeEnvironment.getApplication(), "USER_INFO", "");
        // The WeChat app hands the answer in through the API's handler, onResp.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).get();
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        answer.code = "wx-code";
        entry.onResp(answer);
        assertTrue(entry.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("微信登录失败"));
        assertNull(SharedPreferencesUtils.getObjectParam(entry, "USER_INFO", User.class));

        WXEntryActivity cancelled = Robolectric.buildActivity(WXEntryActivity.class).get();
        SendAuth.Resp back = new SendAuth.Resp();
        back.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        cancelled.onResp(back);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());
    }
}
