/*
 * Robolectric tests that walk the home-management screens the way a user would, starting from one
 * signed-in account that owns a home named Home with a room named Hall. The scenarios are creating
 * a second home with two rooms, renaming a room and moving a paired lamp into it, inviting and
 * removing a member, and deleting a home. Each step taps views through the Screens helpers, then
 * waits for the looper-driven answer. Results are checked twice: on screen, and against the SDK's
 * own view of the cloud through detail(). The Home tab's cached list under HOME_MODEL_LIST is
 * shared state: setup seeds it, the screens rewrite it, and switcher() reads it.
 */
package com.bellatra.asc.aiot.activity;

import static com.bellatra.asc.aiot.activity.Screens.click;
import static com.bellatra.asc.aiot.activity.Screens.count;
import static com.bellatra.asc.aiot.activity.Screens.item;
import static com.bellatra.asc.aiot.activity.Screens.next;
import static com.bellatra.asc.aiot.activity.Screens.start;
import static com.bellatra.asc.aiot.activity.Screens.text;
import static com.bellatra.asc.aiot.activity.Screens.type;
import static com.bellatra.asc.aiot.activity.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.activity.family.AddMemberActivity;
import com.bellatra.asc.aiot.activity.family.AddNewRoomActivity;
import com.bellatra.asc.aiot.activity.family.CreateFamilyActivity;
import com.bellatra.asc.aiot.activity.family.FamilyManageActivity;
import com.bellatra.asc.aiot.activity.family.FamilySetActivity;
import com.bellatra.asc.aiot.activity.family.MemberInfoActivity;
import com.bellatra.asc.aiot.activity.family.RoomSetActivity;
import com.bellatra.asc.aiot.activity.family.RoomSetDeviceActivity;
import com.bellatra.asc.aiot.dialog.SelectFamilyDialog;
import com.bellatra.asc.aiot.httpsinterface.SmartHomeSDK;
import com.bellatra.asc.aiot.modle.HomeModel;
import com.bellatra.asc.aiot.utils.CacheListUtils;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.asc.aiot.view.TextInputLayoutFix;
import com.calverex.smart.home.sdk.Cloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.HomeBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.User;
import org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration.AIoTSmartActivatorListener;
import org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration.ActivatorBuilder;
import org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration.IAIoTDeviceActivator;
import org.telvofen.tpvaiotsdk.sdk.api.homemanagement.IAIoTHomeManager;
import org.telvofen.tpvaiotsdk.sdk.api.user.IAIoTUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import localserver.LoginServer;

@RunWith(RobolectricTestRunner.class)
public class FamilyScreensTest {
    /**
     * The home made in setup; openFirstHome() reaches it as row 0 of the home list.
     */
    private HomeBean first;

