/*
 * Builds the POST request that adds a normal remote to an infrared device. The URL takes only
 * infrared_id, while Gson turns every field into the JSON body. The constructor fills the fields
 * once and no method here changes them afterwards.
 */
package org.telvofen.tuyahttp.client.ir.models;

import com.google.gson.Gson;

import org.telvofen.tuyahttp.common.ApiRequest;
import org.telvofen.tuyahttp.common.ApiRequestBody;
import org.telvofen.tuyahttp.common.HttpMethod;

public class AddNormalRemote implements ApiRequestBody, ApiRequest {

    private String infrared_id;
    private String category_id;
    private String brand_id;
    private String remote_index;
    private String remote_name;
    private String brand_name;

    @Override
    public String getRequestBody() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * Arguments are matched by position, and brand_name comes fourth, before remote_index. A
     * caller that swaps two of these strings still compiles.
     */
    public AddNormalRemote(String infrared_id, String category_id, String brand_id, String brand_name, String remote_index, String remote_name) {
        this.infrared_id = infrared_id;
        this.category_id = category_id;
        this.brand_id = brand_id;
        this.remote_index = remote_index;
        this.remote_name = remote_name;
        this.brand_name = brand_name;
    }

    @Override
    public HttpMethod getRequestMethod() {
        return HttpMethod.POST;
    }

    @Override
    public String getRequestUrl() {
        return "/v1.0/infrareds/" + infrared_id + "/normal/add-remote";
    }
}
