/*
 * GET request listing the cities of a province for an infrared device. Its path sits between the
 * province list and the area list of a city.
 */
package org.telvofen.tuyahttp.client.ir.models;

import org.telvofen.tuyahttp.common.ApiRequest;
import org.telvofen.tuyahttp.common.HttpMethod;

public class GetCitiesForProvince implements ApiRequest {

    private String mInfraredId;
    private String mProvince;

    public GetCitiesForProvince(String infraredId, String province) {
        mInfraredId = infraredId;
        mProvince = province;
    }

    @Override
    public HttpMethod getRequestMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getRequestUrl() {
        // For example, ("ir1","p1") gives /v1.0/infrareds/ir1/provinces/p1/cities.
        return "/v1.0/infrareds/" + mInfraredId + "/provinces/" + mProvince + "/cities";
    }
}
