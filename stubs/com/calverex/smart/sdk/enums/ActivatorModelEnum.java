// Stand-in for the cloud SDK's ActivatorModelEnum (not served); order as the app's enum.
package com.calverex.smart.sdk.enums;

public enum ActivatorModelEnum {
    THING_AP, THING_EZ, THING_QR
}
