// Stand-in for the cloud SDK's OS-level device entry (not served): hands out the device operator.
package com.calverex.sdk.os;

import com.calverex.smart.home.sdk.ThingDeviceOperator;

public class ThingOSDevice {
    private static final ThingDeviceOperator OPERATOR = new ThingDeviceOperator();

    public static ThingDeviceOperator getDeviceOperator() {
        return OPERATOR;
    }
}
