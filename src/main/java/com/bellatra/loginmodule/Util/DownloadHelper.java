/*
 * Builds and runs one HTTP request described by a DownloadRequestInfo and reports the outcome
 * through that request's DownloadResponseCb. downloader is the entry point: it gets a prepared
 * connection from getHttpURLConnection, connects, writes the body for POST and PUT, reads the
 * status and hands the result to the callback. getHttpURLConnection joins the URL and query,
 * copies the optional headers, picks timeouts by whether the host resolves to a site-local
 * address, and sets the method and request Content-Encoding. A non-blank X-Object-Meta-Location
 * response header makes downloader rewrite the request URL and call itself again. The static
 * isSocketTimeOut flag is cleared when each downloader call starts and set when a socket timeout
 * is caught.
 */
package com.bellatra.loginmodule.Util;

import android.text.TextUtils;

import com.bellatra.loginmodule.Util.DownloadRequestInfo.DownloadResponseCb;
import com.bellatra.loginmodule.Util.DownloadRequestInfo.EncodeFormat;
import com.bellatra.loginmodule.Util.DownloadRequestInfo.RequestType;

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

/**
 * Http操作
 * 
 */
public final class DownloadHelper {

	private static final String LOG = "DownloadHelper";
	private static final String CONTENT_ENCODING = "Content-Encoding";
	private static final int LOCAL_CONNECT_TIMEOUT_MILLISEC = 30000;
	private static final int LOCAL_READ_TIMEOUT_MILLISEC = 30000;
	private static final int REMOTE_CONNECT_TIMEOUT_MILLISEC = 30000;
	private static final int REMOTE_READ_TIMEOUT_MILLISEC = 30000;

	/**
	 * Status 304, which a server returns when the If-None-Match value set in setConnectProperty
	 * still matches; downloader routes it to dataNotChanged instead of reading a body.
	 */
	public static final int HTTP_ERROR_DATA_UNCHANGED = 304;
	/**
	 * Used only to make the per-call request id that appears in log tags and in the -100 error
	 * message.
	 */
	private static Random random = new Random();
	/**
	 * Static and package-visible, so every downloader call in the process shares this one value;
	 * the most recent call to start or to time out decides what it holds.
	 */
	static boolean isSocketTimeOut = false;

	private DownloadHelper() {

	}

	private static String getPath(final String queryStr, final String requestUrl) {
		return !TextUtils.isEmpty(queryStr) ? String.format("%s?%s",
				requestUrl, queryStr) : requestUrl;
	}

	/**
	 * The token travels in a custom "accesstoken" header. The two SSL settings are JVM-wide system
	 * properties, not settings of this connection. A null token only logs an error, and the
	 * request goes on without the header.
	 */
	private static void handleAuthorization(final String authenticator,
			final HttpURLConnection urlConnection) {
		if (authenticator != null) {
			TLog.v(LOG, "accesstoken: <hidden>");
			urlConnection.setRequestProperty("accesstoken", authenticator);
			System.setProperty("sun.security.ssl.allowUnsafeRenegotiation",
					"false");
			System.setProperty("sun.security.ssl.allowLegacyHelloMessages",
					"false");
		} else {
			TLog.e(LOG, "Authenticator is NULL");
		}
	}

