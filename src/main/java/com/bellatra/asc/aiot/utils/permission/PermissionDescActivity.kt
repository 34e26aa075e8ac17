/*
 * Shows a permission explanation screen, requests the permissions given in its intent, then
 * finishes and reports the outcome through the callbacks held in PermissionLauncher. launch puts
 * the array and description into the extras "permissions" and "desc", and the lazy properties read
 * them back. While the system request runs, the explanation panel becomes visible after a 300 ms
 * delay.
 */
package com.bellatra.asc.aiot.utils.permission

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.PermissionUtils
import com.bellatra.asc.aiot.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PermissionDescActivity: AppCompatActivity() {

    val permiss by lazy {
        intent.getStringArrayExtra("permissions")
    }

    val desc by lazy {
        intent.getStringExtra("desc")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission_desc)
        findViewById<TextView>(R.id.info).text = desc
        lifecycleScope.launch {
            delay(300)
            findViewById<View>(R.id.main).visibility = View.VISIBLE
        }
        // permiss!! throws if the activity starts without the permissions extra. The grant
        // callback runs only when every requested permission is granted; otherwise onDenied
        // receives both the forever-denied and the plainly denied lists.
        PermissionUtils.permission(*permiss!!).callback(object :
            PermissionUtils.FullCallback {
            override fun onGranted(permissionsGranted: MutableList<String>) {
                finish()
                PermissionLauncher.grantCallback?.invoke()
            }
            override fun onDenied(permissionsDeniedForever: MutableList<String>, permissionsDenied: MutableList<String>) {
                finish()
                PermissionLauncher.deniedCallback?.invoke()
            }
        }).request()
    }

    companion object {
        fun launch(context: Context,permiss:Array<String>, desc: String?) {
            val intent = Intent(context,PermissionDescActivity::class.java)
            intent.putExtra("permissions",permiss)
            // NEW_TASK is needed because PermissionLauncher starts this activity from the
            // application context, not from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("desc",desc)
            context.startActivity(intent)
        }
    }
}
