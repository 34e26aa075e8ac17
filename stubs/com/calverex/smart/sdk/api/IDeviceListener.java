// Stand-in for the cloud SDK's IDeviceListener (not served).
package com.calverex.smart.sdk.api;

public interface IDeviceListener {
    void onDpUpdate(String devId, java.util.Map<String, Object> dpCodeMap);
    void onRemoved(String devId);
    void onStatusChanged(String devId, boolean online);
    void onNetworkStatusChanged(String devId, boolean status);
    void onDevInfoUpdate(String devId);
}
