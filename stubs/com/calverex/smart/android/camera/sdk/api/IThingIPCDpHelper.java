// Stand-in for the cloud SDK's camera data point reader (not served).
package com.calverex.smart.android.camera.sdk.api;

public interface IThingIPCDpHelper {
    <T> T getCurrentValue(String dpCode, Class<T> type);

    String getDPCodeById(String dpId);
}
