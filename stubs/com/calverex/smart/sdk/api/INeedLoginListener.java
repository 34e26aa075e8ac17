// Stand-in for the cloud SDK's INeedLoginListener (not served).
package com.calverex.smart.sdk.api;

public interface INeedLoginListener {
    void onNeedLogin(android.content.Context context);
}
