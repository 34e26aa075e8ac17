/*
 * Holds the most recently decrypted config JSON text in a static field that the other
 * secure-config readers share, and exposes its cx object. decryptAndStore decrypts with the
 * built-in key and IV material and overwrites that field. getCxConfig parses the text again on
 * each call.
 */
package app.eventlog.secure;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONObject;

public class ConfigStore {


    public static String configJson = null;

    /**
     * Only type 1 decrypts. Any other type returns null and leaves the stored config unchanged.
     */
    public static String decryptByType(int dataType, String encryptedData) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        switch (dataType) {
            case 1:
                return decryptAndStore(encryptedData);
            default:
                return null;
        }
    }

    public static String decryptAndStore(String encryptedConfig) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String decrypted = CryptoUtil.decryptWithIv(CryptoConstants.keyMaterial, encryptedConfig, CryptoConstants.ivMaterial);
        // The field is set only after decryption succeeds, so an exception keeps the previous
        // value.
        configJson = decrypted;
        return configJson;
    }

    public static JSONObject getCxConfig() {
        if (configJson == null) {
            return null;
        }
        try {
            // Returns null when the text is not valid JSON or has no cx object.
            return new JSONObject(configJson).optJSONObject("cx");
        } catch (Exception e) {
            return null;
        }
    }
}
