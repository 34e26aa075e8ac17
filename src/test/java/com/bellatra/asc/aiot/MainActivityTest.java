/*
 * Robolectric tests that drive MainActivity and the screens it opens, using in-process helpers for
 * the cloud, the login server and speakers (CloudDevices, LoginServer, Speaker, FinetuneHost).
 * Every test begins from the @Before state: the SDK is started, a signed-in home holds a lamp in
 * its first room, and login and user info are stored in preferences. Tests build the activity,
 * wait with CloudDevices.waitFor or FinetuneHost.idleUntil for asynchronous lists and replies,
 * then click views. They check the lamp's data point 1, started intents, dialogs, popups and
 * stored preferences. The SDK state is process-wide, so the speaker test closes its panel and
 * clears the speakers in a finally block.
 */
package com.bellatra.asc.aiot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.bellatra.asc.aiot.activity.CreateSceneActivity;
import com.bellatra.asc.aiot.activity.LoginActivity;
import com.bellatra.asc.aiot.activity.PanelApkInstall;
import com.bellatra.asc.aiot.activity.SpeechActivity;
import com.bellatra.asc.aiot.activity.searchdevice.SearchDeviceTypeActivity;
import com.bellatra.asc.aiot.utils.permission.PermissionConstant;
import com.bellatra.asc.aiot.utils.permission.PermissionDescActivity;
import com.bellatra.asc.aiot.dialog.DeviceControlDialog;
import com.bellatra.asc.aiot.dialog.PanelInstallDialog;
import com.bellatra.asc.aiot.activity.SettingActivity;
import com.bellatra.asc.aiot.httpsinterface.SmartHomeSDK;
import com.bellatra.asc.aiot.httpsinterface.SmartHomeSDKTest;
import com.bellatra.asc.aiot.modle.ConditionBeanListCache;
import com.bellatra.asc.aiot.modle.CurrentSceneCache;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.loginmodule.Interface.UserLoginInfo;
import com.bellatra.loginmodule.LoginModule;
import com.calverex.smart.home.sdk.Cloud;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.callback.IThingGetRoomListCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.google.android.material.tabs.TabLayout;
import com.example.ava.AVA;
import com.example.avacommon.AVADeviceModel;
import com.ixdario.TPVfinetune.AvaExtra.AVADeviceModelListDBHelper;
import com.ixdario.TPVfinetune.AvaExtra.AVAService;
import com.ixdario.TPVfinetune.FinetuneHost;
import com.ixdario.TPVfinetune.PlayFiApp;
import com.ixdario.TPVfinetune.PlayFiAppActivity;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst;
import com.ixdario.TPVfinetune.services.PlayFiService;
import com.solrovia.playfi.sdk.controller.SpeakersLeft;

