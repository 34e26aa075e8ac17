// Stand-in for the cloud SDK's IReNickNameCallback (not served).
package com.calverex.smart.android.user.api;

public interface IReNickNameCallback {
    void onSuccess();
    void onError(String code, String error);
}
