/*
 * Completes an OTP-verified registration by POSTing a mobile number, uuid, OTP, password, user
 * name, appId and a signature over them to /user/register on the configured domain. registerUser
 * remembers the mobile number, builds and signs the body, and hands it to DownloadHelper together
 * with the response handler. The handler rejects a reply it cannot parse and maps the numeric
 * result field onto ErrorCode failures. On result 100 it builds a UserLoginInfo from the returned
 * tokens and the remembered number and passes it to AccessTokenCallBack.onSuccess. Transport
 * errors reach the same callback as CONNECTION_FAIL or as the SSL chain-validation code.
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

public class RegisterUser {
    private final static String TAG = RegisterUser.class.getName();
    // app id registered at the login service
    private final static String APP_ID = "<APP_ID>";
    /**
     * It may be null; each handler path checks it before calling.
     */
    private final AccessTokenCallBack mCB;
    /**
     * Links the request to its reply: registerUser sets it, the success branch reads it into
     * UserLoginInfo, and it is replaced if registerUser is called again before the reply arrives.
     */
    private String mMobileNumber;

    public RegisterUser(final AccessTokenCallBack cb) {
        mCB = cb;
    }

    /**
     * The uuid and otp must be the pair issued for this mobile number; reply codes 202, 208, 209
     * and 210 report a bad uuid, an OTP never sent for that pair, an expired OTP, or a wrong OTP.
     */
    public void registerUser(String mobileNumber, String uuid, String otp, String password, String userName) {
        final String registerUserUrl = ServerConst.getDomainName() + "/user/register";
        mMobileNumber = mobileNumber;
        JSONObject reqData = new JSONObject();

        try {
            reqData.put("mobileNumber", mobileNumber);
            reqData.put("uuid", uuid);
            reqData.put("otp", otp);
            reqData.put("password", password);
            reqData.put("username", userName);
            reqData.put("appId", APP_ID);

            // The signed order (mobileNumber, uuid, otp, userName, password, APP_ID) differs from
            // the order of the JSON fields, where password comes before username. For example,
            // "5550100", "u1", "4321", "ann" and "pw12" give "5550100u14321annpw12" followed by
            // APP_ID. Any reordering produces a different signature.
            String message = mobileNumber + uuid + otp + userName + password + APP_ID;
            String signature = AppUtil.generateSignature(message);
            reqData.put("signature", signature);

        } catch (Exception e) {
            // A failure is only logged, and the body is still sent with whatever was added before
            // the exception.
            TLog.d(TAG, "error message" + e);
        }

        String reqString = reqData.toString();
        // only the field names are logged, the body carries the password and otp
        TLog.d(TAG, "reqData keys are : " + reqData.names());

        final DownloadRequestInfo dri = new DownloadRequestInfo(registerUserUrl, DownloadRequestInfo.RequestType.POST, reqString, mRegisterUserResponseHandler);
        dri.setContentType(" application/json");
        int ret = DownloadHelper.downloader(dri);
        TLog.d(TAG, "response code is : " + ret);
    }

    /**
     * Result codes of the reply; in handleResponse several different server causes collapse into
     * the same ErrorCode.
     */
    private final static int SUCCESS = 100;
    private final static int PARAMETER_MISSING = 200;
    private final static int INVALID_NUMBER = 201;
    private final static int INVALID_UUID = 202;
    private final static int USERNAME_NOT_PROPER = 203;
    private final static int PASSWORD_LENGTH_INCORRECT = 204;
    private final static int INVALID_APP_ID = 205;
    private final static int SIGNATURE_INCORRECT = 206;
    private final static int USER_NAME_EXISTS = 207;
    private final static int OTP_NOT_DELIVERED = 208;
    private final static int OTP_EXPIRED = 209;
    private final static int OTP_NOT_MATCH = 210;
    private final static int WEAK_PASSWORD = 211;
    private final static int SERVER_ERROR = 300;

    private final DownloadRequestInfo.DownloadResponseCb mRegisterUserResponseHandler =
            new DownloadRequestInfo.SimpleDownloadResponseCb() {

                @Override
                public void onResponseReceived(InputStream response, DownloadResponseInfo responseInfo) {
                    JSONObject jo = AppUtil.readResponseInfo(response);
                    // only the field names are logged, the response carries the tokens
                    TLog.d(TAG, "JSON form stream is :" + (jo != null ? jo.names() : null));
                    // A null parse result is reported as UNKNOWN_ERROR here, so handleResponse
                    // always receives a non-null object.
                    if (jo == null) {
                        if (mCB != null) mCB.onFail(ErrorCode.UNKNOWN_ERROR);
                        return;
                    }
                    handleResponse(jo);
                }

                @Override
                public void onError(int error, String errString) {
                    AppUtil.handPublicErrorCode(error, mCB);
                    if (mCB != null) {
                        // Only an error text containing the chain-validation substring becomes
                        // SSL_HANDSHAKE_ERROR_CHAIN_VALIDATION_FAIL; any other text becomes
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
                        // below reports as UNKNOWN_ERROR.
                        int resultCode = jo.getInt("result");
                        TLog.d(TAG, "resultCode is:" + resultCode);
                        if (mCB == null) return;

                        switch (resultCode) {
                            case PARAMETER_MISSING:
                                mCB.onFail(ErrorCode.INTERNAL_APP_ERROR);
                                TLog.d(TAG, "Input request does\u2019t have all parameters.");
                                break;
                            case INVALID_NUMBER:
                                mCB.onFail(ErrorCode.MOBILE_NUMBER_NOT_VALID);
                                TLog.d(TAG, "Mobile Number is not a valid number.");
                                break;
                            // Codes 200, 202, 205 and 206 all report INTERNAL_APP_ERROR, so the
                            // caller can tell them apart only from the log line that follows each
                            // one.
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
                            // 208 is reported as OTP_INCORRECT, which is a different code from the
                            // OTP_NOT_MATCHING used for 210.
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
                            case SUCCESS:

                                // accessToken, refreshToken and validityInSecs are required; if
                                // any one is missing, getString throws and the catch reports
                                // UNKNOWN_ERROR instead of success.
                                String liveAccessToken = jo.getString("accessToken");
                                String liveRefreshToken = jo.getString("refreshToken");
                                String genesysStatus = jo.getString("validityInSecs");
                                // tpvaaId is optional and defaults to the empty string.
                                String tpvaaId = jo.has("tpvaaId") ? jo.getString("tpvaaId") : "";
                                final UserLoginInfo info
                                        = new UserLoginInfo(mMobileNumber, liveAccessToken, liveRefreshToken, genesysStatus, tpvaaId);
                                if(jo.has("passwordLivingTime")) {
                                    int passwordLivingTime = jo.getInt("passwordLivingTime");
                                    info.setPasswordLivingTime(passwordLivingTime);
                                }
                                if(jo.has("strongFlag")) {
                                    // A strongFlag of 0 marks the password weak, and any other
                                    // value marks it not weak; when the field is absent,
                                    // setWeakPassword is never called.
                                    int strongFlag = jo.getInt("strongFlag");
                                    if(strongFlag == 0)
                                        info.setWeakPassword(true);
                                    else
                                        info.setWeakPassword(false);
                                }
                                // This line is reached only after all required reads have
                                // succeeded, so onSuccess never receives an info object from a
                                // branch that threw part way through.
                                mCB.onSuccess(info);
                                TLog.d(TAG, "Successful.");
                                break;
                            default:
                                mCB.onFail(ErrorCode.UNKNOWN_ERROR);
                                TLog.d(TAG, "error code unknown.");
                                break;
                        }
                    } catch (JSONException e) {
                        // This catch also covers throws from the SUCCESS branch, so a success
                        // reply with a missing token still ends in exactly one onFail.
                        TLog.d(TAG, "JSON parse error, message is:" + e);
                        if (mCB != null) mCB.onFail(ErrorCode.UNKNOWN_ERROR);
                    }
                }
            };
}
