package com.calverex.smart.outdoor.map.ui.outdoor.util

import android.content.pm.PackageManager
import com.calverex.smart.home.sdk.ThingHomeSdk

object PermissionsUtils {
    /**
     * Whether the app's manifest asks for the permission; one it does not ask for can never be granted.
     */
    fun isPermissionExist(permission: String): Boolean {
        val app = ThingHomeSdk.getApplication() ?: return false
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
        return info.requestedPermissions?.contains(permission) == true
    }
}
