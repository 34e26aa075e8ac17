/*
 * Sends a uuid and OTP pair to the server's /otp/confirm endpoint as a JSON POST, with the access
 * token passed as the request's authenticator. The reply arrives through
 * mConfirmOTPResponseHandler, which parses the JSON and maps the server's numeric result code to
 * an ErrorCode on the ResultCallback given at construction. Transport failures take the handler's
 * onError path instead. Either way, the outcome of a request reaches mCB only through those two
 * handler methods.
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
 * Confirm OTP code.
 */

public class ConfirmOTP {
    private final static String TAG = ConfirmOTP.class.getName();

    //response code
    private final static int SUCCESS = 100;
    /**
     * These result codes belong to this endpoint only; the same numbers mean other things
     * elsewhere, for example 201 is a uuid/OTP mismatch here but an invalid number in DeleteUser.
     */
    private final static int PARAMETER_MISSING = 200;
    private final static int OPT_NOT_MATCH = 201;
    private final static int ACCESS_TOKEN_INVALID = 202;
    private final static int OTP_NOT_DELIVERED = 203;
    private final static int OTP_EXPIRED = 204;
    private final static int OTP_NOT_MATCH = 205;
    private final static int SERVER_ERROR = 300;

    /**
     * The handler methods check it for null before calling it directly, so with no callback the
     * outcome is only logged.
     */
    private final ResultCallback mCB;

    public ConfirmOTP(ResultCallback cb) {
        mCB = cb;
    }

    public void confirmOTP(String uuid, String otp, String accessToken) {
        final String url = ServerConst.getDomainName() + "/otp/confirm";

        JSONObject jsonContent = new JSONObject();
        // A failure while building the body is only logged; the request is still sent with
        // whatever fields were put before the failure.
        try {
            jsonContent.put("uuid", uuid);
            jsonContent.put("otp", otp);

        } catch (Exception e) {
            TLog.d(TAG, "error message" + e);
        }
        String reqData = jsonContent.toString();
        TLog.d(TAG, "reqData data is : " + reqData);

        DownloadRequestInfo requestInfo = new DownloadRequestInfo(url,  DownloadRequestInfo.RequestType.POST, reqData, mConfirmOTPResponseHandler);
        requestInfo.setContentType(" application/json");
        // The token travels as the authenticator and not inside the JSON, so the body holds only
        // uuid and otp.
        requestInfo.setAuthenticator(accessToken);
        // The returned code is only logged; the actual outcome is delivered through
        // mConfirmOTPResponseHandler.
        int responseCode = DownloadHelper.downloader(requestInfo);
        TLog.d(TAG, "response code is : " + responseCode);
    }

    private final DownloadRequestInfo.DownloadResponseCb mConfirmOTPResponseHandler = new DownloadRequestInfo.SimpleDownloadResponseCb() {
        @Override
        public void onResponseReceived(InputStream response, DownloadResponseInfo info) {
            JSONObject jsonFromStream = AppUtil.readResponseInfo(response);
            TLog.d(TAG, "onResponseReceived: "+jsonFromStream);
            handleResponse(jsonFromStream);
        }

        @Override
        public void onError(int errorCode, String data) {
            // Shared error handling runs first, and then mCB is also given a failure directly
            // below.
            AppUtil.handPublicErrorCode(errorCode, mCB);

            if (null != mCB) {
                // The error text is matched as a substring: only a certificate chain validation
                // failure gets its own code, and every other transport error becomes
                // CONNECTION_FAIL.
                if(data.contains("SSLHandshakeException: Chain validation failed")) {
                    mCB.onFail(ErrorCode.SSL_HANDSHAKE_ERROR_CHAIN_VALIDATION_FAIL);
                } else {
                    mCB.onFail(ErrorCode.CONNECTION_FAIL);
                }
            } else {
                TLog.d(TAG, "call back function is null");
            }
            TLog.d(TAG, "download error, error code: " + errorCode + "\n" + "error data: " + data);
        }

        private void handleResponse(JSONObject jsonResponse){
            try {
                // getInt throws JSONException if "result" is missing or not a number. The catch
                // below then reports UNKNOWN_ERROR to mCB.
                int resultCode = jsonResponse.getInt("result");
                TLog.d(TAG,"resultCode is:"+resultCode);

                // The check comes after parsing, so a reply is still logged when there is no
                // callback, but nothing is reported.
                if (null == mCB){
                    return;
                }

                switch (resultCode){
                    case SUCCESS:
                        mCB.onSuccess(null);
                        TLog.d(TAG, "Successful.");
                        break;
                    case PARAMETER_MISSING:
                        mCB.onFail(ErrorCode.INTERNAL_APP_ERROR);
                        TLog.d(TAG, "Input request does\u2019t have all parameters.");
                        break;
                    // Both 201 and 205 map to OTP_NOT_MATCHING, so a reply with result 201 and one
                    // with result 205 look the same to the caller.
                    case OPT_NOT_MATCH:
                        mCB.onFail(ErrorCode.OTP_NOT_MATCHING);
                        TLog.d(TAG, "UUID and OTP are not matching.");
                        break;
                    case OTP_NOT_MATCH:
                        mCB.onFail(ErrorCode.OTP_NOT_MATCHING);
                        TLog.d(TAG, "OTP is not matching.");
                        break;
                    case ACCESS_TOKEN_INVALID:
                        mCB.onFail(ErrorCode.INVALID_ACCESS_TOKEN);
                        TLog.d(TAG, "Access token is not valid.");
                        break;
                    // A result of 203 is surfaced as OTP_INCORRECT rather than as a separate
                    // not-delivered code.
                    case OTP_NOT_DELIVERED:
                        mCB.onFail(ErrorCode.OTP_INCORRECT);
                        TLog.d(TAG, "OTP not delivered for this number + uuid combo.");
                        break;
                    case OTP_EXPIRED:
                        mCB.onFail(ErrorCode.OTP_EXPIRED);
                        TLog.d(TAG, "OTP expired.");
                        break;
                    case SERVER_ERROR:
                        mCB.onFail(ErrorCode.INTERNAL_SERVER_ERROR);
                        TLog.d(TAG, "Internal server error.");
                        break;
                    // Any code not listed, such as 206, becomes UNKNOWN_ERROR.
                    default:
                        mCB.onFail(ErrorCode.UNKNOWN_ERROR);
                        TLog.d(TAG, "error code unknown.");
                        break;
                }
            } catch (JSONException e) {
                TLog.d(TAG, "JSON parse error, message is:" + e);
                if (null != mCB) {
                    mCB.onFail(ErrorCode.UNKNOWN_ERROR);
                }
            }
        }
    };

}
