/*
 * GET request for the rules of one remote index within a brand and category on an infrared device.
 * All four constructor values are path segments.
 */
package org.telvofen.tuyahttp.client.ir.models;

import org.telvofen.tuyahttp.common.ApiRequest;
import org.telvofen.tuyahttp.common.HttpMethod;

public class GetPairingRulesForRemoteControl implements ApiRequest {

    private String mInfraredId;
    private String mCategory;
    private String mBrand;
    private String mRemoteIndex;

    public GetPairingRulesForRemoteControl(String infraredId, String category, String brand, String remoteIndex) {
        mInfraredId = infraredId;
        mCategory = category;
        mBrand = brand;
        mRemoteIndex = remoteIndex;
    }

    @Override
    public HttpMethod getRequestMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getRequestUrl() {
        // Arguments map to the %s slots in order: device, category, brand, remote index. For
        // example, ("ir1","5","b7","r2") gives
        // /v1.0/infrareds/ir1/categories/5/brands/b7/remotes/r2/rules.
        return String.format("/v1.0/infrareds/%s/categories/%s/brands/%s/remotes/%s/rules", mInfraredId, mCategory,mBrand, mRemoteIndex);
    }
}
