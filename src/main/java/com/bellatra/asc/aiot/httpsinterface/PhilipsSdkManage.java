/*
 * Routes device operations to one of two SDKs according to a device-type string. Type "1" goes to
 * TpvAIoTSdk in the methods that handle it, "2" and "3" go to the AVA singleton, and any other
 * value changes nothing. For types "2" and "3", each AVADeviceModel is copied into the DeviceBean
 * that SmartHomeSDK.getDeviceBean returns for the same id, and its name, online flag and category
 * are set by one shared rule. Under that rule a box is online when its power status is "on", and a
 * headset is online when its connected value is 1. Asynchronous SDK results are posted to the
 * caller's Activity UI thread before they reach the caller's callback, so a null activity means
 * the callback is never reached. The TV paths read the login record stored under "USER_LOGIN_INFO"
 * in SharedPreferences.
 */
package com.bellatra.asc.aiot.httpsinterface;

import android.app.Activity;
import android.text.TextUtils;

import com.example.ava.AVA;
import com.example.avacommon.AVADeviceModel;
import com.example.avacommon.AVAHelper;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.asc.aiot.utils.log.TLog;
import com.bellatra.loginmodule.Interface.UserLoginInfo;

import java.util.ArrayList;
import java.util.List;

import org.telvofen.tpvaiotsdk.sdk.TpvAIoTSdk;
import org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean;
import org.telvofen.tpvaiotsdk.sdk.api.taad.IAiotTaad;

/**
 * Holder of static methods that keeps no state of its own. Every method compares the type argument
 * against the three constants with TextUtils.equals, so a null or unknown type falls through every
 * branch.
 */
public class PhilipsSdkManage {
    //区分sdk种类
    //1. 电视屏sdk
    public static final String DEVICE_TYPE_TV = "1";
    //2.耳机游戏手柄等设备sdk
    public static final String DEVICE_TYPE_HEADSET = "2";
    //3,视频盒子设备sdk
    public static final String DEVICE_TYPE_VIDEO_BOX = "3";


    /**
     * Log tag used by the TV branch of getPhilipsDeviceOnLine.
     */
    public static final String TAG = "PhilipsSdkManage";


    //----------------------------------------------------search开始-------------------------------------------------------------------------------------
    //----------------------------------------------------search开始-------------------------------------------------------------------------------------
    //----------------------------------------------------search开始-------------------------------------------------------------------------------------
    public static void searchPhilipsDevice(final Activity activity, final String deviceType, String avaDeviceType, String productid, int timeout, final PhilipsHelper.PhilipsSearchSdkCallBack philipsSearchSdkCallBack) {
        // Only types "2" and "3" start a search, with avaDeviceType and timeout passed straight to
        // avaSearchWithTimeout. Type "1" or any other value returns at once and the callback is
        // never called. The productid argument is not passed on here.
        if (TextUtils.equals(DEVICE_TYPE_HEADSET, deviceType) || TextUtils.equals(DEVICE_TYPE_VIDEO_BOX, deviceType)) {
            // Each AVA callback below converts its data as needed and reposts it to the activity's
            // UI thread, so the caller's callback always runs on the UI thread.
            AVA.getInstance().avaSearchWithTimeout(avaDeviceType, timeout, new AVAHelper.SearchCallBack() {
                @Override
                public void success(final AVADeviceModel avaDeviceModel) {
                    // The bean comes from SmartHomeSDK keyed by the AVA id and is filled in place
                    // from the AVA model. Its final online flag is set by the type rule that
                    // follows.
                    final DeviceBean deviceBean = SmartHomeSDK.getDeviceBean(avaDeviceModel.getID());
                    deviceBean.setName(avaDeviceModel.getName());
                    deviceBean.setIsOnline(true);
                    // Example: a box that reports power "off", or a null status, ends up offline
                    // with category "3". A headset that reports connected 0 or 2 ends up offline
                    // with category "2".
                    if (TextUtils.equals(DEVICE_TYPE_VIDEO_BOX, deviceType)) {
                        //视频盒子
                        if (TextUtils.equals(avaDeviceModel.getPowerStatus(), "on")) {
                            deviceBean.setIsOnline(true);
                        } else {
                            deviceBean.setIsOnline(false);
                        }
                        deviceBean.setDeviceCategory("3");
                    } else {
                        //2.耳机游戏手柄等设备。
                        if (avaDeviceModel.getConnected() == 1) {
                            deviceBean.setIsOnline(true);
                        } else {
                            deviceBean.setIsOnline(false);
                        }
                        deviceBean.setDeviceCategory("2");
                    }
                    // With a null activity the found device is dropped without notice. The null
                    // check on the callback runs later, inside the runnable on the UI thread.
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (philipsSearchSdkCallBack != null) {
                                    philipsSearchSdkCallBack.success(deviceBean);
                                }
                            }
                        });
                    }

                }

