/*
 * Builds a PUT request that replaces one remote's learned codes on an infrared device; the
 * constructor copies the list into an array that Gson writes together with both ids.
 */
package org.telvofen.tuyahttp.client.ir.models;

import com.google.gson.Gson;

import java.util.List;

import org.telvofen.tuyahttp.common.ApiRequest;
import org.telvofen.tuyahttp.common.ApiRequestBody;
import org.telvofen.tuyahttp.common.HttpMethod;

public class UpdateLearnCodes implements ApiRequestBody, ApiRequest {

    @Override
    public String getRequestBody() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    private String infrared_id;
    private String remote_id;
    private Code[] codes;


    public UpdateLearnCodes(String infrared_id, String remote_id, List<Code> codes) {
        this.infrared_id = infrared_id;
        this.remote_id = remote_id;
        // Sized from the list, then filled in iteration order, so a list of three codes fills
        // indices 0, 1 and 2 with the same object references.
        this.codes = new Code[codes.size()];
        int i = 0;
        for(Code code: codes) {
            this.codes[i] = code;
            i++;
        }
    }

    @Override
    public HttpMethod getRequestMethod() {
        return HttpMethod.PUT;
    }

    @Override
    public String getRequestUrl() {
        return "/v1.0/infrareds/" + infrared_id + "/learning-remotes/" + remote_id;
    }
}
