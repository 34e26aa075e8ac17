/*
 * Declares the asynchronous vault account operations (register, query info, fetch details, delete
 * and update third-party account data), each taking a Context, an access token and a callback.
 */
package org.telvofen.tpvaultsdk;

import android.content.Context;

public interface ITpVaultSdk {
    void register3pAccount(Context mContext,String service3P, String tpvaaID, String username3P, String password3P, String accessToken3P, String accessToken, String refreshToken3P, ITpVaultCallback callback);


    /**
     * Interfaces of tpvault callback
     */
    interface ITpVaultCallback<T> {
        void onSuccess(T body);

        /**
         * Receives the server's result code and its text, or a fixed code with the HTTP or
         * exception message when no usable reply arrives.
         */
        void onError(String errorCode, String errorMsg);
    }

    void get3pInfo(Context mContext, String tvId, String accessToken,ITpVaultCallback callback);

    void getVaultDetail(Context mContext, String service3P, String accessToken, ITpVaultCallback callback);

    void delete3pAccount(Context mContext, String service3P, String accessToken, ITpVaultCallback callback);


    void update3pAccount(Context mContext,String service3P, String tpvaaID, String username3P, String password3P, String accessToken3P, String accessToken, String refreshToken3P, ITpVaultCallback callback);

}
