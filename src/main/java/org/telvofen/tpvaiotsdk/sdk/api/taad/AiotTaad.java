/*
 * Implements the TAAD client API in two ways. Most methods wrap their arguments in a restapi
 * Request object and pass it, with productId and the callback, to TpvTaadApiHelper, which delivers
 * the result. State listening and command sending go through the AWSIoTConnectionHandler singleton
 * instead: connectService is called first, and the subscribe or publish happens only inside its
 * mqttAction callback. Listener callbacks live in callbackHashMap, keyed by the powerstatus topic
 * that the register and unregister methods both build.
 */
package org.telvofen.tpvaiotsdk.sdk.api.taad;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.util.HashMap;

import org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.Data.BlockTaadApi;
import org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.Data.CbqlApi;
import org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.Data.GetTaadUserListApi;
import org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.Data.QueryTaadApi;
import org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.Data.RegisterTaadApi;
import org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.Data.RemoveTaadApi;
import org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.Data.TaadCommand;
import org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.Data.UnPairTaadApi;
import org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.Data.UnblockTaadApi;
import org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.Data.UnpairAllApi;
import org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.TpvTaadApiHelper;

public class AiotTaad implements IAiotTaad {
    /**
     * The state listener passes the same value "400" to onError when a payload fails validation.
     * The field is not final, so code that reads it sees any reassignment.
     */
    public static String ERROR_CODE= "400";
    /**
     * Created lazily on the first listener registration. Null means no listener was ever
     * registered, and UnRegisterListener treats that the same as a missing key.
     */
    private HashMap<String, IAIoTDataCallback> callbackHashMap;

    @Override
    public void getCBQL(Context context, IAIoTDataCallback callback) {
        // Only the context goes into this request, and the result arrives through callback.
        TpvTaadApiHelper.cbqlApi(new CbqlApi.Request(context), callback);
    }

    @Override
    public void RegisterTaadDevice(Context context, String productId, String deviceUniqueId, String topContext, String deviceDescription, String cbql, IAIoTDataCallback callback) {
        TpvTaadApiHelper.registerTv(new RegisterTaadApi.Request(context, deviceUniqueId, topContext, deviceDescription, cbql), productId, callback);
    }


    @Override
    public void RegisterTaadStateChangeListener(Context context, String productId, String deviceUniqueId, String topContext, IAIoTDataCallback callback) {
        // Example: productId "p1" and deviceUniqueId "d9" give "prod/p1/d9/powerstatus".
        // UnRegisterListener builds the identical string, so both places must keep this format.
        String topic = "prod/" + productId + "/" + deviceUniqueId + "/powerstatus";
        if (callbackHashMap == null) {
            callbackHashMap = new HashMap<>();
        }
        // Registering again for the same product and device replaces the earlier callback, so only
        // the latest one receives messages.
        callbackHashMap.put(topic, callback);

        AWSIoTConnectionHandler awsIoTConnectionHandler = AWSIoTConnectionHandler.getInstance();
        awsIoTConnectionHandler.connectService(context, deviceUniqueId, topContext, new AWSIoTConnectionHandler.ConnectCallback() {
            @Override
            public void mqttAction() {
                // The subscription is made only once connectService invokes mqttAction.
                awsIoTConnectionHandler.addSubscriptionEvent(topic, new AWSIoTConnectionHandler.SubscribeCallback() {
                    @Override
                    public void status(String topic, String payload) {
                        // The topic parameter shadows the outer one, and the callback is looked up
                        // afresh for each message. A callback removed by UnRegisterListener
                        // therefore stops receiving payloads, and a replacement registration
                        // receives them instead.
                        if (callbackHashMap != null) {
                            if (callbackHashMap.get(topic) != null) {
                                // A payload that fails to parse reaches onError with code 400. On
                                // success the raw string, not the parsed object, is passed on.
                                if(validateMessage(payload)) {
                                    callbackHashMap.get(topic).onSuccess(payload);
                                }else{
                                    callbackHashMap.get(topic).onError("400", "Message is not in a proper format");
                                }
                            }
                        }
                    }
                });
            }
        });
    }
    /**
     * Returns true only if Gson parses the message into a non-null MessageData. Malformed JSON
     * throws, is logged and yields false, and Gson returns null for a null or empty string, which
     * also yields false.
     */
    private boolean validateMessage(String message) {
        boolean isValid = false;
        Gson gson = new Gson();
        try {
            AWSIoTConnectionHandler.MessageData messageData = gson.fromJson(message, AWSIoTConnectionHandler.MessageData.class);
            if (messageData != null) {
                isValid = true;
            }
        } catch (Exception e) {
            Log.d("AiotTaad", e.getMessage());
        }
        return isValid;
    }
    @Override
    public void sendTaadCommand(Context context, String productId, String deviceUniqueId, String topContext, String meaning, String operation, String uuid) {
        // The JSON is built before connecting, so the same string is published whenever mqttAction
        // runs.
        String command = createTaadCommand(meaning,operation,uuid);
        Log.d("AKU","Command"+command);
        AWSIoTConnectionHandler awsIoTConnectionHandler = AWSIoTConnectionHandler.getInstance();
        // No callback is taken, so the caller is never told whether connecting or publishing
        // succeeded. publishCommand is addressed by productId alone.
        awsIoTConnectionHandler.connectService(context, deviceUniqueId, topContext, new AWSIoTConnectionHandler.ConnectCallback() {
            @Override
            public void mqttAction() {
                awsIoTConnectionHandler.publishCommand(productId, command);

            }
        });
    }
    /**
     * Public helper that serializes a TaadCommand built from the three values with a fresh Gson.
     * sendTaadCommand publishes exactly this string.
     */
    public String createTaadCommand(String meaning, String operation, String uuid) {
        TaadCommand command = new TaadCommand(meaning, operation, uuid);
        return new Gson().toJson(command);
    }

