/*
 * Describes a GET request for a new token at a fixed URL; it carries no body, since it does not
 * implement ApiRequestBody.
 */
package org.telvofen.tuyahttp.client.token.models;

import org.telvofen.tuyahttp.common.ApiRequest;
import org.telvofen.tuyahttp.common.HttpMethod;

public class GetTokenReq implements ApiRequest {

    @Override
    public HttpMethod getRequestMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getRequestUrl() {
        return "/v1.0/token?grant_type=1";
    }
}
