/*
 * Static helpers for building and reading requests: a random UUID, an HMAC-SHA256 signature of a
 * string, a UTC timestamp, conversion of a response stream into a JSONObject, and mapping of two
 * error codes to callback failures. Response reading runs readResponseInfo, then readJsonObject,
 * then getProperJSONString. Each stage catches its own expected exception (IOException,
 * JSONException, out-of-range index), logs it, and yields null or "{}" instead. No method keeps
 * state between calls.
 */
package com.bellatra.loginmodule.Util;

import com.bellatra.loginmodule.Interface.ErrorCode;
import com.bellatra.loginmodule.Interface.ResultCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtil {

    private static final String TAG = "AppUtil";

    private AppUtil() {}

    public static String generateUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * Signs the UTF-8 bytes of the argument with HMAC-SHA256 under the fixed key below and returns
     * the 32-byte digest encoded by Base64Encode. Any exception, including one from a null
     * argument, is logged and yields null.
     */
    public static String generateSignature(String UUID) {

		String signature = null;
		try {
			Mac mac = Mac.getInstance("HmacSHA256");

			String key = "HMAC_SECRET_KEY_PLACEHOLDER";

			mac.init(new SecretKeySpec(key.getBytes(AppConst.UTF_8), "HmacSHA256"));

			byte[] signed_data = mac.doFinal(UUID.getBytes(AppConst.UTF_8));

			signature = Base64Encode.encodeToString(signed_data);

		} catch (Exception e) {
			TLog.e(TAG, "generateSignature Exception : " + e);
		}

		return signature;
	};

	/**
	 * Formats the current instant in UTC with a literal T between date and time and a literal Z
	 * suffix. A new SimpleDateFormat is made per call, so no formatter is shared between threads.
	 */
	public static String getTimeStamp() {
        final String format = "yyyy-MM-dd'T'HH:mm:ss'Z'";
	    final SimpleDateFormat sDateFormat = new SimpleDateFormat(format);
        sDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	    return sDateFormat.format(new Date());
    }

    /**
     * readResponseInfo: This function is to read the JSON response into a JSON object
     */
    public static JSONObject readResponseInfo (InputStream response) {

        JSONObject      jsonObj = null;

        StringBuilder builder = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(
                new InputStreamReader(response, AppConst.UTF_8 ) );

             String line;
            // readLine drops line terminators, so lines are joined with nothing between them and
            // the text passed on has no line breaks.
            while ( (line = reader.readLine()) != null ) {
                builder.append(line);
            }
            jsonObj = readJsonObject(builder);
        } catch ( IOException exception ) {
            // On a read failure jsonObj was never assigned, so the method returns null rather than
            // partial JSON.
            TLog.e(TAG, "IO Exception message : " + exception);
        }
        return jsonObj;
    }

    private static JSONObject readJsonObject(StringBuilder sb) {
       final String FUNC_TAG = "getJsonObject()";
       JSONObject  jsonObj = null;
       try {
           String streamString = getProperJSONString(sb.toString());
           jsonObj = new JSONObject(streamString);
       } catch (JSONException exception) {
           TLog.w(TAG, FUNC_TAG + "==> JSONException e1:" + exception.getMessage());
       }
       return jsonObj;
    }

    /**
     * Input starting with { is returned as is. Otherwise the span from the first { to the last }
     * is cut out, e.g. x{"a":1}y has { at 1 and } at 7, so subSequence(1, 8) gives {"a":1}. Empty
     * input, input with no {, or no } after the first { makes subSequence throw, and "{}" is
     * returned.
     */
    private static String getProperJSONString(String input) {
        final String METHOD_TAG = "getProperJSONString()";

        String substring = "{}";

        if (!input.isEmpty() && input.charAt(0) == AppConst.JSON_OBJECT_START_CHAR) {
            substring = input;
        } else {
            try {
                substring = input.subSequence(input.indexOf(AppConst.JSON_OBJECT_START_CHAR), input.lastIndexOf(AppConst.JSON_OBJECT_END_CHAR) + 1).toString();
            } catch (IndexOutOfBoundsException exception) {
                TLog.e(TAG, METHOD_TAG + "==> IndexOutOfBoundsException: " + exception.getMessage());
                TLog.e(TAG, METHOD_TAG + "==> " + input);
            }
        }
        return substring;
    }

    /**
     * Handle public error code scenario
     * @param error_code error code returned by the request
     * @param callback callback to notify of the failure
     */
    public static void handPublicErrorCode( int error_code, final ResultCallback callback) {
        final String METHOD_TAG = "handPublicErrorCode";
        TLog.d(TAG, METHOD_TAG + ", error code is : " + error_code);
        if (callback == null) {
            return;
        }

        // Only 502 and HTTP_HOST_NOT_REACHABLE reach the callback; any other code, including the
        // other negative codes, is only logged and the callback is not invoked.
        switch (error_code) {
            case AppConst.RET_ERR_BAD_GATEWAY:
                callback.onFail(ErrorCode.SERVER_ERROR_BAD_GATEWAY);
                break;
            case AppConst.HTTP_HOST_NOT_REACHABLE:
                callback.onFail(ErrorCode.HOST_NOT_REACHABLE);
                break;
            default:
        }
        TLog.d(TAG, METHOD_TAG + ", finished.");
    }
}
