package org.telvofen.tpvaultsdk.restapi;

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
                addConverterFactory(GsonConverterFactory.create()).build();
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
