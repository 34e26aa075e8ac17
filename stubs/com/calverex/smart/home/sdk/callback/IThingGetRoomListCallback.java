// Stand-in for the cloud SDK's IThingGetRoomListCallback (not served).
package com.calverex.smart.home.sdk.callback;

public interface IThingGetRoomListCallback {
    void onSuccess(java.util.List<com.calverex.smart.home.sdk.bean.RoomBean> romeBeans);
    void onError(String errorCode, String errorMsg);
}
