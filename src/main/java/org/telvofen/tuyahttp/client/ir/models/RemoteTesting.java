/*
 * Builds a POST request that tests a named key on an infrared device for a remote given by
 * category and index; the URL holds only infrared_id, and Gson puts all four fields in the body.
 */
package org.telvofen.tuyahttp.client.ir.models;

import com.google.gson.Gson;

import org.telvofen.tuyahttp.common.ApiRequest;
import org.telvofen.tuyahttp.common.ApiRequestBody;
import org.telvofen.tuyahttp.common.HttpMethod;

public class RemoteTesting implements ApiRequestBody, ApiRequest {

    @Override
    public String getRequestBody() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    private String infrared_id;
    private int remote_index;
    private int category_id;
    private String key;

    /**
     * Takes category_id before remote_index, although the fields list them the other way round.
     */
    public RemoteTesting(String infrared_id, int category_id, int remote_index, String key) {
        this.infrared_id = infrared_id;
        this.remote_index = remote_index;
        this.category_id = category_id;
        this.key = key;
    }

    @Override
    public HttpMethod getRequestMethod() {
        return HttpMethod.POST;
    }

    @Override
    public String getRequestUrl() {
        return "/v1.0/infrareds/" + infrared_id + "/testing/command";
    }
}
