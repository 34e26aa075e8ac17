/*
 * Sends one HTTP request described by a DownloadRequestInfo and reports the outcome through that
 * request's callback. downloader gets an unconnected connection from getHttpURLConnection, which
 * sets the URL and query, headers, timeouts (chosen by whether the host resolves to a site-local
 * address), the method and the request-body encoding header. It then connects, writes any POST or
 * PUT body with the matching compression and reads the status. A 2xx body is decoded and handed to
 * onResponseReceived, a 304 goes to dataNotChanged, and an X-Object-Meta-Location header resends
 * the whole request to that URL. Failures become negative codes, passed to onError or returned,
 * and the finally block disconnects unless a branch already did so and nulled the reference.
 */
package com.ixdario.TPVfinetune.util;

import android.text.TextUtils;

import com.ixdario.TPVfinetune.util.DownloadRequestInfo.EncodeFormat;
import com.ixdario.TPVfinetune.util.DownloadRequestInfo.RequestType;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Random;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.InflaterInputStream;

public final class DownloadHelper {
    private static final String LOG = DownloadHelper.class.getSimpleName();

    /**
     * Defaults in milliseconds, used only when the request's own timeout is zero or negative: 30
     * 000 for site-local hosts and 180 000 (1000 * 60 * 3) for all others.
     */
    private static final int LOCAL_CONNECT_TIMEOUT_MILLISEC = 1000 * 30;
    private static final int LOCAL_READ_TIMEOUT_MILLISEC = 1000 * 30;
    private static final int REMOTE_CONNECT_TIMEOUT_MILLISEC = 1000 * 60 * 3;
    private static final int REMOTE_READ_TIMEOUT_MILLISEC = 1000 * 60 * 3;
    /**
     * A 304 status is routed to dataNotChanged rather than treated as a failure; it pairs with the
     * If-None-Match header that setConnectProperty sends from the request version.
     */
    public final static int HTTP_ERROR_DATA_UNCHANGED = 304;

    private static final String CONTENT_ENCODING = "Content-Encoding";

    /**
     * One generator shared by all calls; it supplies the per-call id used in log prefixes and in
     * the host-unreachable report.
     */
    private static Random random = new Random();
    /**
     * Package-visible and shared by every call: downloader resets it to false on entry and sets it
     * only on SocketTimeoutException, so it reflects the most recent call.
     */
    static boolean isSocketTimeOut = false;

    private DownloadHelper() {
    }

    private static String getPath(String query, String requestUrl) {
        String path = requestUrl;
        if (!TextUtils.isEmpty(query)) {
            path = String.format("%s?%s", path, query);
        }
        return path;
    }

   /**
    * Sets the Authorization header when an authenticator is given.
    */

    private static void handleAuthorization(String authenticator, HttpURLConnection httpURLConnection) {

        // The value is sent verbatim as the Authorization header. The two TLS settings are
        // JVM-wide system properties, so they hold for every later connection in the process. With
        // null, no header is set, only an error is logged, and the request goes on without
        // credentials.
        if(authenticator!=null) {
            TLog.v(LOG, "Authorization header set");
            httpURLConnection.setRequestProperty("Authorization", authenticator);
            // Disallow unsafe TLS renegotiation and legacy hello messages
            System.setProperty("sun.security.ssl.allowUnsafeRenegotiation", "false");
            System.setProperty("sun.security.ssl.allowLegacyHelloMessages", "false");
        } else {
            TLog.e(LOG, "Authenticator is NULL");
        }
    }

