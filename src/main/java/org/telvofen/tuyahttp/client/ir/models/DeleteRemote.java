/*
 * Describes a DELETE of one remote from an infrared device. It sends no body, and the two
 * constructor values only fill the URL template.
 */
package org.telvofen.tuyahttp.client.ir.models;

import org.telvofen.tuyahttp.common.ApiRequest;
import org.telvofen.tuyahttp.common.HttpMethod;

public class DeleteRemote implements ApiRequest {

    private String mInfraredId;
    private String mRemote;

    public DeleteRemote(String infraredDeviceId, String remote) {
        mInfraredId = infraredDeviceId;
        mRemote = remote;
    }

    @Override
    public HttpMethod getRequestMethod() {
        return HttpMethod.DELETE;
    }

    @Override
    public String getRequestUrl() {
        // String.format renders null as the text null, so ("ir1", null) yields
        // /v1.0/infrareds/ir1/remotes/null.
        return String.format("/v1.0/infrareds/%s/remotes/%s", mInfraredId, mRemote);
    }
}
