/*
 * Sends the phone's list of known speakers to the firmware server. deviceListUpdate builds one
 * JSON body holding the phone's Android ID, push token, platform name and language, plus an array
 * with one entry per device whose model name and firmware version are both known. It then posts
 * that body through DownloadHelper with a bearer token. calculateFirmwareNumber turns each dotted
 * firmware string into one integer for that array, and the response handler only logs what comes
 * back.
 */
package com.ixdario.TPVfinetune.ServerApi;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.ixdario.TPVfinetune.DeviceListManager.DeviceInfo;
import com.ixdario.TPVfinetune.PlayFiApp;
import com.ixdario.TPVfinetune.util.AppUtil;
import com.ixdario.TPVfinetune.util.DownloadHelper;
import com.ixdario.TPVfinetune.util.DownloadRequestInfo;
import com.ixdario.TPVfinetune.util.DownloadResponseInfo;
import com.ixdario.TPVfinetune.util.TLog;

import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceListUpdate {

    private static final String TAG = DeviceListUpdate.class.getName();

    /**
     * Shared by every request this instance sends; it parses the reply only to log it, so neither
     * success nor error changes any state.
     */
    private DownloadRequestInfo.DownloadResponseCb mDeviceListResponseHandler = new DownloadRequestInfo.SimpleDownloadResponseCb() {
        @Override
        public void onResponseReceived(InputStream inputStream, DownloadResponseInfo info) {
            JSONObject responseData = AppUtil.readResponseInfo(inputStream);
            TLog.d(TAG, "onResponseReceived: " + responseData.toString());
        }

        @Override
        public void onError(int errorCode, String data) {
            TLog.d(TAG, "download error, error code: " + errorCode + "\n" + "error data: " + data);
        }
    };

    /**
     * A failure while building the body is only logged, and whatever was put before it is still
     * sent if the check below passes.
     */
    public void deviceListUpdate(Context context, List<DeviceInfo> allDevices, String accessToken) {
        String url = FOTAConst.getServerUrl(PlayFiApp.getPlayFiAppContext()) + FOTAConst.UPDATE_DEVICE_LIST;
        JSONObject body = new JSONObject();
        JSONArray deviceArray = new JSONArray();
        boolean isDeviceValid = false;
        try {
            body.put(FOTAConst.DEVICE_ID, Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            // org.json drops a key whose value is null, so a null token leaves no "pushtoken" key
            // and the check below skips the request.
            body.put("pushtoken", PlayFiApp.getToken());
            body.put("pushplatform", "fcm");
            body.put("language", AppUtil.getLocalLanguage());

            for(int i = 0;i<allDevices.size();i++) {
                // Devices lacking a model name or firmware version are left out; if none
                // qualifies, isDeviceValid stays false and nothing is sent.
                if(allDevices.get(i).getModelName()!=null && allDevices.get(i).getFWVersion()!=null){
                    JSONObject device = new JSONObject();
                    device.put("id", allDevices.get(i).getID());
                    device.put(FOTAConst.MODEL_NAME, allDevices.get(i).getModelName());
                    device.put("firmware",allDevices.get(i).getFWVersion());
                    device.put("firmwarenumber", calculateFirmwareNumber(allDevices.get(i).getFWVersion()));
                    device.put("devicename", allDevices.get(i).getZoom());
                    deviceArray.put(device);
                    isDeviceValid = true;
                }
            }
            body.put("speakers_soundbar", deviceArray);
        } catch (Exception e) {
            Log.d(TAG, "error message" + e);
        }
        // Sending needs at least one qualifying device and a push token; otherwise only a log line
        // is written.
        if(isDeviceValid && body.has("pushtoken")) {
            String reqData = body.toString();
            Log.d(TAG,"reqData data is : "+reqData);
            DownloadRequestInfo info = new DownloadRequestInfo(url,
                    DownloadRequestInfo.RequestType.POST, reqData, mDeviceListResponseHandler);
            info.setContentType(" application/json");
            // The caller passes the raw token, and the "Bearer " prefix is added here.
            info.setAuthenticator("Bearer " + accessToken);
            int responseCode = DownloadHelper.downloader(info);
            Log.d(TAG,"response code is : "+ responseCode);
        }else {
            Log.d(TAG,"speakers_soundbar or pushtoken is null");
        }
    }

    /**
     *
     * firmware version number
     */
    private int calculateFirmwareNumber(String firmwareStr) {
        int firmwareNumber = 0;
        String[] segment = firmwareStr.split("\\.");
        try {
            if (3 == segment.length) {
                firmwareNumber += Integer.parseInt(segment[0]) * 16777216;
                firmwareNumber += Integer.parseInt(segment[1]) * 65536;
                firmwareNumber += Integer.parseInt(segment[2]) * 256;
            } else if (4 == segment.length) {
                firmwareNumber += Integer.parseInt(segment[0]) * 16777216;
                firmwareNumber += Integer.parseInt(segment[1]) * 65536;
                firmwareNumber += Integer.parseInt(segment[2]) * 256;
                firmwareNumber += Integer.parseInt(segment[3]);
            } else {
                Log.e(TAG, "firmware format wrong");
            }
        } catch (NumberFormatException e) {
            // A segment that is not a number counts as a wrong format too.
            Log.e(TAG, "firmware format wrong");
            return 0;
        }
        return firmwareNumber;
    }
}
