// Stand-in for the cloud SDK's camera alarm messages (not served).
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;

import java.util.List;

/**
 * Camera alarm message calls answered through callbacks: categories, paged messages, motion days,
 * deletion by id.
 */
public interface IThingCameraMessage {
    void queryAlarmDetectionClassify(String devId, IThingResultCallback<List<CameraMessageClassifyBean>> callback);

    void getAlarmDetectionMessageList(String devId, int startTime, int endTime, String[] msgCodes, int offset, int limit,
                                      IThingResultCallback<List<CameraMessageBean>> callback);

    void queryMotionDaysByMonth(String devId, int year, int month, IThingResultCallback<List<String>> callback);

    void deleteMotionMessageList(List<String> ids, IThingResultCallback<Boolean> callback);
}
