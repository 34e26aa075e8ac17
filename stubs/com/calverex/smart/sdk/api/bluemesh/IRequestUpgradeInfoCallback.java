// Stand-in for the cloud SDK's IRequestUpgradeInfoCallback (not served).
package com.calverex.smart.sdk.api.bluemesh;

public interface IRequestUpgradeInfoCallback {
    void onSuccess(java.util.ArrayList<com.calverex.smart.android.blemesh.bean.BLEUpgradeBean> bean);
    void onError(String errorCode, String errorMsg);
}
