// Stand-in for the cloud SDK's entry point ThingHomeSdk (not served): every service works on one
// in-memory cloud (Cloud), so what one call stores a later call returns.
package com.calverex.smart.home.sdk;

import android.app.Application;

import com.calverex.smart.home.sdk.api.IThingDeviceActivator;
import com.calverex.smart.sdk.api.INeedLoginListener;
import com.calverex.smart.sdk.api.IThingDevice;

public class ThingHomeSdk {
    private static Application application;
    private static boolean debugMode;
    private static INeedLoginListener needLoginListener;
    private static final ThingUserService USER = new ThingUserService();
    private static final ThingHomeManagerService HOME_MANAGER = new ThingHomeManagerService();
    private static final ThingDataService DATA = new ThingDataService();
    private static final ThingMemberService MEMBER = new ThingMemberService();
    private static final ThingActivatorService ACTIVATOR = new ThingActivatorService();
    private static final ThingDeviceActivatorService DEVICE_ACTIVATOR = new ThingDeviceActivatorService();
    private static final ThingBleManagerService BLE_MANAGER = new ThingBleManagerService();
    private static final ThingBleOperatorService BLE_OPERATOR = new ThingBleOperatorService();
    private static final ThingMeshService MESH = new ThingMeshService();
    private static final ThingBlueMeshConfigService BLUE_MESH_CONFIG = new ThingBlueMeshConfigService();
    private static final ThingCameraService CAMERA = new ThingCameraService();
    private static final ThingMessageService MESSAGE = new ThingMessageService();
    private static final ThingPushService PUSH = new ThingPushService();
    private static final ThingRequestService REQUEST = new ThingRequestService();
    private static final ThingSceneManagerService SCENE_MANAGER = new ThingSceneManagerService();
    private static final ThingSceneService SCENE_SERVICE = new ThingSceneService();
    private static final ThingSpeechService SPEECH = new ThingSpeechService();
    private static final ThingTimerService TIMER = new ThingTimerService();

    public static void init(Application app, String appKey, String appSecret) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static void onDestroy() {
        Cloud.get().clearListeners();
    }

    public static void enableBackgroundConnect() {
    }

    public static void enableMqttBackgroundConnect() {
    }

    public static void setOnNeedLoginListener(INeedLoginListener listener) {
        needLoginListener = listener;
    }

    public static ThingUserService getUserInstance() {
        return USER;
    }

    public static ThingHomeManagerService getHomeManagerInstance() {
        return HOME_MANAGER;
    }

    public static ThingHomeService newHomeInstance(long homeId) {
        return new ThingHomeService(homeId);
    }

    public static ThingRoomService newRoomInstance(long roomId) {
        return new ThingRoomService(roomId);
    }

    public static ThingDataService getDataInstance() {
        return DATA;
    }

    public static ThingMemberService getMemberInstance() {
        return MEMBER;
    }

    public static IThingDevice newDeviceInstance(String devId) {
        return new ThingDeviceService(devId);
    }

    public static IThingDeviceActivator getActivatorInstance() {
        return DEVICE_ACTIVATOR;
    }

    public static ThingActivatorService getActivator() {
        return ACTIVATOR;
    }

    public static ThingBleManagerService getBleManager() {
        return BLE_MANAGER;
    }

    public static ThingBleOperatorService getBleOperator() {
        return BLE_OPERATOR;
    }

    public static ThingMeshService getMeshInstance() {
        return MESH;
    }

    public static ThingBlueMeshConfigService getThingBlueMeshConfig() {
        return BLUE_MESH_CONFIG;
    }

    public static ThingCameraService getCameraInstance() {
        return CAMERA;
    }

    public static ThingMessageService getMessageInstance() {
        return MESSAGE;
    }

    public static ThingPushService getPushInstance() {
        return PUSH;
    }

    public static ThingRequestService getRequestInstance() {
        return REQUEST;
    }

    public static ThingSceneManagerService getSceneManagerInstance() {
        return SCENE_MANAGER;
    }

    public static ThingSceneInstanceService newSceneInstance(String sceneId) {
        return new ThingSceneInstanceService(sceneId);
    }

    public static ThingSceneService getSceneServiceInstance() {
        return SCENE_SERVICE;
    }

    public static ThingTimerService getTimerInstance() {
        return TIMER;
    }

    public static ThingSpeechService getSpeechInstance() {
        return SPEECH;
    }

    public static ThingGatewayService newGatewayInstance(String devId) {
        return new ThingGatewayService(devId);
    }

    public static ThingOtaService newOTAInstance(String devId) {
        return new ThingOtaService(devId);
    }

    public static ThingOtaService newOTAInstance(String meshId, String devId, String nodeId) {
        return new ThingOtaService(devId);
    }
}
