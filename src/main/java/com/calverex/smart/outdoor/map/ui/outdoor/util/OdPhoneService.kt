package com.calverex.smart.outdoor.map.ui.outdoor.util

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

/**
 * The outdoor map's phone service, started once the user agrees to the call permissions.
 */
class OdPhoneService : Service() {
    companion object {
        fun startService(context: Context) {
            context.startService(Intent(context, OdPhoneService::class.java))
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
