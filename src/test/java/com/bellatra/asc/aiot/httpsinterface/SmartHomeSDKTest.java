/*
 * Drives the app's SDK facade through whole user journeys under Robolectric: accounts, homes and
 * rooms, members and messages, device pairing and control, scenes, push, speech and scene
 * conditions. Every call hands over the callback of an Answer, and the test then reads the
 * delivered result with value() or the failure code with error(). The shared helpers build on each
 * other. Registration reads the verification code that Cloud logs. Pairing first fetches an
 * activator token for a home, then picks up devices that Cloud has put on the network. Outcomes
 * that depend on time appear only after passTime advances the main looper.
 */
package com.bellatra.asc.aiot.httpsinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.calverex.smart.home.sdk.Cloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.telvofen.tpvaiotsdk.sdk.TpvAIoTSdk;
import org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.HomeBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.MemberBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.MessageBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.PushStatusBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.QrScanBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.RoomAuthBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.RoomBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.User;
import org.telvofen.tpvaiotsdk.sdk.api.data.VoiceCommandBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ActionDeviceDataPointDetail;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ActionDeviceDataPointList;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ConditionItemDetail;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ConditionItemList;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.LocationCity;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.NormalScene;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.SceneAction;
import org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration.AIoTGwActivatorBuilder;
import org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration.AIoTGwSubDevActivatorBuilder;
import org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration.AIoTQRCodeActivatorBuilder;
import org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration.AIoTSmartActivatorListener;
import org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration.ActivatorBuilder;
import org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration.IAIoTDeviceActivator;
import org.telvofen.tpvaiotsdk.sdk.api.devicemanagement.IAIoTDevice;
import org.telvofen.tpvaiotsdk.sdk.api.homemanagement.IAIoTHomeManager;
import org.telvofen.tpvaiotsdk.sdk.api.homemanagement.member.IAIoTMember;
import org.telvofen.tpvaiotsdk.sdk.api.message.IAIoTMessage;
import org.telvofen.tpvaiotsdk.sdk.api.push.IAIoTPush;
import org.telvofen.tpvaiotsdk.sdk.api.smartscene.IAIoTSmartSceneManager;
import org.telvofen.tpvaiotsdk.sdk.api.speech.IAIoTSpeech;
import org.telvofen.tpvaiotsdk.sdk.api.user.IAIoTUser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The SDK layer's jobs, driven through the facade the screens call. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmartHomeSDKTest {

    @Before
    public void setUp() {
        // Cloud is a process-wide singleton. Resetting it before each test keeps accounts, homes,
        // devices and logged codes from one test out of the next, so every test starts with no
        // users and nothing waiting to pair.
        Cloud.get().reset();
    }

    /** The code the cloud sent to an account, as printed to the log. */
    static String lastCode(String account) {
        // Stays null when no matching log line exists, and then null is passed on as the code.
        String code = null;
        // Every log entry is scanned rather than stopping at the first match, so the newest code
        // for the account wins. This matters when one test requests a second code for the same
        // address, for example the reset code after the registration code.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cloud")) {
            if (item.msg.startsWith("verification code for " + account + ": ")) {
                code = item.msg.substring(item.msg.lastIndexOf(' ') + 1);
            }
        }
        return code;
    }

    /**
     * Registering also signs the new account in, as the first test shows by checking isLogin
     * straight after. So the account registered last in a test is the one its later calls act as.
     */
    public static User registerByEmail(String email, String password) {
        Answer<IAIoTUser.IResultCallback> sent = Answer.of(IAIoTUser.IResultCallback.class);
        SmartHomeSDK.getRegisterEmailValidateCode("86", email, sent.callback);
        // Waiting for the send to finish comes before lastCode runs, so that the code is in the
        // log when the next line looks for it.
        sent.value();
        Answer<IAIoTUser.IRegisterCallback> registered = Answer.of(IAIoTUser.IRegisterCallback.class);
        // The code is read back from the log for this email address, so the send above must have
        // been addressed to the same address.
        SmartHomeSDK.registerAccountWithEmail("86", email, password, lastCode(email), registered.callback);
        return registered.value();
    }

    public static HomeBean createHome(String name, String... rooms) {
        Answer<IAIoTHomeManager.IHomeResult> created = Answer.of(IAIoTHomeManager.IHomeResult.class);
        // Every home gets the same longitude, latitude and city. The rooms keep the order they are
        // passed in, which the room assertions later rely on, for example "Kitchen" at index 0 and
        // "Bedroom" at index 1.
        SmartHomeSDK.createHome(name, 121.47, 31.23, "上海市", Arrays.asList(rooms), created.callback);
        return created.value();
    }

    public static HomeBean homeDetail(long homeId) {
        Answer<IAIoTHomeManager.IHomeResult> detail = Answer.of(IAIoTHomeManager.IHomeResult.class);
        SmartHomeSDK.getHomeDetail(homeId, detail.callback);
        return detail.value();
    }

    /**
     * Fetches the home's activator token. Every Wi-Fi and gateway pairing below needs one before
     * it can put the found device into that home.
     */
    static String token(long homeId) {
        Answer<IAIoTDeviceActivator.IAIotActivatorGetToken> token =
                Answer.of(IAIoTDeviceActivator.IAIotActivatorGetToken.class);
        SmartHomeSDK.getActivatorToken(homeId, token.callback);
        return token.value();
    }

    /** Records what an activator reports. */
    static class Found extends AIoTSmartActivatorListener {
        /**
         * Each device reported as activated, in the order the reports came.
         */
        final List<DeviceBean> devices = new ArrayList<>();
        /**
         * Only the error code of each failure is kept; the message is dropped.
         */
        final List<String> errors = new ArrayList<>();

        /**
         * Progress steps are ignored; the tests only check the final successes and errors.
         */
        @Override
        public void onStep(String step, Object data) {
        }

        @Override
        public void onActiveSuccess(DeviceBean deviceBean) {
            devices.add(deviceBean);
        }

        @Override
        public void onError(String errorCode, String errorMsg) {
            errors.add(errorCode);
        }
    }

    /** Pairs the devices waiting on Wi-Fi into the home, as the search screen does. */
    static Found pairWifi(long homeId) {
        Found found = new Found();
        // The timeout is 5 seconds. Tests read found.devices straight after start() when a device
        // is already waiting. They advance the clock 6 seconds, past the timeout, only when they
        // expect ACTIVATOR_TIMEOUT.
        SmartHomeSDK.newMultiActivator(new ActivatorBuilder().setSsid("home-wifi").setPassword("pw")
                .setTimeOut(5).setToken(token(homeId)).setListener(found)).start();
        return found;
    }

    public static DeviceBean pairLamp(long homeId) {
        // The lamp waits on Wi-Fi with category "dj" and two data points: "1" off and "2" at 10.
        Cloud.get().putDeviceOnNetwork(Cloud.PAIR_WIFI, "Lamp", "dj", dps("1", false, "2", 10));
        // get(0) throws when the search found no device, so a pairing failure ends the test right
        // here.
        return pairWifi(homeId).devices.get(0);
    }

    /**
     * Reads its arguments as key, value, key, value. For example, dps("1", false, "2", 10) gives
     * {"1"=false, "2"=10}, and dps() gives an empty map. An odd count runs pairs[i + 1] past the
     * end, and a key that is not a String fails the cast.
     */
    public static Map<String, Object> dps(Object... pairs) {
        // LinkedHashMap keeps the data points in the order they were given.
        Map<String, Object> dps = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            dps.put((String) pairs[i], pairs[i + 1]);
        }
        return dps;
    }

    static void passTime(int seconds) {
        // Runs every main-looper task that falls due within the given number of seconds. With 0 it
        // runs only the tasks that are already due.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void registersSignsInAndOutByEmailPhoneAndUid() {
        // Leaves Ann signed in, because registering signs the new account in.
        registerByEmail("ann@example.com", "secret1");
        assertTrue(SmartHomeSDK.isLogin());
        assertEquals("ann@example.com", SmartHomeSDK.getUser().getEmail());
        Answer<IAIoTUser.ILogoutCallback> out = Answer.of(IAIoTUser.ILogoutCallback.class);
        SmartHomeSDK.logout(out.callback);
        // The logout must finish before isLogin is checked.
        out.value();
        assertFalse(SmartHomeSDK.isLogin());

        Answer<IAIoTUser.ILoginCallback> in = Answer.of(IAIoTUser.ILoginCallback.class);
        SmartHomeSDK.loginWithEmail("86", "ann@example.com", "secret1", in.callback);
        assertEquals("ann@example.com", in.<User>value().getEmail());

        Answer<IAIoTUser.IResultCallback> sent = Answer.of(IAIoTUser.IResultCallback.class);
        // The phone number goes in as the user name with an empty region, and the 1 selects the
        // code type used for phone registration here.
        SmartHomeSDK.sendVerifyCodeWithUserName("13800000000", "", "86", 1, sent.callback);
        sent.value();
        Answer<IAIoTUser.IRegisterCallback> phone = Answer.of(IAIoTUser.IRegisterCallback.class);
        SmartHomeSDK.registerAccountWithPhone("86", "13800000000", "pw2", lastCode("13800000000"), phone.callback);
        assertEquals("13800000000", phone.<User>value().getMobile());
        Answer<IAIoTUser.ILoginCallback> byPhone = Answer.of(IAIoTUser.ILoginCallback.class);
        SmartHomeSDK.loginWithPhonePassword("86", "13800000000", "pw2", byPhone.callback);
        byPhone.value();

        // A uid account is made on its first sign-in and signed into after that.
        Answer<IAIoTUser.ILoginCallback> first = Answer.of(IAIoTUser.ILoginCallback.class);
        SmartHomeSDK.loginOrRegisterWithUid("86", "uid-7", "uid-7", first.callback);
        // The uid of the first sign-in is kept, so the second sign-in can be shown to reach the
        // same account rather than make a new one.
        String uid = first.<User>value().getUid();
        Answer<IAIoTUser.ILoginCallback> second = Answer.of(IAIoTUser.ILoginCallback.class);
        SmartHomeSDK.loginOrRegisterWithUid("86", "uid-7", "uid-7", second.callback);
        assertEquals(uid, second.<User>value().getUid());
    }

    @Test
    public void resetsPasswordBindsPhoneSetsAvatarAndCancels() throws Exception {
        registerByEmail("ann@example.com", "old");
        Answer<IAIoTUser.IResult> code = Answer.of(IAIoTUser.IResult.class);
        // This is a second code for the same address. lastCode returns the newest one, which the
        // reset needs.
        SmartHomeSDK.getEmailValidateCode("86", "ann@example.com", code.callback);
        code.value();
        Answer<IAIoTUser.IResetPasswordCallback> reset = Answer.of(IAIoTUser.IResetPasswordCallback.class);
        SmartHomeSDK.resetEmailPassword("86", "ann@example.com", lastCode("ann@example.com"), "new", reset.callback);
        reset.value();
        Answer<IAIoTUser.ILoginCallback> oldPassword = Answer.of(IAIoTUser.ILoginCallback.class);
        SmartHomeSDK.loginWithEmail("86", "ann@example.com", "old", oldPassword.callback);
        // After the reset the old password is refused with USER_PASSWD_WRONG and not with a
        // generic error.
        assertEquals("USER_PASSWD_WRONG", oldPassword.error());
        Answer<IAIoTUser.ILoginCallback> newPassword = Answer.of(IAIoTUser.ILoginCallback.class);
        SmartHomeSDK.loginWithEmail("86", "ann@example.com", "new", newPassword.callback);
        newPassword.value();

        Answer<IAIoTUser.IResultCallback> sent = Answer.of(IAIoTUser.IResultCallback.class);
        SmartHomeSDK.sendBindVerifyCode("86", "13900000000", sent.callback);
        sent.value();
        Answer<IAIoTUser.IResultCallback> bound = Answer.of(IAIoTUser.IResultCallback.class);
        // The binding code was sent to the new number, so it is looked up under that number.
        SmartHomeSDK.bindMobile("86", "13900000000", lastCode("13900000000"), bound.callback);
        bound.value();
        assertEquals("13900000000", SmartHomeSDK.getUser().getMobile());

        // A real temporary file is needed because the avatar check compares the stored head
        // picture with this file's URI.
        java.io.File picture = java.io.File.createTempFile("avatar", ".png");
        Answer<IAIoTUser.IBooleanCallback> avatar = Answer.of(IAIoTUser.IBooleanCallback.class);
        SmartHomeSDK.uploadUserAvatar(picture, avatar.callback);
        avatar.value();
        assertEquals(picture.toURI().toString(), SmartHomeSDK.getUser().getHeadPic());

        Answer<IAIoTUser.IResult> cancel = Answer.of(IAIoTUser.IResult.class);
        // Cancelling signs the user out and deletes the account. The two sign-ins below show that
        // both the email and the phone bound earlier are gone.
        SmartHomeSDK.cancelAccount(cancel.callback);
        cancel.value();
        assertFalse(SmartHomeSDK.isLogin());
        Answer<IAIoTUser.ILoginCallback> gone = Answer.of(IAIoTUser.ILoginCallback.class);
        SmartHomeSDK.loginWithEmail("86", "ann@example.com", "new", gone.callback);
        assertEquals("USER_NOT_EXISTS", gone.error());
        Answer<IAIoTUser.ILoginCallback> boundPhone = Answer.of(IAIoTUser.ILoginCallback.class);
        SmartHomeSDK.loginWithPhonePassword("86", "13900000000", "new", boundPhone.callback);
        assertEquals("USER_NOT_EXISTS", boundPhone.error());
    }

    @Test
    public void createsAHomeWithTwoRoomsAndListsIt() {
        registerByEmail("ann@example.com", "secret1");
        HomeBean created = createHome("Flat", "Kitchen", "Bedroom");
        Answer<IAIoTHomeManager.IHomeListCallback> homes = Answer.of(IAIoTHomeManager.IHomeListCallback.class);
        SmartHomeSDK.queryHomeList(homes.callback);
        List<HomeBean> list = homes.value();
        // The list holds exactly the one home just created by Ann.
        assertEquals(1, list.size());
        assertEquals("Flat", list.get(0).getName());

        List<RoomBean> rooms = homeDetail(created.getHomeId()).getRooms();
        assertEquals(2, rooms.size());
        assertEquals("Kitchen", rooms.get(0).getName());
        assertEquals("Bedroom", rooms.get(1).getName());
    }

    @Test
    public void editsRoomsMovesDevicesAndDismissesTheHome() {
        registerByEmail("ann@example.com", "secret1");
        // The home starts with a single room, so the added Study room is the second entry in the
        // room list.
        long homeId = createHome("Flat", "Kitchen").getHomeId();
        Answer<IAIoTHomeManager.IRoomResult> added = Answer.of(IAIoTHomeManager.IRoomResult.class);
        SmartHomeSDK.addRoom(homeId, "Study", added.callback);
        long studyId = added.<RoomBean>value().getRoomId();
        Answer<IAIoTHomeManager.IResult> renamed = Answer.of(IAIoTHomeManager.IResult.class);
        SmartHomeSDK.updateRoom(studyId, "Office", renamed.callback);
        renamed.value();

        DeviceBean lamp = pairLamp(homeId);
        Answer<IAIoTHomeManager.IResult> moved = Answer.of(IAIoTHomeManager.IResult.class);
        // The lamp was paired into the home and is now placed in the renamed room, found by its
        // room id.
        SmartHomeSDK.addDevice(studyId, lamp.getDevId(), moved.callback);
        moved.value();
        List<RoomBean> rooms = homeDetail(homeId).getRooms();
        // Index 1 is the added room, since Kitchen came first. Its new name shows the rename was
        // stored.
        assertEquals("Office", rooms.get(1).getName());
        assertEquals(lamp.getDevId(), rooms.get(1).getDeviceList().get(0).getDevId());

        long kitchenId = rooms.get(0).getRoomId();
        Answer<IAIoTHomeManager.IResult> removed = Answer.of(IAIoTHomeManager.IResult.class);
        // Removing the Kitchen leaves only the Office.
        SmartHomeSDK.removeRoom(homeId, kitchenId, removed.callback);
        removed.value();
        assertEquals(1, homeDetail(homeId).getRooms().size());

        Answer<IAIoTHomeManager.IResult> dismissed = Answer.of(IAIoTHomeManager.IResult.class);
        SmartHomeSDK.dismissHome(homeId, dismissed.callback);
        dismissed.value();
        Answer<IAIoTHomeManager.IHomeResult> gone = Answer.of(IAIoTHomeManager.IHomeResult.class);
        SmartHomeSDK.getHomeDetail(homeId, gone.callback);
        // Once dismissed, the home's detail fails with HOME_NOT_EXIST.
        assertEquals("HOME_NOT_EXIST", gone.error());
        // The home's device went back on the network, waiting to be paired again.
        long other = createHome("Cottage").getHomeId();
        // A fresh Wi-Fi search from a second home pairs the same "Lamp". So dismissing a home puts
        // its devices back on the network, waiting to be paired again.
        assertEquals("Lamp", pairWifi(other).devices.get(0).getName());
    }

    @Test
    public void aStatusListenerOfTwoHomesIsTakenOffBoth() {
        registerByEmail("ann@example.com", "pw");
        long flat = createHome("Flat").getHomeId();
        long cottage = createHome("Cottage").getHomeId();
        Answer<IAIoTHomeManager.IHomeStatusListener> status = Answer.of(IAIoTHomeManager.IHomeStatusListener.class);
        IAIoTHomeManager homes = TpvAIoTSdk.getHomeManagerInstance();
        // The same listener is put on both homes and then taken off each, so pairing into either
        // home should reach it no more.
        homes.registerHomeStatusListener(flat, status.callback);
        homes.registerHomeStatusListener(cottage, status.callback);
        homes.unRegisterHomeStatusListener(flat, status.callback);
        homes.unRegisterHomeStatusListener(cottage, status.callback);
        pairLamp(flat);
        // names records each callback method the Answer received. An empty list means no status
        // event got through after the listener was unregistered.
        assertEquals(Collections.emptyList(), status.names);
    }

    @Test
    public void invitesAMemberWhoAcceptsAndSeesTheMessage() {
        registerByEmail("bob@example.com", "pw");
        // Ann registers second, so she is the one signed in and becomes the owner of the home
        // created next.
        registerByEmail("ann@example.com", "pw");
        long homeId = createHome("Flat").getHomeId();
        Answer<IAIoTMember.IResult> invited = Answer.of(IAIoTMember.IResult.class);
        // Invites Bob by his account email. The false flag is the same one passed in the other
        // member calls of this file.
        SmartHomeSDK.getMemberInstance().addMemberAccount(homeId, "bob@example.com", "86", false, invited.callback);
        invited.value();

        Answer<IAIoTUser.ILoginCallback> bob = Answer.of(IAIoTUser.ILoginCallback.class);
        SmartHomeSDK.loginWithEmail("86", "bob@example.com", "pw", bob.callback);
        // Signing in as Bob makes the message list and home list below his own.
        bob.value();
        Answer<IAIoTMessage.IDataCallback> messages = Answer.of(IAIoTMessage.IDataCallback.class);
        SmartHomeSDK.getMessageList(messages.callback);
        List<MessageBean> list = messages.value();
        assertEquals(1, list.size());
        // The one message Bob received is the invitation, and it names the home.
        assertTrue(list.get(0).getMsgContent().contains("Flat"));

        // The home screen offers the invitation for a home Bob does not own whose status is 1.
        Answer<IAIoTHomeManager.IHomeListCallback> homes = Answer.of(IAIoTHomeManager.IHomeListCallback.class);
        SmartHomeSDK.queryHomeList(homes.callback);
        HomeBean invitedTo = homes.<List<HomeBean>>value().get(0);
        // Before Bob accepts, the home is listed for him with role 0 and home status 1.
        assertEquals(0, invitedTo.getRole());
        assertEquals(1, invitedTo.getHomeStatus());

        // Home and member screens call processInvitation with the home's id.
        Answer<IAIoTMember.IResult> accepted = Answer.of(IAIoTMember.IResult.class);
        SmartHomeSDK.getMemberInstance().processInvitation(homeId, true, accepted.callback);
        accepted.value();
        Answer<IAIoTMember.IGetMemberListCallback> members = Answer.of(IAIoTMember.IGetMemberListCallback.class);
        SmartHomeSDK.getMemberInstance().queryMemberList(homeId, members.callback);
        List<MemberBean> memberList = members.value();
        assertEquals(2, memberList.size());
        // The owner is listed first, so Bob is at index 1.
        assertEquals("bob@example.com", memberList.get(1).getAccount());
        // After the invitation is accepted, the home's status becomes 2.
        assertEquals(2, homeDetail(homeId).getHomeStatus());

        // The owner names the member and then removes them.
        Answer<IAIoTUser.ILoginCallback> ann = Answer.of(IAIoTUser.ILoginCallback.class);
        SmartHomeSDK.loginWithEmail("86", "ann@example.com", "pw", ann.callback);
        ann.value();
        Answer<IAIoTMessage.IDataCallback> annsMessages = Answer.of(IAIoTMessage.IDataCallback.class);
        SmartHomeSDK.getMessageList(annsMessages.callback);
        // The message check runs while Ann is signed in and shows the invitation did not reach the
        // inviting owner.
        assertTrue("the invitation goes to Bob alone", annsMessages.<List<MessageBean>>value().isEmpty());
        // Bob's member id comes from the list read while Bob was signed in. It is then used by the
        // owner to rename and remove him.
        long bobsId = memberList.get(1).getMemberId();
        Answer<IAIoTMember.IResult> named = Answer.of(IAIoTMember.IResult.class);
        SmartHomeSDK.getMemberInstance().updateMember(bobsId, "Bobby", false, named.callback);
        named.value();
        Answer<IAIoTMember.IResult> removed = Answer.of(IAIoTMember.IResult.class);
        SmartHomeSDK.getMemberInstance().removeMember(bobsId, removed.callback);
        removed.value();
        Answer<IAIoTMember.IGetMemberListCallback> left = Answer.of(IAIoTMember.IGetMemberListCallback.class);
        SmartHomeSDK.getMemberInstance().queryMemberList(homeId, left.callback);
        // Removing Bob leaves only the owner.
        assertEquals(1, left.<List<MemberBean>>value().size());

        // The sign-in result is not awaited here. The calls that follow rely on Bob already being
        // signed in.
        SmartHomeSDK.loginWithEmail("86", "bob@example.com", "pw", Answer.of(IAIoTUser.ILoginCallback.class).callback);
        Answer<IAIoTMessage.IBooleanCallback> deleted = Answer.of(IAIoTMessage.IBooleanCallback.class);
        // Deletes the invitation by the id read earlier in the test; afterwards Bob's list is
        // empty.
        SmartHomeSDK.deleteMessages(Collections.singletonList(list.get(0).getId()), deleted.callback);
        deleted.value();
        Answer<IAIoTMessage.IDataCallback> none = Answer.of(IAIoTMessage.IDataCallback.class);
        SmartHomeSDK.getMessageList(none.callback);
        assertTrue(none.<List<MessageBean>>value().isEmpty());
    }

    @Test
    public void limitsAMemberToTheRoomsSavedForThem() {
        registerByEmail("bob@example.com", "pw");
        registerByEmail("ann@example.com", "pw");
        HomeBean home = createHome("Flat", "Hall", "Kitchen");
        // The invite's callback is dropped without waiting. The member list read next already
        // holds Bob at index 1.
        SmartHomeSDK.getMemberInstance().addMemberAccount(home.getHomeId(), "bob@example.com", "86", false,
                Answer.of(IAIoTMember.IResult.class).callback);
        Answer<IAIoTMember.IGetMemberListCallback> members = Answer.of(IAIoTMember.IGetMemberListCallback.class);
        SmartHomeSDK.getMemberInstance().queryMemberList(home.getHomeId(), members.callback);
        long bobsId = members.<List<MemberBean>>value().get(1).getMemberId();
        Answer<IAIoTMember.IResult> saved = Answer.of(IAIoTMember.IResult.class);
        SmartHomeSDK.getMemberInstance().saveAuthRoomList(bobsId, home.getHomeId(),
                Collections.singletonList(home.getRooms().get(0).getRoomId()), saved.callback);
        saved.value();
        Answer<IAIoTMember.IDataCallback> rooms = Answer.of(IAIoTMember.IDataCallback.class);
        SmartHomeSDK.getMemberInstance().getAuthRoomList(bobsId, home.getHomeId(), rooms.callback);
        List<RoomAuthBean> auth = rooms.value();
        // The auth list follows the home's room order: Hall at index 0 is granted and Kitchen at
        // index 1 is not.
        assertTrue(auth.get(0).isAuth());
        assertFalse(auth.get(1).isAuth());
    }

    @Test
    public void invitesAMemberByCountryCodeAndMobileNumber() {
        Answer<IAIoTUser.IResultCallback> sent = Answer.of(IAIoTUser.IResultCallback.class);
        SmartHomeSDK.sendVerifyCodeWithUserName("13900000000", "", "86", 1, sent.callback);
        sent.value();
        Answer<IAIoTUser.IRegisterCallback> bob = Answer.of(IAIoTUser.IRegisterCallback.class);
        // Bob registers with his phone before Ann registers, so Ann ends up signed in and owns the
        // home.
        SmartHomeSDK.registerAccountWithPhone("86", "13900000000", "pw", lastCode("13900000000"), bob.callback);
        bob.value();
        registerByEmail("ann@example.com", "pw");
        long homeId = createHome("Flat").getHomeId();
        Answer<IAIoTMember.IGetMemberResultCallback> invited = Answer.of(IAIoTMember.IGetMemberResultCallback.class);
        // The member is found by country code and mobile number. The result carries that number as
        // the account and the given nickname.
        SmartHomeSDK.getMemberInstance().addMember(homeId, "Bob", "86", "13900000000", false, invited.callback);
        MemberBean member = invited.value();
        assertEquals("13900000000", member.getAccount());
        assertEquals("Bob", member.getNickName());
    }

    @Test
    public void pairsADeviceFromTheNetworkAndSwitchesIt() {
        registerByEmail("bob@example.com", "pw123456");
        long homeId = createHome("House", "Hall").getHomeId();
        String devId = pairLamp(homeId).getDevId();
        assertEquals("Lamp", SmartHomeSDK.getDeviceBean(devId).getName());
        // The home screen picks a device's panel by its category code.
        assertEquals("dj", SmartHomeSDK.getDeviceBean(devId).getCategoryCode());

        IAIoTDevice device = SmartHomeSDK.newDeviceInstance(devId);
        Answer<IAIoTDevice.IDevListener> reports = Answer.of(IAIoTDevice.IDevListener.class);
        // The listener is registered before publishing, so the update caused by publishDps reaches
        // it.
        device.registerDevListener(reports.callback);
        Answer<IAIoTDevice.IResultCallback> published = Answer.of(IAIoTDevice.IResultCallback.class);
        device.publishDps("{\"1\":true}", published.callback);
        published.value();
        // Publishing brings exactly one callback, onDpUpdate. Its second argument is the same JSON
        // that was published.
        assertEquals(Collections.singletonList("onDpUpdate"), reports.names);
        assertEquals("{\"1\":true}", reports.args.get(0)[1]);
        // The cached device bean reflects the new value of data point "1".
        assertEquals(true, SmartHomeSDK.getDeviceBean(devId).getDps().get("1"));

        Answer<IAIoTDevice.IResultCallback> renamed = Answer.of(IAIoTDevice.IResultCallback.class);
        device.renameDevice("Desk lamp", renamed.callback);
        renamed.value();
        assertEquals("Desk lamp", SmartHomeSDK.getDeviceBean(devId).getName());
        Answer<IAIoTDevice.IResultCallback> removed = Answer.of(IAIoTDevice.IResultCallback.class);
        device.removeDevice(removed.callback);
        removed.value();
        // After removal the device bean is still returned, but with no name, and the home's device
        // list is empty.
        assertNull(SmartHomeSDK.getDeviceBean(devId).getName());
        assertTrue(homeDetail(homeId).getDeviceList().isEmpty());

        // Nothing is left waiting: a second search finds nothing and times out.
        Found again = pairWifi(homeId);
        // Six seconds is past the 5-second timeout set in pairWifi, so the search reports
        // ACTIVATOR_TIMEOUT once and finds no device.
        passTime(6);
        assertTrue(again.devices.isEmpty());
        assertEquals(Collections.singletonList("ACTIVATOR_TIMEOUT"), again.errors);
    }

    @Test
    public void pairsAGatewayItsSubDeviceAndADeviceByItsQrCode() {
        registerByEmail("bob@example.com", "pw");
        long homeId = createHome("House").getHomeId();
        // The hub has no data points, so dps() supplies an empty map.
        Cloud.get().putDeviceOnNetwork(Cloud.PAIR_GATEWAY, "Hub", "wg2", dps());
        Found gateways = new Found();
        SmartHomeSDK.newGwActivator(new AIoTGwActivatorBuilder().setToken(token(homeId)).setTimeOut(5)
                .setListener(gateways)).start();
        String hubId = gateways.devices.get(0).getDevId();
        // The add screen offers it as the gateway of a ZigBee device.
        assertTrue(SmartHomeSDK.getDeviceBean(hubId).isZigBeeWifi());

        Cloud.get().putDeviceOnNetwork(Cloud.PAIR_ZIGBEE, "Door sensor", "mcs", dps("1", false));
        Found subDevices = new Found();
        // Sub-device pairing needs no token: it runs through the gateway named by its device id.
        SmartHomeSDK.newGwSubDevActivator(new AIoTGwSubDevActivatorBuilder().setDevId(hubId).setTimeOut(5)
                .setListener(subDevices)).start();
        assertEquals("Door sensor", subDevices.devices.get(0).getName());
        // The home now holds both the hub and the door sensor.
        assertEquals(2, homeDetail(homeId).getDeviceList().size());

        String qrDevice = Cloud.get().putDeviceOnNetwork(Cloud.PAIR_QR, "Plug", "cz", dps("1", true)).getDevId();
        Answer<IAIoTDeviceActivator.ITpvQrDataCallback> parsed = Answer.of(IAIoTDeviceActivator.ITpvQrDataCallback.class);
        // The QR text carries the device's uuid as a query parameter, taken from Cloud for the
        // device it just put on the network.
        SmartHomeSDK.deviceQrCodeParse("https://qr.example/d?uuid=" + Cloud.get().uuidOf(qrDevice), parsed.callback);
        // The parsed action data arrives as a fastjson JSONObject, so it is cast before the uuid
        // is read out for the QR activator.
        String uuid = ((com.alibaba.fastjson.JSONObject) parsed.<QrScanBean>value().getActionData()).getString("uuid");
        Found byQr = new Found();
        SmartHomeSDK.newQRCodeDevActivator(new AIoTQRCodeActivatorBuilder().setUuid(uuid).setHomeId(homeId)
                .setTimeOut(5).setListener(byQr)).start();
        // The QR activator pairs the very device whose code was scanned into the given home.
        assertEquals(qrDevice, byQr.devices.get(0).getDevId());
    }

    @Test
    public void savesAScenesListsItAndRunsItsActions() {
        registerByEmail("bob@example.com", "pw");
        long homeId = createHome("House").getHomeId();
        DeviceBean lamp = pairLamp(homeId);
        HashMap<String, Object> on = new HashMap<>();
        on.put("1", true);
        // The task sets data point "1" of the lamp to true. Running the scene should switch the
        // lamp on, since pairLamp left it off.
        SceneAction action = SmartHomeSDK.createDpTask(lamp, on);
        NormalScene scene = new NormalScene();
        scene.setName("Evening");
        // A mutable list is passed in case the scene changes its action list. The delay task
        // follows the lamp task.
        scene.setActions(new ArrayList<>(Arrays.asList(action, SmartHomeSDK.createDelayTask(0, 30))));
        Answer<IAIoTSmartSceneManager.IDataCallback> saved = Answer.of(IAIoTSmartSceneManager.IDataCallback.class);
        SmartHomeSDK.saveScene(homeId, scene, saved.callback);
        // The saved scene comes back with the id the cloud gave it; that id is used to find and
        // later delete the scene.
        String sceneId = saved.<NormalScene>value().getId();

        Answer<IAIoTSmartSceneManager.IDataCallback> listed = Answer.of(IAIoTSmartSceneManager.IDataCallback.class);
        SmartHomeSDK.getSimpleSceneAll(homeId, listed.callback);
        List<NormalScene> scenes = listed.value();
        assertEquals(1, scenes.size());
        assertEquals(sceneId, scenes.get(0).getId());
        assertEquals("Evening", scenes.get(0).getName());

        // A second scene runs the first one: its task comes from the scene manager.
        NormalScene party = new NormalScene();
        party.setName("Party");
        // createSceneTask returns a list of tasks for running the saved Evening scene. These
        // become all of Party's actions.
        party.setActions(new ArrayList<>(SmartHomeSDK.createSceneTask(scenes.get(0))));
        Answer<IAIoTSmartSceneManager.IDataCallback> savedParty = Answer.of(IAIoTSmartSceneManager.IDataCallback.class);
        SmartHomeSDK.saveScene(homeId, party, savedParty.callback);
        Answer<IAIoTSmartSceneManager.IDataCallback> ran = Answer.of(IAIoTSmartSceneManager.IDataCallback.class);
        SmartHomeSDK.executeScene(savedParty.value(), ran.callback);
        ran.value();
        // Running Party turned the lamp on, which only Evening's task does, so running Party ran
        // the scene inside it.
        assertEquals(true, SmartHomeSDK.getDeviceBean(lamp.getDevId()).getDps().get("1"));

        Answer<IAIoTSmartSceneManager.IDataCallback> deleted = Answer.of(IAIoTSmartSceneManager.IDataCallback.class);
        SmartHomeSDK.deleteSceneWithHomeId(homeId, sceneId, deleted.callback);
        deleted.value();
        Answer<IAIoTSmartSceneManager.IDataCallback> left = Answer.of(IAIoTSmartSceneManager.IDataCallback.class);
        SmartHomeSDK.getSimpleSceneAll(homeId, left.callback);
        // After Evening is deleted, Party is the scene left at the head of the list.
        assertEquals("Party", left.<List<NormalScene>>value().get(0).getName());
    }

    @Test
    public void turnsPushOffRunsASpokenCommandAndConvertsBrightness() {
        registerByEmail("bob@example.com", "pw");
        long homeId = createHome("House").getHomeId();
        Answer<IAIoTPush.IDataCallback> push = Answer.of(IAIoTPush.IDataCallback.class);
        SmartHomeSDK.setPushStatus(false, push.callback);
        push.value();
        Answer<IAIoTPush.IDataCallback> status = Answer.of(IAIoTPush.IDataCallback.class);
        TpvAIoTSdk.getPushInstance().getPushStatus(status.callback);
        // The push status is read back as the string "0" after push was turned off.
        assertEquals("0", status.<PushStatusBean>value().getIsPushEnable());

        DeviceBean lamp = pairLamp(homeId);
        Answer<IAIoTSpeech.IAIoTDataCallback> spoken = Answer.of(IAIoTSpeech.IAIoTDataCallback.class);
        SmartHomeSDK.executeCommandWithSpeechText("turn on the lamp", homeId, spoken.callback);
        // The speech reply carries dialogue text, and the command switched the lamp's data point
        // "1" on.
        assertNotEquals(null, spoken.<VoiceCommandBean>value().getDmText());
        assertEquals(true, SmartHomeSDK.getDeviceBean(lamp.getDevId()).getDps().get("1"));

        // Across a raw range of 25 to 255, the top raw value gives 100 percent.
        assertEquals(100, SmartHomeSDK.getPercentFromRawValue(255, 25, 255));
        // The bottom raw value gives 1 percent, not 0.
        assertEquals(1, SmartHomeSDK.getPercentFromRawValue(25, 25, 255));
        // And 50 percent maps back to raw 139 for that range.
        assertEquals(139, SmartHomeSDK.getRawFromPercentValue(50, 25, 255));
    }

    @Test
    public void offersConditionsActionsAndCitiesFromTheHomeAndTheWeather() {
        registerByEmail("bob@example.com", "pw");
        long homeId = createHome("House").getHomeId();
        String devId = pairLamp(homeId).getDevId();

        Answer<IAIoTSmartSceneManager.IDataCallback> all = Answer.of(IAIoTSmartSceneManager.IDataCallback.class);
        SmartHomeSDK.getConditionAll(homeId, false, "", all.callback);
        // The condition list is read only after tasks already due on the main looper have run.
        passTime(0);
        ConditionItemList conditions = all.value();
        ConditionItemDetail humidity = null;
        // Keeps the last environment condition whose sub-id is "humidity". If there is none,
        // humidity stays null and the next assertion throws.
        for (ConditionItemDetail c : conditions.getEnvConds()) {
            if ("humidity".equals(c.getEntitySubId())) {
                humidity = c;
            }
        }
        assertEquals("enum", humidity.getProperty().getProperty().getType());
        // The first entry of humidity's value range is the pair ["dry", "dry"].
        assertEquals(Arrays.asList("dry", "dry"), humidity.getValueRangeJson().get(0));
        // The first device condition offered is the paired lamp.
        assertEquals(devId, conditions.getDevConds().get(0).getEntityId());

        Answer<IAIoTSmartSceneManager.IDataCallback> actions = Answer.of(IAIoTSmartSceneManager.IDataCallback.class);
        SmartHomeSDK.getActionDeviceDpAll(devId, actions.callback);
        List<ActionDeviceDataPointList> points = actions.value();
        ActionDeviceDataPointDetail power = points.get(0).getDataPoints().get(0);
        assertEquals(1, power.getDpId());
        // Data point 1 of the lamp's first action group is the power switch, with its range given
        // as true/on and false/off.
        assertEquals("[[true,\"on\"],[false,\"off\"]]", power.getValueRangeJson());
        Answer<IAIoTSmartSceneManager.IDataCallback> ids = Answer.of(IAIoTSmartSceneManager.IDataCallback.class);
        SmartHomeSDK.getConditionDeviceIdAll(homeId, ids.callback);
        // The lamp is the only device that can serve as a condition in this home.
        assertEquals(Collections.singletonList(devId), ids.value());

        Answer<IAIoTSmartSceneManager.IDataCallback> cities = Answer.of(IAIoTSmartSceneManager.IDataCallback.class);
        SmartHomeSDK.getLocalCityAll("cn", cities.callback);
        LocationCity first = cities.<List<LocationCity>>value().get(0);
        Answer<IAIoTSmartSceneManager.IDataCallback> city = Answer.of(IAIoTSmartSceneManager.IDataCallback.class);
        SmartHomeSDK.getLocalByCityId(first.getCityId(), city.callback);
        // Looking up the first listed city by its id returns the same city.
        assertEquals(first.getCity(), city.<LocationCity>value().getCity());
    }
}