	/**
	 * Each optional field becomes a header only when it is non-null; the version is the exception
	 * and is sent as If-None-Match only when non-empty, which is what makes a 304 reply possible.
	 */
	private static void setConnectProperty(
			final DownloadRequestInfo requestInfo,
			final HttpURLConnection httpUrlConnection) {
		String authenticator = requestInfo.getAuthenticator();
		String userAgent = requestInfo.getUserAgent();
		String listVersion = requestInfo.getVersion();
		String acceptLanguage = requestInfo.getLanguage();
		String cookies = requestInfo.getCookieHeaderValue();
		boolean isConectCloce = requestInfo.isConnectionClose();

		if (userAgent != null) {
			httpUrlConnection.setRequestProperty("User-Agent", userAgent);
		}

		handleAuthorization(authenticator, httpUrlConnection);
		// This changes a process-wide property on every call rather than a setting of this one
		// connection.
		System.setProperty("http.keepAlive", "false");

		if ((requestInfo.getTimestamp() != null)) {
			TLog.v(LOG, "timestamp:" + requestInfo.getTimestamp());
			httpUrlConnection.setRequestProperty("timestamp",
					requestInfo.getTimestamp());
		}
		if (requestInfo.getNumbers() != null) {
			TLog.v(LOG, "mobileNumbers:" + requestInfo.getNumbers());
			httpUrlConnection.setRequestProperty("mobileNumbers",
					requestInfo.getNumbers());
		}
		if (requestInfo.getNumber() != null) {
			TLog.v(LOG, "mobileNumbers:" + requestInfo.getNumber());
			httpUrlConnection.setRequestProperty("mobileNumber",
					requestInfo.getNumber());
		}
		if (requestInfo.getAppID() != null) {
			TLog.v(LOG, "appId:" + requestInfo.getAppID());
			httpUrlConnection.setRequestProperty("appId",
					requestInfo.getAppID());
		}
		if (requestInfo.getUserCode() != null) {
			TLog.v(LOG, "userCode:" + requestInfo.getUserCode());
			httpUrlConnection.setRequestProperty("userCode",
					requestInfo.getUserCode());
		}
		if (requestInfo.getSignature() != null) {
			TLog.v(LOG, "signature:" + requestInfo.getSignature());
			httpUrlConnection.setRequestProperty("signature",
					requestInfo.getSignature());
		}
		if (isConectCloce) {
			httpUrlConnection.setRequestProperty("Connection", "close");
		}
		httpUrlConnection.setInstanceFollowRedirects(true);
		TLog.i(LOG, "getHttpURLConnection version: " + listVersion);
		if (!TextUtils.isEmpty(listVersion)) {
			httpUrlConnection.setRequestProperty("If-None-Match", listVersion);
		}

		if (acceptLanguage != null) {
			httpUrlConnection.setRequestProperty("Accept-Language",
					acceptLanguage);
		}

		if (cookies != null) {
			httpUrlConnection.setRequestProperty("Cookie", cookies);
		}
	}

	/**
	 * A positive value from requestInfo wins; zero or a negative value falls back to the
	 * constants. Because all four constants are 30000, a request with connectTimeOut 0 and
	 * readTimeOut 5000 ends with 30000 ms to connect and 5000 ms to read, whether the host is
	 * local or remote.
	 */
	private static void setConnectionTimeout(
			final HttpURLConnection httpUrlConnection,
			final boolean isLocalEndPoint, final DownloadRequestInfo requestInfo) {
		int readTimeOut = requestInfo.getReadTimeOut();
		int connectTimeOut = requestInfo.getConnectTimeOut();

		if (connectTimeOut > 0) {
			httpUrlConnection.setConnectTimeout(connectTimeOut);
		} else {
			if (isLocalEndPoint) {
				httpUrlConnection
						.setConnectTimeout(LOCAL_CONNECT_TIMEOUT_MILLISEC);
			} else {
				httpUrlConnection
						.setConnectTimeout(REMOTE_CONNECT_TIMEOUT_MILLISEC);
			}
		}

		if (readTimeOut > 0) {
			httpUrlConnection.setReadTimeout(readTimeOut);
		} else {
			if (isLocalEndPoint) {
				httpUrlConnection.setReadTimeout(LOCAL_READ_TIMEOUT_MILLISEC);
			} else {
				httpUrlConnection.setReadTimeout(REMOTE_READ_TIMEOUT_MILLISEC);
			}
		}
	}

	/**
	 * Only GZIP and DEFLATE set the header; any other format leaves it unset, and writeRequireData
	 * then sends plain bytes. Both methods read the same EncodeFormat, so the header and the body
	 * compression agree.
	 */
	private static void setConnectionEncoding(
			final HttpURLConnection httpUrlConnection,
			final EncodeFormat encodingFormat) {

		if (encodingFormat == EncodeFormat.GZIP) {
			// post heade fix gzip
			httpUrlConnection.setRequestProperty(CONTENT_ENCODING, "gzip");
			TLog.v(LOG, "Content-Encoding is gzip" + "\r\n");
		} else if (encodingFormat == EncodeFormat.DEFLATE) {
			// post heade fix Deflater
			httpUrlConnection.setRequestProperty(CONTENT_ENCODING, "deflate");
			TLog.v(LOG, "Content-Encoding is deflate" + "\r\n");
		}
		TLog.v(LOG, "Content-Encoding is +" + encodingFormat + "\r\n");

	}

