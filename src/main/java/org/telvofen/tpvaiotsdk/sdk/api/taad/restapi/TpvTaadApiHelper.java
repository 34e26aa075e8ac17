/*
 * Sends each TAAD action through one private send method. The public methods only choose the
 * action path and pass on the request and an optional product id. send builds the header map,
 * encrypts the request into a body, and enqueues the call on the shared ApiClient. It then turns
 * the reply into exactly one onSuccess or onError call, delivered on the main thread because
 * ApiClient sets that executor.
 */
package org.telvofen.tpvaiotsdk.sdk.api.taad.restapi;

import java.io.IOException;

import org.telvofen.tpvaiotsdk.sdk.api.taad.Data;
import org.telvofen.tpvaiotsdk.sdk.api.taad.IAiotTaad;
import org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.Data.BlockTaadApi;
import org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.Data.CbqlApi;
import org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.Data.GetTaadUserListApi;
import org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.Data.QueryTaadApi;
import org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.Data.RegisterTaadApi;
import org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.Data.RemoveTaadApi;
import org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.Data.RequestTaad;
import org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.Data.UnPairTaadApi;
import org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.Data.UnblockTaadApi;
import org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.Data.UnpairAllApi;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The TAAD REST calls, as TpVaultApiHelper makes the vault's: the request is encrypted into the
 * body, the product id goes in a header, and the reply body reaches the callback as text.
 */
public class TpvTaadApiHelper {

    /**
     * The code reported when there is no HTTP status: a network failure, or a body that could not
     * be read.
     */
    public static final String ERROR_CODE = "-1";

    private static void send(String action, Object request, String productId, IAiotTaad.IAIoTDataCallback callback) {
        java.util.Map<String, String> headers = Util.getHeaderMap("");
        // cbqlApi passes null here, so its request goes out without a productid header.
        if (productId != null) {
            headers.put("productid", productId);
        }
        // Encryption runs on the calling thread before enqueue; only the network exchange runs in
        // the background.
        RequestTaad body = new RequestTaad(Data.bodyEncrypt(request));
        ApiClient.getInstance().getMyApi().call(action, headers, body.getBody()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A null callback is allowed, and the reply is then dropped.
                if (callback == null) {
                    return;
                }
                try {
                    // Only a 2xx reply with a body counts as success. For example, a 404 reaches
                    // onError with code "404" and the status message.
                    if (response.isSuccessful() && response.body() != null) {
                        // string() reads the whole body and closes it. A read failure throws
                        // IOException, which the catch turns into an error with code -1.
                        callback.onSuccess(response.body().string());
                    } else {
                        callback.onError(String.valueOf(response.code()), response.message());
                    }
                } catch (IOException e) {
                    callback.onError(ERROR_CODE, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network errors, timeouts and cancellations land here with code -1 and the
                // throwable's message, which may be null.
                if (callback != null) {
                    callback.onError(ERROR_CODE, t.getMessage());
                }
            }
        });
    }

    public static void cbqlApi(CbqlApi.Request request, IAiotTaad.IAIoTDataCallback callback) {
        // The only action that is sent without a product id.
        send("cbql", request, null, callback);
    }

    public static void registerTv(RegisterTaadApi.Request request, String productId, IAiotTaad.IAIoTDataCallback callback) {
        send("register", request, productId, callback);
    }

    public static void queryTvApi(QueryTaadApi.Request request, String productId, IAiotTaad.IAIoTDataCallback callback) {
        send("query", request, productId, callback);
    }

    public static void removeTvApi(RemoveTaadApi.Request request, String productId, IAiotTaad.IAIoTDataCallback callback) {
        send("remove", request, productId, callback);
    }

    public static void taadUnPairApi(UnPairTaadApi.Request request, String productId, IAiotTaad.IAIoTDataCallback callback) {
        send("unpair", request, productId, callback);
    }

    public static void unPairAllApi(UnpairAllApi.Request request, String productId, IAiotTaad.IAIoTDataCallback callback) {
        send("unpairall", request, productId, callback);
    }

    public static void blockTaadApi(BlockTaadApi.Request request, String productId, IAiotTaad.IAIoTDataCallback callback) {
        send("block", request, productId, callback);
    }

    public static void unblockTaadApi(UnblockTaadApi.Request request, String productId, IAiotTaad.IAIoTDataCallback callback) {
        send("unblock", request, productId, callback);
    }

    public static void getTaadUserListApi(GetTaadUserListApi.Request request, String productId, IAiotTaad.IAIoTDataCallback callback) {
        send("users", request, productId, callback);
    }
}
