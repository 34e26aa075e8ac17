// Stand-in for the cloud SDK's doorbell call manager (not served).
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.android.camera.sdk.callback.ThingSmartDoorBellObserver;

/**
 * Doorbell observers, ring timeout, and answering, refusing or hanging up calls.
 */
public interface IThingIPCDoorBellManager {
    void addObserver(ThingSmartDoorBellObserver observer);

    void removeObserver(ThingSmartDoorBellObserver observer);

    void setDoorbellRingTimeOut(int seconds);

    int answerDoorBellCall(String messageId);

    void refuseDoorBellCall(String messageId);

    int hangupDoorBellCall(String messageId);
}
