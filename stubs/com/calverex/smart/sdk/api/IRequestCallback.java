// Stand-in for the cloud SDK's IRequestCallback (not served).
package com.calverex.smart.sdk.api;

public interface IRequestCallback {
    void onSuccess(Object result);
    void onFailure(String errorCode, String errorMsg);
}
