/*
 * Forwards named API requests to ThingHomeSdk.getRequestInstance() in four variants: with or
 * without a session, and either untyped or typed. An untyped request delivers a plain Object and
 * reports errors through IRequestCallback.onFailure. A typed request passes a Class<T> to the SDK,
 * delivers a T and reports errors through IDataCallback.onError. Every wrapper relays to the
 * caller's callback only if it is non-null, and no state is kept between calls.
 */
package org.telvofen.tpvaiotsdk.sdk.api.request;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.Map;

/**
 * Implementation class of smart request interface
 */
public class AIoTSmartRequest implements IAIoTSmartRequest {
    @Override
    public void requestWithApiName(String apiName, String version, Map<String, Object> postData, final IRequestCallback callback) {
        // The SDK's IRequestCallback is written with its full package because the simple name
        // resolves to the nested IAIoTSmartRequest.IRequestCallback inherited by this class.
        ThingHomeSdk.getRequestInstance().requestWithApiName(apiName, version, postData, new com.calverex.smart.sdk.api.IRequestCallback() {
            @Override
            public void onSuccess(Object result) {
                if (callback != null) callback.onSuccess(result);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (callback != null) callback.onFailure(errorCode, errorMsg);
            }
        });
    }

    @Override
    public <T> void requestWithApiName(String apiName, String version, Map<String, Object> postData, Class<T> clz, final IDataCallback<T> callback) {
        // clz is handed to the SDK unchanged, and the SDK produces the T instance passed to
        // onSuccess. This class performs no conversion of its own.
        ThingHomeSdk.getRequestInstance().requestWithApiName(apiName, version, postData, clz, new IThingDataCallback<T>() {
            @Override
            public void onSuccess(T result) {
                if (callback != null) callback.onSuccess(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public <T> void requestWithApiNameWithoutSession(String apiName, String version, Map<String, Object> postData, Class<T> clz, final IDataCallback<T> callback) {
        // Same shape as the typed request above, but routed to the SDK's session-less call.
        ThingHomeSdk.getRequestInstance().requestWithApiNameWithoutSession(apiName, version, postData, clz, new IThingDataCallback<T>() {
            @Override
            public void onSuccess(T result) {
                if (callback != null) callback.onSuccess(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) callback.onError(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void requestWithApiNameWithoutSession(String apiName, String version, Map<String, Object> postData, final IRequestCallback callback) {
        // Untyped session-less variant. Errors arrive through onFailure, not onError, matching the
        // SDK's IRequestCallback.
        ThingHomeSdk.getRequestInstance().requestWithApiNameWithoutSession(apiName, version, postData, new com.calverex.smart.sdk.api.IRequestCallback() {
            @Override
            public void onSuccess(Object result) {
                if (callback != null) callback.onSuccess(result);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (callback != null) callback.onFailure(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void onDestroy() {
        ThingHomeSdk.getRequestInstance().onDestroy();
    }
}
