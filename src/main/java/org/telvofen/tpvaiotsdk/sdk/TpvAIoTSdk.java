/*
 * Acts as a static entry point to the SDK. One wrapper object per service is created when the
 * class loads and handed out by getters, so all callers share the same instances for the life of
 * the process. Setup and lifecycle calls such as init, setDebugMode, onDestroy and the
 * background-connection switches go straight to ThingHomeSdk or ThingSdk. Device and OTA calls
 * build library objects on each call and adapt the library's listener types to this package's own
 * interfaces, skipping delivery when the caller's listener is null.
 */
package org.telvofen.tpvaiotsdk.sdk;

import android.app.Application;
import android.content.Context;

import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.api.IThingDevice;

import java.util.List;

import org.telvofen.tpvaiotsdk.sdk.api.ble.AIoTActivator;
import org.telvofen.tpvaiotsdk.sdk.api.ble.AIoTBleManager;
import org.telvofen.tpvaiotsdk.sdk.api.ble.AIoTBleOperator;
import org.telvofen.tpvaiotsdk.sdk.api.ble.AIoTBlueMesh;
import org.telvofen.tpvaiotsdk.sdk.api.ble.AIoTBlueMeshConfig;
import org.telvofen.tpvaiotsdk.sdk.api.ble.IAIoTActivator;
import org.telvofen.tpvaiotsdk.sdk.api.ble.IAIoTBleManager;
import org.telvofen.tpvaiotsdk.sdk.api.ble.IAIoTBleOperator;
import org.telvofen.tpvaiotsdk.sdk.api.ble.IAIoTBlueMesh;
import org.telvofen.tpvaiotsdk.sdk.api.ble.IAIoTBlueMeshConfig;
import org.telvofen.tpvaiotsdk.sdk.api.camera.AIoTHomeCamera;
import org.telvofen.tpvaiotsdk.sdk.api.camera.IAIoTHomeCamera;
import org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration.AIoTDeviceActivator;
import org.telvofen.tpvaiotsdk.sdk.api.devicemanagement.AIoTCustomDevices;
import org.telvofen.tpvaiotsdk.sdk.api.devicemanagement.AIoTDevice;
import org.telvofen.tpvaiotsdk.sdk.api.devicemanagement.AIoTDevicemanagement;
import org.telvofen.tpvaiotsdk.sdk.api.devicemanagement.IAIoTCustomDevices;
import org.telvofen.tpvaiotsdk.sdk.api.devicemanagement.IAIoTDevice;
import org.telvofen.tpvaiotsdk.sdk.api.homemanagement.AIoTHomeDataManager;
import org.telvofen.tpvaiotsdk.sdk.api.homemanagement.AIoTHomeManager;
import org.telvofen.tpvaiotsdk.sdk.api.homemanagement.IAIoTHomeDataManager;
import org.telvofen.tpvaiotsdk.sdk.api.homemanagement.IAIoTHomeManager;
import org.telvofen.tpvaiotsdk.sdk.api.homemanagement.member.AIoTMember;
import org.telvofen.tpvaiotsdk.sdk.api.homemanagement.member.IAIoTMember;
import org.telvofen.tpvaiotsdk.sdk.api.message.AIoTMessage;
import org.telvofen.tpvaiotsdk.sdk.api.message.IAIoTMessage;
import org.telvofen.tpvaiotsdk.sdk.api.oauth.ITpvOauth;
import org.telvofen.tpvaiotsdk.sdk.api.oauth.TpvOAuth;
import org.telvofen.tpvaiotsdk.sdk.api.push.AIoTPush;
import org.telvofen.tpvaiotsdk.sdk.api.push.IAIoTPush;
import org.telvofen.tpvaiotsdk.sdk.api.request.AIoTSmartRequest;
import org.telvofen.tpvaiotsdk.sdk.api.request.IAIoTSmartRequest;
import org.telvofen.tpvaiotsdk.sdk.api.scene.AIoTSceneManager;
import org.telvofen.tpvaiotsdk.sdk.api.scene.IAIoTSceneManager;
import org.telvofen.tpvaiotsdk.sdk.api.smartscene.AIoTSmartSceneManager;
import org.telvofen.tpvaiotsdk.sdk.api.smartscene.IAIoTSmartSceneManager;
import org.telvofen.tpvaiotsdk.sdk.api.speech.AIoTSpeech;
import org.telvofen.tpvaiotsdk.sdk.api.speech.IAIoTSpeech;
import org.telvofen.tpvaiotsdk.sdk.api.taad.AiotTaad;
import org.telvofen.tpvaiotsdk.sdk.api.taad.IAiotTaad;
import org.telvofen.tpvaiotsdk.sdk.api.user.AIoTUser;
import org.telvofen.tpvaiotsdk.sdk.api.user.IAIoTUser;
import org.telvofen.tpvaiotsdk.sdk.api.utils.IValueConverter;
import org.telvofen.tpvaiotsdk.sdk.api.utils.ValueConverter;
import org.telvofen.tpvaiotsdk.sdk.util.event.EventBus;

