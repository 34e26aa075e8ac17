/*
 * Fetches and refreshes access tokens through the shared request handler and hands each result to
 * a token cache that this client creates. getToken asks for a new token, refreshToken sends the
 * refresh token the cache currently holds, and both store the response in the cache before
 * returning it.
 */
package org.telvofen.tuyahttp.client.token;

import android.content.Context;

import org.telvofen.tuyahttp.client.token.models.GetTokenReq;
import org.telvofen.tuyahttp.client.token.models.RefreshTokenReq;
import org.telvofen.tuyahttp.common.RequestHandler;
import org.telvofen.tuyahttp.common.TokenCache;
import org.telvofen.tuyahttp.common.TuyaResult;

public class TokenClient {

    private RequestHandler mRequestHandler;
    private Context mContext;
    private TokenCache mTokenCache;

    public TokenClient(Context context, RequestHandler requestHandler) {
        mRequestHandler = requestHandler;
        // The cache receives this client as well as the context.
        mTokenCache = new TokenCache(context, this);
    }

    public TokenCache getTokenCache() {
        return mTokenCache;
    }

    public TuyaResult getToken(Context context) {
        TuyaResult result = mRequestHandler.sendRequest(new GetTokenReq(), false);
        mTokenCache.setToken(result);
        return result;
    }

    public TuyaResult refreshToken(Context context) {
        TuyaResult result = mRequestHandler.sendRequest(
                new RefreshTokenReq(mTokenCache.getRefreshToken()), false
        );
        mTokenCache.setToken(result);
        return result;
    }
}
