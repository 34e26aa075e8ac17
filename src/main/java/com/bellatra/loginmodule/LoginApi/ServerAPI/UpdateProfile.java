/*
 * Sends a profile update that sets the profile's username to a given number, authorised by an
 * access token, and reports the server's result through a ResultCallback. updateProfile wraps the
 * number in a nested "profileInfo" object and POSTs it to /user/profileInfo/update via
 * DownloadHelper, passing the token as authenticator and registering
 * mUpdateProfileResponseHandler. The handler parses the JSON reply and maps its "result" code to
 * onSuccess or an ErrorCode, while transport errors go through onError.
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

public class UpdateProfile {

    private static final String TAG = UpdateProfile.class.getCanonicalName();

    // update profile request result
    private static final int SUCCESS = 100;
    private static final int PARAMETER_MISSING =200;
    /**
     * 201 means the access token was rejected. It is the only code here reported as
     * INVALID_ACCESS_TOKEN rather than a generic error.
     */
    private static final int TOKEN_NOT_VALIDED =201;
    private static final int SERVER_ERROR =300;

    private final ResultCallback mCB;

    public UpdateProfile(ResultCallback cb) {
        mCB = cb;
    }

    private DownloadRequestInfo.DownloadResponseCb mUpdateProfileResponseHandler = new DownloadRequestInfo.SimpleDownloadResponseCb() {

        @Override
        public void onResponseReceived(InputStream inputStream, DownloadResponseInfo resInfo) {
            TLog.d(TAG, "onResponseReceived: ");
            JSONObject jsonObject = AppUtil.readResponseInfo(inputStream);
            TLog.d(TAG, "JSON form stream is :" + jsonObject);

            handleResponse(jsonObject);

        }

        @Override
        public void onError(int errorCode, String errorData) {
            // mCB is handed to handPublicErrorCode before the SSL substring check, so any report
            // from that helper precedes the onFail below.
            AppUtil.handPublicErrorCode(errorCode, mCB);

            if (mCB != null) {
                if(errorData.contains("SSLHandshakeException: Chain validation failed"))
                    mCB.onFail(ErrorCode.SSL_HANDSHAKE_ERROR_CHAIN_VALIDATION_FAIL);
                else
                    mCB.onFail(ErrorCode.CONNECTION_FAIL);
            } else {
                TLog.d(TAG, "call back function is null");
            }

            TLog.d(TAG, "download error, error code: " + errorCode + "\nerror data: " + errorData);
        }

        /**
         * Update profile response parse
         * {
         "result": 100,
         }
         */
        private void handleResponse(JSONObject jsonObject) {
            try {
                // A missing or non-numeric "result" throws JSONException. That is logged and
                // reported to mCB as UNKNOWN_ERROR.
                int resultcode = jsonObject.getInt("result");
                TLog.d(TAG, "resultCode is:" + resultcode);

                // The result is still logged when no callback was given.
                if (mCB == null) {
                    return;
                }

                // Each parsed reply ends in exactly one callback call. 100 gives onSuccess(null),
                // 200 INTERNAL_APP_ERROR, 201 INVALID_ACCESS_TOKEN, 300 INTERNAL_SERVER_ERROR, and
                // any other value, for example 202, UNKNOWN_ERROR.
                switch (resultcode) {
                    case SUCCESS:
                        mCB.onSuccess(null);
                        TLog.d(TAG, "UpdatePassword success.");
                        break;
                    case PARAMETER_MISSING:
                        mCB.onFail(ErrorCode.INTERNAL_APP_ERROR);
                        TLog.d(TAG, "Input request does’t have all parameters.");
                        break;
                    case TOKEN_NOT_VALIDED:
                        mCB.onFail(ErrorCode.INVALID_ACCESS_TOKEN);
                        TLog.d(TAG, "access token not valid.");
                        break;
                    case SERVER_ERROR:
                        mCB.onFail(ErrorCode.INTERNAL_SERVER_ERROR);
                        TLog.d(TAG, "Internal server error.");
                        break;
                    default:
                        mCB.onFail(ErrorCode.UNKNOWN_ERROR);
                        TLog.d(TAG, "error code unknown.");
                        break;
                }
            } catch (JSONException e) {
                TLog.d(TAG, "JSON parse error, message is:" + e);
                if (mCB != null) {
                    mCB.onFail(ErrorCode.UNKNOWN_ERROR);
                }
            }
        }
    };

    /**
     * For number "5551234" the body is {"profileInfo":{"username":"5551234"}}. No app id or
     * signature is sent; the token is the only credential.
     */
    public void updateProfile(String number, String token) {
        String urlStr = ServerConst.getDomainName() + "/user/profileInfo/update";
        JSONObject reqData = new JSONObject();
        try {
            JSONObject profileInfo = new JSONObject();
            profileInfo.put("username", number);
            reqData.put("profileInfo",profileInfo);
        }catch (Exception e){
            TLog.d(TAG, "error message" + e);
        }

        String reqDataStr = reqData.toString();
        TLog.d(TAG, "reqData data is : " + reqDataStr);

        DownloadRequestInfo reqInfo = new DownloadRequestInfo(urlStr, DownloadRequestInfo.RequestType.POST, reqDataStr, mUpdateProfileResponseHandler);
        reqInfo.setContentType(" application/json");
        // The token is attached through setAuthenticator; how it is placed in the request is left
        // to DownloadRequestInfo.
        reqInfo.setAuthenticator(token);

        // The returned code is only logged; the outcome reaches mCB through
        // mUpdateProfileResponseHandler.
        int responseCode = DownloadHelper.downloader(reqInfo);
        TLog.d(TAG, "response code is : " + responseCode);

    }
}
