// Stand-in for the cloud SDK's ISmartUpdateListener (not served).
package com.calverex.smart.sdk.api;

public interface ISmartUpdateListener {
    void onSmartUpdateListener();
    void onCollectionsUpdateListener();
}