public class TpvAIoTSdk {

    /**
     * Static final fields are built during class initialization, which happens on the first call
     * into this class, including init itself. These constructors therefore run before the body of
     * init reaches ThingHomeSdk.init, and must not rely on it.
     */
    private static final AIoTUser mAIoTUser = new AIoTUser();
    private static final AIoTHomeManager mAIoTHomeManager = new AIoTHomeManager();
    private static final AIoTMember mAIoTMember = new AIoTMember();
    private static final AIoTDeviceActivator mActivatorInstance = new AIoTDeviceActivator();
    private static final AIoTSpeech mAIoTSpeech = new AIoTSpeech();
    private static final AIoTHomeDataManager mIAIoTHomeDataManager = new AIoTHomeDataManager();
    private static final AIoTSmartRequest mSmartRequest = new AIoTSmartRequest();
    private static final AIoTBleManager mBleManager = new AIoTBleManager();
    private static final AIoTBleOperator mBleOperator = new AIoTBleOperator();
    private static final AIoTActivator mActivator = new AIoTActivator();
    private static final AIoTBlueMesh mBlueMesh = new AIoTBlueMesh();
    private static final AIoTMessage mAIoTMessage = new AIoTMessage();
    private static final IAIoTHomeCamera mIAIoTHomeCamera = new AIoTHomeCamera();
    private static final IAIoTPush mAIoTPush = new AIoTPush();
    private static final IAIoTBlueMeshConfig mAIoTBlueMeshConfig = new AIoTBlueMeshConfig();
    /**
     * These two are fetched once through getInstance at class load and then held, so later getter
     * calls return that fetched object.
     */
    private static final IAIoTSceneManager mAIoTSceneManager = AIoTSceneManager.getInstance();
    private static final IAIoTSmartSceneManager mAIoTSmartSceneManager = AIoTSmartSceneManager.getInstance();
    private static final AIoTDevicemanagement mAiotDevicemanagement = new AIoTDevicemanagement();
    private static final IAIoTCustomDevices mAIoTCustomDevicesInstance = new AIoTCustomDevices();
    private static final ITpvOauth mTpvOauth = new TpvOAuth();
    private static final IValueConverter mTpvValueConverter = new ValueConverter();
    private static final IAiotTaad mTpvAiotTaad = new AiotTaad();
    private static final String TAG = TpvAIoTSdk.class.getSimpleName();


    /**
     * 初始化sdk
     *
     * @param application context参数
     * @param appKey      appKey
     * @param appSecret   appSecret
     */
    public static void init(Application application, String appKey, String appSecret) {
        // Arguments pass through unchanged with no null or empty checks; any validation is left to
        // ThingHomeSdk.init.
        ThingHomeSdk.init(application, appKey, appSecret);
    }

    /**
     * debug 模式
     */
    public static void setDebugMode(boolean isEnable) {
        ThingHomeSdk.setDebugMode(isEnable);
    }

    /**
     * 获取用户实例，该实例可用于登录、退出登录等 相关账号操作
     *
     * @return IAIoTUser 登录接口
     */
    public static IAIoTUser getUserInstance() {
        // Returns the object created at class load, the same instance on every call, so any state
        // it keeps is shared by all callers.
        return mAIoTUser;
    }

    /**
     * 获取语音服务实例
     */
    public static IAIoTSpeech getSpeechInstance() {
        return mAIoTSpeech;
    }

    /**
     * 获取家庭管理实例
     */
    public static IAIoTHomeManager getHomeManagerInstance() {
        return mAIoTHomeManager;
    }

    /**
     * 获取家庭成员管理实例
     */
    public static IAIoTMember getMemberInstance() {
        return mAIoTMember;
    }

