// Stand-in for the cloud SDK's IThingRoomResultCallback (not served).
package com.calverex.smart.home.sdk.callback;

public interface IThingRoomResultCallback {
    void onSuccess(com.calverex.smart.home.sdk.bean.RoomBean bean);
    void onError(String errorCode, String errorMsg);
}
