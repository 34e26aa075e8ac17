/*
 * Runs gateway operations on sub devices by resolving a gateway from its id through
 * ThingHomeSdk.newGatewayInstance on each call and forwarding the request to it. Each method wraps
 * the caller's callback or listener in an anonymous Thing SDK callback that passes results and
 * error codes through unchanged. Events are dropped when the caller's object is null. No state is
 * kept between calls, so registering and unregistering a sub device listener are linked only by
 * the gateway id passed to both.
 */
package org.telvofen.tpvaiotsdk.sdk.api.devicemanagement;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * Gateway and sub device operations backed by ThingHomeSdk.
 **/
public class AIoTDevicemanagement implements IAIoTDevicemanagement {

    @Override
    public void getSubDevList(String gwId, IAotDataCallback iAotDataCallback) {
        // The gateway is looked up from gwId on every call; nothing here caches it.
        ThingHomeSdk.newGatewayInstance(gwId).getSubDevList(new IThingDataCallback<List<DeviceBean>>() {
            @Override
            public void onSuccess(List<DeviceBean> list) {
                // A null callback still sends the request, but the resulting list or error is
                // discarded.
                if (iAotDataCallback != null) {
                    iAotDataCallback.onSuccess(list);
                }
            }

            @Override
            public void onError(String s, String s1) {
                if (iAotDataCallback != null) {
                    iAotDataCallback.onError(s, s1);
                }
            }
        });
    }

    @Override
    public void registerSubDevListener(String gwId, ISubDevListener listener) {
        // The listener is tested per event, so passing null still registers a Thing listener that
        // ignores every notification.
        ThingHomeSdk.newGatewayInstance(gwId).registerSubDevListener(new com.calverex.smart.sdk.api.ISubDevListener() {
            @Override
            public void onSubDevDpUpdate(String s, String s1) {
                if (listener != null) {
                    listener.onSubDevDpUpdate(s, s1);
                }
            }

            @Override
            public void onSubDevRemoved(String s) {
                if (listener != null) {
                    listener.onSubDevRemoved(s);
                }
            }

            @Override
            public void onSubDevAdded(String s) {
                if (listener != null) {
                    listener.onSubDevAdded(s);
                }
            }

            @Override
            public void onSubDevInfoUpdate(String s) {
                if (listener != null) {
                    listener.onSubDevInfoUpdate(s);
                }
            }

            // Both lists are handed on as the same references, in the order the SDK supplied them.
            @Override
            public void onSubDevStatusChanged(List<String> list, List<String> list1) {
                if (listener != null) {
                    listener.onSubDevStatusChanged(list, list1);
                }
            }
        });
    }

    @Override
    public void unRegisterSubDevListener(String gwId) {
        // Only the gateway id is given, so removal acts on the instance this lookup yields. No
        // record of earlier registrations is kept here.
        ThingHomeSdk.newGatewayInstance(gwId).unRegisterSubDevListener();
    }

    @Override
    public void multicastDps(String gwId, String devIds, String dps, IResultCallback resultCallback) {
        // The devIds and dps strings are forwarded unparsed. The interface documents dps as JSON
        // such as {"1":true}.
        ThingHomeSdk.newGatewayInstance(gwId).multicastDps(devIds, dps, new com.calverex.smart.sdk.api.IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                if (resultCallback != null) {
                    resultCallback.onError(s, s1);
                }
            }

            @Override
            public void onSuccess() {
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void broadcastDps(String gwId, String dps, IResultCallback resultCallback) {
        // Broadcast takes no device ids, so it targets whatever sub devices the gateway reaches.
        // Results are adapted exactly as in multicastDps.
        ThingHomeSdk.newGatewayInstance(gwId).broadcastDps(dps, new com.calverex.smart.sdk.api.IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                if (resultCallback != null) {
                    resultCallback.onError(s, s1);
                }
            }

            @Override
            public void onSuccess() {
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }
        });
    }
}
