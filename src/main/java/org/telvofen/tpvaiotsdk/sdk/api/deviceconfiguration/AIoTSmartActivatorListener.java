/*
 * Adapts the SDK activation listener so that subclasses receive the wrapper DeviceBean. The SDK
 * calls the SDK-typed onActiveSuccess, which converts the bean and forwards it to the abstract
 * wrapper-typed overload.
 */
package org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration;

import com.calverex.smart.sdk.api.IThingSmartActivatorListener;
import com.calverex.smart.sdk.bean.DeviceBean;

public abstract class AIoTSmartActivatorListener implements IThingSmartActivatorListener {

    @Override
    public abstract void onStep(String step, Object data);

    @Override
    public void onActiveSuccess(DeviceBean deviceBean) {
        onActiveSuccess(org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean.buildFrom(deviceBean));
    }
    public abstract void onActiveSuccess(org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean deviceBean);

    @Override
    public abstract void onError(String errorCode, String errorMsg);

}
