package com.tencent.tauth;

/**
 * Stand-in for the QQ sign-in SDK's result listener (the SDK is not served): the members the app
 * calls.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
