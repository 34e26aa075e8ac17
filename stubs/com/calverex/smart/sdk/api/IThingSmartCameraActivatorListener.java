// Stand-in for the cloud SDK's IThingSmartCameraActivatorListener (not served).
package com.calverex.smart.sdk.api;

public interface IThingSmartCameraActivatorListener {
    void onQRCodeSuccess(String qrcodeUrl);
    void onError(String errorCode, String errorMsg);
    void onActiveSuccess(com.calverex.smart.sdk.bean.DeviceBean devResp);
}
