/*
 * Describes one HTTP request and the callback through which its outcome is reported. The caller
 * sets URL, method, body and callback in the constructor, then fills optional header values,
 * timeouts, encoding and expected host details through setters, which the getters return
 * unchanged. Results come back through DownloadResponseCb: onConnect and onDisconnect receive the
 * HttpURLConnection, and onResponseReceived gets the body stream with a DownloadResponseInfo.
 * dataNotChanged gets the URL and header map, and onError gets an int code and a message.
 * SimpleDownloadResponseCb gives empty bodies for all five callbacks.
 */
package com.bellatra.loginmodule.Util;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/**
 * Settings for one HTTP request. The method, body and callback are fixed at construction; the
 * URL changes only to follow an object location that an answer names. Every other setting is
 * optional and stays null, 0 or false until set. The setters do no validation and store values
 * exactly as given.
 */
public final class DownloadRequestInfo {

    private String              mRequestUrl;
    private final RequestType   mRequestType;
    private final String        mRequestData;
    private String              mContentType            = null;
    private String              mVersion                = null;
    private String              mLanguage               = null;
    private String              mQuery                  = null;
    private String              mCookieHeaderValue      = null;
    private String              mUserAgent              = null;
    private String              mAuthenticator          = null;
    private String              mTimestamp              = null;
    private String              mUserCode               = null;
    private String              mAppID                  = null;
    private String              mSignature              = null;
    private String              mNumbers                = null;
    private String              mNumber                 = null;
    /**
     * Null means no format was chosen, which is distinct from EncodeFormat.NONE.
     */
    private EncodeFormat        mEncodeFormat           = null;
    private final DownloadResponseCb mCB;
    /**
     * Both timeouts start at 0, and any int, negative included, is stored; this class attaches no
     * unit to them.
     */
    private int                 mConnectTimeOut         = 0;
    private int                 mReadTimeOut            = 0;
    private boolean             mIsConnectionClose      = false;
    /**
     * Both expected values are plain strings with no format checked here; null means none was
     * given.
     */
    private String              mExpectedCertificate    = null;
    private String              mExpectedHostname       = null;

    /**
     * Each constant carries the method name as text, e.g. POST returns "POST" from
     * getRequestString, the spelling HttpURLConnection.setRequestMethod accepts.
     */
    public enum RequestType {
        GET("GET"),
        POST("POST"),
        DELETE("DELETE"),
        PUT("PUT");

        private final String    mRequestString;

        RequestType(String requestString) {
            mRequestString = requestString;
        }

        public String getRequestString() {
            return mRequestString;
        }
    }

    /**
     * Only the chosen value is stored here; this class does no compression or decompression
     * itself.
     */
    public enum EncodeFormat {
        NONE,
        GZIP,
        DEFLATE
    }

    /**
     * No argument is checked, so a null callback is kept and later returned by getCallBack as
     * null.
     */
    public DownloadRequestInfo(String requestUrl, RequestType requestType, String requestData, DownloadResponseCb callback) {
        mRequestUrl = requestUrl;
        mRequestType = requestType;
        mRequestData = requestData;
        mCB = callback;
    }

    public String getAuthenticator() {return mAuthenticator;}

    public void setAuthenticator(String Authenticator) {
        mAuthenticator = Authenticator;
    }

    public String getTimestamp() {return mTimestamp;}

    /**
     * The setter is spelled setTimeStamp while the getter is getTimestamp; both read and write
     * mTimestamp.
     */
    public void setTimeStamp(String timeStamp) {
        mTimestamp = timeStamp;
    }

    public String getAppID() {return mAppID;}

    public void setUserCode (String userCode) { mUserCode = userCode;}

    public String getUserCode() {return mUserCode;}

    public void setAppID (String appId) {
        mAppID = appId;
    }

    public void setSignature(String signature) {mSignature = signature;}

    public String getSignature() {return mSignature;}

    public String getNumbers() { return mNumbers;}

    public void setNumbers(String numbers) {mNumbers = numbers;}

