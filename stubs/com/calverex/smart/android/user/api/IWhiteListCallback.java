// Stand-in for the cloud SDK's IWhiteListCallback (not served).
package com.calverex.smart.android.user.api;

public interface IWhiteListCallback {
    void onSuccess(com.calverex.smart.android.user.bean.WhiteList whiteList);
    void onError(String code, String error);
}
