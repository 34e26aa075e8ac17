// Stand-in for the cloud SDK's BleScanResponse (not served).
package com.calverex.smart.android.ble.api;

public interface BleScanResponse {
    void onResult(ScanDeviceBean bean);
}
