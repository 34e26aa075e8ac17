// Stand-in for the cloud SDK's doorbell call observer (not served).
package com.calverex.smart.android.camera.sdk.callback;

import com.calverex.smart.android.camera.sdk.bean.ThingDoorBellCallModel;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * Doorbell call events with empty default bodies, so a subclass overrides only the events it
 * handles.
 */
public abstract class ThingSmartDoorBellObserver {
    public void doorBellCallDidReceivedFromDevice(ThingDoorBellCallModel callModel, DeviceBean deviceBean) {
    }

    public void doorBellCallDidAnsweredByOther(ThingDoorBellCallModel callModel) {
    }

    public void doorBellCallDidCanceled(ThingDoorBellCallModel callModel, boolean isRemoteCancel) {
    }

    public void doorBellCallDidRefuse(ThingDoorBellCallModel callModel) {
    }

    public void doorBellCallDidAnswered(ThingDoorBellCallModel callModel) {
    }

    public void doorBellCallDidHangUp(ThingDoorBellCallModel callModel) {
    }
}
