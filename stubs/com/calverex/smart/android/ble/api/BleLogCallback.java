// Stand-in for the cloud SDK (not served): BleLogCallback.
package com.calverex.smart.android.ble.api;

public interface BleLogCallback {
}
