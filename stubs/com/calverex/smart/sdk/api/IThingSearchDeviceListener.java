// Stand-in for the cloud SDK's IThingSearchDeviceListener (not served).
package com.calverex.smart.sdk.api;

public interface IThingSearchDeviceListener {
    void onDeviceFind(String devId, com.calverex.smart.sdk.enums.DeviceActiveEnum activeEnum);
}
