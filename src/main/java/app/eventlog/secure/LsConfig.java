/*
 * Reads the k and t strings from the ls object inside the decrypted config's cx object, chosen by
 * type 1 or 2. Any other type, an unloaded config, or a missing object or key gives null.
 */
package app.eventlog.secure;

public class LsConfig {

    public static String getLsByType(int type) {
        switch (type) {
            case 1:
                return getLsKey();
            case 2:
                return getLsToken();
            default:
                return null;
        }
    }

    public static String getLsKey() {
        String secret;
        if (ConfigStore.configJson == null) {
            return null;
        }
        try {
            // A missing cx or ls object throws here, and the catch turns that into null just like
            // a missing key.
            secret = ConfigStore.getCxConfig().optJSONObject("ls").getString("k");
            return secret;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getLsToken() {
        if (ConfigStore.configJson == null) {
            return null;
        }
        try {
            return ConfigStore.getCxConfig().optJSONObject("ls").getString("t");
        } catch (Exception e) {
            return null;
        }
    }
}
