// Stand-in for the cloud SDK's IThingSmartActivatorListener (not served).
package com.calverex.smart.sdk.api;

public interface IThingSmartActivatorListener {
    void onError(String errorCode, String errorMsg);
    void onActiveSuccess(com.calverex.smart.sdk.bean.DeviceBean devResp);
    void onStep(String step, Object data);
}
