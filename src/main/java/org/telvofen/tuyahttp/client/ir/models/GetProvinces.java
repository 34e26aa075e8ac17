/*
 * GET request for the province list of an infrared device. This is the top of the province, city,
 * area path hierarchy used by the city and area requests, and only the infrared id is used.
 */
package org.telvofen.tuyahttp.client.ir.models;

import org.telvofen.tuyahttp.common.ApiRequest;
import org.telvofen.tuyahttp.common.HttpMethod;

public class GetProvinces implements ApiRequest {

    private String mInfraredId;

    public GetProvinces(String infraredId) {
        mInfraredId = infraredId;
    }

    @Override
    public HttpMethod getRequestMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getRequestUrl() {
        return "/v1.0/infrareds/" + mInfraredId + "/provinces";
    }

}
