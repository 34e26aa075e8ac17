/*
 * Sends a password login as a signed JSON POST and turns the numeric result in the server's reply
 * into a call on the AccessTokenCallBack. loginByPassword builds the body, stores the mobile
 * number in a field and hands the request and the response handler to DownloadHelper. A non-200
 * HTTP code is reported at once as CONNECTION_FAIL. The handler reads the reply stream into JSON.
 * On result 100 it builds a UserLoginInfo from the stored number and the reply's tokens, each
 * other known code maps to one ErrorCode, and unknown codes or unreadable fields end as
 * UNKNOWN_ERROR. Transport errors go to onError, which reports SSL chain validation failures apart
 * from other connection failures.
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

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p><b>Login By password API</b></p>
 */
public class LoginByPassword {

    private static final String TAG = LoginByPassword.class.getName();

    /**
     * Sent in the body as appId and also appended last to the signed text, so changing it changes
     * both the field and the signature.
     */
    private static final String APP_ID = "YOUR_APP_ID";

    /**
     * Values of the reply's "result" field that handleResponse matches in its switch; any value
     * not listed here goes to the default branch.
     */
    private static final int SUCCESS = 100;
    private static final int PARAMETER_MISSING = 200;
    private static final int INVALID_NUMBER = 201;
    private static final int PASSWORD_LENGTH_INCORRECT = 202;
    private static final int INVALID_APP_ID = 203;
    private static final int SIGNATURE_INCORRECT = 204;
    private static final int USER_NAME_NOT_EXISTS = 205;
    private static final int PASSWORD_NOT_MATCH = 206;
    private static final int WEAK_PASSWORD = 211;
    private static final int PASSWORD_ERROR_5_TIMES = 212;
    private static final int SERVER_ERROR = 300;
    /**
     * The response handler checks this for null before every report, and only logs when it is
     * null.
     */
    private final AccessTokenCallBack mCB;
    /**
     * Set before the request goes out because the success branch reads it to fill UserLoginInfo;
     * the number is not read from the reply. A later call on the same instance overwrites it.
     */
    private String mMobileNumber;


    public LoginByPassword(AccessTokenCallBack cb) {
        this.mCB = cb;
    }

    public void loginByPassword(String mobileNumber, String userPwd) {

        String targetURL = ServerConst.getDomainName() + "/user/login/password";
        mMobileNumber = mobileNumber;
        JSONObject reqData = new JSONObject();
        try {
            // The signed text is the mobile number, then the password, then APP_ID, with no
            // separator. If a put throws, the exception is only logged and the body is sent with
            // the fields added before it.
            reqData.put("mobileNumber", mobileNumber)
                    .put("password", userPwd)
                    .put("appId", APP_ID)
                    .put("signature", AppUtil.generateSignature(mobileNumber + userPwd + APP_ID));

        } catch (Exception e) {
            TLog.d(TAG, "error message" + e);
        }
        String requestData = reqData.toString();
        // The handler field is already set here, because field initialisers run before the
        // constructor body.
        DownloadRequestInfo loginReqInfo = new DownloadRequestInfo(targetURL,
                DownloadRequestInfo.RequestType.POST,
                requestData,
                mLoginByPWDResponseHandler);
        loginReqInfo.setContentType(" application/json");
        // Any code other than 200, for example 500, triggers CONNECTION_FAIL here, separately from
        // anything the handler reports.
        int responseCode = DownloadHelper.downloader(loginReqInfo);
        if (HttpsURLConnection.HTTP_OK != responseCode) {
            mCB.onFail(ErrorCode.CONNECTION_FAIL);
        }
        TLog.d(TAG, "response code is : " + responseCode);

    }


