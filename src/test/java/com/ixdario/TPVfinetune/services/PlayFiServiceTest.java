/*
 * Tests PlayFiService's firmware update path under Robolectric, watching it through the log lines
 * that ShadowLog captures and the messages posted on MessagePumpEngine. The first test expects the
 * registration POST to fail with no sign-on afterwards. The second serves a firmware file twice
 * from a loopback HTTP server and expects a checksum failure followed by a completed download.
 */
package com.ixdario.TPVfinetune.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.ixdario.TPVfinetune.Device.PlayFiDeviceHelper;
import com.ixdario.TPVfinetune.FinetuneHost;
import com.ixdario.TPVfinetune.util.MessagePumpEngine.MessageID;
import com.ixdario.TPVfinetune.util.MessagePumpEngine;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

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
        // True if any captured log message contains the text, wherever it appears.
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
        // After the failed registration no sign-on is attempted.
        assertFalse(logged("signon"));
    }

    @Test
    public void aFirmwareFileThatFailsItsChecksumIsDownloadedAgainOnTheNextTry() throws Exception {
        FinetuneHost.selectSpeaker();
        PlayFiService service = Robolectric.setupService(PlayFiService.class);
        service.setPlayFiDevice(new PlayFiDeviceHelper("speaker-1", "SPEAKER", null, null, "0.0.0", "MODEL-1"));
        // Built directly around the service, so its downloader can be driven without a real update
        // check.
        FirmwareUpdateService updates = new FirmwareUpdateService(service);
        // The downloaded file has to match this checksum for the download to count as complete.
        updates.setCheckSum("755f85c2723bb39381c7379a604160d8");
        // the first answer is damaged on the way, the next one is the firmware ("good")
        int[] asked = {0};
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            byte[] body = (asked[0]++ == 0 ? "gxod" : "good").getBytes();
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        List<MessageID> told = new ArrayList<>();
        // The handler returns the result of told.add, which is true, so each message is consumed.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> told.add(MessageID.getID(msg.what)));
        MessagePumpEngine.addAppMessageHandler(handler, new MessageID[] {MessageID.FW_DOWNLOAD_FAIL, MessageID.FW_DOWNLOAD_COMPLETE});
        String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/fw.bin";
        try {
            updates.mFirmWareDownload.downloadFile(url);
            FinetuneHost.idleUntil(() -> told.contains(MessageID.FW_DOWNLOAD_FAIL));
            // The second download starts only after the failure has been posted, so the two
            // downloads do not overlap.
            updates.mFirmWareDownload.downloadFile(url);
            FinetuneHost.idleUntil(() -> told.contains(MessageID.FW_DOWNLOAD_COMPLETE));
        } finally {
            server.stop(0);
        }
        // Exactly one failure and then one completion, in that order.
        assertEquals(List.of(MessageID.FW_DOWNLOAD_FAIL, MessageID.FW_DOWNLOAD_COMPLETE), told);
        // Two requests were made, which shows that the damaged file was fetched again rather than
        // reused.
        assertEquals(2, asked[0]);
    }
}
