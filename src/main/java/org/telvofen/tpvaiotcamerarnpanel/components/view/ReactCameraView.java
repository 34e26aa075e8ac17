/*
 * Exposes the camera panel to React Native as a native view. For each React view instance it
 * creates a ThingCameraView, and once that view reports its inner render view, it hands it to a
 * single CameraPanelPresenter. Input flows in from JS through props (setDetails, playbackPosition,
 * play) and through numbered commands. These become presenter calls or actions on the hosting
 * Activity. Output flows back through the ICameraPanelView callbacks, each of which builds a map
 * and emits it as a "topChange" event on the most recently created view. setDetails needs a view
 * to have been created first, and the launch commands read the device and home ids that setDetails
 * stores.
 */
package org.telvofen.tpvaiotcamerarnpanel.components.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.Log;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnRenderDirectionCallback;
import com.calverex.smart.camera.middleware.widget.AbsVideoViewCallback;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import org.telvofen.tpvaiotcamerarnpanel.PlaybackActivity;
import org.telvofen.tpvaiotcamerarnpanel.components.presenters.CameraPanelPresenter;
import org.telvofen.tpvcamerapanel.androidnative.internal.MessageList;
import org.telvofen.tpvcamerapanel.androidnative.internal.album.AlbumActivity;
import org.json.JSONObject;

/**
 * Implements ICameraPanelView so the presenter, constructed with this manager, can report state
 * changes back to JS.
 */
public class ReactCameraView extends SimpleViewManager<ThingCameraView> implements ICameraPanelView {
    /**
     * Command ids returned by getCommandsMap and matched in receiveCommand; each must stay
     * distinct, because JS sends the number it was given for a name.
     */
    public static final int COMMAND_TOGGLEMUTE = 1;
    public static final int COMMAND_TOGGLEQUALITY = 2;
    public static final int COMMAND_LOG = 3;
    public static final int COMMAND_MICMUTE = 4;
    public static final int COMMAND_DPAD = 5;
    public static final int COMMAND_HANDLERECORDING = 6;
    public static final int COMMAND_HANDLESNAPSHOT = 7;
    public static final int COMMAND_RETRY = 8;
    public static final int COMMAND_FULLSCREEN = 9;
    public static final int COMMAND_FINISH = 10;
    public static final int COMMAND_PRIVATEMODE = 11;
    public static final int COMMAND_LAUNCH = 12;
    public static final int COMMAND_MOTIONTRACKING = 13;
    public static final int COMMAND_PLAYBACKDAYS = 14;
    public static final int COMMAND_SDCARD_STATUS = 15;
    public static final int COMMAND_FIRSTUSE = 16;

    private static final String TAG = "ReactCameraView";
    /**
     * Overwritten by every createViewInstance call, so commands, setDetails and every outgoing
     * event act on the most recently created view, whichever view JS targeted.
     */
    private ThingCameraView mVideoView;
    /**
     * One presenter is created in the constructor and shared across all view instances; dropping
     * any view calls onDestroy on it.
     */
    private org.telvofen.tpvaiotcamerarnpanel.components.presenters.CameraPanelPresenter mPresenter;
    private Activity mActivity;
    private ReactApplicationContext mCallerContext;
    /**
     * Set by setDetails before homeId is parsed, so it changes even when a bad homeId stops the
     * rest of setDetails.
     */
    private String mDevId;
    /**
     * Keeps its previous value (0 before any successful parse) when homeId fails to parse; sent as
     * the "homeId" extra when the playback or message screen is launched.
     */
    private long mHomeId;

    public ReactCameraView(ReactApplicationContext reactContext, final Activity activity) {
        mCallerContext = reactContext;
        mPresenter = new org.telvofen.tpvaiotcamerarnpanel.components.presenters.CameraPanelPresenter(activity, this);
        mActivity = activity;
    }

    @Override
    public void onPlaybackStarted(int currentDayStartTime) {
        WritableMap map = Arguments.createMap();
        map.putString("playbackStatus", "started");
        map.putInt("playbackPosition", currentDayStartTime);
        dispatchEventToJS("playbackActivity", map);
    }

