/*
 * GET request for the learning codes stored on one remote of an infrared device. Both constructor
 * values only fill the URL.
 */
package org.telvofen.tuyahttp.client.ir.models;

import org.telvofen.tuyahttp.common.ApiRequest;
import org.telvofen.tuyahttp.common.HttpMethod;

public class GetLearnedIRCode implements ApiRequest {

    private String mInfraredId;
    private String remote;

    public GetLearnedIRCode(String infraredId, String remote) {
        mInfraredId = infraredId;
        this.remote = remote;
    }

    @Override
    public HttpMethod getRequestMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getRequestUrl() {
        // For example, ("ir1","r2") gives /v1.0/infrareds/ir1/remotes/r2/learning-codes.
        return "/v1.0/infrareds/" + mInfraredId + "/remotes/" + remote + "/learning-codes";
    }

}