                // The end of the search is forwarded in the same way, so callers can end a
                // progress state on the UI thread.
                @Override
                public void finish() {
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (philipsSearchSdkCallBack != null) {
                                    philipsSearchSdkCallBack.finish();
                                }
                            }
                        });
                    }
                }

                // The AVA error code and message pass through unchanged.
                @Override
                public void error(final int code, final String msg) {
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (philipsSearchSdkCallBack != null) {
                                    philipsSearchSdkCallBack.error(code, msg);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    //----------------------------------------------------search结束-------------------------------------------------------------------------------------
    //----------------------------------------------------search结束-------------------------------------------------------------------------------------
    //----------------------------------------------------search结束-------------------------------------------------------------------------------------


    //----------------------------------------------------get开始-------------------------------------------------------------------------------------
    //----------------------------------------------------get开始-------------------------------------------------------------------------------------
    //----------------------------------------------------get开始-------------------------------------------------------------------------------------
    public static List<DeviceBean> getAllPhilipsDevice(String deviceType) {
        // A new list is built on each call. It stays empty for type "1", for unknown types, and
        // when AVA returns null.
        List<DeviceBean> data = new ArrayList<>();
        //与电视通信处理
        if (TextUtils.equals(DEVICE_TYPE_TV, deviceType)) {

        } else if (TextUtils.equals(DEVICE_TYPE_HEADSET, deviceType) || TextUtils.equals(DEVICE_TYPE_VIDEO_BOX, deviceType)) {
            // This is AVA's current device list, and it is not filtered by kind. Every entry is
            // therefore labelled with the category and online rule of the requested type.
            List<AVADeviceModel> listTemp = AVA.getInstance().avaGetCurrentDevices();
            if (listTemp != null) {
                for (AVADeviceModel avaDeviceModel : listTemp) {
                    // Same conversion as in search, except that the online flag is taken straight
                    // from the type rule, with no value preset.
                    DeviceBean deviceBean = SmartHomeSDK.getDeviceBean(avaDeviceModel.getID());
                    deviceBean.setName(avaDeviceModel.getName());
                    if (TextUtils.equals(DEVICE_TYPE_VIDEO_BOX, deviceType)) {
                        //视频盒子
                        if (TextUtils.equals(avaDeviceModel.getPowerStatus(), "on")) {
                            deviceBean.setIsOnline(true);
                        } else {
                            deviceBean.setIsOnline(false);
                        }
                        deviceBean.setDeviceCategory("3");
                    } else {
                        //2.耳机游戏手柄等设备。
                        if (avaDeviceModel.getConnected() == 1) {
                            deviceBean.setIsOnline(true);
                        } else {
                            deviceBean.setIsOnline(false);
                        }
                        deviceBean.setDeviceCategory("2");
                    }

                    // The result keeps the order of AVA's list, one bean per model.
                    data.add(deviceBean);
                }
            }
        }
        return data;
    }


    //获取设备是否离线状态
    public static void getPhilipsDeviceOnLine(final Activity activity, final String deviceType, String deviceId, final PhilipsHelper.PhilipsDeviceOnLineCallBack callback) {
        //与电视通信处理
        if (TextUtils.equals(DEVICE_TYPE_TV, deviceType)) {
            // The TV path needs a login record stored under "USER_LOGIN_INFO". Its access token
            // and tpvaaId are passed with deviceId to register the state-change listener.
            UserLoginInfo userLoginInfo =
                    SharedPreferencesUtils.getObjectParam(activity, "USER_LOGIN_INFO", UserLoginInfo.class);
            String accessToken = userLoginInfo.getAccessToken();
            String tpvaaId = userLoginInfo.getTpvaaId();

            // The SDK's answer is reduced to a boolean. onSuccess reports success(true) and
            // onError reports success(false), so callback.error is never called by this method.
            TpvAIoTSdk.getAioTaadInstance().RegisterTaadStateChangeListener(activity, deviceId, tpvaaId, accessToken,
                    new IAiotTaad.IAIoTDataCallback() {
                        @Override
                        public void onSuccess(String result) {
                            // Both outcomes are logged with TAG before posting, whether or not the
                            // activity is null.
                            TLog.d(TAG, " onSystemInfoReceived result =  " + result);
                            if (activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.success(true);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            TLog.d(TAG, " onSystemInfoReceived errorCode =  " + errorCode + "  , errorMessage =  " + errorMessage);
                            if (activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.success(false);
                                        }
                                    }
                                });
                            }
                        }
                    });


        } else if (TextUtils.equals(DEVICE_TYPE_HEADSET, deviceType) || TextUtils.equals(DEVICE_TYPE_VIDEO_BOX, deviceType)) {
            // For AVA types the model is looked up synchronously on the calling thread, and only
            // the decision runs on the UI thread. A null model, for example an id AVA no longer
            // knows, counts as offline.
            final AVADeviceModel avaDeviceModel = AVA.getInstance().avaCurrentDeviceInfomation(deviceId);
            // With a null activity no answer is delivered for types "2" and "3".
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.equals(DEVICE_TYPE_VIDEO_BOX, deviceType)) {
                            //视频盒子
                            if (avaDeviceModel != null && TextUtils.equals(avaDeviceModel.getPowerStatus(), "on")) {
                                if (callback != null) {
                                    callback.success(true);
                                }
                            } else {
                                if (callback != null) {
                                    callback.success(false);
                                }
                            }
                        } else {
                            //2.耳机游戏手柄等设备。
                            if (avaDeviceModel != null && avaDeviceModel.getConnected() == 1) {
                                if (callback != null) {
                                    callback.success(true);
                                }
                            } else {
                                if (callback != null) {
                                    callback.success(false);
                                }
                            }
                        }
                    }
                });
            }
        }


    }

    // 通过类型判断deviceid存在并且获取设备详情
    public static DeviceBean getDeviceBean(String devicetype, String deviceid) {
        // The bean is fetched before the type check. Type "1" and unknown types therefore return
        // SmartHomeSDK's bean with nothing changed.
        DeviceBean deviceBean = SmartHomeSDK.getDeviceBean(deviceid);
        //与电视通信处理
        if (TextUtils.equals(DEVICE_TYPE_TV, devicetype)) {

        } else if (TextUtils.equals(DEVICE_TYPE_HEADSET, devicetype) || TextUtils.equals(DEVICE_TYPE_VIDEO_BOX, devicetype)) {
            // The name, online flag and category are overwritten only while AVA still has a model
            // for the id. Otherwise the bean is returned as SmartHomeSDK gave it.
            AVADeviceModel mAvaDeviceModel = AVA.getInstance().avaCurrentDeviceInfomation(deviceid);
            if (mAvaDeviceModel != null) {
                deviceBean.setName(mAvaDeviceModel.getName());
                if (TextUtils.equals(DEVICE_TYPE_VIDEO_BOX, devicetype)) {
                    //视频盒子
                    if (TextUtils.equals(mAvaDeviceModel.getPowerStatus(), "on")) {
                        deviceBean.setIsOnline(true);
                    } else {
                        deviceBean.setIsOnline(false);
                    }
                    deviceBean.setDeviceCategory("3");
                } else {
                    //2.耳机游戏手柄等设备。
                    if (mAvaDeviceModel.getConnected() == 1) {
                        deviceBean.setIsOnline(true);
                    } else {
                        deviceBean.setIsOnline(false);
                    }
                    deviceBean.setDeviceCategory("2");
                }
            }


        }
        return deviceBean;
    }




    /**
     * The devicetype argument is ignored, and SmartHomeSDK's bean is returned with no AVA refresh,
     * unlike getDeviceBean.
     */
    public static DeviceBean get(String devicetype, String deviceid) {
        return SmartHomeSDK.getDeviceBean(deviceid);
    }
    //----------------------------------------------------get结束-------------------------------------------------------------------------------------
    //----------------------------------------------------get结束-------------------------------------------------------------------------------------
    //----------------------------------------------------get结束-------------------------------------------------------------------------------------


    //----------------------------------------------------stopSearch开始-------------------------------------------------------------------------------------
    //----------------------------------------------------stopSearch开始-------------------------------------------------------------------------------------
    //----------------------------------------------------stopSearch开始-------------------------------------------------------------------------------------
    public static void stopSearch(String deviceType) {
        //与电视通信处理
        if (TextUtils.equals(DEVICE_TYPE_TV, deviceType)) {

        } else if (TextUtils.equals(DEVICE_TYPE_HEADSET, deviceType) || TextUtils.equals(DEVICE_TYPE_VIDEO_BOX, deviceType)) {
            // Only types "2" and "3" stop the AVA search. Type "1" has nothing to stop here.
            AVA.getInstance().avaStopSearch();
        }
    }
    //----------------------------------------------------stopSearch结束-------------------------------------------------------------------------------------
    //----------------------------------------------------stopSearch结束-------------------------------------------------------------------------------------
    //----------------------------------------------------stopSearch结束-------------------------------------------------------------------------------------


    //----------------------------------------------------updateName开始-------------------------------------------------------------------------------------
    //----------------------------------------------------updateName开始-------------------------------------------------------------------------------------
    //----------------------------------------------------updateName开始-------------------------------------------------------------------------------------
    public static void updateName(String deviceType, String deviceID, String name) {
        //与电视通信处理
        if (TextUtils.equals(DEVICE_TYPE_TV, deviceType)) {

        } else if (TextUtils.equals(DEVICE_TYPE_HEADSET, deviceType) || TextUtils.equals(DEVICE_TYPE_VIDEO_BOX, deviceType)) {
            // The new name is forwarded to AVA for types "2" and "3"; no DeviceBean is changed by
            // this call.
            AVA.getInstance().avaUpdateDeviceName(deviceID, name);
        }
    }


    //----------------------------------------------------goToPanel开始-------------------------------------------------------------------------------------
    //----------------------------------------------------goToPanel开始-------------------------------------------------------------------------------------
    //----------------------------------------------------goToPanel开始-------------------------------------------------------------------------------------
    public static void goToPanel(final Activity activity, String deviceType, String deviceName, String deviceId, final PhilipsHelper.PhilipsPanelCallBack philipsPanelCallBack) {
        //与电视通信处理
        if (TextUtils.equals(DEVICE_TYPE_TV, deviceType)) {
        } else if (TextUtils.equals(DEVICE_TYPE_HEADSET, deviceType) || TextUtils.equals(DEVICE_TYPE_VIDEO_BOX, deviceType)) {
            // Opens the AVA panel on the given activity with the caller's device id. Success and error
            // come back on the UI thread. For type "1" or an unknown type nothing is opened and
            // the callback is never called.
            AVA.getInstance().avaGoToPannel(activity, deviceId, deviceName, new AVAHelper.PannelCallBack() {
                @Override
                public void success() {
                    // With a null activity the panel outcome is dropped. The caller's callback is
                    // null-checked only when the runnable executes.
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (philipsPanelCallBack != null) {
                                    philipsPanelCallBack.success();
                                }
                            }
                        });
                    }
                }

                @Override
                public void error(final int code, final String msg) {
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (philipsPanelCallBack != null) {
                                    philipsPanelCallBack.error(code, msg);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    //----------------------------------------------------updateDeviceStatus开始-------------------------------------------------------------------------------------
    //----------------------------------------------------updateDeviceStatus开始-------------------------------------------------------------------------------------
    //----------------------------------------------------updateDeviceStatus开始-------------------------------------------------------------------------------------
    public static void updateDeviceStatus(final Activity activity, final String deviceType, final String deviceId, final PhilipsHelper.PhilipsDeviceListener philipsDeviceListener) {
        // Only types "2" and "3" register a listener with AVA for this deviceId. Other types
        // register nothing, so no event ever reaches the listener.
        if (TextUtils.equals(DEVICE_TYPE_HEADSET, deviceType) || TextUtils.equals(DEVICE_TYPE_VIDEO_BOX, deviceType)) {
            // Each of the three state events rebuilds the bean with the shared online rule and
            // forwards it to the listener method of the same name. An event whose model is null is
            // dropped.
            AVA.getInstance().avaRegisterDeviceInformationChange(deviceId, new AVAHelper.AvaListener() {
                @Override
                public void nameChange(final String deviceId, final AVADeviceModel avaDeviceModel) {
                    if (avaDeviceModel != null) {
                        final DeviceBean deviceBean = SmartHomeSDK.getDeviceBean(avaDeviceModel.getID());
                        deviceBean.setName(avaDeviceModel.getName());

                        if (TextUtils.equals(DEVICE_TYPE_VIDEO_BOX, deviceType)) {
                            //视频盒子
                            if (TextUtils.equals(avaDeviceModel.getPowerStatus(), "on")) {
                                deviceBean.setIsOnline(true);
                            } else {
                                deviceBean.setIsOnline(false);
                            }
                            deviceBean.setDeviceCategory("3");
                        } else {
                            //2.耳机游戏手柄等设备。
                            if (avaDeviceModel.getConnected() == 1) {
                                deviceBean.setIsOnline(true);
                            } else {
                                deviceBean.setIsOnline(false);
                            }
                            deviceBean.setDeviceCategory("2");
                        }

                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (philipsDeviceListener != null) {
                                        philipsDeviceListener.nameChange(deviceId, deviceBean);
                                    }
                                }
                            });
                        }
                    }
                }

                // A power event is handled like a name event. For a box, power going from "on" to
                // anything else turns the forwarded bean offline.
                @Override
                public void PowerStatus(final String deviceId, final AVADeviceModel avaDeviceModel) {
                    if (avaDeviceModel != null) {
                        final DeviceBean deviceBean = SmartHomeSDK.getDeviceBean(avaDeviceModel.getID());
                        deviceBean.setName(avaDeviceModel.getName());
                        if (TextUtils.equals(DEVICE_TYPE_VIDEO_BOX, deviceType)) {
                            //视频盒子
                            if (TextUtils.equals(avaDeviceModel.getPowerStatus(), "on")) {
                                deviceBean.setIsOnline(true);
                            } else {
                                deviceBean.setIsOnline(false);
                            }
                            deviceBean.setDeviceCategory("3");
                        } else {
                            //2.耳机游戏手柄等设备。
                            if (avaDeviceModel.getConnected() == 1) {
                                deviceBean.setIsOnline(true);
                            } else {
                                deviceBean.setIsOnline(false);
                            }
                            deviceBean.setDeviceCategory("2");
                        }
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (philipsDeviceListener != null) {
                                        philipsDeviceListener.PowerStatus(deviceId, deviceBean);
                                    }
                                }
                            });
                        }
                    }
                }

                // For a headset, the connection event's online flag follows connected being
                // exactly 1. For a box it still follows the power status.
                @Override
                public void isDeviceConnected(final String deviceId, final AVADeviceModel avaDeviceModel) {
                    if (avaDeviceModel != null) {
                        final DeviceBean deviceBean = SmartHomeSDK.getDeviceBean(avaDeviceModel.getID());
                        deviceBean.setName(avaDeviceModel.getName());
                        if (TextUtils.equals(DEVICE_TYPE_VIDEO_BOX, deviceType)) {
                            //视频盒子
                            if (TextUtils.equals(avaDeviceModel.getPowerStatus(), "on")) {
                                deviceBean.setIsOnline(true);
                            } else {
                                deviceBean.setIsOnline(false);
                            }
                            deviceBean.setDeviceCategory("3");
                        } else {
                            //2.耳机游戏手柄等设备。
                            if (avaDeviceModel.getConnected() == 1) {
                                deviceBean.setIsOnline(true);
                            } else {
                                deviceBean.setIsOnline(false);
                            }
                            deviceBean.setDeviceCategory("2");
                        }

                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (philipsDeviceListener != null) {
                                        philipsDeviceListener.isDeviceConnected(deviceId, deviceBean);
                                    }
                                }
                            });
                        }
                    }
                }

                // Errors carry no model, so no bean is built. The code and message are forwarded
                // unchanged.
                @Override
                public void error(final int code, final String msg) {
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (philipsDeviceListener != null) {
                                    philipsDeviceListener.error(code, msg);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    //----------------------------------------------------deleteDevice开始-------------------------------------------------------------------------------------
    //----------------------------------------------------deleteDevice开始-------------------------------------------------------------------------------------
    //----------------------------------------------------deleteDevice开始-------------------------------------------------------------------------------------
    public static void deleteDevice(final Activity activity, final String deviceType, String deviceId) {
        // A TV is removed only when a bound TV is recorded. The stored "TPV_AAID" must differ from
        // "TPV_AAID_DEFAULT", which is the value returned when the key is unset.
        if (TextUtils.equals(deviceType, PhilipsSdkManage.DEVICE_TYPE_TV)) {
            String TPV_AAID = SharedPreferencesUtils.getStringParam(activity, "TPV_AAID", "TPV_AAID_DEFAULT");
            //有绑定电视才删除
            if (!TextUtils.equals(TPV_AAID, "TPV_AAID_DEFAULT")) {
                // The access token from the stored login record authorizes the removal together
                // with the stored TPV_AAID and the deviceId.
                UserLoginInfo userLoginInfo = SharedPreferencesUtils.getObjectParam(activity, "USER_LOGIN_INFO", UserLoginInfo.class);
                String mAccessToken = userLoginInfo.getAccessToken();
                // Both RemoveTv callbacks are empty, so the caller gets no notice of success or
                // failure.
                TpvAIoTSdk.getAioTaadInstance().RemoveTv(activity, mAccessToken, TPV_AAID, deviceId, new IAiotTaad.IAIoTDataCallback() {
                    @Override
                    public void onSuccess(String s) {
                    }

                    @Override
                    public void onError(String s, String s1) {
                    }
                });

            }
        } else if (TextUtils.equals(deviceType, PhilipsSdkManage.DEVICE_TYPE_VIDEO_BOX)) {
            // Boxes are deleted through AVA. The headset type and unknown types fall through and
            // nothing is removed.
            AVA.getInstance().avaDeleteDevice(deviceId);
        }
    }
}
