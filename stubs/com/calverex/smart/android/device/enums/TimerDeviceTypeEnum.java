// Stand-in for the cloud SDK's timer owner type (not served).
package com.calverex.smart.android.device.enums;

public enum TimerDeviceTypeEnum {
    DEVICE,
    GROUP
}
