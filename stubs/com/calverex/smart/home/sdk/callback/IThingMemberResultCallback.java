// Stand-in for the cloud SDK's IThingMemberResultCallback (not served).
package com.calverex.smart.home.sdk.callback;

public interface IThingMemberResultCallback {
    void onSuccess(com.calverex.smart.home.sdk.bean.MemberBean bean);
    void onError(String errorCode, String errorMsg);
}
