/*
 * Declares the TAAD client operations that AiotTaad implements; the results of all but one come
 * back through a callback with either response text or an error code and message.
 */
package org.telvofen.tpvaiotsdk.sdk.api.taad;

import android.content.Context;

public interface IAiotTaad {

    /**
     * Same shape as IAIoTDataCallback, but none of the methods declared here take it.
     */
    interface IAIoTResultCallback {
        void onSuccess(String response);

        void onError(String code, String message);
    }

    interface IAIoTDataCallback {
        void onSuccess(String response);

        void onError(String code, String message);
    }


    /**
     * Registration needs the cbql string; getCBQL is the declared way to obtain one.
     */
    void RegisterTaadDevice(Context context, String productId, String deviceUniqueId, String topContext ,String deviceDescription, String cbql, IAIoTDataCallback callback);

    void RegisterTaadStateChangeListener(Context context, String productId, String deviceUniqueId, String topContext , IAIoTDataCallback callback);
    void getCBQL(Context context,IAIoTDataCallback callback);

    /**
     * The only operation without a callback, so callers get no result from it.
     */
    void sendTaadCommand(Context context, String productId, String deviceUniqueId, String topContext,String meaning, String operation, String uuid);

    void QueryTvList(Context context, String productId,String topContext , IAIoTDataCallback callback);

    void RemoveTv(Context context, String productId, String deviceUniqueId,    String topContext, IAIoTDataCallback callback);

    /**
     * Takes no topContext; it only undoes a listener registration made for the same productId and
     * deviceUniqueId.
     */
    void UnRegisterListener(Context context, String productId, String deviceUniqueId,IAIoTDataCallback callback);

    void taadUnpair(Context context, String productId, String deviceUniqueId, String topContext, IAIoTDataCallback callback);

    void taadUnpairAll(Context context, String productId, String topContext,IAIoTDataCallback callback);

    void tvBlockTaad(Context context, String productId, String deviceUniqueId, String topContext, IAIoTDataCallback callback);

    void tvUnBlockTaad(Context context, String productId, String deviceUniqueId, String topContext, IAIoTDataCallback callback);

    void getTaadUserList(Context context, String productId, String topContext, IAIoTDataCallback callback);
}
