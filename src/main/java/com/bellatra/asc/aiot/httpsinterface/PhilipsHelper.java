/*
 * Callback contracts that the device manager in this package uses to hand results back to callers.
 * They cover search results, online checks, ongoing device-state events and the outcome of opening
 * a panel.
 */
package com.bellatra.asc.aiot.httpsinterface;

import org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean;

public interface PhilipsHelper {
    //搜索sdk接口
     interface PhilipsSearchSdkCallBack {
        void success(DeviceBean deviceBean);
        void finish();
        void error(int code, String msg);
    }

    interface PhilipsDeviceOnLineCallBack {
        /**
         * When getPhilipsDeviceOnLine calls this, result is a Boolean online flag, true or false.
         */
        void success(Object result);
        void error(int code, String msg);
    }



    interface PhilipsDeviceListener {
        void nameChange(String deviceId, DeviceBean deviceBean);

        void PowerStatus(String deviceId, DeviceBean deviceBean);

        void isDeviceConnected(String deviceId, DeviceBean deviceBean);

        void error(int code, String msg);

    }


    //进入面板sdk接口
    interface PhilipsPanelCallBack {
        void success();
        void error(int code, String msg);
    }
}
