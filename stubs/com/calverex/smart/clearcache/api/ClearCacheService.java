// Stand-in for the cloud SDK's panel cache service (not served). No panel resources are downloaded
// here, so ThingWrapper registers no such service.
package com.calverex.smart.clearcache.api;

import android.content.Context;

public abstract class ClearCacheService {
    public abstract void clearCache(Context context);
}
