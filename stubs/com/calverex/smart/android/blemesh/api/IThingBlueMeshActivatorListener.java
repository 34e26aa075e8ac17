// Stand-in for the cloud SDK's IThingBlueMeshActivatorListener (not served).
package com.calverex.smart.android.blemesh.api;

public interface IThingBlueMeshActivatorListener {
    void onSuccess(String mac, com.calverex.smart.sdk.bean.DeviceBean deviceBean);
    void onError(String mac, String errorCode, String errorMsg);
    void onFinish();
}
