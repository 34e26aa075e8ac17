// Stand-in for the cloud SDK's timer status change (not served).
package com.calverex.smart.home.sdk.constant;

public enum TimerUpdateEnum {
    OPEN,
    CLOSE,
    DELETE
}
