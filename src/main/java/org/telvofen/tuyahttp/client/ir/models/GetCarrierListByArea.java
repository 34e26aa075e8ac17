/*
 * GET request listing IPTV carriers for an area on an infrared device. The area value goes into
 * the path just before the iptvs segment.
 */
package org.telvofen.tuyahttp.client.ir.models;

import org.telvofen.tuyahttp.common.ApiRequest;
import org.telvofen.tuyahttp.common.HttpMethod;

public class GetCarrierListByArea implements ApiRequest {

    private String mInfraredId;
    private String mArea;

    public GetCarrierListByArea(String infraredId, String area) {
        mInfraredId = infraredId;
        mArea = area;
    }

    @Override
    public HttpMethod getRequestMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getRequestUrl() {
        // For example, ("ir1","a9") gives /v1.0/infrareds/ir1/areas/a9/iptvs.
        return "/v1.0/infrareds/" + mInfraredId + "/areas/" + mArea + "/iptvs";
    }

}
