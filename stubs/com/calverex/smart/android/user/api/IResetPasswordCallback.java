// Stand-in for the cloud SDK's IResetPasswordCallback (not served).
package com.calverex.smart.android.user.api;

public interface IResetPasswordCallback {
    void onSuccess();
    void onError(String code, String error);
}