    @Override
    public void onPlaybackDayChanged(int newDayStartTime) {
        WritableMap map = Arguments.createMap();
        map.putInt("midnightTime", newDayStartTime);
        dispatchEventToJS("midnightTime", map);
    }

    @Override
    public void onPlaybackNotAvailable() {
        WritableMap map = Arguments.createMap();
        map.putString("playbackStatus", "notavailable");
        dispatchEventToJS("playbackActivity", map);
    }

    @Override
    public void onPausePlayback(int currentPlaybackTime) {
        WritableMap map = Arguments.createMap();
        map.putString("playbackStatus", "paused");
        map.putInt("playbackPosition", currentPlaybackTime);
        dispatchEventToJS("playbackActivity", map);
    }

    @Override
    public void onPlaybackStopped(int currentPlaybackTime) {
        WritableMap map = Arguments.createMap();
        map.putString("playbackStatus", "stopped");
        map.putInt("playbackPosition", currentPlaybackTime);
        dispatchEventToJS("playbackActivity", map);
    }

    @Override
    public void onPlaybackReady(String currentDate, int currentDayStartTime) {
        WritableMap map = Arguments.createMap();
        map.putBoolean("connectionReady", true);
        map.putString("currentDate", currentDate);
        map.putInt("currentDayStartTime", currentDayStartTime);
        dispatchEventToJS("playbackActivity", map);
    }

    @Override
    public void notifyTimeSlices(String timeSlices) {
        WritableMap writableMap = Arguments.createMap();

        writableMap.putString("timeSliceShader", timeSlices);
        dispatchEventToJS("timeSliceShader", writableMap);
    }

    @Override
    public void updateTimezoneId(String timezoneId) {
        WritableMap writableMap = Arguments.createMap();

        writableMap.putString("timeZoneId", timezoneId);
        dispatchEventToJS("timeZoneId", writableMap);
    }

    @Override
    public void updatePrivateMode(boolean privateMode) {
        WritableMap writableMap = Arguments.createMap();

        writableMap.putBoolean("privateMode", privateMode);
        dispatchEventToJS("privateMode", writableMap);
    }

    @Override
    public void notifySdCardStatus(Integer status) {
        WritableMap writableMap = Arguments.createMap();

        // status is unboxed here, so the presenter must never pass null.
        writableMap.putInt("sdCardStatus", status.intValue());
        dispatchEventToJS("sdCardStatus", writableMap);
    }

    @Override
    public void notifyFirstUse(boolean firstUse) {
        WritableMap writableMap = Arguments.createMap();

        writableMap.putBoolean("firstTimeShown", firstUse);
        dispatchEventToJS("firstTimeShown", writableMap);
    }

    @Override
    public void onDropViewInstance(ThingCameraView view) {
        super.onDropViewInstance(view);
        mPresenter.onDestroy();
    }

    @Override
    protected ThingCameraView createViewInstance(final ThemedReactContext reactContext) {
        mVideoView = new ThingCameraView(reactContext);
        mVideoView.setViewCallback(new AbsVideoViewCallback() {
            @Override
            public void onCreated(Object o) {
                super.onCreated(o);
                mPresenter.setCameraView(mVideoView.createdView());
            }
        });
        return mVideoView;
    }

    @Override
    public String getName() {
        return "ReactCameraView";
    }