    @Before
    public void signedInWithAHome() throws Exception {
        // Waits for the application's start-up thread first, so nothing it logs lands inside a
        // test.
        Screens.appStarted();
        LoginServer.start();
        Cloud.get().reset();
        // Registering ...02 first only makes that account exist, so invitesAMemberAndRemovesThem
        // has someone to invite.
        login("aoc13900000002");
        // Logged in last, so this user's onSuccess overwrites USER_INFO and owns every home the
        // tests create.
        login("aoc13900000001");
        // One room, Hall, which is row 0 when the room settings list opens.
        first = createHome("Home", "Hall");
        // what the Home tab keeps of the homes it loaded
        HomeModel model = new HomeModel();
        model.setHomeId(first.getHomeId());
        model.setName(first.getName());
        // The switcher and the home list read this key, so a home missing from it would not show
        // even though the cloud holds it.
        CacheListUtils.setListData(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(model)), "HOME_MODEL_LIST");
    }

    private static void login(String uid) {
        // Any login error is thrown as an AssertionError from inside the callback, which fails the
        // setup.
        SmartHomeSDK.loginOrRegisterWithUid("86", uid, uid, new IAIoTUser.ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                SharedPreferencesUtils.setObjectParam(RuntimeEnvironment.getApplication(), "USER_INFO", user);
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }
        });
    }

    private static HomeBean createHome(String name, String... rooms) {
        // One-element array so the anonymous callback can hand back the bean.
        HomeBean[] home = new HomeBean[1];
        SmartHomeSDK.createHome(name, 0, 0, "Shanghai", Arrays.asList(rooms), new IAIoTHomeManager.IHomeResult() {
            @Override
            public void onSuccess(HomeBean bean) {
                home[0] = bean;
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }
        });
        // Read straight after the call, so this is null unless onSuccess has already run by the
        // time createHome returns.
        return home[0];
    }

    /** The homes the Home tab's switcher offers. */
    private static List<String> switcher() {
        // The dialog is built only to count its rows.
        SelectFamilyDialog dialog = new SelectFamilyDialog(RuntimeEnvironment.getApplication());
        RecyclerView list = dialog.getContentView().findViewById(R.id.familyRecyclerView);
        List<String> names = new ArrayList<>();
        for (HomeModel model : CacheListUtils.<HomeModel>getListData(RuntimeEnvironment.getApplication(), "HOME_MODEL_LIST")) {
            names.add(model.getName());
        }
        // Ties the names to what the dialog shows: the cache and the dialog's list must hold the
        // same number of entries.
        assertEquals(names.size(), list.getAdapter().getItemCount());
        return names;
    }

    private static void name(String value) {
        // Takes the most recent dialog, which is the naming dialog the previous tap opened.
        Dialog dialog = Screens.dialog();
        ((TextInputLayoutFix) dialog.findViewById(R.id.nameEt)).setText(value);
        // Confirming is what applies the name; typing alone changes nothing on the screen.
        dialog.findViewById(R.id.sure).performClick();
    }

    @Test
    public void createsASecondHomeWithTwoRooms() {
        FamilyManageActivity manage = start(FamilyManageActivity.class);
        click(manage, R.id.createFamilyTv);
        CreateFamilyActivity create = next(manage, CreateFamilyActivity.class);
        click(create, R.id.familyManageLinearLayout);
        name("Cottage");
        // The label changes only once the dialog's confirm is handled, so the test polls for it.
        waitFor(() -> text(create, R.id.familyNameTv).equals("Cottage"));
        // Row 0 is one of the room names the create screen lists from the start; tapping it
        // selects that room for the new home.
        item(create, R.id.roomRecyclerView, 0).performClick();
        click(create, R.id.addRoomLinearLayout);
        AddNewRoomActivity add = next(create, AddNewRoomActivity.class);
        type(add, R.id.roomNameTv, "Attic");
        click(add, R.id.btn_save);
        // 7 means the six rooms listed before plus Attic, which is appended last at index 6 and
        // tapped next to select it.
        waitFor(() -> count(create, R.id.roomRecyclerView) == 7);
        item(create, R.id.roomRecyclerView, 6).performClick();
        click(create, R.id.btn_complete);
        // The screen finishes only after the home is created, so the checks below see the new
        // home.
        waitFor(create::isFinishing);

        assertEquals(Arrays.asList("Home", "Cottage"), switcher());
        waitFor(() -> count(manage, R.id.familyRecyclerView) == 2);
        // Index 1, because the new home is appended after Home in the cached list.
        HomeModel cottage = CacheListUtils.<HomeModel>getListData(manage, "HOME_MODEL_LIST").get(1);
        List<String> rooms = new ArrayList<>();
        detail(cottage.getHomeId()).getRooms().forEach(room -> rooms.add(room.getName()));
        // Sorting in natural order keeps the assertion independent of the order the cloud returns
        // rooms in.
        rooms.sort(null);
        assertEquals(Arrays.asList("Attic", "Living room"), rooms);
    }

    /** A lamp waiting on Wi-Fi, paired into the home as the search screen does. */
    private static void pairLamp(long homeId) {
        // The lamp waits in Wi-Fi pairing mode with data point "1" set to false until an activator
        // with the home's token picks it up.
        Cloud.get().putDeviceOnNetwork(Cloud.PAIR_WIFI, "Lamp", "dj", Collections.singletonMap("1", false));
        String[] token = new String[1];
        // The token ties the pairing to this home; it is read right after the call, as in
        // createHome.
        SmartHomeSDK.getActivatorToken(homeId, new IAIoTDeviceActivator.IAIotActivatorGetToken() {
            @Override
            public void onSuccess(String t) {
                token[0] = t;
            }

            @Override
            public void onFailure(String code, String msg) {
                throw new AssertionError(msg);
            }
        });
        // The callbacks are empty; the lamp counts as paired once the cloud places it in the home,
        // outside any room, where the room screen lists it as addable.
        SmartHomeSDK.newMultiActivator(new ActivatorBuilder().setSsid("wifi").setPassword("pw").setTimeOut(5)
                .setToken(token[0]).setListener(new AIoTSmartActivatorListener() {
                    @Override
                    public void onStep(String step, Object data) {
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean deviceBean) {
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        throw new AssertionError(errorMsg);
                    }
                })).start();
    }

    /** The first home's settings, opened from the home list. */
    private FamilySetActivity openFirstHome() {
        FamilyManageActivity manage = start(FamilyManageActivity.class);
        // Row 0 is the home from setup, the only one cached unless a test adds another.
        item(manage, R.id.familyRecyclerView, 0).performClick();
        return next(manage, FamilySetActivity.class);
    }

    @Test
    public void renamesARoomAndMovesADeviceIntoIt() {
        // Paired before the screens open, so the room screen's addable list already holds the
        // lamp.
        pairLamp(first.getHomeId());
        FamilySetActivity set = openFirstHome();
        click(set, R.id.familyManageLinearLayout);
        RoomSetActivity rooms = next(set, RoomSetActivity.class);
        // Row 0 is Hall, the single room of the setup home.
        item(rooms, R.id.roomRecyclerView, 0).performClick();
        RoomSetDeviceActivity room = next(rooms, RoomSetDeviceActivity.class);
        click(room, R.id.roomNameLinearLayout);
        name("Lounge");
        waitFor(() -> text(room, R.id.roomNameTv).equals("Lounge"));

        assertEquals("Lamp", ((TextView) item(room, R.id.canAddDeviceRecyclerView, 0).findViewById(R.id.deviceNameTv)).getText().toString());
        // The row's operation button moves the lamp into the room, which empties the addable list.
        item(room, R.id.canAddDeviceRecyclerView, 0).findViewById(R.id.deviceOperation).performClick();
        waitFor(() -> count(room, R.id.canAddDeviceRecyclerView) == 0);
        // The lamp now appears in the list of devices already in the room.
        assertEquals(true, room.findViewById(R.id.hasAddDeviceRecyclerView).isShown());
        HomeBean home = detail(first.getHomeId());
        assertEquals("Lounge", home.getRooms().get(0).getName());
        assertEquals("Lamp", home.getRooms().get(0).getDeviceList().get(0).getName());
        // RoomSetActivity is still alive behind the room screen and must reload to show the new
        // name.
        waitFor(() -> text(item(rooms, R.id.roomRecyclerView, 0), R.id.roomNameTv).equals("Lounge"));
    }

    @Test
    public void invitesAMemberAndRemovesThem() {
        FamilySetActivity set = openFirstHome();
        // One row to begin with: the owner who created the home.
        waitFor(() -> count(set, R.id.recyclerView) == 1);
        click(set, R.id.addMemberLinearLayout);
        AddMemberActivity add = next(set, AddMemberActivity.class);
        // The account registered in setup; an unknown account would not be added.
        type(add, R.id.accountNumberTv, "aoc13900000002");
        click(add, R.id.sendInvitationTv);
        waitFor(add::isFinishing);
        // The invited member shows as a second row once the invite screen has finished.
        waitFor(() -> count(set, R.id.recyclerView) == 2);

        item(set, R.id.recyclerView, 1).performClick();
        MemberInfoActivity member = next(set, MemberInfoActivity.class);
        assertEquals("aoc13900000002", text(member, R.id.associatedAccountNumberTv));
        click(member, R.id.deleteMemberTv);
        // Deleting asks for confirmation; only "sure" removes the member.
        Screens.dialog().findViewById(R.id.sure).performClick();
        waitFor(member::isFinishing);
        waitFor(() -> count(set, R.id.recyclerView) == 1);
    }

    @Test
    public void deletesTheHome() {
        // Made through the SDK instead of the screens, so the cache below has to be extended by
        // hand the way the Home tab would.
        HomeBean cottage = createHome("Cottage", "Attic");
        List<HomeModel> homes = CacheListUtils.getListData(RuntimeEnvironment.getApplication(), "HOME_MODEL_LIST");
        HomeModel model = new HomeModel();
        model.setHomeId(cottage.getHomeId());
        model.setName("Cottage");
        homes.add(model);
        CacheListUtils.setListData(RuntimeEnvironment.getApplication(), homes, "HOME_MODEL_LIST");
        assertEquals(Arrays.asList("Home", "Cottage"), switcher());

        FamilyManageActivity manage = start(FamilyManageActivity.class);
        // Row 1 is Cottage, appended after Home above.
        item(manage, R.id.familyRecyclerView, 1).performClick();
        FamilySetActivity set = next(manage, FamilySetActivity.class);
        click(set, R.id.deleteFamily);
        // Confirming the delete dialog removes the home from the cloud and from the cache, and
        // closes the settings screen.
        Screens.dialog().findViewById(R.id.sure).performClick();
        waitFor(set::isFinishing);
        assertEquals(Collections.singletonList("Home"), switcher());
        waitFor(() -> count(manage, R.id.familyRecyclerView) == 1);
        // detail() yields null for a home the cloud no longer has.
        assertEquals(null, detail(cottage.getHomeId()));
    }

    private static HomeBean detail(long homeId) {
        HomeBean[] home = new HomeBean[1];
        // onError is left empty, so a missing home gives null instead of failing the test;
        // deletesTheHome depends on that.
        SmartHomeSDK.getHomeDetail(homeId, new IAIoTHomeManager.IHomeResult() {
            @Override
            public void onSuccess(HomeBean bean) {
                home[0] = bean;
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        // Like createHome, this reads the slot right after the call, so it stays null if the
        // callback has not run yet.
        return home[0];
    }
}
