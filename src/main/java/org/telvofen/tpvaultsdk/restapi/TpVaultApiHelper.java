/*
 * Sends each vault operation as an asynchronous Retrofit call through the shared ApiClient service
 * and maps the reply onto the caller's ITpVaultCallback. Every helper builds fresh headers from
 * Util.getHeaderMap with the caller's access token, enqueues the request and returns at once; the
 * answer arrives later on the main thread. A reply without a body, or a transport failure, reports
 * TpVaultSdk.ERROR_CODE with the HTTP or exception message. Otherwise the body's result code
 * decides: "100" succeeds, register also accepts "208", and any other code goes to onError with
 * the text from getError. A null callback silently drops the outcome.
 */
package org.telvofen.tpvaultsdk.restapi;

import android.util.Log;

import org.telvofen.tpvaultsdk.ITpVaultSdk;
import org.telvofen.tpvaultsdk.TpVaultSdk;
import org.telvofen.tpvaultsdk.restapi.Data.DeleteAccountApi;
import org.telvofen.tpvaultsdk.restapi.Data.GetAccountApi;
import org.telvofen.tpvaultsdk.restapi.Data.InfoApi;
import org.telvofen.tpvaultsdk.restapi.Data.RegisterApi;
import org.telvofen.tpvaultsdk.restapi.Data.UpdateAccountApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Util class to call tpvault APIs
 *
 */

public class TpVaultApiHelper {

    /**
     * Register api call
     */

    public static void registerApi(RegisterApi.Request request, String accessToken, ITpVaultSdk.ITpVaultCallback callback) {

        // All helpers share the single Retrofit service created by ApiClient, so the base URL and
        // converter are set up only once.
        TpVaultApi myApi = ApiClient.getInstance().getMyApi();

        // Headers are rebuilt for each call, giving every request a new correlation token
        // alongside the access token.
        myApi.registerApi(Util.getHeaderMap(accessToken), request).enqueue(new Callback<RegisterApi.Response>() {
            @Override
            public void onResponse(Call<RegisterApi.Response> call, Response<RegisterApi.Response> response) {
                // A null body covers non-2xx replies and empty bodies; the HTTP status message is
                // reported with the fixed error code.
                if (response.body() == null) {
                    if (null != callback) {
                        callback.onError(TpVaultSdk.ERROR_CODE, response.message());
                    }
                    return;
                }
                String result = response.body().getResult();
                Log.d("Request-Result", "result = " + result);


                // Register also reports success for "208", which getError describes as an existing
                // account for the same service3P and tpvaaID, so re-registering is not an error to
                // the caller.
                if (result.equals("100") || result.equals("208")) {
                    if (null != callback) {
                        // The full typed body is handed to onSuccess; because the callback is a
                        // raw type, the caller casts it to RegisterApi.Response.
                        callback.onSuccess(response.body());
                    }

                } else {
                    if (null != callback) {
                        // The server code is passed through unchanged; getError supplies the text,
                        // or an empty string for an unknown code.
                        callback.onError(result, getError(result));
                    }
                }

            }

            @Override
            public void onFailure(Call<RegisterApi.Response> call, Throwable t) {
                // Network errors, timeouts and body parsing failures land here, so the caller sees
                // the fixed code with the exception message.
                if (null != callback) {
                    callback.onError(TpVaultSdk.ERROR_CODE, t.getMessage());
                }

            }
        });
    }

    /**
     * Get info api call
     */

    public static void getInfo(InfoApi.Request request, String accessToken, ITpVaultSdk.ITpVaultCallback callback) {

        TpVaultApi myApi = ApiClient.getInstance().getMyApi();

        // getInfo follows the same flow as registerApi: shared service, fresh headers, enqueue,
        // and return before the reply arrives.
        myApi.infoApi(Util.getHeaderMap(accessToken), request).enqueue(new Callback<InfoApi.Response>() {
            @Override
            public void onResponse(Call<InfoApi.Response> call, Response<InfoApi.Response> response) {
                if (response.body() == null) {
                    if (null != callback) {
                        callback.onError(TpVaultSdk.ERROR_CODE, response.message());
                    }
                    return;
                }
                String result = response.body().getResult();


                // Info accepts only "100"; unlike register, "208" is an error here.
                if (result.equals("100")) {
                    if (null != callback) {
                        callback.onSuccess(response.body());
                    }

                } else {
                    if (null != callback) {
                        callback.onError(result, getError(result));
                    }
                }

            }

            @Override
            public void onFailure(Call<InfoApi.Response> call, Throwable t) {
                if (null != callback) {
                    callback.onError(TpVaultSdk.ERROR_CODE, t.getMessage());
                }

            }
        });
    }

