/*
 * Robolectric tests drive the device-search screens end to end against an in-process cloud and
 * speaker host. Before each test, setUp resets the cloud, signs in a fresh account, and creates
 * one home with two rooms. It stores that home's id in shared preferences before any screen is
 * built. Screens are built from intents made by search. Simulated time is advanced with wait so
 * that delayed search results and time limits fire. row forces a layout so that RecyclerView
 * holders exist before a click. After each test, stopSearching halts the speaker controller that
 * setUp started, so its search does not run on into the next test.
 */
package com.bellatra.asc.aiot.activity.searchdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellatra.asc.aiot.MainActivity;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.StartHost;
import com.bellatra.asc.aiot.httpsinterface.SmartHomeSDKTest;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.loginmodule.Interface.UserLoginInfo;
import com.blankj.utilcode.util.SPUtils;
import com.calverex.smart.home.sdk.Cloud;
import com.example.ava.AVA;
import com.ixdario.TPVfinetune.AvaExtra.AVAService;
import com.ixdario.TPVfinetune.FinetuneHost;
import com.ixdario.TPVfinetune.PlayFiApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.HomeBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.RoomBean;
import org.telvofen.tpvcamerapanel.CloudDevices;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.solrovia.playfi.sdk.controller.SpeakersLeft;

import speaker.Speaker;

@RunWith(RobolectricTestRunner.class)
public class SearchDeviceActivityTest {
    /**
     * The home made in setUp; the first test reads it back from the cloud to check where the new
     * device was placed.
     */
    private HomeBean mHome;

    @Before
    public void setUp() {
        // Clears cloud state left by an earlier test, so accounts, homes and waiting devices do
        // not carry over.
        Cloud.get().reset();
        SmartHomeSDKTest.registerByEmail("ann@example.com", "secret12");
        // Rooms are checked in the order given here: the first test picks position 1 and expects
        // Kitchen.
        mHome = SmartHomeSDKTest.createHome("Flat", "Hall", "Kitchen");
        // Makes this home the current one for screens that read the HOME_ID key.
        SPUtils.getInstance().put("HOME_ID", mHome.getHomeId());
        // The main screen starts the speaker controller before any search.
        FinetuneHost.wifiWithNoSpeaker();
        // AVA is initialised with a plain activity built only for that purpose.
        AVA.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @After
    public void stopSearching() {
        FinetuneHost.stopSearching();
    }

    /**
     * Builds the intent a caller sends. The scan type travels under SCAN_TYPE, and the error pages
     * are later checked for that same value.
     */
    private static Intent search(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchDeviceActivity.class);
        intent.putExtra(SearchDeviceActivity.WIFI_NAME, "home-wifi");
        intent.putExtra(SearchDeviceActivity.WIFI_PASSWORD, "pw");
        intent.putExtra("SCAN_TYPE", type);
        return intent;
    }

