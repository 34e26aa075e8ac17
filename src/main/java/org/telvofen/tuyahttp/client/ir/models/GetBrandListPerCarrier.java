/*
 * GET request listing brands under a carrier, filtered by country code. The infrared id and
 * operator id form the path, and the country code becomes a query parameter.
 */
package org.telvofen.tuyahttp.client.ir.models;

import org.telvofen.tuyahttp.common.ApiRequest;
import org.telvofen.tuyahttp.common.HttpMethod;

public class GetBrandListPerCarrier implements ApiRequest {

    private String mInfraredId;
    private String mOperatorId;
    private String mCountryCode;

    public GetBrandListPerCarrier(String infraredId, String operatorId, String countryCode) {
        mInfraredId = infraredId;
        mOperatorId = operatorId;
        mCountryCode = countryCode;
    }

    @Override
    public HttpMethod getRequestMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getRequestUrl() {
        // The country code is appended without encoding, so "cn" gives ...?country_code=cn and
        // null gives country_code=null.
        return "/v1.0/infrareds/" + mInfraredId + "/operators/" + mOperatorId + "/brands?country_code=" + mCountryCode;
    }
}
