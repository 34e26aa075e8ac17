// Stand-in for the cloud SDK's DataPointTypeEnum (not served); order as the app's enum.
package com.calverex.smart.android.device.enums;

public enum DataPointTypeEnum {
    DAY, WEEK, MONTH
}
