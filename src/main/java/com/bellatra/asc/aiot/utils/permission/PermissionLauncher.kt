/*
 * Stores the grant and deny callbacks in shared fields and opens PermissionDescActivity from the
 * application context. A second request made before the first finishes overwrites the earlier
 * callbacks.
 */
package com.bellatra.asc.aiot.utils.permission

import com.bellatra.asc.aiot.base.BaseApplication

object PermissionLauncher {

    var deniedCallback: ((() -> Unit)?) = null

    var grantCallback: (() -> Unit)? = null

    @JvmStatic
    fun requestPermission(permiss: Array<String>, description: String?=null, grant: (()->Unit)?=null,denied: (()->Unit)? = null){
        grantCallback = grant
        deniedCallback = denied
        val context = BaseApplication.getContext()
        PermissionDescActivity.launch(context,permiss,description)
    }
}
