/*
 * Sends a password change for a mobile number to the server's /user/updatePassword endpoint and
 * turns the server's numeric reply into calls on a ResultCallback. updatePassword builds a JSON
 * body with the number, new password, uuid, OTP, app id and a signature over those values. It
 * hands a POST request to DownloadHelper together with mUpdatePWDResponseHandler. That handler
 * reads the reply as JSON and maps its "result" code to onSuccess or to an ErrorCode through
 * onFail, while transport failures arrive in onError. The callback given at construction is the
 * only state the request side and the handler share.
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

public class UpdatePassword {

    private static final String TAG = UpdatePassword.class.getCanonicalName();

    // update password request result
    private static final int SUCCESS = 100;
    /**
     * Codes 200 to 212 are request or account errors and 300 is a server fault. handleResponse
     * maps 200, 204, 205 and 206 all to INTERNAL_APP_ERROR, so a caller can't tell those four
     * apart.
     */
    private static final int PARAMETER_MISSING =200;
    private static final int PASSWORD_LENGTH_INCORRECT =202;
    private static final int USER_NAME_INVALID =203;
    private static final int UUID_INVALID =204;
    private static final int APP_ID_INVALID =205;
    private static final int SIGNATURE_NOT_MATCH =206;
    private static final int USERNAME_NOT_EXIST =207;
    private static final int OTP_NOT_FOR_USER =208;
    private static final int OTP_NOT_MATCH =209;
    private static final int OTP_EXPIRED =210;
    private static final int WEAK_PASSWORD =211;
    private static final int DUPLICATE_PASSWORD =212;
    private static final int SERVER_ERROR =300;

    /**
     * May be null: handleResponse and onError check it before each onSuccess or onFail call, and
     * otherwise only log.
     */
    private final ResultCallback mCB;

    public UpdatePassword(ResultCallback cb) {
        mCB = cb;
    }

    /**
     * Created once per instance and attached to every request, so all replies for this object
     * reach the same mCB.
     */
    private final DownloadRequestInfo.DownloadResponseCb mUpdatePWDResponseHandler = new DownloadRequestInfo.SimpleDownloadResponseCb() {

        @Override
        public void onResponseReceived(InputStream inputStream, DownloadResponseInfo resInfo) {
            JSONObject jsonObject = AppUtil.readResponseInfo(inputStream);
            TLog.d(TAG, "JSON form stream is :" + jsonObject);

            handleResponse(jsonObject);

        }

        @Override
        public void onError(int errorCode, String errorData) {
            // mCB is handed to handPublicErrorCode first, so anything that helper reports comes
            // before the onFail below.
            AppUtil.handPublicErrorCode(errorCode, mCB);

            if (mCB != null) {
                // The error text is matched by substring. A failed certificate chain check becomes
                // SSL_HANDSHAKE_ERROR_CHAIN_VALIDATION_FAIL and every other transport error
                // becomes CONNECTION_FAIL. errorData must be non-null, or contains throws.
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
         * UpdatePassword response parse
         * {
         "result": 100,
         }
         */
        private void handleResponse(JSONObject jsonObject) {
            try {
                // getInt throws JSONException when "result" is missing or not numeric. The catch
                // logs it and reports UNKNOWN_ERROR to mCB.
                int resultcode = jsonObject.getInt("result");
                TLog.d(TAG, "resultCode is:" + resultcode);

                // The code has already been read and logged, so a missing callback still leaves
                // the result in the log.
                if (mCB == null) {
                    return;
                }

                // Each parsed reply ends in exactly one callback call. 100 gives onSuccess(null)
                // with no payload, each listed failure gives its own ErrorCode, and any other
                // number, for example 213, gives UNKNOWN_ERROR.
                switch (resultcode) {
                    case SUCCESS:
                        mCB.onSuccess(null);
                        TLog.d(TAG, "UpdatePassword success.");
                        break;
                    case PARAMETER_MISSING:
                        mCB.onFail(ErrorCode.INTERNAL_APP_ERROR);
                        TLog.d(TAG, "Input request does’t have all parameters.");
                        break;
                    case PASSWORD_LENGTH_INCORRECT:
                        mCB.onFail(ErrorCode.PASSWORD_LENGTH_INCORRECT);
                        TLog.d(TAG, "Password length is less.");
                        break;
                    case USER_NAME_INVALID:
                        mCB.onFail(ErrorCode.USERNAME_IS_NOT_PROPER);
                        TLog.d(TAG, "Mobile number or email id format is invalid.");
                        break;
                    case UUID_INVALID:
                        mCB.onFail(ErrorCode.INTERNAL_APP_ERROR);
                        TLog.d(TAG, "UUID is invalid.");
                        break;
                    case APP_ID_INVALID:
                        mCB.onFail(ErrorCode.INTERNAL_APP_ERROR);
                        TLog.d(TAG, "APP ID is invalid.");
                        break;
                    case SIGNATURE_NOT_MATCH:
                        mCB.onFail(ErrorCode.INTERNAL_APP_ERROR);
                        TLog.d(TAG, "SIGNATURE is invalid.");
                        break;
                    case USERNAME_NOT_EXIST:
                        mCB.onFail(ErrorCode.USERNAME_NOT_EXIST);
                        TLog.d(TAG, "user name not exist.");
                        break;
                    // 208 is reported as OTP_INCORRECT, which is distinct from the
                    // OTP_NOT_MATCHING given for 209.
                    case OTP_NOT_FOR_USER:
                        mCB.onFail(ErrorCode.OTP_INCORRECT);
                        TLog.d(TAG, "OTP not delivered for this number+uuid combo.");
                        break;
                    case OTP_NOT_MATCH:
                        mCB.onFail(ErrorCode.OTP_NOT_MATCHING);
                        TLog.d(TAG, "OTP is not matching.");
                        break;
                    case OTP_EXPIRED:
                        mCB.onFail(ErrorCode.OTP_EXPIRED);
                        TLog.d(TAG, "OTP expired.");
                        break;
                    case WEAK_PASSWORD:
                        mCB.onFail(ErrorCode.WEAK_PASSWORD);
                        TLog.d(TAG, "Password is not strong enough.");
                        break;
                    case DUPLICATE_PASSWORD:
                        mCB.onFail(ErrorCode.DUPLICATE_PASSWORD);
                        TLog.d(TAG, "Password is same as one of previews 6.");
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
     * The arguments go into the body unchanged. Length and strength are not checked here; the
     * server's 202 and 211 replies report them.
     */
    public void updatePassword(String mobileNumber, String password,String uuid,String otp) {
        String urlStr = ServerConst.getDomainName() + "/user/updatePassword";
        JSONObject reqData = new JSONObject();
        try {
            reqData.put("mobileNumber", mobileNumber);
            reqData.put("password", password);
            reqData.put("uuid", uuid);
            reqData.put("otp", otp);
            reqData.put("appId", "YOUR_APP_ID");
            // The signature input is mobileNumber, password, uuid, otp and the app id joined in
            // that order with no separators. Changing the order or the set of fields changes the
            // signature.
            reqData.put("signature", AppUtil.generateSignature(mobileNumber + password + uuid+otp+"YOUR_APP_ID"));
        }catch (Exception e){
            TLog.d(TAG, "error message" + e);
        }

        String reqDataStr = reqData.toString();
        // the request holds the password and OTP, so only its size is logged
        TLog.d(TAG, "reqData length is : " + reqDataStr.length());

        DownloadRequestInfo reqInfo = new DownloadRequestInfo(urlStr, DownloadRequestInfo.RequestType.POST, reqDataStr, mUpdatePWDResponseHandler);
        reqInfo.setContentType(" application/json");

        // The returned code is only logged; the outcome reaches mCB through
        // mUpdatePWDResponseHandler.
        int responseCode = DownloadHelper.downloader(reqInfo);
        TLog.d(TAG, "response code is : " + responseCode);

    }
}
