/*
 * GET request listing brands for a category on an infrared device. It sends no body, and the URL
 * is built from the two constructor values.
 */
package org.telvofen.tuyahttp.client.ir.models;

import org.telvofen.tuyahttp.common.ApiRequest;
import org.telvofen.tuyahttp.common.HttpMethod;

public class GetBrandForCategoryRequest implements ApiRequest {

    private String mInfraredId;
    private String mCategory;

    public GetBrandForCategoryRequest(String infraredId, String category) {
        mInfraredId = infraredId;
        mCategory = category;
    }

    @Override
    public HttpMethod getRequestMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getRequestUrl() {
        // For example, ("ir1","5") gives /v1.0/infrareds/ir1/categories/5/brands.
        return "/v1.0/infrareds/" + mInfraredId + "/categories/" + mCategory + "/brands";
    }
}
