/*
 * Builds a PUT request that gives a remote a new name; the URL names only the infrared device, so
 * remote_id reaches the server solely through the JSON body.
 */
package org.telvofen.tuyahttp.client.ir.models;

import com.google.gson.Gson;

import org.telvofen.tuyahttp.common.ApiRequest;
import org.telvofen.tuyahttp.common.ApiRequestBody;
import org.telvofen.tuyahttp.common.HttpMethod;

public class SetRemoteAlias implements ApiRequestBody, ApiRequest {

    @Override
    public String getRequestBody() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    private String infrared_id;
    private String remote_id;
    private String remote_name;

    public SetRemoteAlias(String infrared_id, String remote_id, String remote_name) {
        this.infrared_id = infrared_id;
        this.remote_id = remote_id;
        this.remote_name = remote_name;
    }

    @Override
    public HttpMethod getRequestMethod() {
        return HttpMethod.PUT;
    }

    @Override
    public String getRequestUrl() {
        // Unlike the other remote requests, this path stops at the device id.
        return "/v1.0/infrareds/" + infrared_id;
    }
}
