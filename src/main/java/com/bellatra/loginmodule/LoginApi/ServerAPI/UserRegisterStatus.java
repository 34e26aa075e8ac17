/*
 * Asks the server whether a mobile number is registered and reports the answer as a Boolean
 * through a ResultCallback. userRegisterStatus POSTs the number, an app id and a signature over
 * them to /user/register/status via DownloadHelper, with mRegisterStatusHandler receiving the
 * reply. The handler reads the JSON "result": 100 becomes onSuccess(true) and 204 becomes
 * onSuccess(false), so an unregistered number counts as a successful answer. The other codes go to
 * onFail with an ErrorCode, and transport failures arrive in onError.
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

public class UserRegisterStatus {

    private static final String TAG = UserRegisterStatus.class.getCanonicalName();

    // register status request result
    private static final int SUCCESS = 100;
    private static final int PARAMETER_MISSING =200;
    private static final int INVALID_APP_ID =201;
    private static final int SIGNATURE_INCORRECT =202;
    private static final int MOBILE_NUMBER_ERROR = 203;
    /**
     * To the caller 204 is not an error: handleResponse turns it into onSuccess(false).
     */
    private static final int MOBILE_NOT_REGISTERED = 204;
    private static final int SERVER_ERROR =300;

    private final ResultCallback mCB;

    public UserRegisterStatus(ResultCallback cb) {
        mCB = cb;
    }

    /**
     * Created once per instance and attached to every request, so all replies for this object
     * reach the same mCB.
     */
    private final DownloadRequestInfo.DownloadResponseCb mRegisterStatusHandler = new DownloadRequestInfo.SimpleDownloadResponseCb() {

        @Override
        public void onResponseReceived(InputStream inputStream, DownloadResponseInfo resInfo) {
            JSONObject jsonObject = AppUtil.readResponseInfo(inputStream);
            TLog.d(TAG, "JSON form stream is :" + jsonObject);

            handleResponse(jsonObject);

        }

        @Override
        public void onError(int errorCode, String errorData) {
            // mCB is handed to handPublicErrorCode before the SSL check below, so any report from
            // that helper precedes this onFail.
            AppUtil.handPublicErrorCode(errorCode, mCB);

            if (mCB != null) {
                // Matched by substring: a failed certificate chain check gives
                // SSL_HANDSHAKE_ERROR_CHAIN_VALIDATION_FAIL and anything else gives
                // CONNECTION_FAIL. errorData must be non-null, or contains throws.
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
         * User register status response parse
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
                // The result is logged before this check, so it is recorded even without a
                // callback.
                if (mCB == null) {
                    return;
                }
                // Each parsed reply ends in exactly one callback call. For example {"result":204}
                // gives onSuccess(false), and {"result":205} falls to default and gives
                // UNKNOWN_ERROR.
                switch (resultcode) {
                    case SUCCESS:
                        mCB.onSuccess(true);
                        TLog.d(TAG, "Successful.");
                        break;
                    // 200, 201 and 202 all map to INTERNAL_APP_ERROR, so the caller sees one code
                    // for all three.
                    case PARAMETER_MISSING:
                        mCB.onFail(ErrorCode.INTERNAL_APP_ERROR);
                        TLog.d(TAG, "Input request does’t have all parameters.");
                        break;
                    case INVALID_APP_ID:
                        mCB.onFail(ErrorCode.INTERNAL_APP_ERROR);
                        TLog.d(TAG, "App Id is not valid.");
                        break;
                    case SIGNATURE_INCORRECT:
                        mCB.onFail(ErrorCode.INTERNAL_APP_ERROR);
                        TLog.d(TAG, "Signature does’t match.");
                        break;
                    case MOBILE_NUMBER_ERROR:
                        mCB.onFail(ErrorCode.MOBILE_NUMBER_NOT_VALID);
                        TLog.d(TAG, "Mobile Number is not a valid number.");
                        break;
                    case MOBILE_NOT_REGISTERED:
                        mCB.onSuccess(false);
                        TLog.d(TAG, "Username is not proper.");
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
     * The number is sent as given; its format is judged by the server, which answers 203 when it
     * is invalid.
     */
    public void userRegisterStatus(String mobileNumber) {
        String urlStr = ServerConst.getDomainName() + "/user/register/status";

        JSONObject reqData = new JSONObject();
        try {
            reqData.put("mobileNumber", mobileNumber);
            reqData.put("appId","YOUR_APP_ID" );
            // Here the signature input is the app id followed by the number, the reverse of
            // UpdatePassword's field-first order. Changing that order changes the signature.
            reqData.put("signature", AppUtil.generateSignature("YOUR_APP_ID"+mobileNumber));
        }catch (Exception e){
            TLog.d(TAG, "error message" + e);
        }

        String reqDataStr = reqData.toString();
        TLog.d(TAG, "reqData data is : " + reqDataStr);
        DownloadRequestInfo reqInfo = new DownloadRequestInfo(urlStr, DownloadRequestInfo.RequestType.POST, reqDataStr, mRegisterStatusHandler);
        reqInfo.setContentType(" application/json");
        // The returned code is only logged; the answer reaches mCB through mRegisterStatusHandler.
        int responseCode = DownloadHelper.downloader(reqInfo);
        TLog.d(TAG, "response code is : " + responseCode);

    }
}
