package org.telvofen.tpvaultsdk.restapi;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit class to call API
 *
 */

public class ApiClient {
    private static ApiClient instance;

    private TpVaultApi myApi;
    private ApiClient() {
        Retrofit builder = new Retrofit.Builder().baseUrl(System.getProperty("tpvault.baseurl", TpVaultApi.BASE_URL)).
                addConverterFactory(GsonConverterFactory.create())
                // Answers arrive on the main thread, as Retrofit delivers them on a device.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post).build();
        myApi = builder.create(TpVaultApi.class);
    }

    public TpVaultApi getMyApi() {
        return myApi;
    }

    public static synchronized ApiClient getInstance() {
        if(instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }
}
