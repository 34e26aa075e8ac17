/*
 * Builds a PUT request that turns learning mode on an infrared device on or off.
 */
package org.telvofen.tuyahttp.client.ir.models;

import com.google.gson.Gson;

import org.telvofen.tuyahttp.common.ApiRequest;
import org.telvofen.tuyahttp.common.ApiRequestBody;
import org.telvofen.tuyahttp.common.HttpMethod;

public class UpdateLearnStatus implements ApiRequestBody, ApiRequest {

    @Override
    public String getRequestBody() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    private String infrared_id;
    private boolean state;

    public UpdateLearnStatus(String infrared_id, boolean state) {
        this.infrared_id = infrared_id;
        this.state = state;
    }

    @Override
    public HttpMethod getRequestMethod() {
        return HttpMethod.PUT;
    }

    @Override
    public String getRequestUrl() {
        // Concatenating a boolean yields true or false, so the query reads state=true or
        // state=false; Gson also puts state in the body.
        return "/v1.0/infrareds/" + infrared_id + "/learning-state?state=" + state;
    }
}