    /**
     * Sends a parsed reply to handleResponse and a transport failure to onError.
     */
    private final DownloadRequestInfo.DownloadResponseCb mLoginByPWDResponseHandler = new DownloadRequestInfo.SimpleDownloadResponseCb() {

        @Override
        public void onResponseReceived(InputStream stream, DownloadResponseInfo responseInfo) {
            TLog.d(TAG, "onResponseReceived: ");
            JSONObject responseJsonFromServer = AppUtil.readResponseInfo(stream);
            handleResponse(responseJsonFromServer);
        }

        @Override
        public void onError(int errorCode, String errorData) {
            // The raw code goes to the shared helper first, and this method then makes its own
            // onFail call.
            AppUtil.handPublicErrorCode(errorCode, mCB);
            if (null != mCB) {
                // The error text is matched by substring: any text containing the chain validation
                // message gives SSL_HANDSHAKE_ERROR_CHAIN_VALIDATION_FAIL, and anything else gives
                // CONNECTION_FAIL.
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
                // The code is read and logged before the callback check, so it shows in the log
                // even when no callback was supplied. A reply without an integer "result" goes to
                // the catch below, which reports an unknown error to the callback.
                int resultCode = responseJson.getInt("result");
                TLog.d(TAG, "resultCode is:" + resultCode);
                if (null == mCB) {
                    return;
                }
                String accessToken, refreshToken, expiredTime, userId;
                switch (resultCode) {
                    case SUCCESS:
                        accessToken = responseJson.getString("accessToken");
                        refreshToken = responseJson.getString("refreshToken");
                        // validityInSecs is read as a string and passed on without parsing.
                        expiredTime = responseJson.getString("validityInSecs");
                        // tpvaaId is optional; when it is absent, userId becomes an empty string
                        // and the call does not fail.
                        userId = responseJson.has("tpvaaId") ? responseJson.getString("tpvaaId") : "";
                        final UserLoginInfo info = new UserLoginInfo(mMobileNumber,
                                accessToken, refreshToken, expiredTime, userId);
                        // Set only when present. A value that getInt cannot convert throws into
                        // the catch, so the whole login reports UNKNOWN_ERROR instead of success.
                        if (responseJson.has("passwordLivingTime")) {
                            info.setPasswordLivingTime(responseJson.getInt("passwordLivingTime"));
                        }
                        if (responseJson.has("strongFlag")) {
                            int strongFlag = responseJson.getInt("strongFlag");
                            // Only 0 marks the password weak. 1 or any other value clears the
                            // mark, and if the key is absent the setter is not called.
                            if (strongFlag == 0) {
                                info.setWeakPassword(true);
                            } else {
                                info.setWeakPassword(false);
                            }
                        }
                        // Reached only after every read above has succeeded, so a failing read
                        // never produces a partial success.
                        mCB.onSuccess(info);
                        TLog.d(TAG, "Successful.");
                        break;

                    // Codes 200, 203 and 204 all become INTERNAL_APP_ERROR; only the log line
                    // tells them apart.
                    case PARAMETER_MISSING:
                        mCB.onFail(ErrorCode.INTERNAL_APP_ERROR);
                        TLog.d(TAG, "Input request does’t have all parameters.");
                        break;

                    case INVALID_NUMBER:
                        mCB.onFail(ErrorCode.MOBILE_NUMBER_NOT_VALID);
                        TLog.d(TAG, "Mobile Number is not a valid number.");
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
                        TLog.d(TAG, "Signature does’t match.");
                        break;

                    case USER_NAME_NOT_EXISTS:
                        mCB.onFail(ErrorCode.USERNAME_NOT_EXIST);
                        TLog.d(TAG, "Username already exists.");
                        break;

                    case PASSWORD_NOT_MATCH:
                        mCB.onFail(ErrorCode.PASSWORD_NOT_MATCH);
                        TLog.d(TAG, "Password is not matching.");
                        break;

                    case PASSWORD_ERROR_5_TIMES:
                        mCB.onFail(ErrorCode.PASSWORD_ERROR_5_TIMES);
                        TLog.d(TAG, "Internal server error.");
                        break;

                    case WEAK_PASSWORD:
                        mCB.onFail(ErrorCode.WEAK_PASSWORD);
                        TLog.d(TAG, "Password is not strong enough.");
                        break;

                    case SERVER_ERROR:
                        mCB.onFail(ErrorCode.INTERNAL_SERVER_ERROR);
                        TLog.d(TAG, "Internal server error.");
                        break;

                    // Any result not listed, for example 207, becomes UNKNOWN_ERROR.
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
