/*
 * Builds request metadata for the vault calls: per-request headers, a client-info string of app id
 * and package name, and an HMAC-SHA256 signature of that string keyed by the hex SHA-256 of the
 * app's signing certificate. createSignature depends on getHashKey, and getClientInfo depends on
 * is9970Platform, which reads a system property through reflection. The only state kept is the two
 * static app-id strings chosen by platform. Failures in signing and property lookup are logged and
 * turned into empty or default strings.
 */
package org.telvofen.tpvaultsdk.restapi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request util
 *
 */

public class Util {
    private static final String TAG = "TpVault";

    /**
     * getClientInfo picks between these two app ids according to is9970Platform.
     */
    private static String EU_appId = "YOUR_EU_APP_ID";
    private static String CN_appId = "YOUR_CN_APP_ID";

    public static String createSignature(String clientInfo, Context mContext) {
        String signature = "";
        try {
            // The HMAC key is the hex string from getHashKey, so the signature changes whenever
            // the app's signing certificate does.
            String apiKey = getHashKey(mContext.getApplicationContext());

            SecretKeySpec secretKey = new SecretKeySpec(apiKey.getBytes(), "HmacSHA256");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(secretKey);
            byte[] hmacSha256 =  mac.doFinal(clientInfo.getBytes());
            // A 32-byte HMAC-SHA256 result encodes to 44 Base64 characters; DEFAULT mode adds a
            // trailing newline, which is removed below.
            signature = Base64.encodeToString(hmacSha256, Base64.DEFAULT);
            Log.e("beadict",signature);

        } catch (Exception e) {
            Log.e("Exception",e.getMessage());
        }
        // Any exception leaves signature as the empty string it started as.
        return signature.replace("\n","");
    }

    public static Map<String, String> getHeaderMap(String accessToken) {
        String appdata = UUID.randomUUID().toString();
        String timStamp = String.valueOf(System.currentTimeMillis());
        Map<String, String> headerMap = new HashMap<>();
        // The correlation token is a random UUID immediately followed by the millisecond clock
        // with no separator, e.g. a 36-character UUID then the digits of currentTimeMillis.
        headerMap.put("correlationtoken", appdata + timStamp);
        headerMap.put("accesstoken", accessToken);
        return headerMap;
    }

    public static boolean is9970Platform() {
        String platform = getSystemProperty("ro.tpv.xmic.fota.model", "");
        Log.i(TAG, "platform = " + platform);
        // An unset property comes back as the empty default, which makes this false.
        return !TextUtils.isEmpty(platform) && platform.startsWith("M9970");
    }

    public static String getSystemProperty(String propName, String defaultValue) {
        String ret = defaultValue;
        try {
            try {
                Class SystemProperties = Class.forName("android.os.SystemProperties");
                Method get = SystemProperties.getMethod("get", new Class[]{String.class, String.class});
                // The class is passed as the receiver because get is static; any reflection
                // failure keeps defaultValue as the result.
                ret = (String) get.invoke(SystemProperties, new Object[]{propName, defaultValue});
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable ignored) {
        }
        return ret;
    }

    /**
     * SHA-256 hex digest of the last signing certificate, used as the HMAC key.
     */
    private static String getHashKey(Context context) {
        StringBuilder keyHash = new StringBuilder();

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo pInfo = packageManager.getPackageInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
            SigningInfo signingInfo = pInfo.signingInfo;

            Signature[] signatures;
            // Only multiple signers use getApkContentsSigners; both other branches read
            // getSigningCertificateHistory.
            if (signingInfo.hasMultipleSigners()) {
                Log.d("TpvAiotSdk", "Came as mulitpleSigners");
                signatures = signingInfo.getApkContentsSigners();
            } else if (signingInfo.hasPastSigningCertificates()) {
                Log.d("TpvAiotSdk", "Came as has past history");
                signatures = signingInfo.getSigningCertificateHistory();
            } else {
                Log.d("TpvAiotSdk", "Came as singleSigners");
                signatures = signingInfo.getSigningCertificateHistory();
            }
            int value = signatures.length;
            final MessageDigest md = MessageDigest.getInstance("SHA-256");
            // Only the last certificate in the chosen array is hashed.
            md.update(signatures[value - 1].toByteArray());
            byte messageDigest[] = md.digest();
            for (byte b : messageDigest) {
                int i = (b & 0xFF);
                String tst = Integer.toHexString(i);
                // Integer.toHexString drops leading zeros, so a byte such as 0x0a becomes "a" and
                // is padded to "0a"; 32 digest bytes give 64 hex characters.
                if (tst.length() == 1) {
                    keyHash.append('0');
                }
                keyHash.append(tst);
            }
            Log.d("TpvAiotSdk", "SignatureValue::" + (signatures[0].describeContents()));
            Log.d("TpvAiotSdk", "SignatureValue::" + (signatures[1].describeContents()));
        } catch (Exception e) {
            Log.d("SHA exception", e.getLocalizedMessage());
        }

        // Exceptions are logged, not thrown; the caller gets whatever the builder holds.
        return keyHash.toString();
    }

    /**
     * formatted the client information
     **/
    public static String getClientInfo(Context mContext){
        String packageName = mContext.getApplicationContext().getPackageName();
        String clientInfo = "";
        if (Util.is9970Platform()) {
            // The result has the form appId + ":" + packageName, with the app id chosen by
            // platform.
            clientInfo = EU_appId + ":" + packageName;
        } else {
            clientInfo = CN_appId + ":" + packageName;
        }

        return clientInfo;
    }

}