    /**
     * 获取家庭的详细数据库管理实例
     */
    public static IAIoTHomeDataManager getmAIoTHomeDataManager() {
        // The field holds the concrete AIoTHomeDataManager, but the getter narrows it to the
        // interface type.
        return mIAIoTHomeDataManager;
    }

    /**
     * 获取设备配网实例
     */
    public static AIoTDeviceActivator getActivatorInstance() {
        // Unlike most getters here, this returns the concrete AIoTDeviceActivator, so callers can
        // reach its public members beyond any interface.
        return mActivatorInstance;
    }

    /**
     * 获取设备管理实例
     */
    public static AIoTDevicemanagement getmAiotDevicemanagement() {
        // This also returns the concrete class rather than an interface type.
        return mAiotDevicemanagement;
    }

    /**
     * 获取设备场景管理
     */
    public static IAIoTSceneManager getSceneManagerInstance() {
        return mAIoTSceneManager;
    }

    /**
     * 获取智能场景管理
     */
    public static IAIoTSmartSceneManager getSmartSceneManagerInstance() {
        return mAIoTSmartSceneManager;
    }

    public static IAiotTaad getAioTaadInstance() {
        // Follows the same shared-instance pattern as the getters above, for the IAiotTaad
        // service.
        return mTpvAiotTaad;
    }

    /**
     * Mirrors the library's own INeedLoginListener so callers implement a type from this package;
     * the setters below wrap it in an adapter.
     */
    public interface INeedLoginListener {
        /**
         * Called when a login is needed.
         */
        void onNeedLogin(Context context);
    }

    /**
     * @param listener Need Login For The App.
     */
    @Deprecated
    public void setOnNeedLoginListener(final INeedLoginListener listener) {
        // Being an instance method, this needs a TpvAIoTSdk object; it registers the same kind of
        // adapter as the static setOnLoginNeeded. A null listener still installs an adapter, which
        // then ignores the callback.
        ThingHomeSdk.setOnNeedLoginListener(new com.calverex.smart.sdk.api.INeedLoginListener() {
            @Override
            public void onNeedLogin(Context context) {
                if (listener != null) listener.onNeedLogin(context);
            }
        });
    }

    public static void setOnLoginNeeded(final INeedLoginListener needLoginListener) {
        // Each call hands a new adapter to ThingHomeSdk; the null check runs when the login prompt
        // fires, not at registration.
        ThingHomeSdk.setOnNeedLoginListener(new com.calverex.smart.sdk.api.INeedLoginListener() {
            @Override
            public void onNeedLogin(Context context) {
                if (needLoginListener != null) needLoginListener.onNeedLogin(context);
            }
        });
    }

    /**
     * 设置经纬度
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    public static void setLatAndLong(String latitude, String longitude) {
        // Both coordinates stay strings and are not parsed or range-checked here.
        ThingSdk.setLatAndLong(latitude, longitude);
    }

    /**
     * 获取单个设备的实例
     *
     * @param devId 设备实体的唯一标识
     */
    public static IAIoTDevice newDeviceInstance(String devId) {
        // Wraps the library device in a new AIoTDevice on every call, so two calls with the same
        // devId yield two distinct wrapper objects.
        IThingDevice thingDevice = ThingHomeSdk.newDeviceInstance(devId);
        return new AIoTDevice(thingDevice);
    }

    /**
     * Mirrors the library's OTA info callback; the error code comes before the message, matching
     * the order passed on below.
     */
    public interface IGetOtaInfoCallback {
        void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans);

