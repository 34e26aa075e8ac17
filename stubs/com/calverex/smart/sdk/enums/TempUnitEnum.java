// Stand-in for the cloud SDK's TempUnitEnum (not served).
package com.calverex.smart.sdk.enums;

public enum TempUnitEnum {
    Celsius, Fahrenheit
}
