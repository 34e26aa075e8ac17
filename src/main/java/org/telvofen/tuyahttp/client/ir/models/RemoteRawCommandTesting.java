/*
 * Builds a POST request that tests a raw key on an infrared device for a remote picked by category
 * and index rather than by remote id; only infrared_id goes into the URL.
 */
package org.telvofen.tuyahttp.client.ir.models;

import com.google.gson.Gson;

import org.telvofen.tuyahttp.common.ApiRequest;
import org.telvofen.tuyahttp.common.ApiRequestBody;
import org.telvofen.tuyahttp.common.HttpMethod;

public class RemoteRawCommandTesting implements ApiRequestBody, ApiRequest {

    @Override
    public String getRequestBody() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    private String infrared_id;
    private int remote_index;
    private int category_id;
    private int raw_key;

    /**
     * Parameter order is category_id then remote_index, the reverse of the field order, so swapped
     * int arguments still compile.
     */
    public RemoteRawCommandTesting(String infrared_id, int category_id, int remote_index, int raw_key) {
        this.infrared_id = infrared_id;
        this.remote_index = remote_index;
        this.category_id = category_id;
        this.raw_key = raw_key;
    }

    @Override
    public HttpMethod getRequestMethod() {
        return HttpMethod.POST;
    }

    @Override
    public String getRequestUrl() {
        return "/v1.0/infrareds/" + infrared_id + "/testing/raw/command";
    }
}
