// Stand-in for the cloud SDK's IPC camera entry (not served): cameras are devices, and none is in
// reach, so every P2P session fails to connect (after a time-out) and every call that needs one
// fails. What the cloud keeps answers from the cloud stand-in: a camera's data points (PTZ, dp
// helper) and its alarm messages (the cloud's messages whose source is the camera).
package com.calverex.smart.android.camera.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.android.camera.sdk.api.IThingCameraMessage;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDoorBellManager;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDoorbell;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper;
import com.calverex.smart.android.camera.sdk.api.IThingIPCMsg;
import com.calverex.smart.android.camera.sdk.api.IThingIPCPTZ;
import com.calverex.smart.android.camera.sdk.callback.ThingSmartDoorBellObserver;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.android.user.api.IBooleanCallback;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.message.MessageBean;
import com.calverex.smart.sdk.bean.message.MessageListBean;
import com.calverex.smart.sdk.bean.message.MessageType;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class ThingIPCSdk {
    /** The error a P2P call reports: no session, as the camera cannot be reached. */
    public static final int ERR_NOT_CONNECTED = -3;
    /** How long a connect waits for the camera before it fails. */
    public static final long CONNECT_TIMEOUT_MS = 10_000;

    private static final DoorBellManager DOOR_BELL_MANAGER = new DoorBellManager();

    public static IThingIPCCore getCameraInstance() {
        return new IThingIPCCore() {
            @Override
            public IThingSmartCameraP2P createCameraP2P(String devId) {
                return new UnreachableCameraP2P();
            }

            @Override
            public boolean isLowPowerDevice(String devId) {
                return false;
            }
        };
    }

    public static IThingIPCPTZ getPTZInstance(String devId) {
        return new IThingIPCPTZ() {
            @Override
            public boolean querySupportByDPCode(String dpCode) {
                return dpId(devId, dpCode) != null;
            }

            @Override
            public void publishDps(String dpCode, Object value, IResultCallback callback) {
                String id = dpId(devId, dpCode);
                if (id == null) {
                    callback.onError("DP_NOT_SUPPORTED", "the camera has no data point " + dpCode);
                    return;
                }
                try {
                    ThingHomeSdk.newDeviceInstance(devId).publishDps(new JSONObject().put(id, value).toString(), callback);
                } catch (org.json.JSONException e) {
                    callback.onError("DP_INVALID", e.getMessage());
                }
            }

            @Override
            public <T> T getCurrentValue(String dpCode, Class<T> type) {
                return currentValue(devId, dpCode, type);
            }
        };
    }

    public static IThingIPCDpHelper createIPCDpHelper(String devId) {
        return new IThingIPCDpHelper() {
            @Override
            public <T> T getCurrentValue(String dpCode, Class<T> type) {
                return currentValue(devId, dpCode, type);
            }

            @Override
            public String getDPCodeById(String dpId) {
                Map<String, SchemaBean> schema = schema(devId);
                SchemaBean bean = schema == null ? null : schema.get(dpId);
                return bean == null ? null : bean.getCode();
            }
        };
    }

    public static IThingIPCDoorbell getDoorbell() {
        return new IThingIPCDoorbell() {
            @Override
            public void wirelessWake(String devId) {
            }

            @Override
            public IThingIPCDoorBellManager getIPCDoorBellManagerInstance() {
                return DOOR_BELL_MANAGER;
            }
        };
    }

    public static IThingIPCMsg getMessage() {
        return CameraMessage::new;
    }

    private static Map<String, SchemaBean> schema(String devId) {
        DeviceBean bean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        return bean == null ? null : bean.getSchemaMap();
    }

    private static String dpId(String devId, String dpCode) {
        Map<String, SchemaBean> schema = schema(devId);
        if (schema != null) {
            for (SchemaBean bean : schema.values()) {
                if (dpCode.equals(bean.getCode())) {
                    return bean.getId();
                }
            }
        }
        return null;
    }

    private static <T> T currentValue(String devId, String dpCode, Class<T> type) {
        String id = dpId(devId, dpCode);
        DeviceBean bean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        Object value = id == null ? null : bean.getDps().get(id);
        return type.isInstance(value) ? type.cast(value) : null;
    }

    /** A P2P session with a camera that never answers. */
    private static class UnreachableCameraP2P implements IThingSmartCameraP2P {
        private AbsP2pCameraListener listener;

        private static void fail(OperationDelegateCallBack callBack) {
            callBack.onFailure(-1, 0, ERR_NOT_CONNECTED);
        }

        @Override
        public void registerP2PCameraListener(AbsP2pCameraListener listener) {
            this.listener = listener;
        }

        @Override
        public void removeOnP2PCameraListener(AbsP2pCameraListener listener) {
            if (this.listener == listener) {
                this.listener = null;
            }
        }

        @Override
        public void removeOnP2PCameraListener() {
            listener = null;
        }

        @Override
        public void generateCameraView(Object view) {
        }

        @Override
        public void connect(String devId, OperationDelegateCallBack callBack) {
            Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
            new Handler(looper).postDelayed(() -> fail(callBack), CONNECT_TIMEOUT_MS);
        }

        @Override
        public void disconnect(OperationDelegateCallBack callBack) {
            fail(callBack);
        }

        @Override
        public void startPreview(OperationDelegateCallBack callBack) {
            fail(callBack);
        }

        @Override
        public void stopPreview(OperationDelegateCallBack callBack) {
            fail(callBack);
        }

        @Override
        public void destroyCameraBusiness() {
        }

        @Override
        public void destroyP2P() {
            listener = null;
        }

        @Override
        public void setMute(ICameraP2P.PLAYMODE mode, int mute, OperationDelegateCallBack callBack) {
            fail(callBack);
        }

        @Override
        public void setMute(int mute, OperationDelegateCallBack callBack) {
            fail(callBack);
        }

        @Override
        public int getMute(ICameraP2P.PLAYMODE mode) {
            return ERR_NOT_CONNECTED;
        }

        @Override
        public void startAudioTalk(OperationDelegateCallBack callBack) {
            fail(callBack);
        }

        @Override
        public void stopAudioTalk(OperationDelegateCallBack callBack) {
            fail(callBack);
        }

        @Override
        public void sendAudioTalkData(byte[] data, int length) {
        }

        @Override
        public void setVideoClarity(int clarity, OperationDelegateCallBack callBack) {
            fail(callBack);
        }

        @Override
        public void getVideoClarity(OperationDelegateCallBack callBack) {
            fail(callBack);
        }

        @Override
        public void snapshot(String folder, Context context, ICameraP2P.PLAYMODE mode, OperationDelegateCallBack callBack) {
            fail(callBack);
        }

        @Override
        public void snapshot(String folder, String fileName, Context context, OperationDelegateCallBack callBack) {
            fail(callBack);
        }

        @Override
        public void startRecordLocalMp4(String folder, Context context, OperationDelegateCallBack callBack) {
            fail(callBack);
        }

        @Override
        public void stopRecordLocalMp4(OperationDelegateCallBack callBack) {
            fail(callBack);
        }

        @Override
        public void queryRecordDaysByMonth(int year, int month, OperationDelegateCallBack callBack) {
            fail(callBack);
        }

        @Override
        public void queryRecordTimeSliceByDay(int year, int month, int day, OperationDelegateCallBack callBack) {
            fail(callBack);
        }

        @Override
        public void startPlayBack(int startTime, int endTime, int playTime, OperationDelegateCallBack callBack,
                                  OperationDelegateCallBack finishCallBack) {
            fail(callBack);
        }

        @Override
        public void pausePlayBack(OperationDelegateCallBack callBack) {
            fail(callBack);
        }

        @Override
        public void resumePlayBack(OperationDelegateCallBack callBack) {
            fail(callBack);
        }

        @Override
        public void stopPlayBack(OperationDelegateCallBack callBack) {
            fail(callBack);
        }
    }

    /** Doorbell calls come from a ringing camera; none is in reach, so no call is ever open. */
    private static class DoorBellManager implements IThingIPCDoorBellManager {
        private final List<ThingSmartDoorBellObserver> observers = new ArrayList<>();
        private int ringTimeOut;

        @Override
        public void addObserver(ThingSmartDoorBellObserver observer) {
            observers.add(observer);
        }

        @Override
        public void removeObserver(ThingSmartDoorBellObserver observer) {
            observers.remove(observer);
        }

        @Override
        public void setDoorbellRingTimeOut(int seconds) {
            ringTimeOut = seconds;
        }

        @Override
        public int answerDoorBellCall(String messageId) {
            return ERR_NOT_CONNECTED;
        }

        @Override
        public void refuseDoorBellCall(String messageId) {
        }

        @Override
        public int hangupDoorBellCall(String messageId) {
            return ERR_NOT_CONNECTED;
        }
    }

    /** A camera's alarm messages: the cloud's report messages whose source is the camera. */
    private static class CameraMessage implements IThingCameraMessage {

        private static void alarms(String devId, IThingDataCallback<List<MessageBean>> callback) {
            ThingHomeSdk.getMessageInstance().getMessageListByMsgSrcId(0, Integer.MAX_VALUE, MessageType.MSG_REPORT, devId,
                    new IThingDataCallback<MessageListBean>() {
                        @Override
                        public void onSuccess(MessageListBean result) {
                            callback.onSuccess(result.getDatas());
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            callback.onError(errorCode, errorMessage);
                        }
                    });
        }

        @Override
        public void queryAlarmDetectionClassify(String devId, IThingResultCallback<List<CameraMessageClassifyBean>> callback) {
            // the classes are configured for a camera product; the cloud stand-in configures none,
            // so its one class holds every alarm message
            CameraMessageClassifyBean all = new CameraMessageClassifyBean();
            all.setDescribe("All");
            List<CameraMessageClassifyBean> classes = new ArrayList<>();
            classes.add(all);
            callback.onSuccess(classes);
        }

        @Override
        public void getAlarmDetectionMessageList(String devId, int startTime, int endTime, String[] msgCodes, int offset,
                                                 int limit, IThingResultCallback<List<CameraMessageBean>> callback) {
            alarms(devId, new IThingDataCallback<List<MessageBean>>() {
                @Override
                public void onSuccess(List<MessageBean> messages) {
                    List<CameraMessageBean> list = new ArrayList<>();
                    for (MessageBean m : messages) {
                        if (m.getTime() >= startTime && m.getTime() <= endTime) {
                            CameraMessageBean bean = new CameraMessageBean();
                            bean.setId(m.getId());
                            bean.setTime(m.getTime());
                            bean.setMsgTypeContent(m.getMsgTypeContent());
                            bean.setMsgContent(m.getMsgContent());
                            bean.setAttachPics(m.getAttachPics());
                            list.add(bean);
                        }
                    }
                    int from = Math.min(offset, list.size());
                    callback.onSuccess(new ArrayList<>(list.subList(from, Math.min(list.size(), from + limit))));
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    callback.onError(errorCode, errorMessage);
                }
            });
        }

        @Override
        public void queryMotionDaysByMonth(String devId, int year, int month, IThingResultCallback<List<String>> callback) {
            alarms(devId, new IThingDataCallback<List<MessageBean>>() {
                @Override
                public void onSuccess(List<MessageBean> messages) {
                    TreeSet<Integer> days = new TreeSet<>();
                    Calendar calendar = Calendar.getInstance();
                    for (MessageBean m : messages) {
                        calendar.setTimeInMillis(m.getTime() * 1000L);
                        if (calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) + 1 == month) {
                            days.add(calendar.get(Calendar.DAY_OF_MONTH));
                        }
                    }
                    List<String> list = new ArrayList<>();
                    for (Integer day : days) {
                        list.add(String.valueOf(day));
                    }
                    callback.onSuccess(list);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    callback.onError(errorCode, errorMessage);
                }
            });
        }

        @Override
        public void deleteMotionMessageList(List<String> ids, IThingResultCallback<Boolean> callback) {
            ThingHomeSdk.getMessageInstance().deleteMessages(ids, new IBooleanCallback() {
                @Override
                public void onSuccess() {
                    callback.onSuccess(true);
                }

                @Override
                public void onError(String code, String error) {
                    callback.onError(code, error);
                }
            });
        }
    }
}
