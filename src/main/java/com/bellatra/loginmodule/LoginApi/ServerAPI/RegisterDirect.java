/*
 * Registers an account from a mobile number, user name and password by POSTing a signed JSON body
 * to /user/registerDirect on the configured domain, and reports the outcome through a
 * ResultCallback. registerDirect stores the mobile number, then builds a body with an appId and a
 * signature computed over the concatenated fields. It passes that body to DownloadHelper together
 * with the response handler. The handler parses the reply: on result 100 it packs the returned
 * tokens and the stored mobile number into a UserLoginInfo, and every other result code or
 * transport error becomes an ErrorCode failure.
 */
package com.bellatra.loginmodule.LoginApi.ServerAPI;

import com.bellatra.loginmodule.Interface.ErrorCode;
import com.bellatra.loginmodule.Interface.ResultCallback;
import com.bellatra.loginmodule.Interface.UserLoginInfo;
import com.bellatra.loginmodule.Util.AppUtil;
import com.bellatra.loginmodule.Util.DownloadHelper;
import com.bellatra.loginmodule.Util.DownloadRequestInfo;
import com.bellatra.loginmodule.Util.DownloadResponseInfo;
import com.bellatra.loginmodule.Util.TLog;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterDirect {
    private final static String TAG = RegisterDirect.class.getName();
    // app id registered at the login service
    private final static String APP_ID = "<APP_ID>";
    /**
     * Written by registerDirect and read in the handler's success branch; a second call made
     * before the first reply arrives replaces it, so the earlier reply would then carry the newer
     * number.
     */
    private String mMobileNumber;
    private final ResultCallback mCB;

    public RegisterDirect(final ResultCallback cb) {
        mCB = cb;
    }

    /**
     * Only the integer returned by DownloadHelper is logged here; the registration result arrives
     * through mRegisterDirectResponseHandler.
     */
    public void registerDirect(String mobileNumber, String userName, String password) {
        final String url = ServerConst.getDomainName()+ "/user/registerDirect";
        mMobileNumber = mobileNumber;
        JSONObject reqData = new JSONObject();

        try {
            reqData.put("mobileNumber", mobileNumber);
            reqData.put("username", userName);
            reqData.put("password", password);
            reqData.put("appId", APP_ID);

            // The signed message joins mobileNumber, userName, password and APP_ID in that order
            // with no separator. For example, "5550100", "ann" and "pw12" give "5550100annpw12"
            // followed by APP_ID. Reordering the parts changes the signature, and a reply code of
            // 206 is reported as SIGNATURE_DOES_NOT_MATCH.
            String message = mobileNumber + userName + password + APP_ID;
            String signature = AppUtil.generateSignature(message);
            reqData.put("signature", signature);

        } catch (Exception e) {
            // An exception from put or generateSignature is only logged; the request is still
            // sent, and it may lack the signature or any field after the failing one.
            TLog.d(TAG, "error message" + e);
        }

        String reqString = reqData.toString();
        // only the field names are logged, the body carries the password
        TLog.d(TAG, "reqData keys are : " + reqData.names());

        final DownloadRequestInfo dri = new DownloadRequestInfo(url, DownloadRequestInfo.RequestType.POST, reqString, mRegisterDirectResponseHandler);
        dri.setContentType(" application/json");
        int ret = DownloadHelper.downloader(dri);
        TLog.d(TAG, "response code is : " + ret);
    }


    /**
     * Result codes of the reply. There is no case for 202, so a reply of 202 falls to default and
     * is reported as UNKNOWN_ERROR.
     */
    private final static int SUCCESS = 100;
    private final static int PARAMETER_MISSING = 200;
    private final static int MOBILE_NUMBER_IS_NOT_A_VALID_NUMBER = 201;
    private final static int USERNAME_IS_NOT_PROPER = 203;
    private final static int PASSWORD_LENGTH_IS_LESS = 204;
    private final static int APP_ID_IS_NOT_VALID = 205;
    private final static int SIGNATURE_DOES_NOT_MATCH = 206;
    private final static int USERNAME_ALREADY_EXISTS = 207;
    private final static int INTERNAL_SERVER_ERROR = 300;

    /**
     * Created together with the instance, before the constructor body runs, and shared by every
     * registerDirect call made on this object.
     */
    private final DownloadRequestInfo.DownloadResponseCb mRegisterDirectResponseHandler =
            new DownloadRequestInfo.SimpleDownloadResponseCb() {

                @Override
                public void onResponseReceived(InputStream response, DownloadResponseInfo responseInfo) {
                    JSONObject jo = AppUtil.readResponseInfo(response);
                    // only the field names are logged, the response carries the tokens
                    TLog.d(TAG, "onResponseReceived: " + (jo != null ? jo.names() : null));
                    handleResponse(jo);
                }

                @Override
                public void onError(int error, String errString) {
                    AppUtil.handPublicErrorCode(error, mCB);
                    if (mCB != null) {
                        // Only an error text containing the chain-validation substring becomes
                        // SSL_HANDSHAKE_ERROR_CHAIN_VALIDATION_FAIL; every other text becomes
                        // CONNECTION_FAIL.
                        if (errString.contains("SSLHandshakeException: Chain validation failed"))
                            mCB.onFail(ErrorCode.SSL_HANDSHAKE_ERROR_CHAIN_VALIDATION_FAIL);
                        else
                            mCB.onFail(ErrorCode.CONNECTION_FAIL);
                    } else {
                        TLog.d(TAG, "call back function is null");
                    }
                    TLog.d(TAG, "download error, error code: " + error + "\n" + "error data: " + errString);
                }

                private void handleResponse(JSONObject jo) {
                    try {
                        // A missing or non-numeric result throws JSONException, which the catch
                        // reports as UNKNOWN_ERROR; the code is logged before the null-callback
                        // check.
                        int resultCode = jo.getInt("result");
                        TLog.d(TAG, "resultCode is:" + resultCode);
                        if (mCB == null) return;

                        switch (resultCode) {
                            case PARAMETER_MISSING:
                                mCB.onFail(ErrorCode.INTERNAL_APP_ERROR);
                                TLog.d(TAG, "Input request does\u2019t have all parameters.");
                                break;
                            case SUCCESS:

                                // accessToken, refreshToken and validityInSecs are required: if
                                // any one is missing, getString throws and the catch reports
                                // UNKNOWN_ERROR instead of success.
                                String liveAccessToken = jo.getString("accessToken");
                                String liveRefreshToken = jo.getString("refreshToken");
                                String genesysStatus = jo.getString("validityInSecs");
                                // tpvaaId is optional and becomes the empty string when the reply
                                // lacks it.
                                String tpvaaId = jo.has("tpvaaId") ? jo.getString("tpvaaId") : "";
                                final UserLoginInfo info
                                        = new UserLoginInfo(mMobileNumber, liveAccessToken, liveRefreshToken, genesysStatus, tpvaaId);
                                // The password living time is set only when the reply contains the
                                // field; otherwise UserLoginInfo keeps whatever value it already
                                // has.
                                if(jo.has("passwordLivingTime")) {
                                    int passwordLivingTime = jo.getInt("passwordLivingTime");
                                    info.setPasswordLivingTime(passwordLivingTime);
                                }
                                if(jo.has("strongFlag")) {
                                    // A strongFlag of 0 marks the password weak, and any other
                                    // value, such as 1 or 2, marks it not weak; without a
                                    // strongFlag field the setter is not called at all.
                                    int strongFlag = jo.getInt("strongFlag");
                                    if(strongFlag == 0)
                                        info.setWeakPassword(true);
                                    else
                                        info.setWeakPassword(false);
                                }


                                // This line is reached only after every required read has
                                // succeeded, so the callback never receives an info object from a
                                // branch that threw part way through.
                                mCB.onSuccess(info);
                                TLog.d(TAG, "Successful.");
                                break;
                            case MOBILE_NUMBER_IS_NOT_A_VALID_NUMBER:
                                mCB.onFail(ErrorCode.MOBILE_NUMBER_IS_NOT_A_VALID_NUMBER);
                                TLog.d(TAG, "MOBILE_NUMBER_IS_NOT_A_VALID_NUMBER");
                                break;

                            case USERNAME_IS_NOT_PROPER:
                                mCB.onFail(ErrorCode.USERNAME_IS_NOT_PROPER);
                                TLog.d(TAG, "USERNAME_IS_NOT_PROPER");
                                break;
                            case PASSWORD_LENGTH_IS_LESS:
                                mCB.onFail(ErrorCode.PASSWORD_LENGTH_IS_LESS);
                                TLog.d(TAG, "PASSWORD_LENGTH_IS_LESS");
                                break;
                            case APP_ID_IS_NOT_VALID:
                                mCB.onFail(ErrorCode.APP_ID_IS_NOT_VALID);
                                TLog.d(TAG, "APP_ID_IS_NOT_VALID");
                                break;
                            case SIGNATURE_DOES_NOT_MATCH:
                                mCB.onFail(ErrorCode.SIGNATURE_DOES_NOT_MATCH);
                                TLog.d(TAG, "SIGNATURE_DOES_NOT_MATCH");
                                break;
                            case USERNAME_ALREADY_EXISTS:
                                mCB.onFail(ErrorCode.USERNAME_ALREADY_EXISTS);
                                TLog.d(TAG, "USERNAME_ALREADY_EXISTS");
                                break;
                            case INTERNAL_SERVER_ERROR:
                                mCB.onFail(ErrorCode.INTERNAL_SERVER_ERROR);
                                TLog.d(TAG, "INTERNAL_SERVER_ERROR");
                                break;

                            default:
                                mCB.onFail(ErrorCode.UNKNOWN_ERROR);
                                TLog.d(TAG, "error code unknown.");
                                break;
                        }
                    } catch (JSONException e) {
                        // This catch also covers the SUCCESS branch, so a success reply that lacks
                        // a required token is reported as a failure rather than a partial success.
                        TLog.d(TAG, "JSON parse error, message is:" + e);
                        if (mCB != null) mCB.onFail(ErrorCode.UNKNOWN_ERROR);
                    }
                }
            };
}
