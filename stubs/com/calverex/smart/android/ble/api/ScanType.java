// Stand-in for the cloud SDK's ScanType (not served).
package com.calverex.smart.android.ble.api;

public enum ScanType {
    SINGLE, NORMAL
}
