/*
 * Downloads the profile picture from /user/profilePicture with a plain HttpURLConnection, sending
 * the mobile number and access token as request headers, and writes the body to the file at path.
 * The whole download runs on the calling thread, and mCB is told the result before the method
 * returns. It gets onSuccess only when the HTTP status is 200, and onFail with
 * INTERNAL_SERVER_ERROR otherwise.
 */
package com.bellatra.loginmodule.LoginApi.ServerAPI;

import com.bellatra.loginmodule.Interface.ErrorCode;
import com.bellatra.loginmodule.Interface.ResultCallback;
import com.bellatra.loginmodule.Util.TLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetProfilePic {
    private final static String TAG = GetProfile.class.getName();

    private ResultCallback mCB;

    public GetProfilePic(ResultCallback cb){
        mCB = cb;
    }

    public void getProfilePic(String mobileNumber, String accessToken, String path){
        TLog.d(TAG, "getProfilePic: mobileNumber = "+mobileNumber+", to path:"+path);
        final String url = ServerConst.getDomainName() + "/user/profilePicture";
        int responseCode = 0;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        // Connection
        try {
            URL urlhttp = new URL(url);
            connection = (HttpURLConnection) urlhttp.openConnection();
            connection.setRequestProperty("mobileNumber",mobileNumber);
            connection.setRequestProperty("accesstoken",accessToken);

            File fileRecord = new File(path);

            // The body is opened before the status is read; for an error status getInputStream
            // throws IOException, so the catch resets responseCode to 0 and the call fails.
            inputStream = connection.getInputStream();
            int length;
            byte[] buffer = new byte[1024];
            responseCode = connection.getResponseCode();
            // An existing file is deleted and recreated, so the copy always starts from an empty
            // file.
            if(!fileRecord.exists()) {
                fileRecord.createNewFile();
            } else {
                fileRecord.delete();
                fileRecord.createNewFile();
            }
            outputStream = new FileOutputStream(fileRecord);
            while ((length = inputStream.read(buffer)) != -1){
                outputStream.write(buffer, 0, length);
            }

        } catch (IOException e) {
            e.printStackTrace();
            // Zero marks any I/O failure, including one while writing the file, so the status
            // check below reports a failure.
            responseCode = 0;
        }finally {
            // Each stream is closed in its own try, so a failing close cannot skip the other close
            // or the disconnect.
            try {
                if (outputStream != null)
                    outputStream.close();
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                if (inputStream != null)
                    inputStream.close();
            }catch (Exception e){
                e.printStackTrace();
            }
            if (connection != null)
                connection.disconnect();
        }
        // Only status 200 counts: a 204 reply, for example, is still copied to the file but
        // reported as a failure.
        if (responseCode == HttpURLConnection.HTTP_OK){
            mCB.onSuccess(null);
            TLog.d(TAG, "getProfilePic: success");
        }else{
            mCB.onFail(ErrorCode.INTERNAL_SERVER_ERROR);
            TLog.d(TAG, "getProfilePic: fail");
        }
    }
}
