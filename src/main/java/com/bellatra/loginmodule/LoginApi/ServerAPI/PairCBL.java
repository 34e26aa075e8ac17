/*
 * Sends a user code and an access token as a JSON POST to the /user/login/cbl path of the
 * configured domain, then turns the server's reply into one callback outcome. pairCBL builds the
 * body and hands it to DownloadHelper together with the response handler. The handler either
 * parses the JSON reply and maps its numeric result field onto success or an ErrorCode, or reports
 * a transport failure. The callback given to the constructor is the only state shared between the
 * request and the handler.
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

public class PairCBL {
    private final static String TAG = PairCBL.class.getName();
    /**
     * Receiver of the outcome; it may be null, and each handler path checks it before calling.
     */
    private final ResultCallback mCB;

    public PairCBL(final ResultCallback cb) {
        mCB = cb;
    }

    /**
     * Builds the body {accessToken, userCode}, posts it and logs the integer DownloadHelper
     * returns; the pairing result itself reaches mCB only through mPairCBLResponseHandler.
     */
    public void pairCBL(final String userCode, final String accessToken) {
        final String url = ServerConst.getDomainName() + "/user/login/cbl";
        JSONObject reqData = new JSONObject();

        try {
            reqData.put("accessToken", accessToken);
            reqData.put("userCode", userCode);
        } catch (Exception e) {
            // A failing put is only logged, so the request is still sent with whichever fields
            // were added before it.
            TLog.d(TAG, "error message" + e);
        }

        String reqString = reqData.toString();
        // only the field names are logged, the body carries the access token
        TLog.d(TAG, "reqData keys are : " + reqData.names());

        // The handler field is set by an instance initializer, so it already exists when any
        // instance method runs, even though it is declared further down.
        final DownloadRequestInfo dri = new DownloadRequestInfo(url, DownloadRequestInfo.RequestType.POST, reqString, mPairCBLResponseHandler);
        dri.setContentType(" application/json");
        int ret = DownloadHelper.downloader(dri);
        TLog.d(TAG, "response code is : " + ret);
    }

    /**
     * Values of the reply's result field; handleResponse maps each to an ErrorCode or to success,
     * and any other value ends in UNKNOWN_ERROR.
     */
    private final static int SUCCESS = 100;
    private final static int PARAMETER_MISSING = 200;
    private final static int ACCESS_TOKEN_INVALID = 201;
    private final static int USER_CODE_INVALID = 202;
    private final static int SERVER_ERROR = 300;

    private final DownloadRequestInfo.DownloadResponseCb mPairCBLResponseHandler =
            new DownloadRequestInfo.SimpleDownloadResponseCb() {

                @Override
                public void onResponseReceived(InputStream response, DownloadResponseInfo responseInfo) {
                    JSONObject jo = AppUtil.readResponseInfo(response);
                    TLog.d(TAG, "onResponseReceived: " + jo);
                    handleResponse(jo);
                }

                @Override
                public void onError(int error, String errString) {
                    AppUtil.handPublicErrorCode(error, mCB);
                    if (mCB != null) {
                        // The outcome is chosen by substring: an error text such as
                        // "javax.net.ssl.SSLHandshakeException: Chain validation failed" yields
                        // SSL_HANDSHAKE_ERROR_CHAIN_VALIDATION_FAIL, and any other text yields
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
                        // A reply with no result field, or with a non-numeric one, throws
                        // JSONException here and is reported as UNKNOWN_ERROR by the catch below.
                        int resultCode = jo.getInt("result");
                        TLog.d(TAG, "resultCode is:" + resultCode);
                        // The result code is logged before this check, so a null callback still
                        // leaves a trace in the log.
                        if (mCB == null) return;
                        switch (resultCode) {
                            case PARAMETER_MISSING:
                                mCB.onFail(ErrorCode.INTERNAL_APP_ERROR);
                                TLog.d(TAG, "Input request does\u2019t have all parameters.");
                                break;
                            case ACCESS_TOKEN_INVALID:
                                mCB.onFail(ErrorCode.INVALID_ACCESS_TOKEN);
                                TLog.d(TAG, "Access token is not valid.");
                                break;
                            case USER_CODE_INVALID:
                                mCB.onFail(ErrorCode.INVALID_USER_CODE);
                                TLog.d(TAG, "userCode is not matching.");
                                break;
                            case SERVER_ERROR:
                                mCB.onFail(ErrorCode.INTERNAL_SERVER_ERROR);
                                TLog.d(TAG, "Internal server error.");
                                break;
                            case SUCCESS:
                                // Pairing returns no data, so success passes null.
                                mCB.onSuccess(null);
                                TLog.d(TAG, "Successful.");
                                break;
                            default:
                                mCB.onFail(ErrorCode.UNKNOWN_ERROR);
                                TLog.d(TAG, "error code unknown.");
                                break;
                        }
                    } catch (JSONException e) {
                        TLog.d(TAG, "JSON parse error, message is:" + e);
                        if (mCB != null) mCB.onFail(ErrorCode.UNKNOWN_ERROR);
                    }
                }
            };
}
