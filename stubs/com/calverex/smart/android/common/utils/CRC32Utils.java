// Stand-in for the cloud SDK's CRC helper (not served): the CRC-32 of java.util.zip.
package com.calverex.smart.android.common.utils;

import java.util.zip.CRC32;

public class CRC32Utils {
    public static int crc32(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return (int) crc.getValue();
    }
}
