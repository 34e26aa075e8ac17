/*
 * Requests the tpvaaId for one mobile number from the server at /user/tpvaaInfo and hands it to a
 * ResultCallback as a String. getTpvAaid builds a JSON body with the number, an app id and a
 * signature over the two. It sends that body as an authenticated POST through
 * DownloadHelper.downloader with the anonymous response handler. The handler parses the reply, and
 * handleResponse maps the numeric result code either to onSuccess with the id or to onFail with an
 * ErrorCode; transport failures come through onError. The callback fixed at construction is the
 * only state shared between sending and handling.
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

public class GetTpvAaid {
    private static final String TAG = GetTpvAaid.class.getName();
    private final ResultCallback mCB;

    public GetTpvAaid(ResultCallback cb) {
        mCB = cb;
    }

    /**
     * These result codes belong to this endpoint only, and the same numbers mean other things
     * elsewhere. For example, 201 is INVALID_NUMBER here but TOKEN_NOT_VALID in GetPublicProfile,
     * so each class keeps its own table.
     */
    private static final int SUCCESS = 100;
    private static final int PARAMETER_MISSING = 200;
    private static final int INVALID_NUMBER = 201;
    private static final int INVALID_UUID = 202;
    private static final int USERNAME_NOT_PROPER = 203;
    private static final int PASSWORD_LENGTH_INCORRECT = 204;
    private static final int INVALID_APP_ID = 205;
    private static final int SIGNATURE_INCORRECT = 206;
    private static final int USER_NAME_EXISTS = 207;
    private static final int OTP_NOT_DELIVERED = 208;
    private static final int OTP_EXPIRED = 209;
    private static final int OTP_NOT_MATCH = 210;
    private static final int WEAK_PASSWORD = 211;
    private static final int SERVER_ERROR = 300;

    /**
     * Given to the request built in getTpvAaid; the downloader calls back into it with either the
     * response stream or an error.
     */
    private final DownloadRequestInfo.DownloadResponseCb mGetTpvAaidResponseHandler = new DownloadRequestInfo.SimpleDownloadResponseCb() {
        @Override
        public void onResponseReceived(InputStream data, DownloadResponseInfo responseInfo) {
            JSONObject jsonObject = AppUtil.readResponseInfo(data);
            TLog.d(TAG, "JSON form stream is :" + jsonObject);
            handleResponse(jsonObject);
        }

        @Override
        public void onError(int errorCode, String errorData) {
            // After AppUtil.handPublicErrorCode receives the code, the message decides the
            // failure: SSL_HANDSHAKE_ERROR_CHAIN_VALIDATION_FAIL for a chain validation failure,
            // and CONNECTION_FAIL for everything else.
            AppUtil.handPublicErrorCode(errorCode, mCB);
            if (mCB != null) {
                if (errorData.contains("SSLHandshakeException: Chain validation failed")) {
                    mCB.onFail(ErrorCode.SSL_HANDSHAKE_ERROR_CHAIN_VALIDATION_FAIL);
                } else {
                    mCB.onFail(ErrorCode.CONNECTION_FAIL);
                }
            } else {
                TLog.d(TAG, "call back function is null");
            }
            TLog.d(TAG, "download error, error code: " + errorCode + "\n" + "error data: " + errorData);
        }

        private void handleResponse(JSONObject data) {
            try {
                String tpvaaId;
                // If "result" is missing, or "tpvaaId" is missing on success, the JSONException is
                // logged and the callback gets onFail with UNKNOWN_ERROR.
                int resultCode = data.getInt("result");
                TLog.d(TAG, "resultCode is:" + resultCode);
                if (mCB == null) {
                    return;
                }
                switch (resultCode) {
                    case SUCCESS:
                        // The string read from "tpvaaId" is what onSuccess receives as its result.
                        tpvaaId = data.getString("tpvaaId");
                        mCB.onSuccess(tpvaaId);
                        TLog.d(TAG, "Successful.");
                        break;
                    // PARAMETER_MISSING, INVALID_UUID, INVALID_APP_ID and SIGNATURE_INCORRECT all
                    // report INTERNAL_APP_ERROR, so the caller cannot tell them apart; only the
                    // log line differs.
                    case PARAMETER_MISSING:
                        mCB.onFail(ErrorCode.INTERNAL_APP_ERROR);
                        TLog.d(TAG, "Input request does\u2019t have all parameters.");
                        break;
                    case INVALID_NUMBER:
                        mCB.onFail(ErrorCode.MOBILE_NUMBER_NOT_VALID);
                        TLog.d(TAG, "Mobile Number is not a valid number.");
                        break;
                    case INVALID_UUID:
                        mCB.onFail(ErrorCode.INTERNAL_APP_ERROR);
                        TLog.d(TAG, "UUID is not valid.");
                        break;
                    case USERNAME_NOT_PROPER:
                        mCB.onFail(ErrorCode.USERNAME_NOT_PROPER);
                        TLog.d(TAG, "Username is not proper.");
                        break;
                    case PASSWORD_LENGTH_INCORRECT:
                        mCB.onFail(ErrorCode.PASSWORD_LENGTH_INCORRECT);
                        TLog.d(TAG, "Password length is less.");
                        break;
                    case INVALID_APP_ID:
                        mCB.onFail(ErrorCode.INTERNAL_APP_ERROR);
                        TLog.d(TAG, "App Id is not valid.");
                        break;
                    case SIGNATURE_INCORRECT:
                        mCB.onFail(ErrorCode.INTERNAL_APP_ERROR);
                        TLog.d(TAG, "Signature does\u2019t match.");
                        break;
                    case USER_NAME_EXISTS:
                        mCB.onFail(ErrorCode.USERNAME_ALREADY_EXISTS);
                        TLog.d(TAG, "Username already exists");
                        break;
                    // An undelivered OTP reaches the caller as OTP_INCORRECT, while OTP_EXPIRED
                    // and OTP_NOT_MATCH below each keep their own ErrorCode.
                    case OTP_NOT_DELIVERED:
                        mCB.onFail(ErrorCode.OTP_INCORRECT);
                        TLog.d(TAG, "OTP not delivered for this number + uuid combo");
                        break;
                    case OTP_EXPIRED:
                        mCB.onFail(ErrorCode.OTP_EXPIRED);
                        TLog.d(TAG, "OTP expired.");
                        break;
                    case OTP_NOT_MATCH:
                        mCB.onFail(ErrorCode.OTP_NOT_MATCHING);
                        TLog.d(TAG, "OTP is not matching.");
                        break;
                    case WEAK_PASSWORD:
                        mCB.onFail(ErrorCode.WEAK_PASSWORD);
                        TLog.d(TAG, "Password is not strong enough.");
                        break;
                    case SERVER_ERROR:
                        mCB.onFail(ErrorCode.INTERNAL_SERVER_ERROR);
                        TLog.d(TAG, "Internal server error.");
                        break;
                    // Any value not in the table above, such as 212 or 301, ends as UNKNOWN_ERROR.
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

    public void getTpvAaid(String number, String accessToken) {
        String domainName = ServerConst.getDomainName();
        String url = domainName + "/user/tpvaaInfo";
        // The body holds mobileNumber, appId and signature. The signature is
        // AppUtil.generateSignature over the app id followed by the number, so changing either
        // field, or their order, changes the signed string.
        JSONObject reqBody = new JSONObject();
        try {
            reqBody.put("mobileNumber", number);
            reqBody.put("appId", "YOUR_APP_ID");
            reqBody.put("signature", AppUtil.generateSignature("YOUR_APP_ID" + number));
        } catch (Exception e) {
            TLog.d(TAG, "error message" + e);
        }
        String reqData = reqBody.toString();
        TLog.d(TAG, "reqData data is : " + reqData);
        // POST carrying the JSON body, with the access token set as the authenticator; the outcome
        // reaches the caller only through the response handler.
        DownloadRequestInfo getTpvaaidReq = new DownloadRequestInfo(url, DownloadRequestInfo.RequestType.POST, reqData, mGetTpvAaidResponseHandler);
        getTpvaaidReq.setContentType(" application/json");
        getTpvaaidReq.setAuthenticator(accessToken);

        // The return value is only logged; the callback hears about success or failure from the
        // handler.
        int responseCode = DownloadHelper.downloader(getTpvaaidReq);
        TLog.d(TAG, "response code is : " + responseCode);
    }
}
