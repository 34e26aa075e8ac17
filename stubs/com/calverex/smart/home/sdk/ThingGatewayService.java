// Stand-in for the cloud SDK (not served): a paired gateway and its sub-devices on the in-memory cloud.
package com.calverex.smart.home.sdk;

import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.ISubDevListener;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

public class ThingGatewayService {
    private final Cloud cloud = Cloud.get();
    private final String gatewayId;
    private ISubDevListener listener;

    ThingGatewayService(String gatewayId) {
        this.gatewayId = gatewayId;
    }

    public void getSubDevList(IThingDataCallback<List<DeviceBean>> callback) {
        ThingHomeSdk.getDataInstance().getSubDevList(gatewayId, callback);
    }

    public void registerSubDevListener(ISubDevListener listener) {
        this.listener = listener;
    }

    public void unRegisterSubDevListener() {
        listener = null;
    }

    /** Sends the dps to every sub-device of the gateway. */
    public void broadcastDps(String dps, IResultCallback callback) {
        if (!cloud.devices.containsKey(gatewayId)) {
            callback.onError(ThingDeviceService.ERR_NO_DEVICE, "no such gateway");
            return;
        }
        for (DeviceBean d : ThingHomeSdk.getDataInstance().getSubDeviceBean(gatewayId)) {
            if (cloud.publish(d.getDevId(), dps) && listener != null) {
                listener.onSubDevDpUpdate(d.getDevId(), dps);
            }
        }
        callback.onSuccess();
    }

    /** Sends the dps to the sub-devices of one group; the cloud keeps no groups, so to none. */
    public void multicastDps(String groupId, String dps, IResultCallback callback) {
        callback.onError("GROUP_NOT_EXIST", "no such group");
    }
}
