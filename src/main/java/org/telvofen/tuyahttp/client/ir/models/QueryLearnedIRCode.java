/*
 * GET request that looks up learning codes by learning time. The infrared id fills the path, and
 * learntime becomes the learning_time query parameter.
 */
package org.telvofen.tuyahttp.client.ir.models;

import org.telvofen.tuyahttp.common.ApiRequest;
import org.telvofen.tuyahttp.common.HttpMethod;

public class QueryLearnedIRCode implements ApiRequest {

    private String mInfraredId;
    private String learntime;

    public QueryLearnedIRCode(String infraredId, String learntime) {
        mInfraredId = infraredId;
        this.learntime = learntime;
    }

    @Override
    public HttpMethod getRequestMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getRequestUrl() {
        // learntime is appended as given, without encoding, so "t1" gives
        // /v1.0/infrareds/ir1/learning-codes?learning_time=t1 for device "ir1".
        return "/v1.0/infrareds/" + mInfraredId + "/learning-codes?learning_time=" + learntime;
    }

}
