/*
 * For each call: gets a token unless withToken is false, builds the URL from the region host plus
 * the request path, and chooses a body. It then adds the key, timestamp, language and signature
 * headers, runs the call on the calling thread and parses the JSON answer. Any exception, whether
 * from the network or from parsing, comes back as a failed result carrying its message instead of
 * being thrown. TokenClient is built with this handler, so token fetches go back through
 * sendRequest.
 */
package org.telvofen.tuyahttp.common;

import android.content.Context;

import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.telvofen.tuyahttp.client.token.TokenClient;

/**
 * Sends cloud API calls synchronously (callers run them on their own threads). Each request carries
 * the cloud key, a timestamp and an HMAC-SHA256 signature made with the cloud secret over the key,
 * the access token (except for the token calls themselves) and the timestamp.
 */
public class RequestHandler {
    private static final MediaType JSON = MediaType.parse("application/json");
    private final Context mContext;
    private final OkHttpClient mClient = new OkHttpClient();
    private final TokenClient mTokenClient;

    public RequestHandler(Context context) {
        mContext = context;
        mTokenClient = new TokenClient(context, this);
    }

    public TuyaResult sendRequest(ApiRequest request) {
        return sendRequest(request, true);
    }

    public TuyaResult sendRequest(ApiRequest request, boolean withToken) {
        try {
            // getAccessToken may fetch or refresh the token through TokenClient, which calls back
            // into this handler. The token calls themselves go without a token.
            String token = withToken ? mTokenClient.getTokenCache().getAccessToken(mContext) : null;
            String t = String.valueOf(System.currentTimeMillis());
            String key = ClientConfig.getCloudKey();
            // Requests implementing ApiRequestBody send their JSON. Any other non-GET call sends
            // an empty JSON body, because OkHttp requires a body for POST and PUT. GET sends no
            // body, because OkHttp rejects one there.
            RequestBody body = request instanceof ApiRequestBody
                    ? RequestBody.create(((ApiRequestBody) request).getRequestBody(), JSON)
                    : request.getRequestMethod() == HttpMethod.GET ? null : RequestBody.create(new byte[0], JSON);
            Request.Builder builder = new Request.Builder()
                    .url(ClientConfig.getRegion().getUrl() + request.getRequestUrl())
                    .method(request.getRequestMethod().name(), body)
                    .header("client_id", key)
                    .header("t", t)
                    .header("lang", String.valueOf(ClientConfig.getLanguage()))
                    .header("sign", sign(key + (token == null ? "" : token) + t, ClientConfig.getCloudSecret()));
            if (token != null) {
                builder.header("access_token", token);
            }
            // try-with-resources closes the response and its body.
            try (Response response = mClient.newCall(builder.build()).execute()) {
                // A null body is parsed as an empty object, which gives success false.
                return TuyaResult.parse(response.body() == null ? "{}" : response.body().string());
            }
        } catch (Exception e) {
            return new TuyaResult(false, e.getMessage());
        }
    }

    private static String sign(String text, String secret) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        // Writes each byte as two uppercase hex digits, so the 32-byte SHA-256 MAC becomes 64
        // characters.
        for (byte b : mac.doFinal(text.getBytes("UTF-8"))) {
            hex.append(String.format(Locale.US, "%02X", b));
        }
        return hex.toString();
    }
}
