// Stand-in for the cloud SDK's byte helpers (not served): joining arrays and big-endian integers.
package com.calverex.smart.android.common.utils;

import java.io.ByteArrayOutputStream;

public class ByteUtils {
    /** The arrays one after another. */
    public static byte[] contact(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    /** The four bytes of an int, most significant first. */
    public static byte[] intToBytes2(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }
}