    /**
     * Copies optional request fields into headers, each only when present. A non-empty version
     * becomes If-None-Match, which is what lets downloader receive a 304.
     */
    private static void setConnectProperty(DownloadRequestInfo request, HttpURLConnection httpURLConnection){
        String authenticator = request.getAuthenticator();
        String userAgent = request.getUserAgent();
        String version = request.getVersion();
        String language = request.getLanguage();
        String cookiesHeader = request.getCookieHeaderValue();
        boolean closeConnection = request.isConnectionClose();

        if (userAgent != null) {
            httpURLConnection.setRequestProperty("User-Agent", userAgent);
        }

        handleAuthorization(authenticator, httpURLConnection);

        // A process-wide system property, set again on every request, so it affects all
        // HttpURLConnection use in the process, not only this connection.
        System.setProperty("http.keepAlive", "false");

        if (closeConnection) {
            httpURLConnection.setRequestProperty("Connection", "close");
        }

        // Ordinary 3xx Location redirects are left to HttpURLConnection; the
        // X-Object-Meta-Location header handled in downloader is a separate mechanism.
        httpURLConnection.setInstanceFollowRedirects(true);
        TLog.i(LOG, "getHttpURLConnection version: " + version);

        if(!TextUtils.isEmpty(version)){
            httpURLConnection.setRequestProperty("If-None-Match", version);
        }

        if(language != null){
            httpURLConnection.setRequestProperty("Accept-Language", language);
        }

        if (cookiesHeader != null) {
            httpURLConnection.setRequestProperty("Cookie", cookiesHeader);
        }
    }

    /**
     * Each timeout is decided independently: a positive request value wins, otherwise the local or
     * remote default applies. For example, connect 5000 and read 0 on a remote host give 5000 and
     * 180000.
     */
    private static void setConnectionTimeout(HttpURLConnection httpURLConnection,boolean isLocal, DownloadRequestInfo request) {
        int readTimeoutMilliSec = request.getReadTimeOut();
        int connectTimeoutMilliSec = request.getConnectTimeOut();
        if(connectTimeoutMilliSec > 0){
            httpURLConnection.setConnectTimeout(connectTimeoutMilliSec);
        } else{
            if(isLocal) {
                httpURLConnection.setConnectTimeout(LOCAL_CONNECT_TIMEOUT_MILLISEC);
            }
            else{
                httpURLConnection.setConnectTimeout(REMOTE_CONNECT_TIMEOUT_MILLISEC);
            }
        }

        if(readTimeoutMilliSec > 0){
            httpURLConnection.setReadTimeout(readTimeoutMilliSec);
        } else{
            if(isLocal) {
                httpURLConnection.setReadTimeout(LOCAL_READ_TIMEOUT_MILLISEC);
            }
            else{
                httpURLConnection.setReadTimeout(REMOTE_READ_TIMEOUT_MILLISEC);
            }
        }
    }

    /**
     * The header describes the request body, not the response, and must agree with
     * writeRequireData, which chooses its compressor from the same EncodeFormat. Any other format
     * sets no header, and the body is written raw.
     */
    private static void setConnectionEncoding(HttpURLConnection httpURLConnection, DownloadRequestInfo.EncodeFormat encodingFormat) {
        // Need to indicate the Content-Encoding header field, gzip or deflate
        if (encodingFormat == EncodeFormat.GZIP) {
            httpURLConnection.setRequestProperty(CONTENT_ENCODING, "gzip");
            TLog.v(LOG, "Content-Encoding is gzip\r\n");
        } else if (encodingFormat == EncodeFormat.DEFLATE) {
            httpURLConnection.setRequestProperty(CONTENT_ENCODING, "deflate");
            TLog.v(LOG, "Content-Encoding is deflate\r\n");
        }

        // This log line runs for every format, including the case where no header was set.
        TLog.v(LOG, "Content-Encoding is +" + encodingFormat + "\r\n");
    }

