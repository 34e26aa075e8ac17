/*
 * Logs in with a user code by sending a signed GET. Its appId, signature and user code are set on
 * the request object, not in a body. The reply's numeric result is then mapped to the
 * AccessTokenCallBack. A non-200 HTTP code from DownloadHelper is reported at once as
 * CONNECTION_FAIL. The handler parses the reply stream to JSON: result 100 builds a UserLoginInfo
 * entirely from reply fields, known error codes map to one ErrorCode each, and anything else ends
 * as UNKNOWN_ERROR. Transport errors go to onError, which reports SSL chain validation failures
 * apart from other connection failures.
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
 * <p><b>Login By CBL API</b></p>
 */
public class LoginUsingCBL {
    private static final String TAG = LoginUsingCBL.class.getName();

    private static final String APP_ID = "YOUR_APP_ID";

    /**
     * These are this endpoint's result codes. 201 to 203 mean different things here than in the
     * password login, so the values cannot be shared between the two.
     */
    private static final int SUCCESS = 100;
    private static final int PARAMETER_MISSING = 200;
    private static final int INVALIDED_USER_CODE = 201;
    private static final int INVALID_APP_ID = 202;
    private static final int SIGNATURE_INCORRECT = 203;
    private static final int SERVER_ERROR = 300;

    /**
     * The response handler checks this for null before any report.
     */
    private final AccessTokenCallBack mCB;

    public LoginUsingCBL(AccessTokenCallBack cb) {
        this.mCB = cb;
    }

    /**
     * Takes no password; userCode alone, together with APP_ID, is signed.
     */
    public void loginUsingCBL(String userCode) {
        String targetURL = ServerConst.getDomainName() + "/user/login/cbl";
        // A GET with a null body; every input travels through the setters below.
        DownloadRequestInfo loginReqInfo = new DownloadRequestInfo(targetURL,
                DownloadRequestInfo.RequestType.GET,
                null,
                mLoginUingCBLResponseHandler);
        loginReqInfo.setContentType(" application/json");
        // The signed text is userCode followed directly by APP_ID. Swapping the order gives a
        // different signature.
        loginReqInfo.setSignature(AppUtil.generateSignature(userCode + APP_ID));
        loginReqInfo.setAppID(APP_ID);
        loginReqInfo.setUserCode(userCode);
        // Any HTTP code other than 200 is reported as CONNECTION_FAIL here, separately from what
        // the handler reports.
        int responseCode = DownloadHelper.downloader(loginReqInfo);
        if (HttpsURLConnection.HTTP_OK != responseCode) {
            mCB.onFail(ErrorCode.CONNECTION_FAIL);
        }
        TLog.d(TAG, "response code is : " + responseCode);
    }


    private final DownloadRequestInfo.DownloadResponseCb mLoginUingCBLResponseHandler = new DownloadRequestInfo.SimpleDownloadResponseCb() {

        @Override
        public void onResponseReceived(InputStream stream, DownloadResponseInfo responseInfo) {
            TLog.d(TAG, "onResponseReceived: ");
            JSONObject responseJsonFromServer = AppUtil.readResponseInfo(stream);
            handleResponse(responseJsonFromServer);
        }

        @Override
        public void onError(int errorCode, String errorData) {
            // The shared helper gets the raw code first, and this method then makes its own onFail
            // call.
            AppUtil.handPublicErrorCode(errorCode, mCB);

            if (null != mCB) {
                // A substring match on the error text picks between the SSL chain error and a
                // plain connection failure.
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
                // the catch, and is reported as an unknown error.
                int resultCode = responseJson.getInt("result");
                TLog.d(TAG, "resultCode is:" + resultCode);
                if (null == mCB) {
                    return;
                }
                switch (resultCode) {
                    case SUCCESS:
                        String mobileNumber, accessToken, refreshToken, expiredTime, userId;
                        // Unlike the password login, the mobile number is taken from the reply. A
                        // success reply without it throws, ends in the catch, and is reported as
                        // an unknown error.
                        mobileNumber = responseJson.getString("mobileNumber");
                        accessToken = responseJson.getString("accessToken");
                        refreshToken = responseJson.getString("refreshToken");
                        expiredTime = responseJson.getString("validityInSecs");
                        // tpvaaId is optional and becomes an empty string when absent.
                        userId = responseJson.has("tpvaaId") ? responseJson.getString("tpvaaId") : "";
                        // No password age or strength fields are read on this path, so those
                        // UserLoginInfo setters are never called here.
                        mCB.onSuccess(new UserLoginInfo(mobileNumber, accessToken,
                                refreshToken, expiredTime, userId));
                        TLog.d(TAG, "Successful.");
                        break;

                    // Codes 200, 202 and 203 all map to INTERNAL_APP_ERROR; only the log line
                    // tells them apart.
                    case PARAMETER_MISSING:
                        mCB.onFail(ErrorCode.INTERNAL_APP_ERROR);
                        TLog.d(TAG, "Input request does’t have all parameters.");
                        break;

                    case INVALIDED_USER_CODE:
                        mCB.onFail(ErrorCode.INVALID_USER_CODE);
                        TLog.d(TAG, "userCode is not valid.");
                        break;

                    case INVALID_APP_ID:
                        mCB.onFail(ErrorCode.INTERNAL_APP_ERROR);
                        TLog.d(TAG, "App Id is not valid.");
                        break;

                    case SIGNATURE_INCORRECT:
                        mCB.onFail(ErrorCode.INTERNAL_APP_ERROR);
                        TLog.d(TAG, "Signature does’t match.");
                        break;

                    case SERVER_ERROR:
                        mCB.onFail(ErrorCode.INTERNAL_SERVER_ERROR);
                        TLog.d(TAG, "Internal server error.");
                        break;

                    // Any other result, for example 204, becomes UNKNOWN_ERROR.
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
