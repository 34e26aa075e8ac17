package org.telvofen.tpvaiotcrypt;

/**
 * The same accessor as RiPxLsxx13, under the name that the SDK layer calls: get(type, source, extra).
 */
public class CryptoDispatcher extends RiPxLsxx13 {
}
