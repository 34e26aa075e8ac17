// Stand-in for the cloud SDK's IThingActivatorCreateToken (not served).
package com.calverex.smart.sdk.api;

public interface IThingActivatorCreateToken {
    void onSuccess(String token);
    void onFailure(String errorCode, String errorMsg);
}
