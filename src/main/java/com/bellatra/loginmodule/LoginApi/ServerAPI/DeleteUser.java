/*
 * Asks the server's /user/delete endpoint to delete the account identified by mobile number, uuid
 * and OTP. These go in a signed JSON POST that carries no access token. The body also holds a
 * fixed appId and a signature that AppUtil.generateSignature computes over the joined fields.
 * mDeleteUserResponseHandler then parses the reply and maps its numeric result code to an
 * ErrorCode on the ResultCallback given at construction. Transport failures go through the
 * handler's onError path instead.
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
 * Delete user.
 */

public class DeleteUser {
    private final static String TAG = DeleteUser.class.getName();

    //response code
    private final static int SUCCESS = 100;
    /**
     * These result codes hold for this endpoint only and do not line up with ConfirmOTP's; for
     * example, 201 here means an invalid number rather than an OTP mismatch.
     */
    private final static int PARAMETER_MISSING = 200;
    private final static int INVALID_NUMBER = 201;
    private final static int INVALID_UUID = 202;
    private final static int INVALID_APP_ID = 203;
    private final static int SIGNATURE_INCORRECT = 204;
    private final static int USER_NAME_NOT_EXISTS = 205;
    private final static int OTP_NOT_DELIVERED = 206;
    private final static int OTP_EXPIRED = 207;
    private final static int OTP_NOT_MATCH = 208;
    private final static int SERVER_ERROR = 300;

    private final ResultCallback mCB;

    public DeleteUser(ResultCallback cb) {
        mCB = cb;
    }

    /**
     * Nothing here checks the arguments; they go into the body and into the signature input
     * exactly as given.
     */
    public void deleteUser(String mobileNumber, String uuid, String OTP) {
        final String url = ServerConst.getDomainName() + "/user/delete";
        JSONObject jsonContent = new JSONObject();

        try {
            jsonContent.put("mobileNumber", mobileNumber);
            jsonContent.put("uuid", uuid);
            jsonContent.put("otp", OTP);
            jsonContent.put("appId", "YOUR_APP_ID");
            // The signature input is the four values joined with no separator, in this order, and
            // it uses the same appId string as the body. For example, mobileNumber 123, uuid ab
            // and OTP 42 give 123ab42 followed by the appId. Reordering the values, or changing
            // only one of the two appId occurrences, makes the signed text differ from the fields
            // that are sent.
            String originSignature = mobileNumber + uuid + OTP + "YOUR_APP_ID";
            String signature = AppUtil.generateSignature(originSignature);
            jsonContent.put("signature", signature);
        } catch (Exception e) {
            TLog.d(TAG, "error message" + e);
        }

        String reqData = jsonContent.toString();
        TLog.d(TAG, "reqData data is : " + reqData);

        DownloadRequestInfo requestInfo = new DownloadRequestInfo(url,  DownloadRequestInfo.RequestType.POST, reqData, mDeleteUserResponseHandler);
        requestInfo.setContentType(" application/json");
        // The returned code is only logged; the outcome reaches mCB through
        // mDeleteUserResponseHandler.
        int responseCode = DownloadHelper.downloader(requestInfo);
        TLog.d(TAG, "response code is : " + responseCode);
    }

    private final DownloadRequestInfo.DownloadResponseCb mDeleteUserResponseHandler = new DownloadRequestInfo.SimpleDownloadResponseCb() {

        @Override
        public void onResponseReceived(InputStream response, DownloadResponseInfo info) {
            JSONObject jsonFromStream = AppUtil.readResponseInfo(response);
            TLog.d(TAG, "JSON form stream is :"+jsonFromStream);
            handleResponse(jsonFromStream);
        }

        @Override
        public void onError(int errorCode, String data) {
            // Shared error handling runs first, and then mCB is also given a failure directly
            // below.
            AppUtil.handPublicErrorCode(errorCode, mCB);

            if (null != mCB) {
                // Substring match on the error text: only a certificate chain validation failure
                // gets its own code, and any other transport error becomes CONNECTION_FAIL.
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
                // A missing or non-numeric "result" lands in the JSON catch, which reports
                // UNKNOWN_ERROR to mCB.
                int resultCode = jsonResponse.getInt("result");
                TLog.d(TAG,"resultCode is:"+resultCode);

                // The check comes after parsing, so a missing callback still leaves the result
                // code logged.
                if (null == mCB){
                    return;
                }

                switch (resultCode) {
                    case SUCCESS:
                        mCB.onSuccess(null);
                        TLog.d(TAG, "success");
                        break;
                    case PARAMETER_MISSING:
                        mCB.onFail(ErrorCode.INTERNAL_APP_ERROR);
                        TLog.d(TAG, "Input request does\u2019t have all parameters.");
                        break;
                    case INVALID_NUMBER:
                        mCB.onFail(ErrorCode.MOBILE_NUMBER_NOT_VALID);
                        TLog.d(TAG, "Mobile Number is not a valid number.");
                        break;
                    // Codes 200, 202, 203 and 204 all collapse into INTERNAL_APP_ERROR, so the
                    // caller sees one error for any of them.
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
                        TLog.d(TAG, "Signature does\u2019t match.");
                        break;
                    case USER_NAME_NOT_EXISTS:
                        mCB.onFail(ErrorCode.USERNAME_NOT_EXIST);
                        TLog.d(TAG, "Username don't exists");
                        break;
                    case SERVER_ERROR:
                        mCB.onFail(ErrorCode.INTERNAL_SERVER_ERROR);
                        TLog.d(TAG, "Internal server error.");
                        break;
                    case OTP_EXPIRED:
                        mCB.onFail(ErrorCode.OTP_EXPIRED);
                        TLog.d(TAG, "OTP expired.");
                        break;
                    case OTP_NOT_MATCH:
                        mCB.onFail(ErrorCode.OTP_NOT_MATCHING);
                        TLog.d(TAG, "OTP is not matching.");
                        break;
                    // Code 206 reports OTP_INCORRECT rather than a not-delivered code, the same
                    // mapping ConfirmOTP uses for its 203.
                    case OTP_NOT_DELIVERED:
                        mCB.onFail(ErrorCode.OTP_INCORRECT);
                        TLog.d(TAG, "OTP not delivered for this number + uuid combo");
                        break;
                    // Any unlisted code, such as 209, becomes UNKNOWN_ERROR.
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