    @Override
    public void QueryTvList(Context context, String productId, String topContext, IAIoTDataCallback callback) {
        // Unlike the other requests, QueryTaadApi.Request takes topContext before context.
        TpvTaadApiHelper.queryTvApi(new QueryTaadApi.Request(topContext, context), productId, callback);
    }

    @Override
    public void RemoveTv(Context context, String productId, String udid, String topContext, IAIoTDataCallback callback) {
        TpvTaadApiHelper.removeTvApi(new RemoveTaadApi.Request(context, topContext, udid), productId, callback);
    }

    @Override
    public void UnRegisterListener(Context context, String productId, String deviceUniqueId, IAIoTDataCallback callback) {
        // This must match the topic format used at registration; otherwise the key is not found
        // and the call reports that it is already disconnected.
        String topic = "prod/" + productId + "/" + deviceUniqueId + "/powerstatus";
        AWSIoTConnectionHandler instance = AWSIoTConnectionHandler.getInstance();
        // Every branch reports through onSuccess, including when nothing was registered, so
        // callers can tell the cases apart only by the text, e.g. "Already disconnected, tvIdp1"
        // for productId "p1".
        if (callbackHashMap != null) {
            if (callbackHashMap.containsKey(topic)) {
                callbackHashMap.remove(topic);
                // Because the entry is removed first, any later payload on this topic finds no
                // callback and is ignored.
                instance.disconnect(topic);
                callback.onSuccess("Disconnected Successfully with tvId" + productId);
            } else {
                callback.onSuccess("Already disconnected, tvId" + productId);
            }
        } else {
            callback.onSuccess("Already disconnected, tvId" + productId);
        }
    }

    @Override
    public void taadUnpair(Context context, String productId, String deviceUniqueId, String topContext, IAIoTDataCallback callback) {
        // The methods from here on follow one pattern: a request built from context, topContext
        // and, where needed, deviceUniqueId, sent with productId to the matching TpvTaadApiHelper
        // call.
        TpvTaadApiHelper.taadUnPairApi(new UnPairTaadApi.Request(context, topContext, deviceUniqueId), productId, callback);
    }

    @Override
    public void taadUnpairAll(Context context, String productId, String topContext, IAIoTDataCallback callback) {
        TpvTaadApiHelper.unPairAllApi(new UnpairAllApi.Request(context, topContext), productId, callback);
    }

    @Override
    public void tvBlockTaad(Context context, String productId, String deviceUniqueId, String topContext, IAIoTDataCallback callback) {
        TpvTaadApiHelper.blockTaadApi(new BlockTaadApi.Request(context, topContext, deviceUniqueId), productId, callback);
    }

    @Override
    public void tvUnBlockTaad(Context context, String productId, String deviceUniqueId, String topContext, IAIoTDataCallback callback) {
        TpvTaadApiHelper.unblockTaadApi(new UnblockTaadApi.Request(context, topContext, deviceUniqueId), productId, callback);
    }

    @Override
    public void getTaadUserList(Context context, String productId, String topContext, IAIoTDataCallback callback) {
        TpvTaadApiHelper.getTaadUserListApi(new GetTaadUserListApi.Request(context, topContext), productId, callback);
    }
}
