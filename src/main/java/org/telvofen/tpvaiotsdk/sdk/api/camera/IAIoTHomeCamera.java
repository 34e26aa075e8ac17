/*
 * Interface for camera messaging. Callers register and unregister listeners in pairs for push data
 * and for the 302 and 308 message kinds, publish protocol data to a device by id, and can check
 * the connection state.
 */
package org.telvofen.tpvaiotsdk.sdk.api.camera;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.sdk.api.IThingGetBeanCallback;

import org.telvofen.tpvaiotsdk.sdk.api.data.CameraPushDataBean;

/**
 * The cameras' MQTT channel: push, P2P 302 and 308 listeners, and publishing to a camera.
 */
public interface IAIoTHomeCamera {

    /**
     * Adds no methods; a listener passed here must implement this subtype, not only the base
     * callback.
     */
    interface IGetBeanCallback<T> extends IThingGetBeanCallback<T> {
    }

    interface IResultCallback extends com.calverex.smart.sdk.api.IResultCallback {
    }

    void registerCameraPushListener(IGetBeanCallback<CameraPushDataBean> callback);

    void unRegisterCameraPushListener(IGetBeanCallback<CameraPushDataBean> callback);

    void registerCameraP2P302Listener(IGetBeanCallback<String> callback);

    void unRegisterCameraP2P302Listener(IGetBeanCallback<String> callback);

    void registerHardwareP2P302Listener(IGetBeanCallback<String> callback);

    void unregisterHardwareP2P302Listener(IGetBeanCallback<String> callback);

    void registerCamera308Listener(IGetBeanCallback<String> callback);

    void unRegisterCamera308Listener(IGetBeanCallback<String> callback);

    void publishWirelessWake(String devId, byte[] mMediamtx);

    void publish(String devId, String protocol, String data, Object dataProcessListener, int msgId);

    /**
     * Same as the other publish, with an added callback for the result.
     */
    void publish(String devId, String protocol, String data, Object dataProcessListener, int msgId, IResultCallback callback);

    /**
     * LAN variant that takes a JSON object instead of a protocol and data string.
     */
    void lan302Publish(String devId, JSONObject data, IResultCallback callback);

    boolean isMqttRealConnect();

    void getIPCDoorBellManagerInstance();
}
