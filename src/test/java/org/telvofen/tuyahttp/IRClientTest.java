package org.telvofen.tuyahttp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.telvofen.tuyahttp.client.ir.IRClient;
import org.telvofen.tuyahttp.common.ClientConfig;
import org.telvofen.tuyahttp.common.RegionEnum;
import org.telvofen.tuyahttp.common.TuyaResult;

/** The IR cloud is not rebuilt: a call runs up to the network and comes back as a failed result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IRClientTest {

    @Test
    public void aCallWithoutTheCloudReturnsAFailedResultThePanelCanRead() throws Exception {
        ClientConfig.init("key", "secret", RegionEnum.URL_CN, "en");
        TuyaResult result = new IRClient(RuntimeEnvironment.getApplication()).getCategories("ir-1");
        assertFalse(result.getSuccess());
        JSONObject sent = new JSONObject(result.toString());
        assertFalse(sent.getBoolean("success"));
        assertTrue(sent.has("msg"));
    }
}
