/*
 * Walks the app's screens under Robolectric, with a speaker selected before each test. Each step
 * opens the next screen from the intent the previous screen started, then checks what it shows.
 * open first asserts that the intent names the expected class, so a wrong navigation fails at the
 * step that made it. Two tests run an HTTP server on a loopback ephemeral port to check the
 * terms-of-use download and the download helper's handling of a moved object. The splash tests
 * advance the main looper's clock so the delayed launch runs.
 */
package com.ixdario.TPVfinetune.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.TPVfinetune.Device.UpdateInfo;
import com.ixdario.TPVfinetune.Device.UpdateInfoDBHelper;
import com.ixdario.TPVfinetune.FinetuneHost;
import com.ixdario.TPVfinetune.PlayFiAppActivity;
import com.ixdario.TPVfinetune.R;
import com.ixdario.TPVfinetune.ServerApi.TOUVersionCheck;
import com.ixdario.TPVfinetune.services.PlayFiService;
import com.ixdario.TPVfinetune.util.AppUtil;
import com.ixdario.TPVfinetune.util.DownloadHelper;
import com.ixdario.TPVfinetune.util.DownloadRequestInfo;
import com.ixdario.TPVfinetune.util.DownloadResponseInfo;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreensTest {

    /**
     * Stops any scan a test started so that announcements end with the test.
     */
    @After
    public void stopSearching() {
        FinetuneHost.stopSearching();
    }

    @Before
    public void speakerSelected() throws Exception {
        // Every test starts from the same state: Wi-Fi with no speaker, the app initialised, and
        // one saved speaker selected.
        FinetuneHost.selectSpeaker();
    }

    private static String text(Activity activity, int id) {
        // Throws if the id is missing from the layout or the view is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent started) {
        // A null intent fails here with a NullPointerException, before any activity is built.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, started).setup().get();
        // Runs the work that onCreate and onResume posted, so the views hold their filled-in
        // state.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static PlayFiAppActivity panel() {
        // The service is created before the panel, so the panel's bind is answered by the binder
        // that host registered.
        FinetuneHost.host(PlayFiService.class).create();
        PlayFiAppActivity panel = Robolectric.buildActivity(PlayFiAppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return panel;
    }

    private static Intent fromMenu(Activity activity, int item) {
        // the panel's permission request comes first
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        // Opens the menu dialog; idling lets it show, so getLatestDialog returns that dialog and
        // the item is clicked inside it.
        activity.findViewById(R.id.open_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        // Returns the intent the menu item started, or null if it started none.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aboutOpensFromTheMenuAndShowsTheTermsOfUse() {
        PlayFiAppActivity panel = panel();
        About about = open(About.class, fromMenu(panel, R.id.about_item));
        // Only the prefix is checked, so the test does not depend on the version number itself.
        assertTrue(text(about, R.id.about_version).startsWith("Version"));

        // The terms-of-use link starts PrivacyActivity from About, and that intent is opened in
        // turn.
        about.findViewById(R.id.about_terms_of_use).performClick();
        PrivacyActivity terms = open(PrivacyActivity.class, shadowOf(about).getNextStartedActivity());
        assertEquals("Terms of use", text(terms, R.id.TOU_title));
        assertTrue(text(terms, R.id.TouText).startsWith("Terms of Use (placeholder text)."));
    }

    @Test
    public void aNewerTermsOfUseIsStoredWhereTheAboutScreenReadsIt() throws Exception {
        byte[] terms = "newer terms".getBytes();
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            // The length is fixed from the byte array, so the client receives exactly these bytes.
            ex.sendResponseHeaders(200, terms.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(terms);
            }
        });
        server.start();
        try {
            // Called with version "2" and no callback. The file is read right after the server
            // stops, so the download has to be complete when this call returns.
            new TOUVersionCheck("token").downloadFile("http://" + InetAddress.getLoopbackAddress().getHostAddress()
                    + ":" + server.getAddress().getPort() + "/tou.docx", "2", null);
        } finally {
            // The finally block stops the server even if the download throws, releasing the port.
            server.stop(0);
        }
        File stored = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Terms of Use.docx");
        assertEquals("newer terms", new String(Files.readAllBytes(stored.toPath())));
    }

    @Test
    public void aDownloadFollowsTheObjectLocationThatTheAnswerNames() throws Exception {
        // The counter sits in an array so that the handler lambda can change it.
        int[] asked = {0};
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The URL can be built before start because HttpServer.create already binds the port.
        String base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
        server.createContext("/", ex -> {
            boolean moved = ex.getRequestURI().getPath().equals("/moved");
            // the moved object names its location, on a repeat too (twice at most here)
            if (moved && ++asked[0] < 3) ex.getResponseHeaders().set("X-Object-Meta-Location", base + "/object");
            // The two paths return different bodies, so the test can tell which one the helper
            // finally read.
            byte[] body = (moved ? "moved" : "object").getBytes();
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String[] read = new String[1];
        try {
            DownloadHelper.downloader(new DownloadRequestInfo(base + "/moved", DownloadRequestInfo.RequestType.GET, null,
                    new DownloadRequestInfo.SimpleDownloadResponseCb() {
                        @Override
                        public void onResponseReceived(InputStream stream, DownloadResponseInfo info) {
                            try {
                                // The body is read inside the callback and kept in read[0] for the
                                // assertions after the server stops.
                                read[0] = new String(stream.readAllBytes());
                            } catch (IOException e) {
                                throw new AssertionError(e);
                            }
                        }
                    }));
        } finally {
            server.stop(0);
        }
        assertEquals("object", read[0]);
        // asked counts only requests for /moved, because && skips the increment for other paths. A
        // value of 1 means /moved was fetched once, the header was followed to /object, and
        // /object, which names no location, ended the chain.
        assertEquals(1, asked[0]);
    }

    @Test
    public void notificationsOpenFromTheMenuAndListTheStoredUpdates() {
        // The single stored update is what the notification list should show.
        new UpdateInfoDBHelper(RuntimeEnvironment.getApplication()).saveUpdateInfo(new UpdateInfo("New software", "1.2.3", "2024-01-02"));
        NotificationActivity notifications = open(NotificationActivity.class, fromMenu(panel(), R.id.notification_itemm));
        RecyclerView list = notifications.findViewById(R.id.notification_list_view);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void softwareUpdateOpensFromTheConnectionCard() {
        PlayFiAppActivity panel = panel();
        // A click on the connection card starts the software update screen.
        panel.findViewById(R.id.device_card).performClick();
        SoftWareUpdateActivity update = open(SoftWareUpdateActivity.class, shadowOf(panel).getNextStartedActivity());
        assertEquals(View.VISIBLE, update.findViewById(R.id.update_main).getVisibility());
    }

    @Test
    public void aSplashPausedTwiceOpensTheDeviceListOnce() {
        // Builds the splash only as far as resume, without setup, so the pauses below act on a
        // running screen.
        ActivityController<LaunchApp> splash = Robolectric.buildActivity(LaunchApp.class).create().start().resume();
        // paused twice during the splash: covered a moment, then sent home
        splash.pause().resume().pause().stop();
        // Advancing the main looper's clock by one second runs the splash's delayed step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertEquals(DeviceList.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        // Exactly one DeviceList launch is queued, even though the splash was paused twice.
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void launchAndWelcomeLeadToTheDeviceList() {
        ActivityController<LaunchApp> splash = Robolectric.buildActivity(LaunchApp.class).setup();
        LaunchApp launch = splash.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the delay the splash has started the next screen and finished itself.
        assertTrue(launch.isFinishing());
        // Paused as the system would pause it once the next screen comes up.
        splash.pause();
        DeviceList list = open(DeviceList.class, shadowOf(launch).getNextStartedActivity());
        assertEquals(View.VISIBLE, list.findViewById(R.id.device_list_card).getVisibility());
        // the speaker the service listed before is off the network
        RecyclerView offline = list.findViewById(R.id.offline_speaker_list_view);
        // The one offline entry is the speaker that selectSpeaker saved to the device list
        // database.
        assertEquals(1, offline.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.offline_list_card).getVisibility());
        // The online list is empty because no speaker answers on this network.
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.speaker_list_view)).getAdapter().getItemCount());

        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        welcome.findViewById(R.id.continue_button_accepted).performClick();
        // Continue does nothing until the terms-of-use box is checked.
        assertTrue(shadowOf(welcome).getNextStartedActivity() == null);
        welcome.findViewById(R.id.tou_checkbox).performClick();
        welcome.findViewById(R.id.continue_button_accepted).performClick();
        // Accepting stores the flag where AppUtil reads it, and then the device list opens.
        assertTrue(AppUtil.isTOUAccepted(welcome));
        open(DeviceList.class, shadowOf(welcome).getNextStartedActivity());
    }
}