    public void setNumber(String number) { mNumber = number;}

    public String getNumber() {return mNumber;}

    public String getRequestUrl() {
        return mRequestUrl;
    }

    /**
     * Replaces the stored URL, and getRequestUrl returns the new value from then on; method, body
     * and callback stay as constructed.
     */
    public void setRequestUrl(String requestUrl) { mRequestUrl = requestUrl;}

    public RequestType getRequestType() {
        return mRequestType;
    }

    public String getRequestData() {
        return mRequestData;
    }

    public String getContentType() {
        return mContentType;
    }

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    public String getVersion() {return mVersion;}

    public void setVersion(String version) { mVersion = version;}

    public String getLanguage() { return mLanguage;}

    public void setLanguage(String language) {mLanguage = language;}

    public EncodeFormat getEncodeFormat() {
        return mEncodeFormat;
    }

    public void setEncodeFormat(EncodeFormat encodeFormat) {
        mEncodeFormat = encodeFormat;
    }

    public String getQueryParameters() { return mQuery;}

    /**
     * The whole parameter string is stored as one value; nothing here splits or encodes it.
     */
    public void setQueryParameters(String strParam) { mQuery = strParam;}

    public String getCookieHeaderValue() {
        return mCookieHeaderValue;
    }

    public void setCookieHeaderValue(String cookieHeaderValue) {
        mCookieHeaderValue = cookieHeaderValue;
    }

    /**
     * Returns the callback given to the constructor; it cannot be replaced afterwards because mCB
     * is final.
     */
    public DownloadResponseCb getCallBack() { return mCB; }

    public int getConnectTimeOut() {
        return mConnectTimeOut;
    }

    public void setConnectTimeOut(int connectTimeOut) {mConnectTimeOut = connectTimeOut;}

    public int getReadTimeOut() {
        return mReadTimeOut;
    }

    public void setReadTimeOut(int readTimeOut) {mReadTimeOut = readTimeOut;}

    public boolean isConnectionClose() {return mIsConnectionClose;}

    public void setConnectionClose(boolean isConnectionClose) {mIsConnectionClose = isConnectionClose;}

    public String getExpectedCertificate() {return mExpectedCertificate;}

    public void setExpectedCertificate(String expectedCertificate) {mExpectedCertificate = expectedCertificate;}

    public String getExpectedHostname() {return mExpectedHostname;}

    public void setExpectedHostname(String expectedHostname) {mExpectedHostname = expectedHostname;}

    public String getUserAgent() { return mUserAgent; }

    public void setUserAgent(String userAgent) { mUserAgent = userAgent; }

    public interface DownloadResponseCb {
        /**
         * when there is a response from backend server, callback to notify the client
         * @param is response body stream
         * @param resInfo response code, ETag and headers
         */
        void onResponseReceived(InputStream is, DownloadResponseInfo resInfo);

        /**
         * Receives the request URL and a header map keyed by name, with a list of values per name;
         * no body stream is passed.
         */
        void dataNotChanged(String url, final Map<String, List<String>> map);

        void onConnect (HttpURLConnection connection);

        void onDisconnect (HttpURLConnection connection);

        /**
         * callback to notify the client something wrong
         * @param err error code
         * @param msg error message
         */
        void onError(int err, String msg);
    }

    /**
     * Every method is empty, so a caller can subclass it and override only the callbacks it needs.
     */
    public static class SimpleDownloadResponseCb implements DownloadResponseCb {

        @Override
        public void onResponseReceived(InputStream is, DownloadResponseInfo resInfo) {
        }

        @Override
        public void dataNotChanged(String url, Map<String, List<String>> map) {
        }

        @Override
        public void onConnect (HttpURLConnection connection) {

        }

        @Override
        public void onDisconnect (HttpURLConnection connection) {

        }

        /**
         * Ignored here, so a subclass that does not override this method silently drops errors.
         */
        @Override
        public void onError(int err, String msg) {
        }
    }
}
