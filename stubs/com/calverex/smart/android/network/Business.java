// Stand-in for the cloud SDK's request layer (not served): a request names a cloud API and its
// version, the in-memory cloud answers it (home.sdk.CloudApis), and the answer reaches the listener on
// the main thread, parsed into the asked type. Answers still on their way when onDestroy is called
// are dropped.
package com.calverex.smart.android.network;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.CloudApis;

import java.util.ArrayList;

public class Business {
    public interface ResultListener<T> {
        void onFailure(BusinessResponse bizResponse, T bizResult, String apiName);

        void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName);
    }

    private interface Parser<T> {
        T parse(String json);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean destroyed;

    public <T> void asyncRequest(ApiParams params, Class<T> type, ResultListener<T> listener) {
        request(params, json -> JSON.parseObject(json, type), listener);
    }

    public <T> void asyncArrayList(ApiParams params, Class<T> type, ResultListener<ArrayList<T>> listener) {
        request(params, json -> new ArrayList<>(JSON.parseArray(json, type)), listener);
    }

    private <T> void request(ApiParams params, Parser<T> parser, ResultListener<T> listener) {
        handler.post(() -> {
            if (destroyed) {
                return;
            }
            try {
                Object answer = CloudApis.answer(params.getApiName(), params.getApiVersion(), params.getPostData(),
                        params.isSessionRequire());
                T result = answer == null ? null : parser.parse(JSON.toJSONString(answer));
                listener.onSuccess(new BusinessResponse(null, null), result, params.getApiName());
            } catch (CloudApis.ApiError e) {
                listener.onFailure(new BusinessResponse(e.code, e.getMessage()), null, params.getApiName());
            }
        });
    }

    public void onDestroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
