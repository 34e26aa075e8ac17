/*
 * Wraps the camera SDK's message service for one device, identified by mDevId. Each query method
 * starts an asynchronous SDK call, passes a successful result on to the matching IMessageListView
 * method, and turns every failure into a fixed error text, dropping the SDK's code and message.
 * The query methods all use cameraMessage, so the SDK must supply a message service when the
 * presenter is constructed.
 */
package org.telvofen.tpvcamerapanel.androidnative.presenter;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingCameraMessage;
import com.calverex.smart.android.camera.sdk.api.IThingIPCMsg;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.telvofen.tpvcamerapanel.androidnative.utils.DateUtils;

public class MessagelistPresenter {
    private String mDevId;
    private Activity mContext;

    private IMessageListView mView;
    private IThingCameraMessage cameraMessage;
    private static final String TAG = "MessagelistPresenter";

    public MessagelistPresenter(Activity context, String devId, IMessageListView view) {
        this.mContext = context;
        this.mDevId = devId;
        this.mView = view;
       // cameraMessage is set only here, and only when the SDK returns a message service;
       // otherwise it stays null.
       IThingIPCMsg iThingIPCMsg = ThingIPCSdk.getMessage();
        if (iThingIPCMsg != null) {
            cameraMessage = iThingIPCMsg.createCameraMessage();
        }
    }

    public String getCameraName() {
        DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(mDevId);
        // Returns an empty string rather than null when the SDK has no device bean for mDevId.
        return deviceBean != null ? deviceBean.getName() : "";
    }

    public void queryClassificationList() {
        cameraMessage.queryAlarmDetectionClassify(mDevId, new IThingResultCallback<List<CameraMessageClassifyBean>>() {
            @Override
            public void onSuccess(List<CameraMessageClassifyBean> list) {
                mView.updateClassificationList(list);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mView.onError("Failed to load classifications");
            }
        });
    }

    public void queryMessageList( long time, int offset, CameraMessageClassifyBean bean ) {
        // The window runs from DateUtils.getTodayStart(time) to one millisecond before
        // DateUtils.getTodayEnd(time), so a message stamped exactly at the end bound is not
        // included.
        long start = DateUtils.getTodayStart(time);
        long end = DateUtils.getTodayEnd(time) -1;

        JSONObject params = new JSONObject();

        String[] codeList = bean != null ? bean.getMsgCode() : null;


        // Both bounds go from milliseconds to whole seconds by integer division and then an int
        // cast, e.g. 1700000000999 ms becomes 1700000000; results come back in pages of 30
        // starting at offset.
        cameraMessage.getAlarmDetectionMessageList(mDevId, (int)(start / 1000),
                (int)(end/1000), codeList, offset, 30, new IThingResultCallback<List<CameraMessageBean>>() {
                    @Override
                    public void onSuccess(List<CameraMessageBean> list) {
                        mView.updateMessageList(list);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        mView.onError("Failed to load messages");
                    }
                });
    }

    public void queryAlarmDetectionDays( int year, int month) {
        cameraMessage.queryMotionDaysByMonth(mDevId, year, month, new IThingResultCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> list) {
                List<Integer> daysList = new ArrayList<>();
                // The SDK returns day numbers as strings; Integer.parseInt throws
                // NumberFormatException on any entry that is not a plain integer.
                for (String day : list) {
                    daysList.add(Integer.parseInt(day));
                }
                mView.onSelectableDays(getCalendarDates(year, month, daysList));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mView.onError("Failed to load alarm days");
            }
        });
    }

    private List<Calendar> getCalendarDates(int year, int month, List<Integer> dates) {
        List<Calendar> calendars = new ArrayList<>();
        for (Integer day : dates) {
            Calendar calendar = Calendar.getInstance();
            // month is 1-based here and converted to Calendar's 0-based field, so month 3 becomes
            // index 2 (March); hour, minute and second keep the current time from getInstance.
            calendar.set(year, month - 1, day);
            calendars.add(calendar);
        }
        return calendars;
    }

    public void queryMessageListData() {
        // Only the classification list is loaded here; messages need a separate queryMessageList
        // call.
        queryClassificationList();
    }

     public void deleteMessages(List<String> idList) {


         StringBuilder deletelist = new StringBuilder();
         for (int i = 0; i < idList.size(); i++) {
             deletelist.append(idList.get(i));
             if (i != idList.size() - 1) {
                 deletelist.append(",");
             }
         }

         // The Boolean result is not checked, so the view hears of success whenever the SDK calls
         // onSuccess.
         cameraMessage.deleteMotionMessageList(idList, new IThingResultCallback<Boolean>() {
             @Override
             public void onSuccess(Boolean result) {
                 mView.onDeleteSuccess();
             }

             @Override
             public void onError(String errorCode, String errorMessage) {
                 mView.onError("Failed to delete messages");
             }
         });
     }
}
