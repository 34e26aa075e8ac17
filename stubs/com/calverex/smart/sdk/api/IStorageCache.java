// Stand-in for the cloud SDK's IStorageCache (not served): a cached mesh entry.
package com.calverex.smart.sdk.api;

public interface IStorageCache {
    long getResptime();

    Object getKey();

    void setResptime(long resptime);
}
