/*
 * Describes a GET request that puts the given refresh token into the URL path to obtain a new
 * token.
 */
package org.telvofen.tuyahttp.client.token.models;

import org.telvofen.tuyahttp.common.ApiRequest;
import org.telvofen.tuyahttp.common.HttpMethod;

public class RefreshTokenReq implements ApiRequest {

    private String mRefreshToken;

    public RefreshTokenReq(String refreshToken) {
        mRefreshToken = refreshToken;
    }

    @Override
    public HttpMethod getRequestMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getRequestUrl() {
        // A null token is formatted as the text null.
        return String.format("/v1.0/token/%s", mRefreshToken);
    }
}
