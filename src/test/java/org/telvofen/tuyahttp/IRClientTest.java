/*
 * Robolectric tests checking that IR cloud calls fail in a readable way when no cloud answers.
 * IRClient is expected to return a failed TuyaResult whose toString is JSON with success false and
 * a msg field. TuyaSDKHandler is expected to pass a failed result to its callback even while its
 * config has not arrived.
 */
package org.telvofen.tuyahttp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.selvivik.eventlogger.EventLogger;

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
import org.telvofen.tuyahttp.handler.TuyaSDKHandler;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** The IR cloud is not rebuilt: a call runs up to the network and comes back as a failed result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IRClientTest {

    @Test
    public void aCallWithoutTheCloudReturnsAFailedResultThePanelCanRead() throws Exception {
        ClientConfig.init("key", "secret", RegionEnum.URL_CN, "en");
        TuyaResult result = new IRClient(RuntimeEnvironment.getApplication()).getCategories("ir-1");
        assertFalse(result.getSuccess());
        // The result's toString is parsed as JSON, the form the test expects the panel to read,
        // with success and msg keys.
        JSONObject sent = new JSONObject(result.toString());
        assertFalse(sent.getBoolean("success"));
        assertTrue(sent.has("msg"));
    }

    @Test
    public void aRequestBeforeTheConfigArrivesReportsAFailedResult() throws Exception {
        CompletableFuture<TuyaResult> answer = new CompletableFuture<>();
        Application app = RuntimeEnvironment.getApplication();
        // The config server is not rebuilt, so the handler's init is still retrying.
        new TuyaSDKHandler(app, new EventLogger(app, () -> { })).getCategories("ir-1", answer::complete);
        // The five-second bound keeps the test from hanging; the handler is expected to answer the
        // request with a failure rather than hold it.
        assertFalse(answer.get(5, TimeUnit.SECONDS).getSuccess());
    }
}
