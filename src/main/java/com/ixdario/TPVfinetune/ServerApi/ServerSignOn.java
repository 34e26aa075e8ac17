/*
 * Signs the current device on to the update server and forwards the returned access token to
 * FirmwareUpdateService. deviceSignOn posts only the device id as JSON, and mSignOnResponseHandler
 * reads the reply. On statusCode 200 the handler wraps the token and its expiry in a
 * FOTAConst.SignOnInfo and sends it with the LATEST_FIRMWARE command. Codes 400 and 411 are only
 * logged, and a network error sends FIRMWARE_DOWNLOAD_FAIL.
 */
package com.ixdario.TPVfinetune.ServerApi;

import com.ixdario.TPVfinetune.PlayFiApp;
import com.ixdario.TPVfinetune.services.FirmwareUpdateService;
import com.ixdario.TPVfinetune.util.AppUtil;
import com.ixdario.TPVfinetune.util.DownloadHelper;
import com.ixdario.TPVfinetune.util.DownloadRequestInfo;
import com.ixdario.TPVfinetune.util.DownloadResponseInfo;
import com.ixdario.TPVfinetune.util.TLog;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerSignOn {
	private static final String TAG = ServerSignOn.class.getSimpleName();

	/**
	 * Provides the device id and receives the LATEST_FIRMWARE or failure command.
	 */
	private FirmwareUpdateService mService;
	
	public ServerSignOn(FirmwareUpdateService service){
		mService = service;
	}
	
	public void deviceSignOn(){
		String serverAddress = FOTAConst.getServerUrl(PlayFiApp.getPlayFiAppContext());
		String apiName = "signon";
		String url = serverAddress + apiName;

		JSONObject postMessage = new JSONObject();

		// If reading the id throws, the exception is only logged and the request still goes out as
		// an empty JSON object.
		try {
			postMessage.put("deviceid", mService.getPlayFiDevice().getDeviceID());
		} catch (Exception e){
			TLog.d(TAG,"error message" + e);
		}
		String reqData = postMessage.toString();

		TLog.d(TAG, "reqData data is : " + reqData);

		// prepare request info
		DownloadRequestInfo request = new DownloadRequestInfo(url, DownloadRequestInfo.RequestType.POST, reqData, mSignOnResponseHandler);

		request.setContentType(" application/json");

		// do downloading
		int responseCode = DownloadHelper.downloader(request);
		TLog.d(TAG, "response code is : " + responseCode);

	}
	private DownloadRequestInfo.DownloadResponseCb mSignOnResponseHandler = new DownloadRequestInfo.SimpleDownloadResponseCb(){

		@Override
		public void onResponseReceived(InputStream stream, DownloadResponseInfo responseInfo) {
			TLog.d(TAG, "SignOn interface call back  stream is :" + stream);
			
			JSONObject jsonresponse = AppUtil.readResponseInfo(stream);
			// the response carries the access token, so only its presence is logged
			TLog.d(TAG, "JSON form stream received: " + (jsonresponse != null));
			
			try {

				// The switch only logs. 411 is logged as an unregistered device, but no register
				// command is sent from here.
				int statusCode = jsonresponse.getInt("statusCode");
				switch(statusCode){
				case 400:
					TLog.d(TAG, "sign on Parameter missing");
					break;
				case 411:
					TLog.d(TAG, "Device not found, need to register first");
					break;
					default:
						TLog.d(TAG, "status code is : " + statusCode);
				}
				// All four body keys are required; if any is missing, JSONException is caught
				// below and LATEST_FIRMWARE is never sent.
				String body = jsonresponse.getString("body");

				JSONObject jsonMessage = new JSONObject(body);
				String jsonSuccess = jsonMessage.getString("success");
				String jsonMessageStatus = jsonMessage.getString("message");
				String accessToken = jsonMessage.getString("token");
				long expriedTime = jsonMessage.getLong("expiresIn");

				TLog.d(TAG, "success is:  " + jsonSuccess);
				TLog.d(TAG, "message is:  " + jsonMessageStatus);
				// Only the token's length is logged, which keeps the token itself out of the log.
				TLog.d(TAG, "Access token length is:  " + accessToken.length());
				TLog.d(TAG, "expired Time is:  " + AppUtil.formatTimeFromSecond(expriedTime));

				// The token is forwarded only on 200 and only while a service is attached.
				if((statusCode == 200) && (mService != null)){
					// send command to do get newest firmware version from server
					FOTAConst.SignOnInfo info = new FOTAConst.SignOnInfo(accessToken, expriedTime);
					mService.sendInternalCommand(FirmwareUpdateService.FirmwareDownloadCommand.LATEST_FIRMWARE, info);
				}
			} catch (JSONException e) {
				TLog.d(TAG, "parse access token error, message: " + e);
			}
		}

		@Override
		public void onError(int errorCode, String errorData) {
			// show some error message
			TLog.d(TAG, "download error, error code: " + errorCode + "\n" + "error data: " + errorData);

			if(mService != null)
				mService.sendInternalCommand(FirmwareUpdateService.FirmwareDownloadCommand.FIRMWARE_DOWNLOAD_FAIL, null);
		}

	};

}
