/*
 * Builds a POST request that sends one learned code through a stored remote on an infrared device;
 * the ids shape the URL, and Gson writes all three fields as the JSON body.
 */
package org.telvofen.tuyahttp.client.ir.models;

import com.google.gson.Gson;

import org.telvofen.tuyahttp.common.ApiRequest;
import org.telvofen.tuyahttp.common.ApiRequestBody;
import org.telvofen.tuyahttp.common.HttpMethod;

public class SendLearnedKey implements ApiRequestBody, ApiRequest {

    @Override
    public String getRequestBody() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    private String infrared_id;
    private String remote_id;
    /**
     * As a String, a null code is dropped from the body under Gson's default settings.
     */
    private String code;

    public SendLearnedKey(String infrared_id, String remote_id, String code) {
        this.infrared_id = infrared_id;
        this.remote_id = remote_id;
        this.code = code;
    }

    @Override
    public HttpMethod getRequestMethod() {
        return HttpMethod.POST;
    }

    @Override
    public String getRequestUrl() {
        return "/v1.0/infrareds/" + infrared_id + "/remotes/" + remote_id + "/learning-codes";
    }
}
