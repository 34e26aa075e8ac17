/*
 * Adapts this SDK's camera interface onto the home SDK's camera instance. Push listeners are the
 * one wrapped case: each caller callback gets its own SDK-side callback that turns every SDK push
 * bean into this package's CameraPushDataBean before forwarding it. mListeners remembers which
 * wrapper belongs to which caller callback, so unregistering can hand the SDK the same wrapper
 * object it was given. The P2P 302, 308 and hardware listeners, the publish calls and the MQTT
 * check pass their arguments straight through. Those pass-through listeners must be unregistered
 * with the same callback instance.
 */
package org.telvofen.tpvaiotsdk.sdk.api.camera;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingGetBeanCallback;

import java.util.HashMap;

import org.telvofen.tpvaiotsdk.sdk.api.data.CameraPushDataBean;

public class AIoTHomeCamera implements IAIoTHomeCamera {

    /**
     * Maps each caller callback to the wrapper registered for it, matched by the callback's equals
     * and hashCode. HashMap accepts a null key, so a null callback gets an entry too.
     */
    private HashMap<IGetBeanCallback<CameraPushDataBean>, IThingGetBeanCallback<com.calverex.smart.android.camera.api.bean.CameraPushDataBean>> mListeners = new HashMap<>();

    @Override
    public void registerCameraPushListener(IGetBeanCallback<CameraPushDataBean> callback) {
        // A fresh wrapper is built on every call, so a later unregister cannot rebuild it and must
        // look up this exact instance in mListeners.
        IThingGetBeanCallback<com.calverex.smart.android.camera.api.bean.CameraPushDataBean> components = new IThingGetBeanCallback<com.calverex.smart.android.camera.api.bean.CameraPushDataBean>() {
            @Override
            public void onResult(com.calverex.smart.android.camera.api.bean.CameraPushDataBean cameraPushDataBean) {
                // Guards the null-callback case: the wrapper stays registered but drops every
                // push.
                if (callback != null) {
                    callback.onResult(CameraPushDataBean.buildFrom(cameraPushDataBean));
                }
            }
        };
        // put returns the wrapper from an earlier registration of the same callback. Unregistering
        // it stops two SDK listeners from delivering each push twice, and after put it could not
        // be reached any more.
        IThingGetBeanCallback<com.calverex.smart.android.camera.api.bean.CameraPushDataBean> previous = mListeners.put(callback, components);
        if (previous != null) {
            ThingHomeSdk.getCameraInstance().unRegisterCameraPushListener(previous);
        }
        // Registration comes after the map entry is stored, so the wrapper can be found for
        // unregistering from this point on.
        ThingHomeSdk.getCameraInstance().registerCameraPushListener(components);
    }

    @Override
    public void unRegisterCameraPushListener(IGetBeanCallback<CameraPushDataBean> callback) {
        // A callback that was never registered, or already removed, finds nothing here and is
        // ignored.
        IThingGetBeanCallback<com.calverex.smart.android.camera.api.bean.CameraPushDataBean> components = mListeners.get(callback);
        if (components != null) {
            ThingHomeSdk.getCameraInstance().unRegisterCameraPushListener(components);
            // The entry is dropped only after the SDK unregister call, so a later register starts
            // with no previous wrapper.
            mListeners.remove(callback);
        }
    }

    @Override
    public void registerCameraP2P302Listener(IGetBeanCallback<String> callback) {
        // The callback is handed to the SDK unwrapped and keeps the SDK's result type, with no
        // conversion.
        ThingHomeSdk.getCameraInstance().registerCameraP2P302Listener(callback);
    }

    @Override
    public void unRegisterCameraP2P302Listener(IGetBeanCallback<String> callback) {
        ThingHomeSdk.getCameraInstance().unRegisterCameraP2P302Listener(callback);
    }

    @Override
    public void registerHardwareP2P302Listener(IGetBeanCallback<String> callback) {
        ThingHomeSdk.getCameraInstance().registerHardwareP2P302Listener(callback);
    }

    @Override
    public void unregisterHardwareP2P302Listener(IGetBeanCallback<String> callback) {
        ThingHomeSdk.getCameraInstance().unregisterHardwareP2P302Listener(callback);
    }

    @Override
    public void registerCamera308Listener(IGetBeanCallback<String> callback) {
        ThingHomeSdk.getCameraInstance().registerCamera308Listener(callback);
    }

    @Override
    public void unRegisterCamera308Listener(IGetBeanCallback<String> callback) {
        ThingHomeSdk.getCameraInstance().unRegisterCamera308Listener(callback);
    }

    @Override
    public void publishWirelessWake(String devId, byte[] mMediamtx) {
        ThingHomeSdk.getCameraInstance().publishWirelessWake(devId, mMediamtx);
    }

    @Override
    public void publish(String devId, String protocol, String data, Object dataProcessListener, int msgId) {
        ThingHomeSdk.getCameraInstance().publish(devId, protocol, data, dataProcessListener, msgId);
    }

    @Override
    public void publish(String devId, String protocol, String data, Object dataProcessListener, int msgId, IResultCallback callback) {
        // Same as the overload above, with callback added to receive the publish result.
        ThingHomeSdk.getCameraInstance().publish(devId, protocol, data, dataProcessListener, msgId, callback);
    }

    @Override
    public void lan302Publish(String devId, JSONObject data, IResultCallback callback) {
        ThingHomeSdk.getCameraInstance().lan302Publish(devId, data, callback);
    }

    @Override
    public boolean isMqttRealConnect() {
        return ThingHomeSdk.getCameraInstance().isMqttRealConnect();
    }

    @Override
    public void getIPCDoorBellManagerInstance() {

    }
}
