// Stand-in for the cloud SDK's IUidLoginCallback (not served).
package com.calverex.smart.android.user.api;

public interface IUidLoginCallback {
    void onSuccess(com.calverex.smart.android.user.bean.User user, long homeId);
    void onError(String code, String error);
}
