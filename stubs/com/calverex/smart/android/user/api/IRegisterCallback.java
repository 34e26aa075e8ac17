// Stand-in for the cloud SDK's IRegisterCallback (not served).
package com.calverex.smart.android.user.api;

public interface IRegisterCallback {
    void onSuccess(com.calverex.smart.android.user.bean.User user);
    void onError(String code, String error);
}
