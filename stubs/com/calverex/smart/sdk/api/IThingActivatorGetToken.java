// Stand-in for the cloud SDK's IThingActivatorGetToken (not served).
package com.calverex.smart.sdk.api;

public interface IThingActivatorGetToken {
    void onSuccess(String token);
    void onFailure(String errorCode, String errorMsg);
}
