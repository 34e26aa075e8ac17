/*
 * Returns built-in values by type: 2 decodes the hex payload through decodeShuffled, and 3 turns
 * the endpoint bytes into UTF-8 text. Other types return null. isConfigLoaded reports whether
 * ConfigStore holds non-empty decrypted text.
 */
package app.eventlog.secure;

import java.nio.charset.StandardCharsets;

public class SecretConfig {

    public static String getSecretByType(int secretType) {
        String value = null;
        switch (secretType) {
            case 2:
                value = getHexSecret();
                break;
            case 3:
                value = getEndpointString();
                break;
        }
        return value;
    }

    public static String getEndpointString() {
        return new String(CryptoConstants.endpointBytes, StandardCharsets.UTF_8);
    }

    public static String getHexSecret() {
        return CryptoUtil.decodeShuffled(CryptoConstants.hexPayload);
    }

    public static boolean isConfigLoaded() {
        if (ConfigStore.configJson != null && ConfigStore.configJson.length() > 0) {
            return true;
        }
        return false;
    }
}
