/*
 * Adapts the SDK's device activation calls to this library's types. Each method obtains an
 * activator from ThingHomeSdk, forwards the request and translates the callbacks. Successful
 * results are rewrapped into the library's own ConfigProductInfoBean or DeviceBean. Integer
 * failure codes become strings, so every activation path reports through the same
 * IBleConfigListener shape. The class holds no state: a new SDK activator is requested on each
 * call, so start and stop are linked only by the device uuid.
 */
package org.telvofen.tpvaiotsdk.sdk.api.ble;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.ConfigProductInfoBean;
import com.calverex.smart.sdk.api.IBleActivatorListener;
import com.calverex.smart.sdk.api.IMultiModeActivatorListener;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.telvofen.tpvaiotsdk.sdk.api.data.BleActivatorBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.MultiModeActivatorBean;

public class AIoTActivator implements IAIoTActivator {

    @Override
    public void getActivatorDeviceInfo(String uuid, String productKey, String firmwareKey, IConfigProductInfo callback) {
        // The callback is invoked inside the SDK callback without a null check, so callers must
        // pass a non-null one; error code and message are handed on unchanged.
        ThingHomeSdk.getActivatorInstance().getActivatorDeviceInfo(uuid, productKey, firmwareKey, new IThingDataCallback<ConfigProductInfoBean>() {
            @Override
            public void onSuccess(ConfigProductInfoBean configProductInfoBean) {
                // The fully qualified name is needed because the SDK bean and the wrapper share
                // the simple name ConfigProductInfoBean.
                callback.onSuccess(new org.telvofen.tpvaiotsdk.sdk.api.data.ConfigProductInfoBean(configProductInfoBean));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void startActivator(BleActivatorBean setting, IAIoTBleManager.IBleConfigListener listener) {
        ThingHomeSdk.getActivator().newBleActivator().startActivator(setting, new IBleActivatorListener() {
            @Override
            public void onSuccess(DeviceBean deviceBean) {
                listener.onSuccess(org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean.buildFrom(deviceBean));
            }

            @Override
            public void onFailure(int code, String errorMsg, Object handle) {
                // String.valueOf turns the SDK's int code into the string form IBleConfigListener
                // expects, e.g. code 7 becomes "7"; the handle object is passed through as is.
                listener.onFail(String.valueOf(code), errorMsg, handle);
            }
        });
    }

    @Override
    public void startActivator(MultiModeActivatorBean setting, IAIoTBleManager.IBleConfigListener listener) {
        ThingHomeSdk.getActivator().newMultiModeActivator().startActivator(setting, new IMultiModeActivatorListener() {
            @Override
            public void onSuccess(DeviceBean deviceBean) {
                listener.onSuccess(org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean.buildFrom(deviceBean));
            }

            @Override
            public void onFailure(int code, String errorMsg, Object handle) {
                listener.onFail(String.valueOf(code), errorMsg, handle);
            }
        });
    }

    @Override
    public void startWifiEnable(MultiModeActivatorBean setting, final IAIoTBleManager.IBleConfigListener listener) {
        ThingHomeSdk.getActivator().newMultiModeActivator().startWifiEnable(setting, new IMultiModeActivatorListener() {
            @Override
            public void onSuccess(DeviceBean deviceBean) {
                listener.onSuccess(org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean.buildFrom(deviceBean));
            }

            @Override
            public void onFailure(int code, String errorMsg, Object handle) {
                listener.onFail(String.valueOf(code), errorMsg, handle);
            }
        });
    }

    @Override
    public void stopActivator(String uuid) {
        // Stop goes to a freshly obtained multi-mode activator rather than the one used to start,
        // so the device is identified only by uuid.
        ThingHomeSdk.getActivator().newMultiModeActivator().stopActivator(uuid);
    }
}