    @ReactProp(name = "details")
    public void setDetails(ThingCameraView view, String details) {
        String deviceId = "";
        String homeId = "";
        boolean isPlayback = false;

        // Fields parsed before a failure keep their values; playback stays false
        try {
            JSONObject json = new JSONObject(details);
            deviceId = json.getString("deviceId");
            homeId = json.getString("homeId");
            isPlayback = json.getBoolean("playback");
        } catch (Exception exception) {
            Log.e("PanelDev", "Could not parse malformed JSON: \"" + details + "\"");
        }
        mDevId = deviceId;
        // homeId must be a decimal string that fits in a long; otherwise the details are not
        // applied.
        try {
            mHomeId = Long.parseLong(homeId);
        } catch (NumberFormatException exception) {
            Log.e("PanelDev", "Could not parse homeId: \"" + homeId + "\"");
            return;
        }
        Log.i("PanelDev", "setDeviceId " + homeId + " " + deviceId);
        mPresenter.init(deviceId, homeId, isPlayback);
        mVideoView.createVideoView(deviceId);
        // Direction gestures on the rendered video drive the same presenter pan calls as the
        // "dpad" command, and onCancel maps to the same release as "release". Each handler checks
        // mPresenter for null before calling it.
        mVideoView.setOnRenderDirectionCallback(new OnRenderDirectionCallback() {
            @Override
            public void onLeft() {
                if(mPresenter != null) {
                    mPresenter.handlePanLeft();
                }
            }

            @Override
            public void onRight() {
                if(mPresenter != null) {
                    mPresenter.handlePanRight();
                }
            }

            @Override
            public void onUp() {
                if(mPresenter != null) {
                    mPresenter.handlePanUp();
                }            }

            @Override
            public void onDown() {
                if(mPresenter != null) {
                    mPresenter.handlePanDown();
                }            }

            @Override
            public void onCancel() {
                if(mPresenter != null) {
                    mPresenter.handlePanRelease();
                }
            }
        });
    }

    @ReactProp(name = "playbackPosition")
    public void setPlaybackPosition(ThingCameraView view, String currentPlaybackRelativeTime) {
        mPresenter.setPlaybackPosition(currentPlaybackRelativeTime);
    }

    /**
     * Because the default is true, a JS view that omits or clears this prop leads React Native to
     * call this method with true, which resumes playback.
     */
    @ReactProp(defaultBoolean = true, name = "play")
    public void playRecording(ThingCameraView view, boolean play) {
        if(play) {
            mPresenter.resumeRecordingPlayback();
        } else {
            mPresenter.pauseRecordingPlayback();
        }
    }

