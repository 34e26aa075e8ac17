/*
 * Posts one air-conditioner code and value to the fixed testing command path of an infrared
 * device. category_id is sent as a JSON number, and Gson serializes all five fields into the body.
 */
package org.telvofen.tuyahttp.client.ir.models;

import com.google.gson.Gson;

import org.telvofen.tuyahttp.common.ApiRequest;
import org.telvofen.tuyahttp.common.ApiRequestBody;
import org.telvofen.tuyahttp.common.HttpMethod;

public class AirConditionerTest implements ApiRequestBody, ApiRequest {

    private String infrared_id;
    private String remote_index;
    private int category_id;
    private String code;
    private int value;

    @Override
    public String getRequestBody() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * Parameter order differs from field order: category_id is second and remote_index is third.
     */
    public AirConditionerTest(String infrared_id, int category_id, String remote_index, String code, int value) {
        this.infrared_id = infrared_id;
        this.remote_index = remote_index;
        this.category_id = category_id;
        this.code = code;
        this.value = value;
    }

    @Override
    public HttpMethod getRequestMethod() {
        return HttpMethod.POST;
    }

    @Override
    public String getRequestUrl() {
        // The remote segment is the literal testing, so remote_index reaches the server only
        // through the JSON body.
        return "/v1.0/infrareds/" + infrared_id + "/air-conditioners/" + "testing" + "/command";
    }

}
