/*
 * Asks the server at /user/publicProfileInfos for the public profiles of a set of mobile numbers
 * and reports them through a ResultCallback. getPublicProfile builds an authenticated GET request
 * that carries the numbers as one comma-separated string, and passes it to
 * DownloadHelper.downloader together with the anonymous response handler. That handler parses the
 * returned stream as JSON. handleResponse then turns the numeric result code into onSuccess with a
 * list of Profile objects, or onFail with an ErrorCode; transport failures arrive in onError
 * instead. The callback given to the constructor is the only state that the request and the
 * handler share.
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPublicProfile {
    private static final String TAG = GetPublicProfile.class.getName();
    /**
     * Result codes the server puts in the "result" field; handleResponse maps each one to an
     * ErrorCode, and any other value to UNKNOWN_ERROR.
     */
    private static final int SUCCESS = 100;
    private static final int PARAMETER_MISSING = 200;
    private static final int TOKEN_NOT_VALID = 201;
    private static final int NUMBER_NOT_VALID = 202;
    private static final int TOKEN_NOT_REGISTERED = 203;
    private static final int SERVER_ERROR = 300;
    private final ResultCallback mCB;
    public GetPublicProfile(ResultCallback cb) {
        mCB = cb;
    }
    /**
     * Passed to each DownloadRequestInfo built by getPublicProfile; the downloader calls
     * onResponseReceived with the body, or onError with a code and a message.
     */
    private final DownloadRequestInfo.DownloadResponseCb mGetPublicProfileResponseHandler = new DownloadRequestInfo.SimpleDownloadResponseCb() {
        @Override
        public void onResponseReceived(InputStream data, DownloadResponseInfo responseInfo) {
            JSONObject jsonObject = AppUtil.readResponseInfo(data);
            TLog.d(TAG, "JSON form stream is :" + jsonObject);
            handleResponse(jsonObject);
        }

        @Override
        public void onError(int errorCode, String errorData) {
            // The error code goes to AppUtil.handPublicErrorCode first, and then the message text
            // picks the failure: a certificate chain validation failure gives
            // SSL_HANDSHAKE_ERROR_CHAIN_VALIDATION_FAIL, and anything else gives CONNECTION_FAIL.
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

        // Each entry is parsed in its own try block, so a bad entry is logged and skipped while
        // the rest are kept. For example, with three entries where the second lacks "name", the
        // Profile for that entry is built but never added, and the list holds two.
        private List<Profile> handleProfileInfoList(JSONArray profileInfoList) {
            List<Profile> list = new ArrayList<>();
            for (int i = 0; i < profileInfoList.length(); i++) {
                try {
                    JSONObject profileInfo = (JSONObject) profileInfoList.get(i);
                    Profile f = new Profile(profileInfo.getString("mobileNumber"), profileInfo.getString("picHash"));
                    f.setNickName(profileInfo.getString("name"));
                    list.add(f);
                } catch (Exception e) {
                    TLog.d(TAG, "JSON parse error, message is:" + e);
                }
            }
            return list;
        }
        private void handleResponse(JSONObject data) {
            try {
                // The result code is read and logged before the null check, so it shows in the log
                // even with no callback. A missing "result" or "profileInfos" logs the
                // JSONException and reports UNKNOWN_ERROR.
                int resultCode = data.getInt("result");
                TLog.d(TAG, "resultCode is:" + resultCode);
                if (mCB == null) {
                    return;
                }
                switch (resultCode) {
                    case SUCCESS:
                        // A missing "profileInfos" array throws into the catch below; entries that
                        // fail to parse only shorten the list, so a success can carry an empty
                        // list.
                        JSONArray profileInfoList = data.getJSONArray("profileInfos");
                        mCB.onSuccess(handleProfileInfoList(profileInfoList));
                        TLog.d(TAG, "UpdatePassword success.");
                        break;
                    case PARAMETER_MISSING:
                        mCB.onFail(ErrorCode.INTERNAL_APP_ERROR);
                        TLog.d(TAG, "Input request does\u2019t have all parameters.");
                        break;
                    case TOKEN_NOT_VALID:
                        mCB.onFail(ErrorCode.INVALID_ACCESS_TOKEN);
                        TLog.d(TAG, "access token not valid.");
                        break;
                    case NUMBER_NOT_VALID:
                        mCB.onFail(ErrorCode.USERNAME_NOT_EXIST);
                        TLog.d(TAG, "mobileNumber is not valid.");
                        break;
                    case TOKEN_NOT_REGISTERED:
                        mCB.onFail(ErrorCode.MOBILE_NUMBER_NOT_VALID);
                        TLog.d(TAG, "mobileNumber is not a registered userId.");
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

    public void getPublicProfile(List<String> numbers, String accessToken) {
        String domainName = ServerConst.getDomainName();
        String url = domainName + "/user/publicProfileInfos";

        // GET with no body; the numbers travel through setNumbers and the access token through
        // setAuthenticator.
        DownloadRequestInfo getPublicProfileReq = new DownloadRequestInfo(url, DownloadRequestInfo.RequestType.GET, null, mGetPublicProfileResponseHandler);
        getPublicProfileReq.setContentType(" application/json");
        getPublicProfileReq.setAuthenticator(accessToken);
        // Numbers are sent as one comma-separated list
        String phoneNumber = "";
        for (int i = 0; i < numbers.size(); i++) {
            phoneNumber += numbers.get(i) + ",";
        }
        if (!phoneNumber.isEmpty()) {
            // Drops the trailing comma: for numbers "a" and "b" the loop builds "a,b," and this
            // leaves "a,b". An empty list leaves the string empty, and the isEmpty check keeps
            // substring from being called with an end index of -1.
            phoneNumber = phoneNumber.substring(0, phoneNumber.length() - 1);
        }
        getPublicProfileReq.setNumbers(phoneNumber);
        // Only the returned code is logged here; results reach the callback through the response
        // handler.
        int responseCode = DownloadHelper.downloader(getPublicProfileReq);
        TLog.d(TAG, "response code is : " + responseCode);
    }
}
