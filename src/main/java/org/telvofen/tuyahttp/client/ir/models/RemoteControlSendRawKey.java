/*
 * Builds a POST request that sends a numeric raw key to a remote stored on an infrared device; the
 * two ids form the URL path.
 */
package org.telvofen.tuyahttp.client.ir.models;

import com.google.gson.Gson;

import org.telvofen.tuyahttp.common.ApiRequest;
import org.telvofen.tuyahttp.common.ApiRequestBody;
import org.telvofen.tuyahttp.common.HttpMethod;

public class RemoteControlSendRawKey implements ApiRequestBody, ApiRequest {

    @Override
    public String getRequestBody() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    private String infrared_id;
    private String remote_id;
    /**
     * As a primitive int it is always written to the body as a JSON number, unlike the String
     * fields, which Gson drops when null.
     */
    private int raw_key;

    public RemoteControlSendRawKey(String infrared_id, String remote_id, int raw_key) {
        this.infrared_id = infrared_id;
        this.remote_id = remote_id;
        this.raw_key = raw_key;
    }

    @Override
    public HttpMethod getRequestMethod() {
        return HttpMethod.POST;
    }

    @Override
    public String getRequestUrl() {
        return "/v1.0/infrareds/" + infrared_id + "/remotes/" + remote_id + "/raw/command";
    }
}
