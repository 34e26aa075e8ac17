// Stand-in for the cloud SDK's IThingGetHomeListCallback (not served).
package com.calverex.smart.home.sdk.callback;

public interface IThingGetHomeListCallback {
    void onSuccess(java.util.List<com.calverex.smart.home.sdk.bean.HomeBean> homeBeans);
    void onError(String errorCode, String error);
}
