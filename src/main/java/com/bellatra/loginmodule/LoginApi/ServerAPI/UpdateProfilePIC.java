/*
 * Uploads a profile picture to /user/profilePic/update as a multipart/form-data POST over a plain
 * HttpURLConnection, with the access token in an "accesstoken" header. updateProfilePIC builds the
 * URL and calls uploadFile, which writes a single part named "picture" holding the file's bytes
 * and then reads the reply. decodeInputStream decompresses that reply when Content-Encoding is
 * gzip or deflate, and the result is parsed as JSON. Unlike the other request classes here, the
 * whole exchange runs inside uploadFile on the calling thread, and the callback is called directly
 * from there.
 */
package com.bellatra.loginmodule.LoginApi.ServerAPI;

import com.bellatra.loginmodule.Interface.ErrorCode;
import com.bellatra.loginmodule.Interface.ResultCallback;
import com.bellatra.loginmodule.Util.AppUtil;
import com.bellatra.loginmodule.Util.TLog;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.json.JSONObject;

public class UpdateProfilePIC {

    private static final String TAG = UpdateProfilePIC.class.getCanonicalName();

    /**
     * uploadFile calls this without a null check on both success and IOException, so callers pass
     * a non-null callback.
     */
    private final ResultCallback mCB;

    // 设置编码
    private static final String CHARSET = "utf-8";

    public UpdateProfilePIC(ResultCallback cb) {
        mCB = cb;
    }

    public void updateProfilePIC(File file, String token) {
        String urlStr = ServerConst.getDomainName() + "/user/profilePic/update";
        uploadFile(file,urlStr,token);
    }

    /**
     * Returns null when file is null or an IOException occurs. A null file writes no body and calls
     * no mCB method; an IOException reports CONNECTION_FAIL.
     */
    public String uploadFile(File file, String RequestURL,String token)
    {
        // The same random string goes into the Content-Type header and into every delimiter line,
        // so all of them must come from this one variable.
        String BOUNDARY = UUID.randomUUID().toString();  //边界标识   随机生成
        String PREFIX = "--" , LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data";   //内容类型

        String result = null;
        HttpURLConnection conn = null;

        try {
            URL url = new URL(RequestURL);
            conn = (HttpURLConnection) url.openConnection();
            // Both timeouts are 10,000 ms. A timeout is an IOException, so it is reported as
            // CONNECTION_FAIL.
            conn.setReadTimeout(10 * 1000); //超时时间
            conn.setConnectTimeout(10 * 1000);
            conn.setDoInput(true);  //允许输入流
            conn.setDoOutput(true); //允许输出流
            conn.setUseCaches(false);  //不允许使用缓存
            conn.setRequestMethod("POST");

            conn.setRequestProperty("Charset", CHARSET);  //设置编码
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("accesstoken", token);
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);

            if(file!=null)
            {

                DataOutputStream dos = new DataOutputStream( conn.getOutputStream());
                StringBuffer sb = new StringBuffer();
                // The part header is "--" plus the boundary plus CRLF, then the
                // Content-Disposition and Content-Type lines, then an empty line that separates
                // the headers from the file bytes.
                sb.append(PREFIX);
                sb.append(BOUNDARY);
                sb.append(LINE_END);
                /**
                 * 这里重点注意：
                 * name里面的值为服务器端需要key   只有这个key 才可以得到对应的文件
                 * filename是文件的名字，包含后缀名的   比如:abc.png
                 */

                sb.append("Content-Disposition: form-data; name=\""+"picture"+"\"; filename=\""+file.getName()+"\""+LINE_END);
                sb.append("Content-Type: application/octet-stream; charset="+CHARSET+LINE_END);
                sb.append(LINE_END);
                // getBytes() uses the platform default charset, so a non-ASCII file name is
                // encoded in that charset.
                dos.write(sb.toString().getBytes());
                InputStream is = new FileInputStream(file);
                // Copies the file in 1024-byte chunks, writing only the len bytes each read
                // returned. For a 2500-byte file that is 1024, 1024 and 452.
                byte[] bytes = new byte[1024];
                int len = 0;

                try {
                    while((len=is.read(bytes))!=-1)
                    {
                        dos.write(bytes, 0, len);
                    }
                } finally {
                    is.close();
                }
                dos.write(LINE_END.getBytes());
                // The closing delimiter is "--" plus the boundary plus "--" plus CRLF. The CRLF
                // written just before it ends the file part.
                byte[] end_data = (PREFIX+BOUNDARY+PREFIX+LINE_END).getBytes();
                dos.write(end_data);
                dos.flush();

                // Reading the response code completes the request, but the code is only logged.
                // For a status of 400 or above, getInputStream throws IOException, which is caught
                // below and reported to mCB.
                int res =conn.getResponseCode();
                TLog.e(TAG, "response code:"+res);

                InputStream input =  conn.getInputStream();

                // The Content-Encoding header chooses the wrapper: gzip and deflate are
                // decompressed, and any other or absent value leaves the bytes as they are.
                JSONObject jsonObject = AppUtil.readResponseInfo(decodeInputStream(input,conn.getHeaderField("Content-Encoding")));
                TLog.d(TAG, "JSON form stream is :" + jsonObject);

                StringBuffer sb1 = new StringBuffer();
                int ss ;
                while((ss=input.read())!=-1)
                {
                    sb1.append((char)ss);
                }
                input.close();
                dos.close();
                // The parsed JSON text is preferred; sb1's raw characters are used only when
                // jsonObject is null.
                result = jsonObject != null ? jsonObject.toString() : sb1.toString();
                TLog.e(TAG, "result : "+result);

                // call back success!
                mCB.onSuccess(null);
                TLog.d(TAG, "success.");
            }

        } catch (MalformedURLException e) {
            // A malformed URL is only printed. No callback method is called and null is returned.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            mCB.onFail(ErrorCode.CONNECTION_FAIL);
        } finally {
            if (conn != null) {
                // Disconnecting in finally releases the connection both on success and after every
                // caught exception.
                conn.disconnect();
            }
        }
        return result;

    }

    /**
     * Wraps the stream only on a case-insensitive match of "gzip" or "deflate". For example "GZIP"
     * is decompressed, while "br" or a null header returns the stream unchanged.
     */
    private static InputStream decodeInputStream(InputStream inputStream, String contentEncoding) throws IOException {

        if (contentEncoding != null) {
            if (contentEncoding.equalsIgnoreCase("gzip")) {
                TLog.i(TAG, "response was encoded in GZIP format");
                inputStream = new GZIPInputStream(inputStream);
            } else if (contentEncoding.equalsIgnoreCase("deflate")) {
                TLog.i(TAG, "response was encoded in deflate format");
                inputStream = new InflaterInputStream(inputStream);
            }
        }

        return inputStream;
    }
}
