package com.bellatra.loginmodule.Util;

import android.util.Base64;

/**
 * Base64 text of a byte array, without line breaks, for the request signatures.
 */
public final class Base64Encode {

    private Base64Encode() {}

    public static String encodeToString(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
