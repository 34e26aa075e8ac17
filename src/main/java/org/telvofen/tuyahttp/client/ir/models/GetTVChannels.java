/*
 * GET request for the channel list of a remote on an infrared device. The two constructor values
 * fill the URL, and no body is sent.
 */
package org.telvofen.tuyahttp.client.ir.models;

import org.telvofen.tuyahttp.common.ApiRequest;
import org.telvofen.tuyahttp.common.HttpMethod;

public class GetTVChannels implements ApiRequest {

    private String mInfraredId;
    private String remote_id;

    public GetTVChannels(String infraredId, String remote_id) {
        mInfraredId = infraredId;
        this.remote_id = remote_id;
    }

    @Override
    public HttpMethod getRequestMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getRequestUrl() {
        // The remote id sits directly after the device id with no remotes segment, for example
        // /v1.0/infrareds/ir1/r2/channel.
        return "/v1.0/infrareds/" + mInfraredId + "/" + remote_id + "/channel";
    }

}
