/*
 * Builds a POST request that sends a named key to a remote stored on an infrared device, with the
 * URL taken from the two ids.
 */
package org.telvofen.tuyahttp.client.ir.models;

import com.google.gson.Gson;

import org.telvofen.tuyahttp.common.ApiRequest;
import org.telvofen.tuyahttp.common.ApiRequestBody;
import org.telvofen.tuyahttp.common.HttpMethod;

public class RemoteControlSendKey implements ApiRequestBody, ApiRequest {

    @Override
    public String getRequestBody() {
        Gson gson = new Gson();
        // Gson serializes all three fields under their own names, so the ids appear in the body as
        // well as in the URL.
        return gson.toJson(this);
    }

    private String infrared_id;
    private String remote_id;
    private String key;
    public RemoteControlSendKey(String infrared_id, String remote_id, String key) {
        this.infrared_id = infrared_id;
        this.remote_id = remote_id;
        this.key = key;
    }

    @Override
    public HttpMethod getRequestMethod() {
        return HttpMethod.POST;
    }

    @Override
    public String getRequestUrl() {
        return "/v1.0/infrareds/" + infrared_id + "/remotes/" + remote_id + "/command";
    }
}
