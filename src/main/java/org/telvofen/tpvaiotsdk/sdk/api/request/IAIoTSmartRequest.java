package org.telvofen.tpvaiotsdk.sdk.api.request;

import java.util.Map;

/**
 * Provide API-based requests through interfaces
 */
public interface IAIoTSmartRequest {


    /**
     * request
     *
     * @param apiName
     * @param version
     * @param postData request data body
     * @param callback
     * @Deprecated Use the new method
     */
    @Deprecated
    void requestWithApiName(String apiName, String version, Map<String, Object> postData, final IRequestCallback callback);

    /**
     * request
     *
     * @param apiName
     * @param version
     * @param postData request data body
     * @param clz      return data type: HashMap or return object type
     * @param callback
     * @param <T>      Return data type: {@link java.util.HashMap} or the corresponding object type
     */
    <T> void requestWithApiName(String apiName, String version, Map<String, Object> postData, Class<T> clz, final IDataCallback<T> callback);

    /**
     * request
     *
     * @param apiName
     * @param version
     * @param postData request data body
     * @param clz      return data type: HashMap or return object type
     * @param callback
     * @param <T>      Return data type: {@link java.util.HashMap} or the corresponding object type
     */
    <T> void requestWithApiNameWithoutSession(String apiName, String version, Map<String, Object> postData, Class<T> clz, final IDataCallback<T> callback);

    /**
     * request
     *
     * @param apiName
     * @param version
     * @param postData request data body
     * @param callback
     * @Deprecated Use the new method
     */
    @Deprecated
    void requestWithApiNameWithoutSession(String apiName, String version, Map<String, Object> postData, final IRequestCallback callback);

    /**
     * Destroy
     */
    void onDestroy();

    /**
     * Callback for the deprecated untyped requests. Its error method is onFailure, not onError.
     */
    interface IRequestCallback {

        void onSuccess(Object result);

        void onFailure(String errorCode, String errorMsg);

    }

    /**
     * Separate type from IAIoTPush.IDataCallback despite the identical shape. One cannot be passed
     * where the other is expected.
     */
    interface IDataCallback<T> {
        void onSuccess(T result);

        void onError(String errorCode, String errorMessage);
    }

}
