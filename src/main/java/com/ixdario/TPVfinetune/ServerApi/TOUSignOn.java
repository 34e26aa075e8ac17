/*
 * Fetches an access token for the TOU check and returns it through OnTokeReceivedCallback.
 * touVersionCheckSignOn posts to the signon API with a fixed token query parameter and no body.
 * mTOUSignOnResponseHandler reads the "Authtoken" field of the reply body and calls onSuccess only
 * when statusCode is 200. No other outcome reaches the caller: parse errors, other status codes
 * and network errors are only logged.
 */
package com.ixdario.TPVfinetune.ServerApi;

import com.ixdario.TPVfinetune.PlayFiApp;
import com.ixdario.TPVfinetune.util.AppUtil;
import com.ixdario.TPVfinetune.util.DownloadHelper;
import com.ixdario.TPVfinetune.util.DownloadRequestInfo;
import com.ixdario.TPVfinetune.util.DownloadResponseInfo;
import com.ixdario.TPVfinetune.util.TLog;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class TOUSignOn {
	
	private static final String TAG = TOUSignOn.class.getSimpleName();
	/**
	 * Receives the token; it is called at most once per reply, and only on success.
	 */
	private OnTokeReceivedCallback mCallback;
	
	public TOUSignOn(OnTokeReceivedCallback callback){
		mCallback = callback;
	}

	public void touVersionCheckSignOn(){
		String serverAddress = FOTAConst.getServerUrl(PlayFiApp.getPlayFiAppContext());
		// Unlike ServerSignOn, no device id is sent; this query parameter is the only input.
		String apiName = "signon?token=temptoken";
		String url = serverAddress + apiName;

		// prepare request info
		DownloadRequestInfo request = new DownloadRequestInfo(url,
				DownloadRequestInfo.RequestType.POST, null,
				mTOUSignOnResponseHandler);
		request.setContentType(" application/json");

		// do downloading
		int responseCode = DownloadHelper.downloader(request);
		TLog.d(TAG, "response code is : " + responseCode);
		
	}
	
	public interface OnTokeReceivedCallback{
		void onSuccess(String token);
	}
	
	private DownloadRequestInfo.DownloadResponseCb mTOUSignOnResponseHandler = new DownloadRequestInfo.SimpleDownloadResponseCb(){

		@Override
		public void onResponseReceived(InputStream stream, DownloadResponseInfo responseInfo) {
			TLog.d(TAG, "TOU SignOn interface call back  stream is :" + stream);
			
			JSONObject jsonresponse = AppUtil.readResponseInfo(stream);
			// the response carries the access token, so only its presence is logged
			TLog.d(TAG, "JSON form stream received: " + (jsonresponse != null));
			// An unreadable reply ends here without calling the callback.
			if (jsonresponse == null) {
				return;
			}
			
			try {

				int statusCode = jsonresponse.getInt("statusCode");
				switch(statusCode){
				case 400:
					TLog.d(TAG, "TOU sign on Parameter missing");
					break;
				case 411:
					TLog.d(TAG, "Device not found, need to register first");
					break;
					default:
						TLog.d(TAG, "TOU status code is : " + statusCode);
				}
				String body = jsonresponse.getString("body");

				JSONObject jsonMessage = new JSONObject(body);
				String jsonSuccess = jsonMessage.getString("success");
				String jsonMessageStatus = jsonMessage.getString("message");
				// The key here is "Authtoken", not "token" as in ServerSignOn's reply; if the key
				// is missing, JSONException is thrown and the callback is skipped.
				String accessToken = jsonMessage.getString("Authtoken");

				TLog.d(TAG, "success is:  " + jsonSuccess);
				TLog.d(TAG, "message is:  " + jsonMessageStatus);
				TLog.d(TAG, "Access token length is:  " + accessToken.length());

				if(statusCode == 200){
				    mCallback.onSuccess(accessToken);
				}
			} catch (JSONException e) {
				TLog.d(TAG, "parse access token error, message: " + e);
			}
		}

		// Callers get no notice of a failed request; onSuccess simply never runs.
		@Override
		public void onError(int errorCode, String errorData) {
			// show some error message
			TLog.d(TAG, "download error, error code: " + errorCode + "\n" + "error data: " + errorData);

		}

	};

}
