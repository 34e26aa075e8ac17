/*
 * Maps numeric types to operations on the to object inside the decrypted config's cx object. Types
 * 1 and 2 decrypt and encrypt text with AES keyed by that object's p string, and types 3 to 12
 * each return one named string from it. Every path returns null rather than throwing when the
 * config, an object or a key is missing, or when the crypto step fails.
 */
package app.eventlog.secure;

public class TopicConfig {
    /**
     * This getter does not check configJson. With nothing loaded, getCxConfig returns null, and
     * the exception that follows is caught and gives null.
     */
    public static String getTopicA() {
        try {
            return ConfigStore.getCxConfig().optJSONObject("to").getString("a");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Only types 1 and 2 use data. For example, type 5 returns the qr string whatever data is.
     */
    public static String getByType(int dataType, String data) {
        switch (dataType) {
            case 1:
                return decryptWithKey(data);
            case 2:
                return encryptWithKey(data);
            case 3:
                return getTopicA();
            case 4:
                return getTopicRt();
            case 5:
                return getTopicQr();
            case 6:
                return getTopicSt();
            case 7:
                return getTopicSo();
            case 8:
                return getTopicRe();
            case 9:
                return getTopicAm();
            case 10:
                return getTopicSm();
            case 11:
                return getTopicCvt();
            case 12:
                return getTopicFvt();
            default:
                return null;
        }
    }

    public static String decryptWithKey(String data) {
        String secret;
        int[] idx;
        if (ConfigStore.configJson == null) {
            return null;
        }
        try {
            secret = ConfigStore.getCxConfig().optJSONObject("to").getString("p");
            idx = new int[16];
            for (int i = 0; i < 16; i++)
                idx[i] = CryptoUtil.mapIndex(i);
            // Expects hex ciphertext followed by a 32-character hex IV, the form encryptWithKey
            // returns. Both use the same p string, so text encrypted by type 2 can be decrypted by
            // type 1.
            return CryptoUtil.decryptConfig(secret, data);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getTopicRt() {
        try {
            return ConfigStore.getCxConfig().optJSONObject("to").getString("rt");
        } catch (Exception e) {
            return null;
        }
    }

    public static String getTopicFvt() {
        try {
            return ConfigStore.getCxConfig().optJSONObject("to").getString("fvt");
        } catch (Exception e) {
            return null;
        }
    }

    public static String getTopicSt() {
        try {
            return ConfigStore.getCxConfig().optJSONObject("to").getString("st");
        } catch (Exception e) {
            return null;
        }
    }

    public static String getTopicSo() {
        try {
            return ConfigStore.getCxConfig().optJSONObject("to").getString("so");
        } catch (Exception e) {
            return null;
        }
    }

    public static String getTopicRe() {
        try {
            return ConfigStore.getCxConfig().optJSONObject("to").getString("re");
        } catch (Exception e) {
            return null;
        }
    }

    public static String getTopicAm() {
        try {
            return ConfigStore.getCxConfig().optJSONObject("to").getString("am");
        } catch (Exception e) {
            return null;
        }
    }

    public static String getTopicCvt() {
        try {
            return ConfigStore.getCxConfig().optJSONObject("to").getString("cvt");
        } catch (Exception e) {
            return null;
        }
    }

    public static String getTopicQr() {
        try {
            return ConfigStore.getCxConfig().optJSONObject("to").getString("qr");
        } catch (Exception e) {
            return null;
        }
    }

    public static String encryptWithKey(String data) {
        String secret;
        int[] idx;
        if (ConfigStore.configJson == null) {
            return null;
        }
        try {
            secret = ConfigStore.getCxConfig().optJSONObject("to").getString("p");
            idx = new int[16];
            for (int i = 0; i < 16; i++)
                idx[i] = CryptoUtil.mapIndex(i);
            // Returns hex ciphertext with the hex IV appended. Because the IV is random, repeated
            // calls on the same text differ.
            return CryptoUtil.encryptAes(secret, data);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getTopicSm() {
        try {
            return ConfigStore.getCxConfig().optJSONObject("to").getString("sm");
        } catch (Exception e) {
            return null;
        }
    }
}
