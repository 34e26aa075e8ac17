/*
 * Posts a combined air-conditioner setting of power, mode, temp and wind to one remote on an
 * infrared device. The URL takes the infrared id and remote index, and Gson serializes every field
 * into the body.
 */
package org.telvofen.tuyahttp.client.ir.models;

import com.google.gson.Gson;

import org.telvofen.tuyahttp.common.ApiRequest;
import org.telvofen.tuyahttp.common.ApiRequestBody;
import org.telvofen.tuyahttp.common.HttpMethod;

public class AirConditionerMultiControl implements ApiRequestBody, ApiRequest {

    private String infrared_id;
    private String remote_index;
    /**
     * The four settings are primitive ints with no range check here. Each one is always sent, 0
     * included, with whatever value the caller passes.
     */
    private int power;
    private int mode;
    private int temp;
    private int wind;

    @Override
    public String getRequestBody() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public AirConditionerMultiControl(String infrared_id, String remote_index, int power, int mode, int temp, int wind) {
        this.infrared_id = infrared_id;
        this.remote_index = remote_index;
        this.power = power;
        this.mode = mode;
        this.temp = temp;
        this.wind = wind;
    }

    @Override
    public HttpMethod getRequestMethod() {
        return HttpMethod.POST;
    }

    @Override
    public String getRequestUrl() {
        // For example, ids "ir1" and "r2" give
        // /v1.0/infrareds/ir1/air-conditioners/r2/scenes/command.
        return "/v1.0/infrareds/" + infrared_id + "/air-conditioners/" + remote_index + "/scenes/command";
    }

}
