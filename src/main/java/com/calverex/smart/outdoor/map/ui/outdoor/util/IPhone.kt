package com.calverex.smart.outdoor.map.ui.outdoor.util

import android.app.Activity
import android.content.Context

/**
 * The phone features of the outdoor map: call permissions, the settings page and the phone service.
 */
interface IPhone {
    fun isGranted(context: Context): Boolean

    fun shouldReadCallShowRequestPermissionRationale(activity: Activity): Boolean

    fun openAppSettingPage(context: Activity)

    fun startPhoneService(context: Context)
}