        void onFailure(String errorCode, String errorMsg);
    }

    /**
     * OTA升级实例
     *
     * @param devId 设备ID
     */
    public static void newOTAInstance(String devId, IGetOtaInfoCallback iGetOtaInfoCallback) {
        // The OTA object from ThingHomeSdk is used only for this one getOtaInfo request and is not
        // kept, so only the info list or the error reaches the caller.
        ThingHomeSdk.newOTAInstance(devId).getOtaInfo(new com.calverex.smart.sdk.api.IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> list) {
                if (iGetOtaInfoCallback != null) iGetOtaInfoCallback.onSuccess(list);
            }

            @Override
            public void onFailure(String s, String s1) {
                if (iGetOtaInfoCallback != null) iGetOtaInfoCallback.onFailure(s, s1);
            }
        });
    }

    public interface IOtaListener {
        void onProgress(int progress, int type);

        void onFailure(int channel, String otaCode, String errorMsg);

        void onSuccess(int channel);
    }

    /**
     * OTA升级实例
     *
     * @param devId 设备ID
     */
    public static void newOTAInstance(String devId, String categoryCode, String productId, IGetOtaInfoCallback iGetOtaInfoCallback) {
        // This works like the single-id overload, except that the category code and product id are
        // also handed to the library when building the OTA object.
        ThingHomeSdk.newOTAInstance(devId, categoryCode, productId).getOtaInfo(new com.calverex.smart.sdk.api.IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> list) {
                if (iGetOtaInfoCallback != null) iGetOtaInfoCallback.onSuccess(list);
            }

            @Override
            public void onFailure(String s, String s1) {
                if (iGetOtaInfoCallback != null) iGetOtaInfoCallback.onFailure(s, s1);
            }
        });
    }

    /**
     * 获取EventBus 实例
     *
     * @return 返回EventBus
     */
    public static EventBus getEventBus() {
        // EventBus is not held in a field; it keeps its own instance, and this getter just
        // forwards to it.
        return EventBus.getInstance();
    }

    public static IAIoTSmartRequest getRequestInstance() {
        return mSmartRequest;
    }

    /**
     * 当您的应用退出时，调用该接口。
     */
    public static void onDestroy() {
        // Only the library is told to shut down; the static wrapper instances here are final and
        // stay in place, so getters still return them afterwards.
        ThingHomeSdk.onDestroy();
    }


    /**
     * 调用这个方法，启用app进入后台，保持设备连接
     */
    public static void enableBackgroundConnect() {
        // Forwards directly and keeps no state here; this class has no matching call that undoes
        // it.
        ThingHomeSdk.enableBackgroundConnect();
    }

    /**
     * 调用这个方法，启用app进入后台，保持MQTT连接
     */
    public static void enableMqttBackgroundConnect() {
        // Same pass-through as enableBackgroundConnect, applied to the MQTT connection.
        ThingHomeSdk.enableMqttBackgroundConnect();
    }

    public static IAIoTCustomDevices getCustomDevicesInstance() {
        // This is the object CustomDeviceHandler fetches in its constructor, so every handler
        // dispatches through this one instance.
        return mAIoTCustomDevicesInstance;
    }


    /**
     * 获取ITpvOauth interface
     */
    public static ITpvOauth getTpvOAuthInstance() {
        // A shared OAuth helper, created at class load like the others.
        return mTpvOauth;
    }

    public static IValueConverter getTpvValueConverter() {
        return mTpvValueConverter;
    }

    /**
     * 获取ble 蓝牙相关操作单例
     *
     * @return IAIoTBleManager 普通蓝牙开发接口
     */
    public static IAIoTBleManager getBleManager() {
        // The BLE manager, operator and activator are three separate objects, each held in its own
        // field and returned unchanged.
        return mBleManager;
    }

    /**
     * 获取ble 蓝牙相关操作单例
     *
     * @return IAIoTBleOperator 蓝牙操作和连接接口
     */
    public static IAIoTBleOperator getBleOperator() {
        return mBleOperator;
    }

    /**
     * 蓝牙配网相关操作单例
     *
     * @return IAIoTActivator 普通蓝牙配网
     */
    public static IAIoTActivator getActivator() {
        return mActivator;
    }

    /**
     * 获取Blue Mesh 设备操作相关接口
     *
     * @return IAIoTBlueMesh 蓝牙Mesh网络相关接口
     */
    public static IAIoTBlueMesh getBlueMesh() {
        return mBlueMesh;
    }

    /**
     * 获取消息接口
     */
    public static IAIoTMessage getMessageInstance() {
        return mAIoTMessage;
    }
    /**
     * 获取智能视频相关实例
     */
    public static IAIoTHomeCamera getCameraInstance() {
        // Like the push and mesh-config fields, this field is declared with its interface type, so
        // only interface members are visible on it.
        return mIAIoTHomeCamera;
    }

    /**
     * 获取推送注册接口
     */
    public static IAIoTPush getPushInstance() {
        return mAIoTPush;
    }

    /**
     * 获取BlueMesh配置接口
     */
    public static IAIoTBlueMeshConfig getBlueMeshConfig() {
        // The last of the shared getters; its object comes from a field initialized at class load
        // and is never replaced.
        return mAIoTBlueMeshConfig;
    }


}
