// Stand-in for the cloud SDK's IValidateCallback (not served).
package com.calverex.smart.android.user.api;

public interface IValidateCallback {
    void onSuccess();
    void onError(String code, String error);
}
