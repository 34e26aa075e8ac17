package com.ixdario.TPVfinetune.util;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/**
 * Describes one HTTP request. The method, body and callback are fixed at construction; the URL
 * changes only to follow an object location that an answer names. Every other setting stays
 * null, 0 or false until its setter is called.
 */
public final class DownloadRequestInfo {

    private String mRequestUrl;
    private final RequestType mRequestType;
    private final String mRequestData;
    private final DownloadResponseCb mCB;

    private String mContentType = null;
    private String mVersion = null;
    private String mLanguage = null;
    private String mQuery = null;
    private String mCookieHeaderValue = null;
    private String mUserAgent = null;
    private String mAuthenticator = null;
    private EncodeFormat mEncodeFormat = null;
    /**
     * Both timeouts stay 0 unless they are set.
     */
    private int mConnectTimeOut = 0;
    private int mReadTimeOut = 0;
    private boolean mIsConnectionClose = false;
    private String mExpectedCertificate = null;
    private String mExpectedHostname = null;

    /**
     * NONE is not the same as unset: mEncodeFormat starts as null, so getEncodeFormat() can return
     * either null or NONE.
     */
    public enum EncodeFormat {
        NONE,
        GZIP,
        DEFLATE
    }

    /**
     * Each constant carries its HTTP method token, which is the same text as the constant's
     * name().
     */
    public enum RequestType {
        GET("GET"),
        POST("POST"),
        DELETE("DELETE"),
        PUT("PUT");

        private final String mRequestString;

        RequestType(String type){
            mRequestString = type;
        }
        public String getRequestString(){
            return mRequestString;
        }
    }

    /**
     * No argument is checked, so any of them may be null.
     */
    public DownloadRequestInfo(String url, RequestType type, String data, DownloadResponseCb cb) {
        mRequestUrl = url;
        mRequestType = type;
        mRequestData = data;
        mCB = cb;
    }
    public String getAuthenticator(){
        return mAuthenticator;
    }
    public void setAuthenticator(String auth){
        mAuthenticator = auth;
    }
    public String getRequestUrl(){
        return mRequestUrl;
    }
    public void setRequestUrl(String url){
        mRequestUrl = url;
    }
    public RequestType getRequestType(){
        return mRequestType;
    }
    public String getRequestData(){
        return mRequestData;
    }
    public String getContentType(){
        return mContentType;
    }
    public void setContentType(String data){
        mContentType = data;
    }
    public String getVersion(){
        return mVersion;
    }
    public void setVersion(String data){
        mVersion = data;
    }
    public String getLanguage(){
        return mLanguage;
    }
    public void setLanguage(String data){
        mLanguage = data;
    }
    public EncodeFormat getEncodeFormat(){
        return mEncodeFormat;
    }
    public void setEncodeFormat(EncodeFormat data){
        mEncodeFormat = data;
    }
    /**
     * The query is kept as one string, exactly as given, under a name that differs from its field.
     */
    public String getQueryParameters(){
        return mQuery;
    }
    public void setQueryParameters(String query){
        mQuery = query;
    }
    public String getCookieHeaderValue() {
        return mCookieHeaderValue;
    }
    /**
     * The whole Cookie header value is stored as one string; it is not split or encoded here.
     */
    public void setCookieHeaderValue(String cookie){
        mCookieHeaderValue = cookie;
    }
    public DownloadResponseCb getCallBack(){
        return mCB;
    }
    public int getConnectTimeOut(){
        return mConnectTimeOut;
    }
    public void setConnectTimeOut(int time){
        mConnectTimeOut = time;
    }
    public int getReadTimeOut(){
        return mReadTimeOut;
    }
    public void setReadTimeOut(int time){
        mReadTimeOut = time;
    }
    public boolean isConnectionClose(){
        return mIsConnectionClose;
    }
    /**
     * Off by default; it only takes effect if set before the request is used.
     */
    public void setConnectionClose(boolean close){
        mIsConnectionClose = close;
    }
    public String getExpectedCertificate(){
        return mExpectedCertificate;
    }
    /**
     * The certificate and hostname are stored as plain strings and are not checked here.
     */
    public void setExpectedCertificate(String certificate){
        mExpectedCertificate = certificate;
    }
    public String getExpectedHostname(){
        return mExpectedHostname;
    }
    public void setExpectedHostname(String hostname){
        mExpectedHostname = hostname;
    }
    public String getUserAgent(){
        return mUserAgent;
    }
    public void setUserAgent(String agent){
        mUserAgent = agent;
    }
    /**
     * Call-back interface for a download request
     *
     */
    public interface DownloadResponseCb {

        /**
         * Called when a response is forwarded along with {@link InputStream} and
         * responsePayload
         *
         * @param stream
         *            the input stream
         * @param responsePayload
         *            the response payload
         */
        void onResponseReceived(InputStream stream, DownloadResponseInfo responsePayload);

        /**
         * Called whenever there any error to be forwarded. Error code with
         * error message is forwarded
         *
         * @param error
         *            the error code
         * @param errorMessage
         *            the details of error
         */
        void onError(int error, String errorMessage);

        /**
         * Called when the data has not changed. The eTag, if any, is forwarded
         * in this call back along with the headers
         *
         * @param eTag
         *            the eTag value, if any
         */
        void dataNotChanged(String eTag, Map<String,List<String>> headers);

        /**
         * Called when a connection is made on the <code>connection</code> instance
         *
         * @param connection
         *            the connection instance
         */
        void onConnect(HttpURLConnection connection);

        /**
         * Called when connection is closed on the <code>connection</code>
         * instance
         *
         * @param connection
         *            the connection instance
         */
        void onDisconnect(HttpURLConnection connection);
    }

    /**
     * A simple implementation of {@link DownloadResponseCb}. This can be
     * extended and methods can be overridden based on requirements.
     *
     */
    public static class SimpleDownloadResponseCb implements DownloadResponseCb {
        /**
         * Every method is a no-op. Callbacks a subclass does not override, including onError, are
         * silently dropped.
         */
        @Override
        public void onResponseReceived(InputStream stream, DownloadResponseInfo responsePayload) {
        }

        @Override
        public void onError(int error, String errorMessage) {
        }

        @Override
        public void onConnect(HttpURLConnection connection) {
        }

        @Override
        public void onDisconnect(HttpURLConnection connection) {
        }

        @Override
        public void dataNotChanged(String eTag, Map<String,List<String>> headers) {
        }
    }
}
