/*
 * GET request under a carrier for one area of an infrared device. The infrared, operator and area
 * ids become path segments, with nothing after the area.
 */
package org.telvofen.tuyahttp.client.ir.models;

import org.telvofen.tuyahttp.common.ApiRequest;
import org.telvofen.tuyahttp.common.HttpMethod;

public class GetRemotecontrolIndexByArea implements ApiRequest {

    private String mInfraredId;
    private String mOperatorId;
    private String mArea;

    public GetRemotecontrolIndexByArea(String infraredId, String operatorId, String area) {
        mInfraredId = infraredId;
        mOperatorId = operatorId;
        mArea = area;
    }

    @Override
    public HttpMethod getRequestMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getRequestUrl() {
        // For example, ("ir1","op3","a9") gives /v1.0/infrareds/ir1/operators/op3/areas/a9.
        return "/v1.0/infrareds/" + mInfraredId + "/operators/" + mOperatorId + "/areas/" + mArea;
    }

}
