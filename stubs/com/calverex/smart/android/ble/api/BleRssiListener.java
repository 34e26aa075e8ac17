// Stand-in for the cloud SDK (not served): BleRssiListener.
package com.calverex.smart.android.ble.api;

public interface BleRssiListener {
}
