/*
 * Renews a user's tokens. renewToken POSTs a signed JSON body that holds the refresh token, and
 * the access token goes along through setAuthenticator. The reply reaches
 * mRenewTokenResponseHandler, which was passed inside the DownloadRequestInfo. That handler parses
 * the reply and either maps the server's numeric result to an ErrorCode or builds a UserLoginInfo
 * for onSuccess. The mobile number passed to renewToken is kept in a field until that reply
 * arrives, and a downloader return other than 200 makes renewToken call onFail itself.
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

public class RenewToken {

    private static final String TAG = RenewToken.class.getName();
    /**
     * Written by renewToken and read only when a successful reply builds UserLoginInfo. One
     * instance holds one number, so a second renewToken call made before the first reply arrives
     * changes the number that the first reply will carry.
     */
    private String mMobileNumber ;
    private final AccessTokenCallBack mCB;

    public RenewToken(AccessTokenCallBack cb) {
        mCB = cb;
    }

    /**
     * These are the values of the "result" field in the server's reply. The other request classes
     * number their results differently, so these values are kept per class.
     */
    private static final int SUCCESS = 100;
    private static final int PARAMETER_MISSING = 200;
    private static final int INVALID_APP_ID= 201;
    private static final int SIGNATURE_INCORRECT = 202;
    private static final int REFRESH_TOKEN_INVALID = 203;
    private static final int SERVER_ERROR = 300;

    private final DownloadRequestInfo.DownloadResponseCb mRenewTokenResponseHandler = new DownloadRequestInfo.SimpleDownloadResponseCb() {
        @Override
        public void onResponseReceived(InputStream resStm, DownloadResponseInfo info) {
            TLog.d(TAG,"onResponseReceived: " );

            JSONObject response = AppUtil.readResponseInfo(resStm);
            TLog.d(TAG,"JSON form stream is :" + response);
            handleResponse(response);
        }

        @Override
        public void onError(int errNo, String errMsg ) {
            // The transport error number goes to the shared handler first. The message text then
            // picks the ErrorCode: a chain-validation SSL failure is reported on its own, and
            // every other transport error becomes CONNECTION_FAIL.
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
            TLog.d(TAG,"download error, error code: " + errNo + "\nerror data: " + errMsg);
        }

        private void handleResponse(JSONObject response) {
            try {
                // A body without an integer "result" throws here and lands in the catch, which
                // reports UNKNOWN_ERROR through onFail.
                int resultCode = response.getInt("result");
                TLog.d(TAG, "resultCode is:" + resultCode);
                // The result is parsed and logged before this check, so with no callback the reply
                // is still read but nothing is reported.
                if (mCB == null) {
                    return;
                }
                switch(resultCode) {
                    case SUCCESS:
                        // These three fields are required; a missing one also ends in the catch
                        // and is reported through onFail.
                        String accessToken = response.getString("accessToken");
                        String refreshToken = response.getString("refreshToken");
                        String validityInSecs = response.getString("validityInSecs");
                        // An absent tpvaaId becomes an empty string, so UserLoginInfo gets a
                        // string either way.
                        String tpvaaId = response.has("tpvaaId") ? response.getString("tpvaaId") : "" ;
                        UserLoginInfo userLoginInfo = new UserLoginInfo(mMobileNumber,accessToken, refreshToken, validityInSecs,tpvaaId);
                        if(response.has("passwordLivingTime")){
                            userLoginInfo.setPasswordLivingTime(response.getInt("passwordLivingTime"));
                        }
                        // An absent passwordLivingTime or strongFlag leaves the matching setter
                        // uncalled. A strongFlag of 0 marks the password weak, and any other
                        // integer, such as 1 or 2, marks it not weak.
                        if( response.has("strongFlag")) {
                            if (response.getInt("strongFlag") == 0) {
                                userLoginInfo.setWeakPassword(true);
                            }
                            else{
                                userLoginInfo.setWeakPassword(false);
                            }
                        }
                        mCB.onSuccess(userLoginInfo);
                        TLog.d(TAG, "Successful.");
                        break;
                    // Codes 200, 201 and 202 all collapse into INTERNAL_APP_ERROR, and only the
                    // log line tells them apart.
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
                    // A rejected refresh token gets its own ErrorCode, so the caller can tell it
                    // apart from the request faults above.
                    case REFRESH_TOKEN_INVALID:
                        mCB.onFail(ErrorCode.INVALID_REFRESH_TOKEN);
                        TLog.d(TAG, "Refresh Token not valid.");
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

    public void renewToken(String mNumber, String accessToken, String refreshToken) {

        String url = ServerConst.getDomainName() + ServerConst.RENEW_TOKEN;

        //post data
        mMobileNumber = mNumber;
        String data;
        JSONObject postJson = new JSONObject();
        try {
            postJson.put("refreshToken",refreshToken);
            postJson.put("appId", ServerConst.APP_ID);
            // The signature input is the refresh token followed directly by APP_ID, with no
            // separator. If any put throws, the exception is only logged and the body is sent with
            // just the fields put before it.
            postJson.put("signature",AppUtil.generateSignature(refreshToken+ServerConst.APP_ID));
        } catch (Exception e) {
            TLog.d(TAG, "error message" + e);
        }
        data = postJson.toString();

        DownloadRequestInfo info = new DownloadRequestInfo(url, DownloadRequestInfo.RequestType.POST, data, mRenewTokenResponseHandler);
        info.setContentType(" application/json");
        info.setAuthenticator(accessToken);
        int res = DownloadHelper.downloader(info);
        if (200 != res) {
            // directly call to the onFail
            mCB.onFail(ErrorCode.CONNECTION_FAIL);
        }

        TLog.d(TAG, "response code is : " + res);
    }
}
