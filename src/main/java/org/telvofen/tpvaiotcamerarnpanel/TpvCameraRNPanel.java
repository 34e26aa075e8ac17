/*
 * Opens the camera panel from native code. goToCameraPanel first works out whether the device is a
 * video doorbell, using the SDK's cached device data or, when the device is not cached, fetching
 * the home's details to fill that cache. Only when the answer arrives through the private listener
 * does it build the launch extras and start CameraRNPanelActivity, so the launch can happen after
 * the call has returned.
 */
package org.telvofen.tpvaiotcamerarnpanel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Map;

public class TpvCameraRNPanel {

    private static TpvCameraRNPanel mInstance;

    /**
     * Lazily creates the single shared instance on the first call.
     */
    public static TpvCameraRNPanel getInstance() {
        if (mInstance == null) {
            mInstance = new TpvCameraRNPanel();
        }

        return mInstance;
    }

    private String getLanguageCode(Context act) {
        // Passes the first configured locale in its toString form, for example "en_US", to JS as
        // the language.
        return act.getResources().getConfiguration().getLocales().get(0).toString();
    }

    public void goToCameraPanel(Context act, long homeId, String devId, boolean isCallMode) {
        isVideoDoorBell(homeId, devId, new IListener() {
            @Override
            public void onDone(boolean isDoorBell) {
                Bundle extras = new Bundle();
                SharedPreferences settings = act.getSharedPreferences("CameraPanelActivity", Context.MODE_PRIVATE);
                extras.putLong("homeId", homeId);
                extras.putString("extra_camera_uuid", devId);
                extras.putBoolean("videoDoorBell", isDoorBell);
                extras.putBoolean("callmode", isCallMode);
                // Defaults to false when the flag has never been written to these preferences.
                boolean first = settings.getBoolean("isFirstUseShown", false);
                extras.putBoolean("firstUse", first);
                extras.putString("language",  getLanguageCode(act));

                Intent intent = new Intent(act, CameraRNPanelActivity.class);

                intent.putExtras(extras);
                // Starting an activity from a non-activity context requires a new task, or Android
                // rejects the start.
                if (!(act instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                act.startActivity(intent);
            }
        });
    }

    private void isVideoDoorBell(long homeId, String devId, IListener iListener) {
        DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            // A cache miss triggers a home detail fetch. On success the device is looked up again
            // and may still be null, in which case isDoorBellDevice reports false.
            ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(new IThingHomeResultCallback() {
                @Override
                public void onSuccess(final HomeBean bean) {
                    DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
                    boolean isVideoDoorBell = isDoorBellDevice(deviceBean);
                    iListener.onDone(isVideoDoorBell);
                }

                @Override
                public void onError(String s, String s1) {
                }
            });
        }  else {
            boolean isVideoDoorBell = isDoorBellDevice(deviceBean);
            iListener.onDone(isVideoDoorBell);
        }
    }

    /**
     * Treats a device as a doorbell when any schema entry's code contains the substring "doorbell"
     * anywhere. A null device yields false, and the first match returns at once.
     */
    public boolean isDoorBellDevice(DeviceBean deviceBean) {
        boolean result = false;
        if (deviceBean == null)
            return result;

        Map<String, SchemaBean> schemaMap = deviceBean.getSchemaMap();
        ArrayList<String> schemalist = new ArrayList<>();

        for (Map.Entry<String, SchemaBean> entry : schemaMap.entrySet()) {
            SchemaBean bean = entry.getValue();
            String code = bean.getCode();

            if (code.contains("doorbell")) {
                return true;
            }
        }

        return result;
    }

    /**
     * Carries the doorbell result from the lookup, which may be asynchronous, back to
     * goToCameraPanel.
     */
    private interface IListener {
        void onDone(boolean isVideoDoorBell);
    }

}
