/*
 * Asks the server to send a one-time password to a mobile number by POSTing a signed JSON body,
 * and reports the outcome through the ResultCallback given to the constructor. requestOTP builds
 * the body and hands it to DownloadHelper together with mRequestOTPResponseHandler. The
 * downloader's return value is only logged, so all reporting happens in that handler. The handler
 * maps each server "result" number either to onSuccess with a null value or to a specific
 * ErrorCode, with a separate code for each OTP rate limit.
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

public class RequestOTP {

    private static final String TAG = RequestOTP.class.getName();
    private final ResultCallback mCB;

    public RequestOTP(ResultCallback cb) {
        mCB = cb;
    }

    /**
     * This endpoint numbers its results differently from the other requests: here 201 is an
     * invalid number and the app id fault is 204. These values therefore cannot be shared across
     * classes.
     */
    private static final int SUCCESS = 100;
    private static final int PARAMETER_MISSING = 200;
    private static final int INVALID_NUMBER = 201;
    private static final int INVALID_TIMESTAMP = 202;
    private static final int INVALID_UUID = 203;
    private static final int INVALID_APP_ID = 204;
    private static final int SIGNATURE_INCORRECT = 205;
    /**
     * Code 206 means an OTP was already sent for the given UUID, and it is reported as the failure
     * OTP_ALREADY_SENT rather than as a success.
     */
    private static final int OTP_SEND = 206;
    private static final int OTP_LIMIT_LEVEL_1 = 207;
    private static final int OTP_LIMIT_LEVEL_5 = 208;
    private static final int OTP_LIMIT_LEVEL_10 = 209;
    private static final int SERVER_ERROR = 300;

    private final DownloadRequestInfo.DownloadResponseCb mRequestOTPResponseHandler = new DownloadRequestInfo.SimpleDownloadResponseCb() {
        @Override
        public void onResponseReceived(InputStream resStm, DownloadResponseInfo info) {

            //resStm is the response body

            JSONObject response = AppUtil.readResponseInfo(resStm);

            TLog.d(TAG,"onResponseReceived: " + response);

            // With no callback the body is read and logged but never mapped to a result.
            if (mCB != null) {
                handleResponse(response);
            } else {
                TLog.d(TAG,"call back function is null");
            }
        }

        @Override
        public void onError(int errNo, String errMsg) {
            // This is the same SSL-versus-connection split as in the other request classes: only
            // an errMsg containing the chain-validation text yields the SSL ErrorCode.
            AppUtil.handPublicErrorCode(errNo,mCB);

            if(mCB != null) {
                if (errMsg.contains("SSLHandshakeException: Chain validation failed")) {
                    mCB.onFail(ErrorCode.SSL_HANDSHAKE_ERROR_CHAIN_VALIDATION_FAIL);
                } else {
                    mCB.onFail(ErrorCode.CONNECTION_FAIL);
                }
            }else {
                TLog.d(TAG,"call back function is null");
            }
            TLog.d(TAG, "download error, error code: " + errNo + "\nerror data: " + errMsg);
        }

        private void handleResponse(JSONObject response) {
            try {
                // A body without an integer "result" ends in the catch, which logs and reports an
                // unknown error.
                int resultCode = response.getInt("result");
                TLog.d(TAG, "resultCode is:" + resultCode);
                if (mCB == null) {
                    return;
                }
                switch(resultCode) {
                    case SUCCESS:
                        // Success carries no payload, so onSuccess receives null and the caller
                        // learns only that the send was accepted.
                        mCB.onSuccess(null);
                        TLog.d(TAG, "Successful.");
                        break;
                    // Request faults 200, 203, 204 and 205 all become INTERNAL_APP_ERROR. Codes
                    // 201 and 202 get their own ErrorCodes, naming the number and the timestamp
                    // that the caller passed in.
                    case PARAMETER_MISSING:
                        mCB.onFail(ErrorCode.INTERNAL_APP_ERROR);
                        TLog.d(TAG, "Input request does’t have all parameters.");
                        break;
                    case INVALID_NUMBER:
                        mCB.onFail(ErrorCode.USERNAME_NOT_PROPER);
                        TLog.d(TAG, "Mobile Number is not a valid number.");
                        break;
                    case INVALID_TIMESTAMP:
                        mCB.onFail(ErrorCode.TIMESTAMP_NOT_VALID);
                        TLog.d(TAG, "Timestamp is not valid.");
                        break;
                    case INVALID_UUID:
                        mCB.onFail(ErrorCode.INTERNAL_APP_ERROR);
                        TLog.d(TAG, "UUID is not valid.");
                        break;
                    case INVALID_APP_ID:
                        mCB.onFail(ErrorCode.INTERNAL_APP_ERROR);
                        TLog.d(TAG, "App Id is not valid.");
                        break;
                    case SIGNATURE_INCORRECT:
                        mCB.onFail(ErrorCode.INTERNAL_APP_ERROR);
                        TLog.d(TAG, "Signature does’t match.");
                        break;
                    case OTP_SEND:
                        mCB.onFail(ErrorCode.OTP_ALREADY_SENT);
                        TLog.d(TAG, "OTP already sent for the UUID.");
                        break;
                    // Each rate limit keeps its own ErrorCode, so the caller can tell which window
                    // was exceeded: 207, 208 and 209 map to OTP_LIMIT_1, OTP_LIMIT_5 and
                    // OTP_LIMIT_10.
                    case OTP_LIMIT_LEVEL_1:
                        mCB.onFail(ErrorCode.OTP_LIMIT_1);
                        TLog.d(TAG, "Req more than 1 OTP within 1 minute.");
                        break;
                    case OTP_LIMIT_LEVEL_5:
                        mCB.onFail(ErrorCode.OTP_LIMIT_5);
                        TLog.d(TAG, "req more than 5 otp within 1 hour.");
                        break;
                    case OTP_LIMIT_LEVEL_10:
                        mCB.onFail(ErrorCode.OTP_LIMIT_10);
                        TLog.d(TAG, "req more than 10 otp with 1 day.");
                        break;
                    case SERVER_ERROR:
                        mCB.onFail(ErrorCode.INTERNAL_SERVER_ERROR);
                        TLog.d(TAG, "Internal server error.");
                        break;
                    default:
                        mCB.onFail(ErrorCode.UNKNOWN_ERROR);
                        TLog.d(TAG, "error code unknown.");
                }
            }catch (JSONException e){
                TLog.d(TAG, "JSON parse error, message is:" + e);
                if (mCB != null) {
                    mCB.onFail(ErrorCode.UNKNOWN_ERROR);
                }
            }

        }
    };

    /**
     * The timestamp and UUID are sent exactly as given, and the server answers 202 or 203 when it
     * finds them not valid.
     */
    public void requestOTP(String mobile, String timestamp, String UUID) {
        String url = ServerConst.getDomainName() + ServerConst.REQUEST_OTP;

        //post data
        String data;
        JSONObject postJson = new JSONObject();
        try {
            postJson.put("mobileNumber",mobile);
            postJson.put("timestamp",timestamp);
            postJson.put("uuid",UUID);
            postJson.put("appId", ServerConst.APP_ID);
            // The signature input is the four values joined in this order with no separator. For
            // mobile "555", timestamp "42" and UUID "u1" it is "55542u1" followed by APP_ID, and a
            // null argument enters the input as the text "null". If any put throws, the exception
            // is only logged and the body goes out without the remaining fields.
            postJson.put("signature",AppUtil.generateSignature(mobile+timestamp+UUID+ServerConst.APP_ID));
        } catch (Exception e) {
            TLog.d(TAG, "error message" + e);
        }
        data = postJson.toString();
        TLog.d(TAG, "reqData data is : " + data);

        DownloadRequestInfo info = new DownloadRequestInfo(url, DownloadRequestInfo.RequestType.POST, data, mRequestOTPResponseHandler);
        info.setContentType(" application/json");
        int res = DownloadHelper.downloader(info);
        TLog.d(TAG, "response code is : " + res);
    }
}
