/*
 * Talks to a remote sign-in service for a TV and a paired mobile device over HTTP using Volley.
 * Each public method first calls populateURLs, which loads the endpoint URLs and API key from
 * CryptoDispatcher.get on first use. It then returns "URL_NULL" through the callback if its
 * endpoint is missing, or queues a request that carries the x-api-key header and a JSON body whose
 * values are passed through CryptoDispatcher.get. Responses go back through the caller's callback.
 * fetchSignInUrl and fetchSignInUrlForMobile build a QR-code URL whose state parameter carries a
 * JSON object passed through CryptoDispatcher.get, followed by ":" and the country code.
 */
package org.telvofen.tpvaiotsdk.sdk.api.oauth;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.telvofen.tpvaiotcrypt.CryptoDispatcher;
import org.json.JSONObject;

/**
 * Keeps one request queue and one set of cached URLs per instance. Every asynchronous method
 * reports its outcome only through the callback it is given, never by return value or exception.
 */
public class TpvOAuth implements ITpvOauth {

    /**
     * Shared by every instance, and used only to draw the characters of sign-in tokens in
     * getAlphaNumericString.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * These endpoint fields and API_KEY stay null until populateURLs runs. Each request method
     * reads them after that call, so none of them is used before loading is attempted.
     */
    private String STORETV_URL = null;
    private String SIGNSTATUS_URL = null;
    private String DISASSOCIATE_URL = null;
    private String REDIRECT_URL = null;
    private String QRCODE_URL = null;
    private String FETCH_VIRTUALIDFORUID_URL = null;
    private String CREATE_VIRTUALID = null;
    private String ASSOCIATE_TV_URL = null;
    private String ISUIDASSOCIATED_URL = null;
    private String API_KEY = null;

    /**
     * Created and started in the constructor, so requests added by any method are sent right away.
     * Volley delivers the listener callbacks below on the main thread by default.
     */
    private RequestQueue mRequestQueue;

    public TpvOAuth() {
        // NoCache means every call goes to the network, and HurlStack performs the HTTP exchange.
        mRequestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        mRequestQueue.start();
    }

    /**
     * All eleven values are loaded together, but only while STORETV_URL is still null. Once
     * STORETV_URL is non-null, later calls keep the cached values. If STORETV_URL itself comes
     * back null, every call retries the whole load.
     */
    private void populateURLs() {
        if(STORETV_URL == null) {
            STORETV_URL = CryptoDispatcher.get(3, 4, "");
            REDIRECT_URL = CryptoDispatcher.get(3, 8, "");
            QRCODE_URL = CryptoDispatcher.get(3, 5, "");
            SIGNSTATUS_URL = CryptoDispatcher.get(3, 6, "");
            SIGNSTATUS_URL = CryptoDispatcher.get(3, 6, "");
            DISASSOCIATE_URL = CryptoDispatcher.get(3, 7, "");
            FETCH_VIRTUALIDFORUID_URL = CryptoDispatcher.get(3, 12, "");
            CREATE_VIRTUALID = CryptoDispatcher.get(3, 11, "");
            ASSOCIATE_TV_URL = CryptoDispatcher.get(3, 9, "");
            ISUIDASSOCIATED_URL = CryptoDispatcher.get(3, 10, "");
            API_KEY = CryptoDispatcher.get(3, 3, "");
        }
    }

    /**
     * Builds a string of n characters, each picked independently from the literal alphabet below.
     * For example, n = 20 gives a 20-character token, and n = 0 gives an empty string.
     */
    private static String getAlphaNumericString(int n)
    {
        final String AlphaNumericString = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
                + "0123456789"
                + "abcdefghijklmnopqrstuvxyz";

        StringBuilder sb = new StringBuilder(n);

        for (int i = 0; i < n; i++) {
            int index = RANDOM.nextInt(AlphaNumericString.length());
            sb.append(AlphaNumericString.charAt(index));
        }

        return sb.toString();
    }

