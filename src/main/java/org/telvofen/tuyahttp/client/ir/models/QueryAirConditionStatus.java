/*
 * GET request for the air-conditioner status of a remote on an infrared device. Both constructor
 * values only fill the URL path.
 */
package org.telvofen.tuyahttp.client.ir.models;

import org.telvofen.tuyahttp.common.ApiRequest;
import org.telvofen.tuyahttp.common.HttpMethod;

public class QueryAirConditionStatus implements ApiRequest {

    private String mInfraredId;
    private String remote_id;

    public QueryAirConditionStatus(String infraredId, String remote_id) {
        mInfraredId = infraredId;
        this.remote_id = remote_id;
    }

    @Override
    public HttpMethod getRequestMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getRequestUrl() {
        // For example, ("ir1","r2") gives /v1.0/infrareds/ir1/remotes/r2/ac/status.
        return "/v1.0/infrareds/" + mInfraredId + "/remotes/" + remote_id + "/ac/status";
    }

}
