/*
 * Declares the Retrofit endpoints of the TAAD backend as POSTs to paths relative to BASE_URL. Each
 * takes a header map and a prepared body and returns the raw response.
 */
package org.telvofen.tpvaiotsdk.sdk.api.taad.restapi;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The TV-as-a-device backend. Each body is the request encrypted by Data.bodyEncrypt.
 */
public interface TaadApi {

    String BASE_URL = "https://taad.service.example/api/";

    @POST("fetchconfig")
    Call<ResponseBody> fetchConfig(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * The path segment is chosen per call, so this one method serves every action that
     * TpvTaadApiHelper sends.
     */
    @POST("{action}")
    Call<ResponseBody> call(@Path("action") String action, @HeaderMap Map<String, String> headers, @Body RequestBody body);
}
