/*
 * A static forwarding layer between the app's screens and the vendor SDKs. Each method fetches a
 * manager singleton from TpvAIoTSdk, TpvAIoTPanelSDK, TpvWrapper or TpvCameraPanelSdk and passes
 * its arguments on, with results coming back through the supplied callback. The class holds no
 * fields, so any state lives in those SDKs. A few calls do their own work: getDeviceBean falls
 * back to a locally built bean, the task creators turn a SceneTask into a SceneAction through
 * toAction, and the brightness helpers round the converter's result to an int.
 */
package com.bellatra.asc.aiot.httpsinterface;

import com.bellatra.asc.aiot.activity.PhilipsDeviceBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.telvofen.tpvaiotpanel.sdk.TpvAIoTPanelSDK;
import org.telvofen.tpvaiotpanel.sdk.TpvWrapper;
import org.telvofen.tpvaiotpanel.sdk.panel.ITpvPanel;
import org.telvofen.tpvcamerapanel.androidnative.doorbell.TpvCameraPanelSdk;
import org.telvofen.tpvaiotsdk.sdk.TpvAIoTSdk;
import org.telvofen.tpvaiotsdk.sdk.api.ble.IAIoTBleManager;
import org.telvofen.tpvaiotsdk.sdk.api.ble.IAIoTBleOperator;
import org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.MessageBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.MultiModeActivatorBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.SceneBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.User;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.NormalScene;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.SceneAction;
import org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration.AIoTGwActivatorBuilder;
import org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration.AIoTGwSubDevActivatorBuilder;
import org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration.AIoTQRCodeActivatorBuilder;
import org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration.ActivatorBuilder;
import org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration.IAIoTDeviceActivator;
import org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration.IAoTActivator;
import org.telvofen.tpvaiotsdk.sdk.api.devicemanagement.IAIoTDevice;
import org.telvofen.tpvaiotsdk.sdk.api.enums.ScanType;
import org.telvofen.tpvaiotsdk.sdk.api.homemanagement.IAIoTHomeManager;
import org.telvofen.tpvaiotsdk.sdk.api.homemanagement.member.IAIoTMember;
import org.telvofen.tpvaiotsdk.sdk.api.message.IAIoTMessage;
import org.telvofen.tpvaiotsdk.sdk.api.push.IAIoTPush;
import org.telvofen.tpvaiotsdk.sdk.api.scene.SceneTask;
import org.telvofen.tpvaiotsdk.sdk.api.smartscene.IAIoTSmartSceneManager;
import org.telvofen.tpvaiotsdk.sdk.api.speech.IAIoTSpeech;
import org.telvofen.tpvaiotsdk.sdk.api.user.IAIoTUser;
import org.telvofen.tpvaiotsdk.sdk.api.utils.IValueConverter;

/**
 * The app's static facade over the SDK layer (TpvAIoTSdk): each call hands its arguments to the
 * wrapped method in the order that method takes them.
 */
public class SmartHomeSDK {

    // ---- account

    public static boolean isLogin() {
        // Reads the login state from the user singleton on every call; nothing is cached here, so
        // the answer follows the SDK at that moment.
        return TpvAIoTSdk.getUserInstance().isLogin();
    }

    public static User getUser() {
        return TpvAIoTSdk.getUserInstance().getUser();
    }

    /** Tells the panel bundles that a user has logged in. */
    public static void onLogin() {
        // None of the login methods below call this, so telling the panel bundles about a login is
        // a separate step the caller has to take.
        TpvWrapper.onLogin();
    }

    public static void setOnNeedLoginListener(TpvAIoTSdk.INeedLoginListener listener) {
        // Registered on TpvAIoTSdk itself rather than on the user instance, so it is not tied to
        // any one user object.
        TpvAIoTSdk.setOnLoginNeeded(listener);
    }

    public static void logout(IAIoTUser.ILogoutCallback callback) {
        TpvAIoTSdk.getUserInstance().logout(callback);
    }

    public static void cancelAccount(IAIoTUser.IResult callback) {
        TpvAIoTSdk.getUserInstance().cancelAccount(callback);
    }

