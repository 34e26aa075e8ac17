/*
 * Reports the outcome of a request: a response object on success, or an ErrorCode on failure.
 */
package com.bellatra.loginmodule.Interface;

public interface ResultCallback {
    void onSuccess(Object response);

    void onFail(ErrorCode errorCode);
}