    /**
     * Builds and configures the connection without connecting; all of these settings must happen
     * before connect. Any exception, such as a malformed URL or a failed host lookup, makes it
     * return null, which downloader turns into -11.
     */
    public static HttpURLConnection getHttpURLConnection(DownloadRequestInfo request, int retryRequestId)
    {
        final String DEFAULT_ACCEPT_ENCODING = "identity";
        HttpURLConnection httpURLConnection = null;
        String logHeader = "getHttpURLConnection(" + retryRequestId + ")==> ";

        String requestUrl = request.getRequestUrl();
        String contentType = request.getContentType();
        RequestType requestType = request.getRequestType();
        EncodeFormat encodingFormat = request.getEncodeFormat();
        String query = request.getQueryParameters();
        int connectTimeoutMilliSec = request.getConnectTimeOut();
        int readTimeoutMilliSec = request.getReadTimeOut();
        String requestData = request.getRequestData();

        try {
            TLog.i(LOG, logHeader + requestType + ": " + requestUrl);
            TLog.v(LOG, logHeader + " query: " + query);
            TLog.v(LOG, logHeader + " contentType: " + contentType);
            TLog.v(LOG, logHeader + " RequestData: " + requestData);

            String path = getPath(query, requestUrl);
            URL url = new URL(path);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            setConnectProperty(request, httpURLConnection);
            // The host is resolved before any connection attempt only to choose local or remote
            // timeouts. A lookup failure throws here and makes the method return null. Loopback
            // addresses are not site-local, so they get the remote defaults.
            InetAddress addr = InetAddress.getByName(url.getHost());
            TLog.v(LOG, logHeader + "addr: " + addr);

            boolean isLocal = addr.isSiteLocalAddress();
            TLog.v(LOG, logHeader + "isLocal: " + isLocal + "," + connectTimeoutMilliSec + "," + readTimeoutMilliSec);
            setConnectionTimeout(httpURLConnection, isLocal, request);

            // GET and DELETE only set the method. POST and PUT also enable output so that
            // downloader can write the body later, plus Content-Type when given. Any other type
            // keeps HttpURLConnection's default method, GET.
            if (requestType == RequestType.GET){
                httpURLConnection.setRequestMethod("GET");
            } else if (requestType == RequestType.DELETE) {
                httpURLConnection.setRequestMethod("DELETE");
            } else if (requestType == RequestType.POST) {
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);

                if (contentType != null) {
                    httpURLConnection.setRequestProperty("Content-Type", contentType);
                }
            } else if (requestType == RequestType.PUT) {
                httpURLConnection.setRequestMethod("PUT");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);

                if (contentType != null) {
                    httpURLConnection.setRequestProperty("Content-Type", contentType);
                }
            }

            TLog.v(LOG, "encodingFormat: " + encodingFormat);
            // Asks the server for an uncompressed response; decodeInputStream still unwraps gzip
            // or deflate if the server sends them anyway.
            httpURLConnection.setRequestProperty("Accept-Encoding", DEFAULT_ACCEPT_ENCODING);

