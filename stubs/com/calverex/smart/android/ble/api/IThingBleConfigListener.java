// Stand-in for the cloud SDK's IThingBleConfigListener (not served).
package com.calverex.smart.android.ble.api;

public interface IThingBleConfigListener {
    void onSuccess(com.calverex.smart.sdk.bean.DeviceBean bean);
    void onFail(String code, String msg, Object handle);
}
