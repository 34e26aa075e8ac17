// Stand-in for the cloud SDK's IGetOtaInfoCallback (not served).
package com.calverex.smart.sdk.api;

public interface IGetOtaInfoCallback {
    void onSuccess(java.util.List<com.calverex.smart.android.device.bean.UpgradeInfoBean> upgradeInfoBeans);
    void onFailure(String code, String error);
}
