// Stand-in for the cloud SDK (not served): calls of a named cloud API. The in-memory cloud offers
// no named APIs, so each call answers that the API does not exist.
package com.calverex.smart.home.sdk;

import com.calverex.smart.sdk.api.IRequestCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.Map;

public class ThingRequestService {
    static final String ERR_API = "API_NOT_EXIST";

    public <T> void requestWithApiName(String apiName, String version, Map<String, Object> params, Class<T> type,
                                       IThingDataCallback<T> callback) {
        callback.onError(ERR_API, "no such API: " + apiName);
    }

    public void requestWithApiName(String apiName, String version, Map<String, Object> params,
                                   IRequestCallback callback) {
        callback.onFailure(ERR_API, "no such API: " + apiName);
    }

    public <T> void requestWithApiNameWithoutSession(String apiName, String version, Map<String, Object> params,
                                                     Class<T> type, IThingDataCallback<T> callback) {
        callback.onError(ERR_API, "no such API: " + apiName);
    }

    public void requestWithApiNameWithoutSession(String apiName, String version, Map<String, Object> params,
                                                 IRequestCallback callback) {
        callback.onFailure(ERR_API, "no such API: " + apiName);
    }

    public void onDestroy() {
    }
}
