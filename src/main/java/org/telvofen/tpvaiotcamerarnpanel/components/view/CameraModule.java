/*
 * Native module "CameraModule" that lets JS read a camera's SD card status and close the current
 * activity. getSdCardStatus resolves the device from the SDK cache, fetching the home's details
 * first when the device is missing. It then reads data point "110" through an IPC data point
 * helper and passes the integer to the JS callback. Every failure path, including a bad home id,
 * an error from the home fetch or a device without that data point, reports 5 instead.
 */
package org.telvofen.tpvaiotcamerarnpanel.components.view;

import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

public class CameraModule extends ReactContextBaseJavaModule {
    private static final String TAG = "CameraModule";
    /**
     * This field is static, so finish uses the context from whichever module instance was
     * constructed last.
     */
    private static ReactApplicationContext reactContext;
    private DeviceBean mDeviceBean;

    @Override
    public String getName() {
        return TAG;
    }

    CameraModule(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    @Override
    public Map<String, Object> getConstants() {
        return new HashMap<>();
    }

    @ReactMethod
    public void getSdCardStatus(String homeId, String devId, Callback cb ) {
        try {
            Log.i(TAG, "getSdCardStatus "+homeId+" "+devId);
            // The catch turns exceptions thrown synchronously, such as a homeId that
            // Long.parseLong rejects, into the fallback status 5.
            querySdCardStatus(homeId, devId, cb);
        } catch (Exception e) {
            cb.invoke(5);
        }
    }

    @ReactMethod
    public void finish() {
        Log.d(TAG, "Triggering finish " + reactContext.getCurrentActivity());
        try {
            // getCurrentActivity can return null when no activity is attached. The resulting
            // exception is swallowed and nothing is finished.
            reactContext.getCurrentActivity().finish();
        } catch (Exception e){
            //ignore
        }
    }

    public void querySdCardStatus(String homeId, String devId, Callback cb ) {
        mDeviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);

        // The id is parsed before the cache check, so a non-numeric homeId fails even when the
        // device is already cached.
        long lhomeId = Long.parseLong(homeId);
        if (mDeviceBean == null) {
            Log.i(TAG, "querySdCardStatus querying getHomeDetail");
            ThingHomeSdk.newHomeInstance(lhomeId).getHomeDetail(new IThingHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {
                    Log.i(TAG, "mDeviceBean querySdCardStatus getHomeDetail onSuccess");
                    mDeviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
                    querySdCardStatus( devId, cb);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    Log.i(TAG, "Errorcode querySdCardStatus is " + errorCode + " " + errorMsg);
                    cb.invoke(5);
                }
            });

        } else {
            querySdCardStatus(devId, cb);
        }
    }

    private void querySdCardStatus(String devId, Callback cb) {
        IThingIPCDpHelper mDpHelper = ThingIPCSdk.createIPCDpHelper(devId);
        Log.i(TAG, "mDeviceBean querySdCardStatus  DpSDStatus.ID ");

        // The value is read only when the device's data point map holds a non-null entry for this
        // id; otherwise the callback gets 5.
        if (querySupportByDPID(devId, "110")) {
            int sdStatus  = mDpHelper.getCurrentValue(mDpHelper.getDPCodeById("110"), Integer.class);
            Log.i(TAG, "mDeviceBean querySdCardStatus  DpSDStatus.ID onSuccess " + sdStatus);
            cb.invoke(sdStatus);
        } else {
            Log.i(TAG, "mDeviceBean isSupportCameraDps returned false");
            cb.invoke(5);
        }
    }

    private boolean querySupportByDPID(String devId, String dpId) {
        DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean != null) {
            Map<String, Object> dps = deviceBean.getDps();
            if (dps != null)
                return dps.get(dpId) != null;
        }
        return false;
    }
}
