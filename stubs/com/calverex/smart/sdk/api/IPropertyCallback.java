// Stand-in for the cloud SDK's IPropertyCallback (not served).
package com.calverex.smart.sdk.api;

public interface IPropertyCallback<T> {
    void onSuccess(T result);
    void onError(String code, String error);
}
