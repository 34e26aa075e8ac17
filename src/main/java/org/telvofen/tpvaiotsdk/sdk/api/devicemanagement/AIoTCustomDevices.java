/*
 * Talks to a remote HTTP service that stores TV-style devices per user, home and room, relays
 * commands, status and push tokens, and serves configuration values. Each public method refreshes
 * the shared base URL and API key, builds a JSON body and hands it to internalPostRequest, or for
 * the device list a GET with the data in the query string. Both helpers pass data through
 * CryptoDispatcher and answer via the private IDone callback, which each method maps onto its
 * public result callback. getDeviceList also fills an in-memory device cache that
 * getCachedDeviceList and getCachedDevice read.
 */
package org.telvofen.tpvaiotsdk.sdk.api.devicemanagement;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.telvofen.tpvaiotcrypt.CryptoDispatcher;
import org.telvofen.tpvaiotsdk.sdk.api.commands.CustomCommand;
import org.telvofen.tpvaiotsdk.sdk.api.data.TpvDeviceBean;
import org.json.JSONArray;
import org.json.JSONObject;

public class AIoTCustomDevices implements IAIoTCustomDevices {
    /**
     * Bridge between a Volley request and a public callback: onDone gets the response after
     * CryptoDispatcher, onError the HTTP status and body text, or 500 and "Internal error" when
     * those are unavailable.
     */
    private interface IDone {
        void onDone(String response);
        void onError(int error, String message);
    }

    private static final String TAG = "AIoTCustomDevices";

    /**
     * Static and shared by all instances; populateUrlKey fills both whenever either is still null.
     */
    private static String BASE_URL;
    private static String API_KEY;

    /**
     * Owned by this instance and started in the constructor, so requests can be queued right after
     * construction.
     */
    private RequestQueue mRequestQueue;

    /**
     * Last device list that getDeviceList parsed in full; empty until then. This class only
     * replaces it as a whole and never edits it in place.
     */
    private List<TpvDeviceBean> mCachedDevices = new ArrayList<>();

    /**
     * No response cache and a HurlStack network; the queue starts at once, and Volley's default
     * delivery runs the response and error listeners on the Android main thread.
     */
    public AIoTCustomDevices() {
        populateUrlKey();
        Cache cache = new NoCache();
        Network network = new BasicNetwork(new HurlStack());
        mRequestQueue = new RequestQueue(cache, network);
        mRequestQueue.start();
    }

    private void populateUrlKey() {
        // Both values are fetched again on any later call while either is still null, so a failed
        // lookup is retried; once both are set they stay for the life of the process.
        if (BASE_URL == null || API_KEY == null) {
            BASE_URL = CryptoDispatcher.get(4,1,"");
            API_KEY = CryptoDispatcher.get(4,2,"");

        }
    }

    /**
     * GET helper: adds only the x-api-key header, so any data must already be in the URL.
     */
    private void internalGetRequest(String url, IDone callback) {
        // Every quote character is stripped before CryptoDispatcher sees the body, e.g. a reply
        // "\"abc\"" reaches it as abc.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                response -> callback.onDone(CryptoDispatcher.get(3,1,response.replace("\"",""))),
                error -> {
                    try {
                        // Volley leaves networkResponse null when no HTTP reply arrived (timeout,
                        // no connection); the exception that follows lands in the catch and
                        // becomes 500.
                        callback.onError(error.networkResponse.statusCode, new String(error.networkResponse.data, StandardCharsets.UTF_8));
                    } catch (Exception e) {
                        callback.onError(500, "Internal error");
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // API_KEY is read when Volley asks for headers, so the value current at send time
                // is sent.
                params.put("x-api-key", API_KEY);
                return params;
            }
        };
        mRequestQueue.add(stringRequest);
    }
    /**
     * POST helper with the same response and error handling as internalGetRequest; the body is the
     * given JSON text passed through CryptoDispatcher and encoded as UTF-8.
     */
    private void internalPostRequest(String url,String data, IDone callback) {
        StringRequest sr = new StringRequest(Request.Method.POST,url, response -> callback.onDone(CryptoDispatcher.get(3,1,response.replace("\"",""))), error -> {
            try {
                callback.onError(error.networkResponse.statusCode, new String(error.networkResponse.data, StandardCharsets.UTF_8));
            } catch (Exception e) {
                callback.onError(500, "Internal error");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("x-api-key", API_KEY);
                return params;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // getBodyContentType is not overridden, so this body goes out under
                    // StringRequest's default content type.
                    return CryptoDispatcher.get(3,2,data.toString()).getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    uee.printStackTrace();
                    // UTF-8 is always supported by Java, so this branch is not expected to run; a
                    // null body would make Volley send the POST without content.
                    return null;
                }
            }
        };
        mRequestQueue.add(sr);
    }

