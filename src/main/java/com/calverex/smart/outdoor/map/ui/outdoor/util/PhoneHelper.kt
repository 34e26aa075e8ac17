/*
 * Checks and reacts to the phone-related runtime permissions, and callers reach it through the
 * single shared IPhone instance returned by get(). isGranted and
 * shouldReadCallShowRequestPermissionRationale pick the same permission set by SDK level. Below P
 * the set is CALL_PHONE, READ_CONTACTS and READ_CALL_LOG; from P it adds ANSWER_PHONE_CALLS, and
 * from S it can also add READ_PHONE_STATE. Each check stops at the first permission that fails.
 * openAppSettingPage opens the system details screen for this app, and startPhoneService hands off
 * to OdPhoneService.
 */
package com.calverex.smart.outdoor.map.ui.outdoor.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import com.calverex.smart.android.common.utils.L

/**
 * The constructor is private, so the companion's instance is the only one and callers use
 * PhoneHelper.get().
 */
class PhoneHelper private constructor(): IPhone {

    private val TAG = "PhoneHelper"


    companion object{
        private val util = PhoneHelper()
        fun get() = util
    }

    /**
     * 是否授予电话权限
     */
    override fun isGranted(context: Context): Boolean {
        L.i(TAG,"isGranted")
        // Each branch returns false on the first denied permission and true only when every
        // permission of its SDK level is granted. For example, on API 30 a denied READ_CALL_LOG
        // gives false, and READ_PHONE_STATE is never checked at that level.
        return  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            L.i(TAG,"SDK_INT >= 31")
                // READ_PHONE_STATE counts only when PermissionsUtils.isPermissionExist reports it;
                // otherwise its grant state is ignored.
                if(PermissionsUtils.isPermissionExist(Manifest.permission.READ_PHONE_STATE)
                    && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) { return false }
                if(ActivityCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED) { return false }
                if(ActivityCompat.checkSelfPermission(context,Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) { return false }
                if(ActivityCompat.checkSelfPermission(context,Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) { return false }
                if(ActivityCompat.checkSelfPermission(context,Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) { return false }
            true
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            L.i(TAG,"SDK_INT >= 28")
                if(ActivityCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED) { return false }
                if(ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) { return false }
                if(ActivityCompat.checkSelfPermission(context,Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) { return false }
                if(ActivityCompat.checkSelfPermission(context,Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) { return false }
            true
        } else {
            L.i(TAG,"SDK_INT >= order")
                if(ActivityCompat.checkSelfPermission(context,Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) { return false }
                if(ActivityCompat.checkSelfPermission(context,Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) { return false }
                if(ActivityCompat.checkSelfPermission(context,Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) { return false }
            true
        }
    }

    /**
     * 是否需要展示申请权限弹窗
     */
    override fun shouldReadCallShowRequestPermissionRationale(activity: Activity): Boolean {
        L.i(TAG,"shouldReadCallShowRequestPermissionRationale")
        // Returns true only if the rationale should be shown for every permission in the level's
        // set, and one false ends the check with false. The platform reports false both before the
        // first request and after the user chose not to be asked again, so a false result alone
        // does not tell those two cases apart.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            if (PermissionsUtils.isPermissionExist(Manifest.permission.READ_PHONE_STATE) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_PHONE_STATE)) { return false }
            if(!ActivityCompat.shouldShowRequestPermissionRationale(activity,Manifest.permission.ANSWER_PHONE_CALLS)) { return false }
            if(!ActivityCompat.shouldShowRequestPermissionRationale(activity,Manifest.permission.READ_CALL_LOG)) { return false }
            if(!ActivityCompat.shouldShowRequestPermissionRationale(activity,Manifest.permission.READ_CONTACTS)) { return false }
            if(!ActivityCompat.shouldShowRequestPermissionRationale(activity,Manifest.permission.CALL_PHONE)) { return false }
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            if(!ActivityCompat.shouldShowRequestPermissionRationale(activity,Manifest.permission.ANSWER_PHONE_CALLS)) { return false }
            if(!ActivityCompat.shouldShowRequestPermissionRationale(activity,Manifest.permission.CALL_PHONE)) { return false }
            if(!ActivityCompat.shouldShowRequestPermissionRationale(activity,Manifest.permission.READ_CALL_LOG)) { return false }
            if(!ActivityCompat.shouldShowRequestPermissionRationale(activity,Manifest.permission.READ_CONTACTS)) { return false }
        } else{
            if(!ActivityCompat.shouldShowRequestPermissionRationale(activity,Manifest.permission.CALL_PHONE)) { return false }
            if(!ActivityCompat.shouldShowRequestPermissionRationale(activity,Manifest.permission.READ_CALL_LOG)) { return false }
            if(!ActivityCompat.shouldShowRequestPermissionRationale(activity,Manifest.permission.READ_CONTACTS)) { return false }
        }
        return true
    }

    /**
     * 拒绝引导跳转设置
     */
    override fun openAppSettingPage(context: Activity) {
        try {
            // Returns silently when packageManager is null. A missing package makes getPackageInfo
            // throw, and the catch below absorbs that.
            val packageInfo =
                context.packageManager?.getPackageInfo(context.packageName, 0) ?: return
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // Builds a package:<name> URI, which the app-details settings action uses to choose
            // which app to show.
            val packageURI = Uri.fromParts("package", packageInfo.packageName, null)
            intent.data = packageURI
            context.startActivity(intent)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * 同意启动电话服务
     */
    override fun startPhoneService(context: Context) {
        // Starting is left entirely to OdPhoneService; nothing here calls isGranted first.
        OdPhoneService.startService(context)
    }
}