import localserver.LoginServer;
import speaker.Speaker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.telvofen.tpvaiotsdk.sdk.api.data.User;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.NormalScene;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.SceneCondition;
import org.telvofen.tpvaiotsdk.sdk.api.smartscene.IAIoTSmartSceneManager;
import org.telvofen.tpvcamerapanel.CloudDevices;
import org.telvofen.tpvcamerapanel.androidnative.CameraPanelActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** The main screen after a login, with a home whose hall holds a lamp. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;
    private DeviceBean lamp;

    @Before
    public void signedInWithALamp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The SDK start that the app runs once its config has arrived (the config server is not rebuilt).
        StartHost.configStart(app);
        StartHost.sharedStorage();
        CloudDevices.signedInWithHome();
        // The lamp has category "dj" and a single data point 1, which starts as false. Later tests
        // switch it to true.
        lamp = CloudDevices.pair("Lamp", "dj", Collections.singletonMap("1", false));
        // A device names its main switch by its code.
        lamp.getProductBean().getSchemaInfo().getSchemaMap().get("1").setCode("switch_1");
        // A one-slot array lets the callback hand back the room id. Since hall[0] is read right
        // after queryRoomList returns, this relies on onSuccess having run by then, or the id
        // would still be 0.
        long[] hall = new long[1];
        ThingHomeSdk.newHomeInstance(CloudDevices.homeId).queryRoomList(new IThingGetRoomListCallback() {
            @Override
            public void onSuccess(List<RoomBean> list) {
                // The first room is the home's "Hall", which the home tab test expects as its
                // first room row.
                hall[0] = list.get(0).getRoomId();
            }

            @Override
            public void onError(String code, String error) {
                // A failed call is rethrown as an AssertionError, so setup fails instead of going
                // on without a room.
                throw new AssertionError(error);
            }
        });
        // Putting the lamp into the hall makes it the single device row that the home tab tests
        // wait for.
        ThingHomeSdk.newRoomInstance(hall[0]).addDevice(lamp.getDevId(), new IResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }
        });
        FinetuneHost.wifiWithNoSpeaker();
        // The stored refresh token "refresh" is one that the login server never issued.
        // aRefusedTokenRenewalLogsOut depends on this.
        SharedPreferencesUtils.setObjectParam(app, "USER_LOGIN_INFO", new UserLoginInfo("5550001", "access", "refresh", "0", "aa1"));
        SharedPreferencesUtils.setObjectParam(app, "USER_INFO", SmartHomeSDK.getUser());
    }

    @Test
    public void homeTabListsRoomsAndDevicesTogglesPowerAndTheOtherTabsOpen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView devices = main.findViewById(R.id.detailRecyclerView);
        // The device list fills asynchronously, so the test waits for exactly one row (the lamp)
        // before reading it.
        CloudDevices.waitFor(() -> devices.getChildCount() == 1);
        assertEquals("Lamp", ((TextView) devices.getChildAt(0).findViewById(R.id.deviceName)).getText().toString());
        RecyclerView rooms = main.findViewById(R.id.titleRecyclerView);
        assertEquals("Hall", ((TextView) rooms.getChildAt(0).findViewById(R.id.roomText)).getText().toString());

        View power = devices.getChildAt(0).findViewById(R.id.powerImage);
        assertEquals(View.VISIBLE, power.getVisibility());
        // Tapping the power icon should set the lamp's data point 1 to true in the SDK's device
        // cache.
        power.performClick();
        CloudDevices.waitFor(() -> Boolean.TRUE.equals(ThingHomeSdk.getDataInstance().getDeviceBean(lamp.getDevId()).getDps().get("1")));
        assertEquals(true, ThingHomeSdk.getDataInstance().getDeviceBean(lamp.getDevId()).getDps().get("1"));

        TabLayout tabs = main.findViewById(R.id.bottom_tab_layout);
        // Tab 1 is recognised by its oneButtonOpenTv view and tab 2 by nicknameTv, so each select
        // waits for that view to appear.
        tabs.getTabAt(1).select();
        CloudDevices.waitFor(() -> main.findViewById(R.id.oneButtonOpenTv) != null);
        tabs.getTabAt(2).select();
        CloudDevices.waitFor(() -> main.findViewById(R.id.nicknameTv) != null);
        assertTrue(main.findViewById(R.id.nicknameTv).isShown());
    }

    @Test
    public void scenesTabRunsATapToRunScene() {
        HashMap<String, Object> on = new HashMap<>();
        on.put("1", true);
        NormalScene evening = new NormalScene();
        evening.setName("Evening");
        // The scene's only action sets data point 1 of the lamp to true.
        evening.setActions(new ArrayList<>(Collections.singletonList(SmartHomeSDK.createDpTask(SmartHomeSDK.getDeviceBean(lamp.getDevId()), on))));
        SmartHomeSDK.saveScene(CloudDevices.homeId, evening, new IAIoTSmartSceneManager.IDataCallback<NormalScene>() {
            @Override
            public void onSuccess(NormalScene scene) {
            }

            @Override
            public void onError(String code, String message) {
                throw new AssertionError(message);
            }
        });
        // The home id is stored under HOME_ID before the screen opens.
        SPUtils.getInstance().put("HOME_ID", CloudDevices.homeId);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.bottom_tab_layout)).getTabAt(1).select();
        CloudDevices.waitFor(() -> main.findViewById(R.id.oneButtonOpenSceneRecyclerView) != null
                && ((RecyclerView) main.findViewById(R.id.oneButtonOpenSceneRecyclerView)).getChildCount() == 1);
        View row = ((RecyclerView) main.findViewById(R.id.oneButtonOpenSceneRecyclerView)).getChildAt(0);
        assertEquals("Evening", ((TextView) row.findViewById(R.id.sceneNameTv)).getText().toString());
        // Running the tap-to-run scene should turn the lamp on.
        row.findViewById(R.id.run).performClick();
        CloudDevices.waitFor(() -> Boolean.TRUE.equals(ThingHomeSdk.getDataInstance().getDeviceBean(lamp.getDevId()).getDps().get("1")));
        assertEquals(true, ThingHomeSdk.getDataInstance().getDeviceBean(lamp.getDevId()).getDps().get("1"));
    }

    @Test
    public void meTabShowsAnUnreadMessageWithANotificationAndOpensSettings() {
        SharedPreferencesUtils.setParam(app, "ENABLE_MESSAGE", true);
        // The alarm is reported with messages enabled, so the Me tab should show the red dot and
        // exactly one notification should be posted.
        Cloud.get().reportAlarm(lamp.getDevId(), "The lamp was left on");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.bottom_tab_layout)).getTabAt(2).select();
        CloudDevices.waitFor(() -> main.findViewById(R.id.redDot) != null && main.findViewById(R.id.redDot).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.redDot).getVisibility());
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());

        main.findViewById(R.id.settingLinearLayout).performClick();
        // The settings row starts SettingActivity.
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusedTokenRenewalLogsOut() throws Exception {
        LoginServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Ten minutes on, the stored refresh token, which the login server never issued, is refused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        Intent[] started = new Intent[1];
        // Each getNextStartedActivity call takes one intent off the queue, so the wait skips
        // earlier starts until it meets LoginActivity.
        CloudDevices.waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(LoginActivity.class.getName()));
        assertEquals(LoginActivity.class.getName(), started[0].getComponent().getClassName());
        assertFalse(SmartHomeSDK.isLogin());
    }

    @Test
    public void leavingTheMeTabBeforeItsProfileIsShownClosesCleanly() throws Exception {
        LoginServer.start();
        // a number on the login server, whose profile names its user by the number
        String number = "139" + String.format("%08d", System.nanoTime() / 1000 % 100000000);
        // The number is registered on the login server, and the login info that comes back is set
        // as the current login.
        LoginModule.getInstance().setLoginInfo((UserLoginInfo) StartHost.registerDirect(number, "Secret12345"), null);
        ActivityController<MainActivity> opened = Robolectric.buildActivity(MainActivity.class).setup();
        // the login server answers the profile only once the Me tab shows
        synchronized (LoginServer.class) {
            ((TabLayout) opened.get().findViewById(R.id.bottom_tab_layout)).getTabAt(2).select();
            // The tab is selected while this block holds the LoginServer class monitor, so
            // anything synchronized on that class waits until the nickname view exists.
            CloudDevices.waitFor(() -> opened.get().findViewById(R.id.nicknameTv) != null);
        }
        // the profile is stored and its redraw queued, but the user leaves first
        for (int i = 0; i < 250 && !number.equals(SharedPreferencesUtils.getObjectParam(app, "USER_INFO", User.class).getNickName()); i++) {
            // Polls up to 250 × 20 ms = 5 s until the stored user's nickname equals the number.
            // The extra 50 ms leaves its redraw queued.
            Thread.sleep(20);
        }
        Thread.sleep(50);
        // The activity is destroyed with the redraw still pending, and then the main looper runs
        // it. The test passes only if this does not throw and the stored nickname is kept.
        opened.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(number, SharedPreferencesUtils.getObjectParam(app, "USER_INFO", User.class).getNickName());
    }

    @Test
    public void aDeviceTapAsksForThePanelAppAndALongPressDeletesTheDevice() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView devices = main.findViewById(R.id.detailRecyclerView);
        CloudDevices.waitFor(() -> devices.getChildCount() == 1);

        // Without the panel app installed, a device's panel cannot open: its install is offered, and
        // the install screen, with access to the phone's storage, asks next to install unknown apps.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        devices.getChildAt(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PanelInstallDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        // The install screen is built from the intent that the dialog's confirm button started.
        PanelApkInstall install = Robolectric.buildActivity(PanelApkInstall.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(install).getNextStartedActivityForResult().intent.getAction());

        devices.getChildAt(0).performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof DeviceControlDialog);
        menu.findViewById(R.id.delete).performClick();
        // After delete, the looper is idled for 500 ms so the confirmation dialog can show. Its
        // sure button then removes the device.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        // Once the lamp is gone the list is empty, the add-device view shows, and the SDK no
        // longer knows the device.
        CloudDevices.waitFor(() -> main.findViewById(R.id.addDevice).getVisibility() == View.VISIBLE);
        assertNull(ThingHomeSdk.getDataInstance().getDeviceBean(lamp.getDevId()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.addDevice).getVisibility());
    }

    @Test
    public void aPanelApkDownloadedIntoTheAppsFilesIsHandedToTheInstaller() {
        // The activity is only created, not set up, because just install(File) is exercised.
        PanelApkInstall install = Robolectric.buildActivity(PanelApkInstall.class).get();
        install.install(new File(app.getFilesDir(), "panel-1.5.apk"));
        Intent installer = shadowOf(install).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        // The file is shared through a content URI of the app's FileProvider authority instead of
        // a file path.
        assertEquals("com.bellatra.asc.aiot.provider", installer.getData().getAuthority());
    }

    @Test
    public void aCameraTileOpensTheCameraPanel() {
        CloudDevices.pair("Door camera", "wf_sp", Collections.singletonMap("101", true));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView devices = main.findViewById(R.id.detailRecyclerView);
        // The camera is paired after the lamp, so it is the second row.
        CloudDevices.waitFor(() -> devices.getChildCount() == 2);
        devices.getChildAt(1).performClick();
        assertEquals(CameraPanelActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHomeToolbarOpensVoiceControlAndAddDevice() {
        // RECORD_AUDIO is granted before the screen opens.
        shadowOf(app).grantPermissions(PermissionConstant.getRECORD_AUDIO());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CloudDevices.waitFor(() -> ((RecyclerView) main.findViewById(R.id.detailRecyclerView)).getChildCount() == 1);
        ViewGroup menu = main.findViewById(R.id.wg_menu);

        // Menu child 1 opens the device-type search, and child 0 is voice control.
        menu.getChildAt(1).performClick();
        assertEquals(SearchDeviceTypeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        menu.getChildAt(0).performClick();
        // The rationale screen is started on the application, not the activity, so it is read from
        // the application's shadow.
        Intent rationale = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionDescActivity.class.getName(), rationale.getComponent().getClassName());
        // Setting up the rationale screen leads MainActivity to start SpeechActivity for a result
        // with request code 1.
        Robolectric.buildActivity(PermissionDescActivity.class, rationale).setup();
        ShadowActivity.IntentForResult speech = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SpeechActivity.class.getName(), speech.intent.getComponent().getClassName());
        assertEquals(1, speech.requestCode);
    }

    @Test
    public void aSpokenCommandRunsOnlyTheRecognizersBestCandidate() {
        SPUtils.getInstance().put("HOME_ID", CloudDevices.homeId);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the recognizer's candidates for one utterance, best first
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(List.of("turn on Lamp", "turn off Lamp")));
        // Request code 1 matches the SpeechActivity start. Only the first candidate, "turn on
        // Lamp", is applied. Had the second run afterwards, data point 1 would be false.
        main.onActivityResult(1, Activity.RESULT_OK, heard);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, ThingHomeSdk.getDataInstance().getDeviceBean(lamp.getDevId()).getDps().get("1"));
    }

    @Test
    public void scenesTabDisablesAnAutomationAndOpensItsEditorOnce() {
        NormalScene morning = new NormalScene();
        morning.setName("Morning");
        SceneCondition atSeven = new SceneCondition();
        // A condition of entity type 6 with the expression "07:00", which makes the scene an
        // automation instead of a tap-to-run scene.
        atSeven.setEntityType(6);
        atSeven.setExpr(new ArrayList<>(Collections.singletonList("07:00")));
        morning.setConditions(new ArrayList<>(Collections.singletonList(atSeven)));
        HashMap<String, Object> on = new HashMap<>();
        on.put("1", true);
        morning.setActions(new ArrayList<>(Collections.singletonList(SmartHomeSDK.createDpTask(SmartHomeSDK.getDeviceBean(lamp.getDevId()), on))));
        NormalScene[] saved = new NormalScene[1];
        // The same callback keeps the saved scene and, later, the fetched detail in saved[0].
        IAIoTSmartSceneManager.IDataCallback<NormalScene> keep = new IAIoTSmartSceneManager.IDataCallback<NormalScene>() {
            @Override
            public void onSuccess(NormalScene scene) {
                saved[0] = scene;
            }

            @Override
            public void onError(String code, String message) {
                throw new AssertionError(message);
            }
        };
        SmartHomeSDK.saveScene(CloudDevices.homeId, morning, keep);
        SPUtils.getInstance().put("HOME_ID", CloudDevices.homeId);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.bottom_tab_layout)).getTabAt(1).select();
        CloudDevices.waitFor(() -> main.findViewById(R.id.automaticTv) != null);
        main.findViewById(R.id.automaticTv).performClick();
        RecyclerView automations = main.findViewById(R.id.automaticRecyclerView);
        CloudDevices.waitFor(() -> automations.getAdapter().getItemCount() == 1);
        // A new automation is enabled, so its button first reads "stop". One click should disable
        // it, and the button should then read "enable".
        assertEquals(main.getString(R.string.stop), firstRun(automations).getText().toString());
        firstRun(automations).performClick();
        CloudDevices.waitFor(() -> main.getString(R.string.enable).equals(firstRun(automations).getText().toString()));
        assertEquals(main.getString(R.string.enable), firstRun(automations).getText().toString());
        // saved[0].getId() is read before the callback replaces saved[0], and the next line relies
        // on the fetch having completed by then.
        SmartHomeSDK.getSceneDetail(CloudDevices.homeId, saved[0].getId(), keep);
        assertFalse(saved[0].isEnabled());

        // Edit fetches the condition list first when none is cached, then opens one editor.
        ConditionBeanListCache.getInstance().removeAllConditionListBeanList();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // Lays the list out again so the first row's view holder exists before its edit button is
        // clicked.
        firstRun(automations);
        automations.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CreateSceneActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // A second start would mean the editor opened twice.
        assertNull(shadowOf(main).getNextStartedActivity());

        // A new automation from the + button starts without the edited scene's conditions.
        main.findViewById(R.id.add).performClick();
        // The + button clears the shared scene cache's conditions that were left from editing
        // Morning.
        assertTrue(CurrentSceneCache.getInstance().getSceneConditionList().isEmpty());
    }

    @Test
    public void theHomeSwitchersCancelClosesIt() {
        // A second home, "Cottage", is created, and the test waits until moreFamilyTv shows.
        SmartHomeSDKTest.createHome("Cottage", "Hall");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CloudDevices.waitFor(() -> main.findViewById(R.id.moreFamilyTv).getVisibility() == View.VISIBLE);
        View header = main.findViewById(R.id.userNameLinear);
        header.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the header shows the home switcher as a popup window.
        PopupWindow switcher = shadowOf(app).getLatestPopupWindow();
        assertTrue(switcher.isShowing());
        switcher.getContentView().findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(switcher.isShowing());
        // After cancel the popup is closed, and the header can be tapped again.
        assertTrue(header.isEnabled());
    }

    /** The run button of a list's first row, as the list lays it out. */
    private static TextView firstRun(RecyclerView list) {
        // A RecyclerView binds rows only when laid out, and findViewHolderForAdapterPosition
        // returns null for an unbound position. Measuring and laying out at exactly 1080×1920
        // makes row 0 available.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.run);
    }

    @Test
    public void aSpeakerTileOpensItsPanelWhereASoundModeAndAVolumeStepReachTheSpeaker() throws Exception {
        // Closing the Speaker is tied to the try block, and the finally block clears the speakers
        // that the SDK still remembers.
        try (Speaker kitchen = Speaker.putOnNetwork("Kitchen")) {
            // a speaker that a search added, with the Bluetooth permissions that the add screen asked for
            shadowOf(app).grantPermissions(android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT);
            // The speaker is saved to the device database as an "audio" model named Kitchen.
            new AVADeviceModelListDBHelper(app).saveDeviceInfo(new AVADeviceModel(kitchen.id(), "audio", "Kitchen"));
            ServiceController<AVAService> ava = FinetuneHost.host(AVAService.class);
            FinetuneHost.host(PlayFiService.class).create();
            // the speaker service runs from the main screen's start on (it is bound there)
            ActivityController<MainActivity> started = Robolectric.buildActivity(MainActivity.class).create();
            ava.create();
            MainActivity main = started.start().resume().visible().get();
            RecyclerView devices = main.findViewById(R.id.detailRecyclerView);
            // Two rows are expected, the lamp and the speaker, and the speaker SDK must list
            // exactly one device.
            CloudDevices.waitFor(() -> devices.getChildCount() == 2
                    && PlayFiApp.getInstance().getPlayFiDeviceManager().getDeviceList().size() == 1);
            // the speaker service sees it on, and the home's 30 s poll of the speakers' state shows it online
            FinetuneHost.idleUntil(() -> "on".equals(AVA.getInstance().avaCurrentDeviceInfomation(kitchen.id()).getPowerStatus()));
            // Advances the main looper by 30 s so the home's speaker poll runs once.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            View tile = null;
            for (int i = 0; i < devices.getChildCount(); i++) {
                TextView name = devices.getChildAt(i).findViewById(R.id.deviceName);
                // The tile is found by its name. If no row is named Kitchen, tile stays null and
                // the click below throws.
                if (name.getText().toString().equals("Kitchen")) tile = devices.getChildAt(i);
            }

            tile.performClick();
            Intent[] opened = new Intent[1];
            FinetuneHost.idleUntil(() -> (opened[0] = shadowOf(main).getNextStartedActivity()) != null);
            assertEquals(PlayFiAppActivity.class.getName(), opened[0].getComponent().getClassName());
            ActivityController<PlayFiAppActivity> panelScreen = Robolectric.buildActivity(PlayFiAppActivity.class, opened[0]).setup();
            PlayFiAppActivity panel = panelScreen.get();
            // Reading the speaker's config should show its volume of 5.
            panel.fetchConfigFromDevice();
            TextView volume = panel.findViewById(com.ixdario.TPVfinetune.R.id.master_volume_text);
            CloudDevices.waitFor(() -> volume.getText().toString().equals("Master volume: 5"));
            assertEquals("Master volume: 5", volume.getText().toString());

            panel.findViewById(com.ixdario.TPVfinetune.R.id.Music).performClick();
            View music = panel.findViewById(com.ixdario.TPVfinetune.R.id.music_focus);
            CloudDevices.waitFor(() -> music.getVisibility() == View.VISIBLE);
            // The music mode is selected first, and then one volume step up brings the display to
            // 6.
            panel.findViewById(com.ixdario.TPVfinetune.R.id.sound_max).performClick();
            CloudDevices.waitFor(() -> volume.getText().toString().equals("Master volume: 6"));
            // the speaker itself now answers with the music mode and the new volume (the panel's own
            // reads share the line, so a reply is taken once it answers this query)
            assertEquals(PlayFiAPIConst.BasicEQ.MUSIC, PlayFiAPIConst.getBasicEQFromResp(speakerAnswer(1, 3)[3]));
            // Byte 3 of the sub 1, command 3 reply gives the EQ mode. Byte 5 of the sub 2, command
            // 2 reply is the volume.
            assertEquals(6, speakerAnswer(2, 2)[5]);
            // the panel closes, and its polling with it, before a later test uses the speaker SDK
            panelScreen.pause().stop().destroy();
        } finally {
            SpeakersLeft.forget();
        }
    }

    /** The speaker's reply to a sound control get (its sub-function and command). */
    private static byte[] speakerAnswer(int sub, int command) {
        // The query is built from function 1, the given sub-function and command, and four zero
        // bytes.
        byte[] query = PlayFiAPIConst.encapsPacketMessageData((byte) 1, (byte) sub, (byte) command, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
        byte[][] reply = new byte[1][];
        // The query is resent until a reply validates against function 1, the sub-function and
        // 0x30 | command (0x33 for command 3, 0x32 for command 2). Replies to the panel's own
        // reads fail that check.
        CloudDevices.waitFor(() -> PlayFiAPIConst.validResponseData((byte) 1, (byte) sub, (byte) (0x30 | command),
                reply[0] = PlayFiAPIConst.sendPassThroughQueryDataToDevice(query)));
        // The slot holds the reply from the last attempt, which is the one that validated.
        return reply[0];
    }
}
