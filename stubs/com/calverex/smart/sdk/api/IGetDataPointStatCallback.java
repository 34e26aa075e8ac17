// Stand-in for the cloud SDK's IGetDataPointStatCallback (not served).
package com.calverex.smart.sdk.api;

public interface IGetDataPointStatCallback {
    void onSuccess(String result);
    void onError(String errorCode, String errorMsg);
}