            // Same condition downloader uses before writing, so Content-Encoding is declared only
            // when a body will actually be sent.
            if ((requestType == RequestType.POST || requestType == RequestType.PUT) && requestData != null) {
                setConnectionEncoding(httpURLConnection, encodingFormat);
            } else {
                TLog.e(LOG, logHeader+"Unknow type"+encodingFormat);
            }

        } catch (final Exception e) {
            TLog.e(LOG, logHeader + e);
            return null;
        }
        return httpURLConnection;
    }


    /**
     * Closing the GZIPOutputStream at the end of the try block writes the gzip trailer and closes
     * the connection's output stream, so the body is complete only then; flush alone would not
     * finish it. Text is sent as UTF-8, and an IOException yields false after logging.
     */
    private static boolean writeGZIPData(HttpURLConnection httpURLConnection,String requestData){

        boolean writeResult = false;

        try(OutputStream opStream = new GZIPOutputStream(httpURLConnection
                .getOutputStream())) {
            opStream.write(requestData.getBytes(AppConst.UTF_8));
            opStream.flush();
            writeResult = true;
        } catch (IOException e1 ) {
            writeResult = false;
            TLog.e(LOG, "writeGZIPData()==> IOException opStream:"+e1.toString());
        }

        return writeResult;
    }

    /**
     * Same as the gzip writer but produces zlib-wrapped deflate data, the DeflaterOutputStream
     * default; closing it finishes the compressed stream.
     */
    private static boolean writeDeflaterData(HttpURLConnection httpURLConnection,String requestData){
        boolean writeResult = false;

        try (OutputStream opStream = new DeflaterOutputStream(
                httpURLConnection.getOutputStream())) {
                opStream.write(requestData.getBytes(AppConst.UTF_8));
                opStream.flush();
            writeResult = true;
        } catch (IOException e1) {
            writeResult = false;
            TLog.e(LOG, "writeDeflaterData()==> IOException opStream:" + e1.toString());
        }

        return writeResult;
    }

    /**
     * Writes the UTF-8 bytes unchanged; DataOutputStream.write(byte[]) adds no framing of its own.
     */
    private static boolean writeData(HttpURLConnection httpURLConnection,String requestData){
        boolean writeResult = false;

        try (OutputStream opStream = new DataOutputStream(httpURLConnection
                .getOutputStream())) {
                opStream.write(requestData.getBytes(AppConst.UTF_8));
                opStream.flush();
            writeResult = true;
        } catch (IOException e1) {
            writeResult = false;
            TLog.e(LOG, "writeData()==> IOException opStream:" + e1.toString());
        }

        return writeResult;
    }

    /**
     * requestData must not be null, because its length is read first. GZIP and DEFLATE pick a
     * compressor, and every other format, including null, sends raw bytes.
     */
    public static boolean writeRequireData(HttpURLConnection connection,EncodeFormat encodingFormat, String requestData){
        TLog.v(LOG, "writeRequireData()==> encodingFormat: " + encodingFormat + ", Data: " + requestData.length());

        if(encodingFormat == EncodeFormat.GZIP){
            return writeGZIPData(connection, requestData);
        } else if(encodingFormat == EncodeFormat.DEFLATE){
            return writeDeflaterData(connection, requestData);
        } else{
            return writeData(connection,requestData);
        } 
    }

    /**
     * Closes the raw stream, then the decoded wrapper, which may be the same object when the
     * response had no encoding. A close failure reports -14 through onError even though the
     * response was already delivered.
     */
    private static void closeStream(InputStream in, InputStream decodedin, DownloadRequestInfo request, URL url) {
        DownloadRequestInfo.DownloadResponseCb callBack = request.getCallBack();
        try {
            in.close();
            if (decodedin != null) {
                decodedin.close();
            }
        } catch (IOException e2) {
            TLog.w(LOG, "IOException for close InputStream:" + e2.getMessage() + ":" + url);
            callBack.onError(-14, null);
        }
    }

    /**
     * Returns the HTTP status on normal completion, -11 when no connection could be built, -12
     * when writing the body failed, or -100 for an unreachable host. For other exceptions the
     * specific code goes only to onError, and the return value stays 0 if the status was not yet
     * read, or the status otherwise.
     */
    public static int downloader(DownloadRequestInfo request){
        int retCode = 0;
        int retryRequestId = random.nextInt()+1;
        String logHeader = "downloader(" + retryRequestId + ")==> ";

        TLog.v(LOG, logHeader);
        isSocketTimeOut = false;
        HttpURLConnection httpURLConnection = getHttpURLConnection(request, retryRequestId);

        String requestData = request.getRequestData();
        RequestType requestType = request.getRequestType();
        EncodeFormat encodingFormat = request.getEncodeFormat();
        DownloadRequestInfo.DownloadResponseCb callBack = request.getCallBack();

        if (httpURLConnection == null) {
            TLog.w(LOG, logHeader + " create HttpURLConnection ERROR ");
            retCode = -11;
            TLog.e(LOG, logHeader + "Return RET_ERR_CREATECONNECTION");
            return retCode;
        }

        URL url = httpURLConnection.getURL();
        try {
           
            TLog.v(LOG, logHeader + "connect... ");
            // onConnect sees an already connected connection before any body is written. The body
            // must be written before getResponseCode, which completes the request.
            httpURLConnection.connect();                

            TLog.v(LOG, logHeader + "call onConnect");
            callBack.onConnect(httpURLConnection);

            if ((requestType == RequestType.POST || requestType == RequestType.PUT) && requestData != null) {
                boolean writeResult = writeRequireData(httpURLConnection, encodingFormat, requestData);

                // On a failed write the connection is disconnected and onDisconnect is called once
                // here, and -12 is returned.
                if(writeResult == false){
                    TLog.e(LOG, logHeader + "write output stream NG");
                    TLog.w(LOG, logHeader + "Return RET_ERR_REQUIREDATA");
                    httpURLConnection.disconnect();
                    TLog.v(LOG, logHeader + "call onDisconnect 0");
                    callBack.onDisconnect(httpURLConnection);
                    // Already disconnected, keep the finally block from doing it again
                    httpURLConnection = null;
                    TLog.d("testdownloader", logHeader + "write output stream NG");
                    return -12;
                }

            }

            TLog.v(LOG, logHeader + "Get Response ...");
            TLog.d(LOG, logHeader + "ContentLength is " + httpURLConnection.getContentLength());
            // Sends the request if it is still pending and reads the status line; an IOException
            // here lands in the catch blocks below.
            retCode = httpURLConnection.getResponseCode();
            TLog.d(LOG, logHeader + "ResponseCode: " + retCode + " " + httpURLConnection.getResponseMessage());

            // This header is checked before the status, so a non-blank X-Object-Meta-Location
            // triggers a resend whatever the status, even a 2xx. A blank or whitespace-only value
            // counts as absent.
            String redirectUrl = httpURLConnection.getHeaderField("X-Object-Meta-Location");
            if(redirectUrl == null || redirectUrl.trim().isEmpty()) {
                String etag = httpURLConnection.getHeaderField("ETag");

                DownloadResponseInfo response = new DownloadResponseInfo();
                InputStream decodingFormat = null;
                // Only a 2xx body is read, decoded by the server's Content-Encoding. The callback
                // must consume the stream inside onResponseReceived, because closeStream closes it
                // right after that call returns.
                if ((retCode >= 200) && (retCode < 300)) {
                    InputStream in = httpURLConnection.getInputStream();
                    TLog.v(LOG, logHeader + "InputStream length: " + httpURLConnection.getHeaderField("Content-Length"));

                    String contentEncoding = httpURLConnection.getHeaderField(CONTENT_ENCODING);

                    TLog.v(LOG, logHeader + "Content-Encoding: " + contentEncoding);

                    decodingFormat = decodeInputStream(in, contentEncoding);
                    response.setEtag(etag);
                    response.setMap(httpURLConnection.getHeaderFields());
                    callBack.onResponseReceived(decodingFormat, response);

                    closeStream(in, decodingFormat, request, url);

                } else if (retCode == HTTP_ERROR_DATA_UNCHANGED) {
                    // No body is read for 304; only the ETag and the header map are passed on.
                    callBack.dataNotChanged(etag, httpURLConnection.getHeaderFields());
                } else {
                    // Other statuses, such as 4xx, 5xx or unfollowed 3xx, invoke no callback
                    // method; the status is simply returned.
                    TLog.w(LOG, logHeader + "Unknow State for " + url);
                }

            } else{
                TLog.d(LOG, logHeader + "Redirection present: " + redirectUrl);
                httpURLConnection.disconnect();

                TLog.v(LOG, logHeader + "call onDisconnect 1");
                callBack.onDisconnect(httpURLConnection);
                // Already disconnected, keep the finally block from doing it again
                httpURLConnection = null;
                // The request is sent again, with a new log id, to the location the header names.
                request.setRequestUrl(redirectUrl);
                // The request object's URL is replaced for good, and the inner call's result
                // becomes this call's result. The finally block still runs, but with a null
                // reference, so onDisconnect is not called a second time.
                retCode = downloader(request);
                TLog.d(LOG, logHeader + "Redirection End return : " + retCode);
                TLog.w(LOG, logHeader + "Return Response Code " + retCode);
                return retCode;
            }

        } catch (MalformedURLException e) {
            TLog.w(LOG, logHeader + "MalformedURLException:" + e.getMessage()+ ":" + url);
            callBack.onError(-15, null);
        } catch (IndexOutOfBoundsException e) {
            TLog.e(LOG, logHeader+"HttpURLConnection Error,type: " + requestType);
            TLog.e(LOG, logHeader+"HttpURLConnection Error, URL: " + url);
            TLog.e(LOG, logHeader+"HttpURLConnection Error, Msg: " + e.toString());
            callBack.onError(-16,null);
        } catch (ProtocolException e) {
            TLog.w(LOG, logHeader+"ProtocolException:" + e.getMessage()+ ":" + url);
            callBack.onError(-17,null);
        } catch (SocketTimeoutException e) {
            // Can come from connect or from reading the response; it sets the shared flag as well
            // as reporting -18.
            TLog.e(LOG, logHeader+e.toString());
            isSocketTimeOut = true;
            callBack.onError(-18, e.toString());
        } catch (Exception e) {
            TLog.e(LOG, logHeader+"other Exception: " + e);
            String message = e.getMessage();
            // If the message is null, the failure is reported with -19. A "not verified" failure is
            // reported with -18, the same code as a socket timeout.
            if(message==null){
                callBack.onError(-19,e.toString());
            } else {
                // Matches on message text, e.g. a connection failure whose message contains
                // "ECONNREFUSED" gives -100, with the call id passed as text. This is the only
                // branch in these catch blocks that changes the return value.
                if(message.contains("EHOSTUNREACH") || message.contains("ECONNREFUSED") || message.contains("No route to host")){
                    retCode = -100;
                    TLog.e(LOG, logHeader+"set HTTP_HOST_NOT_REACHABLE");
                    callBack.onError(retCode,"" +retryRequestId);
                } else if(message.contains("not verified")){
                    callBack.onError(-18,e.toString());
                } else {
                    callBack.onError(-19,e.toString());
                }
            }
        } finally {
            // Covers success and every caught exception, including exceptions thrown by the
            // callbacks inside the try. Branches that already disconnected null the reference, so
            // onDisconnect runs exactly once per connection.
            disconnectConnection(httpURLConnection, callBack);
        }
        TLog.d(LOG, logHeader + "return: " + retCode + "   End");
        return retCode;
    }

    /**
     * Does nothing for a null connection, so callers may pass one that was already released.
     */
    private static void disconnectConnection(HttpURLConnection httpURLConnection, DownloadRequestInfo.DownloadResponseCb callBack){
        if (httpURLConnection != null){
            httpURLConnection.disconnect();

            TLog.v(LOG, "call onDisconnect");
            callBack.onDisconnect(httpURLConnection);
        }
    }

    /**
     * Matching is case-insensitive. GZIPInputStream reads the gzip header in its constructor, so a
     * malformed body throws here and ends in downloader's general catch. A null or unknown
     * encoding returns the raw stream itself.
     */
    private static InputStream decodeInputStream(InputStream in,String contentEncoding) throws IOException {

        if(contentEncoding!=null){
            if (contentEncoding.equalsIgnoreCase("gzip")) {
                TLog.i(LOG, "response was encoded in GZIP format");
                return new GZIPInputStream(in);
            }
            if (contentEncoding.equalsIgnoreCase("deflate")) {
                TLog.i(LOG, "response was encoded in deflate format");
                return new InflaterInputStream(in);
            }
        }

        return in;
    }

}
