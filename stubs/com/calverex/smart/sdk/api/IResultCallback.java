// Stand-in for the cloud SDK's IResultCallback (not served).
package com.calverex.smart.sdk.api;

public interface IResultCallback {
    void onSuccess();
    void onError(String code, String error);
}
