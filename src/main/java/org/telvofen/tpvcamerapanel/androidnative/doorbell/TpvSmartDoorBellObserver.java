/*
 * Adapts the camera SDK's doorbell-call observer interface to this project's own model types. The
 * constructor builds one anonymous SDK observer. Each of its six callbacks converts the SDK call
 * model with TpvDoorBellCallModel.buildFrom, and the device with CameraBean.buildFrom where one is
 * given. It then forwards the call to the public method of the same name on this object, so a
 * subclass that overrides those methods receives every event. The default handlers only write
 * debug logs, and the hang-up handler does nothing.
 */
package org.telvofen.tpvcamerapanel.androidnative.doorbell;

import android.util.Log;

import com.calverex.smart.android.camera.sdk.bean.ThingDoorBellCallModel;
import com.calverex.smart.android.camera.sdk.callback.ThingSmartDoorBellObserver;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * 门铃通话观察者.
 */
public class TpvSmartDoorBellObserver {

    /**
     * Built once in the constructor and never replaced, so every call to getDoorBellObserver
     * returns the same SDK-facing instance.
     */
    private ThingSmartDoorBellObserver mDoorBellObserver = null;

    public TpvSmartDoorBellObserver() {
        // The explicit outer reference is needed because an unqualified call inside the anonymous
        // class would resolve to the anonymous class's own same-named methods, which take SDK
        // types. Calls through it are virtual, so subclass overrides are the ones reached.
        final TpvSmartDoorBellObserver mObserver = this;
        mDoorBellObserver = new ThingSmartDoorBellObserver() {
            @Override
            public void doorBellCallDidReceivedFromDevice(ThingDoorBellCallModel thingDoorBellCallModel, DeviceBean deviceBean) {
                // A new CameraBean is built for every incoming call; the default handler reads its
                // device id for the log line.
                mObserver.doorBellCallDidReceivedFromDevice(TpvDoorBellCallModel.buildFrom(thingDoorBellCallModel), CameraBean.buildFrom(deviceBean));
            }

            @Override
            public void doorBellCallDidAnsweredByOther(ThingDoorBellCallModel thingDoorBellCallModel) {
                mObserver.doorBellCallDidAnsweredByOther(TpvDoorBellCallModel.buildFrom(thingDoorBellCallModel));
            }

            @Override
            public void doorBellCallDidCanceled(ThingDoorBellCallModel thingDoorBellCallModel, boolean isRemoteCancel) {
                // The remote-cancel flag is passed through unchanged.
                mObserver.doorBellCallDidCanceled(TpvDoorBellCallModel.buildFrom(thingDoorBellCallModel), isRemoteCancel);
            }

            @Override
            public void doorBellCallDidRefuse(ThingDoorBellCallModel thingDoorBellCallModel) {
                mObserver.doorBellCallDidRefuse(TpvDoorBellCallModel.buildFrom(thingDoorBellCallModel));
            }

            @Override
            public void doorBellCallDidAnswered(ThingDoorBellCallModel thingDoorBellCallModel) {
                mObserver.doorBellCallDidAnswered(TpvDoorBellCallModel.buildFrom(thingDoorBellCallModel));
            }

            @Override
            public void doorBellCallDidHangUp(ThingDoorBellCallModel thingDoorBellCallModel) {
                mObserver.doorBellCallDidHangUp(TpvDoorBellCallModel.buildFrom(thingDoorBellCallModel));
            }
        };
    }

    /**
     * 获得门铃通话观察者
     *
     * @return 门铃通话观察者
     */
    ThingSmartDoorBellObserver getDoorBellObserver() {
        // Package-private, so only code in this package can get the raw SDK observer; outside
        // callers see only the converted callbacks.
        return mDoorBellObserver;
    }

    /**
     * 收到通话呼叫的回调.
     *
     * @param callModel 通话实体
     * @param cameraBean 摄像机实体
     */
    public void doorBellCallDidReceivedFromDevice(TpvDoorBellCallModel callModel, CameraBean cameraBean) {
        // The device id is appended directly after the event name with no separator.
        Log.d("TPVSmartDoorBell", "doorBellCallDidReceivedFromDevice" + cameraBean.getDevId());
    }

    /**
     * 其他方式通话已接听
     *
     * @param callModel 通话实体
     */
    public void doorBellCallDidAnsweredByOther(TpvDoorBellCallModel callModel) {
        Log.d("TPVSmartDoorBell", "doorBellCallDidAnsweredByOther");
    }

    /**
     * 呼叫已取消
     *
     * @param callModel 通话实体
     * @param isRemoteCancel 取消标志
     */
    public void doorBellCallDidCanceled(TpvDoorBellCallModel callModel, boolean isRemoteCancel) {
        Log.d("TPVSmartDoorBell", "doorBellCallDidCanceled" + isRemoteCancel);
    }

    /**
     * 当前用户已拒绝接听呼叫
     *
     * @param callModel 通话实体
     */
    public void doorBellCallDidRefuse(TpvDoorBellCallModel callModel) {
        Log.d("TPVSmartDoorBell", "doorBellCallDidRefuse");
    }

    /**
     * 当前用户已接听呼叫
     *
     * @param callModel 通话实体
     */
    public void doorBellCallDidAnswered(TpvDoorBellCallModel callModel) {
        Log.d("TPVSmartDoorBell", "doorBellCallDidAnswered");
    }

    /**
     * 通话已被挂断
     *
     * @param callModel 通话实体
     */
    public void doorBellCallDidHangUp(TpvDoorBellCallModel callModel) {

    }
}
