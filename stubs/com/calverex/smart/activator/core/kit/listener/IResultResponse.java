// Stand-in for the cloud SDK's result callback (not served).
package com.calverex.smart.activator.core.kit.listener;

public interface IResultResponse<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
