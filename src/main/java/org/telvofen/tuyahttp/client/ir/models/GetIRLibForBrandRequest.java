/*
 * GET request for one brand within one category on an infrared device. The three constructor
 * values become path segments, extending the brand list path with the brand id.
 */
package org.telvofen.tuyahttp.client.ir.models;

import org.telvofen.tuyahttp.common.ApiRequest;
import org.telvofen.tuyahttp.common.HttpMethod;

public class GetIRLibForBrandRequest implements ApiRequest {

    private String mInfraredId;
    private String mCategory;
    private String mBrand;

    public GetIRLibForBrandRequest(String infraredId, String category, String brand) {
        mInfraredId = infraredId;
        mCategory = category;
        mBrand = brand;
    }

    @Override
    public HttpMethod getRequestMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getRequestUrl() {
        // For example, ("ir1","5","b7") gives /v1.0/infrareds/ir1/categories/5/brands/b7.
        return "/v1.0/infrareds/" + mInfraredId + "/categories/" + mCategory + "/brands/" + mBrand;
    }
}
