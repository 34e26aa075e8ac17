/*
 * Posts one air-conditioner command, a code with an integer value, to a remote on an infrared
 * device. The device id and remote index build the URL. Gson serializes all four fields, so both
 * ids also travel in the body.
 */
package org.telvofen.tuyahttp.client.ir.models;

import com.google.gson.Gson;

import org.telvofen.tuyahttp.common.ApiRequest;
import org.telvofen.tuyahttp.common.ApiRequestBody;
import org.telvofen.tuyahttp.common.HttpMethod;

public class AirConditionerControl implements ApiRequestBody, ApiRequest {

    private String infrared_id;
    private String remote_index;
    private String code;
    private int value;

    @Override
    public String getRequestBody() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public AirConditionerControl(String infrared_id, String remote_index, String code, int value) {
        this.infrared_id = infrared_id;
        this.remote_index = remote_index;
        this.code = code;
        // value is a primitive int, so Gson always writes it, 0 included.
        this.value = value;
    }

    @Override
    public HttpMethod getRequestMethod() {
        return HttpMethod.POST;
    }

    @Override
    public String getRequestUrl() {
        return "/v1.0/infrareds/" + infrared_id + "/air-conditioners/" + remote_index + "/command";
    }

}
