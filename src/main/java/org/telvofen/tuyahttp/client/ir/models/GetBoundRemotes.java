/*
 * GET request for the remotes bound to one infrared device. The id given to the constructor is its
 * only input and fills the URL path.
 */
package org.telvofen.tuyahttp.client.ir.models;

import org.telvofen.tuyahttp.common.ApiRequest;
import org.telvofen.tuyahttp.common.HttpMethod;

public class GetBoundRemotes implements ApiRequest {

    private String mInfraredId;

    public GetBoundRemotes(String infraredId) {
        mInfraredId = infraredId;
    }

    @Override
    public HttpMethod getRequestMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getRequestUrl() {
        return "/v1.0/infrareds/" + mInfraredId + "/remotes";
    }

}