    public static void updateUserInfo(IAIoTUser.IResultCallback callback) {
        // Only a callback is passed, so the SDK decides which user fields it refreshes.
        TpvAIoTSdk.getUserInstance().updateUserInfo(callback);
    }

    public static void uploadUserAvatar(File file, IAIoTUser.IBooleanCallback callback) {
        TpvAIoTSdk.getUserInstance().uploadUserAvatar(file, callback);
    }

    public static void loginWithEmail(String countryCode, String email, String password, IAIoTUser.ILoginCallback callback) {
        TpvAIoTSdk.getUserInstance().loginWithEmail(countryCode, email, password, callback);
    }

    public static void loginWithPhonePassword(String countryCode, String phone, String password, IAIoTUser.ILoginCallback callback) {
        TpvAIoTSdk.getUserInstance().loginWithPhonePassword(countryCode, phone, password, callback);
    }

    public static void loginOrRegisterWithUid(String countryCode, String uid, String password, IAIoTUser.ILoginCallback callback) {
        // The SDK method takes the uid first and the country code second, so the first two
        // arguments are passed in swapped positions compared with this method's parameters.
        TpvAIoTSdk.getUserInstance().loginOrRegisterWithUid(uid, countryCode, password, callback);
    }

    public static void loginByWechat(String countryCode, String code, IAIoTUser.ILoginCallback callback) {
        // The authorization code goes first and the country code second, again in swapped
        // positions relative to this method's signature.
        TpvAIoTSdk.getUserInstance().loginByWechat(code, countryCode, callback);
    }

    public static void loginByQQ(String countryCode, String openId, String accessToken, IAIoTUser.ILoginCallback callback) {
        // The country code moves from first to third here: openId and accessToken lead, followed
        // by countryCode and then the callback.
        TpvAIoTSdk.getUserInstance().loginByQQ(openId, accessToken, countryCode, callback);
    }

    public static void registerAccountWithPhone(String countryCode, String phone, String password, String code, IAIoTUser.IRegisterCallback callback) {
        TpvAIoTSdk.getUserInstance().registerAccountWithPhone(countryCode, phone, password, code, callback);
    }

    public static void registerAccountWithEmail(String countryCode, String email, String password, String code, IAIoTUser.IRegisterCallback callback) {
        TpvAIoTSdk.getUserInstance().registerAccountWithEmail(countryCode, email, password, code, callback);
    }

    public static void resetPhonePassword(String countryCode, String phone, String code, String newPassword, IAIoTUser.IResetPasswordCallback callback) {
        // newPassword is passed before code, the opposite of this method's parameter order, so
        // callers have to follow this method's order: the verification code third and the new
        // password fourth.
        TpvAIoTSdk.getUserInstance().resetPhonePassword(countryCode, phone, newPassword, code, callback);
    }

    public static void resetEmailPassword(String countryCode, String email, String code, String newPassword, IAIoTUser.IResetPasswordCallback callback) {
        // Same swap as the phone variant: the SDK receives newPassword before code, while callers
        // supply code first.
        TpvAIoTSdk.getUserInstance().resetEmailPassword(countryCode, email, newPassword, code, callback);
    }

    public static void sendVerifyCodeWithUserName(String userName, String region, String countryCode, int type, IAIoTUser.IResultCallback callback) {
        // The country code is moved from third to first, ahead of userName and region, while type
        // and the callback keep their places.
        TpvAIoTSdk.getUserInstance().sendVerifyCodeWithUserName(countryCode, userName, region, type, callback);
    }

    public static void getRegisterEmailValidateCode(String countryCode, String email, IAIoTUser.IResultCallback callback) {
        TpvAIoTSdk.getUserInstance().getRegisterEmailValidateCode(countryCode, email, callback);
    }

    public static void getEmailValidateCode(String countryCode, String email, IAIoTUser.IResult callback) {
        TpvAIoTSdk.getUserInstance().getEmailValidateCode(countryCode, email, callback);
    }

    public static void sendBindVerifyCode(String countryCode, String phone, IAIoTUser.IResultCallback callback) {
        TpvAIoTSdk.getUserInstance().sendBindVerifyCode(countryCode, phone, callback);
    }

    public static void bindMobile(String countryCode, String phone, String code, IAIoTUser.IResultCallback callback) {
        TpvAIoTSdk.getUserInstance().bindMobile(countryCode, phone, code, callback);
    }

