// Stand-in for the cloud SDK's IMultiModeActivatorListener (not served).
package com.calverex.smart.sdk.api;

public interface IMultiModeActivatorListener {
    void onSuccess(com.calverex.smart.sdk.bean.DeviceBean deviceBean);
    void onFailure(int code, String msg, Object handle);
}
