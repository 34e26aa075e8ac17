package org.telvofen.tpvaiotsdk.sdk.util.helper;

import com.calverex.smart.android.common.utils.WiFiUtil;

/**
 * Wifi manager utility class.
 *
 */
public class WifiManagerUtility extends WiFiUtil {
}
