/*
 * Reads the u and a strings from the td object in the decrypted config's cx object, as types 1 and
 * 2. Other types return null.
 */
package app.eventlog.secure;

public class TdConfig {
    public static String getTdByType(int type) {
        switch (type) {
            case 1:
                return getTdU();
            case 2:
                return getTdA();
            default:
                return null;
        }
    }

    public static String getTdA() {
        if (ConfigStore.configJson == null) {
            return null;
        }
        try {
            // A missing cx object, td object or key all end in the catch and give null.
            return ConfigStore.getCxConfig().optJSONObject("td").getString("a");
        } catch (Exception e) {
            return null;
        }
    }

    public static String getTdU() {
        if (ConfigStore.configJson == null) {
            return null;
        }
        try {
            return ConfigStore.getCxConfig().optJSONObject("td").getString("u");
        } catch (Exception e) {
            return null;
        }
    }

}
