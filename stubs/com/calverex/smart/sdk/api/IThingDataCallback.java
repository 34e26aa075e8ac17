// Stand-in for the cloud SDK's IThingDataCallback (not served).
package com.calverex.smart.sdk.api;

public interface IThingDataCallback<T> {
    void onSuccess(T result);
    void onError(String errorCode, String errorMessage);
}
