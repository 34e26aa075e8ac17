package app.runtime.crypto;

import app.eventlog.secure.ConfigStore;
import app.eventlog.secure.SecretConfig;

/**
 * The config's hidden strings, through the accessors of app.eventlog.secure.
 */
public final class StringDecoder {

    private StringDecoder() {}

    /**
     * The config body as received, decrypted (and kept by ConfigStore for the cx accessors).
     */
    public static String decode(String data) throws Exception {
        return ConfigStore.decryptByType(1, data);
    }

    public static String getConfigUrl() {
        return SecretConfig.getEndpointString();
    }

    /**
     * The upload key prefix is not hidden: the caller writes it out itself.
     */
    public static void smartHomePrefix() {
    }
}
