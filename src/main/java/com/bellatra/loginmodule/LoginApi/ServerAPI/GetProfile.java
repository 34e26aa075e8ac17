/*
 * Fetches the profile tied to an access token from /user/profileInfo with a GET that has no body,
 * then builds a Profile from the reply. getProfile stores the mobile number in mMobileNumber
 * before sending, and mGetProfileResponseHandler reads it back when the reply arrives, because the
 * request does not carry the number. The handler maps the result code either to onSuccess with the
 * Profile or to onFail with an ErrorCode. Transport errors go through its onError path instead.
 */
package com.bellatra.loginmodule.LoginApi.ServerAPI;

import com.bellatra.loginmodule.Interface.ErrorCode;
import com.bellatra.loginmodule.Interface.Profile;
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
 * Get profile by access token and mobile number.
 */

public class GetProfile {
    private final static String TAG = GetProfile.class.getName();

    //response code
    private final static int SUCCESS = 100;
    private final static int PARAMETER_MISSING = 200;
    private final static int TOKEN_NOT_VALID = 201;
    private final static int SERVER_ERROR = 300;

    private ResultCallback mCB;

    /**
     * Each getProfile call writes this field and the handler reads it later; a reply handled after
     * a newer call has stored another number is built with that newer number.
     */
    private String mMobileNumber;

    public GetProfile(ResultCallback cb){
        mCB = cb;
    }

    public void getProfile(String mobileNumber, String accessToken){
        mMobileNumber = mobileNumber;
        final String url = ServerConst.getDomainName() + "/user/profileInfo";

        DownloadRequestInfo requestInfo = new DownloadRequestInfo(url,  DownloadRequestInfo.RequestType.GET, null, mGetProfileResponseHandler);
        requestInfo.setContentType(" application/json");
        // The access token is the only credential sent; the mobile number is used only to build
        // the Profile.
        requestInfo.setAuthenticator(accessToken);
        // The returned code is only logged; the outcome reaches mCB through
        // mGetProfileResponseHandler.
        int responseCode = DownloadHelper.downloader(requestInfo);
        TLog.d(TAG, "response code is : " + responseCode);
    }

    private DownloadRequestInfo.DownloadResponseCb mGetProfileResponseHandler = new DownloadRequestInfo.SimpleDownloadResponseCb() {

        @Override
        public void onResponseReceived(InputStream response, DownloadResponseInfo info) {
            JSONObject jsonFromStream = AppUtil.readResponseInfo(response);
            TLog.d(TAG, "JSON form stream is :"+jsonFromStream);
            handleResponse(jsonFromStream);
        }

        @Override
        public void onError(int errorCode, String data) {
            // Shared error handling runs first, and then mCB is given a failure directly below.
            AppUtil.handPublicErrorCode(errorCode, mCB);

            if (null != mCB) {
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
                int resultCode = jsonResponse.getInt("result");
                TLog.d(TAG,"resultCode is:"+resultCode);

                // The check comes after parsing, so the result code is logged even when there is
                // no callback.
                if (null == mCB){
                    return;
                }

                switch (resultCode){
                    case SUCCESS:
                        // getJSONObject throws if "profileInfo" is absent. The catch then reports
                        // a failure to mCB.
                        JSONObject profileInfo = jsonResponse.getJSONObject("profileInfo");
                        // If the reply has no picHash, the Profile gets an empty hash instead of
                        // failing.
                        String picHash = "";
                        if (profileInfo.has("picHash")){
                            picHash = profileInfo.getString("picHash");
                        }
                        Profile profile = new Profile(mMobileNumber, picHash);
                        // userName is required. If it is missing, the same catch is reached and
                        // mCB gets a failure.
                        profile.setNickName(profileInfo.getString("userName"));
                        // A protect value of 0 gives true and any other number, such as 1, gives
                        // false; if the key is absent, the setter is not called and the Profile
                        // keeps its own default.
                        if (profileInfo.has("protect")){
                            boolean protect = profileInfo.getInt("protect")==0;
                            profile.setAllowStrangerIncomingCalls(protect);
                        }
                        mCB.onSuccess(profile);
                        TLog.d(TAG, "GetProfile success.");
                        break;
                    // On this endpoint 201 means an invalid access token, unlike the meanings of
                    // 201 on the other endpoints.
                    case TOKEN_NOT_VALID:
                        mCB.onFail(ErrorCode.INVALID_ACCESS_TOKEN);
                        TLog.d(TAG, "access token not valid.");
                        break;
                    case PARAMETER_MISSING:
                        mCB.onFail(ErrorCode.INTERNAL_APP_ERROR);
                        TLog.d(TAG, "Input request does\u2019t have all parameters.");
                        break;
                    case SERVER_ERROR:
                        mCB.onFail(ErrorCode.INTERNAL_SERVER_ERROR);
                        TLog.d(TAG, "Internal server error.");
                        break;
                    // Any unlisted code, for example 202, is reported as UNKNOWN_ERROR.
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
