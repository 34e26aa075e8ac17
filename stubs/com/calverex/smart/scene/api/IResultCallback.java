// Stand-in for the cloud SDK's IResultCallback (not served).
package com.calverex.smart.scene.api;

public interface IResultCallback<T> {
    void onSuccess(T result);
    void onError(String errorCode, String errorMessage);
}
