package org.telvofen.tpvaiotsdk.sdk.api.oauth;

/**
 * OAuth APIs
 */
public interface ITpvOauth {

    /**
     * Result callback for the calls that deliver a single string. A failure reports an error code
     * and a message instead of a result.
     */
    interface IResultString {
        void onSuccess(String result);

        void onError(String errorCode, String error);
    }

    /**
     * Result callback for the sign-in status queries.
     */
    interface ISignInStatus {

        /**
         * Serial number, autoSignIn value and token are all delivered as strings, in this order.
         */
        void onSuccess(String serialNo, String autoSignIn, String token);

        /**
         * Same error shape as IResultString, a code plus a message.
         */
        void onError(String errorCode, String error);
    }

    /**
     * Get VirtualSerialNo
     *
     * @param callback
     */
    void fetchVirtualSerialNo(IResultString callback);

    /**
     * Get TV endpoint
     *
     * @param appId The ID of the application to which the callback is made
     * @param callback
     */
    void fetchSignInStatus(String appId, ISignInStatus callback);

    /**
     * Get single TV endpoint
     *
     * @param serialNo The serial NO of the TV
     * @param callback
     */
    void fetchSignInStatusByUid(String serialNo, ISignInStatus callback);

    /**
     * OAuth TV
     *
     * @param serialNo The serial NO of the device
     * @param token
     * @param appId The ID of the application to which the callback is made
     * @param uiId The ID of the app UI page that receives the callback
     */
    void associateTV(String serialNo, String token, String appId, String uiId, IResultString callback);

    /**
     * Get OAuth URL
     *
     * @param appId The ID of the application to which the callback is made
     * @param token The access_token of the TV that the user is logged into on the user profile
     * @param callback
     */
    void fetchSignInUrl(String appId, String token, IResultString callback);

    /**
     * Get OAuth URL For Mobile
     *
     * @param appId The ID of the application to which the callback is made
     * @param token The access_token of the TV that the user is logged into on the user profile
     */
    String fetchSignInUrlForMobile(String appId, String token);

    /**
     * Get uid by serialNo
     *
     * @param serialNo The serial NO of the TV
     */
    void fetchUidBySerialNo(String serialNo, IResultString callback);

    /**
     * Sign out TV
     *
     * @param serialNo The serial NO of the TV
     */
    void signOut(String serialNo, IResultString callback);
}
