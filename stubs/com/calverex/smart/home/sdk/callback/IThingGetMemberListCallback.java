// Stand-in for the cloud SDK's IThingGetMemberListCallback (not served).
package com.calverex.smart.home.sdk.callback;

public interface IThingGetMemberListCallback {
    void onSuccess(java.util.List<com.calverex.smart.home.sdk.bean.MemberBean> memberBeans);
    void onError(String errorCode, String error);
}
