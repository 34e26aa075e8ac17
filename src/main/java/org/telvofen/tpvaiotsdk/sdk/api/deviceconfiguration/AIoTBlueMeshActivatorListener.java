/*
 * Adapts the library mesh activation callback so subclasses receive this SDK's DeviceBean. The
 * library calls the inherited onSuccess overload, which converts the bean with
 * DeviceBean.buildFrom and forwards it to the abstract overload that subclasses implement along
 * with onFinish and onError.
 */
package org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration;

import com.calverex.smart.android.blemesh.api.IThingBlueMeshActivatorListener;
import com.calverex.smart.sdk.bean.DeviceBean;

public abstract class AIoTBlueMeshActivatorListener implements IThingBlueMeshActivatorListener {

    @Override
    public abstract void onFinish();

    @Override
    public abstract void onError(String errorCode, String errorMsg, String deviceId);

    public abstract void onSuccess(String id, org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean bean);

    @Override
    public void onSuccess(String id, DeviceBean deviceBean) {
        this.onSuccess(id, org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean.buildFrom(deviceBean));
    }
}
