package org.telvofen.tpvaultsdk.restapi;

import java.util.Map;

import org.telvofen.tpvaultsdk.restapi.Data.DeleteAccountApi;
import org.telvofen.tpvaultsdk.restapi.Data.GetAccountApi;
import org.telvofen.tpvaultsdk.restapi.Data.InfoApi;
import org.telvofen.tpvaultsdk.restapi.Data.RegisterApi;
import org.telvofen.tpvaultsdk.restapi.Data.UpdateAccountApi;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**interface defines all the HTTP operations.
 * Each method must have an HTTP annotation that provides the request method and relative URL.
 * **/

public interface TpVaultApi {

    String BASE_URL = "https://api.service.example/api/";

    /**
     * Register normal user
     */
    @POST("register")
    Call<RegisterApi.Response> registerApi(@HeaderMap Map<String, String> headers, @Body RegisterApi.Request request);

    /**
     * Get Normal user details
     */
    @POST("loginCredentials")
    Call<GetAccountApi.Response> loginDetailsApi(@HeaderMap Map<String, String> headers, @Body GetAccountApi.Request request);

    /**
     * Get tpvault info
     */
    @POST("tpvaultInfo")
    Call<InfoApi.Response> infoApi(@HeaderMap Map<String, String> headers, @Body InfoApi.Request request);

    /**
     * delete Normal user details
     */
    @POST("delete")
    Call<DeleteAccountApi.Response> deleteAccountApi(@HeaderMap Map<String, String> headers, @Body DeleteAccountApi.Request request);

    /**
     * update Normal user details
     */
    @POST("update")
    Call<UpdateAccountApi.Response> updateAccountApi(@HeaderMap Map<String, String> headers, @Body UpdateAccountApi.Request request);

}
