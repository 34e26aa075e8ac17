/*
 * Builds a POST request that saves a list of learned codes for an infrared device under a brand
 * and remote; the constructor copies the list into an array that Gson serializes along with the
 * ids.
 */
package org.telvofen.tuyahttp.client.ir.models;

import com.google.gson.Gson;

import java.util.List;

import org.telvofen.tuyahttp.common.ApiRequest;
import org.telvofen.tuyahttp.common.ApiRequestBody;
import org.telvofen.tuyahttp.common.HttpMethod;

public class SaveLearnedCode implements ApiRequestBody, ApiRequest {
    /**
     * Never reassigned, so the body always carries brand_name with this initial value.
     */
    private String brand_name = "";
    private String infrared_id;
    private String brand_id;
    private String remote_index;
    private String remote_id;
    private Code[] codes;

    public SaveLearnedCode(String infrared_id, String brand_id, String remote_index, String remote_id, List<Code> codes) {
        this.infrared_id = infrared_id;
        this.brand_id = brand_id;
        this.remote_index = remote_index;
        this.remote_id = remote_id;
        // Throws NullPointerException on a null list; an empty list gives a zero-length array,
        // which Gson writes as [].
        this.codes = new Code[codes.size()];
        int i = 0;
        for(Code code: codes) {
            this.codes[i] = code;
            i++;
        }
    }

    @Override
    public String getRequestBody() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    @Override
    public HttpMethod getRequestMethod() {
        return HttpMethod.POST;
    }

    @Override
    public String getRequestUrl() {
        return "/v1.0/infrareds/" + infrared_id + "/learning-codes";
    }
}
