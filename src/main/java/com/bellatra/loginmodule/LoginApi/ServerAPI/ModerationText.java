/*
 * Submits a text with an event type for moderation as a signed JSON POST and reports the verdict
 * to a ResultCallback. moderationText builds and logs the body, sends it through DownloadHelper
 * and only logs the returned HTTP code. The callback is called only from the handler. The handler
 * parses the reply and maps result 100 to onSuccess(null). Other known codes map to ErrorCode
 * values, with blocked text and text held for review sharing SENSITIVE_TEXT. Unknown codes or an
 * unreadable reply end as UNKNOWN_ERROR. Transport errors go to onError, which reports SSL chain
 * validation failures apart from other connection failures.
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

/**
 * ModerationText
 */
public class ModerationText {
    private static final String TAG = ModerationText.class.getName();

    /**
     * Sent as appId and appended last to the signed text.
     */
    private static final String APP_ID = "YOUR_APP_ID";

    /**
     * These are this endpoint's result codes; several of them collapse to the same ErrorCode in
     * handleResponse.
     */
    private static final int SUCCESS = 100;
    private static final int PARAMETER_MISSING = 200;
    private static final int EVENT_TYPE_INVALID = 201;
    private static final int APP_ID_INVALID = 202;
    private static final int SIGNATURE_NOT_MATCH = 203;
    private static final int TEXT_BLOCKED = 204;
    private static final int TEXT_REVIEW = 205;
    private static final int CLOUD_ERROR = 206;
    private static final int SERVER_ERROR = 300;

    /**
     * May be null; the handler then only logs.
     */
    private final ResultCallback mCB;

    public ModerationText(ResultCallback cb) {
        this.mCB = cb;
    }

    public void moderationText(String eventType, String text) {
        JSONObject reqData = new JSONObject();
        try {
            // The signed text is eventType, then text, then APP_ID, with no separator. If a put
            // throws, it is only logged and the body goes out with the fields added so far.
            reqData.put("eventType", eventType).put("text", text)
                    .put("appId", APP_ID)
                    .put("signature", AppUtil.generateSignature(eventType + text + APP_ID));
        } catch (Exception e) {
            TLog.d(TAG, "error message" + e);
        }
        String requestData = reqData.toString();
        // The whole body, including the text and the signature, is written to the log.
        TLog.d(TAG, "reqData data is : " + requestData);

        // This endpoint uses a fixed address and does not go through ServerConst.getDomainName().
        // The system property loginmodule.moderation.domain points it at another server.
        String targetURL = System.getProperty("loginmodule.moderation.domain", "https://videocall.example")
                + "/user/moderation/text";
        DownloadRequestInfo moderationTextInfo = new DownloadRequestInfo(targetURL,
                DownloadRequestInfo.RequestType.POST,
                requestData,
                mModerationTextResponseHandler);
        moderationTextInfo.setContentType(" application/json");
        // The HTTP code is only logged; a non-200 value does not reach the callback from here.
        int responseCode = DownloadHelper.downloader(moderationTextInfo);
        TLog.d(TAG, "response code is : " + responseCode);
    }

    private final DownloadRequestInfo.DownloadResponseCb mModerationTextResponseHandler
            = new DownloadRequestInfo.SimpleDownloadResponseCb() {

        @Override
        public void onResponseReceived(InputStream stream, DownloadResponseInfo responseInfo) {
            JSONObject responseJsonFromServer = AppUtil.readResponseInfo(stream);
            TLog.d(TAG, "onResponseReceived: " + responseJsonFromServer);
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
                // the catch and is reported as an unknown error.
                int resultCode = responseJson.getInt("result");
                TLog.d(TAG, "resultCode is:" + resultCode);
                if (null == mCB) {
                    return;
                }
                switch (resultCode) {
                    case SUCCESS:
                        // The text was accepted. Success carries no data, so the callback receives
                        // null.
                        mCB.onSuccess(null);
                        TLog.d(TAG, "Successful.");
                        break;

                    case PARAMETER_MISSING:
                        mCB.onFail(ErrorCode.INTERNAL_APP_ERROR);
                        TLog.d(TAG, "Input request does’t have all parameters.");
                        break;

                    case EVENT_TYPE_INVALID:
                        mCB.onFail(ErrorCode.INVALID_MODERATION_EVENT);
                        TLog.d(TAG, "moderation event is not valid.");
                        break;

                    case APP_ID_INVALID:
                        mCB.onFail(ErrorCode.INTERNAL_APP_ERROR);
                        TLog.d(TAG, "APP ID is not matching.");
                        break;

                    case SIGNATURE_NOT_MATCH:
                        mCB.onFail(ErrorCode.INVALID_USER_CODE);
                        TLog.d(TAG, "signature is not matching.");
                        break;

                    // Codes 204 and 205 share one branch, so the caller cannot tell blocked text
                    // from text held for review.
                    case TEXT_BLOCKED:
                    case TEXT_REVIEW:
                        mCB.onFail(ErrorCode.SENSITIVE_TEXT);
                        TLog.d(TAG, "contains sensitive text or manual reinspection needed.");
                        break;

                    // Codes 206 and 300 both become INTERNAL_SERVER_ERROR; only the log line
                    // differs.
                    case CLOUD_ERROR:
                        mCB.onFail(ErrorCode.INTERNAL_SERVER_ERROR);
                        TLog.d(TAG, "cloud error.");
                        break;

                    case SERVER_ERROR:
                        mCB.onFail(ErrorCode.INTERNAL_SERVER_ERROR);
                        TLog.d(TAG, "Internal server error.");
                        break;

                    // Any other result, for example 207, becomes UNKNOWN_ERROR.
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