    public static void getQRcodeAuth(String countryCode, long homeId, String token, IAIoTUser.IBooleanCallback callback) {
        // The SDK method is QRcodeAuth and takes the token, the home id and then the country code,
        // which fully reverses the order of this method's first three parameters.
        TpvAIoTSdk.getUserInstance().QRcodeAuth(token, homeId, countryCode, callback);
    }

    // ---- homes and rooms

    public static void createHome(String name, double lon, double lat, String geoName, List<String> rooms, IAIoTHomeManager.IHomeResult callback) {
        // The rooms list is forwarded as given, so an empty list asks the SDK to create a home
        // without rooms.
        TpvAIoTSdk.getHomeManagerInstance().createHome(name, lon, lat, geoName, rooms, callback);
    }

    public static void queryHomeList(IAIoTHomeManager.IHomeListCallback callback) {
        TpvAIoTSdk.getHomeManagerInstance().queryHomeList(callback);
    }

    public static void getHomeDetail(long homeId, IAIoTHomeManager.IHomeResult callback) {
        TpvAIoTSdk.getHomeManagerInstance().getHomeDetail(homeId, callback);
    }

    public static void updateHome(long homeId, String name, double lon, double lat, String geoName, IAIoTHomeManager.IResult callback) {
        TpvAIoTSdk.getHomeManagerInstance().updateHome(homeId, name, lon, lat, geoName, callback);
    }

    public static void dismissHome(long homeId, IAIoTHomeManager.IResult callback) {
        TpvAIoTSdk.getHomeManagerInstance().dismissHome(homeId, callback);
    }

    public static void addRoom(long homeId, String name, IAIoTHomeManager.IRoomResult callback) {
        TpvAIoTSdk.getHomeManagerInstance().addRoom(homeId, name, callback);
    }

    public static void updateRoom(long roomId, String name, IAIoTHomeManager.IResult callback) {
        TpvAIoTSdk.getHomeManagerInstance().updateRoom(roomId, name, callback);
    }

    public static void removeRoom(long homeId, long roomId, IAIoTHomeManager.IResult callback) {
        TpvAIoTSdk.getHomeManagerInstance().removeRoom(homeId, roomId, callback);
    }

    public static void addDevice(long roomId, String devId, IAIoTHomeManager.IResult callback) {
        TpvAIoTSdk.getHomeManagerInstance().addDevice(roomId, devId, callback);
    }

    public static void removeDevice(long roomId, String devId, IAIoTHomeManager.IResult callback) {
        TpvAIoTSdk.getHomeManagerInstance().removeDevice(roomId, devId, callback);
    }

    public static void registerHomeChangeListener(IAIoTHomeManager.IHomeChangeListener listener) {
        TpvAIoTSdk.getHomeManagerInstance().registerHomeChangeListener(listener);
    }

    public static void unRegisterHomeChangeListener(IAIoTHomeManager.IHomeChangeListener listener) {
        TpvAIoTSdk.getHomeManagerInstance().unRegisterHomeChangeListener(listener);
    }

    /**
     * Returns the member manager itself instead of forwarding single calls, so member operations
     * are made on IAIoTMember directly.
     */
    public static IAIoTMember getMemberInstance() {
        return TpvAIoTSdk.getMemberInstance();
    }

    // ---- devices and pairing

    /** A device the cloud does not know (a speaker, a TV) is backed by a PhilipsDeviceBean with its id. */
    public static DeviceBean getDeviceBean(String devId) {
        // The result is dereferenced on the next line, so this lookup is expected to return a bean
        // for any id. Only a bean whose getTuyaBean is non-null counts as a known device and is
        // returned as it is.
        DeviceBean bean = TpvAIoTSdk.getmAIoTHomeDataManager().getDeviceBean(devId);
        if (bean.getTuyaBean() != null) {
            return bean;
        }
        // Otherwise a new bean is built from an empty PhilipsDeviceBean and only the id is copied
        // in, so the caller gets a bean with the requested devId and the other fields left at
        // whatever buildFrom sets.
        bean = DeviceBean.buildFrom(new PhilipsDeviceBean());
        bean.setDevId(devId);
        return bean;
    }

