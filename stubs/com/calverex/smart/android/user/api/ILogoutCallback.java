// Stand-in for the cloud SDK's ILogoutCallback (not served).
package com.calverex.smart.android.user.api;

public interface ILogoutCallback {
    void onSuccess();
    void onError(String code, String error);
}
