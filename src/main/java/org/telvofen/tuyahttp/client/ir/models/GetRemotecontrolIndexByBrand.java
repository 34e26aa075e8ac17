/*
 * GET request for the IPTV entries of one brand under a carrier. The infrared, operator and brand
 * ids become path segments ending in iptvs.
 */
package org.telvofen.tuyahttp.client.ir.models;

import org.telvofen.tuyahttp.common.ApiRequest;
import org.telvofen.tuyahttp.common.HttpMethod;

public class GetRemotecontrolIndexByBrand implements ApiRequest {

    private String mInfraredId;
    private String mOperatorId;
    private String mBrand;

    public GetRemotecontrolIndexByBrand(String infraredId, String operatorId, String brand) {
        mInfraredId = infraredId;
        mOperatorId = operatorId;
        mBrand = brand;
    }

    @Override
    public HttpMethod getRequestMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getRequestUrl() {
        // For example, ("ir1","op3","b7") gives /v1.0/infrareds/ir1/operators/op3/brands/b7/iptvs.
        return "/v1.0/infrareds/" + mInfraredId + "/operators/" + mOperatorId + "/brands/" + mBrand + "/iptvs";
    }
}
