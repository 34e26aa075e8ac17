/*
 * Connects requests that arrive as Bundles from PlfMessengerService to the home-automation SDK.
 * The singleton reads keys such as "devid" and "homeid", calls the SDK, and answers through
 * IMsgResult, IDone or IZigbeeResult, usually with a result Bundle. A control request goes through
 * set, which sends custom devices to CustomDeviceHandler and everything else through
 * setTuyaInternal, handleSchedule and createDps to publishDps on the one cached device instance.
 * Updates from that device come back through mDeviceListener, which posts PREPARE_PROP to mHandler
 * so that getProps rebuilds the property Bundle for the service to dispatch. init must run before
 * lock, logging and custom-device calls, and mCurrentHomeId is shared state that several requests
 * write and later ones read.
 */
package org.telvofen.tpvaiotpanel.sdk.rpc.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvivik.eventlogger.EventLogger;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.android.device.builder.ThingTimerBuilder;
import com.calverex.smart.android.device.enums.DataTypeEnum;
import com.calverex.smart.android.device.enums.TimerDeviceTypeEnum;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.MemberBean;
import com.calverex.smart.home.sdk.bean.MemberWrapperBean;
import com.calverex.smart.home.sdk.bean.scene.SceneBean;
import com.calverex.smart.home.sdk.builder.ThingGwSubDevActivatorBuilder;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.home.sdk.constant.TimerUpdateEnum;
import com.calverex.smart.optimus.lock.api.IThingLockManager;
import com.calverex.smart.optimus.lock.api.IThingWifiLock;
import com.calverex.smart.optimus.lock.api.TempPasswordBuilder;
import com.calverex.smart.optimus.lock.api.bean.Record;
import com.calverex.smart.optimus.lock.api.bean.TempPassword;
import com.calverex.smart.optimus.lock.api.bean.UnlockRelation;
import com.calverex.smart.optimus.lock.api.bean.WifiLockUser;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingActivator;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingSmartActivatorListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.Timer;
import com.calverex.smart.sdk.bean.TimerTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.telvofen.tpvaiotpanel.sdk.rpc.PlfMessengerService;
import org.telvofen.tpvaiotsdk.sdk.TpvAIoTSdk;
import org.telvofen.tpvaiotsdk.sdk.api.devicemanagement.IAIoTDevice;

public class DeviceHandler {
    private final static String TAG = "DeviceHandler";
    /**
     * Passed to createDps by setTuyaInternal and handleSchedule, so the dps maps they publish or
     * schedule are keyed by schema dp id (for example "1") and not by function code.
     */
    private final static boolean USE_DPID = true;
    /**
     * Message.what for a property refresh; msg.obj carries the device id whose Bundle must be
     * rebuilt.
     */
    private final static int PREPARE_PROP = 0;
    /**
     * Created on the first getInstance call and then shared by every caller, so the fields below
     * act as process-wide state.
     */
    private static DeviceHandler mDeviceHandler = null;
    private CustomDeviceHandler mCustomDeviceHandler;
    /**
     * Holds one device at a time: a request for a different id replaces it, and a listener
     * registered earlier stays on the instance it was registered on.
     */
    private ActiveDevice mActiveDeviceInstance;
    PlfMessengerService mService;
    /**
     * Written by registerDeviceCallback, getZigBeeDevices and startPairing. It is read later by
     * the PREPARE_PROP handler, the pairing callbacks and the family-member builders, so those use
     * whichever home the last such request named.
     */
    private long mCurrentHomeId = 0;
    /**
     * Static and filled in by init; every Wi-Fi lock method below goes through it, so those
     * methods need init to have run first.
     */
    private static IThingLockManager mThingLockManager = null;

    /**
     * The sub-device activator from the most recent startPairing; stopPairing stops this one, so a
     * second startPairing makes the first activator unreachable from here.
     */
    private static IThingActivator mTuyaGWActivator;


