// Stand-in for the cloud SDK's DeviceActiveEnum (not served); order as the app's enum.
package com.calverex.smart.sdk.enums;

public enum DeviceActiveEnum {
    INACTIVE, ACTIVATING, ACTIVE
}
