// Stand-in for the cloud SDK (not served): OnBleUpgradeListener.
package com.calverex.smart.android.ble.api;

public interface OnBleUpgradeListener {
}
