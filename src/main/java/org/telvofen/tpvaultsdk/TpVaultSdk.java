/*
 * Acts as the single entry point for vault account operations: the lazily created instance turns
 * each call into the matching request object, logs it, and hands it with the access token to
 * TpVaultApiHelper. No call blocks or returns data; results reach the supplied callback
 * asynchronously, on the main thread set up by ApiClient. ERROR_CODE is the code the helper
 * reports when no reply body arrives or the call fails.
 */
package org.telvofen.tpvaultsdk;

import android.content.Context;
import android.util.Log;

import org.telvofen.tpvaultsdk.restapi.Data.DeleteAccountApi;
import org.telvofen.tpvaultsdk.restapi.Data.GetAccountApi;
import org.telvofen.tpvaultsdk.restapi.Data.InfoApi;
import org.telvofen.tpvaultsdk.restapi.Data.RegisterApi;
import org.telvofen.tpvaultsdk.restapi.Data.UpdateAccountApi;
import org.telvofen.tpvaultsdk.restapi.TpVaultApiHelper;

/**
 * Exposed class to register SDK manager for application.
 *
 */
public class TpVaultSdk implements ITpVaultSdk {
    private static ITpVaultSdk mInstance;
    public static String clientId = "YOUR_CLIENT_ID";
    /**
     * TpVaultApiHelper passes this code to onError when a reply has no body or the request fails
     * before any reply.
     */
    public static String ERROR_CODE = "400";

    private TpVaultSdk() {

    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static ITpVaultSdk getInstance() {
        if (null == mInstance) {
            mInstance = new TpVaultSdk();
        }
        return mInstance;
    }

    /**
     * @param service3P   - 3p Account
     * @param tpvaaId     - local tpvaa account
     * @param username3P  - 3p account info
     * @param password3P  -3p account info
     * @param accessToken - local tpvaa token
     * @param callback - callback
     * 0. onSuccess - API call executed successfully
     * 1. onError - Request rejected by tpvault sever.
     */
    @Override
    public void register3pAccount(Context mContext, String service3P, String tpvaaId, String username3P, String password3P,String accessToken3P,String accessToken, String refreshToken3P, ITpVaultCallback callback) {
RegisterApi.Request request = new RegisterApi.Request(mContext, username3P, service3P, tpvaaId, password3P, accessToken3P, refreshToken3P);
        // Only service3P is logged here, so the credentials and tokens in the request stay out of
        // the log; update3pAccount does the same.
        Log.d("TPV-Register request", "service3P = " + service3P);
        TpVaultApiHelper.registerApi(request, accessToken, callback);
}




    /**
     * @param callback - callback
     * 0. onSuccess - API call executed successfully
     * 1. onError - Request rejected by tpvault sever.
     */
    @Override
    public void get3pInfo(Context mContext,String service3P, String accessToken, ITpVaultCallback callback) {
        InfoApi.Request request = new InfoApi.Request(service3P, mContext);
        // Unlike register and update, the info, detail and delete requests are logged whole
        // through toString.
        Log.d("TPV-info request", request.toString());
        TpVaultApiHelper.getInfo(request, accessToken, callback);

    }

    @Override
    public void getVaultDetail(Context mContext, String service3P, String accessToken, ITpVaultCallback callback) {
        // TpVaultApiHelper.getAccountDetails sends this detail request to the loginCredentials
        // endpoint.
        GetAccountApi.Request request = new GetAccountApi.Request(mContext,service3P);
        Log.d("TPV-account request", request.toString());
        TpVaultApiHelper.getAccountDetails(request, accessToken, callback);
    }

    @Override
    public void delete3pAccount(Context mContext, String service3P, String accessToken, ITpVaultCallback callback) {
        DeleteAccountApi.Request request = new DeleteAccountApi.Request(mContext,service3P);
        Log.d("TPV-delete request", request.toString());
        TpVaultApiHelper.deleteAccountDetails(request, accessToken, callback);

    }

    @Override
    public void update3pAccount(Context mContext, String service3P, String tpvaaID, String username3P, String password3P, String accessToken3P, String accessToken, String refreshToken3P, ITpVaultCallback callback) {
        UpdateAccountApi.Request request = new UpdateAccountApi.Request(mContext, service3P, tpvaaID, username3P, password3P, accessToken3P, refreshToken3P);
        Log.d("Tpv-update request", "service3P = " + service3P);
        TpVaultApiHelper.updateAccountDetails(request, accessToken, callback);

    }
}
