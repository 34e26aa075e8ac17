package org.telvofen.tuyahttp.common;

import android.content.Context;

import org.json.JSONObject;
import org.telvofen.tuyahttp.client.token.TokenClient;

/**
 * The cloud access token of this client, taken from a token answer, with its refresh token and the
 * time it runs out.
 */
public class TokenCache {
    private final TokenClient mTokenClient;
    private String mAccessToken;
    private String mRefreshToken;
    private long mExpiresAt;

    public TokenCache(Context context, TokenClient tokenClient) {
        mTokenClient = tokenClient;
    }

    public void setToken(TuyaResult result) {
        if (result != null && result.getSuccess() && result.getResult() instanceof JSONObject) {
            JSONObject token = (JSONObject) result.getResult();
            mAccessToken = token.optString("access_token", null);
            mRefreshToken = token.optString("refresh_token", null);
            mExpiresAt = System.currentTimeMillis() + token.optLong("expire_time") * 1000;
        }
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    /** A valid access token: fetched when there is none, refreshed when it has run out. */
    String getAccessToken(Context context) {
        if (mAccessToken == null) {
            mTokenClient.getToken(context);
        } else if (System.currentTimeMillis() >= mExpiresAt) {
            mTokenClient.refreshToken(context);
        }
        return mAccessToken;
    }
}
