// Stand-in for the cloud SDK (not served): the cameras' MQTT channel. No camera is in reach, so no
// push or P2P message ever arrives and publishing fails.
package com.calverex.smart.home.sdk;

import com.calverex.smart.android.camera.api.bean.CameraPushDataBean;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingGetBeanCallback;

/**
 * Listener registration and publish without a callback do nothing. The two calls that take an
 * IResultCallback fail it at once, and isMqttRealConnect always returns false.
 */
public class ThingCameraService {
    public void registerCameraPushListener(IThingGetBeanCallback<CameraPushDataBean> callback) {
    }

    public void unRegisterCameraPushListener(IThingGetBeanCallback<CameraPushDataBean> callback) {
    }

    public void registerCameraP2P302Listener(IThingGetBeanCallback<String> callback) {
    }

    public void unRegisterCameraP2P302Listener(IThingGetBeanCallback<String> callback) {
    }

    public void registerHardwareP2P302Listener(IThingGetBeanCallback<String> callback) {
    }

    public void unregisterHardwareP2P302Listener(IThingGetBeanCallback<String> callback) {
    }

    public void registerCamera308Listener(IThingGetBeanCallback<String> callback) {
    }

    public void unRegisterCamera308Listener(IThingGetBeanCallback<String> callback) {
    }

    public void publish(String devId, String topic, String protocol, Object data, int type) {
    }

    public void publish(String devId, String topic, String protocol, Object data, int type, IResultCallback callback) {
        callback.onError("DEVICE_NOT_IN_REACH", "no camera in reach");
    }

    public void lan302Publish(String devId, com.alibaba.fastjson.JSONObject data, IResultCallback callback) {
        callback.onError("DEVICE_NOT_IN_REACH", "no camera in reach");
    }

    public void publishWirelessWake(String devId, byte[] data) {
    }

    public boolean isMqttRealConnect() {
        return false;
    }
}
