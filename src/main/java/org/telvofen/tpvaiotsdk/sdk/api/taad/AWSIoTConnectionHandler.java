/*
 * Keeps one MQTT connection to AWS IoT for the app and runs each queued request in order on a
 * private "mqtt_thread" looper. Callers post work through connectService, addSubscriptionEvent,
 * publishCommand and disconnect. handleMessage then loads the broker settings from
 * SharedPreferences or fetches them over REST, builds an AWSIotMqttManager with Cognito
 * credentials, and connects. Status arrives on the AWS callback, which records it in
 * mConnectionState and, when the connection is lost, schedules a check that reconnects while
 * mConnectEnabled holds. connectService must come first, because it stores the context, id and
 * token that the config fetch and the connection steps read.
 */
package org.telvofen.tpvaiotsdk.sdk.api.taad;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttNewMessageCallback;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttQos;
import com.amazonaws.regions.Regions;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.UUID;

import okhttp3.ResponseBody;

import org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.ApiClient;
import org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.Data.FetchConfig;
import org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.Data.RequestTaad;
import org.telvofen.tpvaiotsdk.sdk.api.taad.restapi.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AWSIoTConnectionHandler extends Handler {
    private static final String TAG = "TAAD";
    /**
     * Static because getInstance must set it before calling the constructor, which hands it to the
     * Handler super constructor.
     */
    private static Looper mHandlerLopper;
    private TAADConfig mConfig;
    private Context mContext;
    private static final int ONGOING_NOTIFICATION_ID = 0x1234;
    private static final String CHANNEL_DEFAULT_IMPORTANCE = "taad";
    private static final String RESTART_SERVICE_EXTRA = "restart";
    private boolean mOnlyOnce;
    private boolean mForegroundServiceActive;
    /**
     * Set from the stored config by connectMQTT. isConfigValid requires all three of these to be
     * non-null before a manager is built.
     */
    private String CUSTOMER_SPECIFIC_ENDPOINT;
    private String COGNITO_POOL_ID;
    private String AWS_REGION;
    private static AWSIoTConnectionHandler awsIoTConnectionHandler;
    private AWSIotMqttManager mqttManager;
    private Messenger mService = null;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Message codes that handleMessage dispatches. Each public entry point posts one of them
     * instead of doing the work on the caller's thread.
     */
    private final int MQTT_CONNECT = 1;
    private final int MQTT_SUBSCRIBE = 2;
    private final int MQTT_DISCONNECT = 3;
    private final int MQTT_PUBLISH = 4;
    private final int MQTT_CHECK_CONNECTION = 5;
    private CognitoCachingCredentialsProvider credentialsProvider;
    /**
     * Written from the AWS status callback. It starts as ConnectionLost, so publish, subscribe and
     * the connection check treat a handler that has never connected as lost.
     */
    private AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus mConnectionState = AWSIotMqttClientStatus.ConnectionLost;
    /**
     * True after a connect request and false after cleanup. The connection check reconnects only
     * while it is true.
     */
    private boolean mConnectEnabled;
    private String accessToken;
    /**
     * Single slot: each connectService call made while not connected replaces the previous
     * callback.
     */
    private ConnectCallback callback;
    /**
     * Also a single slot, shared by every topic subscribed so far.
     */
    private SubscribeCallback subscribeCallback;
    private String topic;
    private String tpvaaid;
    private String clientId;
    private String TOPIC;
    /**
     * Compared against the current time by isTimeValid.
     */
    private long LASTFETCHTIME;

    private AWSIoTConnectionHandler() {
        super(mHandlerLopper);
    }

    /**
     * Synchronized so that two first callers cannot start two threads. The HandlerThread must be
     * started and its looper read before the constructor runs, because the constructor passes the
     * static looper to Handler, and a null looper would make that constructor fail.
     */
    public static synchronized AWSIoTConnectionHandler getInstance() {
        if (awsIoTConnectionHandler == null) {
            HandlerThread ht = new HandlerThread("mqtt_thread");
            ht.start();
            mHandlerLopper = ht.getLooper();
            awsIoTConnectionHandler = new AWSIoTConnectionHandler();
        }
        return awsIoTConnectionHandler;
    }

    interface SubscribeCallback {
        void status(String topic, String msg);
    }

    interface ConnectCallback {
        void mqttAction();
    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);

        switch (msg.what) {

            case MQTT_CONNECT:
                // Set before connectMQTT so that a ConnectionLost reported during this attempt
                // still leads to a retry.
                mConnectEnabled = true;
                connectMQTT();
                // Removing any pending check first leaves at most one check queued from this path,
                // and it fires 60 000 ms after the request.
                removeMessages(MQTT_CHECK_CONNECTION);
                sendEmptyMessageDelayed(MQTT_CHECK_CONNECTION, 60 * 1000);
                break;

            case MQTT_DISCONNECT:
                cleanup((String) msg.obj);
                break;

            case MQTT_SUBSCRIBE:
                subscribe((String) msg.obj);
                break;

            case MQTT_PUBLISH:
                // These bundle keys must match the ones publishCommand writes.
                Bundle b = msg.getData();
                String tvId = b.getString("tvId");
                String jsonMessage = b.getString("command");
                publish(jsonMessage, tvId);
                break;

            case MQTT_CHECK_CONNECTION:
                // Only between a connect request and a requested disconnect. The state starts as
                // ConnectionLost, so this also fires when no connection was ever made. If no
                // manager exists yet, connect() fails inside its try block and the error is only
                // logged.
                if (mConnectEnabled && mConnectionState == AWSIotMqttClientStatus.ConnectionLost) {
                    connect();
                }
                break;
        }
    }

    /**
     * getting mqtt config from my service API
     */
    private void fetchConfig() {
        FetchConfig.Request request = new FetchConfig.Request(tpvaaid, mContext);
        // The request built from tpvaaid and the context is passed through Data.bodyEncrypt before
        // it is sent.
        RequestTaad requestTaad = new RequestTaad(Data.bodyEncrypt(request));
        ApiClient.getInstance().getMyApi().fetchConfig(Util.getHeaderMap(""), requestTaad.getBody()).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String respStr = "";
                // The body text can be read only once, so it is copied into respStr here, and the
                // second body() check below only tests that a body is present.
                try {
                    if (response.body() != null) {
                        respStr = response.body().string();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (response.body() != null) {
                    String code = String.valueOf(response.code());
                    if (code.equals("200")) {
                        Log.d(TAG, respStr);
                        // Decryption uses the accessToken stored by connectService, so the token
                        // must be set before the fetch runs.
                        String decryptedString = Data.configDecrypt(respStr, accessToken);
                        SharedPreferences mSharedPref = mContext.getSharedPreferences("Config", Context.MODE_PRIVATE);
                        SharedPreferences.Editor localEditor = mSharedPref.edit();
                        localEditor.putString("mqttConfig", decryptedString);
                        // commit() writes synchronously, so the connectMQTT call right after it
                        // finds the config in SharedPreferences and does not fetch again.
                        localEditor.commit();
                        connectMQTT();
                    } else {
                        // Non-200 responses, like onFailure below, are only logged: no connection
                        // is attempted and the ConnectCallback is not called.
                        Log.d("CODE", code);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "Error" + t.getMessage());
            }
        });
    }


    /**
     * Publishing MQTT message
     *
     * @param tvId    - TVID to be published
     * @param message -jsonMessage to be published
     */
    public void publishCommand(String tvId, String message) {
        // The work runs later on mqtt_thread, in order with any other queued requests.
        Message msg = obtainMessage();
        Bundle b = new Bundle();
        b.putString("tvId", tvId);
        b.putString("command", message);
        msg.setData(b);
        msg.what = MQTT_PUBLISH;
        sendMessage(msg);
    }

    /**
     * Connects to the MQTT service unless already connected
     *
     * @param context  -Application context
     * @param tvaaid   -TVID
     * @param token    -AccessToken
     * @param callback -Connect callback to check if connected or not
     */
    public void connectService(Context context, String tvaaid, String token, ConnectCallback callback) {
        // Keeps the application context of the first caller for the life of the singleton, and
        // ignores contexts from later calls.
        if (mContext == null) {
            mContext = context.getApplicationContext();
        }
        // When already connected, the callback runs at once on the caller's thread and the new
        // tvaaid and token are not stored.
        if (mConnectionState == AWSIotMqttClientStatus.Connected) {
            callback.mqttAction();
        } else {
            // These must be stored before MQTT_CONNECT is queued, because the handler thread reads
            // them when it processes that message.
            this.tpvaaid = tvaaid;
            this.accessToken = token;
            this.callback = callback;
            sendEmptyMessage(MQTT_CONNECT);
        }
    }


    /**
     * Starts MQTT subscription
     *
     * @param topic
     * @param callback
     */
    public void addSubscriptionEvent(String topic, SubscribeCallback callback) {
        // Set at once on the caller's thread rather than on the handler thread, and it replaces
        // any earlier callback for all topics.
        this.subscribeCallback = callback;
        Message msg = obtainMessage();
        msg.obj = topic;
        msg.what = MQTT_SUBSCRIBE;
        sendMessage(msg);
    }


    /**
     * return TRUE if all configuration is loaded
     *
     */
    private boolean isConfigValid() {
        return CUSTOMER_SPECIFIC_ENDPOINT != null
                && COGNITO_POOL_ID != null
                && AWS_REGION != null;
    }


    /**
     * Check if last config fetched is below 24 hours or not
     *
     */
    private boolean isTimeValid() {
        // Example: a fetch 23 hours ago gives about 82 800 000 ms, under the 86 400 000 ms limit,
        // so the result is true; at 24 hours or more it is false.
        long fetchTime = System.currentTimeMillis() - LASTFETCHTIME;
        if (fetchTime < 24 * 60 * 60 * 1000) {
            return true;
        }
        return false;
    }

    /**
     * Connect to AWS mqtt
     */
    private void connectMQTT() {
        SharedPreferences mSharedPref = mContext.getSharedPreferences("Config", Context.MODE_PRIVATE);
        String configJson = mSharedPref.getString("mqttConfig", "");
        // An empty value means no config has been stored yet. fetchConfig then stores one and
        // calls this method again, so the connection resumes from there.
        if (configJson.equals("")) {
            fetchConfig();
            return;
        }
        Gson gson = new Gson();
        // A key missing from the JSON leaves its field null. isConfigValid then fails and no
        // manager is built.
        FetchConfig.MQTTConfig mqttConfig = gson.fromJson(configJson,
                FetchConfig.MQTTConfig.class);
        CUSTOMER_SPECIFIC_ENDPOINT = mqttConfig.getAws_iot_endpoint();
        COGNITO_POOL_ID = mqttConfig.getAws_cognito_identitypoolid();
        AWS_REGION = mqttConfig.getAws_cognito_region();

        if (isConfigValid()) {
            Log.i(TAG, "Config received preparing Iot");
            if (mqttManager != null) {
                //need to disconnect last connection if there is.
                mqttManager.disconnect();
            }
            //prepare and connect IoT endpoint
            mqttManager = prepareIotManager();
            Log.i(TAG, "Connecting IoT");
            connect();
        }

        if (mqttManager != null && mConnectionState == AWSIotMqttClientStatus.Connected){
            Log.i(TAG, "Already connected returning in check config");
        }
    }


    /**
     * Returns the lowercase hex SHA-256 digest of the bytes of tvId in the platform default
     * charset, two characters per byte. If anything throws, such as MessageDigest rejecting the
     * algorithm name or tvId being null, a random UUID string is returned instead, and that result
     * differs on every call.
     */
    public static String getSHA(String tvId) {
        try {
            StringBuffer sb = new StringBuffer();
            MessageDigest md = MessageDigest.getInstance("SHA256");
            md.update(tvId.getBytes());
            byte[] msgDgstValue = md.digest();
            for (int i = 0; i < msgDgstValue.length; i++) {
                String.format("%02X", msgDgstValue[i]);
                // Adding 0x100 forces three hex digits, so substring(1) keeps a leading zero. Byte
                // 0x0A gives 266, written "10a", which becomes "0a". Byte -1 masks to 255, gives
                // 511, written "1ff", which becomes "ff".
                sb.append(Integer.toString((msgDgstValue[i] & 0xff) + 0x100, 16).substring(1));
            }
            return sb.toString();
        } catch (Exception e) {
            return UUID.randomUUID().toString();
        }
    }

    private AWSIotMqttManager prepareIotManager() {
        SharedPreferences mSharedPref = mContext.getSharedPreferences("Config", Context.MODE_PRIVATE);
        // The client id is generated once and saved under configId, so the same id is reused on
        // every later connect while the preferences survive.
        String clientId = mSharedPref.getString("configId", "");
        if (clientId.equals("")) {
            clientId = UUID.randomUUID().toString();
            SharedPreferences.Editor localEditor = mSharedPref.edit();
            localEditor.putString("configId", clientId);
            localEditor.commit();
        }
        Log.i(TAG,"prepareIotManager #"+clientId);
        // Initialize the AWS Cognito credentials provider
        credentialsProvider = new CognitoCachingCredentialsProvider(
                mContext,                    // context
                COGNITO_POOL_ID,             // Identity Pool ID
                Regions.fromName(AWS_REGION) // Region
        );

        // MQTT Client
        AWSIotMqttManager manager = new AWSIotMqttManager(clientId, CUSTOMER_SPECIFIC_ENDPOINT);
        topic = TOPIC;
        // Automatic reconnect and resubscribe are off. Reconnects instead come from
        // MQTT_CHECK_CONNECTION messages, and subscriptions are not restored after a reconnect
        // unless they are requested again. Keep-alive is 30 seconds.
        manager.setAutoResubscribe(false);
        manager.setAutoReconnect(false);
        manager.setKeepAlive(30);
        manager.setMaxAutoReconnectAttempts(3);
        return manager;
    }

    /**
     * Connects to AWS IoT
     *
     */

    private void connect() {
        Log.i(TAG, "connecting..." + this);
        try {
            mqttManager.connect(credentialsProvider, new AWSIotMqttClientStatusCallback() {
                @Override
                public void onStatusChanged(final AWSIotMqttClientStatus status, final Throwable throwable) {
                    Log.i(TAG, "onStatusChanged " + status + " " + AWSIoTConnectionHandler.this);
                    // This callback is not necessarily on mqtt_thread. Retries are therefore
                    // posted back through sendEmptyMessageDelayed rather than run here.
                    mConnectionState = status;
                    if (status == AWSIotMqttClientStatus.Connected) {
                        Log.i(TAG, "AKUConnected ");
                        // mqttAction fires on every Connected status, later reconnections
                        // included, not only the first.
                        if (callback != null)
                            callback.mqttAction();
                    } else if (status == AWSIotMqttClientStatus.ConnectionLost) {
                        if (throwable != null) {
                            Log.d(TAG, "Throwable" + throwable.getLocalizedMessage());
                        }
                        Log.i(TAG, "onStatusChanged " + status + " " + mConnectEnabled + " " + AWSIoTConnectionHandler.this);
                        // Each loss queues a check 3 000 ms later, so while mConnectEnabled holds
                        // and attempts keep failing, a reconnect is tried about every 3 seconds.
                        sendEmptyMessageDelayed(MQTT_CHECK_CONNECTION, 3000);
                    }
                }
            });
        } catch (final Exception e) {
            Log.e(TAG, "Connection error.", e);
        }
    }

    /**
     * Publishes an MQTT message to AWS IoT
     * @param jsonMessage -message to be published
     * @param tvId -TVID to be published
     */
    public void publish(String jsonMessage, String tvId) {
        // For example, tvId "abc" publishes to "prod/abc".
        final String topic = "prod" + "/" + tvId;
        // connect() only starts an attempt and returns, so the publish below runs against the
        // manager in whatever state it is. If the publish throws, it is logged and the message is
        // dropped, and QOS0 gives no retry.
        if (mConnectionState != AWSIotMqttClientStatus.Connected) {
            connect();
        }
        try {
            mqttManager.publishString(jsonMessage, topic, AWSIotMqttQos.QOS0);
        } catch (Exception e) {
            Log.d(TAG, "Publish Error");
        }
    }

    /**
     * Subscribes to the topic on AWS IoT
     *
     * @param topic
     */
    public void subscribe(String topic) {
        // This method is public, so a direct call bypasses the handler thread;
        // addSubscriptionEvent is the queued route.
        if (mConnectionState != AWSIotMqttClientStatus.Connected) {
            connect();
        }
        try {
            Log.i(TAG, "subscribing to topic " + topic + " " + this);
            // Each message is decoded as UTF-8 and handed, with its topic, to whichever
            // subscribeCallback is set when it arrives.
            mqttManager.subscribeToTopic(topic, AWSIotMqttQos.QOS0,
                    new AWSIotMqttNewMessageCallback() {
                        @Override
                        public void onMessageArrived(final String topic, final byte[] data) {
                            try {
                                String message = new String(data, "UTF-8");
                                Log.d(TAG, "Message arrived:");
                                Log.d(TAG, "   Topic: " + topic);
                                Log.d(TAG, " Message: " + message);
                                if (subscribeCallback != null) {
                                    subscribeCallback.status(topic, message);
                                }
                            } catch (UnsupportedEncodingException e) {
                                Log.e(TAG, "Message encoding error.", e);
                            }
                        }
                    });
        } catch (Exception e) {
            // A failed subscribe disconnects the whole manager, not just this topic.
            if (mqttManager != null) {
                mqttManager.disconnect();
            }
            Log.e(TAG, "Subscription error.");
        }
    }

    /**
     * Queues unsubscribing from the topic and disconnecting
     *
     * @param topic
     */
    public void disconnect(String topic) {
        Log.i(TAG, "disconnect service");
        Message msg = obtainMessage();
        msg.obj = topic;
        msg.what = MQTT_DISCONNECT;
        sendMessage(msg);
    }

    /**
     * Unsubscribes from the topic and disconnects from AWS IoT
     *
     * @param topic
     */
    private void cleanup(String topic) {
        Log.i(TAG, "cleaning up mqtt");
        // Cleared first, so the connection check that a later ConnectionLost queues finds it false
        // and does not reconnect.
        mConnectEnabled = false;
        // Unsubscribe and disconnect sit in separate try blocks, so a failed unsubscribe still
        // leads to a disconnect.
        try {
            if (mqttManager != null) {
                mqttManager.unsubscribeTopic(topic);
            }
        } catch (Exception e) {
            Log.w(TAG, "error during cleanup " + e.getMessage());
        }
        try {
            if (mqttManager != null) {
                mqttManager.disconnect();
            }
        } catch (Exception e) {
            Log.w(TAG, "error during cleanup " + e.getMessage());
        }
    }


    /**
     * message data
     */
    public class MessageData {
        private String type;
        private String correlationToken;
        private String version;
        private String tvid;
        private String online;

        public String getType() {
            return type;
        }

        public String getCorrelationToken() {
            return correlationToken;
        }

        public String getVersion() {
            return version;
        }

        public String getTvid() {
            return tvid;
        }

        public String getOnline() {
            return online;
        }
    }


}
