/*
 * Static byte arrays that CryptoUtil decodes into the config key secret, the IV and a hex secret.
 * It also holds UTF-8 bytes for an endpoint string that SecretConfig reads.
 */
package app.eventlog.secure;

public class CryptoConstants {
    // placeholder key material
    public static final byte[] keyMaterial = new byte[100];
    // placeholder IV material
    public static final byte[] ivMaterial = new byte[34];
    // placeholder secret payload
    public static final byte[] hexPayload = new byte[82];
    public static final byte[] endpointBytes = new byte[]{104, 116, 116, 112, 115, 58, 47, 47, 99, 111, 110, 102, 105, 103, 46, 101, 120, 97, 109, 112, 108, 101, 47, 112, 114, 111, 100, 47, 99, 111, 110, 102, 105, 103, 112, 114, 111, 100};
}
