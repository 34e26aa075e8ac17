// Stand-in for the cloud SDK's ILoginCallback (not served).
package com.calverex.smart.android.user.api;

public interface ILoginCallback {
    void onSuccess(com.calverex.smart.android.user.bean.User user);
    void onError(String code, String error);
}
