/*
 * AES-CBC helpers with PKCS5 padding whose keys are the SHA-256 digest of a secret string.
 * Companion routines recover that secret and an IV from byte arrays by picking bytes at computed
 * positions and shifting them by a value stored in the array. decryptWithIv chains these steps:
 * decodeShuffled yields the IV, mapIndex positions feed unscrambleBytes to yield the secret, and
 * sha256 turns the secret into the key. decryptConfig and encryptAes instead exchange hex strings
 * whose last 32 characters are the hex IV.
 */
package app.eventlog.secure;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

    // Poor man's unshuffling
    // 0 --> 0
    // 1 --> 1
    // 2 --> 4
    // 3 --> 5
    // 4 --> 16
    // 5 --> 17
    // 6 --> 20
    // 7 --> 21
    // 8 --> 64
    // 9 --> 65
    // 10 --> 68
    // 11 --> 69
    // 12 --> 80
    // 13 --> 81
    // 14 --> 84
    // 15 --> 85
    public static int mapIndex(int i) {
        // Spreads the binary digits of i into every second bit, so a 1 at bit k becomes a 1 at bit
        // 2k. For example, 6 is 110 in binary, maps to 10100, and so gives 20. Negative input ends
        // in 0.
        if (i == 0)
            return 0;
        else if (i == 1)
            return 1;
        else if (i % 2 == 0)
            return mapIndex(i / 2) * 4;
        else if (i % 2 == 1)
            return (mapIndex(i / 2) * 4) + (1);
        return 0;
    }

    public static String decryptConfig(String secret, String encryptedData) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // The last 32 hex characters are the 16-byte IV and the rest is hex ciphertext, the layout
        // encryptAes produces. Input shorter than 32 characters makes substring throw.
        int ivSize = 32;
        String iv = encryptedData.substring(encryptedData.length() - ivSize);
        String actualData = encryptedData.substring(0, encryptedData.length() - ivSize);

        byte[] internalAesKey = sha256(secret);

        IvParameterSpec ivSpec = new IvParameterSpec(hexToBytes(iv));
        SecretKeySpec keySpec = new SecretKeySpec(internalAesKey, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

        byte[] encrypted = hexToBytes(actualData);
        // doFinal throws BadPaddingException when the key or the data does not match.
        byte[] decrypted = cipher.doFinal(encrypted);

        return new String(decrypted, StandardCharsets.UTF_8);
    }

    public static String decodeShuffled(byte[] payload) {
        // the last byte is subtracted from every picked byte, the one before it gives the start index
        byte xorByte = payload[payload.length - 1];
        int startIndex = payload[payload.length - 2] % (payload.length - 2);
        // Uses half of the bytes before the two trailing ones, so a 34-byte array yields 16 bytes.
        byte[] s = new byte[(payload.length - 2) / 2];
        int index = 0;
        for (int i = 0; i < (payload.length - 2) / 2; i++) {
            int rawByte = (int) payload[(startIndex + index) % (payload.length - 2)];

            if (rawByte <= xorByte) {
                int newByte = rawByte + 127 - xorByte;
                s[i] = (byte) newByte;

            } else {
                int newByte = rawByte - xorByte;
                s[i] = (byte) newByte;
            }
            index += 2;
        }
        String pl = new String(s, StandardCharsets.UTF_8);
        return pl;
    }

    public static String decryptWithIv(byte[] key, String encryptedText, byte[] iv) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String ivString = decodeShuffled(iv);

        // The 16 positions are mapIndex of 0 through 15, ranging from 0 to 85.
        int[] idx = new int[16];
        for (int i = 0; i < 16; i++)
            idx[i] = mapIndex(i);

        String secret = unscrambleBytes(key, idx);
        // The SHA-256 digest is 32 bytes, so the cipher runs with a 256-bit AES key.
        byte[] internalAesKey = sha256(secret);

        // AES needs a 16-byte IV, so the decoded text must encode to exactly 16 UTF-8 bytes.
        IvParameterSpec ivSpec = new IvParameterSpec(ivString.getBytes("UTF-8"));
        SecretKeySpec keySpec = new SecretKeySpec(internalAesKey, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

        byte[] encrypted = hexToBytes(encryptedText);
        byte[] decrypted = cipher.doFinal(encrypted);

        return new String(decrypted, StandardCharsets.UTF_8);
    }

    /**
     * Each pair of hex characters becomes one byte, high digit first. An odd length makes charAt
     * throw on the last pair, and Character.digit returns -1 for a non-hex character.
     */
    public static byte[] hexToBytes(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    public static String unscrambleBytes(byte[] secretBytes, int[] indices) {
        byte[] s = new byte[16];
        // The shift is the last byte modulo 100, and each position is offset by it and wrapped
        // modulo 99. For example, shift 7 with index 85 reads byte 92. Picked bytes are then
        // shifted down the same way as in decodeShuffled.
        int xorByte = secretBytes[secretBytes.length - 1] % 100;
        for (int i = 0; i < 16; i++) {
            int rawByte = (int) secretBytes[(indices[i] + xorByte) % 99];
            if (rawByte <= xorByte) {
                int newByte = rawByte + 127 - xorByte;
                s[i] = (byte) newByte;
            } else {
                int newByte = rawByte - xorByte;
                s[i] = (byte) newByte;
            }
        }
        return new String(s, StandardCharsets.UTF_8);
    }

    public static byte[] sha256(String str) throws NoSuchAlgorithmException {
        final MessageDigest digest = MessageDigest.getInstance("SHA-256");
        // getBytes here uses the platform default charset.
        digest.update(str.getBytes());
        return digest.digest();
    }

    public static String encryptAes(String secret, String pt) {
        try {
            byte[] internalAesKey = sha256(secret);
            byte[] text = pt.getBytes();
            StringBuffer hexString = new StringBuffer();

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecureRandom random = new SecureRandom();
            // The IV is one cipher block, 16 bytes for AES, and is freshly random on each call, so
            // the same text encrypts differently each time.
            byte[] iv = new byte[cipher.getBlockSize()];
            random.nextBytes(iv);
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            StringBuffer hiv = new StringBuffer();
            for (int i = 0; i < iv.length; i++) {
                String ivHex = String.format("%02X", iv[i]);
                // Adding 0x100 and dropping the first digit gives two lowercase hex digits. For
                // example, byte 10 becomes 10a, then 0a.
                hiv.append(Integer.toString((iv[i] & 0xff) + 0x100, 16).substring(1));
            }

            SecretKeySpec keySpec = new SecretKeySpec(internalAesKey, "AES");

            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            byte[] encrypted = cipher.doFinal(text);

            for (int i = 0; i < encrypted.length; i++) {
                String hex = String.format("%02X", encrypted[i]);
                hexString.append(Integer.toString((encrypted[i] & 0xff) + 0x100, 16).substring(1));
            }
            // The IV hex follows the ciphertext hex, the layout decryptConfig splits apart.
            return hexString.toString() + hiv.toString();
        } catch (Exception e) {
            // Any failure is rethrown unchecked, keeping only the original message.
            throw new RuntimeException("Unable to AES-Encrypt: " + e.getMessage());
        }
    }

}