    /**
     * Relies on REDIRECT_URL and QRCODE_URL already being loaded by populateURLs, which
     * fetchSignInUrl runs before queuing the request that leads here. Any exception, such as a
     * JSON failure or a failure in CryptoDispatcher.get, makes it return null instead of a URL.
     */
    String prepareQRCodeUrl(final String serialno, final String countrycode, final String token) {
        try {
            JSONObject stateobj = new JSONObject();
            stateobj.put("serialno",serialno);
            stateobj.put("token", token);
            stateobj.put("type", "TV");
            String stateStr = CryptoDispatcher.get(3, 2, stateobj.toString());
            // The state value is the transformed JSON, a colon, then the raw country code. For
            // example, countrycode "NL" gives "&state=<transformed>:NL" at the end of the query.
            String query = "redirect_uri=" + REDIRECT_URL + "&response_type=code&client_id=YOUR_CLIENT_ID&scope=profile"
                    + "&state=" + stateStr + ":" + countrycode;
            return QRCODE_URL + "?" + query;

        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void fetchSignInUrl(final String countrycode, final String serialNumber, final IResultString cb) {
        populateURLs();
        // A new token is drawn on every call, even when the call ends early with URL_NULL.
        final String token = getAlphaNumericString(20);
        // Only STORETV_URL is checked here. REDIRECT_URL and QRCODE_URL come from the same
        // populateURLs load and are used later by prepareQRCodeUrl.
        if(STORETV_URL == null){
            cb.onError("URL_NULL","");
            return;
        }
        StringRequest postRequest = new StringRequest(StringRequest.Method.POST,STORETV_URL,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        // The response body is ignored, so any successful HTTP reply leads to the
                        // URL. If prepareQRCodeUrl fails, onSuccess receives null.
                        String qrUrl = prepareQRCodeUrl(serialNumber, countrycode, token);
                        cb.onSuccess(qrUrl);
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        try {
                            // Volley leaves networkResponse null when no HTTP reply arrived, for
                            // example on a timeout or no connection. The resulting exception falls
                            // through to the "500" fallback. A real 404 with body "x" reports
                            // ("404", "x").
                            cb.onError("" + error.networkResponse.statusCode, new String(error.networkResponse.data, StandardCharsets.UTF_8));
                        } catch (Exception e){
                            cb.onError("500", "Internal error");
                        }

                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();
                // Volley calls getHeaders when the request is performed, so it reads API_KEY as
                // loaded at that moment.
                params.put("x-api-key", API_KEY);
                return params;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {

                    JSONObject requestBody = new JSONObject();
                    requestBody.put("serialnumber", CryptoDispatcher.get(3, 2, serialNumber));
                    requestBody.put("token", CryptoDispatcher.get(3, 2, token));
                    return  requestBody.toString().getBytes("utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        };
        mRequestQueue.add(postRequest);
    }

    @Override
    public void fetchSignInStatus(final String serialNumber, final ISignInStatus cb) {
        populateURLs();

        if(SIGNSTATUS_URL == null){
            cb.onError("URL_NULL","");
            return;
        }
        StringRequest postRequest = new StringRequest(StringRequest.Method.POST,SIGNSTATUS_URL,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The reply is parsed in two levels. The outer JSON must have a string
                            // field "body", whose CryptoDispatcher.get result must itself be JSON
                            // containing all three keys read below.
                            JSONObject responseBody =  new JSONObject(CryptoDispatcher.get(3, 1, jsonObject.getString("body")));
                            final String uid = responseBody.getString("id_token");
                            final String emailId = responseBody.getString("email");
                            final String countryCode = responseBody.getString("countrycode");
                            cb.onSuccess(uid, emailId, countryCode);
                        } catch (Exception e){
                            // Bad outer JSON, a missing "body", a failed inner parse and any
                            // missing key all produce the same ("Error", "NOT_FOUND").
                            cb.onError("Error", "NOT_FOUND");
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        try {
                            cb.onError("" + error.networkResponse.statusCode, new String(error.networkResponse.data, StandardCharsets.UTF_8));
                        } catch (Exception e){
                            cb.onError("500", "Internal error");
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("x-api-key", API_KEY);
                return params;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {

                    JSONObject requestBody = new JSONObject();
                    requestBody.put("serialnumber", CryptoDispatcher.get(3, 2, serialNumber));
                    return  requestBody.toString().getBytes("utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        };
        mRequestQueue.add(postRequest);
    }

    @Override
    public void signOut(final String serialNumber, final IResultString cb){
        populateURLs();

        if(DISASSOCIATE_URL == null){
            cb.onError("URL_NULL","");
            return;
        }
        StringRequest postRequest = new StringRequest(StringRequest.Method.POST,DISASSOCIATE_URL,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The Integer is unboxed for the comparison with 200. For example,
                            // {"statusCode":403} reports ("Error", "403"), and a reply with no
                            // statusCode key goes to the catch.
                            Integer statusCode = jsonObject.getInt("statusCode");
                            if(statusCode == 200) cb.onSuccess("Success");
                            else cb.onError("Error", ""+statusCode);
                        } catch (final Exception e) {
                            // The nested try covers the case where the callback's own onError
                            // throws. The callback is then called a second time with a fixed
                            // message.
                            try {
                                cb.onError("Error", "" + e.getMessage());
                            } catch (Exception ex) {
                                cb.onError("Error", "Error while logging out");
                            }
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        try {
                            cb.onError("" + error.networkResponse.statusCode, new String(error.networkResponse.data, StandardCharsets.UTF_8));
                        } catch (Exception e){
                            cb.onError("500", "Internal error");
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("x-api-key", API_KEY);
                return params;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {

                    JSONObject requestBody = new JSONObject();
                    requestBody.put("serialnumber", CryptoDispatcher.get(3, 2, serialNumber));
                    return  requestBody.toString().getBytes("utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        };
        mRequestQueue.add(postRequest);
    }

    @Override
    public void fetchVirtualSerialNo(final IResultString cb){
        populateURLs();
        if(CREATE_VIRTUALID == null){
            cb.onError("URL_NULL","");
            return;
        }
        StringRequest getRequest = new StringRequest(StringRequest.Method.GET,CREATE_VIRTUALID,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        try {
                            final String deCruptedResponse = CryptoDispatcher.get(3, 1, response);
                            final JSONObject deCruptedJson = new JSONObject(deCruptedResponse);
                            cb.onSuccess(deCruptedJson.getString("pairingid"));
                        }catch (Exception e){
                            cb.onError("Error", "Could not fetch virtual UID");
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        try {
                            cb.onError("" + error.networkResponse.statusCode, new String(error.networkResponse.data, StandardCharsets.UTF_8));
                        } catch (Exception e){
                            cb.onError("500", "Internal error");
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("x-api-key", API_KEY);
                return params;
            }
        };
        mRequestQueue.add(getRequest);
    }

    @Override
    public String fetchSignInUrlForMobile(final String pairingid, final String countrycode) {
        populateURLs();
        try {
            JSONObject stateobj = new JSONObject();
            stateobj.put("pairingid", pairingid);
            stateobj.put("type", "Mobile");
            String stateStr = CryptoDispatcher.get(3, 2, stateobj.toString());
            String query = "redirect_uri=" + REDIRECT_URL + "&response_type=code&client_id=YOUR_CLIENT_ID&scope=profile"
                    + "&state=" + stateStr + ":" + countrycode;
            return QRCODE_URL + "?" + query;

        } catch (Exception e) {

        }
        return null;
    }

    @Override
    public void fetchUidBySerialNo(final String pairingid, final IResultString cb) {
        populateURLs();

        if (FETCH_VIRTUALIDFORUID_URL == null) {
            cb.onError("URL_NULL", "");
            return;
        }
        // The pairing id goes through CryptoDispatcher.get here, when the request is built, and is
        // appended as the pairingid query parameter.
        StringRequest getRequest = new StringRequest(StringRequest.Method.GET,FETCH_VIRTUALIDFORUID_URL + "?pairingid=" + CryptoDispatcher.get(3, 2, pairingid),
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        try {
                            final String deCruptedResponse = CryptoDispatcher.get(3, 1, response);
                            final JSONObject deCruptedJson = new JSONObject(deCruptedResponse);
                            cb.onSuccess(deCruptedJson.getString("uid"));
                        }catch (Exception e){
                            cb.onError("Error", "Could not fetch UID");
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        try {
                            cb.onError("" + error.networkResponse.statusCode, new String(error.networkResponse.data, StandardCharsets.UTF_8));
                        } catch (Exception e){
                            cb.onError("500", "Internal error");
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("x-api-key", API_KEY);
                return params;
            }
        };
        mRequestQueue.add(getRequest);

    }
    @Override
    public void associateTV(final String uid, final String tvSerialNo, final String token, final String pairingId, final IResultString cb){
        populateURLs();

        if (ASSOCIATE_TV_URL == null) {
            cb.onError("URL_NULL", "");
            return;
        }
        StringRequest postRequest = new StringRequest(StringRequest.Method.POST, ASSOCIATE_TV_URL,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        // Any successful HTTP reply counts as success, and its content is not
                        // read.
                        cb.onSuccess("Success");
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        try {
                            cb.onError("" + error.networkResponse.statusCode, new String(error.networkResponse.data, StandardCharsets.UTF_8));
                        } catch (Exception e){
                            cb.onError("500", "Internal error");
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("x-api-key", API_KEY);
                return params;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {

                    JSONObject requestBody = new JSONObject();
                    requestBody.put("serialnumber", CryptoDispatcher.get(3, 2, tvSerialNo));
                    requestBody.put("token", CryptoDispatcher.get(3, 2, token));
                    requestBody.put("uid", CryptoDispatcher.get(3, 2, uid));
                    requestBody.put("pairingid", CryptoDispatcher.get(3, 2, pairingId));
                    return  requestBody.toString().getBytes("utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

        };
        mRequestQueue.add(postRequest);
    }
    @Override
    public void fetchSignInStatusByUid(final String uid, ISignInStatus cb) {
        populateURLs();
        if (ISUIDASSOCIATED_URL == null) {
            cb.onError("URL_NULL", "");
            return;
        }
        StringRequest postRequest = new StringRequest(StringRequest.Method.POST, ISUIDASSOCIATED_URL,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject responseBody =  new JSONObject(CryptoDispatcher.get(3, 1, jsonObject.getString("body")));
                            // This local uid hides the method parameter, so onSuccess receives the
                            // server's id_token, not the uid that was passed in.
                            final String uid = responseBody.getString("id_token");
                            final String emailId = responseBody.getString("email");
                            final String countryCode = responseBody.getString("countrycode");
                            cb.onSuccess(uid, emailId, countryCode);
                        } catch (Exception e){
                            cb.onError("Error", "NOT_FOUND");
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        try {
                            cb.onError("" + error.networkResponse.statusCode, new String(error.networkResponse.data, StandardCharsets.UTF_8));
                        } catch (Exception e){
                            cb.onError("500", "Internal error");
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("x-api-key", API_KEY);
                return params;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    JSONObject requestBody = new JSONObject();
                    requestBody.put("uid", CryptoDispatcher.get(3, 2, uid));
                    return  requestBody.toString().getBytes("utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        };
        mRequestQueue.add(postRequest);
    }
}