    public static IAIoTDevice newDeviceInstance(String devId) {
        return TpvAIoTSdk.newDeviceInstance(devId);
    }

    public static void getActivatorToken(long homeId, IAIoTDeviceActivator.IAIotActivatorGetToken callback) {
        // The token is fetched per home, so pairing has to know its target home before one of the
        // activators below is built.
        TpvAIoTSdk.getActivatorInstance().getActivatorToken(homeId, callback);
    }

    public static IAoTActivator newMultiActivator(ActivatorBuilder builder) {
        // The four factory methods each take their own builder type and map to the matching
        // activator factory, so the pairing mode is chosen by the method called.
        return TpvAIoTSdk.getActivatorInstance().newMultiActivator(builder);
    }

    public static IAoTActivator newGwActivator(AIoTGwActivatorBuilder builder) {
        return TpvAIoTSdk.getActivatorInstance().newGwActivator(builder);
    }

    public static IAoTActivator newGwSubDevActivator(AIoTGwSubDevActivatorBuilder builder) {
        return TpvAIoTSdk.getActivatorInstance().newGwSubDevActivator(builder);
    }

    public static IAoTActivator newQRCodeDevActivator(AIoTQRCodeActivatorBuilder builder) {
        return TpvAIoTSdk.getActivatorInstance().newQRCodeDevActivator(builder);
    }

    public static void deviceQrCodeParse(String qrCode, IAIoTDeviceActivator.ITpvQrDataCallback callback) {
        TpvAIoTSdk.getActivatorInstance().deviceQrCodeParse(qrCode, callback);
    }

    public static void startLeScan(int timeout, ScanType scanType, IAIoTBleOperator.IBleScanResponse response) {
        // BLE scanning goes through getBleOperator and starting a multi-mode pairing goes through
        // getActivator, which are separate entry points from getActivatorInstance above.
        TpvAIoTSdk.getBleOperator().startLeScan(timeout, scanType, response);
    }

    public static void startActivator(MultiModeActivatorBean bean, IAIoTBleManager.IBleConfigListener listener) {
        TpvAIoTSdk.getActivator().startActivator(bean, listener);
    }

    /** Makes the home the panels' current one. */
    public static void setCurrentHomeId(long homeId) {
        // This goes to the panel SDK, so it sets the home that the panel entry points below work
        // with.
        TpvAIoTPanelSDK.setCurrentHomeId(homeId);
    }

    /** Whether the external panel app can show the device. */
    public static boolean isTpvPanelAvailable(DeviceBean device) {
        // Whether the device can open in the external panel app; the two goto methods below take a
        // different route depending on this.
        return TpvAIoTPanelSDK.getPanelInstance().isTpvPanelAvailable(device);
    }

    /** Opens the device in the external panel app. */
    public static void gotoTpvPanelViewController(android.app.Activity activity, long homeId, String devId,
                                                  ITpvPanel.ITpvPanelLoadCallback callback) {
        TpvAIoTPanelSDK.getPanelInstance().gotoTpvPanelViewController(activity, homeId, devId, callback);
    }

    /** Opens the device's panel from the cloud SDK's panel bundles. */
    public static void gotoPanelViewControllerWithDevice(android.app.Activity activity, long homeId, String devId,
                                                         ITpvPanel.ITpvPanelLoadCallback callback) {
        // Takes the same arguments as the method above but loads the panel from the cloud SDK's
        // bundles instead.
        TpvAIoTPanelSDK.getPanelInstance().gotoPanelViewControllerWithDevice(activity, homeId, devId, callback);
    }

    /** Opens the phone's own camera panel for a camera of the home. */
    public static void goToCameraPanel(android.app.Activity activity, long homeId, String devId) {
        // Cameras use their own singleton and take no load callback, so the caller is not told the
        // outcome.
        TpvCameraPanelSdk.getInstance().goToCameraPanel(activity, homeId, devId);
    }

    // ---- smart scenes

    public static void getSimpleSceneAll(long homeId, IAIoTSmartSceneManager.IDataCallback<List<NormalScene>> callback) {
        TpvAIoTSdk.getSmartSceneManagerInstance().getSimpleSceneAll(homeId, callback);
    }

