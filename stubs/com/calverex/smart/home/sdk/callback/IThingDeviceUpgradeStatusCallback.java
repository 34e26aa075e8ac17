// Stand-in for the cloud SDK's IThingDeviceUpgradeStatusCallback (not served).
package com.calverex.smart.home.sdk.callback;

public interface IThingDeviceUpgradeStatusCallback {
    void onStatusUpgrade(String devId, UpgradeStatusEnum status);

    enum UpgradeStatusEnum {
        SUCCESS, FAILURE, UPGRADING
    }
}
