/*
 * Exercises the speaker controller SDK singleton through its public calls under Robolectric, on a
 * Wi-Fi network that holds no speaker unless a test puts one there. Because the SDK lives once per
 * process, setup first waits for zone controllers left by an earlier test to clear, then
 * initializes the SDK again. Tests that start a search either stop it or call SpeakersLeft.forget
 * in a finally block. The tests cover discovery announcements on UDP port 10102, pairing, volume
 * and MCU pass-through against a speaker, the errors returned with nothing paired, state
 * callbacks, zone and source pairing rules, and the screen's reaction to lost Wi-Fi.
 */
package com.solrovia.playfi.sdk.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;


import com.solrovia.playfi.sdk.controller.PlayFiActivityConstants.MCUDataPassthroughErrorEnum;
import com.solrovia.playfi.sdk.controller.PlayFiActivityConstants.PlayFiCommunicationInterfaceTypeEnum;
import com.solrovia.playfi.sdk.controller.PlayFiActivityConstants.PlayFiZoneEnum;

import com.ixdario.TPVfinetune.FinetuneHost;
import com.ixdario.TPVfinetune.Simulator.SimulatorStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import speaker.Speaker;

/** The speaker controller SDK on a network with no speaker, through its public calls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayFiControllerSDKTest {
    private PlayFiControllerSDK sdk;

    @Before
    public void initialize() throws Exception {
        // The SDK is one per process: a zone that an earlier test left terminating ends first.
        CommandSSLSenderReceiverThread[] earlier = PlayFiSingleton.getInstance().zoneControllers;
        // Null before any initialization, so the first test skips the wait.
        if (earlier != null) {
            FinetuneHost.idleUntil(() -> Arrays.stream(earlier).allMatch(Objects::isNull));
        }
        FinetuneHost.wifiWithNoSpeaker();
        Application application = RuntimeEnvironment.getApplication();
        sdk = PlayFiControllerSDK.getInstance();
        sdk.initializeSDK(application, null, true);
        sdk.setRemoteSessionsEnabled(true);
        sdk.setRemoteMetadataEnabled(true);
    }

    @Test
    public void searchAnnouncesOnTheNetworkFindsNoSpeakerAndStops() throws Exception {
        PlayFiSingleton singleton = PlayFiSingleton.getInstance();
        int listeningPort;
        // Shared, so that other runs on this machine can listen on the speakers' port too; their
        // announcements name other ports.
        try (DatagramSocket speakerPort = new DatagramSocket(null)) {
            // Address reuse takes effect only if it is set before binding, which is why the socket
            // is created unbound with null.
            speakerPort.setReuseAddress(true);
            speakerPort.bind(new InetSocketAddress(10102));
            // A receive that waits more than 5 s throws, failing the test when no announcement
            // arrives.
            speakerPort.setSoTimeout(5000);
            sdk.startSearchingForPlayFiDevices();
            String announcement;
            do {
                DatagramPacket packet = new DatagramPacket(new byte[512], 512);
                speakerPort.receive(packet);
                announcement = new String(packet.getData(), 0, packet.getLength(), "UTF-8");
                // Re-read for each packet, as it may change once the search is under way; the loop
                // ends at an announcement ending in, for example, "|50123" when this returns
                // 50123.
                listeningPort = singleton.getSelectedZone();
            } while (!announcement.endsWith("|" + listeningPort));
        }
        assertTrue("the announce listener bound a port", listeningPort > 0);

        List<PlayFiDevice> devices = sdk.getListOfPlayFiDevices();
        // Both null and an empty list count as no speaker found.
        assertTrue(devices == null || devices.isEmpty());
        assertFalse(sdk.weArePaired());

        sdk.stopSearchingForPlayFiDevices();
        // Stopping the search resets the value to -1.
        assertEquals(-1, singleton.getSelectedZone());
    }

    @Test
    public void searchPairingVolumeAndPassThroughReachTheSpeakerOnTheNetwork() throws Exception {
        try (Speaker kitchen = Speaker.putOnNetwork("Kitchen")) {
            sdk.startSearchingForPlayFiDevices();
            // The list fills in later, so the test waits until the speaker appears in it.
            FinetuneHost.idleUntil(() -> sdk.getListOfPlayFiDevices() != null && !sdk.getListOfPlayFiDevices().isEmpty());
            PlayFiDevice found = sdk.getListOfPlayFiDevices().get(0);
            assertEquals(kitchen.id(), found.getId());
            assertEquals("Kitchen", found.getName());

            sdk.pairWithDevice(found);
            FinetuneHost.idleUntil(sdk::weArePaired);
            assertTrue(sdk.weArePaired());
            // Pairing puts the speaker in zone 0.
            assertEquals(0, kitchen.zone());

            sdk.setVolumeOfDevice(found, 42);
            FinetuneHost.idleUntil(() -> kitchen.volume() == 42);
            assertEquals(42, kitchen.volume());
            // turned all the way down, it reads 0, not 1
            sdk.setVolumeOfDevice(found, 0);
            FinetuneHost.idleUntil(() -> kitchen.volume() == 0);
            // Read back through the SDK rather than the speaker, so the SDK's own value must also
            // be 0.
            assertEquals(0, sdk.getVolumeOfDevice(found));

            sdk.connectToRemoteControl(PlayFiCommunicationInterfaceTypeEnum.SPI_INTERFACE, found);
            FinetuneHost.idleUntil(sdk::weAreConnectedToRemoteControl);
            // the sound mode query, answered by the speaker's MCU
            String query = "0101030000000000";
            // The expected answer is computed by SimulatorStub for the same query and compared as
            // a string.
            assertEquals(new SimulatorStub().sendPassthroughQueryData2RemoteControl(query),
                    sdk.sendPassthroughQueryData2RemoteControl(PlayFiCommunicationInterfaceTypeEnum.SPI_INTERFACE, query));
        } finally {
            // Runs even after a failed assertion, so the speaker and the pairing do not carry into
            // later tests.
            SpeakersLeft.forget();
        }
    }

    @Test
    public void passThroughWithoutPairedSpeakerReportsTheError() throws Exception {
        assertEquals(MCUDataPassthroughErrorEnum.INVALID_ZONE, sdk.sendPassthroughData(new byte[] {1, 2, 3}));
        // An empty array reports the size error even with no paired zone, so the size is judged
        // before the zone.
        assertEquals(MCUDataPassthroughErrorEnum.DATA_SIZE_NOT_ALLOWED, sdk.sendPassthroughData(new byte[0]));
        assertNull(sdk.sendPassthroughQueryData(new byte[] {1}));
        assertFalse(sdk.weAreConnectedToRemoteControl());
        // Without a remote-control connection, the SPI pass-through reports OTHER_ERROR.
        assertEquals(MCUDataPassthroughErrorEnum.OTHER_ERROR,
                sdk.sendPassthroughData2RemoteControl(PlayFiCommunicationInterfaceTypeEnum.SPI_INTERFACE, "0102"));
    }

    @Test
    public void searchTellsNetworkListenersThatZoneZeroIsUnpaired() {
        List<String> changes = new ArrayList<>();
        // Records each change as "state zone", for example "STATE_UNPAIRED ZONE_0".
        PlayFiStateCallbackInterface listener = (state, message, zone) -> changes.add(state + " " + zone);
        sdk.registerCallbackForNetworkUpdates(listener);
        try {
            sdk.startSearchingForPlayFiDevices();
            // Runs the main looper so that any change posted there reaches the listener before the
            // check.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(changes.toString(), changes.contains("STATE_UNPAIRED ZONE_0"));
        } finally {
            sdk.stopSearchingForPlayFiDevices();
            // Unregistering keeps the listener out of the shared SDK for later tests.
            sdk.unregisterCallbackForNetworkUpdates(listener);
        }
    }

    @Test
    public void lineInAndRearChannelPairOnlyInTheirOwnZones() {
        PlayFiDevice device = new PlayFiDevice(PlayFiDevice.DeviceCategory.SINGLE_DEVICE);
        // LINE_IN with ZONE_0 and REAR_CHANNEL with REDISTRIBUTION_ZONE both throw
        // IllegalStateException and leave nothing paired.
        assertThrows(IllegalStateException.class,
                () -> sdk.pairWithDevice(device, PlayFiZoneEnum.ZONE_0, PlayFiSourceEnum.LINE_IN));
        assertThrows(IllegalStateException.class,
                () -> sdk.pairWithDevice(device, PlayFiZoneEnum.REDISTRIBUTION_ZONE, PlayFiSourceEnum.REAR_CHANNEL));
        assertFalse(sdk.weArePaired());
    }

    @Test
    public void wifiLostForSevenChecksSendsTheScreenBackWithTheWifiLostResult() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks the Wi-Fi network as disconnected before the screen starts, so the screen resumes
        // with Wi-Fi already lost.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        ActivityController<PlayFiActionBarActivity> screen = Robolectric.buildActivity(PlayFiActionBarActivity.class).setup();
        try {
            // resumed with wifi lost, the screen suspects a loss; each check it still is lost counts
            Handler checks = screen.get().mConnectivityCheckerHandler;
            // Seven messages with what 0, one per connectivity check, all processed together by
            // the idle below.
            for (int check = 0; check < 7; check++) {
                checks.sendEmptyMessage(0);
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screen.get().isFinishing());
            assertEquals(PlayFiActivityConstants.RESET_APPLICATION_TO_MAIN_MENU_AND_SHOW_WIFI_LOST_DIALOG_INTENT_RESULT_VALUE,
                    shadowOf(screen.get()).getResultCode());
        } finally {
            // Winds the screen through the rest of its lifecycle and stops the search, so the
            // shared SDK is idle for the next test.
            screen.pause().stop().destroy();
            sdk.stopSearchingForPlayFiDevices();
        }
    }
}