	/**
	 * 获取HttpURLConnection
	 * 
	 * @param requestInfo
	 *            请求信息
	 * @param requestId
	 *            请求ID
	 * @return HttpURLConnection
	 */
	public static HttpURLConnection getHttpURLConnection(
			final DownloadRequestInfo requestInfo, final int requestId) {
		// Any exception is caught below and turned into a null return, which downloader reports as
		// -11. Such exceptions include a malformed URL, a failed host lookup or a rejected method.
		String tagId = "getHttpURLConnection(" + requestId + ")==> ";
		String urlStr = requestInfo.getRequestUrl();
		String contentType = requestInfo.getContentType();
		RequestType requestType = requestInfo.getRequestType();
		EncodeFormat encodingFormat = requestInfo.getEncodeFormat();
		String queryStr = requestInfo.getQueryParameters();
		int connectTimeOut = requestInfo.getConnectTimeOut();
		int readTimeOut = requestInfo.getReadTimeOut();
		String requireData = requestInfo.getRequestData();

		try {
			TLog.i(LOG, tagId + requestType + ": " + urlStr);
			TLog.v(LOG, tagId + " query: " + queryStr);
			TLog.v(LOG, tagId + " contentType: " + contentType);
			TLog.v(LOG, tagId + " RequestData: " + requireData);
			String path = getPath(queryStr, urlStr);
			URL url = new URL(path);
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();

			setConnectProperty(requestInfo, urlConnection);
			// The host is resolved here, before connect, only to choose timeouts. The lookup
			// blocks, and an unknown host ends in the catch below.
			InetAddress inetAddress = InetAddress.getByName(url.getHost());
			TLog.v(LOG, tagId + "addr: " + inetAddress);
			boolean isLocalEndPoint = inetAddress.isSiteLocalAddress();

			TLog.v(LOG, tagId + "isLocal: " + isLocalEndPoint + ","
					+ connectTimeOut + "," + readTimeOut);
			setConnectionTimeout(urlConnection, isLocalEndPoint, requestInfo);

			// Any other RequestType value leaves the connection's default method, GET, and no
			// output enabled.
			if (requestType == RequestType.GET) {
				urlConnection.setRequestMethod("GET");
			} else if (requestType == RequestType.DELETE) {
				urlConnection.setRequestMethod("DELETE");
			} else if (requestType == RequestType.POST) {
				urlConnection.setRequestMethod("POST");
				urlConnection.setDoInput(true);
				urlConnection.setDoOutput(true);
				if (contentType != null) {
					urlConnection.setRequestProperty("Content-Type",
							contentType);
				}
			} else if (requestType == RequestType.PUT) {
				urlConnection.setRequestMethod("PUT");
				urlConnection.setDoInput(true);
				urlConnection.setDoOutput(true);
				if (contentType != null) {
					urlConnection.setRequestProperty("Content-Type",
							contentType);
				}
			}

			TLog.v(LOG, "encodingFormat: " + encodingFormat);
			// This asks for an uncompressed response; decodeInputStream still unpacks gzip or
			// deflate if the server sends them anyway.
			urlConnection.setRequestProperty("Accept-Encoding", "identity");

			// This is the same condition downloader uses before writing a body, so a
			// Content-Encoding header is only ever announced for a body that is actually written.
			if ((requestType == RequestType.POST || requestType == RequestType.PUT)
					&& requireData != null) {
				setConnectionEncoding(urlConnection, encodingFormat);
			} else {
				TLog.e(LOG, tagId + "Unknow type" + encodingFormat);
			}

			return urlConnection;
		} catch (Exception e) {
			TLog.e(LOG, tagId + e);
			return null;
		}
	}

