/*
 * Picks a product picture for a device display name and loads it into the given ImageView with
 * Glide. showDeviceImage compares the name with localized string resources in a fixed order and
 * loads the mipmap of the first match. A name that matches none, null included, gets the bulb
 * picture. Nothing is loaded when activity or imageView is null, so the view keeps whatever it
 * showed before.
 */
package com.bellatra.asc.aiot.activity.guide;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bellatra.asc.aiot.R;

/**
 * Stateless helper with one static method; each call resolves the label strings again from the
 * activity's resources, so results follow the current locale.
 */
public class ShowDeviceImage {
    /**
     * 展示设备图片
     */
    public static void showDeviceImage(Activity activity, String deviceName, ImageView imageView) {
        // Both references are needed before anything else runs: the activity supplies the
        // resources for the label comparison and the Glide request, and the view is the load
        // target. If either is null the method returns without touching the view.
        if (activity != null && imageView != null) {
            // Matching is exact text equality with each localized label, tried top to bottom; for
            // example, a name equal to the socket label loads power_strip, while a name differing
            // only in case or spacing matches nothing. Unlike GuideUtils, the three light types
            // each have their own picture here. A device added to the app needs both a string
            // resource and a branch here, or it silently shows the fallback image.
            if (TextUtils.equals(activity.getResources().getString(R.string.switch1), deviceName)) {
                //开关
                Glide.with(activity).load(R.mipmap.switch3).into(imageView);
            } else if (TextUtils.equals(activity.getResources().getString(R.string.sceneSwitch), deviceName)) {
                //场景开关
                Glide.with(activity).load(R.mipmap.scene_switch).into(imageView);
            } else if (TextUtils.equals(activity.getResources().getString(R.string.socket), deviceName)) {
                //插座，插排
                Glide.with(activity).load(R.mipmap.power_strip).into(imageView);
            } else if (TextUtils.equals(activity.getResources().getString(R.string.curtainSwitch), deviceName)) {
                //窗帘开关
                Glide.with(activity).load(R.mipmap.curtain_switch).into(imageView);
            } else if (TextUtils.equals(activity.getResources().getString(R.string.bulb), deviceName)) {
                //灯泡
                Glide.with(activity).load(R.mipmap.light).into(imageView);
            } else if (TextUtils.equals(activity.getResources().getString(R.string.atmosphereLamp), deviceName)) {
                //氛围灯
                Glide.with(activity).load(R.mipmap.atmosphere_lamp).into(imageView);
            } else if (TextUtils.equals(activity.getResources().getString(R.string.deskLamp), deviceName)) {
                //台灯
                Glide.with(activity).load(R.mipmap.desk_lamp).into(imageView);
            } else if (TextUtils.equals(activity.getResources().getString(R.string.contactSensor), deviceName)) {
                //门窗传感器
                Glide.with(activity).load(R.mipmap.door_sensor).into(imageView);
            } else if (TextUtils.equals(activity.getResources().getString(R.string.pM25), deviceName)) {
                //环境检测仪
                Glide.with(activity).load(R.mipmap.environment_detector).into(imageView);
            } else if (TextUtils.equals(activity.getResources().getString(R.string.temperatureAndHumiditySensor), deviceName)) {
                //温湿度传感器
                Glide.with(activity).load(R.mipmap.temperature_humidity_sensor).into(imageView);
            } else if (TextUtils.equals(activity.getResources().getString(R.string.motionDetector), deviceName)) {
                //人体传感器
                Glide.with(activity).load(R.mipmap.pir).into(imageView);
            } else if (TextUtils.equals(activity.getResources().getString(R.string.floodDetector), deviceName)) {
                //水浸检测器
                Glide.with(activity).load(R.mipmap.water_leak_sensor).into(imageView);
            } else if (TextUtils.equals(activity.getResources().getString(R.string.smokeDetector), deviceName)) {
                //烟雾传感器
                Glide.with(activity).load(R.mipmap.voc).into(imageView);
            } else if (TextUtils.equals(activity.getResources().getString(R.string.gasDetector), deviceName)) {
                //可燃气体传感器
                Glide.with(activity).load(R.mipmap.gas_alarm).into(imageView);
            } else if (TextUtils.equals(activity.getResources().getString(R.string.siren), deviceName)) {
                //声光报警器
                Glide.with(activity).load(R.mipmap.audible_alarm).into(imageView);
            } else if (TextUtils.equals(activity.getResources().getString(R.string.emergencyButton), deviceName)) {
                //紧急按钮
                Glide.with(activity).load(R.mipmap.sos).into(imageView);
            } else if (TextUtils.equals(activity.getResources().getString(R.string.curtain), deviceName)) {
                //窗帘
                Glide.with(activity).load(R.mipmap.curtain).into(imageView);
            } else if (TextUtils.equals(activity.getResources().getString(R.string.curtainMotor), deviceName)) {
                //窗帘电机
                Glide.with(activity).load(R.mipmap.clkg).into(imageView);
            } else if (TextUtils.equals(activity.getResources().getString(R.string.diffuser), deviceName)) {
                //香薰机
                Glide.with(activity).load(R.mipmap.diffuser).into(imageView);
            } else if (TextUtils.equals(activity.getResources().getString(R.string.robotVacuum), deviceName)) {
                //扫地机器人
                Glide.with(activity).load(R.mipmap.roboto).into(imageView);
            } else if (TextUtils.equals(activity.getResources().getString(R.string.fan), deviceName)) {
                //风扇
                Glide.with(activity).load(R.mipmap.fan).into(imageView);
            } else if (TextUtils.equals(activity.getResources().getString(R.string.airConditionerMate), deviceName)) {
                //空调伴侣
                Glide.with(activity).load(R.mipmap.air_condition_companion).into(imageView);
            } else if (TextUtils.equals(activity.getResources().getString(R.string.airConditioner), deviceName)) {
                //空调
                Glide.with(activity).load(R.mipmap.air_condition).into(imageView);
            } else if (TextUtils.equals(activity.getResources().getString(R.string.smartCamera), deviceName)) {
                //智能相机
                Glide.with(activity).load(R.mipmap.camera).into(imageView);
            } else if (TextUtils.equals(activity.getResources().getString(R.string.lock), deviceName)) {
                //智能锁
                Glide.with(activity).load(R.mipmap.door_lock).into(imageView);
            } else if (TextUtils.equals(activity.getResources().getString(R.string.smartDoorbell), deviceName)) {
                //智能门铃
                Glide.with(activity).load(R.mipmap.door_bell).into(imageView);
            } else if (TextUtils.equals(activity.getResources().getString(R.string.gateway), deviceName)) {
                //有线网关
                Glide.with(activity).load(R.mipmap.wired_gateway).into(imageView);
            } else if (TextUtils.equals(activity.getResources().getString(R.string.wirelessGateway), deviceName)) {
                //无线网关
                Glide.with(activity).load(R.mipmap.wireless_gateway).into(imageView);
            } else if (TextUtils.equals(activity.getResources().getString(R.string.universalRemoteControl), deviceName)) {
                //通用遥控器
                Glide.with(activity).load(R.mipmap.ir_controller).into(imageView);
            } else if (TextUtils.equals(activity.getResources().getString(R.string.tv), deviceName)) {
                //电视
                Glide.with(activity).load(R.mipmap.tv).into(imageView);
            } else if (TextUtils.equals(activity.getResources().getString(R.string.box), deviceName)) {
                //音箱
                Glide.with(activity).load(R.mipmap.speaker).into(imageView);
            } else if (TextUtils.equals(activity.getResources().getString(R.string.emergencyButton), deviceName)) {
                //SOS
                Glide.with(activity).load(R.mipmap.sos).into(imageView);
            } else {
                // The fallback loads the same image as the bulb branch, so an unknown or null name
                // looks like a bulb on screen. Since Glide.into replaces any earlier request on
                // the same view, the latest call decides the picture.
                Glide.with(activity).load(R.mipmap.light).into(imageView);
            }
        }
    }
}
