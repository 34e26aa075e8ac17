// Stand-in for the cloud SDK's optimus entry (not served): it hands out its managers by type; the
// only one the app asks for is the lock manager.
package com.calverex.smart.optimus.sdk;

import android.app.Application;

import com.calverex.smart.optimus.lock.api.IThingLockManager;
import com.calverex.smart.optimus.lock.api.ThingLockManager;

public class ThingOptimusSdk {
    private static final IThingLockManager LOCK_MANAGER = new ThingLockManager();

    public static void init(Application application) {
    }

    @SuppressWarnings("unchecked")
    public static <T> T getManager(Class<T> type) {
        return type == IThingLockManager.class ? (T) LOCK_MANAGER : null;
    }
}
