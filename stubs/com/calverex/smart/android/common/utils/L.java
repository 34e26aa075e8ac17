// Stand-in for the cloud SDK's log helper (not served): writes to Android's log.
package com.calverex.smart.android.common.utils;

import android.util.Log;

public class L {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
