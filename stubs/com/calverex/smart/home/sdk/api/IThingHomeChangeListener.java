// Stand-in for the cloud SDK's IThingHomeChangeListener (not served).
package com.calverex.smart.home.sdk.api;

public interface IThingHomeChangeListener {
    void onHomeAdded(long homeId);
    void onHomeInvite(long homeId, String homeName);
    void onHomeRemoved(long homeId);
    void onHomeInfoChanged(long homeId);
    void onSharedDeviceList(java.util.List<com.calverex.smart.sdk.bean.DeviceBean> sharedDeviceList);
    void onSharedGroupList(java.util.List<com.calverex.smart.sdk.bean.GroupBean> sharedGroupList);
    void onServerConnectSuccess();
}
