/*
 * GET request listing the areas of a city within a province for an infrared device. The three
 * constructor values become path segments in device, province, city order.
 */
package org.telvofen.tuyahttp.client.ir.models;

import org.telvofen.tuyahttp.common.ApiRequest;
import org.telvofen.tuyahttp.common.HttpMethod;

public class GetAreaListForCity implements ApiRequest {

    private String mInfraredId;
    private String mProvince;
    private String mCity;

    public GetAreaListForCity(String infraredDeviceId, String province, String city) {
        mInfraredId = infraredDeviceId;
        mProvince = province;
        mCity = city;
    }

    @Override
    public HttpMethod getRequestMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getRequestUrl() {
        // Values are inserted as given, so ("ir1","p1","c1") gives
        // /v1.0/infrareds/ir1/provinces/p1/cities/c1/areas.
        return "/v1.0/infrareds/" + mInfraredId + "/provinces/" + mProvince + "/cities/" + mCity + "/areas";
    }
}
