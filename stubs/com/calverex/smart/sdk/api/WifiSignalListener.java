// Stand-in for the cloud SDK's WifiSignalListener (not served).
package com.calverex.smart.sdk.api;

public interface WifiSignalListener {
    void onSignalValueFind(String signal);
    void onError(String errorCode, String errorMsg);
}