    public static void getSceneDetail(long homeId, String sceneId, IAIoTSmartSceneManager.IDataCallback<NormalScene> callback) {
        TpvAIoTSdk.getSmartSceneManagerInstance().getSceneDetail(homeId, sceneId, callback);
    }

    public static void saveScene(long homeId, NormalScene scene, IAIoTSmartSceneManager.IDataCallback<NormalScene> callback) {
        TpvAIoTSdk.getSmartSceneManagerInstance().saveScene(homeId, scene, callback);
    }

    public static void modifyScene(String sceneId, NormalScene scene, IAIoTSmartSceneManager.IDataCallback<NormalScene> callback) {
        // Modification is keyed by scene id only, while saving and deleting also pass the home id.
        TpvAIoTSdk.getSmartSceneManagerInstance().modifyScene(sceneId, scene, callback);
    }

    public static void deleteSceneWithHomeId(long homeId, String sceneId, IAIoTSmartSceneManager.IDataCallback<Boolean> callback) {
        TpvAIoTSdk.getSmartSceneManagerInstance().deleteSceneWithHomeId(homeId, sceneId, callback);
    }

    public static void executeScene(NormalScene scene, IAIoTSmartSceneManager.IDataCallback<Boolean> callback) {
        TpvAIoTSdk.getSmartSceneManagerInstance().executeScene(scene, callback);
    }

    public static void enableAutomation(String sceneId, IAIoTSmartSceneManager.IDataCallback<Boolean> callback) {
        TpvAIoTSdk.getSmartSceneManagerInstance().enableAutomation(sceneId, callback);
    }

    public static void disableAutomation(String sceneId, IAIoTSmartSceneManager.IDataCallback<Boolean> callback) {
        TpvAIoTSdk.getSmartSceneManagerInstance().disableAutomation(sceneId, callback);
    }

    public static void getConditionAll(long homeId, boolean showFahrenheit, String windSpeedUnit, IAIoTSmartSceneManager.IDataCallback callback) {
        // The callback is a raw IDataCallback, so the result type is not checked at compile time
        // and the receiver has to cast it.
        TpvAIoTSdk.getSmartSceneManagerInstance().getConditionAll(homeId, showFahrenheit, windSpeedUnit, callback);
    }

    public static void getLocalCityAll(String countryCode, IAIoTSmartSceneManager.IDataCallback callback) {
        TpvAIoTSdk.getSmartSceneManagerInstance().getLocalCityAll(countryCode, callback);
    }

    public static void getLocalByCityId(long cityId, IAIoTSmartSceneManager.IDataCallback callback) {
        TpvAIoTSdk.getSmartSceneManagerInstance().getLocalByCityId(cityId, callback);
    }

    public static void getActionDeviceDpAll(String devId, IAIoTSmartSceneManager.IDataCallback callback) {
        TpvAIoTSdk.getSmartSceneManagerInstance().getActionDeviceDpAll(devId, callback);
    }

    public static void getActionDeviceIdAll(long homeId, IAIoTSmartSceneManager.IDataCallback callback) {
        TpvAIoTSdk.getSmartSceneManagerInstance().getActionDeviceIdAll(homeId, callback);
    }

    public static void getConditionDeviceDpAll(String devId, IAIoTSmartSceneManager.IDataCallback callback) {
        TpvAIoTSdk.getSmartSceneManagerInstance().getConditionDeviceDpAll(devId, callback);
    }

    public static void getConditionDeviceIdAll(long homeId, IAIoTSmartSceneManager.IDataCallback callback) {
        TpvAIoTSdk.getSmartSceneManagerInstance().getConditionDeviceIdAll(homeId, callback);
    }

    // ---- scene tasks, made by the scene manager and handed on as smart-scene actions

    private static SceneAction toAction(SceneTask task) {
        // Copies exactly ten fields from the task. Anything else on SceneTask is not carried into
        // the SceneAction, so a new field needs its own setter call here.
        SceneAction action = new SceneAction();
        action.setId(task.getId());
        action.setActionExecutor(task.getActionExecutor());
        action.setEntityId(task.getEntityId());
        action.setEntityName(task.getEntityName());
        action.setExecutorProperty(task.getExecutorProperty());
        action.setExtraProperty(task.getExtraProperty());
        action.setActionDisplayNew(task.getActionDisplayNew());
        action.setDevOnline(task.isDevOnline());
        action.setDevIcon(task.getDevIcon());
        action.setProductId(task.getProductId());
        return action;
    }