    /**
     * Moves the main looper's clock forward and runs every task posted for that span. Searches
     * that depend on delays make progress only through this.
     */
    private static void wait(int seconds) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Measures and lays out the list at a fixed 1080x1920 so its view holders are bound. Without a
     * layout, findViewHolderForAdapterPosition finds no holder and reading itemView fails.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aDeviceOnTheNetworkIsFoundAndPutInARoom() throws Exception {
        // The Home tab is open, as after a login.
        StartHost.configStart(RuntimeEnvironment.getApplication());
        // A stored login record makes MainActivity open as a signed-in user's screen.
        SharedPreferencesUtils.setObjectParam(RuntimeEnvironment.getApplication(), "USER_LOGIN_INFO",
                new UserLoginInfo("5550001", "access", "refresh", "0", "aa1"));
        // The controller is kept so the main screen can be closed at the end. The main screen
        // stays open during the search so the test can check that its device list refreshes.
        org.robolectric.android.controller.ActivityController<MainActivity> opened = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = opened.get();
        // A Wi-Fi pairing device, with data point 1 off, waits on the network for the search to
        // find.
        Cloud.get().putDeviceOnNetwork(Cloud.PAIR_WIFI, "Desk lamp", "dj", SmartHomeSDKTest.dps("1", false));
        SearchDeviceActivity searchScreen = Robolectric.buildActivity(SearchDeviceActivity.class, search(SearchDeviceActivity.TYPE_WIFI)).setup().get();
        // Three simulated seconds let the search report the waiting device in its list.
        wait(3);
        RecyclerView found = searchScreen.findViewById(R.id.deviceRecyclerview);
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals("Desk lamp", ((TextView) row(found, 0).findViewById(R.id.deviceName)).getText().toString());

        // The room screen is not launched by the click itself. It is taken from the shadow's
        // started-activity queue and built by the test.
        row(found, 0).performClick();
        Intent next = Shadows.shadowOf(searchScreen).getNextStartedActivity();
        assertEquals(SetRoomDeviceActivity.class.getName(), next.getComponent().getClassName());
        SetRoomDeviceActivity roomScreen = Robolectric.buildActivity(SetRoomDeviceActivity.class, next).setup().get();
        wait(1);
        RecyclerView rooms = roomScreen.findViewById(R.id.roomRecyclerView);
        // Row 1 is Kitchen, the second room created in setUp; sure then saves the choice.
        row(rooms, 1).performClick();
        roomScreen.findViewById(R.id.sure).performClick();
        wait(1);

        // Reads the home back from the cloud to prove the lamp is stored in Kitchen, not only
        // shown there.
        HomeBean home = SmartHomeSDKTest.homeDetail(mHome.getHomeId());
        RoomBean kitchen = home.getRooms().get(1);
        assertEquals("Kitchen", kitchen.getName());
        assertEquals(1, kitchen.getDeviceList().size());
        DeviceBean lamp = kitchen.getDeviceList().get(0);
        assertEquals("Desk lamp", lamp.getName());
        RecyclerView devices = main.findViewById(R.id.detailRecyclerView);
        // The main screen's list updates asynchronously, so the test waits until one row is
        // present.
        CloudDevices.waitFor(() -> devices.getChildCount() == 1);
        assertEquals("Desk lamp", ((TextView) devices.getChildAt(0).findViewById(R.id.deviceName)).getText().toString());
        // closed, so that its late answers reach no window of a later test
        opened.pause().stop().destroy();
    }

