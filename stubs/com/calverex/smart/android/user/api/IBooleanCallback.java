// Stand-in for the cloud SDK's IBooleanCallback (not served).
package com.calverex.smart.android.user.api;

public interface IBooleanCallback {
    void onSuccess();
    void onError(String code, String error);
}
