// Stand-in for the cloud SDK's timer service (not served): the cloud keeps each device's timers,
// here in memory, filed by task name; a timer can be added only for a device the cloud knows.
package com.calverex.smart.home.sdk;

import com.calverex.smart.android.device.builder.ThingTimerBuilder;
import com.calverex.smart.android.device.enums.TimerDeviceTypeEnum;
import com.calverex.smart.home.sdk.constant.TimerUpdateEnum;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.Timer;
import com.calverex.smart.sdk.bean.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ThingTimerService {
    private final Map<Long, Entry> timers = new LinkedHashMap<>();
    private long nextId = 1;

    private static class Entry {
        String devId;
        String taskName;
        Timer timer;
    }

    private static void fill(Timer timer, ThingTimerBuilder builder) throws JSONException {
        JSONObject actions = new JSONObject(builder.actions);
        timer.setValue(actions.getJSONObject("dps").toString());
        timer.setTime(actions.optString("time"));
        timer.setLoops(builder.loops);
        timer.setRemark(builder.aliasName);
        timer.setStatus(builder.status);
        timer.setAppPush(builder.appPush);
    }

    public synchronized void addTimer(ThingTimerBuilder builder, IResultCallback callback) {
        if (ThingHomeSdk.getDataInstance().getDeviceBean(builder.devId) == null) {
            callback.onError("DEVICE_NOT_FOUND", "no such device: " + builder.devId);
            return;
        }
        Entry entry = new Entry();
        entry.devId = builder.devId;
        entry.taskName = builder.taskName;
        entry.timer = new Timer();
        entry.timer.setTimerId(String.valueOf(nextId));
        try {
            fill(entry.timer, builder);
        } catch (JSONException e) {
            callback.onError("PARAM_ILLEGAL", e.getMessage());
            return;
        }
        timers.put(nextId++, entry);
        callback.onSuccess();
    }

    public synchronized void updateTimer(ThingTimerBuilder builder, IResultCallback callback) {
        Entry entry = timers.get(builder.timerId);
        if (entry == null || !entry.devId.equals(builder.devId)) {
            callback.onError("TIMER_NOT_FOUND", "no such timer: " + builder.timerId);
            return;
        }
        try {
            fill(entry.timer, builder);
        } catch (JSONException e) {
            callback.onError("PARAM_ILLEGAL", e.getMessage());
            return;
        }
        callback.onSuccess();
    }

    public synchronized void updateTimerStatus(String devId, TimerDeviceTypeEnum type, List<String> timerIds,
                                               TimerUpdateEnum update, IResultCallback callback) {
        for (String id : timerIds) {
            Entry entry = timers.get(Long.parseLong(id));
            if (entry == null || !entry.devId.equals(devId)) {
                callback.onError("TIMER_NOT_FOUND", "no such timer: " + id);
                return;
            }
        }
        for (String id : timerIds) {
            if (update == TimerUpdateEnum.DELETE) {
                timers.remove(Long.parseLong(id));
            } else {
                timers.get(Long.parseLong(id)).timer.setStatus(update == TimerUpdateEnum.OPEN ? 1 : 0);
            }
        }
        callback.onSuccess();
    }

    public synchronized void getTimerList(String taskName, String devId, TimerDeviceTypeEnum type,
                                          IThingDataCallback<TimerTask> callback) {
        TimerTask task = new TimerTask();
        for (Entry entry : new ArrayList<>(timers.values())) {
            if (entry.devId.equals(devId) && (taskName == null || taskName.equals(entry.taskName))) {
                task.getTimerList().add(entry.timer);
            }
        }
        callback.onSuccess(task);
    }
}
