// Stand-in for the cloud SDK's ThingDevicePublishModeEnum (not served).
package com.calverex.smart.sdk.enums;

public enum ThingDevicePublishModeEnum {
    ThingDevicePublishModeLocal, ThingDevicePublishModeInternet, ThingDevicePublishModeAuto
}