    @Override
    public Map getExportedCustomBubblingEventTypeConstants() {
        return MapBuilder.builder()
                .put("topChange", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onChange")))
                .build();
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        Log.d("React", " View manager getCommandsMap:");

        Map<String, Integer> commands = new HashMap<>();
        commands.put("toggleMute", COMMAND_TOGGLEMUTE);
        commands.put("toggleQuality", COMMAND_TOGGLEQUALITY);
        commands.put("log", COMMAND_LOG);
        commands.put("toggleMicMute", COMMAND_MICMUTE);
        commands.put("dpad", COMMAND_DPAD);
        commands.put("recording", COMMAND_HANDLERECORDING);
        commands.put("snapshot", COMMAND_HANDLESNAPSHOT);
        commands.put("retry", COMMAND_RETRY);
        commands.put("fullscreen", COMMAND_FULLSCREEN);
        commands.put("finish", COMMAND_FINISH);
        commands.put("privateMode", COMMAND_PRIVATEMODE);
        commands.put("launch", COMMAND_LAUNCH);
        commands.put("motionTracking", COMMAND_MOTIONTRACKING);
        commands.put("recordingAvailablityDays", COMMAND_PLAYBACKDAYS);
        commands.put("sdCardStatus", COMMAND_SDCARD_STATUS);
        commands.put("firstUse", COMMAND_FIRSTUSE);
        return commands;
    }

    /**
     * Returns the toString form of the configuration's first locale (for example "en_US").
     * LocaleList needs Android API 24 or later.
     */
    private String getLanguageCode(Context context) {
        Configuration config = context.getResources().getConfiguration();
        android.os.LocaleList locale = config.getLocales();
        return locale.get(0).toString();
    }

    @Override
    public void receiveCommand(final ThingCameraView root, final int commandId, @Nullable final ReadableArray args) {
        Assertions.assertNotNull(root);
        Assertions.assertNotNull(args);
        Log.w(TAG, "receiveCommand " + commandId);
        switch (commandId) {
            case COMMAND_LOG:
                if(args != null) {
                    Log.i(TAG, "receiveCommand Args " + args.getString(0));
                }
                break;
            case COMMAND_MICMUTE:
                mPresenter.handleTalk();
                break;
            case COMMAND_TOGGLEMUTE:
                mPresenter.handleCameraMute();
                break;
            case COMMAND_TOGGLEQUALITY:
                mPresenter.handleCameraQuality();
                break;
            case COMMAND_DPAD:
                // Strings other than the five listed are ignored without a log entry.
                String arg = args.getString(0);
                if(arg.equals("up")) {
                    mPresenter.handlePanUp();
                } else if(arg.equals("left")) {
                    mPresenter.handlePanLeft();
                } else if(arg.equals("down")) {
                    mPresenter.handlePanDown();
                } else if(arg.equals("right")) {
                    mPresenter.handlePanRight();
                } else if(arg.equals("release")) {
                    mPresenter.handlePanRelease();
                }
                break;
            case COMMAND_HANDLERECORDING:
                mPresenter.handleRecording();
                break;
            case COMMAND_HANDLESNAPSHOT:
                mPresenter.handleSnapshot();
                break;
            case COMMAND_RETRY:
                // Hands the current render view to the presenter again, the same step the
                // onCreated callback performs.
                mPresenter.setCameraView(mVideoView.createdView());
                break;
            case COMMAND_FULLSCREEN:
                boolean fullscreenRequest = args.getBoolean(0);
                // true locks the activity to landscape and false locks it to portrait; neither
                // value restores the unspecified orientation.
                if(fullscreenRequest) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case COMMAND_PRIVATEMODE:
                boolean privateMode = args.getBoolean(0);
                mPresenter.switchtoPrivateMode(privateMode);
                break;
            case COMMAND_LAUNCH:
                String destination = args.getString(0);
                // The album screen gets only the device id. The playback and message screens also
                // get homeId, the device id under "extra_camera_uuid", and the language from
                // getLanguageCode. An unknown destination does nothing.
                if(destination.equals("album")) {
                    AlbumActivity.start(mActivity, mDevId);
                } else if(destination.equals("playback")) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, PlaybackActivity.class);
                    intent.putExtra("homeId", mHomeId);
                    intent.putExtra("extra_camera_uuid", mDevId);
                    intent.putExtra("language", getLanguageCode(mActivity));
                    mActivity.startActivity(intent);
                } else if(destination.equals("message")) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, MessageList.class);
                    intent.putExtra("homeId", mHomeId);
                    intent.putExtra("extra_camera_uuid", mDevId);
                    intent.putExtra("language", getLanguageCode(mActivity));
                    mActivity.startActivity(intent);
                }
                break;
            case COMMAND_FINISH:
                // Closes the whole hosting activity, not just this view.
                mActivity.finish();
                break;
            case COMMAND_MOTIONTRACKING:
                boolean motionTracking = args.getBoolean(0);
                mPresenter.switchMotionTracking(motionTracking);
                break;
            case COMMAND_SDCARD_STATUS:
                // Accepted but does nothing here; "sdCardStatus" events come only from the
                // presenter through notifySdCardStatus.
                break;
            case COMMAND_FIRSTUSE:
                // Reads no args and always passes true.
                mPresenter.updateFirstUse(true);
                break;
            case COMMAND_PLAYBACKDAYS:
                // The result returns asynchronously through updateRecordingAvailableDays, which
                // echoes the year and month back.
                int year = args.getInt(0);
                int month = args.getInt(1);
                mPresenter.queryRecordDaysByMonth(year, month);
                break;
            default:
                // Unknown ids are only logged.
                Log.w(TAG, "receiveCommand " + commandId);
                break;
        }
    }

    // Every event reaches JS as "topChange"; eventName is not forwarded
    private void dispatchEventToJS(String eventName, WritableMap data) {
        // Uses the id of mVideoView, so the event is delivered to the most recently created view.
        mCallerContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                mVideoView.getId(),
                "topChange",
                data
        );
    }

    /**
     * Errors are not forwarded to JS.
     */
    @Override
    public void onError(String error) {

    }

    @Override
    public void onNotSupportedDevice() {

    }

    @Override
    public void updateMuteStatus(boolean muted) {
        WritableMap writableMap = Arguments.createMap();

        writableMap.putBoolean("muteStatus", muted);
        dispatchEventToJS("speakerMute", writableMap);
    }

    @Override
    public void updateHDIcon(boolean isHD) {
        WritableMap writableMap = Arguments.createMap();

        writableMap.putBoolean("hdStatus", isHD);
        dispatchEventToJS("cameraQuality", writableMap);
    }

    @Override
    public void updateRecordingTime(String timeDisplay) {

    }

    @Override
    public void updateTalkbackStatus(boolean talking) {
        WritableMap writableMap = Arguments.createMap();

        writableMap.putBoolean("micStatus", talking);
        dispatchEventToJS("mic", writableMap);
    }

    @Override
    public void snapshotCapture(String title) {
        WritableMap writableMap = Arguments.createMap();

        writableMap.putString("snapShot", title);
        dispatchEventToJS("snapShot", writableMap);
    }

    @Override
    public void recordingStarted() {
        // Reads the presenter's flag instead of sending a fixed true, so JS sees the presenter's
        // actual state.
        WritableMap writableMap = Arguments.createMap();

        writableMap.putBoolean("isRecordingOngoing", mPresenter.isRecordingOngoing());
        dispatchEventToJS("recording", writableMap);
    }

    @Override
    public void recordingStop(String title) {
        // Both start and stop use the "isRecordingOngoing" key; stop also sends the saved file
        // title under "snapShot", the same key that snapshotCapture uses.
        WritableMap writableMap = Arguments.createMap();

        writableMap.putBoolean("isRecordingOngoing", mPresenter.isRecordingOngoing());
        writableMap.putString("snapShot", title);
        dispatchEventToJS("recording", writableMap);
    }

    @Override
    public void updateDeviceName() {
        // The name is read from the presenter when the event fires, not passed in.
        WritableMap writableMap = Arguments.createMap();

        writableMap.putString("deviceName", mPresenter.getDeviceName());
        dispatchEventToJS("deviceDetails", writableMap);
    }

    @Override
    public void updateMotionTrackingStatus(boolean motionTracking) {
        WritableMap writableMap = Arguments.createMap();

        writableMap.putBoolean("motionTracking", motionTracking);
        dispatchEventToJS("motionTracking", writableMap);
    }

    @Override
    public void updateRecordingAvailableDays(int year, int month, List<Integer> list) {
        WritableMap writableMap = Arguments.createMap();

        WritableArray availabilityArray = Arguments.fromList(list);
        WritableArray dayWrapper = Arguments.createArray();
        dayWrapper.pushInt(year);
        dayWrapper.pushInt(month);
        dayWrapper.pushArray(availabilityArray);
        writableMap.putArray("recordingAvailableDays", dayWrapper);
        dispatchEventToJS("recordingAvailableDays", writableMap);
    }

    @Override
    public void showConnecting() {
        // Connection state is an int under "connecting": 0 while connecting, 1 on error
        // (showConnectionError) and 2 once hidden (hideConnecting).
        WritableMap writableMap = Arguments.createMap();

        writableMap.putInt("connecting", 0);
        dispatchEventToJS("connection", writableMap);
    }

    @Override
    public void hideConnecting() {
        WritableMap writableMap = Arguments.createMap();

        writableMap.putInt("connecting", 2);
        dispatchEventToJS("connection", writableMap);
    }

    @Override
    public void showConnectionError() {
        WritableMap writableMap = Arguments.createMap();

        writableMap.putInt("connecting", 1);
        dispatchEventToJS("connection", writableMap);
    }

    @Override
    public void setSignalStrength(int strength) {
        // strength is forwarded unchanged under "quality", and the event name has no effect on
        // what JS receives.
        WritableMap writableMap = Arguments.createMap();

        writableMap.putInt("quality", strength);
        dispatchEventToJS("signalQuality", writableMap);
    }
}