    @Override
    public void registerDevice(String uid, String tvId, String tvName, long homeId, String category, IAIoTCustomDevices.IResultCallback callback) {
        // Called before BASE_URL is used, as in every request method, so a null left by an earlier
        // failed lookup is retried.
        populateUrlKey();

        String path = "/storetv";


        String url =BASE_URL + path;
        JSONObject commandMain = new JSONObject();
        try
        {
            commandMain.put("uid",uid);
            commandMain.put("tvid",tvId);
            commandMain.put("tvname",tvName);
            commandMain.put("category",category);
        } catch (Exception e) {

        }

        internalPostRequest(url, commandMain.toString(), new IDone() {
            @Override
            public void onDone(String response) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int error, String message) {
                if (callback != null) {
                    // The HTTP status becomes a string code, e.g. 404 gives "404"; no reply at all
                    // gives "500".
                    callback.onError(error+"",message);
                }
            }
        });


    }

    @Override
    public void registerDevice(String uid, String tvId, String tvName, long homeId, String category,final IAIoTCustomDevices.IResultString callback) {
        populateUrlKey();

        String path = "/storetv";


        String url =BASE_URL + path;
        JSONObject commandMain = new JSONObject();
        try
        {
            commandMain.put("uid",uid);
            commandMain.put("tvid",tvId);
            commandMain.put("tvname",tvName);
            commandMain.put("category",category);
        } catch (Exception e) {

        }

        internalPostRequest(url, commandMain.toString(), new IDone() {
            @Override
            public void onDone(String response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(int error, String message) {
                if (callback != null) {
                    callback.onError(error+"",message);
                }
            }
        });
    }

    @Override
    public void unregisterDevice(String uid, String tvId, final IAIoTCustomDevices.IResultCallback callback) {
        populateUrlKey();

        String path = "/deletetv";

        String url = BASE_URL + path;
        JSONObject commandMain = new JSONObject();
        try
        {
            commandMain.put("uid",uid);
            commandMain.put("tvid",tvId);
        } catch (Exception e) {

        }

        internalPostRequest(url, commandMain.toString(), new IDone() {
            @Override
            public void onDone(String response) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int error, String message) {
                if (callback != null) {
                    callback.onError(error+"",message);
                }
            }
        });
    }

    @Override
    public void updateDeviceName(String uid,String tvId, String name, final IAIoTCustomDevices.IResultCallback callback) {
        populateUrlKey();
        String path = "/updatename";
        String url = BASE_URL + path;
        JSONObject commandMain = new JSONObject();
        try
        {
            commandMain.put("tvid",tvId);
            commandMain.put("tvname",name);
        } catch (Exception e) {

        }

        internalPostRequest(url, commandMain.toString(), new IDone() {
            @Override
            public void onDone(String response) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int error, String message) {
                if (callback != null) {
                    callback.onError(error+"",message);
                }
            }
        });
    }

    @Override
    public void updateConnectivityStatus(String uid,String tvId, boolean status, final IAIoTCustomDevices.IResultCallback callback) {
        populateUrlKey();
        String path = "/updateconnectivity";
        String url = BASE_URL + path;
        JSONObject commandMain = new JSONObject();
        try
        {
            commandMain.put("tvid",tvId);
            commandMain.put("online",status);
        } catch (Exception e) {

        }

        internalPostRequest(url, commandMain.toString(), new IDone() {
            @Override
            public void onDone(String response) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int error, String message) {
                if (callback != null) {
                    callback.onError(error+"",message);
                }
            }
        });
    }

    @Override
    public void addDeviceToHome(String tvId, long homeId, final IAIoTCustomDevices.IResultCallback callback) {
        populateUrlKey();
        String path = "/updatehome";
        String url = BASE_URL +path;
        JSONObject commandMain = new JSONObject();
        try
        {
            commandMain.put("tvid",tvId);
            commandMain.put("homeid",homeId);
        } catch (Exception e) {

        }

        internalPostRequest(url, commandMain.toString(), new IDone() {
            @Override
            public void onDone(String response) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int error, String message) {
                if (callback != null) {
                    callback.onError(error+"",message);
                }
            }
        });
    }

    @Override
    public void addDeviceToRoom(String tvId, long homeId,String roomId, final IAIoTCustomDevices.IResultCallback callback) {
        populateUrlKey();
        String path = "/updateroom";
        String url = BASE_URL +path;
        JSONObject commandMain = new JSONObject();
        try
        {
            commandMain.put("tvid",tvId);
            commandMain.put("homeid",homeId);
            commandMain.put("roomid",roomId);
        } catch (Exception e) {

        }

        internalPostRequest(url, commandMain.toString(), new IDone() {
            @Override
            public void onDone(String response) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int error, String message) {
                if (callback != null) {
                    callback.onError(error+"",message);
                }
            }
        });
    }

    @Override
    public void dispatchCommand(String tvId, CustomCommand command, final IAIoTCustomDevices.IResultCallback callback) {
        populateUrlKey();
        String path = "/dispatchcommand";
        String url = BASE_URL +path;
        JSONObject commandMain = command.getJson();
        try
        {
            commandMain.put("tvid",tvId);
        } catch (Exception e) {

        }

        internalPostRequest(url, commandMain.toString(), new IDone() {
            @Override
            public void onDone(String response) {
                callback.onSuccess();
            }

            @Override
            public void onError(int error, String message) {
                // Errors are logged at info level before being passed on.
                Log.i(TAG,"Error " + error + " " + message);
                callback.onError(error + "",message);
            }
        });

    }

    @Override
    public void getDeviceList(String uid,final IAIoTCustomDevices.IResultDeviceList callback) {
        populateUrlKey();
        String cmd = "/querytv?data=";

        JSONObject commandMain = new JSONObject();
        try
        {
            commandMain.put("uid",uid);
        } catch (Exception e) {

        }
        String dataStr = CryptoDispatcher.get(3,2,commandMain.toString());
        String url = BASE_URL + cmd + dataStr;

        
        internalGetRequest(url, new IDone() {
            @Override
            public void onDone(String response) {
                List<TpvDeviceBean> devices = new ArrayList<>();
                try {
                    // Expects a JSON array of objects with category, tvid and tvname, e.g.
                    // [{"category":"tv","tvid":"a1","tvname":"Den"}] yields one TpvDeviceBean with
                    // dev id a1.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        TpvDeviceBean dev = new TpvDeviceBean.Builder().
                                setDeviceCategory(obj.getString("category")).
                                setDevId(obj.getString("tvid")).
                                setName(obj.getString("tvname")).
                                build();
                        devices.add(dev);
                    }
                    // The cache is replaced only after the whole array parses; if any element
                    // throws, the cache keeps its previous list while the callback below still
                    // gets the devices parsed before the failure.
                    mCachedDevices = devices;
                } catch (Exception e) {

                }
                callback.onSuccess(devices);
            }

            @Override
            public void onError(int error, String message) {
                Log.i(TAG,"Error " + error +" " + message);
                // Failures are logged and then reported through onSuccess with an empty list; the
                // cache is left unchanged.
                List<TpvDeviceBean> devices = new ArrayList<>();
                callback.onSuccess(devices);
            }
        });

    }

    @Override
    public void getCachedDeviceList(String uid, IAIoTCustomDevices.IResultDeviceList callback) {
        if (mCachedDevices == null || mCachedDevices.isEmpty()) {
            getDeviceList(uid,callback);
        } else {
            if (callback != null) {
                // Hands out the cached list itself, not a copy.
                callback.onSuccess(mCachedDevices);
            }
        }
    }

    @Override
    public TpvDeviceBean getCachedDevice(String devId) {
        if (mCachedDevices != null) {
            for (TpvDeviceBean bean : mCachedDevices) {
                if (bean.getDevId().equals(devId)) {
                    return bean;
                }
            }
        }
        return null;
    }

    @Override
    public void updateDeviceStatus(String tvId, JSONObject dpsJson, IResultCallback callback) {
        populateUrlKey();
        String path = "/updatestatus";
        String url = BASE_URL +path;
        JSONObject commandMain = new JSONObject();
        try
        {
            commandMain.put("tvid",tvId);
            commandMain.put("status",dpsJson);
        } catch (Exception e) {

        }

        internalPostRequest(url, commandMain.toString(), new IDone() {
            @Override
            public void onDone(String response) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int error, String message) {
                if (callback != null) {
                    callback.onError(error+"",message);
                }
            }
        });
    }

    @Override
    public void updatePushToken(String uid,String appId, String type,String token,String device,IResultCallback callback) {
        populateUrlKey();

        String path = "/updatepushtoken";
        String url =BASE_URL + path;
        JSONObject commandMain = new JSONObject();
        try
        {
            commandMain.put("id",appId);
            commandMain.put("uid",uid);
            commandMain.put("type",type);
            commandMain.put("device",device);
            commandMain.put("token",token);
        } catch (Exception e) {

        }

        internalPostRequest(url, commandMain.toString(), new IDone() {
            @Override
            public void onDone(String response) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int error, String message) {
                if (callback != null) {
                    callback.onError(error+"",message);
                }
            }
        });

    }

    @Override
    public void removePushToken(String uid,String appId, final IAIoTCustomDevices.IResultCallback callback) {
        populateUrlKey();
        String path = "/removepushtoken";
        String url = BASE_URL +path;
        JSONObject commandMain = new JSONObject();
        try
        {
            commandMain.put("appid",appId);
            commandMain.put("uid",uid);
        } catch (Exception e) {

        }

        internalPostRequest(url, commandMain.toString(), new IDone() {
            @Override
            public void onDone(String response) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int error, String message) {
                if (callback != null) {
                    callback.onError(error+"",message);
                }
            }
        });

    }

    @Override
    public void getConfig(String mac,String key, final IAIoTCustomDevices.IResultString callback) {
        populateUrlKey();
        String path = "/fetchconfig";
        String url =BASE_URL + path;
        JSONObject commandMain = new JSONObject();
        try
        {
            commandMain.put("mac",mac);
            commandMain.put("key",key);
        } catch (Exception e) {

        }

        internalPostRequest(url, commandMain.toString(), new IDone() {
            @Override
            public void onDone(String response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(int error, String message) {
                if (callback != null) {
                    callback.onError(error+"",message);
                }
            }
        });
    }
}