    /**
     * Same flow as the other helpers; only "100" counts as success.
     */
    public static void getAccountDetails(GetAccountApi.Request request, String accessToken, ITpVaultSdk.ITpVaultCallback callback) {
        TpVaultApi myApi = ApiClient.getInstance().getMyApi();
        // Account details are posted to the loginCredentials endpoint.
        myApi.loginDetailsApi(Util.getHeaderMap(accessToken), request).enqueue(new Callback<GetAccountApi.Response>() {
            @Override
            public void onResponse(Call<GetAccountApi.Response> call, Response<GetAccountApi.Response> response) {
                if (response.body() == null) {
                    if (null != callback) {
                        callback.onError(TpVaultSdk.ERROR_CODE, response.message());
                    }
                    return;
                }
                String result = response.body().getResult();
                Log.d("mResponse", "result = " + result);

                if (result.equals("100")) {
                    if (null != callback) {
                        callback.onSuccess(response.body());
                    }

                } else {
                    if (null != callback) {
                        callback.onError(result, getError(result));
                    }
                }
            }

            @Override
            public void onFailure(Call<GetAccountApi.Response> call, Throwable t) {
                if (null != callback) {
                    callback.onError(TpVaultSdk.ERROR_CODE, t.getMessage());
                }
            }
        });
    }

    /**
     * Deletes the stored third-party account; success requires result "100", and the response body
     * itself is returned to onSuccess.
     */
    public static void deleteAccountDetails(DeleteAccountApi.Request request, String accessToken, ITpVaultSdk.ITpVaultCallback callback) {
        TpVaultApi myApi = ApiClient.getInstance().getMyApi();
        myApi.deleteAccountApi(Util.getHeaderMap(accessToken), request).enqueue(new Callback<DeleteAccountApi.Response>() {
            @Override
            public void onResponse(Call<DeleteAccountApi.Response> call, Response<DeleteAccountApi.Response> response) {
                if (response.body() == null) {
                    if (null != callback) {
                        callback.onError(TpVaultSdk.ERROR_CODE, response.message());
                    }
                    return;
                }
                // The delete helper logs the whole response body, not just its result code.
                Log.d("mResponse", response.body().toString());
                String result = response.body().getResult();

                if (result.equals("100")) {
                    if (null != callback) {
                        callback.onSuccess(response.body());
                    }
                } else {
                    if (null != callback) {
                        callback.onError(result, getError(result));
                    }
                }
            }

            @Override
            public void onFailure(Call<DeleteAccountApi.Response> call, Throwable t) {
                if (null != callback) {
                    callback.onError(TpVaultSdk.ERROR_CODE, t.getMessage());
                }
            }
        });
    }


    public static void updateAccountDetails(UpdateAccountApi.Request request, String accessToken, ITpVaultSdk.ITpVaultCallback callback) {

        Log.d("REquest-Update", "update account request");
        TpVaultApi myApi = ApiClient.getInstance().getMyApi();
        // Update also accepts only "100"; per getError, "209" means none of the updatable fields
        // was supplied.
        myApi.updateAccountApi(Util.getHeaderMap(accessToken), request).enqueue(new Callback<UpdateAccountApi.Response>() {
            @Override
            public void onResponse(Call<UpdateAccountApi.Response> call, Response<UpdateAccountApi.Response> response) {
                if (response.body() == null) {
                    if (null != callback) {
                        callback.onError(TpVaultSdk.ERROR_CODE, response.message());
                    }
                    return;
                }
                String result = response.body().getResult();
                Log.d("mResponse", "result = " + result);

                if (result.equals("100")) {
                    if (null != callback) {
                        callback.onSuccess(response.body());
                    }
                } else {
                    if (null != callback) {
                        callback.onError(result, getError(result));
                    }
                }
            }

            @Override
            public void onFailure(Call<UpdateAccountApi.Response> call, Throwable t) {
                if (null != callback) {
                    callback.onError(TpVaultSdk.ERROR_CODE, t.getMessage());
                }
            }
        });
    }


    /**
     * Turns a server result code into a readable message; codes outside 200-209 and 300, including
     * "100", give an empty string because errMsg keeps its initial value.
     */
    private static String getError(String errcode) {
        String errMsg = "";
        switch (errcode) {
            case "200":
                errMsg = "Input request doesn’t have all parameters";
                break;
            case "201":
                errMsg = "Access Token is not valid";
                break;
            case "202":
                errMsg = "ClientInfo format is invalid";
                break;
            case "203":
                errMsg = " No appData for ClientInfo";
                break;
            case "204":
                errMsg = "Signature is invalid";
                break;
            case "205":
                errMsg = "tpvaaID is not register for tpvaa account";
                break;
            case "206":
                errMsg = "TUsername3P or Password3P is Empty";
                break;
            case "207":
                errMsg = "TPVaultID does not exists";
                break;
            case "208":
                // "208" reaches onError only from the non-register helpers, since registerApi
                // treats it as success.
                errMsg = "TPVAULT account for service3P and tpvaaID combination already exist, TPVaultID sent";
                break;
            case "209":
                errMsg = "no input param present to updates, atleast one param {username3P,password3P,AccessToken3P,RefreshToken3P} should be pass";
                break;
            case "300":
                errMsg = "Internal server error";
                break;
        }
        // Never returns null, so onError always receives a non-null message from this method.
        return errMsg;
    }


}
