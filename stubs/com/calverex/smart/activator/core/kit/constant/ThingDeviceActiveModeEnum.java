// Stand-in for the cloud SDK's activation modes (not served).
package com.calverex.smart.activator.core.kit.constant;

public enum ThingDeviceActiveModeEnum {
    SINGLE_BLE
}
