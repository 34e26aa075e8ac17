// Stand-in for the cloud SDK (not served): BleConnectStatusListener.
package com.calverex.smart.android.ble.api;

public interface BleConnectStatusListener {
}
