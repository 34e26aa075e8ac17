/*
 * Ends a session by sending a POST with no body and the access token set as the request's
 * authenticator, then reports the reply's numeric result to a ResultCallback. The HTTP code
 * returned by DownloadHelper is only logged, and in this class the callback is called only from
 * the handler. The handler maps 100 to onSuccess(null), 200 to INVALID_ACCESS_TOKEN, 300 to
 * INTERNAL_SERVER_ERROR and anything else, or an unreadable reply, to UNKNOWN_ERROR. Transport
 * errors go to onError, which reports SSL chain validation failures apart from other connection
 * failures.
 */
package com.bellatra.loginmodule.LoginApi.ServerAPI;

import com.bellatra.loginmodule.Interface.ErrorCode;
import com.bellatra.loginmodule.Interface.ResultCallback;
import com.bellatra.loginmodule.Util.AppUtil;
import com.bellatra.loginmodule.Util.DownloadHelper;
import com.bellatra.loginmodule.Util.DownloadRequestInfo;
import com.bellatra.loginmodule.Util.DownloadResponseInfo;
import com.bellatra.loginmodule.Util.TLog;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p><b>Logout API</b></p>
 */
public class Logout {
    private static final String TAG = Logout.class.getName();

    private static final int SUCCESS = 100;
    private static final int TOKEN_NOT_VALID = 200;
    private static final int SERVER_ERROR = 300;

    /**
     * May be null; the handler then only logs.
     */
    private final ResultCallback mCB;

    public Logout(ResultCallback cb) {
        this.mCB = cb;
    }

    public void logout(String accessToken) {
        String targetURL = ServerConst.getDomainName() + "/user/logout";

        DownloadRequestInfo loginReqInfo = new DownloadRequestInfo(targetURL,
                DownloadRequestInfo.RequestType.POST,
                null,
                mLogoutResponseHandler);
        // The token is the only input. Nothing is signed and no appId is sent.
        loginReqInfo.setAuthenticator(accessToken);
        // The returned code is only logged; a non-200 value does not call the callback here.
        int responseCode = DownloadHelper.downloader(loginReqInfo);
        TLog.d(TAG, "response code is : " + responseCode);
    }

    private final DownloadRequestInfo.DownloadResponseCb mLogoutResponseHandler = new DownloadRequestInfo.SimpleDownloadResponseCb() {

        @Override
        public void onResponseReceived(InputStream stream, DownloadResponseInfo responseInfo) {
            JSONObject responseJsonFromServer = AppUtil.readResponseInfo(stream);
            // The parsed reply is logged before its result is examined.
            TLog.d(TAG, "JSON form stream is :" + responseJsonFromServer);
            handleResponse(responseJsonFromServer);
        }

        @Override
        public void onError(int errorCode, String errorData) {
            // The shared helper gets the raw code first, and this method then makes its own onFail
            // call.
            AppUtil.handPublicErrorCode(errorCode, mCB);

            if (null != mCB) {
                if (errorData.contains("SSLHandshakeException: Chain validation failed")) {
                    mCB.onFail(ErrorCode.SSL_HANDSHAKE_ERROR_CHAIN_VALIDATION_FAIL);
                } else {
                    mCB.onFail(ErrorCode.CONNECTION_FAIL);
                }
            } else {
                TLog.d(TAG, "call back function is null");
            }

            TLog.d(TAG, "download error, error code: "
                    + errorCode + "\nerror data: " + errorData);
        }

        private void handleResponse(JSONObject responseJson) {
            try {
                // Logged before the callback check. A reply without an integer "result" ends in
                // the catch and is reported as an unknown error.
                int resultCode = responseJson.getInt("result");
                TLog.d(TAG, "resultCode is:" + resultCode);
                if (null == mCB) {
                    return;
                }
                switch (resultCode) {
                    case SUCCESS:
                        // Success carries no data, so the callback receives null and has to accept
                        // it.
                        mCB.onSuccess(null);
                        TLog.d(TAG, "Successful.");
                        break;

                    case TOKEN_NOT_VALID:
                        mCB.onFail(ErrorCode.INVALID_ACCESS_TOKEN);
                        TLog.d(TAG, "Access token is not valid.");
                        break;

                    case SERVER_ERROR:
                        mCB.onFail(ErrorCode.INTERNAL_SERVER_ERROR);
                        TLog.d(TAG, "Internal server error.");
                        break;

                    // Any other result, for example 201, becomes UNKNOWN_ERROR.
                    default:
                        mCB.onFail(ErrorCode.UNKNOWN_ERROR);
                        TLog.d(TAG, "error code unknown.");
                }
            } catch (JSONException jsonException) {
                TLog.d(TAG, "JSON parse error, message is:" + jsonException);
                if (null != mCB) {
                    mCB.onFail(ErrorCode.UNKNOWN_ERROR);
                }
            }
        }
    };

}
