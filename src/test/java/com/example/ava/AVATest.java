/*
 * Drives the AVA bridge singleton under Robolectric on a simulated Wi-Fi network that has no
 * speaker on it. The tests cover search, the stored device list and the change listeners. Every
 * test first calls initAva, which follows a fixed order: permissions, network, a bare activity, a
 * hosted AVAService, AVA.init, service creation, then a drained main looper. Devices are saved
 * through AVADeviceModelListDBHelper before initAva so that the bridge finds them when it starts.
 */
package com.example.ava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.example.avacommon.AVADeviceModel;
import com.example.avacommon.AVAHelper;
import com.ixdario.TPVfinetune.AvaExtra.AVADeviceModelListDBHelper;
import com.ixdario.TPVfinetune.AvaExtra.AVAService;
import com.ixdario.TPVfinetune.FinetuneHost;
import com.ixdario.TPVfinetune.PlayFiAppActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AVATest {

    /**
     * Stops any scan a test left running so that it does not carry over into the next test.
     */
    @After
    public void stopSearching() {
        FinetuneHost.stopSearching();
    }

    /** Starts AVA as MainActivity does. */
    private static Activity initAva() {
        Application app = RuntimeEnvironment.getApplication();
        // Both Bluetooth permissions are granted before anything starts, as a user would have done
        // on a phone.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // The network has to be in place before the service is created, because the speaker
        // controller works out its broadcast address from the DHCP info.
        FinetuneHost.wifiWithNoSpeaker();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // host only registers the service's binder for bind intents; the service itself is not
        // created until after AVA.init.
        ServiceController<AVAService> service = FinetuneHost.host(AVAService.class);
        AVA.getInstance().init(activity);
        service.create();
        // Runs the work posted during start-up, including the bind callback, so the bridge is
        // ready when initAva returns.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void searchOnANetworkWithNoSpeakerEndsWithAnEmptyList() {
        initAva();
        List<String> events = new ArrayList<>();
        // A timeout of 0 ends the search at once. The events are checked without idling the
        // looper, so finish must arrive before avaSearchWithTimeout returns.
        AVA.getInstance().avaSearchWithTimeout("audio", 0, new AVAHelper.SearchCallBack() {
            public void success(AVADeviceModel device) { events.add("success " + device.getID()); }
            public void finish() { events.add("finish"); }
            public void error(int code, String message) { events.add("error " + code); }
        });
        // With no speaker on the network, only finish is delivered: no success and no error.
        assertEquals(List.of("finish"), events);
        assertTrue(AVA.getInstance().avaGetCurrentDevices().isEmpty());
    }

    @Test
    public void storedDeviceIsListedOffUntilDeletedAndAnUnknownIdIsNot() {
        // Saved before initAva so that the bridge loads it when it starts.
        new AVADeviceModelListDBHelper(RuntimeEnvironment.getApplication())
                .saveDeviceInfo(new AVADeviceModel("speaker-1", "audio", "Kitchen"));
        initAva();

        AVADeviceModel stored = AVA.getInstance().avaCurrentDeviceInfomation("speaker-1");
        assertEquals("Kitchen", stored.getName());
        // A stored device that has not been seen on the network reports its power as "off".
        assertEquals("off", stored.getPowerStatus());
        // An id that was never stored gives null rather than an exception.
        assertNull(AVA.getInstance().avaCurrentDeviceInfomation("unknown"));

        // a rename of a device that is not on the network changes nothing
        AVA.getInstance().avaUpdateDeviceName("speaker-1", "Hall");
        assertEquals("Kitchen", AVA.getInstance().avaCurrentDeviceInfomation("speaker-1").getName());

        assertFalse(AVA.getInstance().avaDeleteDevice("unknown"));
        // The delete matches the id regardless of case: "SPEAKER-1" removes "speaker-1", while an
        // unknown id returns false.
        assertTrue(AVA.getInstance().avaDeleteDevice("SPEAKER-1"));
        assertNull(AVA.getInstance().avaCurrentDeviceInfomation("speaker-1"));
        // The delete also removes the row from the database, not only from the bridge's in-memory
        // list.
        assertTrue(new AVADeviceModelListDBHelper(RuntimeEnvironment.getApplication()).getDeviceModelList().isEmpty());
    }

    @Test
    public void panelAndListenerWaitForTheSpeakerToBeOnTheNetwork() throws Exception {
        new AVADeviceModelListDBHelper(RuntimeEnvironment.getApplication())
                .saveDeviceInfo(new AVADeviceModel("speaker-1", "audio", "Kitchen"));
        Activity activity = initAva();
        List<String> events = new ArrayList<>();
        AVA.getInstance().avaRegisterDeviceInformationChange("speaker-1", new AVAHelper.AvaListener() {
            public void nameChange(String id, AVADeviceModel device) { events.add("name " + id); }
            public void PowerStatus(String id, AVADeviceModel device) { events.add("power " + id); }
            public void isDeviceConnected(String id, AVADeviceModel device) { events.add("connected " + id); }
            public void error(int code, String error) { events.add("error " + code); }
        });
        AVA.getInstance().avaGoToPannel(activity, "speaker-1", "Kitchen", new AVAHelper.PannelCallBack() {
            public void success() { events.add("panel"); }
            public void error(int code, String message) { events.add("panel error " + code); }
        });

        // one pass of the service's poll
        long pass = AVAService.msec;
        // Waits, for up to five seconds, until AVAService.msec moves past its earlier value, which
        // means the service has polled at least once.
        FinetuneHost.idleUntil(() -> AVAService.msec > pass);
        assertTrue(AVAService.msec > pass);
        // While the speaker stays off the network, no listener callback and no panel callback
        // fires, not even an error.
        assertEquals(List.of(), events);
        assertEquals("off", AVA.getInstance().avaCurrentDeviceInfomation("speaker-1").getPowerStatus());
        // Drains every started intent and checks that none opens PlayFiAppActivity; an intent with
        // a null component counts as not the panel.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertFalse(PlayFiAppActivity.class.getName().equals(started.getComponent() == null ? null : started.getComponent().getClassName()));
        }
    }
}
