// Stand-in for the cloud SDK's IGetQRCodeTokenCallback (not served).
package com.calverex.smart.android.user.api;

public interface IGetQRCodeTokenCallback {
    void onSuccess(String token);
    void onError(String code, String error);
}
