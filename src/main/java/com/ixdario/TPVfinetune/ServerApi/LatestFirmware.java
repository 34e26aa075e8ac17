/*
 * Asks the update server for the newest firmware for the current device and passes the result to
 * FirmwareUpdateService. deviceLatestFirmware builds a JSON POST from the service's device (id,
 * model, firmware version) plus the local language. It authorises the request with the service's
 * token and hands it to DownloadHelper together with mLatestFirmwareResponseHandler. That handler
 * reads statusCode from the reply. On 200 with a matching model it stores the download URL and
 * checksum in the service and posts NEW_FW_DETECTED. On 401 it clears the sign-on data and asks
 * the service to sign on again.
 */
package com.ixdario.TPVfinetune.ServerApi;

import com.ixdario.TPVfinetune.PlayFiApp;
import com.ixdario.TPVfinetune.services.FirmwareUpdateService;
import com.ixdario.TPVfinetune.util.AppUtil;
import com.ixdario.TPVfinetune.util.DownloadHelper;
import com.ixdario.TPVfinetune.util.DownloadRequestInfo;
import com.ixdario.TPVfinetune.util.DownloadResponseInfo;
import com.ixdario.TPVfinetune.util.MessagePumpEngine;
import com.ixdario.TPVfinetune.util.TLog;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class LatestFirmware {
    private static final String TAG = LatestFirmware.class.getSimpleName();

    /**
     * Source of the device data and token for the request, and the target for every result the
     * callback produces.
     */
    private FirmwareUpdateService mService;

    public LatestFirmware(FirmwareUpdateService service){
        mService = service;
    }

    /**
     * The outcome is handled in mLatestFirmwareResponseHandler; the code returned by the
     * downloader is only logged.
     */
    public void deviceLatestFirmware(){
        String serverAddress = FOTAConst.getServerUrl(PlayFiApp.getPlayFiAppContext());
        String apiName = "latestfirmware";
        // Plain concatenation, so the base URL from FOTAConst must already end where the API name
        // begins, giving base + "latestfirmware".
        String url = serverAddress + apiName;

        JSONObject postMessage = new JSONObject();

        // Any exception here, including one from a null device, is only logged; the request is
        // still sent with whichever fields were put before it.
        try {
            postMessage.put("deviceid", mService.getPlayFiDevice().getDeviceID());
            postMessage.put("modelname",mService.getPlayFiDevice().getModelName());
            postMessage.put("fwversion",mService.getPlayFiDevice().getFWVersion());
            postMessage.put("language", AppUtil.getLocalLanguage());
        } catch (Exception e){
            TLog.d(TAG,"error message" + e);
        }

        String requestData = postMessage.toString();

        // prepare request info
        DownloadRequestInfo request = new DownloadRequestInfo(url, DownloadRequestInfo.RequestType.POST, requestData, mLatestFirmwareResponseHandler);

        request.setContentType(" application/json");
        // The token from the service is sent as a Bearer credential; a rejected one comes back as
        // statusCode 401 and is handled in the callback.
        request.setAuthenticator("Bearer " + mService.getToken());
        TLog.d(TAG, "Latest firmware Parameter , Post data is:  " + requestData);

        // do downloading
        int responseCode = DownloadHelper.downloader(request);

        TLog.d(TAG, "response code is : " + responseCode);

    }

    /**
     * The statusCode field inside the JSON reply, not the HTTP response code, decides what
     * happens.
     */
    private DownloadRequestInfo.DownloadResponseCb mLatestFirmwareResponseHandler = new DownloadRequestInfo.SimpleDownloadResponseCb(){

        @Override
        public void onResponseReceived(InputStream stream, DownloadResponseInfo responseInfo) {
            TLog.d(TAG,"SignOn interface call back ");

            JSONObject responseMessage = AppUtil.readResponseInfo(stream);
            TLog.d(TAG,"JSON form stream is :" + responseMessage);
            try {
                // Only statusCode is read before the switch, so replies with 400, 415 or other
                // codes need no body.
                int statusCode = responseMessage.getInt("statusCode");
                switch(statusCode){
                    case 200:
                        String body = responseMessage.getString("body");
                        // The body is itself a JSON string and is parsed a second time; if any of
                        // the seven keys is missing, JSONException is thrown, and nothing is
                        // stored or posted.
                        JSONObject bodyObject = new JSONObject(body);
                        String firmwareVersion = bodyObject.getString("fwversion");
                        String downloadURL = bodyObject.getString("downloadurl");
                        String hashString = bodyObject.getString("firmwarehash");
                        String deviceType = bodyObject.getString("devicetype");
                        String modelName = bodyObject.getString("modelname");
                        String ReleaseNote = bodyObject.getString("whatsnew");
                        boolean forceupgrade = bodyObject.getBoolean("forceupgrade");

                        TLog.d(TAG, "firmware version is: " + firmwareVersion + " ,Download URL is: " + downloadURL + " ,Hash String is : " + hashString);
                        TLog.d(TAG, "Device Type : " + deviceType + "Mode|name : "+modelName);

                        // When the check fails, the reply is dropped without any log, stored value
                        // or message.
                        if(deviceInfoCheck(deviceType,modelName)){
                            // The URL and checksum are stored before the message is posted, so
                            // anything reacting to NEW_FW_DETECTED finds them already set.
                            mService.setUrl(downloadURL);
                            mService.setCheckSum(hashString);
                            // pump message printing out latest firmware detected
                            FOTAConst.FirmwareInfo firmwareInfo = new FOTAConst.FirmwareInfo(firmwareVersion, ReleaseNote);
                            MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.NEW_FW_DETECTED, firmwareInfo);
                            // FW_FORCE_UPGRADE is sent in addition to NEW_FW_DETECTED, never
                            // instead of it.
                            if(forceupgrade == true){
                                MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.FW_FORCE_UPGRADE, firmwareVersion);
                            }
                        }

                        break;
                    case 400:
                        TLog.d(TAG,"Regist Parameter lost ");
                        break;
                    case 401:
                        // The stored sign-on info is cleared before SIGN_ON is queued, so the
                        // retry starts from a new sign-on.
                        mService.cleanSignOnInfo();
                        mService.sendInternalCommand(FirmwareUpdateService.FirmwareDownloadCommand.SIGN_ON, null);
                        TLog.d(TAG, "Token has timeout, need to signon again");
                        break;
                    case 415:
                        TLog.d(TAG,"Firmware on the device is the latest version");
                        break;
                    default:
                        TLog.d(TAG,"Status code is: " + statusCode);

                }
            } catch (JSONException e) {
                TLog.d(TAG, "JSON parse error, message is:" + e);
            }

        }

        @Override
        public void onError(int errorCode, String errorData) {
            // show some error message
            TLog.d(TAG, "download error, error code: " + errorCode + "\n" + "error data: " + errorData);

            // A transport failure ends this step by sending FIRMWARE_DOWNLOAD_FAIL to the service.
            if(mService != null)
                mService.sendInternalCommand(FirmwareUpdateService.FirmwareDownloadCommand.FIRMWARE_DOWNLOAD_FAIL,null);
        }

        // Only the model name is compared, ignoring case; deviceType just has to be non-null. For
        // example, "ABC-1" from the server matches "abc-1" on the device.
        private boolean deviceInfoCheck(String deviceType, String modelName) {
            if((deviceType == null) || (modelName == null))
                return false;
            return modelName.equalsIgnoreCase(mService.getPlayFiDevice().getModelName());
        }

    };


}
