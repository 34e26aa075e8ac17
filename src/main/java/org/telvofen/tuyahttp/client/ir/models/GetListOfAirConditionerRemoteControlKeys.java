/*
 * GET request for the key list of an air-conditioner remote. It differs from the general key list
 * request only in using the air-conditioners path segment instead of remotes.
 */
package org.telvofen.tuyahttp.client.ir.models;

import org.telvofen.tuyahttp.common.ApiRequest;
import org.telvofen.tuyahttp.common.HttpMethod;

public class GetListOfAirConditionerRemoteControlKeys implements ApiRequest {

    private String mInfraredId;
    private String remote_id;

    public GetListOfAirConditionerRemoteControlKeys(String infraredDeviceId, String remote_id) {
        mInfraredId = infraredDeviceId;
        this.remote_id = remote_id;
    }

    @Override
    public HttpMethod getRequestMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getRequestUrl() {
        // String.format fills the two %s slots in order, device id then remote id, and renders a
        // null as null.
        return String.format("/v1.0/infrareds/%s/air-conditioners/%s/keys", mInfraredId, remote_id);
    }
}
