package org.telvofen.tpvaiotsdk.sdk.api.taad.restapi;

import retrofit2.Retrofit;

public class ApiClient {
    private static ApiClient instance;

    private TaadApi myApi;
    private ApiClient() {
        Retrofit builder = new Retrofit.Builder().baseUrl(TaadApi.BASE_URL).build();
        myApi = builder.create(TaadApi.class);
    }

    public TaadApi getMyApi() {
        return myApi;
    }

    public static synchronized ApiClient getInstance() {
        if(instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }
}
