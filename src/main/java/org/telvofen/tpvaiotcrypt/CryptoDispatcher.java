package org.telvofen.tpvaiotcrypt;

import app.eventlog.secure.ConfigStore;
import app.eventlog.secure.TopicConfig;
import app.eventlog.secure.SecretConfig;
import app.eventlog.secure.LsConfig;
import app.eventlog.secure.TdConfig;

/**
 * Each case returns null when its lookup throws, as does any type outside 1 to 5, so callers must
 * handle null.
 */
public class CryptoDispatcher {

    // type 1: secret, 2: configStore, 3: topic, 4: td, 5: ls
    public static String get(int type, int source, String extra) {
        switch (type) {
            case 1:
                try {
                    return SecretConfig.getSecretByType(source);
                } catch (Exception e) {
                }
                break;
            case 2:
                try {
                    // extra is passed on only for types 2 and 3. The other types ignore it.
                    return ConfigStore.decryptByType(source, extra);
                } catch (Exception e) {
                }
                break;
            case 3:
                try {
                    return TopicConfig.getByType(source, extra);
                } catch (Exception e) {
                }
                break;
            case 4:
                try {
                    return TdConfig.getTdByType(source);
                } catch (Exception e) {
                }
                break;
            case 5:
                try {
                    return LsConfig.getLsByType(source);
                } catch (Exception e) {
                }
                break;
        }
        return null;
    }

    /**
     * Reports whether SecretConfig has loaded its configuration.
     */
    public static boolean isSet() {
        return SecretConfig.isConfigLoaded();
    }
}
