/*
 * Builds the POST that adds a remote under the infrared device's box path. It carries brand,
 * remote index and name, plus IPTV type, operator and area. The constructor fills all eleven
 * fields, the URL method reads infrared_id, and the body method serializes the whole instance with
 * Gson.
 */
package org.telvofen.tuyahttp.client.ir.models;

import com.google.gson.Gson;

import org.telvofen.tuyahttp.common.ApiRequest;
import org.telvofen.tuyahttp.common.ApiRequestBody;
import org.telvofen.tuyahttp.common.HttpMethod;

public class AddSetTopBoxRemote implements ApiRequestBody, ApiRequest {

    private String infrared_id;
    private String category_id;
    private String brand_id;
    private String brand_name;
    private String remote_index;
    private String remote_name;
    private String iptv_type;
    private String operator_id;
    private String operator_name;
    private String area_id;
    private String area_name;

    @Override
    public String getRequestBody() {
        // A fresh Gson is made on each call, and its output follows the field values set at
        // construction. Null strings are omitted.
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public AddSetTopBoxRemote(String infrared_id, String category_id, String brand_id, String brand_name, String remote_index, String remote_name, String iptv_type, String operator_id, String operator_name, String area_id, String area_name) {
        this.infrared_id = infrared_id;
        this.category_id = category_id;
        this.brand_id = brand_id;
        this.brand_name = brand_name;
        this.remote_index = remote_index;
        this.remote_name = remote_name;
        this.iptv_type = iptv_type;
        this.operator_id = operator_id;
        this.operator_name = operator_name;
        this.area_id = area_id;
        this.area_name = area_name;
    }

    @Override
    public HttpMethod getRequestMethod() {
        return HttpMethod.POST;
    }

    @Override
    public String getRequestUrl() {
        // For example, infrared_id "ir1" gives /v1.0/infrareds/ir1/box/add-remote, and a null id
        // appears as the text null.
        return "/v1.0/infrareds/" + infrared_id + "/box/add-remote";
    }
}
