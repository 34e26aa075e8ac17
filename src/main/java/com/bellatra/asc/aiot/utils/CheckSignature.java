/*
 * Reads app signing certificates and formats their details. getAPKSignatures parses an APK file
 * through reflection on the hidden PackageParser and returns the first signature's bytes.
 * getSignatureInfo takes the running app's own first signature and parses it with parseSignature
 * into an X.509 certificate. It then fills a map with the algorithm, key, serial, validity,
 * subject and digests built by getMessageDigest and toHexString. Failures are printed and turn
 * into null results or a partly filled map.
 */
package com.bellatra.asc.aiot.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.icu.text.SimpleDateFormat;
import android.os.Build;
import android.util.DisplayMetrics;

import com.bellatra.asc.aiot.utils.log.TLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

public class CheckSignature {
    private static final String TAG = CheckSignature.class.getSimpleName();

    public static byte[] getAPKSignatures(String apkPath) {
        Object packageParser;

        try {
            // PackageParser is not public API, so its class, methods and fields are reached by
            // name; any lookup that fails throws, and the method returns null.
            Class<?> packageParserClass = Class.forName("android.content.pm.PackageParser");

            DisplayMetrics displayMetrics = new DisplayMetrics();
            displayMetrics.setToDefaults();

            packageParser = packageParserClass.getConstructor().newInstance();


            Method parseMethod = packageParserClass.getDeclaredMethod("parsePackage", File.class, int.class);
            Object apk = parseMethod.invoke(packageParser, new File(apkPath), PackageManager.GET_SIGNATURES);


            // From API 28, signatures live in a SigningDetails object and collectCertificates
            // takes a boolean. Earlier releases use an int flags argument and a mSignatures field
            // on the parsed package.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Method collectCertificatesMethod = packageParserClass.getDeclaredMethod("collectCertificates", apk.getClass(), boolean.class);
                // The boolean argument is true only on releases after API 28.
                collectCertificatesMethod.invoke(packageParser, apk, Build.VERSION.SDK_INT > Build.VERSION_CODES.P);
                Field mSigningDetailsField = apk.getClass().getDeclaredField("mSigningDetails");
                mSigningDetailsField.setAccessible(true);
                Object mSigningDetails = mSigningDetailsField.get(apk);
                Field mSignaturesField = mSigningDetails.getClass().getDeclaredField("signatures");
                mSignaturesField.setAccessible(true);
                Signature[] mSignatures = (Signature[]) mSignaturesField.get(mSigningDetails);

                // Only the first signature's bytes are returned.
                Signature sig = mSignatures.length > 0 ? mSignatures[0] : null;
                TLog.d(TAG, " mSignatures  0 toCharsString = " + sig.toCharsString());
                return sig.toByteArray();
            } else {
                Method collectCertificatesMethod = packageParserClass.getDeclaredMethod("collectCertificates", apk.getClass(), int.class);
                collectCertificatesMethod.invoke(packageParser, apk, PackageManager.GET_SIGNATURES);

                Field mSignaturesField = apk.getClass().getDeclaredField("mSignatures");
                Signature[] mSignatures = (Signature[]) mSignaturesField.get(apk);

                Signature sig = mSignatures.length > 0 ? mSignatures[0] : null;
                TLog.d(TAG, " mSignatures  1 toCharsString = " + sig.toCharsString());
                return sig.toByteArray();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }


    public static Map<String, String> getSignatureInfo(Context context) {
        Map<String, String> certMap = new HashMap<String, String>();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signer is examined; these bytes are the encoded certificate used both
            // by parseSignature and by the digests below.
            byte[] signature = packageInfo.signatures[0].toByteArray();

            X509Certificate certificate = parseSignature(signature);

            // signature algorithm name
            certMap.put("signName", certificate.getSigAlgName());
            // certificate public key
            certMap.put("pubKey", certificate.getPublicKey().toString());
            // certificate serial number
            certMap.put("serialNumber", certificate.getSerialNumber().toString());
            // signature algorithm object identifier
            certMap.put("sigAlgOID", certificate.getSigAlgOID());
            // certificate effective period
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Dates are formatted in the device's default time zone.
            certMap.put("startTime", sdf.format(certificate.getNotBefore()));
            certMap.put("endTime", sdf.format(certificate.getNotAfter()));
            // certificate subject
            certMap.put("subjectDN", certificate.getSubjectDN().toString());
            // certificate fingerprint
            certMap.put("MD5", getMessageDigest("MD5", signature));
            certMap.put("SHA1", getMessageDigest("SHA1", signature));
            certMap.put("SHA256", getMessageDigest("SHA256", signature));

            for (Map.Entry<String, String> entry : certMap.entrySet()) {
                TLog.i(TAG, String.format("%s=%s", entry.getKey(), entry.getValue()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If a step fails, entries added before the failure stay in the returned map; a null
        // certificate leaves the map empty.
        return certMap;
    }

    /**
     * Hashes the given bytes with the named algorithm and returns colon-separated uppercase hex,
     * or null if the algorithm is unavailable or hashing fails.
     */
    public static String getMessageDigest(String algorithm, byte[] signature) {
        String digestString = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.update(signature);
            byte[] digest = messageDigest.digest();
            digestString = toHexString(digest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return digestString;
    }

    // parse signature
    public static X509Certificate parseSignature(byte[] signature) {
        X509Certificate cert = null;
        try {
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            // On a CertificateException the error is printed and null is returned.
            cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(signature));
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        return cert;
    }

    private static void byte2hex(byte b, StringBuffer sb) {
        char[] chars = "0123456789ABCDEF".toCharArray();
        // Masking before shifting keeps negative bytes in range: -1 (0xFF) gives a high nibble of
        // 15 and a low nibble of 15, so FF.
        int i = (b & 0xF0) >> 4;
        sb.append(chars[i]);
        i = b & 0x0F;
        sb.append(chars[i]);
    }

    private static String toHexString(byte[] sha1) {
        StringBuffer sb = new StringBuffer();
        int len = sha1.length;
        for (int j = 0; j < len; j++) {
            CheckSignature.byte2hex(sha1[j], sb);
            // Colons go only between bytes, so {0x0A, 0xFF} becomes 0A:FF with no trailing colon.
            if (j < len - 1) sb.append(":");
        }

        return sb.toString();
    }
}
