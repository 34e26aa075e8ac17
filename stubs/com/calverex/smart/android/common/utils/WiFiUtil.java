// Stand-in for the cloud SDK (not served): WiFiUtil.
package com.calverex.smart.android.common.utils;

public class WiFiUtil {
}
