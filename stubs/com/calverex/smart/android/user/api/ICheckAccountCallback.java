// Stand-in for the cloud SDK's ICheckAccountCallback (not served).
package com.calverex.smart.android.user.api;

public interface ICheckAccountCallback {
    void onSuccess();
    void onError(String code, String error);
}
