package org.telvofen.tpvaiotsdk.sdk.api.taad.restapi;

/**
 * The request helpers of the TAAD REST calls: the same as the vault's (client info, signature and
 * headers), whose statics it inherits.
 */
public class Util extends org.telvofen.tpvaultsdk.restapi.Util {
}