    /**
     * Released and replaced on each init, so calling init again does not leave an older logger
     * open.
     */
    private EventLogger mLogger;
    /**
     * Bound to the looper of the thread that builds the singleton. Device listener callbacks post
     * here, so getProps and dispatchNewProps run on that thread and not on the thread the SDK
     * calls back on. The pairing timeout runnable also runs here.
     */
    private final Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PREPARE_PROP:
                    if (mService != null)
                        mService.dispatchNewProps(getProps(mService, mCurrentHomeId, (String) msg.obj));
                    break;
            }
        }
    };

    /**
     * Request outcome: onSuccess when there is nothing to return, onResult with a Bundle when
     * there is, and onError with a code and message.
     */
    public interface IMsgResult {
        void onSuccess();

        void onResult(Bundle msg);

        void onError(String err, String err_message);
    }

    public interface IWifiLockResult {
        void onResult(Bundle msg);
        void onError(String err, String err_message);
    }

    public interface IZigbeeResult {
        void onResult(Bundle msg);
        void onError(String err, String err_message);
    }

    // Interface to use lambda expression in request
    public interface IDone<T> {
        void onDone(T t);
    }

    private DeviceHandler(){
    }

    /**
     * Lazily builds the single instance on the first call; later calls return the same object.
     */
    public static DeviceHandler getInstance() {
        if (mDeviceHandler == null) {
            mDeviceHandler = new DeviceHandler();
        }
        return mDeviceHandler;
    }

    /**
     * Must run before any request: it stores the service used as Context, sets up the event
     * logger, the lock manager and the custom-device handler.
     */
    public void init(PlfMessengerService service) {
        mService = service;
        if (mLogger != null) {
            mLogger.release();
        }
        // The empty onReady means nothing waits for the logger; createDps wraps each log call in
        // try/catch so it can still run when logging fails.
        mLogger = new EventLogger(mService,
                new EventLogger.IReady() {
                    @Override
                    public void onReady() {
                    }
                });
        mThingLockManager = ThingOptimusSdk.getManager(IThingLockManager.class);
        mCustomDeviceHandler = new CustomDeviceHandler(mService);
    }

    /**
     * Sends a raw command map to the cached device instance; err may be null, in which case the
     * outcome is dropped.
     */
    private void publishCommands(final String devId, final HashMap<String, Object> cmds, final IMsgResult err) {

        getDeviceInstance(devId).publishCommands(cmds, new IAIoTDevice.IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (err != null) {
                    err.onError(code, error);
                }
            }

            @Override
            public void onSuccess() {
                if (err != null)
                    err.onSuccess();
            }
        });
    }


    /**
     * Serialises the map to a JSON string with fastjson before sending, for example {"1": true,
     * "3": 50} becomes the text {"1":true,"3":50}. A null err silently drops the result.
     */
    private void publishDps(final String devId, final HashMap<String, Object> dps, final IMsgResult err) {
        getDeviceInstance(devId).publishDps(JSONObject.toJSONString(dps), new IAIoTDevice.IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (err != null) {
                    err.onError(code, error);
                }
            }

            @Override
            public void onSuccess() {
                if (err != null)
                    err.onSuccess();
            }
        });
    }

    /**
     * Homes arrive as doubles in the Bundle and are narrowed to long. A device found in the
     * custom-device cache goes to CustomDeviceHandler, and any other device goes to
     * setTuyaInternal.
     */
    public void set(Bundle data, IMsgResult err) {
        String devId = data.getString("devid");
        Long homeId = (long) data.getDouble("homeid");

        boolean isCustomDevice = isCustomDevice(homeId, devId);
        if(isCustomDevice){
            mCustomDeviceHandler.setCustomDeviceInternal(data, err);
        } else {
            setTuyaInternal(data, err);
        }
    }

    /**
     * Runs in two stages: the optional schedule entry is turned into a timer first, and the device
     * dps are published only if that did not answer "FAILED".
     */
    private void setTuyaInternal(Bundle data, final IMsgResult err) {
        final String devId = data.getString("devid");
        final Long homeId = (long) data.getDouble("homeid");
        // Each element is a Bundle with at least "function" (the function code) and "value".
        final List<Bundle> functionData = data.getParcelableArrayList("data");

        // When "data" is missing, nothing is sent and err is never called.
        if (functionData != null) {
            // handleSchedule answers "Success" when there is no schedule entry, so the publish
            // step below also runs for plain control requests.
            handleSchedule(homeId, devId, functionData, (result) -> {
                if (result.equals("FAILED")) {
                    err.onError("FAILED", "");
                } else {
                    // The whole list is converted, including the schedule entry itself; createDps
                    // drops that entry unless the device schema has a "schedule" code.
                    createDps(homeId, devId, functionData, (dps) -> {
                                publishDps(devId, dps, err);
                            },
                            USE_DPID);
                }
            });
        }
    }


    /**
     * Returns the cached device when the id matches and otherwise creates a new instance through
     * TpvAIoTSdk and caches that. A null id logs a stack trace and returns null.
     */
    private IAIoTDevice getDeviceInstance(final String devId) {
        if (devId == null) {
            Exception e = new Exception();
            e.printStackTrace();
            Log.e(TAG, "getDeviceInstance device id is null");
            return null;
        }

        // First use: nothing is cached yet, so an instance is created for this id.
        if (mActiveDeviceInstance == null) {
            mActiveDeviceInstance = new ActiveDevice(TpvAIoTSdk.newDeviceInstance(devId), devId);
        }

        // A different device replaces the cache. For example, calls for "A" then "B" then "A"
        // create three instances, because only the last one is kept.
        if (!mActiveDeviceInstance.getDeviceId().equals(devId)) {
            mActiveDeviceInstance = new ActiveDevice(TpvAIoTSdk.newDeviceInstance(devId), devId);
        }

        return mActiveDeviceInstance.getDeviceInstance();
    }

    /**
     * Pairs a device instance with the id it was made for, so getDeviceInstance can tell whether
     * the cache still fits a request.
     */
    private class ActiveDevice {
        private IAIoTDevice mDevice;
        private String mDeviceId;

        public ActiveDevice(IAIoTDevice device, String devId) {
            mDevice = device;
            mDeviceId = devId;
        }

        public IAIoTDevice getDeviceInstance() {
            return mDevice;
        }

        public String getDeviceId() {
            return mDeviceId;
        }
    }

    /**
     * Both dp updates and info updates turn into the same PREPARE_PROP refresh. Online state,
     * removal and network changes are ignored here.
     */
    private IAIoTDevice.IDeviceListener mDeviceListener = new IAIoTDevice.IDeviceListener() {
        @Override
        public void onDpUpdate(String devId, Map<String, Object> dps) {
            // Only the device id travels in the message; the property Bundle is rebuilt from the
            // SDK cache when the handler runs, not from the dps passed in.
            mHandler.sendMessage(Message.obtain(null, PREPARE_PROP, devId));
        }

        @Override
        public void onDevInfoUpdate(String devId) {
            mHandler.sendMessage(Message.obtain(null, PREPARE_PROP, devId));
        }

        @Override
        public void onStatusChanged(String devId, boolean online) {
        }

        @Override
        public void onRemoved(String devId) {
        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {
        }
    };


    public void registerDeviceCallback(Bundle data) {
        String devId = data.getString("devid");
        // This home id is the one the PREPARE_PROP handler later passes to getProps for this
        // device's refreshes.
        mCurrentHomeId = (long) data.getDouble("homeid");
        // Registers on the cached instance, so a later request for another device replaces the
        // cache and this registration stays on the old object.
        getDeviceInstance(devId).registerDeviceListener(mDeviceListener);
    }

    /**
     * The home id is read but not needed; the listener is removed from whatever instance
     * getDeviceInstance returns for this id.
     */
    public void unRegisterDeviceCallback(Bundle data) {
        String devId = data.getString("devid");
        Long homeId = (long) data.getDouble("homeid");
        getDeviceInstance(devId).unRegisterDevListener();
    }

    //Zigbee
    private IZigbeeResult mZigbeeCallBack = null;
    /**
     * Collects the prop Bundle of each device found during one pairing run, keyed by device id;
     * startPairing replaces it with an empty Bundle.
     */
    private Bundle mPairedZigbeeDevices = new Bundle();
    /**
     * Runs when the pairing timeout ends. If any devices were found, the callback gets the
     * collected Bundle; otherwise it gets "ERROR"/"No Device Found". In both cases the callback is
     * cleared so it fires at most once.
     */
    private Runnable mPairingList = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG,"TimeOut::");
            if(mZigbeeCallBack != null) {
                if (mPairedZigbeeDevices != null && mPairedZigbeeDevices.size() > 0) {
                    Log.i(TAG,"Zigbee devices found "+mPairedZigbeeDevices.size());
                    mZigbeeCallBack.onResult(mPairedZigbeeDevices);
                    mZigbeeCallBack = null;
                } else {
                    mZigbeeCallBack.onError("ERROR","No Device Found");
                    mZigbeeCallBack = null;
                    Log.i(TAG,"Zigbee 0 devices found ");
                }
            }
        }
    };

    /**
     * Lists the gateway's sub-devices and answers with one prop Bundle per device, keyed by device
     * id.
     */
    public void getZigBeeDevices(Bundle data, IZigbeeResult callback) {
        String devId = data.getString("devid");
        mCurrentHomeId = (long) data.getDouble("homeid");
        Log.d(TAG,"getZigBeeDevices Devices.."+devId);
        // The gateway id is the "devid" of the request.
        ThingHomeSdk.newGatewayInstance(devId).getSubDevList(new IThingDataCallback<List<DeviceBean>>() {
            @Override
            public void onSuccess(List<DeviceBean> tuyaList) {
                Log.d(TAG,"onSuccess getZigBeeDevices Devices..");
                List<Bundle> deviceList = new ArrayList<>();
                if (tuyaList != null) {
                    // The home detail is requested before the sub-devices are read from the data
                    // cache, and any failure of that request is passed to the callback.
                    ThingHomeSdk.newHomeInstance(mCurrentHomeId).getHomeDetail(new IThingHomeResultCallback() {
                        @Override
                        public void onSuccess(HomeBean homeBean) {
                            Bundle subdevice_data = new Bundle();
                            for (DeviceBean device : tuyaList) {
                                // Props are read from the cached DeviceBean for each id rather
                                // than from the list entry itself.
                                Bundle deviceProps = getDevicePropBundle(mService, mCurrentHomeId, ThingHomeSdk.getDataInstance().getDeviceBean(device.getDevId()));
                                Log.d(TAG, "Device Properties : " + device.getDevId() + " : " + device.getDeviceCategory());
                                subdevice_data.putBundle(device.getDevId(), deviceProps);
                            }
                            callback.onResult(subdevice_data);
                        }

                        @Override
                        public void onError(String s, String s1) {
                            callback.onError(s, s1);
                        }
                    });
                } else {
                    Log.d(TAG, "DeviceList is Null");
                }

                Log.d(TAG, "DeviceList : " + deviceList);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                Log.d(TAG, "onError registerZigbee Devices.." + errorMessage);
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    /**
     * Starts sub-device pairing on a gateway. Results are only reported when the timeout runnable
     * fires or when the activator reports an error, whichever comes first.
     */
    public void startPairing(Bundle data, IZigbeeResult callback){
        String devId = data.getString("devid");
        mCurrentHomeId = (long) data.getDouble("homeid");
        // The timeout is read as seconds: a "timeout" of 60 schedules the report after 1000 * 60 =
        // 60000 ms, and the same number is also handed to the activator builder.
        long timeOut = (long) data.getDouble("timeout");
        Log.d(TAG,"startPairing Devices.."+devId);
        Log.d(TAG,"TimeOut::"+timeOut);
        mZigbeeCallBack = callback;
        // Clearing the found devices and removing any pending timeout first means a restarted
        // pairing run never reports devices or a timeout from an earlier run.
        mPairedZigbeeDevices = new Bundle();
        mHandler.removeCallbacks(mPairingList);
        mHandler.postDelayed(mPairingList,1000*timeOut);
        ThingGwSubDevActivatorBuilder builder = new ThingGwSubDevActivatorBuilder()
                .setDevId(devId)
                .setTimeOut((long) data.getDouble("timeout"))
                .setListener(new IThingSmartActivatorListener() {
                    @Override
                    public void onError(String s,String s1) {
                        Log.d(TAG,"onError "+s1);
                        // The identity check skips errors from an activator whose run has already
                        // been replaced by a newer startPairing call or whose callback already
                        // fired on timeout.
                        if (mZigbeeCallBack == callback) {
                            mHandler.removeCallbacks(mPairingList);
                            mZigbeeCallBack = null;
                            callback.onError(s,s1);
                        }
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean deviceBean) {
                        Log.d(TAG,"onActiveSuccess "+deviceBean.getDeviceCategory());
                        Bundle deviceProps = getDevicePropBundle(mService, mCurrentHomeId, deviceBean);
                        Log.d(TAG,"Device Properties : "+deviceBean.getDevId()+" : "+deviceBean.getDeviceCategory());
                        // Devices found are only stored here; the caller sees them when
                        // mPairingList runs at timeout.
                        mPairedZigbeeDevices.putBundle(deviceBean.getDevId(),deviceProps);
                    }

                    @Override
                    public void onStep(String s, Object o) {
                        Log.d(TAG,"onStep "+s);
                    }
                });
        // Kept in the static field so stopPairing can reach it.
        mTuyaGWActivator = ThingHomeSdk.getActivatorInstance().newGwSubDevActivator(builder);
        Log.d(TAG,"Starting Activator");
        mTuyaGWActivator.start();
    }

    /**
     * Stops the last activator but does not cancel the pending timeout, so the pairing callback
     * still fires when that time is up; err is not called.
     */
    public void stopPairing(Bundle data, IMsgResult err){
        Log.d(TAG,"stopPairing Devices.."+data.getString("devid"));
        mTuyaGWActivator.stop();
    }

    /**
     * Creates a timer whose action sets the given functions. The "function" bundle maps function
     * codes to values, and the timer is created with status 1 whatever "status" says.
     */
    public void addSchedule(Bundle data, IMsgResult err) {
        long homeId = (long) data.getDouble("homeid");
        String devId = data.getString("devid");
        String name = data.getString("timername");
        Bundle schedule = data.getBundle("schedule");

        getDeviceBean(homeId, devId, (bean) -> {
            if (bean == null) {
                err.onError("FAILED", "Device " + devId + " not found");
                return;
            }
            // Fields are read from the nested "schedule" Bundle, not from the top-level request.
            String loops = schedule.getString("loops");
            String time = schedule.getString("time");
            String note = schedule.getString("note");
            boolean appPush = schedule.getBoolean("apppush");
            String taskName = schedule.getString("timername");
            Bundle function = schedule.getBundle("function");
            int status = Integer.parseInt(schedule.getString("status"));

            HashMap<String, Object> actions = new HashMap<String, Object>();
            HashMap<String, Object> dps = new HashMap<String, Object>();

            // Function codes become dp ids through the schema, for example {"switch_1": true} with
            // schema id "1" for switch_1 gives dps {"1": true}.
            Set<String> funcKeys = function.keySet();
            Iterator<String> it = funcKeys.iterator();
            while (it.hasNext()) {
                String code = it.next();
                Object obj = function.get(code);
                dps.put(getDpIdForCode(code, bean.getSchemaMap()), obj);
            }

            // The timer actions are JSON of the form {"dps": {"1": true}, "time": "08:00"}, which
            // getSchedule later reads back from the timer value.
            actions.put("dps", dps);
            actions.put("time", time);

            ThingTimerBuilder builderThing = new ThingTimerBuilder.Builder()
                    .taskName(taskName)
                    .devId(devId)
                    .deviceType(TimerDeviceTypeEnum.DEVICE)
                    .actions(JSONObject.toJSONString(actions))
                    .loops(loops)
                    .aliasName(note)
                    .status(1)
                    .appPush(appPush)
                    .build();

            ThingHomeSdk.getTimerInstance().addTimer(builderThing, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    err.onError(errorCode, errorMessage);
                }

                @Override
                public void onSuccess() {
                    err.onSuccess();
                }
            });
        });
    }

    /**
     * Deletes one timer by the "id" in the nested schedule Bundle. The remaining schedule fields
     * and the device lookup do not change the request.
     */
    public void deleteSchedule(Bundle data, IMsgResult err) {
        long homeId = (long) data.getDouble("homeid");
        String devId = data.getString("devid");
        String name = data.getString("timername");

        Bundle schedule = data.getBundle("schedule");
        getDeviceBean(homeId, devId, (bean) -> {

        String id = schedule.getString("id");
        final String loops = schedule.getString("loops");
        final String time = schedule.getString("time");
        final String note = schedule.getString("note");

        final boolean appPush = schedule.getBoolean("apppush");
        final String taskName = schedule.getString("timername");
        Bundle function = schedule.getBundle("function");
        final int status = Integer.parseInt(schedule.getString("status"));

        // updateTimerStatus takes a list; a single-item list with DELETE removes just this timer.
        List<String> lists = new ArrayList();
        lists.add(id);
        ThingHomeSdk.getTimerInstance().updateTimerStatus(devId,
                TimerDeviceTypeEnum.DEVICE, lists,
                TimerUpdateEnum.DELETE, new IResultCallback() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        err.onError(errorCode, errorMessage);
                    }

                    @Override
                    public void onSuccess() {
                        err.onSuccess();
                    }
                });
        });
    }

    /**
     * Replaces an existing timer, identified by the numeric "id" in the schedule, with new actions
     * built the same way as in addSchedule. Unlike addSchedule, this uses the requested "status".
     */
    public void modifySchedule(Bundle data, IMsgResult err) {
        long homeId = (long) data.getDouble("homeid");
        String devId = data.getString("devid");
        String name = data.getString("timername");

        Bundle schedule = data.getBundle("schedule");
        getDeviceBean(homeId, devId, (bean) -> {
        if (bean == null) {
            err.onError("FAILED", "Device " + devId + " not found");
            return;
        }

        String id = schedule.getString("id");
        String loops = schedule.getString("loops");
        String time = schedule.getString("time");
        String note = schedule.getString("note");
        boolean appPush = schedule.getBoolean("apppush");
        String taskName = schedule.getString("timername");
        Bundle function = schedule.getBundle("function");
        int status = Integer.parseInt(schedule.getString("status"));

        HashMap<String, Object> actions = new HashMap<String, Object>();
        HashMap<String, Object> dps = new HashMap<String, Object>();

        Set<String> funcKeys = function.keySet();
        Iterator<String> it = funcKeys.iterator();
        while (it.hasNext()) {
            String code = it.next();
            Object obj = function.get(code);
            dps.put(getDpIdForCode(code, bean.getSchemaMap()), obj);
        }

        actions.put("dps", dps);
        actions.put("time", time);

        // The id string is parsed as a long, so the schedule "id" must be numeric text such as
        // "12345".
        ThingTimerBuilder timer = new ThingTimerBuilder.Builder().timerId(Long.parseLong(id))
                .devId(devId)
                .deviceType(TimerDeviceTypeEnum.DEVICE)
                .actions(JSONObject.toJSONString(actions))
                .loops(loops)
                .aliasName(note)
                .status(status)
                .appPush(appPush)
                .build();

        ThingHomeSdk.getTimerInstance().updateTimer(timer, new IResultCallback() {
            @Override
            public void onSuccess() {
                err.onSuccess();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                err.onError(errorCode, errorMessage);
            }
        });
        });
    }

    /**
     * Timer values are JSON keyed by dp id and are translated back to function codes. Only
     * Boolean, Integer and String values are copied into "function"; other JSON value types are
     * dropped. The callback is not invoked when the timer request fails; an unknown device yields
     * an empty list.
     */
    public void getSchedule(Bundle data, IDone<ArrayList<Bundle>> cb) {
        long homeId = (long) data.getDouble("homeid");
        String devId = data.getString("devid");
        String timerName = data.getString("timername");

        // The schema is needed to turn dp ids in each timer value back into function codes.
        getDeviceBean(homeId, devId, (deviceBean) -> {
            if (deviceBean == null) {
                cb.onDone(new ArrayList<>());
                return;
            }
            ThingHomeSdk.getTimerInstance().getTimerList(timerName, devId,
                    TimerDeviceTypeEnum.DEVICE, new IThingDataCallback<TimerTask>() {
                        @Override
                        public void onSuccess(TimerTask timerTask) {
                            // Each Timer becomes one Bundle that holds both the decoded "function"
                            // Bundle and the raw JSON in "value".
                            ArrayList<Timer> timerList = timerTask.getTimerList();
                            ArrayList<Bundle> timerBundles = new ArrayList<>();
                            for (Timer timer : timerList) {
                                Bundle bTimer = new Bundle();

                                // For example, a value of {"1":true,"3":40} with ids 1 and 3
                                // mapped to switch_1 and bright_value gives function {"switch_1":
                                // true, "bright_value": 40}.
                                JSONObject resultJson = (JSONObject) JSONObject.parse(timer.getValue());
                                Bundle schedule = new Bundle();
                                Set<String> keys = resultJson.keySet();
                                Iterator<String> it = keys.iterator();
                                while (it.hasNext()) {
                                    String key = it.next();
                                    Object value = resultJson.get(key);
                                    if (value instanceof Boolean) {
                                        schedule.putBoolean(getDpCodeForDpId(key, deviceBean.getSchemaMap()), (Boolean) value);
                                    } else if (value instanceof Integer) {
                                        schedule.putInt(getDpCodeForDpId(key, deviceBean.getSchemaMap()), (Integer) value);
                                    } else if (value instanceof String) {
                                        schedule.putString(getDpCodeForDpId(key, deviceBean.getSchemaMap()), (String) value);
                                    }
                                }

                                bTimer.putString("id", timer.getTimerId());
                                bTimer.putString("date", timer.getDate());
                                bTimer.putString("dpid", timer.getDpId());
                                bTimer.putBundle("function", schedule);
                                bTimer.putInt("status", timer.getStatus());
                                bTimer.putString("time", timer.getTime());
                                bTimer.putString("value", timer.getValue());
                                bTimer.putBoolean("apppush", timer.isAppPush());
                                bTimer.putString("note", timer.getRemark());
                                bTimer.putString("loops", timer.getLoops());
                                timerBundles.add(bTimer);
                            }
                            cb.onDone(timerBundles);
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                        }
                    });
        });
    }

    /**
     * A scene with at least one condition counts as automatic; a null scene or null or empty
     * conditions do not.
     */
    private boolean isAutoScene(SceneBean sceneBean){
        return sceneBean != null && sceneBean.getConditions() != null && !sceneBean.getConditions().isEmpty();
    }

    /**
     * Lists only the home's manual scenes as Bundles of id, name and background. Any failure
     * yields an empty list rather than an error, so callers cannot tell failure from "no scenes".
     */
    public void getUserScenes(Bundle data, IDone<ArrayList<Bundle>> cb) {

        String devId = data.getString("devid");
        long homeId = (long) data.getDouble("homeid");

        ThingHomeSdk.getSceneManagerInstance().getSceneList(homeId, new IThingResultCallback<List<SceneBean>>() {
            @Override
            public void onSuccess(List<SceneBean> scenes) {
                ArrayList<Bundle> sceneBundles = new ArrayList<>();
                for (SceneBean scene : scenes) {
                    // Scenes with conditions are left out, so only scenes without triggers are
                    // returned.
                    if(!isAutoScene(scene)) {
                        Bundle sceneBundle = new Bundle();
                        sceneBundle.putString("id", scene.getId());
                        sceneBundle.putString("name", scene.getName());
                        sceneBundle.putString("background",scene.getBackground());
                        sceneBundles.add(sceneBundle);
                    }
                }
                cb.onDone(sceneBundles);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ArrayList<Bundle> sceneBundles = new ArrayList<>();
                cb.onDone(sceneBundles);
            }
        });
    }

    //DoorLock
    public void getUserInfo(Bundle data, IMsgResult result){
        String devId = data.getString("devid");

        Log.d(TAG,"Wifi Lock getUserInfo : "+devId);
        // Uses the lock manager set in init, so this and the other lock methods need init to have
        // run.
        IThingWifiLock deviceLock = mThingLockManager.getWifiLock(devId);
        deviceLock.getLockUsers(new IThingResultCallback<List<WifiLockUser>>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                Log.e(TAG, "get lock users failed: code = " + errorCode + "  message = " + errorMessage);
                result.onError(errorCode, errorMessage);
            }
            @Override
            public void onSuccess(List<WifiLockUser> lockUsers) {
                Bundle usersProps = new Bundle();
                usersProps = extractWifiLockUserDetails(lockUsers);
                result.onResult(usersProps);
            }
        });
    }

    /**
     * Pages through the device's operation log for the last "ndays" days up to now, newest first,
     * and converts the "dps" array with extractSensorDetectionRecords.
     */
    public void getDetectorRecords(Bundle data, IMsgResult msgResult){
        String devId = data.getString("devid");
        Map<String,Object> args = new HashMap<>();
        args.put("devId",devId);
        args.put("dpIds",data.getString("dpids"));
        args.put("offset",Integer.parseInt(data.getString("offset")));
        args.put("limit",Integer.parseInt(data.getString("limit")));
        // The multiplication is done in long because of 86400000L, so large day counts do not
        // overflow int. For example, ndays "7" gives now minus 604800000 ms.
        args.put("startTime",(System.currentTimeMillis()-(Integer.parseInt(data.getString("ndays")) * 86400000L)));
        args.put("endTime",System.currentTimeMillis());
        args.put("sortType","DESC");
        Log.d(TAG,"getDetectorRecords New : "+devId);
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.smart.operate.all.log",
                "1.0",args, JSONObject.class, new IThingDataCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        Log.d(TAG,"Success : jsonObject "+jsonObject);
                        Bundle usersProps = new Bundle();
                        usersProps = extractSensorDetectionRecords(jsonObject);
                        msgResult.onResult(usersProps);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        Log.d(TAG,"Error jsonObject "+errorCode+" : "+errorMessage);
                        msgResult.onError(errorCode, errorMessage);
                    }
                });
    }

    /**
     * Asks for monthly statistics of one dp; the reply's "years" object goes back as a JSON string
     * under "years". A failed request is only logged.
     */
    public void getMonthlyDeviceStats(Bundle data, IMsgResult msgResult){

        String devId = data.getString("devid");
        Map<String,Object> args = new HashMap<>();
        args.put("devId",devId);
        args.put("dpId",data.getString("dpid"));
        args.put("type",data.getString("type"));
        Log.d(TAG,"getMonthlyDeviceStats : "+devId);
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.dp.stat.month.list",
                "1.0",args, JSONObject.class, new IThingDataCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        Log.d(TAG,"Success : jsonObject "+jsonObject);
                        Bundle powerProps = new Bundle();
                        powerProps = extractPowerConsumptionRecords(jsonObject);
                        msgResult.onResult(powerProps);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        Log.d(TAG,"Error jsonObject "+errorCode+" : "+errorMessage);
                    }
                });
    }

    /**
     * Daily statistics for one dp between "startdate" and "enddate"; the whole reply is returned
     * as one JSON string under "data_days".
     */
    public void getDailyDeviceStats(Bundle data, IMsgResult msgResult){

        String devId = data.getString("devid");
        Map<String,Object> args = new HashMap<>();
        args.put("devId",devId);
        args.put("dpId",data.getString("dpid"));
        args.put("type",data.getString("type"));
        args.put("startDay",data.getString("startdate"));
        args.put("endDay",data.getString("enddate"));
        Log.d(TAG,"getDailyDeviceStats : "+args);
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.dp.stat.days.list",
                "1.0",args, JSONObject.class, new IThingDataCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        Log.d(TAG,"Success : jsonObject "+jsonObject);
                        Bundle powerProps = new Bundle();
                        powerProps.putString("data_days", String.valueOf(jsonObject));
                        msgResult.onResult(powerProps);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        Log.d(TAG,"Error jsonObject "+errorCode+" : "+errorMessage);
                        msgResult.onError(errorCode,errorMessage);
                    }
                });
    }

    /**
     * Hourly statistics for one dp on the day named by "startdate"; the whole reply goes back as a
     * JSON string under "data_hours".
     */
    public void getHourlyDeviceStats(Bundle data, IMsgResult msgResult){
        String devId = data.getString("devid");
        Map<String,Object> args = new HashMap<>();
        args.put("devId",devId);
        args.put("dpId",data.getString("dpid"));
        args.put("type",data.getString("type"));
        args.put("auto",1);
        args.put("date",data.getString("startdate"));

        Log.d(TAG,"getHourlyDeviceStats : "+args);
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.dp.rang.stat.hour.list"
                ,"1.0",args, JSONObject.class, new IThingDataCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        Log.d(TAG,"Success : jsonObject "+jsonObject);
                        Bundle powerProps = new Bundle();
                        powerProps.putString("data_hours", String.valueOf(jsonObject));
                        msgResult.onResult(powerProps);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        Log.d(TAG,"Error jsonObject "+errorCode+" : "+errorMessage);
                        msgResult.onError(errorCode,errorMessage);
                    }
                });
    }

    /**
     * Adds a home member to mCurrentHomeId, the home set by the last call that writes it, not by
     * this request. The member is added with auto-accept, and the outcome is only logged.
     */
    public void addLockFamilyMember(Bundle data, IMsgResult result){
        String devId = data.getString("devid");
        String countryCode =  data.getString("countrycode");
        String userId =  data.getString("useraccount");
        String username =  data.getString("nickname");
        Boolean isAdmin = data.getBoolean("admin");
        Log.d(TAG,"addLockFamilyMember : "+devId+" "+countryCode+" "+username+" "+userId);

        MemberWrapperBean.Builder builder = new MemberWrapperBean.Builder()
                .setHomeId(mCurrentHomeId)
                .setNickName(username)
                .setAdmin(isAdmin)
                .setCountryCode(countryCode)
                .setAccount(userId)
                .setAutoAccept(true);

        ThingHomeSdk.getMemberInstance().addMember(builder.build(), new IThingDataCallback<MemberBean>() {
            @Override
            public void onError(String s, String s1) {
                Log.d(TAG,"Error addLockFamilyMember "+s+" "+s1);
            }

            @Override
            public void onSuccess(MemberBean memberBean) {
                Log.d(TAG,"Success addLockFamilyMember "+memberBean);
            }
        });
    }

    /**
     * Builds the same member description as addLockFamilyMember for mCurrentHomeId and sends it as
     * an update.
     */
    public void updateLockFamilyMember(Bundle data, IMsgResult result){
        Log.d(TAG,"addLockFamilyMember : "+data.getString("devid"));
        String countryCode =  data.getString("countrycode");
        String userId =  data.getString("useraccount");
        String username =  data.getString("nickname");
        Boolean isAdmin = data.getBoolean("admin");

        MemberWrapperBean.Builder builder = new MemberWrapperBean.Builder()
                .setHomeId(mCurrentHomeId)
                .setNickName(username)
                .setAdmin(isAdmin)
                .setCountryCode(countryCode)
                .setAccount(userId)
                .setAutoAccept(true);

        ThingHomeSdk.getMemberInstance().updateMember(builder.build(), new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * "memberid" must be numeric text because it is parsed as a long.
     */
    public void deleteLockFamilyMember(Bundle data, IMsgResult result){
        Log.d(TAG,"deleteLockFamilyMember : "+data.getString("devid"));
        String memberId =  data.getString("memberid");
        ThingHomeSdk.getMemberInstance().removeMember(Long.parseLong(memberId), new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * Adds a lock user with up to three unlock methods and an optional profile image, and answers
     * with the new user id under "userid".
     */
    public void addLockUser(Bundle data, IMsgResult result) {
        String devId = data.getString("devid");
        List<UnlockRelation> unlockRelations = new ArrayList<>();

        Log.d(TAG,"addLockUser : "+devId);
        // The list is positional: index 0 is the fingerprint number, 1 the password number and 2
        // the card number, each as text.
        ArrayList<String> details = data.getStringArrayList("unlockinfo");
        Integer fingerPrint = Integer.parseInt(details.get(0));
        Integer password = Integer.parseInt(details.get(1));
        Integer card = Integer.parseInt(details.get(2));
        Log.d(TAG,"details all "+fingerPrint+" "+password+" "+card);

        Log.d(TAG,"profileUri "+data.getString("profileUri"));
        String fileName = "";
        String dirPath = "";
        String profileUri = data.getString("profileUri");
        if(profileUri != null) {
            // Splits on '/' to get the last segment, for example "/data/img/a.png" gives fileName
            // "a.png" and dirPath "/data/img/".
            String[] pathArray = profileUri.split("\\/", 0);
            fileName = pathArray[pathArray.length-1];
            dirPath = profileUri.substring(0, profileUri.length() - fileName.length());

            Log.d(TAG, "FileName : " + fileName);
            Log.d(TAG, "FilePath : " + dirPath);
        }

        String username = data.getString("username");

        // A zero number means "no such method", so ["3","0","7"] creates two relations:
        // fingerprint 3 and card 7.
        if(fingerPrint != 0) {
            UnlockRelation finger = new UnlockRelation();
            finger.unlockType = "unlock_fingerprint";
            finger.passwordNumber = fingerPrint;
            unlockRelations.add(finger);
        }

        if(password != 0) {
            UnlockRelation password_ = new UnlockRelation();
            password_.unlockType = "unlock_password";
            password_.passwordNumber = password;
            unlockRelations.add(password_);
        }

        if(card != 0) {
            UnlockRelation card_ = new UnlockRelation();
            card_.unlockType = "unlock_card";
            card_.passwordNumber = card;
            unlockRelations.add(card_);
        }

        IThingWifiLock deviceLock = mThingLockManager.getWifiLock(devId);
        // The profile image is passed as a File built from the two halves split above, or null
        // when no profileUri is given.
        deviceLock.addLockUser(username, profileUri != null ? new File(dirPath,fileName) : null, unlockRelations, new IThingResultCallback<String>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                result.onError(errorCode,errorMessage);
                Log.e(TAG, "add lock user failed: code = " + errorCode + "  message = " + errorMessage);
            }
            @Override
            public void onSuccess(String userId) {
                Bundle lockRes = new Bundle();
                lockRes.putString("userid",userId);
                result.onResult(lockRes);
                Log.i(TAG, "add lock user success: " + userId);
            }
        });
    }

    /**
     * Updates name and unlock methods of an existing user, using the same positional "unlockinfo"
     * rule as addLockUser. Success is reported as {"success": true}.
     */
    public void updateLockUser(Bundle data, IMsgResult result) {
        String devId = data.getString("devid");
        List<UnlockRelation> unlockRelations = new ArrayList<>();

        String userId = data.getString("userid");
        String username = data.getString("username");
        Log.d(TAG,"updateLockUser : "+devId);
        ArrayList<String> details = data.getStringArrayList("unlockinfo");
        Integer fingerPrint = Integer.parseInt(details.get(0));
        Integer password = Integer.parseInt(details.get(1));
        Integer card = Integer.parseInt(details.get(2));
        Log.d(TAG,"details "+fingerPrint+" "+password+" "+card);

        Log.d(TAG,"profileUri "+data.getString("profileUri"));
        String fileName = "";
        String dirPath = "";
        String profileUri = data.getString("profileUri");
        if(profileUri != null) {
            String[] pathArray = profileUri.split("\\/", 0);
            fileName = pathArray[pathArray.length-1];
            dirPath = profileUri.substring(0, profileUri.length() - fileName.length());
        }

        if(fingerPrint != 0) {
            UnlockRelation finger = new UnlockRelation();
            finger.unlockType = "unlock_fingerprint";
            finger.passwordNumber = fingerPrint;
            unlockRelations.add(finger);
        }

        if(password != 0) {
            UnlockRelation password_ = new UnlockRelation();
            password_.unlockType = "unlock_password";
            password_.passwordNumber = password;
            unlockRelations.add(password_);
        }

        if(card != 0) {
            UnlockRelation card_ = new UnlockRelation();
            card_.unlockType = "unlock_card";
            card_.passwordNumber = card;
            unlockRelations.add(card_);
        }

        IThingWifiLock deviceLock = mThingLockManager.getWifiLock(devId);
        deviceLock.updateLockUser(userId, username, null, unlockRelations, new IThingResultCallback<Boolean>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                result.onError(errorCode,errorMessage);
                Log.e(TAG, "update lock user failed: code = " + errorCode + "  message = " + errorMessage);
            }
            @Override
            public void onSuccess(Boolean aBoolean) {
                Bundle lockRes = new Bundle();
                lockRes.putBoolean("success",true);
                result.onResult(lockRes);
                Log.i(TAG, "update lock user success");
            }
        });
    }
    /**
     * Removes one lock user by id and reports the SDK's boolean under "success".
     */
    public void deleteLockUser(Bundle data, IMsgResult result) {
        String devId = data.getString("devid");

        Log.d(TAG,"deleteLockUser : "+devId);
        String userId = data.getString("userid");
        IThingWifiLock deviceLock = mThingLockManager.getWifiLock(devId);
        deviceLock.deleteLockUser(userId, new IThingResultCallback<Boolean>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                result.onError(errorCode,errorMessage);
                Log.e(TAG, "delete lock user failed: code = " + errorCode + "  message = " + errorMessage);
            }
            @Override
            public void onSuccess(Boolean aBoolean) {
                Bundle lockRes = new Bundle();
                lockRes.putBoolean("success",aBoolean);
                result.onResult(lockRes);
                Log.i(TAG, "add lock user success: ");
                Log.i(TAG, "delete lock user success");
            }
        });
    }

    /**
     * Creates a named temporary password valid between two times. The time values are passed on as
     * longs exactly as parsed from text.
     */
    public void createTempPassword(Bundle data, IMsgResult result) {
        String devId = data.getString("devid");
        Log.d(TAG,"createTempPassword : "+devId);
        String username = data.getString("username");
        String tempPassword = data.getString("password");
        Long effectiveTime = Long.parseLong(data.getString("effectivetime"));
        Long invalidTime = Long.parseLong(data.getString("invalidtime"));
        IThingWifiLock deviceLock = mThingLockManager.getWifiLock(devId);
        Log.d(TAG,"Details "+username+" : "+effectiveTime+" : "+invalidTime);
        deviceLock.createTempPassword(new TempPasswordBuilder()
                .name(username)
                .password(tempPassword)
                .effectiveTime(effectiveTime)
                .invalidTime(invalidTime), new IThingResultCallback<Boolean>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                Log.e(TAG, "create lock temp password: code = " + errorCode + "  message = " + errorMessage);
                result.onError(errorCode, errorMessage);
            }
            @Override
            public void onSuccess(Boolean aBoolean) {
                Log.i(TAG, "create lock temp password success "+aBoolean);
                result.onSuccess();
            }
        });
    }

    /**
     * "passwordId" arrives as a double and is narrowed to int. The outcome is only logged.
     */
    public void deleteTempPassword(Bundle data, IMsgResult result) {
        String devId = data.getString("devid");
        int passwordId = (int) data.getDouble("passwordId");
        Log.d(TAG,"deleteTempPassword : "+devId);
        String username = data.getString("username");
        IThingWifiLock deviceLock = mThingLockManager.getWifiLock(devId);
        deviceLock.deleteTempPassword(passwordId , new IThingResultCallback<Boolean>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                Log.e(TAG, "delete lock temp password failed: code = " + errorCode + "  message = " + errorMessage);
            }
            @Override
            public void onSuccess(Boolean aBoolean) {
                Log.i(TAG, "delete lock temp password success");
            }
        });

    }

    /**
     * Reads the lock's event records of the four types below, paged by "offset" and "limit", and
     * converts them with extractUserRecordDetails.
     */
    public void getAlarmsInfo(Bundle data, IMsgResult result) {
        String devId = data.getString("devid");

        Log.d(TAG, "Wifi Lock getAlarmsInfo : " + devId);
        IThingWifiLock deviceLock = mThingLockManager.getWifiLock(devId);

        // Only these record types are requested; other record kinds are not returned.
        ArrayList<String> types = new ArrayList<>();
        types.add("alarm");
        types.add("hijack");
        types.add("doorbell");
        types.add("unlock_fingerprint");

        deviceLock.getRecords(types, Integer.parseInt(data.getString("offset")), Integer.parseInt(data.getString("limit")), new IThingResultCallback<Record>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                Log.e(TAG, "getRecords failed: code = " + errorCode + "  message = " + errorMessage);
            }
            @Override
            public void onSuccess(Record recordBean) {
                Log.i(TAG, "getRecords success: recordBean = " + recordBean);
                Bundle usersProps = new Bundle();
                usersProps = extractUserRecordDetails(recordBean);
                result.onResult(usersProps);
            }
        });
    }

    /**
     * Lists temporary passwords; extractWifiLockPasswordDetails turns the numeric status into a
     * text label.
     */
    public void getTempPasswords(Bundle data, IMsgResult result) {

        String devId = data.getString("devid");

        Log.d(TAG,"Wifi Lock getTempPasswords : "+devId);
        IThingWifiLock deviceLock = mThingLockManager.getWifiLock(devId);
        deviceLock.getTempPasswords(new IThingResultCallback<List<TempPassword>>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                Log.e(TAG, "get lock temp passwords failed: code = " + errorCode + "  message = " + errorMessage);
                result.onError(errorCode, errorMessage);
            }
            @Override
            public void onSuccess(List<TempPassword> tempPasswords) {
                Log.i(TAG, "get lock temp passwords success: tempPasswords" +tempPasswords);
                Bundle usersProps = new Bundle();
                usersProps = extractWifiLockPasswordDetails(tempPasswords);
                result.onResult(usersProps);
            }
        });
    }

    /**
     * Asks the lock for a one-off password and answers with it under "password".
     */
    public void getDynamicPassword(Bundle data, IMsgResult result) {
        String devId = data.getString("devid");

        Log.d(TAG,"Wifi Lock getAlarmsInfo : "+devId);
        IThingWifiLock deviceLock = mThingLockManager.getWifiLock(devId);
        deviceLock.getDynamicPassword(new IThingResultCallback<String>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                Log.e(TAG, "get lock dynamic password failed: code = " + errorCode + "  message = " + errorMessage);
                result.onError(errorCode, errorMessage);
            }
            @Override
            public void onSuccess(String dynamicPassword) {
                Log.i(TAG, "get lock dynamic password success");
                Bundle lockRes = new Bundle();
                lockRes.putString("password", dynamicPassword);
                result.onResult(lockRes);
            }
        });
    }

    /**
     * Lists the scene bindings of a device; the reply is a JSON array that extractBoundScenes
     * reads for btnId, ruleId and ruleName.
     */
    public void getBoundScenes(Bundle data, IMsgResult result){
        String devId = data.getString("devid");
        Map<String,Object> args = new HashMap<>();
        args.put("devId",devId);
        Log.d(TAG,"getAllBoundScenes : "+devId);
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.linkage.rule.bind.wifi.query",
                "1.0",args, JSONArray.class, new IThingDataCallback<JSONArray>() {
                    @Override
                    public void onSuccess(JSONArray jsonArray) {
                        Log.d(TAG,"Success : jsonArray "+jsonArray);
                        Bundle searchProps = new Bundle();
                        searchProps = extractBoundScenes(jsonArray);
                        Log.d(TAG,"bound Scenes "+searchProps);
                        result.onResult(searchProps);;
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        Log.d(TAG,"Error jsonArray "+errorCode+" : "+errorMessage);
                    }
                });
    }

    /**
     * The reply is only logged; result is not used.
     */
    public void getAllScenes(Bundle data, IMsgResult result){
        String devId = data.getString("devid");
        Map<String,Object> args = new HashMap<>();
        args.put("devId",devId);
        Log.d(TAG,"getAllScenes : "+devId);
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.linkage.rule.brief.query",
                "1.0",args, JSONObject.class, new IThingDataCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        Log.d(TAG,"Success : jsonObject "+jsonObject);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        Log.d(TAG,"Error jsonObject "+errorCode+" : "+errorMessage);
                    }
                });
    }

    /**
     * Links a device button to a scene rule. The outcome is only logged.
     */
    public void bindScene(Bundle data, IMsgResult result){

        String devId = data.getString("devid");
        Map<String,Object> args = new HashMap<>();
        args.put("devId",devId);
        // Button and dp ids are sent as the doubles read from the Bundle, for example 1.0 and not
        // 1.
        args.put("btnId",data.getDouble("btnid"));
        args.put("dpId",data.getDouble("dpid"));
        args.put("dpValue",data.getString("dpvalue"));
        args.put("ruleId",data.getString("ruleid"));
        Log.d(TAG,"bindScene : "+devId);
        Log.d(TAG,"bindScene map : "+args);
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.linkage.rule.bind.wifi.save",
                "1.0",args, Boolean.class, new IThingDataCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        Log.d(TAG,"Success : result "+result);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        Log.d(TAG,"Error result "+errorCode+" : "+errorMessage);
                    }
                });
    }

    /**
     * Removes the scene binding of one button on the device.
     */
    public void unbindScene(Bundle data, IMsgResult result){
        String devId = data.getString("devid");
        Map<String,Object> args = new HashMap<>();
        args.put("devId",devId);
        args.put("btnId",data.getDouble("btnid"));
        Log.d(TAG,"unbindScene : "+args);

        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.linkage.rule.bind.wifi.remove",
                "1.0",args, Boolean.class, new IThingDataCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        Log.d(TAG,"Success : result "+result);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        Log.d(TAG,"Error result "+errorCode+" : "+errorMessage);
                    }
                });
    }

    /**
     * Triggers a scene rule through the device's binding API; the answer is only logged.
     */
    public void executeScene(Bundle data, IMsgResult result){
        String devId = data.getString("devid");
        Map<String,Object> args = new HashMap<>();
        args.put("devId",devId);
        args.put("ruleId",data.getString("ruleid"));
        Log.d(TAG,"executeScene map : "+args);
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.linkage.rule.trigger",
                "1.0",args, Boolean.class, new IThingDataCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        Log.d(TAG,"Success : jsonObject "+aBoolean);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        Log.d(TAG,"Error jsonObject "+errorCode+" : "+errorMessage);
                    }
                });
    }

    /**
     * Opens an activity in another app for choosing the device's room, passing the device id and
     * name as extras, and answers onSuccess as soon as the launch call returns.
     */
    public void associateRoom(Bundle data, IMsgResult result) {
        String devId = data.getString("devid");
        Long homeId = (long) data.getDouble("homeid");

        DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        try {
            Intent intent = new Intent();
            intent.setClassName("com.bellatra.asc.aiot", "com.bellatra.asc.aiot.activity.searchdevice.SetRoomDeviceActivity");
            intent.putExtra("DEVICE_ID", devId);
            intent.putExtra("DEVICE_NAME", deviceBean.getName());
            // FLAG_ACTIVITY_NEW_TASK is required because the start comes from a Service context,
            // not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            mService.startActivity(intent);
            result.onSuccess();
        }catch (Exception e){
            result.onError("Activity not launched",e.getMessage());
        }
    }

    /**
     * Renames one dp of a device. Success is reported only after the rename and a reload of the
     * home detail both succeed; a failure in either goes to onError.
     */
    public void updateDpName(Bundle data, IMsgResult result) {
        String devId = data.getString("devid");
        long homeId = (long)data.getDouble("homeid");
        Map<String,Object> args = new HashMap<>();
        // The device id is sent as both gwId and devId.
        args.put("gwId",devId);
        args.put("devId",devId);
        args.put("dpId",data.getString("dpid"));
        args.put("name",data.getString("name"));
        Log.d(TAG,"updateDpName : "+devId+" : "+args);

        ThingHomeSdk.getRequestInstance().requestWithApiName("s.m.dev.dp.name.update",
                "1.0",args, Boolean.class, new IThingDataCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        Log.d(TAG,"updateDpName Success : result "+aBoolean);
                        // The home detail is requested again before onSuccess, so callers hear
                        // success only after that request also succeeds.
                        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(new IThingHomeResultCallback() {
                            @Override
                            public void onSuccess(HomeBean homeBean) {
                                result.onSuccess();
                            }

                            @Override
                            public void onError(String s, String s1) {
                                result.onError(s,s1);
                            }
                        });
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        Log.d(TAG,"updateDpName Error result "+errorCode+" : "+errorMessage);
                        result.onError(errorCode,errorMessage);
                    }
                });
    }

    /**
     * Finds the first entry whose "function" is "schedule" and turns its "value" Bundle into a new
     * timer. It answers "Success" with no timer when there is no such entry, and "FAILED" when the
     * SDK rejects the timer.
     */
    private void handleSchedule(long homeId, String devId, List<Bundle> functionData, IDone<String> result) {
        Bundle schedule = null;
        // Only the first schedule entry is used; any later ones are not turned into timers.
        for (Bundle bfunction : functionData) {
            String function = bfunction.getString("function");
            if (function != null && function.equals("schedule")) {
                schedule = bfunction;
                break;
            }
        }

        if (schedule == null) {
            result.onDone("Success");
        } else {

            Bundle value = schedule.getBundle("value");

            String loops = value.getString("loops");
            String time = value.getString("time");
            String note = value.getString("note");

            boolean appPush = value.getBoolean("apppush");
            String taskName = value.getString("timername");
            // The timer's functions are a nested list in the same {"function","value"} form as a
            // control request, converted by the same createDps call.
            ArrayList<Bundle> calldata = value.getParcelableArrayList("data");

            createDps(homeId, devId, calldata, (dps) -> {

                // nextInt(88889) returns 0 to 88888, so the id falls in 11111 to 99999.
                String id = "" + (new Random().nextInt(88889) + 11111);

                HashMap<String, Object> actions = new HashMap<String, Object>();
                actions.put("dps", dps);
                actions.put("time", time);

                ThingTimerBuilder builder = new ThingTimerBuilder.Builder()
                        .taskName(taskName)
                        .devId(devId)
                        .deviceType(TimerDeviceTypeEnum.DEVICE)
                        .actions(JSONObject.toJSONString(actions))
                        .loops(loops)
                        .aliasName(note)
                        .status(1)
                        .appPush(appPush)
                        .build();

                ThingHomeSdk.getTimerInstance().addTimer(builder, new IResultCallback() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {

                        Log.e(TAG, "Error " + errorCode + " " + errorMessage);
                        // The request caller maps "FAILED" to onError("FAILED", ""), so this error
                        // code and message are only logged.
                        result.onDone("FAILED");
                    }

                    @Override
                    public void onSuccess() {
                        result.onDone("Success");
                    }
                });

            }, USE_DPID);
        }
    }

    /**
     * Answers from the SDK's device cache when it can, and otherwise reloads the home detail and
     * reads the cache again. The callback therefore may run before this method returns or later,
     * and it receives null when the device is still missing or the reload fails.
     */
    private void getDeviceBean(Long homeId, String deviceId, IDone<DeviceBean> result) {
        DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(deviceId);
        if (deviceBean != null) {
            result.onDone(deviceBean);

        } else {

            // The home detail load is what can bring an uncached device into the cache before the
            // second lookup.
            ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(new IThingHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean homeBean) {
                    DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(deviceId);
                    result.onDone(deviceBean);
                }

                @Override
                public void onError(String s, String s1) {
                    result.onDone(null);
                }
            });

        }
    }

    /**
     * Converts {"function","value"} Bundles into a dps map using the device schema. With usDPID
     * the keys are schema ids; otherwise they are function codes, after any remapping in
     * DpCodeMapping. Entries that cannot be mapped are skipped rather than failing the request,
     * and the callback always gets a map, possibly empty.
     */
    private void createDps(Long homeId, String deviceId, List<Bundle> functionData, IDone<HashMap<String, Object>> result, boolean usDPID) {

        getDeviceBean(homeId, deviceId, (deviceBean) -> {

            HashMap<String, Object> dps = new HashMap<>();


            // An unknown device yields an empty map, so callers publish nothing rather than
            // getting an error.
            if(deviceBean == null){
                Log.e(TAG,"Device with id "+deviceId+" not found");
                result.onDone(dps);
                return;
            }

            Map<String, SchemaBean> schemaMap = deviceBean.getSchemaMap();

            if (functionData == null) {
                result.onDone(dps);
                return;
            }

            try {

                for (Bundle bfunction : functionData) {
                    String code = bfunction.getString("function");
                    // Entries with no "function" are skipped.
                    if (code == null) continue;

                    // For example, with usDPID true, "switch_1" whose schema id is "1" gives dpId
                    // "1"; with false it gives "switch_1" or its DpCodeMapping remap.
                    String dpId = (usDPID) ? getDpIdForCode(code, schemaMap) : getDpCode(code, schemaMap);

                    // A device without "colour_data_v2" in its schema falls back to its
                    // "colour_data" dp, so one request can drive devices that have only the older
                    // code.
                    if (dpId == null && code.equals("colour_data_v2")) {
                        dpId = (usDPID) ? getDpIdForCode("colour_data", schemaMap): getDpCode("colour_data", schemaMap);
                    }

                    if (dpId == null) {
                        Log.i(TAG, "No mapping Dp ID for " + code);
                        continue;
                    }

                    // The type is looked up by the requested code, with the same colour fallback,
                    // because the value conversion below depends on it.
                    String schemaType = getTypeForCode(code, schemaMap);

                    if (schemaType == null && code.equals("colour_data_v2")) {
                        schemaType = getTypeForCode("colour_data", schemaMap);
                    }

                    if (schemaType == null) {
                        Log.i(TAG, "No mapping schemaType for " + code);
                        continue;
                    }
                    Log.d(TAG,"function: "+code+" schemaType:"+schemaType);

                    //Logging smart home control events
                    try {
                        // Each mapped function is logged as a successful mobile control event; a
                        // logging exception is caught so the function is still converted.
                        mLogger.log(new EventLogger.SmartHomeControl(deviceBean.getDeviceCategory(),code, EventLogger.SmartHomeControl.Result.SUCCESS.ordinal(), EventLogger.SmartHomeControl.ContorlSource.MOBILE.ordinal(),EventLogger.SmartHomeControl.DevicePanel.TPV.ordinal()));
                    }catch (Exception e){
                        e.printStackTrace();
                    }


                    // Only bool, enum, value and string are handled; other schema types fall
                    // through and are left out of the map.
                    switch (schemaType) {
                        case "bool":
                            dps.put(dpId, bfunction.getBoolean("value"));
                            break;

                        case "enum":
                            dps.put(dpId, bfunction.getString("value"));
                            break;

                        case "value":
                            // Numbers arrive as doubles and are truncated, for example 37.9
                            // becomes 37.
                            dps.put(dpId, (int) bfunction.getDouble("value"));
                            break;

                        case "string": {

                            // String dps are only sent for the colour and flash-scene codes below;
                            // any other string code is logged and skipped.
                            switch (code) {
                                case "scene_data":
                                case "scene":
                                case "colour_data":
                                case "color": {
                                    String color = bfunction.getString("value");
                                    // A colour parseRgb rejects leaves this function out; the
                                    // others are still sent.
                                    Integer icolor = parseRgb(color);
                                    if (icolor == null) continue;

                                    float[] hsv = new float[3];
                                    Color.colorToHSV(icolor, hsv);

                                    // Hue stays in degrees (0 to 359) while saturation and value
                                    // are scaled from 0..1 to 0..255.
                                    int h = (int) hsv[0];
                                    int s = (int) (hsv[1] * 255);
                                    int v = (int) (hsv[2] * 255);
                                    // Layout is 6 hex digits of RGB, 4 of hue, then 2 each of
                                    // saturation and value. For example, "#FF0000" gives hue 0, s
                                    // 255 and v 255, so the result is "ff00000000ffff".
                                    String hex = String.format(Locale.US, "%06x%04x%02x%02x", icolor, h, s, v);

                                    Log.i(TAG, "Color input " + color);
                                    Log.i(TAG, "Color to device " + hex);

                                    // The id is looked up again by the requested code, so a
                                    // colour_data_v2 request never arrives here and the value is
                                    // stored only if the device has this code.
                                    dpId = (usDPID) ? getDpIdForCode(code, schemaMap) : getDpCode(code, schemaMap);
                                    if (dpId != null)
                                        dps.put(dpId, hex);
                                    break;
                                }

                                case "colour_data_v2": {

                                    String color = bfunction.getString("value");
                                    Integer icolor = parseRgb(color);
                                    if (icolor == null) continue;

                                    float[] hsv = new float[3];
                                    Color.colorToHSV(icolor, hsv);

                                    int h = (int) hsv[0];
                                    // This format scales saturation and value to 0..1000 instead
                                    // of 0..255.
                                    int s = (int) (hsv[1] * 1000);
                                    int v = (int) (hsv[2] * 1000);
                                    // Three 4-digit hex fields h, s, v: "#00FF00" gives hue 120, s
                                    // 1000 and v 1000, so the result is "007803e803e8".
                                    String hex = String.format(Locale.US, "%04x%04x%04x", h, s, v);

                                    Log.i(TAG, "colour_data_v2 " + color);
                                    Log.i(TAG, "Color to device " + hex);

                                    // The value goes to the colour_data_v2 dp when the schema has
                                    // one; only otherwise does the colour_data dp below receive
                                    // it.
                                    dpId = (usDPID) ? getDpIdForCode(code, schemaMap) : getDpCode(code, schemaMap);
                                    if (dpId != null) {
                                        dps.put(dpId, hex);
                                        break;
                                    }

                                    dpId = (usDPID) ? getDpIdForCode("colour_data", schemaMap) : getDpCode("colour_data", schemaMap);
                                    if (dpId != null)
                                        dps.put(dpId, hex);
                                    break;
                                }

                                case "flash_scene_1":
                                case "flash_scene_2":
                                case "flash_scene_3":
                                case "flash_scene_4": {
                                    String value = bfunction.getString("value");
                                    // Flash scene strings are passed through unchanged.
                                    dpId = (usDPID) ? getDpIdForCode(code, schemaMap) : getDpCode(code, schemaMap);
                                    if (dpId != null) {
                                        dps.put(dpId, value);
                                        Log.i(TAG, dpId + " " + value);
                                    }
                                    break;
                                }

                                default: {
                                    Log.e(TAG, "Custom function not implemented " + code);
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }

            } catch (Exception e) {
                // An exception stops the loop, but the dps collected before it are still delivered
                // by the call below.
                Log.e(TAG, "Exception " + e.getMessage());
            }

            result.onDone(dps);
        });
    }

    /**
     * Color.parseColor accepts "#RRGGBB", "#AARRGGBB" and a set of colour names. The mask drops the
     * alpha byte, so only the 24 RGB bits are returned; anything else is logged and gives null.
     */
    private static Integer parseRgb(String color) {
        try {
            // For example, "#80FF0000" parses to 0x80FF0000 and the mask leaves 0xFF0000.
            return Color.parseColor(color) & 0xFFFFFF;
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Invalid colour " + color);
            return null;
        }
    }

    /**
     * True only when the cached device's category is "sp"; a missing device or any other exception
     * gives false. The home id is not used.
     */
    public boolean isDeviceCamera(long homeId, String devId) {

        try {
            DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
            return deviceBean.getDeviceCategory().equals("sp");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Linear search of the schema for the first entry whose code matches, returning its dp id, or
     * null when none matches.
     */
    private String getDpIdForCode(String code, Map<String, SchemaBean> schemaMap) {

        Set<Map.Entry<String, SchemaBean>> set = schemaMap.entrySet();
        for (Map.Entry<String, SchemaBean> entry : set) {
            SchemaBean schema = entry.getValue();
            if (code.equals(schema.getCode())) {
                return schema.getId();
            }
        }
        return null;
    }

    /**
     * Like getDpIdForCode, but returns the code itself, or the replacement from
     * DpCodeMapping.mCodeMap when that map has an entry for it.
     */
    private String getDpCode(String code, Map<String, SchemaBean> schemaMap) {

        Set<Map.Entry<String, SchemaBean>> set = schemaMap.entrySet();
        for (Map.Entry<String, SchemaBean> entry : set) {
            SchemaBean schema = entry.getValue();
            if (code.equals(schema.getCode())) {

                // A remap changes only the returned key; the schema type is still looked up by the
                // original code in createDps.
                if (DpCodeMapping.mCodeMap.containsKey(schema.getCode())) {
                    Log.d(TAG, "Remapping " + schema.getCode() + "-to-" + DpCodeMapping.mCodeMap.get(schema.getCode()));
                    return DpCodeMapping.mCodeMap.get(schema.getCode());
                }

                return schema.getCode();
            }
        }
        return null;
    }

    /**
     * Reverse lookup used by getSchedule: the argument is a dp id, and the function code of the
     * first schema entry with that id is returned, or null.
     */
    private String getDpCodeForDpId(String code, Map<String, SchemaBean> schemaMap) {

        Set<Map.Entry<String, SchemaBean>> set = schemaMap.entrySet();
        for (Map.Entry<String, SchemaBean> entry : set) {
            SchemaBean schema = entry.getValue();
            if (code.equals(schema.getId())) {
                return schema.getCode();
            }
        }
        return null;
    }

    /**
     * Returns the schemaType of the first entry whose code matches, which createDps uses to choose
     * how to read "value".
     */
    private String getTypeForCode(String code, Map<String, SchemaBean> schemaMap) {

        Set<Map.Entry<String, SchemaBean>> set = schemaMap.entrySet();
        for (Map.Entry<String, SchemaBean> entry : set) {
            SchemaBean schema = entry.getValue();
            if (code.equals(schema.getCode())) {
                return schema.getSchemaType();
            }
        }
        return null;
    }

    /**
     * Copies the current dp value into pack under "value", using a Bundle type that matches the
     * schema. Object dps are typed by schemaType, raw dps are treated as strings, and other types
     * add no value.
     */
    private void addDpValue(DeviceBean deviceBean, SchemaBean schema, Bundle pack) {
        if (schema.getType().equals(DataTypeEnum.OBJ.getType())) {
            String schemaType = schema.getSchemaType();
            if (TextUtils.equals(schemaType, "bool")) {
                pack.putBoolean("value", (Boolean) deviceBean.getDps().get(schema.getId()));
            } else if (TextUtils.equals(schemaType, "enum")) {
                pack.putString("value", (String) deviceBean.getDps().get(schema.getId()));
            } else if (TextUtils.equals(schemaType, "string")) {
                pack.putString("value", (String) deviceBean.getDps().get(schema.getId()));
            } else if (TextUtils.equals(schemaType, "value")) {
                pack.putInt("value", (Integer) deviceBean.getDps().get(schema.getId()));
            }

        } else if (schema.getType().equals(DataTypeEnum.RAW.getType())) {
            // Raw dps are copied as strings like string-typed object dps.
            pack.putString("value", (String) deviceBean.getDps().get(schema.getId()));
        }
    }

    /**
     * Returns the first locale of the current configuration in Locale.toString form, for example
     * "en_US".
     */
    private String getLanguageCode(Context context) {
        Configuration config = context.getResources().getConfiguration();
        LocaleList localeList = config.getLocales();
        Locale locale = localeList.get(0);
        return locale.toString();
    }

    /**
     * Falls back to "0.0" when the package cannot be found.
     */
    private String getVersion(Context context) {
        String version;
        try {
            PackageInfo pInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            version = "0.0";
        }
        return version;
    }

    /**
     * A device counts as custom only when the custom-device SDK has it cached; the home id is not
     * consulted.
     */
    private boolean isCustomDevice(long homeId, String devId){
        org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean deviceBean = TpvAIoTSdk.getCustomDevicesInstance().getCachedDevice(devId);
        if(deviceBean != null){
            return true;
        }

        return false;
    }

    /**
     * Chooses the builder by where the device is cached, so custom devices get only the basic keys
     * and no "data" list.
     */
    public Bundle getProps(Context context, long homeId, String devId) {
        boolean isCustomDevice = isCustomDevice(homeId, devId);
        if(isCustomDevice){
            return getPropsCustomDevices(context, homeId, devId);
        }

        return getPropsTuya(context, homeId, devId);
    }

    /**
     * Gives the same basic keys as getPropsTuya but without product id, category codes or dp list,
     * because only name and category are taken from the custom device bean.
     */
    public Bundle getPropsCustomDevices(Context context, long homeId, String devId){
        Bundle mainBundle = new Bundle();
        org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean deviceBean = TpvAIoTSdk.getCustomDevicesInstance().getCachedDevice(devId);

        mainBundle.putString("deviceid", deviceBean.getDevId());
        mainBundle.putString("devicecategory", deviceBean.getDeviceCategory());
        mainBundle.putString("mainapkversion", getVersion(context));
        mainBundle.putDouble("homeid", homeId);
        mainBundle.putString("name", deviceBean.getName());
        mainBundle.putString("language", getLanguageCode(context));

        return mainBundle;
    }

    /**
     * Builds the Bundle that dispatchNewProps sends: device identity, app version, language, and
     * one "data" entry per schema dp with its current value.
     */
    public Bundle getPropsTuya(Context context, long homeId, String devId) {
        Bundle mainBundle = new Bundle();
        DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);

        mainBundle.putString("deviceid", deviceBean.getDevId());
        mainBundle.putString("devicecategory", deviceBean.getDeviceCategory());
        mainBundle.putString("mainapkversion", getVersion(context));
        mainBundle.putString("productid", deviceBean.getProductId());

        //Universal IR Remote
        if (deviceBean.getDeviceCategory().equals("qt")) {

            // Called with the device id, whose product id is checked. On a match the device
            // reports itself as category "wnykq".
            if (isUniversalIRControllerByProductId(devId)) {
                mainBundle.putString("deviceid", devId);
                mainBundle.putString("devicecategory", "wnykq");
            }

            // A remote that belongs to a "wnykq" parent is reported under the parent's id with its
            // own id in "remoteid". For example, child "R1" with such a parent "P1" gives deviceid
            // "P1", remoteid "R1" and devicecategory "wnykq".
            String parentId = deviceBean.getParentDevId();
            if (parentId != null) {

                DeviceBean parentDeviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(parentId);
                if (parentDeviceBean != null && (parentDeviceBean.getDeviceCategory().equals("wnykq") || isUniversalIRControllerByProductId(parentId))) {
                    mainBundle.putString("deviceid", parentDeviceBean.getDevId());
                    mainBundle.putString("remoteid", deviceBean.getDevId());
                    mainBundle.putString("devicecategory", "wnykq");
                }
            }
        }

        mainBundle.putDouble("homeid", homeId);
        mainBundle.putString("name", deviceBean.getName());
        mainBundle.putString("category", deviceBean.getCategory());
        mainBundle.putString("categoryCode", deviceBean.getCategoryCode());
        mainBundle.putString("language", getLanguageCode(context));

        ArrayList<Bundle> data = new ArrayList<>();
        Map<String, SchemaBean> schemaMap = deviceBean.getSchemaMap();

        // User-set dp names, keyed by dp id as a string, take precedence over the schema's default
        // names.
        Map<String, String> names = deviceBean.getDpName();
        Set<Map.Entry<String, SchemaBean>> set = schemaMap.entrySet();


        for (Map.Entry<String, SchemaBean> entry : set) {
            Bundle pack = new Bundle();
            SchemaBean schema = entry.getValue();

            pack.putString("function", schema.getCode());
            pack.putString("id", schema.getId());
            if (names.containsKey("" + schema.getId())) {
                pack.putString("name", names.get("" + schema.getId()));
            } else {
                pack.putString("name", schema.getName());
            }

            pack.putString("mode", schema.getMode());
            pack.putString("schemaType", schema.getSchemaType());

            pack.putString("property", schema.getProperty());
            addDpValue(deviceBean, schema, pack);
            data.add(pack);
        }
        mainBundle.putParcelableArrayList("data", data);
        return mainBundle;
    }

    /**
     * Turns each lock record into imageurl, alarmtype, alarmvalue and createTime; only one entry
     * of each record's dpCodeMap is kept.
     */
    public Bundle extractUserRecordDetails(Record recordBean) {
        Bundle mainBundle = new Bundle();
        ArrayList<Bundle> data = new ArrayList<>();

        Log.d(TAG,"Total Size : "+recordBean);
        for (Record.DataBean record : recordBean.datas){
            Bundle userBundle = new Bundle();
            Log.d(TAG,"USER RECORD : "+record);
            userBundle.putString("imageurl",record.avatarUrl);
            // The first key and first value of dpCodeMap are taken in the map's own iteration
            // order.
            userBundle.putString("alarmtype",(String) record.dpCodeMap.keySet().toArray()[0]);
            userBundle.putString("alarmvalue",(String) record.dpCodeMap.values().toArray()[0]);
            userBundle.putLong("createTime",record.createTime);

            data.add(userBundle);
        }

        mainBundle.putParcelableArrayList("data", data);
        return mainBundle;
    }

    /**
     * Reads btnId, ruleId and ruleName from each element; each element must be a JSON object.
     */
    public Bundle extractBoundScenes(JSONArray jsonArray) {
        Bundle mainBundle = new Bundle();
        ArrayList<Bundle> data = new ArrayList<>();

        for(int i = 0; i<jsonArray.size(); i++){
            Bundle searchProps = new Bundle();
            JSONObject dpRecords = (JSONObject) jsonArray.get(i);
            Log.d(TAG,"Bound Scenes Data : "+dpRecords);
            searchProps.putString("btnId",dpRecords.getString("btnId"));
            searchProps.putString("ruleId",dpRecords.getString("ruleId"));
            searchProps.putString("ruleName",dpRecords.getString("ruleName"));

            data.add(searchProps);
        }

        mainBundle.putParcelableArrayList("data", data);
        return mainBundle;
    }

    /**
     * Reads the "dps" array of the log reply and keeps timeStr, value and dpId of each record as
     * strings.
     */
    public Bundle extractSensorDetectionRecords(JSONObject jsonObject){
        Bundle mainBundle = new Bundle();
        JSONArray dps = jsonObject.getJSONArray("dps");
        ArrayList<Bundle> data = new ArrayList<>();

        for(int i = 0; i<dps.size(); i++){
            Bundle searchProps = new Bundle();
            JSONObject dpRecords = (JSONObject) dps.get(i);
            Log.d(TAG,"Sensor Data : "+dpRecords);
            searchProps.putString("timeStr",dpRecords.getString("timeStr"));
            searchProps.putString("value",dpRecords.getString("value"));
            searchProps.putString("dpId",dpRecords.getString("dpId"));

            data.add(searchProps);
        }

        mainBundle.putParcelableArrayList("data", data);
        return mainBundle;
    }

    /**
     * String.valueOf gives the text "null" when the reply has no "years" object.
     */
    public Bundle extractPowerConsumptionRecords(JSONObject jsonObject){
        Bundle powerProps = new Bundle();
        JSONObject data = jsonObject.getJSONObject("years");
        Log.d(TAG,"extractPowerConsumptionRecords "+data);
        powerProps.putString("years",String.valueOf(data));
        return powerProps;
    }

    /**
     * Flattens each lock user into a Bundle; its unlock methods go into an "unlockdata" list of
     * locktype/lockvalue Bundles only when the user has any.
     */
    public Bundle extractWifiLockUserDetails(List<WifiLockUser> lockUsers) {
        Bundle mainBundle = new Bundle();
        ArrayList<Bundle> data = new ArrayList<>();

        Log.d(TAG,"Total Size : "+lockUsers.size());
        for (WifiLockUser user : lockUsers){
            Bundle userBundle = new Bundle();
            Log.d(TAG,"USER : "+user);
            userBundle.putString("userid",user.userId);
            userBundle.putString("username",user.userName);
            userBundle.putString("contact",user.contact);
            userBundle.putString("imageurl",user.avatarUrl);
            userBundle.putInt("usertype",user.userType);

            // Users without relations get no "unlockdata" key at all, not an empty list.
            if(user.unlockRelations != null){
                ArrayList<Bundle> unlockData = new ArrayList<>();
                for (UnlockRelation unlockRelation : user.unlockRelations){
                    Bundle unlockBundle = new Bundle();
                    unlockBundle.putString("locktype",unlockRelation.unlockType);
                    unlockBundle.putInt("lockvalue",unlockRelation.passwordNumber);
                    unlockData.add(unlockBundle);
                }
                userBundle.putParcelableArrayList("unlockdata",unlockData);
            }
            data.add(userBundle);
        }

        mainBundle.putParcelableArrayList("data", data);
        return mainBundle;
    }

    /**
     * Maps each temporary password to name, id, times and a text status.
     */
    public Bundle extractWifiLockPasswordDetails(List<TempPassword> tempPasswords) {
        Bundle mainBundle = new Bundle();
        ArrayList<Bundle> data = new ArrayList<>();

        Log.d(TAG,"Total Size : "+tempPasswords.size());
        // Unknown status codes keep the status of the previous entry
        String status = "Valid";
        for (TempPassword user : tempPasswords){
            Bundle userBundle = new Bundle();
            Log.d(TAG,"USER : "+user);
            userBundle.putString("username",user.name);
            userBundle.putInt("id",user.id);

            userBundle.putLong("effecttime",user.effectiveTime);
            userBundle.putLong("invalidtime",user.invalidTime);

            // Codes 0, 1, 4 and 5 map to "Invalid", 2 to "Not started", and 3 to "Valid". With
            // statuses [2, 9], both entries read "Not started" because the 9 keeps the value from
            // before.
            switch (user.status) {
                case 0:
                case 1:
                    status = "Invalid";
                    break;
                case 2:
                    status = "Not started";
                    break;
                case 3:
                    status = "Valid";
                    break;
                case 4:
                case 5:
                    status = "Invalid";
                    break;
            }

            userBundle.putString("status",status);
            data.add(userBundle);
        }

        mainBundle.putParcelableArrayList("data", data);
        return mainBundle;
    }

    /**
     * Builds the same dp list as getPropsTuya from a given bean, plus "isonline". There is no app
     * version and no IR remote remapping, and pairing and sub-device listing use it for newly
     * found devices.
     */
    public Bundle getDevicePropBundle(Context context, long homeId, DeviceBean deviceBean){
        Bundle mainBundle = new Bundle();

        mainBundle.putString("deviceid", deviceBean.getDevId());
        mainBundle.putDouble("homeid", homeId);
        mainBundle.putString("name", deviceBean.getName());
        mainBundle.putString("category", deviceBean.getCategory());
        mainBundle.putString("categoryCode", deviceBean.getCategoryCode());
        mainBundle.putString("devicecategory", deviceBean.getDeviceCategory());
        mainBundle.putBoolean("isonline", deviceBean.getIsOnline());
        mainBundle.putString("language", getLanguageCode(context));
        mainBundle.putString("productid", deviceBean.getProductId());

        ArrayList<Bundle> data = new ArrayList<>();
        Map<String, SchemaBean> schemaMap = deviceBean.getSchemaMap();
        Map<String, String> names = deviceBean.getDpName();
        Set<Map.Entry<String, SchemaBean>> set = schemaMap.entrySet();

        for (Map.Entry<String, SchemaBean> entry : set) {
            Bundle pack = new Bundle();
            SchemaBean schema = entry.getValue();
            pack.putString("function", schema.getCode());
            pack.putString("id", schema.getId());

            if (names.containsKey("" + schema.getId())) {
                pack.putString("name", names.get("" + schema.getId()));
            } else {
                pack.putString("name", schema.getName());
            }

            pack.putString("mode", schema.getMode());
            pack.putString("schemaType", schema.getSchemaType());
            pack.putString("property", schema.getProperty());

            addDpValue(deviceBean, schema, pack);
            data.add(pack);
        }
        mainBundle.putParcelableArrayList("data", data);
        return mainBundle;
    }

    /**
     * True only when productId equals this fixed id; null gives false.
     */
    public static boolean isKeriAromaTherapyDiffuser(String productId) {
        return productId != null && productId.equals("PJBphpfhlpACKkz9");
    }

    /**
     * Takes a device id, not a product id, and compares the cached device's product id with a
     * fixed id. An uncached device gives false.
     */
    public static boolean isUniversalIRControllerByProductId(String devId) {
        DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean != null) {
            String productId = deviceBean.getProductId();
            if (productId != null && productId.equals("wKIbgibLBL7vdEA3")) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when productId equals this fixed id; null gives false.
     */
    public static boolean isWifiBodyfatScale(String productId) {
        return productId != null && productId.equals("g0er6hSKgMqrVMuf");
    }
}
