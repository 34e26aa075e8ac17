// Stand-in for the cloud SDK's activator log helpers (not served): they write to Android's log.
package com.calverex.smart.activator.core.kit.utils

import android.util.Log

private const val TAG = "Activator"

fun logd(msg: String) {
    Log.d(TAG, msg)
}

fun logi(msg: String) {
    Log.i(TAG, msg)
}

fun logw(msg: String) {
    Log.w(TAG, msg)
}
