// Stand-in for the cloud SDK (not served): LeConnectResponse.
package com.calverex.smart.android.ble.api;

public interface LeConnectResponse {
}
