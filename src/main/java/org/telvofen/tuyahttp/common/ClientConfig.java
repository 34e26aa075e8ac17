/*
 * Process-wide static settings. init sets all four at once and must run before any request,
 * because RequestHandler reads the key, secret, region and language here on every send. Only the
 * language can change afterwards. Before init, every getter returns null.
 */
package org.telvofen.tuyahttp.common;

/**
 * The cloud key, secret, region and language that every request is made with.
 */
public class ClientConfig {
    private static String sCloudKey;
    private static String sCloudSecret;
    private static RegionEnum sRegion;
    private static String sLanguage;

    public static void init(String cloudKey, String cloudSecret, RegionEnum region, String language) {
        sCloudKey = cloudKey;
        sCloudSecret = cloudSecret;
        sRegion = region;
        sLanguage = language;
    }

    /**
     * Takes effect on the next request, since the lang header is read per call.
     */
    public static void updateLanguage(String language) {
        sLanguage = language;
    }

    public static String getCloudKey() {
        return sCloudKey;
    }

    public static String getCloudSecret() {
        return sCloudSecret;
    }

    public static RegionEnum getRegion() {
        return sRegion;
    }

    public static String getLanguage() {
        return sLanguage;
    }
}
