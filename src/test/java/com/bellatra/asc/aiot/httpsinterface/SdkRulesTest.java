/*
 * Robolectric tests check the error paths of the SDK layer against the in-process cloud, which
 * setUp resets before each test. Each test signs an account in with registerByEmail and builds
 * homes and devices with the SmartHomeSDKTest helpers. It then calls SmartHomeSDK directly with an
 * Answer proxy and asserts the single error code or success that comes back. The tests treat the
 * account registered last as the signed-in one, so a second registration switches users.
 */
package com.bellatra.asc.aiot.httpsinterface;

import static com.bellatra.asc.aiot.httpsinterface.SmartHomeSDKTest.createHome;
import static com.bellatra.asc.aiot.httpsinterface.SmartHomeSDKTest.dps;
import static com.bellatra.asc.aiot.httpsinterface.SmartHomeSDKTest.lastCode;
import static com.bellatra.asc.aiot.httpsinterface.SmartHomeSDKTest.pairLamp;
import static com.bellatra.asc.aiot.httpsinterface.SmartHomeSDKTest.passTime;
import static com.bellatra.asc.aiot.httpsinterface.SmartHomeSDKTest.registerByEmail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import com.calverex.smart.home.sdk.Cloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.User;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.NormalScene;
import org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration.AIoTGwSubDevActivatorBuilder;
import org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration.ActivatorBuilder;
import org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration.IAIoTDeviceActivator;
import org.telvofen.tpvaiotsdk.sdk.api.devicemanagement.IAIoTDevice;
import org.telvofen.tpvaiotsdk.sdk.api.homemanagement.IAIoTHomeManager;
import org.telvofen.tpvaiotsdk.sdk.api.homemanagement.member.IAIoTMember;
import org.telvofen.tpvaiotsdk.sdk.api.message.IAIoTMessage;
import org.telvofen.tpvaiotsdk.sdk.api.smartscene.IAIoTSmartSceneManager;
import org.telvofen.tpvaiotsdk.sdk.api.user.IAIoTUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/** The rules and error paths that the SDK layer's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkRulesTest {

    @Before
    public void setUp() {
        // Clears cloud state so each test starts with no account signed in.
        Cloud.get().reset();
    }

    @Test
    public void registrationNeedsTheCodeSentToTheAccountAndAFreeName() {
        Answer<IAIoTUser.IRegisterCallback> noCode = Answer.of(IAIoTUser.IRegisterCallback.class);
        // No code has been sent to this address yet, so the given code is rejected as expired.
        SmartHomeSDK.registerAccountWithEmail("86", "ann@example.com", "pw", "123456", noCode.callback);
        assertEquals("IS_EXPIRED_CODE", noCode.error());

        // After the account is created, a new code is requested for the same address.
        registerByEmail("ann@example.com", "pw");
        Answer<IAIoTUser.IResultCallback> sent = Answer.of(IAIoTUser.IResultCallback.class);
        SmartHomeSDK.getRegisterEmailValidateCode("86", "ann@example.com", sent.callback);
        Answer<IAIoTUser.IRegisterCallback> again = Answer.of(IAIoTUser.IRegisterCallback.class);
        // A fresh code still fails here, because the name is already taken.
        SmartHomeSDK.registerAccountWithEmail("86", "ann@example.com", "pw", lastCode("ann@example.com"), again.callback);
        assertEquals("USER_NAME_IS_EXIST", again.error());

        // A code is used once: a reset with the code that already reset fails.
        Answer<IAIoTUser.IResetPasswordCallback> reset = Answer.of(IAIoTUser.IResetPasswordCallback.class);
        // Resets with the code sent for the second registration attempt; reset.value asserts that
        // this first use succeeds.
        SmartHomeSDK.resetEmailPassword("86", "ann@example.com", lastCode("ann@example.com"), "pw2", reset.callback);
        reset.value();
        Answer<IAIoTUser.IResetPasswordCallback> reused = Answer.of(IAIoTUser.IResetPasswordCallback.class);
        SmartHomeSDK.resetEmailPassword("86", "ann@example.com", lastCode("ann@example.com"), "pw3", reused.callback);
        assertEquals("IS_EXPIRED_CODE", reused.error());
    }

    @Test
    public void signedOutUsersAndStrangersReachNoHome() {
        Answer<IAIoTHomeManager.IHomeResult> signedOut = Answer.of(IAIoTHomeManager.IHomeResult.class);
        // With no one registered there is no session, so home and message calls fail the same way.
        SmartHomeSDK.createHome("Flat", 0, 0, "", new ArrayList<>(), signedOut.callback);
        assertEquals("USER_SESSION_LOSS", signedOut.error());
        Answer<IAIoTMessage.IDataCallback> messages = Answer.of(IAIoTMessage.IDataCallback.class);
        SmartHomeSDK.getMessageList(messages.callback);
        assertEquals("USER_SESSION_LOSS", messages.error());

        registerByEmail("ann@example.com", "pw");
        long annsHome = createHome("Flat").getHomeId();
        // A second registration makes that account the signed-in one, so the first account's home
        // is out of its reach.
        registerByEmail("bob@example.com", "pw");
        Answer<IAIoTHomeManager.IHomeResult> detail = Answer.of(IAIoTHomeManager.IHomeResult.class);
        SmartHomeSDK.getHomeDetail(annsHome, detail.callback);
        // A stranger's home reads as not existing, and a pairing token for it is refused with the
        // same code.
        assertEquals("HOME_NOT_EXIST", detail.error());
        Answer<IAIoTDeviceActivator.IAIotActivatorGetToken> token =
                Answer.of(IAIoTDeviceActivator.IAIotActivatorGetToken.class);
        SmartHomeSDK.getActivatorToken(annsHome, token.callback);
        assertEquals("HOME_NOT_EXIST", token.error());
    }

    @Test
    public void aDeviceTakesOnlyItsOwnDataPoints() {
        registerByEmail("ann@example.com", "pw");
        String devId = pairLamp(createHome("Flat").getHomeId()).getDevId();
        Answer<IAIoTDevice.IResultCallback> unknownDp = Answer.of(IAIoTDevice.IResultCallback.class);
        // Data point 9 is not among the lamp's, so the whole publish fails. Point 1 stays false
        // rather than being applied on its own.
        SmartHomeSDK.newDeviceInstance(devId).publishDps("{\"1\":true,\"9\":1}", unknownDp.callback);
        assertEquals("DP_PUBLISH_FAILED", unknownDp.error());
        assertEquals(false, SmartHomeSDK.getDeviceBean(devId).getDps().get("1"));

        Answer<IAIoTDevice.IResultCallback> noDevice = Answer.of(IAIoTDevice.IResultCallback.class);
        // An unknown device id fails with DEVICE_NOT_EXIST.
        SmartHomeSDK.newDeviceInstance("nothing").publishDps("{\"1\":true}", noDevice.callback);
        assertEquals("DEVICE_NOT_EXIST", noDevice.error());
    }

    @Test
    public void pairingFindsOnlyWhatWaitsInItsOwnWay() {
        registerByEmail("ann@example.com", "pw");
        long homeId = createHome("Flat").getHomeId();
        // A Zigbee sub-device waits on the network, apart from any Wi-Fi pairing.
        Cloud.get().putDeviceOnNetwork(Cloud.PAIR_ZIGBEE, "Sensor", "mcs", dps("1", false));
        // A Wi-Fi search does not take a sub-device that waits for a gateway.
        SmartHomeSDKTest.Found wifi = SmartHomeSDKTest.pairWifi(homeId);
        // After six seconds of passTime, the Wi-Fi search has still found nothing.
        passTime(6);
        assertTrue(wifi.devices.isEmpty());
        // A sub-device search needs a paired gateway to get its home from.
        SmartHomeSDKTest.Found noGateway = new SmartHomeSDKTest.Found();
        SmartHomeSDK.newGwSubDevActivator(new AIoTGwSubDevActivatorBuilder().setDevId("no-gateway").setTimeOut(5)
                .setListener(noGateway)).start();
        // The single TOKEN_INVALID is already recorded when start returns, without any time
        // passing.
        assertEquals(Collections.singletonList("TOKEN_INVALID"), noGateway.errors);
        // A token from no home pairs nothing.
        SmartHomeSDKTest.Found badToken = new SmartHomeSDKTest.Found();
        SmartHomeSDK.newMultiActivator(new ActivatorBuilder().setToken("forged").setTimeOut(5)
                .setListener(badToken)).start();
        assertEquals(Collections.singletonList("TOKEN_INVALID"), badToken.errors);

        Answer<IAIoTDeviceActivator.ITpvQrDataCallback> notADevice =
                Answer.of(IAIoTDeviceActivator.ITpvQrDataCallback.class);
        // A web address that is not a device QR code is refused.
        SmartHomeSDK.deviceQrCodeParse("https://example.com/?token=abc", notADevice.callback);
        assertEquals("QR_CODE_INVALID", notADevice.error());
    }

    @Test
    public void aSceneWhoseDeviceIsGoneFailsToRun() {
        registerByEmail("ann@example.com", "pw");
        long homeId = createHome("Flat").getHomeId();
        DeviceBean lamp = pairLamp(homeId);
        HashMap<String, Object> on = new HashMap<>();
        on.put("1", true);
        NormalScene scene = new NormalScene();
        scene.setName("Evening");
        // The scene's one action turns the lamp's data point 1 on.
        scene.setActions(new ArrayList<>(Collections.singletonList(SmartHomeSDK.createDpTask(lamp, on))));
        Answer<IAIoTSmartSceneManager.IDataCallback> saved = Answer.of(IAIoTSmartSceneManager.IDataCallback.class);
        SmartHomeSDK.saveScene(homeId, scene, saved.callback);
        // The scene returned on save is the one that is run later.
        NormalScene stored = saved.value();
        // The lamp is removed after the scene is saved; the removal's own answer is not checked.
        SmartHomeSDK.newDeviceInstance(lamp.getDevId()).removeDevice(Answer.of(IAIoTDevice.IResultCallback.class).callback);

        Answer<IAIoTSmartSceneManager.IDataCallback> ran = Answer.of(IAIoTSmartSceneManager.IDataCallback.class);
        // Running the scene fails because its only action targets the removed device.
        SmartHomeSDK.executeScene(stored, ran.callback);
        assertEquals("SCENE_EXECUTE_FAILED", ran.error());
    }

    @Test
    public void theSignedInUserSurvivesAParcel() {
        registerByEmail("ann@example.com", "pw");
        User user = SmartHomeSDK.getUser();
        Parcel parcel = Parcel.obtain();
        user.writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel reads from the start instead of from the end of
        // the written data.
        parcel.setDataPosition(0);
        User copy = User.CREATOR.createFromParcel(parcel);
        // The domain is written inline between the counts and the picture: what follows it still reads back.
        assertEquals(user.getUid(), copy.getUid());
        assertEquals(user.getProductCount(), copy.getProductCount());
        assertEquals(user.getTimezoneId(), copy.getTimezoneId());
        assertEquals(user.getTempUnit(), copy.getTempUnit());
    }

    @Test
    public void onlyAWaitingInvitationCanBeAnswered() {
        registerByEmail("ann@example.com", "pw");
        long homeId = createHome("Flat").getHomeId();
        Answer<IAIoTMember.IResult> declined = Answer.of(IAIoTMember.IResult.class);
        // No invitation was sent, so declining one fails with MEMBER_NOT_EXIST.
        SmartHomeSDK.getMemberInstance().processInvitation(homeId, false, declined.callback);
        assertEquals("MEMBER_NOT_EXIST", declined.error());
        Answer<IAIoTHomeManager.IHomeResult> stillHers = Answer.of(IAIoTHomeManager.IHomeResult.class);
        SmartHomeSDK.getHomeDetail(homeId, stillHers.callback);
        // The owner can still read the home after the failed decline.
        stillHers.value();
    }
}
