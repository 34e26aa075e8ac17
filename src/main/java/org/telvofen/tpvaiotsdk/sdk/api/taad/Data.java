/*
 * Provides AES-CBC encryption and decryption of hex strings, using keys derived with SHA-256.
 * bodyEncrypt turns an object into JSON and encrypts it with the key that getTAADInputEncryptKey
 * rebuilds from the byte array. bodyDecrypt reverses this, and configDecrypt does the same with a
 * key the caller supplies. Ciphertext travels as the hex of the encrypted bytes followed by 32 hex
 * characters of IV, the layout encrypt_cbc_iv writes and decrypt_cbc_iv reads back.
 */
package org.telvofen.tpvaiotsdk.sdk.api.taad;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Data {

    // Placeholder: obfuscated key bytes go here (payload followed by start offset and shift byte)
    public final static byte[]	mTAAD_BODY_KEY_ENCRYPT_bytes = {0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00};

    /**
     * Recomputed from the byte array on every call; nothing is cached.
     */
    public static String getTAADInputEncryptKey()
    {
        return(simple_byte_deobfuscate(mTAAD_BODY_KEY_ENCRYPT_bytes));
    }
    /**
     * The last byte is a shift, and the byte before it is a start offset taken modulo the payload
     * length (all bytes except those two). The output is half the payload length, read from every
     * second payload position starting at the offset and wrapping at the end. Each byte at or
     * below the shift becomes byte + 127 - shift, and every other byte becomes byte - shift; with
     * shift 5, 70 becomes 65 and 3 becomes 125. A two-byte array throws ArithmeticException from
     * the modulo by zero.
     */
    public static String simple_byte_deobfuscate(byte[] byteString)
    {
        byte onehalf = 0;
        int startIndex    = 0;
        int endIndex      = 0;


        onehalf = byteString[byteString.length -1 ];
        int randomStart = byteString[byteString.length -2 ]% (byteString.length -2) ;
        byte[] simple_byte_plaintext = new byte[(byteString.length -2 )/2];

        for (int i=0; i< ((byteString.length -2 )/2); i++){
            // Example: payload length 8 and offset 3 read positions 3, 5, 7 and 1, giving four
            // output bytes.
            startIndex = (randomStart + endIndex) % (byteString.length -2 );
            simple_byte_plaintext[i]= byteString[startIndex];
            if( (byteString[startIndex]) <= onehalf)
                simple_byte_plaintext[i] = (byte) (byteString[startIndex] + 127 - onehalf);
            else
                simple_byte_plaintext[i] = (byte) (byteString[startIndex] - onehalf);
            endIndex += 2;
        }
        String decryptsting = new String(simple_byte_plaintext, StandardCharsets.UTF_8);
        return decryptsting;
    }
    /**
     * Hashes the key text to 32 bytes, so both cipher methods get an AES-256 key whatever the
     * length of the key string.
     */
    private static byte[] getSHA(String input) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA-256");

        md.update(input.getBytes());
        byte[] digest = md.digest();
        return digest;
    }
    /**
     * Each pair of hex digits, upper or lower case, becomes one byte, e.g. "0aff" gives 0x0A,
     * 0xFF. An odd-length string throws on the last charAt.
     */
    private static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }
    /**
     * Any exception, such as input shorter than 32 characters, odd-length hex, a wrong key or bad
     * padding, makes this return null rather than throw.
     */
    public static String decrypt_cbc_iv(String data, String symkey){
        String mEncrypted;
        try {
            // The IV is the last 32 hex characters, i.e. 16 bytes, one AES block.
            String mIv = data.substring(data.length() - 32);
            mEncrypted = data.substring(0, data.length() - 32);

            byte [] symkeyBytes = getSHA(symkey);
            IvParameterSpec iv = new IvParameterSpec(hexStringToByteArray(mIv));
            SecretKeySpec skeySpec = new SecretKeySpec(symkeyBytes, "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

            byte[] original = cipher.doFinal(hexStringToByteArray(mEncrypted));
            return new String(original, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            return null;
        }
    }
    /**
     * Unlike decrypt_cbc_iv, failures are rethrown as RuntimeException rather than returned as
     * null.
     */
    public static String encrypt_cbc_iv(String symkey, String data_to_encrypt) {
        String encstring = null;
        try {
            byte [] symkeyBytes = getSHA(symkey);
            byte [] data_incode = data_to_encrypt.getBytes();
            StringBuffer sfebuf = new StringBuffer();
            StringBuffer sfeiv = new StringBuffer();


            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecureRandom srandom = new SecureRandom();
            byte[] iv = new byte[cipher.getBlockSize()];
            // A fresh random IV on each call means encrypting the same text twice gives different
            // strings.
            srandom.nextBytes(iv);
            IvParameterSpec ivSpec = new IvParameterSpec(iv);

            for (int i = 0; i < iv.length; i++) {
                String sfed_iv = String.format("%02X", iv[i]);
                // Adding 0x100 forces three hex digits and substring(1) keeps the last two, so
                // each byte becomes two lowercase digits, e.g. 0x0A gives "10a" and then "0a".
                sfeiv.append(Integer.toString((iv[i] & 0xFF) + 0x100, 16).substring(1));
            }

            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(symkeyBytes, "AES"), ivSpec);
            byte[] encrypted_data = cipher.doFinal(data_incode);

            for (int i = 0; i < encrypted_data.length; i++) {
                String sfed = String.format("%02X", encrypted_data[i]);
                sfebuf.append(Integer.toString((encrypted_data[i] & 0xFF) + 0x100, 16).substring(1));
            }
            // Example: 17 input bytes pad to 32 encrypted bytes, or 64 hex characters, and 32 IV
            // characters follow, for 96 in total.
            encstring = sfebuf.toString() + sfeiv.toString();
        } catch (Exception e) {
            throw new RuntimeException("Unable to AES-Encrypt: " + e.getMessage());
        }
        return encstring;
    }
    /**
     * The Gson JSON of body is what gets encrypted, so bodyDecrypt returns that JSON text, not an
     * object.
     */
    public static String bodyEncrypt(Object body) {
        Gson gson = new Gson();
        return encrypt_cbc_iv(getTAADInputEncryptKey(), gson.toJson(body));
    }
    public static String bodyDecrypt(String body){
        return decrypt_cbc_iv(body, getTAADInputEncryptKey());

    }
    public static String configDecrypt(String data, String key) {
        return decrypt_cbc_iv(data, key);
    }



}
