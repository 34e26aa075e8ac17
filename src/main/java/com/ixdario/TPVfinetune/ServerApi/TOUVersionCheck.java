/*
 * Checks the server's current TOU version and, when it differs from the stored one, downloads the
 * TOU and privacy statement documents into the app's files directory. checkTOUVersion posts to
 * checktouversion with the Bearer token given to the constructor. mCheckTOUVersionResponseHandler
 * parses the version and both URLs and, on statusCode 200, calls downloadFile. downloadFile
 * fetches each document through downloadFromServer and writeToFile. After a successful download it
 * stores the new version and resets the accepted flag, so the user has to accept again.
 */
package com.ixdario.TPVfinetune.ServerApi;

import com.ixdario.TPVfinetune.PlayFiApp;
import com.ixdario.TPVfinetune.util.AppUtil;
import com.ixdario.TPVfinetune.util.DownloadHelper;
import com.ixdario.TPVfinetune.util.DownloadRequestInfo;
import com.ixdario.TPVfinetune.util.DownloadResponseInfo;
import com.ixdario.TPVfinetune.util.TLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class TOUVersionCheck {
	private static final String TAG = TOUVersionCheck.class.getName();
	/**
	 * Sent as the Bearer credential of every checkTOUVersion request.
	 */
	private String mToken;
	public TOUVersionCheck(String token){
		mToken = token;
	}

	public void downloadFile(String fileUrl, String versionString, String privacyStatementUrl) {
		// Nothing is downloaded when FOTAConst.touVersionIsLatest reports the version as current,
		// so the privacy statement is fetched only together with a TOU version change.
		if (fileUrl != null && !FOTAConst.touVersionIsLatest(versionString)) {
			TLog.d(TAG, "TOU updated, download new version ");
			if(downloadFromServer(fileUrl, "Terms of Use.docx")){
				// when download successful
				// store the version to local
				AppUtil.setTOUVersion(PlayFiApp.getPlayFiAppContext(), versionString);
				// notice to re accept again
				AppUtil.setTOUAccepted(PlayFiApp.getPlayFiAppContext(), false);
			}
			if(privacyStatementUrl != null){
				TLog.d(TAG, "PS updated, download new version");
				if(downloadFromServer(privacyStatementUrl, "Privacy Statement.docx")){
                    // when download successful
                    // notice to re accept again
                    AppUtil.setTOUAccepted(PlayFiApp.getPlayFiAppContext(), false);
                }
			}

		}
	}

	public void checkTOUVersion(){

        String projectStr = "ps";
        // The project defaults to "ps" and becomes "pd" when AppUtil.isPDFineTune() is true,
        // giving for example checktouversion?project=pd.
        if(AppUtil.isPDFineTune())
		projectStr = "pd";
		String serverAddress = FOTAConst.getServerUrl(PlayFiApp.getPlayFiAppContext());
		String apiName = "checktouversion?project=" + projectStr;
		String url = serverAddress + apiName;
		// There is no request body; the project query parameter and the token carry all the input.
		String reqData = null;
		// prepare request info
		DownloadRequestInfo request = new DownloadRequestInfo(url, DownloadRequestInfo.RequestType.POST, reqData, mCheckTOUVersionResponseHandler);

		request.setContentType(" application/json");
		request.setAuthenticator("Bearer " + mToken);
		TLog.d(TAG, "Latest firmware Parameter , Post data is:  " + reqData);

		// do downloading
		int responseCode = DownloadHelper.downloader(request);

		TLog.d(TAG, "response code is : " + responseCode);

	}

	private DownloadRequestInfo.DownloadResponseCb mCheckTOUVersionResponseHandler = new DownloadRequestInfo.SimpleDownloadResponseCb(){

		@Override
		public void onResponseReceived(InputStream stream, DownloadResponseInfo responseInfo) {
			TLog.d(TAG,"tou interface call back ");

			JSONObject responseMessage = AppUtil.readResponseInfo(stream);
			TLog.d(TAG,"JSON form stream is :" + responseMessage);
			try {
				// The body and its three keys are parsed before the switch. A 401 reply without
				// them therefore ends in the JSON parse log, not the timeout log.
				int statusCode = responseMessage.getInt("statusCode");
                String body = responseMessage.getString("body");
                JSONObject bodyObject = new JSONObject(body);
                String touVersion = bodyObject.getString("touversion");
                String fileUrl = bodyObject.getString("toufileurl");
                String privacyStatementUrl = bodyObject.getString("privacystatementfileurl");

                TLog.d(TAG, "TOU version is: " + touVersion + " ,Download URL is: " + fileUrl);
                TLog.d(TAG, "PS Download URL is: " + privacyStatementUrl);
                switch(statusCode){
					case 200:
						TLog.d(TAG,"check version on local ");
						 // deal it with URL, download the TOU file
                        TOUVersionCheck.this.downloadFile(fileUrl, touVersion, privacyStatementUrl);
						break;
					case 401:
						// No new sign-on is triggered here; the check simply ends.
						TLog.d(TAG, "Token has timeout, need to signon again");
						break;
					default:
						TLog.d(TAG, "Status code is: " + statusCode);
				}

			} catch (JSONException e) {
				TLog.d(TAG, "JSON parse error, message is:" + e);
			}

		}

		@Override
		public void onError(int errorCode, String errorData) {

			// show some error message
			TLog.d(TAG, "download error, error code: " + errorCode + "\n" + "error data: " + errorData);

		}


	};

	/**
	 * Returns true only when the whole response was written to the file. Every failure, including
	 * an exception from the connection, returns false.
	 */
	private boolean downloadFromServer(String urlString, String fileName) {

		boolean success = false;

        try {
            File rootFile = PlayFiApp.getPlayFiAppContext().getFilesDir();
            String rootPath = rootFile.getPath();
			long startTime = System.currentTimeMillis();
			TLog.i(TAG, "startTime=" + startTime);
			URL url = new URL(urlString);
			URLConnection conn = url.openConnection();
			conn.connect();
			InputStream inputStream = conn.getInputStream();
			// URLConnection reports -1 when the length is unknown. Such replies, like empty ones,
			// count as failures, and nothing is written.
			int contentLength = conn.getContentLength();
			if (inputStream == null) {
				return success;
			}

			if (contentLength <= 0) {
				inputStream.close();
				return success;
			}

			// mkdirs is called only when the files directory is missing.
			File path = new File(rootPath);
			if (!path.exists()) {
				path.mkdirs();
			}

			success = writeToFile(rootPath, fileName, inputStream);
			TLog.i(TAG, "totalTime=" + (System.currentTimeMillis() - startTime));
			// close the input stream when complete
			inputStream.close();

		} catch (Exception e) {
			TLog.e(TAG, "error: " + e.getMessage(), e);
		}
		return success;
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1. FileOutputStream replaces any
	 * earlier file of the same name, and try-with-resources closes it on both paths. success is
	 * set only after the last chunk is written.
	 */
	private boolean writeToFile(String rootPath, String fileName, InputStream inputStream) {
		boolean success = false;
			try (FileOutputStream outputStream = new FileOutputStream(new File(rootPath, fileName))) {
				int read;
				byte[] bytes = new byte[1024];

				while ((read = inputStream.read(bytes)) != -1) {
					outputStream.write(bytes, 0, read);
				}
				success = true;
			} catch (Exception e) {
				TLog.e(TAG, "error: " + e.getMessage(), e);
			}
		return success;
	}
}