	/**
	 * Closing the GZIPOutputStream at the end of the try-with-resources writes the gzip trailer
	 * and closes the connection's output stream. Any IOException, including one from
	 * getOutputStream, gives false.
	 */
	private static boolean writeGZIPData(final HttpURLConnection urlConnection,
			final String userOutData) {
		try {
			try (OutputStream opStream = new GZIPOutputStream(
					urlConnection.getOutputStream())) {
				opStream.write(userOutData.getBytes(AppConst.UTF_8));
				opStream.flush();
			}
		} catch (IOException e1) {
			TLog.e(LOG, "writeGZIPData()==> IOException opStream:"
					+ e1.toString());
			return false;
		}

		return true;
	}

	/**
	 * This does the same as writeGZIPData, but with the zlib-wrapped deflate format that
	 * DeflaterOutputStream produces by default.
	 */
	private static boolean writeDeflaterData(
			final HttpURLConnection urlConnection, final String userOutData) {
		try {
			try (OutputStream opStream = new DeflaterOutputStream(
					urlConnection.getOutputStream())) {
				opStream.write(userOutData.getBytes(AppConst.UTF_8));
				opStream.flush();
			}
		} catch (IOException e1) {
			TLog.e(LOG, "writeDeflaterData()==> IOException opStream:"
					+ e1.toString());
			return false;
		}

		return true;
	}

	/**
	 * DataOutputStream adds no framing here; the body goes out as plain UTF-8 bytes, and closing
	 * it closes the connection's output stream.
	 */
	private static boolean writeData(final HttpURLConnection urlConnection,
			final String userOutData) {
		try {
			try (OutputStream opStream = new DataOutputStream(
					urlConnection.getOutputStream())) {
				opStream.write(userOutData.getBytes(AppConst.UTF_8));
				opStream.flush();
			}
		} catch (IOException e1) {
			TLog.e(LOG, "writeData()==> IOException opStream:" + e1.toString());
			return false;
		}
		return true;
	}

	/**
	 * 写入请求数据
	 * 
	 * @param urlConnection
	 *            http连接
	 * @param encodingFormat
	 *            编码方式
	 * @param userOutData
	 *            请求包体
	 * @return boolean 写入成功返回true
	 */
	public static boolean writeRequireData(
			final HttpURLConnection urlConnection,
			final EncodeFormat encodingFormat, final String userOutData) {
		// userOutData must be non-null, because its length is read for the log before any branch;
		// downloader only calls this after checking that.
		TLog.v(LOG, "writeRequireData()==> encodingFormat: " + encodingFormat
				+ ", Data: " + userOutData.length());
		if (encodingFormat == EncodeFormat.GZIP) {
			return writeGZIPData(urlConnection, userOutData);
		} else if (encodingFormat == EncodeFormat.DEFLATE) {
			return writeDeflaterData(urlConnection, userOutData);
		}
		// http content
		else {
			return writeData(urlConnection, userOutData);
		}
	}

	/**
	 * The raw stream is closed first and the decoded wrapper second. A close failure reports -14
	 * through onError, but downloader still goes on and returns the HTTP status it already read.
	 */
	private static void closeStream(final InputStream is, InputStream dataIS,
			final DownloadRequestInfo requestInfo, final URL url) {
		DownloadResponseCb callBack = requestInfo.getCallBack();
		try {
			is.close();
			if (dataIS != null) {
				dataIS.close();
			}
		} catch (IOException e) {
			TLog.w(LOG,
					"IOException for close InputStream:" + e.getMessage()
							+ ":" + url);
			callBack.onError(-14, null);
		}
	}

