package com.ixdario.TPVfinetune.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixdario.TPVfinetune.Device.PlayFiDeviceHelper;
import com.ixdario.TPVfinetune.FinetuneHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayFiServiceTest {

    private static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(text));
    }

    @Test
    public void updateCheckRegistersWithTheFirmwareServerAndStopsWhenItCannotConnect() throws Exception {
        FinetuneHost.selectSpeaker();
        PlayFiService service = Robolectric.setupService(PlayFiService.class);
        service.setPlayFiDevice(new PlayFiDeviceHelper("speaker-1", "SPEAKER", null, null, "0.0.0", null));
        // the firmware server is not rebuilt: the registration is posted to it and fails to connect;
        // a check sent before the service's update thread is up is dropped, so it is sent until taken
        FinetuneHost.idleUntil(() -> {
            if (!logged("POST")) {
                service.checkForUpdate();
            }
            return logged("response code is : -11");
        });
        assertTrue(logged("POST: https://staging.fw-service.example/register"));
        assertTrue(logged("response code is : -11"));
        assertFalse(logged("signon"));
    }
}
