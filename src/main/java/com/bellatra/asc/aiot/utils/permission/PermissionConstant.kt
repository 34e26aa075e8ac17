/*
 * Groups runtime permission arrays for Bluetooth, camera, audio, Wi-Fi and location, each with a
 * Chinese explanation text for the user. The arrays and texts fit
 * PermissionLauncher.requestPermission, which takes a permission array and an optional
 * description. Only the Bluetooth set depends on the platform level: BTHPERMISSION chooses one of
 * two private arrays.
 */
package com.bellatra.asc.aiot.utils.permission

import android.Manifest
import android.os.Build

object PermissionConstant {

    /**
     * Five-entry set used below API 31, where Bluetooth scanning relies on location permissions.
     */
    private val BTHPERMISSION_LOW = arrayOf(
        Manifest.permission.BLUETOOTH,
        Manifest.permission.BLUETOOTH_ADMIN,
        Manifest.permission.CHANGE_WIFI_STATE,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    /**
     * From API 31 (VERSION_CODES.S), scanning and connecting also need the runtime BLUETOOTH_SCAN
     * and BLUETOOTH_CONNECT permissions, so this set has seven entries.
     */
    private val BTHPERMISSION_31 = arrayOf(
        Manifest.permission.BLUETOOTH,
        Manifest.permission.BLUETOOTH_ADMIN,
        Manifest.permission.BLUETOOTH_SCAN,
        Manifest.permission.BLUETOOTH_CONNECT,
        Manifest.permission.CHANGE_WIFI_STATE,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    /**
     * Chosen once when the object is first initialised: SDK_INT 30 yields the five-entry set, 31
     * or higher the seven-entry set.
     */
    @JvmStatic
    val BTHPERMISSION = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) BTHPERMISSION_31 else BTHPERMISSION_LOW

    @JvmStatic
    val BTHPERMISSION_DESC = "点击允许,让设备获取发现身边智能家居设备,进行设备的绑定和配置"

    @JvmStatic
    val CAMERA = arrayOf(Manifest.permission.CAMERA)
    @JvmStatic
    val CAMERA_SCAN_DESC = "点击允许,使扫一扫功能获取拍照权限,通过扫描设备上的二维码进行设备的绑定和配置"
    @JvmStatic
    val CAMERA_HEADPIC_DESC = "点击允许,使更换头像功能获取相册权限,进行用户头像的更换"

    @JvmStatic
    val RECORD_AUDIO = arrayOf(Manifest.permission.RECORD_AUDIO)
    @JvmStatic
    val RECORD_AUDIO_DESC = "点击允许,使语音命令功能获取录音权限,通过语音形式进行设备控制"

    @JvmStatic
    var WIFI = arrayOf(
        Manifest.permission.CHANGE_WIFI_STATE,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    @JvmStatic
    val WIFI_DESC = "点击允许,使基于网络发现设备功能获取WIFI网络权限,通过wifi发现进行设备绑定和配置"

    @JvmStatic
    var LOCATION = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    @JvmStatic
    val LOCATION_DESC = "点击允许,通过获取设备位置,提供匹配的位置天气信息"
    @JvmStatic
    val LOCATION_CITY_DESC = "点击允许,通过获取设备位置,提供当前城市列表选择"
}