    public static SceneAction createDpTask(DeviceBean device, HashMap<String, Object> dps) {
        // Only the device id is taken from the bean; the dps map is handed on unchanged.
        return toAction(TpvAIoTSdk.getSceneManagerInstance().createDpTask(device.getDevId(), dps));
    }

    public static SceneAction createDelayTask(int minutes, int seconds) {
        // Minutes and seconds are passed unchecked, so any range check is left to the scene
        // manager.
        return toAction(TpvAIoTSdk.getSceneManagerInstance().createDelayTask(minutes, seconds));
    }

    /** The task that runs a manual scene, or enables an automation (a scene with conditions). */
    public static List<SceneAction> createSceneTask(NormalScene scene) {
        // The bean carries only the id, the name and a marker condition list; the scene's actions
        // and real conditions are not copied.
        SceneBean bean = new SceneBean();
        bean.setId(scene.getId());
        bean.setName(scene.getName());
        // The condition list always starts out empty rather than null, so a manual scene reaches
        // the scene manager with zero conditions.
        bean.setConditions(new ArrayList<>());
        if (scene.getConditions() != null && !scene.getConditions().isEmpty()) {
            // At most one empty SceneCondition is added, whatever the real number. For example, a
            // scene with three conditions still gets a one-element list, which only marks it as an
            // automation.
            bean.getConditions().add(new org.telvofen.tpvaiotsdk.sdk.api.data.SceneCondition());
        }
        List<SceneAction> actions = new ArrayList<>();
        // A single task is wrapped in a new list, so the result always has exactly one action.
        actions.add(toAction(TpvAIoTSdk.getSceneManagerInstance().createSceneTask(bean)));
        return actions;
    }

    // ---- messages, push, speech

    public static void getMessageList(IAIoTMessage.IDataCallback<List<MessageBean>> callback) {
        // No home id is passed, so the list covers whatever scope the message manager uses for the
        // logged-in user.
        TpvAIoTSdk.getMessageInstance().getMessageList(callback);
    }

    public static void deleteMessages(List<String> messageIds, IAIoTMessage.IBooleanCallback callback) {
        TpvAIoTSdk.getMessageInstance().deleteMessages(messageIds, callback);
    }

    public static void setPushStatus(boolean enable, IAIoTPush.IDataCallback<Boolean> callback) {
        TpvAIoTSdk.getPushInstance().setPushStatus(enable, callback);
    }

    public static void executeCommandWithSpeechText(String text, long homeId, IAIoTSpeech.IAIoTDataCallback<org.telvofen.tpvaiotsdk.sdk.api.data.VoiceCommandBean> callback) {
        // The spoken text and the home id go to the speech manager, and the parsed command comes
        // back as a VoiceCommandBean.
        TpvAIoTSdk.getSpeechInstance().executeCommandWithSpeechText(text, homeId, callback);
    }

    // ---- brightness values: raw device range to percent and back

    public static int getPercentFromRawValue(int raw, int minRaw, int maxRaw) {
        // The parameter and the platform are fixed to brightness and Tuya. The converter's
        // fractional percent is rounded to the nearest whole number, with halves going up (49.5
        // becomes 50 and 49.4 becomes 49), and then narrowed to int.
        return (int) Math.round(TpvAIoTSdk.getTpvValueConverter().getPercentFromRawValue(raw,
                IValueConverter.PARAM_BRIGHTNESS, IValueConverter.PLATFORM_TUYA, minRaw, maxRaw));
    }

    public static int getRawFromPercentValue(int percent, int minRaw, int maxRaw) {
        // This is the inverse of the method above, with the same fixed parameter and platform.
        // Because both directions round, converting a raw value to a percent and back can land on
        // a nearby raw value instead of the starting one.
        return (int) Math.round(TpvAIoTSdk.getTpvValueConverter().getRawFromPercentValue(percent,
                IValueConverter.PARAM_BRIGHTNESS, IValueConverter.PLATFORM_TUYA, minRaw, maxRaw));
    }
}
