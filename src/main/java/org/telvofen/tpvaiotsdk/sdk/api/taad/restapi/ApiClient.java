/*
 * Provides one Retrofit client for the TAAD backend, built on the first call to getInstance. Every
 * later call returns the same TaadApi.
 */
package org.telvofen.tpvaiotsdk.sdk.api.taad.restapi;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;

public class ApiClient {
    private static ApiClient instance;

    private TaadApi myApi;
    private ApiClient() {
        // Answers arrive on the main thread, as Retrofit delivers them on a device.
        Retrofit builder = new Retrofit.Builder().baseUrl(TaadApi.BASE_URL)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post).build();
        myApi = builder.create(TaadApi.class);
    }

    public TaadApi getMyApi() {
        return myApi;
    }

    /**
     * Synchronized so that two threads making the first call at the same time cannot build two
     * clients.
     */
    public static synchronized ApiClient getInstance() {
        if(instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }
}