	/**
	 * 下载请求
	 * 
	 * @param requestInfo
	 *            请求信息
	 * @return 请求状态码
	 */
	public static int downloader(final DownloadRequestInfo requestInfo) {
		// Example: nextInt returning 41 gives requestId 42. The id only labels logs and the -100
		// error message.
		int requestId = random.nextInt() + 1;
		String tagId = "downloader(" + requestId + ")==> ";
		TLog.v(LOG, tagId);
		isSocketTimeOut = false;
		HttpURLConnection urlConnection = getHttpURLConnection(requestInfo,
				requestId);
		String requireData = requestInfo.getRequestData();
		RequestType requestType = requestInfo.getRequestType();
		EncodeFormat encodingFormat = requestInfo.getEncodeFormat();
		DownloadResponseCb callBack = requestInfo.getCallBack();
		int retCode = 0;

		// This return happens before the try, so the finally block does not run and onDisconnect
		// is not called for this case.
		if (null == urlConnection) {
			TLog.w(LOG, tagId + " create HttpURLConnection ERROR ");
			retCode = -11;
			TLog.e(LOG, tagId + "Return RET_ERR_CREATECONNECTION");
			callBack.onError(retCode, "");
			return retCode;
		}

		URL url = urlConnection.getURL();
		try {
			TLog.v(LOG, tagId + "connect... ");
			// The connection is opened before onConnect, so the callback receives a connection
			// that is already connected.
			urlConnection.connect();
			TLog.v(LOG, tagId + "call onConnect");
			callBack.onConnect(urlConnection);

			if ((requestType == RequestType.POST || requestType == RequestType.PUT)
					&& requireData != null) {
				// On a failed write the connection is disconnected, and onDisconnect is called
				// here. The reference is then nulled so the finally block does not disconnect and
				// notify a second time.
				if (!writeRequireData(urlConnection, encodingFormat,
						requireData)) {
					TLog.e(LOG, tagId + "write output stream NG");

					TLog.w(LOG, tagId + "Return RET_ERR_REQUIREDATA");
					urlConnection.disconnect();
					TLog.v(LOG, tagId + "call onDisconnect 0");
					callBack.onDisconnect(urlConnection);
					urlConnection = null;
					TLog.d("testdownloader", tagId + "write output stream NG");
					retCode = -12;
					callBack.onError(retCode, "");
					return retCode;
				}
			}
			TLog.v(LOG, tagId + "Get Response ...");

			TLog.d(LOG, tagId + "ContentLength is "
					+ urlConnection.getContentLength());
			// getResponseCode sends the request if needed and reads the status line. Whatever it
			// returns becomes this method's result on every path that finishes without an
			// exception.
			retCode = urlConnection.getResponseCode();
			TLog.d(LOG, tagId + "ResponseCode: " + retCode + " "
					+ urlConnection.getResponseMessage());
			String redirectUrl = urlConnection
					.getHeaderField("X-Object-Meta-Location");
			// Only a non-blank value triggers the re-send; a missing or blank header falls through
			// to the normal status handling.
			if (redirectUrl != null) {
				if (!redirectUrl.trim().isEmpty()) {
					TLog.d(LOG, tagId + "Redirection present: " + redirectUrl);
					urlConnection.disconnect();
					TLog.v(LOG, tagId + "call onDisconnect 1");
					callBack.onDisconnect(urlConnection);
					urlConnection = null;
					// The request is sent again by recursion to the named location, and the
					// nested call's code is returned. The connection is disconnected and nulled
					// first, so the finally block does not fire onDisconnect a second time.
					requestInfo.setRequestUrl(redirectUrl);
					retCode = downloader(requestInfo);
					TLog.d(LOG, tagId + "Redirection End return : " + retCode);
					TLog.w(LOG, tagId + "Return Response Code " + retCode);
					return retCode;
				}
			}

			String etag = urlConnection.getHeaderField("ETag");

			DownloadResponseInfo response = new DownloadResponseInfo();

			// For 2xx the body is decoded and passed to onResponseReceived together with the ETag
			// and all headers. The callback must finish reading before it returns, because
			// closeStream closes both streams straight afterwards.
			if ((retCode >= 200) && (retCode < 300)) {

				InputStream is = urlConnection.getInputStream();
				String rawContentLength = urlConnection
						.getHeaderField("Content-Length");
				TLog.v(LOG, tagId + "InputStream length: " + rawContentLength);
				String contentEncoding = urlConnection
						.getHeaderField(CONTENT_ENCODING);
				TLog.v(LOG, tagId + "Content-Encoding: " + contentEncoding);
				InputStream dataIS = decodeInputStream(is, contentEncoding);

				response.setEtag(etag);
				response.setMap(urlConnection.getHeaderFields());
				callBack.onResponseReceived(dataIS, response);
				closeStream(is, dataIS, requestInfo, url);
			} else if (retCode == HTTP_ERROR_DATA_UNCHANGED) {
				callBack.dataNotChanged(etag, urlConnection.getHeaderFields());
			} else if (retCode == HttpURLConnection.HTTP_BAD_GATEWAY) {
				callBack.onError(retCode, urlConnection.getResponseMessage());
			} else {
				TLog.w(LOG, tagId + "Unknow State for " + url);
			}

		} catch (MalformedURLException e) {
			TLog.w(LOG, tagId + "MalformedURLException:" + e.getMessage()
					+ ":" + url);
			callBack.onError(-15, null);
		} catch (java.lang.IndexOutOfBoundsException e) {
			TLog.e(LOG, tagId + "HttpURLConnection Error,type: " + requestType);
			TLog.e(LOG, tagId + "HttpURLConnection Error, URL: " + url);
			TLog.e(LOG, tagId + "HttpURLConnection Error, Msg: "
					+ e.toString());

			callBack.onError(-16, null);
		} catch (ProtocolException e) {
			TLog.w(LOG, tagId + "ProtocolException:" + e.getMessage() + ":"
					+ url);
			callBack.onError(-17, null);
		} catch (SocketTimeoutException exx) {
			TLog.e(LOG, tagId + exx.toString());
			isSocketTimeOut = true;
			callBack.onError(-18, exx.toString());
		} catch (Exception exx) {
			TLog.e(LOG, tagId + "other Exception: " + exx);
			// The message text decides the code. Unreachable-host texts give -100, which is also
			// returned; "not verified" reuses -18, the timeout code; everything else is -19.
			String exxMsg = exx.getMessage() == null ? "" : exx.getMessage();
			// An exception with a null message is treated as an empty message and reaches -19.
			if (exxMsg != null) {

				if (exxMsg.contains("EHOSTUNREACH")
						|| exxMsg.contains("ECONNREFUSED")
						|| exxMsg.contains("No route to host")) {
					TLog.e(LOG, tagId + "set HTTP_HOST_NOT_REACHABLE");
					retCode = -100;
					callBack.onError(-100, requestId + "");
				} else if (exxMsg.contains("not verified")) {
					callBack.onError(-18, exx.toString());
				} else {
					callBack.onError(-19, exx.toString());
				}
			}

		} finally {
			// This runs after every path inside the try, including the early returns. Branches
			// that already disconnected set urlConnection to null, so onDisconnect fires only once
			// per connection.
			disconnectConnection(urlConnection, callBack);
		}

		TLog.d(LOG, tagId + "return: " + retCode + "   End");
		return retCode;
	}

