package org.telvofen.tpvaiotsdk.sdk.api.data;

/**
 * A common interface for storage cache-able objects.
 *
 * @see com.calverex.smart.sdk.api.IStorageCache
 */
public interface IStorageCache extends com.calverex.smart.sdk.api.IStorageCache {
}