    @Test
    public void withNoDeviceTheSearchEndsOnItsEmptyOrErrorPage() {
        // Two searches run side by side with nothing on the network. The all-types search must end
        // on the empty page, and the Wi-Fi search on the error page carrying its scan type.
        SearchDeviceActivity all = Robolectric.buildActivity(SearchDeviceActivity.class, search(SearchDeviceActivity.TYPE_ALL)).setup().get();
        SearchDeviceActivity wifi = Robolectric.buildActivity(SearchDeviceActivity.class, search(SearchDeviceActivity.TYPE_WIFI)).setup().get();
        // 121 simulated seconds carry both searches past the point where they give up.
        wait(121);
        // Started activities are kept for the whole application, in the order they started.
        Map<String, Intent> started = new HashMap<>();
        // Drains the queue through one activity's shadow. The queue holds both searches' pages,
        // keyed here by class name.
        for (Intent next; (next = Shadows.shadowOf(all).getNextStartedActivity()) != null; ) {
            started.put(next.getComponent().getClassName(), next);
        }
        assertTrue(started.containsKey(SearchEmptyActivity.class.getName()));
        Intent error = started.get(SearchTuyaTypeDeviceErrorActivity.class.getName());
        assertEquals(SearchDeviceActivity.TYPE_WIFI, error.getIntExtra("SCAN_TYPE", -1));
        // Each search closes itself once it hands over to its result page.
        assertTrue(all.isFinishing() && wifi.isFinishing());
    }
    @Test
    public void aTvOrSpeakerSearchWithNothingFoundEndsOnTheErrorPageForItsKind() {
        // The static entry helper queues the TV and speaker intents in that order on a plain host
        // activity. Both screens are then built from that queue.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SearchPhilipsDeviceActivity.enterSearchPhilipsDeviceActivity(home, "home-wifi", "pw", "", SearchPhilipsDeviceActivity.TYPE_TV);
        SearchPhilipsDeviceActivity.enterSearchPhilipsDeviceActivity(home, "home-wifi", "pw", "", SearchPhilipsDeviceActivity.TYPE_VOICE_BOX);
        SearchPhilipsDeviceActivity tv = Robolectric.buildActivity(SearchPhilipsDeviceActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        SearchPhilipsDeviceActivity speaker = Robolectric.buildActivity(SearchPhilipsDeviceActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        // 61 simulated seconds pass with nothing found on the network.
        wait(61);
        List<Integer> errorPages = new ArrayList<>();
        // Every page started after the two searches must be the error page, in TV-then-speaker
        // order, each carrying its own scan type.
        for (Intent next; (next = Shadows.shadowOf(home).getNextStartedActivity()) != null; ) {
            assertEquals(SearchAvaDeviceErrorActivity.class.getName(), next.getComponent().getClassName());
            errorPages.add(next.getIntExtra("SCAN_TYPE", -1));
        }
        assertEquals(Arrays.asList(SearchPhilipsDeviceActivity.TYPE_TV, SearchPhilipsDeviceActivity.TYPE_VOICE_BOX), errorPages);
        assertTrue(tv.isFinishing() && speaker.isFinishing());
    }

    @Test
    public void aSpeakerSearchListsTheSpeakersByNameAndTheOneAddedIsRenamedOnTheSpeaker() throws Exception {
        // Two speakers join the network; try-with-resources takes them off again even when an
        // assertion fails.
        try (Speaker kitchen = Speaker.putOnNetwork("Kitchen"); Speaker bedroom = Speaker.putOnNetwork("Bedroom")) {
            // the app opened again once the add screen had the Bluetooth permissions granted
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT);
            // Hosts the speaker service under Robolectric. create is called only after AVA has
            // been initialised with the host activity.
            ServiceController<AVAService> ava = FinetuneHost.host(AVAService.class);
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            AVA.getInstance().init(home);
            ava.create();
            // Waits until the speaker device manager knows both speakers before the search screen
            // opens.
            FinetuneHost.idleUntil(() -> PlayFiApp.getInstance().getPlayFiDeviceManager().getDeviceList().size() == 2);

            SearchPhilipsDeviceActivity.enterSearchPhilipsDeviceActivity(home, "home-wifi", "pw", "", SearchPhilipsDeviceActivity.TYPE_VOICE_BOX);
            SearchPhilipsDeviceActivity search = Robolectric.buildActivity(SearchPhilipsDeviceActivity.class,
                    Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
            RecyclerView rows = search.findViewById(R.id.deviceRecyclerview);
            FinetuneHost.idleUntil(() -> rows.getChildCount() == 2);
            List<String> names = new ArrayList<>();
            for (int i = 0; i < rows.getChildCount(); i++) {
                names.add(((TextView) rows.getChildAt(i).findViewById(R.id.deviceName)).getText().toString());
            }
            // Rows come out ordered by name, so Bedroom is listed before Kitchen.
            assertEquals(Arrays.asList("Bedroom", "Kitchen"), names);

            // Clicks Kitchen at the index where it was found rather than assuming its position.
            rows.getChildAt(names.indexOf("Kitchen")).performClick();
            Intent named = Shadows.shadowOf(search).getNextStartedActivity();
            // The rename screen receives the clicked speaker's id and category 3.
            assertEquals(kitchen.id(), named.getStringExtra("DEVICE_ID"));
            assertEquals("3", named.getStringExtra("CATEGORY"));
            SetPhilipsDeviceNameActivity setName = Robolectric.buildActivity(SetPhilipsDeviceNameActivity.class, named).setup().get();
            ((TextView) setName.findViewById(R.id.deviceName)).setText("Living room");
            setName.findViewById(R.id.sure).performClick();
            // The new name is checked on the speaker itself, and the other speaker keeps its name.
            assertEquals("Living room", kitchen.name());
            assertEquals("Bedroom", bedroom.name());
        } finally {
            // Runs whether or not the test passed, so speaker bookkeeping from this test is not
            // carried into the next.
            SpeakersLeft.forget();
        }
    }
}
