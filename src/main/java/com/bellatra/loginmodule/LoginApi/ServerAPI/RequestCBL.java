/*
 * Asks the server for a user code by POSTing a body signed over the app id alone, and returns the
 * code string through ResultCallback.onSuccess. requestCBL builds the body and hands it to
 * DownloadHelper together with mRequestCBLResponseHandler. The downloader's return value is only
 * logged, so every outcome, success or failure, reaches the caller through that handler. The
 * handler parses each reply into a JSONObject and maps its "result" number to an ErrorCode.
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

public class RequestCBL {

    private static final String TAG = RequestCBL.class.getName();
    private final ResultCallback mCB;

    public RequestCBL(ResultCallback cb) {
        mCB = cb;
    }

    /**
     * These are the result numbers for this endpoint: 201 and 202 are the app id and signature
     * faults, and there is no refresh-token code.
     */
    private static final int SUCCESS = 100;
    private static final int PARAMETER_MISSING = 200;
    private static final int INVALID_APP_ID= 201;
    private static final int SIGNATURE_INCORRECT = 202;
    private static final int SERVER_ERROR = 300;

    private final DownloadRequestInfo.DownloadResponseCb mRequestCBLResponseHandler = new DownloadRequestInfo.SimpleDownloadResponseCb() {
        @Override
        public void onResponseReceived(InputStream resStm, DownloadResponseInfo info) {

            //resStm is the response body

            JSONObject response = AppUtil.readResponseInfo(resStm);

            TLog.d(TAG,"onResponseReceived: " + response);

            // The null check comes before handleResponse, so with no callback the body is read and
            // logged but its result is never parsed.
            if (mCB != null) {
                handleResponse(response);
            } else {
                TLog.d(TAG,"call back function is null");
            }
        }

        @Override
        public void onError(int errNo, String errMsg ) {
            // errMsg is searched for the chain-validation text so that this SSL failure is
            // reported separately, and any other transport error becomes CONNECTION_FAIL.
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
                // A body without an integer "result" ends in the catch below, which reports a server fault.
                int resultCode = response.getInt("result");
                TLog.d(TAG, "resultCode is:" + resultCode);
                if (mCB == null) {
                    return;
                }
                switch(resultCode) {
                    case SUCCESS:
                        // A SUCCESS result that lacks a "usercode" field is treated as a server
                        // fault and reported through onFail instead of onSuccess.
                        if(response.has("usercode")) {
                            String usercode = response.getString("usercode");
                            TLog.d(TAG, "userCode is : " + usercode);
                            mCB.onSuccess(usercode);
                        } else {
                            TLog.d(TAG, "error while parse json");
                            mCB.onFail(ErrorCode.INTERNAL_SERVER_ERROR);
                        }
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
                    mCB.onFail(ErrorCode.INTERNAL_SERVER_ERROR);
                }
            }

        }
    };

    /**
     * Takes no arguments. The body holds only appId and a signature over APP_ID, and no
     * authenticator is set on the request, unlike the token renewal.
     */
    public void requestCBL() {
        String url = ServerConst.getDomainName() + ServerConst.REQUEST_CBL;

        //post data
        String data;
        JSONObject postJson = new JSONObject();
        try {
            postJson.put("appId", ServerConst.APP_ID);
            // If this put throws, the exception is only logged and the body is sent without the
            // signature.
            postJson.put("signature",AppUtil.generateSignature(ServerConst.APP_ID));
        } catch (Exception e) {
            TLog.d(TAG, "error message" + e);
        }
        data = postJson.toString();
        TLog.d(TAG, "reqData data is : " + data);

        DownloadRequestInfo info = new DownloadRequestInfo(url, DownloadRequestInfo.RequestType.POST, data, mRequestCBLResponseHandler);
        info.setContentType(" application/json");
        int res = DownloadHelper.downloader(info);
        TLog.d(TAG, "response code is : " + res);
    }
}
