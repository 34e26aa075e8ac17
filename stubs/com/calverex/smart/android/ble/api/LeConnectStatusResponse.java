// Stand-in for the cloud SDK (not served): LeConnectStatusResponse.
package com.calverex.smart.android.ble.api;

public interface LeConnectStatusResponse {
}
