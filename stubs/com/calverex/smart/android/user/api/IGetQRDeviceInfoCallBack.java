// Stand-in for the cloud SDK's IGetQRDeviceInfoCallBack (not served).
package com.calverex.smart.android.user.api;

public interface IGetQRDeviceInfoCallBack {
    void onSuccess(com.calverex.smart.android.user.bean.QRDeviceInfoBean bean);
    void onError(String code, String error);
}