	/**
	 * 断开连接
	 * 
	 * @param urlConnection
	 *            HttpURLConnection
	 */
	private static void disconnectConnection(
			final HttpURLConnection urlConnection,
			final DownloadResponseCb callBack) {
		// A null connection means an earlier branch already disconnected it and notified the
		// callback.
		if (urlConnection != null) {
			urlConnection.disconnect();
			TLog.v(LOG, "call onDisconnect");
			callBack.onDisconnect(urlConnection);
		}
	}

	/**
	 * 解码inputStream
	 * 
	 * @param is
	 *            inputStream
	 * @param contentEncoding
	 *            编码格式
	 * @return inputStream
	 * @throws IOException
	 *             异常
	 */
	private static InputStream decodeInputStream(InputStream is,
			String contentEncoding) throws IOException {
		// The comparison ignores case. Any other value, including "identity" or a missing header,
		// returns the stream unchanged. GZIPInputStream reads the gzip header in its constructor,
		// so a bad header throws here and reaches downloader's general handler.
		if (contentEncoding != null) {
			if (contentEncoding.equalsIgnoreCase("gzip")) {
				TLog.i(LOG, "response was encoded in GZIP format");
				is = new GZIPInputStream(is);
			} else if (contentEncoding.equalsIgnoreCase("deflate")) {
				TLog.i(LOG, "response was encoded in deflate format");
				is = new InflaterInputStream(is);
			}
		}
		return is;
	}
}
