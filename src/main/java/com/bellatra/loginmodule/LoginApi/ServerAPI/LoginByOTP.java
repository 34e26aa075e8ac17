/*
 * Logs a user in with a mobile number, a uuid and a one-time password, and delivers the resulting
 * tokens to an AccessTokenCallBack as a UserLoginInfo. loginByOTP records the number, builds a
 * signed JSON body and POSTs it to /user/login/otp through DownloadHelper.downloader with the
 * anonymous response handler. handleResponse maps the result code to onSuccess or to onFail with
 * an ErrorCode, and onError covers transport failures. The stored mobile number is shared state:
 * loginByOTP sets it, and the success path copies it into the UserLoginInfo.
 */
package com.bellatra.loginmodule.LoginApi.ServerAPI;

import com.bellatra.loginmodule.Interface.ErrorCode;
import com.bellatra.loginmodule.Interface.UserLoginInfo;
import com.bellatra.loginmodule.Util.AppUtil;
import com.bellatra.loginmodule.Util.DownloadHelper;
import com.bellatra.loginmodule.Util.DownloadRequestInfo;
import com.bellatra.loginmodule.Util.DownloadResponseInfo;
import com.bellatra.loginmodule.Util.TLog;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginByOTP {
    private static final String TAG = LoginByOTP.class.getName();
    private final AccessTokenCallBack mCB;
    /**
     * Set by loginByOTP and read only when a success reply is turned into a UserLoginInfo;
     * handleResponse never takes the number from the server reply.
     */
    private String mMobileNumber;
    public LoginByOTP(AccessTokenCallBack cb) {
        mCB = cb;
    }

    /**
     * Result codes for the login reply. Numbers 203 to 208 stand for different conditions than in
     * GetTpvAaid, so these values are specific to this endpoint.
     */
    private static final int SUCCESS = 100;
    private static final int PARAMETER_MISSING = 200;
    private static final int INVALID_NUMBER = 201;
    private static final int INVALID_UUID = 202;
    private static final int INVALID_APP_ID = 203;
    private static final int SIGNATURE_INCORRECT = 204;
    private static final int USER_NAME_NOT_EXISTS = 205;
    private static final int OTP_NOT_DELIVERED = 206;
    private static final int OTP_EXPIRED = 207;
    private static final int OTP_NOT_MATCH = 208;
    private static final int SERVER_ERROR = 300;

    private final DownloadRequestInfo.DownloadResponseCb mLoginByOTPResponseHandler = new DownloadRequestInfo.SimpleDownloadResponseCb() {
        @Override
        public void onResponseReceived(InputStream data, DownloadResponseInfo responseInfo) {
            TLog.d(TAG, "onResponseReceived: ");
            JSONObject jsonObject = AppUtil.readResponseInfo(data);
            TLog.d(TAG, "JSON form stream is :" + jsonObject);
            handleResponse(jsonObject);
        }

        @Override
        public void onError(int errorCode, String errorData) {
            // The error code is first handed to AppUtil.handPublicErrorCode with this callback.
            // Then a chain validation message gives SSL_HANDSHAKE_ERROR_CHAIN_VALIDATION_FAIL, and
            // any other message gives CONNECTION_FAIL.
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
                String accessToken;
                String refreshToken;
                // A missing "result", or a missing "accessToken", "refreshToken" or
                // "validityInSecs" on success, is logged and reported as UNKNOWN_ERROR.
                int resultCode = data.getInt("result");
                TLog.d(TAG, "resultCode is:" + resultCode);
                if (mCB == null) {
                    return;
                }
                String validity;
                String aaId;
                switch (resultCode) {
                    case SUCCESS:
                        accessToken = data.getString("accessToken");
                        refreshToken = data.getString("refreshToken");
                        validity = data.getString("validityInSecs");
                        // tpvaaId is optional in a success reply; without it the login still
                        // succeeds, with an empty aaId.
                        if (data.has("tpvaaId")) {
                            aaId = data.getString("tpvaaId");
                        } else {
                            aaId = "";
                        }
                        // The constructor order is number, access token, refresh token, validity,
                        // aaId; validity stays the string read from validityInSecs.
                        UserLoginInfo userLoginInfo = new UserLoginInfo(mMobileNumber, accessToken, refreshToken, validity, aaId);
                        // passwordLivingTime and strongFlag are optional. When either is absent
                        // its setter is not called, so the UserLoginInfo keeps whatever value its
                        // constructor left.
                        if (data.has("passwordLivingTime")) {
                            userLoginInfo.setPasswordLivingTime(data.getInt("passwordLivingTime"));
                        }
                        // strongFlag 0 marks a weak password
                        if (data.has("strongFlag")) {
                            // Any non-zero strongFlag, such as 1 or 2, sets weak to false.
                            int passwordFlag = data.getInt("strongFlag");
                            if (passwordFlag == 0) {
                                userLoginInfo.setWeakPassword(true);
                            } else {
                                userLoginInfo.setWeakPassword(false);
                            }
                        }
                        mCB.onSuccess(userLoginInfo);
                        TLog.d(TAG, "Successful.");
                        break;
                    case PARAMETER_MISSING:
                        // A missing parameter here reports OPT_PARAMETER_MISSING, whereas
                        // GetPublicProfile and GetTpvAaid report INTERNAL_APP_ERROR for the same
                        // case.
                        mCB.onFail(ErrorCode.OPT_PARAMETER_MISSING);
                        TLog.d(TAG, "Input request does\u2019t have all parameters.");
                        break;
                    case INVALID_NUMBER:
                        mCB.onFail(ErrorCode.MOBILE_NUMBER_NOT_VALID);
                        TLog.d(TAG, "Mobile Number is not a valid number.");
                        break;
                    // INVALID_UUID, INVALID_APP_ID and SIGNATURE_INCORRECT all surface as
                    // INTERNAL_APP_ERROR; only the log line tells them apart.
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
                        TLog.d(TAG, "Username already exists");
                        break;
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

    public void loginByOTP(String number, String uuid, String otp) {
        String domainName = ServerConst.getDomainName();
        String authURI = "/user/login/";
        String url = domainName + authURI + "otp";
        // Stored before the request is sent so that the success path in handleResponse can build
        // the UserLoginInfo with this number. Each call overwrites it, and the handler reads
        // whatever value is current.
        mMobileNumber = number;

        JSONObject reqBody = new JSONObject();
        try {
            reqBody.put("mobileNumber", number);
            reqBody.put("uuid", uuid);
            reqBody.put("otp", otp);
            reqBody.put("appId", "YOUR_APP_ID");
            // The signature covers number, uuid, otp and the app id, concatenated in that order;
            // these are the same four values the body carries.
            reqBody.put("signature", AppUtil.generateSignature(number + uuid + otp + "YOUR_APP_ID"));
        } catch (Exception e) {
            TLog.d(TAG, "error message" + e);
        }
        String reqData = reqBody.toString();
        TLog.d(TAG, "reqData length is : " + reqData.length());
        // No authenticator is set on this request, unlike the requests in GetPublicProfile and
        // GetTpvAaid.
        DownloadRequestInfo loginByOTPReq = new DownloadRequestInfo(url, DownloadRequestInfo.RequestType.POST, reqData, mLoginByOTPResponseHandler);
        loginByOTPReq.setContentType(" application/json");
        int responseCode = DownloadHelper.downloader(loginByOTPReq);
        // Any return other than 200 from the downloader, such as 404 or 500, is reported as
        // CONNECTION_FAIL directly from here.
        if (200 != responseCode) {
            mCB.onFail(ErrorCode.CONNECTION_FAIL);
        }
        TLog.d(TAG, "response code is : " + responseCode);
    }
}
