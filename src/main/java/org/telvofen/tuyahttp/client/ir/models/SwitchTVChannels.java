/*
 * Builds a POST request that switches a TV remote on an infrared device to a channel; only
 * infrared_id is in the URL, while remote_id and the channel travel in the JSON body.
 */
package org.telvofen.tuyahttp.client.ir.models;

import com.google.gson.Gson;

import org.telvofen.tuyahttp.common.ApiRequest;
import org.telvofen.tuyahttp.common.ApiRequestBody;
import org.telvofen.tuyahttp.common.HttpMethod;

public class SwitchTVChannels implements ApiRequestBody, ApiRequest {

    @Override
    public String getRequestBody() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    private String infrared_id;
    private String remote_id;
    /**
     * Held as a String, so Gson writes it quoted, for example "12" rather than 12.
     */
    private String channel_num;
    public SwitchTVChannels(String infrared_id, String remote_id, String channel_num) {
        this.infrared_id = infrared_id;
        this.remote_id = remote_id;
        this.channel_num = channel_num;
    }

    @Override
    public HttpMethod getRequestMethod() {
        return HttpMethod.POST;
    }

    @Override
    public String getRequestUrl() {
        return "/v1.0/infrareds/" + infrared_id + "/channel/switch";
    }
}
