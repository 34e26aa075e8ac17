/*
 * Registers the current device with the update server and, once the server accepts it, asks
 * FirmwareUpdateService to sign on. deviceServerRegister posts the device's id, type, model,
 * chipset vendor and solution, and firmware version as JSON, without any token.
 * mRegistResponseHandler handles the reply. Status 200 and 450 both lead to the SIGN_ON command,
 * so registering a device the server already knows still continues to sign-on. Transport errors
 * send FIRMWARE_DOWNLOAD_FAIL instead.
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

public class ServerRegister {
	private static final String TAG = ServerRegister.class.getSimpleName();

	/**
	 * Source of the device fields and target of the SIGN_ON or failure command.
	 */
	private FirmwareUpdateService mService;
	
	public ServerRegister(FirmwareUpdateService service){
		mService = service;
	}

	public void deviceServerRegister(){
		String serverAddress = FOTAConst.getServerUrl(PlayFiApp.getPlayFiAppContext());
		String apiName = "register";
		String url = serverAddress + apiName;

		JSONObject postMessage = new JSONObject();

		// A failing getter or a null device is only logged; the request goes out with the fields
		// put so far.
		try {
			postMessage.put("deviceid", mService.getPlayFiDevice().getDeviceID());
			postMessage.put("devicetype", mService.getPlayFiDevice().getDeviceType());
			postMessage.put("modelname",mService.getPlayFiDevice().getModelName());
			postMessage.put("chipsetvendor",mService.getPlayFiDevice().getChipSetVendor());
			postMessage.put("chipsetsolution",mService.getPlayFiDevice().getChipSetSolution());
			postMessage.put("fwversion",mService.getPlayFiDevice().getFWVersion());
		} catch (Exception e){
			TLog.d(TAG,"error message" + e);
		}

		String reqData = postMessage.toString();

		TLog.d(TAG, "reqData data is : " + reqData);
		// prepare request info
		DownloadRequestInfo request = new DownloadRequestInfo(url, DownloadRequestInfo.RequestType.POST, reqData, mRegistResponseHandler);
		request.setContentType(" application/json");

		// do downloading
		int responseCode = DownloadHelper.downloader(request);
		TLog.d(TAG, "response code is : " + responseCode);

	}

	private DownloadRequestInfo.DownloadResponseCb mRegistResponseHandler = new DownloadRequestInfo.SimpleDownloadResponseCb(){

		@Override
		public void onResponseReceived(InputStream stream, DownloadResponseInfo responseInfo) {
			TLog.d(TAG, "Register interface call back ");

			// deal with JSON response
			JSONObject jsonresponse = AppUtil.readResponseInfo(stream);
			TLog.d(TAG, "JSON form stream is :" + jsonresponse);
			try {

				int statusCode = jsonresponse.getInt("statusCode");
				// The switch only logs; the outcome is decided after the body is parsed.
				switch(statusCode){
				case 400:
					TLog.d(TAG, "Register Parameter missing");
					break;
				default:
					TLog.d(TAG, "statusCode code is : " + statusCode);
				}

				// The body is parsed for every status code. A reply without a body or without a
				// "message" key throws here, and SIGN_ON is skipped even when statusCode is 200.
				String body = jsonresponse.getString("body");
				JSONObject jsonMessage = new JSONObject(body);
				String jsonMessageStatus = jsonMessage.getString("message");
				TLog.d(TAG, "message is :" + jsonMessageStatus);

				// 450 is treated like success: a second registration of the same device still
				// triggers sign-on.
				if((statusCode == 200) || (statusCode == 450)){

				    if(statusCode == 450){
                        TLog.d(TAG, "Device has already register on server");
                    }

					if(mService != null)
						mService.sendInternalCommand(FirmwareUpdateService.FirmwareDownloadCommand.SIGN_ON, null);
				}

			} catch (JSONException e) {
				TLog.d(TAG, "parse access token error, message: " + e);
			}
		}
		@Override
		public void onError(int errorCode, String errorData) {
			// show some error message
			TLog.d(TAG, "download error, error code: " + errorCode + "\n" + "error data: " + errorData);

			// A network failure stops the chain with FIRMWARE_DOWNLOAD_FAIL.
			if(mService != null)
				mService.sendInternalCommand(FirmwareUpdateService.FirmwareDownloadCommand.FIRMWARE_DOWNLOAD_FAIL, null);
		}

	};

}
