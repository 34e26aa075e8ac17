/*
 * GET request for the key list of a remote under the general remotes path. The two constructor
 * values fill the URL template, and no body is sent.
 */
package org.telvofen.tuyahttp.client.ir.models;

import org.telvofen.tuyahttp.common.ApiRequest;
import org.telvofen.tuyahttp.common.HttpMethod;

public class GetListOfRemoteControlKeys implements ApiRequest {

    private String mInfraredId;
    private String remote_id;

    public GetListOfRemoteControlKeys(String infraredDeviceId, String remote_id) {
        mInfraredId = infraredDeviceId;
        this.remote_id = remote_id;
    }

    @Override
    public HttpMethod getRequestMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getRequestUrl() {
        // For example, ("ir1","r2") gives /v1.0/infrareds/ir1/remotes/r2/keys.
        return String.format("/v1.0/infrareds/%s/remotes/%s/keys", mInfraredId, remote_id);
    }
}
