/*
 * Drives a live camera panel for one device through the vendor IPC SDK. init looks up the device,
 * creates the P2P camera object and starts a background HandlerThread. setCameraView and onResume
 * then register this object as the stream listener and queue a connect; whichever of the two runs
 * last completes the pair. Most SDK callbacks post Message codes to the single background Handler.
 * That handler runs the connect and start-preview chain, pushes state to ICameraPanelView, and
 * runs a stop-preview, disconnect and destroy teardown chosen by flag bits in arg1. init must run
 * before any method that touches mHandler or mCameraP2P.
 */
package org.telvofen.tpvcamerapanel.androidnative.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDoorbell;
import com.calverex.smart.android.camera.sdk.api.IThingIPCPTZ;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.camerasdk.bean.ThingVideoFrameInfo;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.ipccamerasdk.bean.ConfigCameraBean;
import com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.calverex.smart.camera.middleware.p2p.ICameraConfig;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.middleware.p2p.ThingSmartCameraP2P;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.telvofen.tpvcamerapanel.androidnative.utils.Permission;

public class CameraPanelPresenter extends AbsP2pCameraListener{
    private static final String TAG = "CameraPanelPresenter";

    /**
     * Created in init from the IPC core; stays null when the SDK or device gives none, and init
     * then returns early.
     */
    private IThingSmartCameraP2P mCameraP2P;

    /**
     * Message "what" codes handled by the background Handler built in init; CAMERA_FAILED carries
     * a user-facing String in obj.
     */
    private static final int CAMERA_FAILED = -1;
    private static final int CAMERA_INFO_SUCCESS = 1;
    private static final int CAMERA_DEVICE_SUCCESS = 2;
    private static final int CAMERA_CONNECT_SUCCESS = 3;
    private static final int CAMERA_STARTPREVIEW_SUCCESS = 4;
    private static final int STOP_PREVIEW = 5;
    private static final int P2P_DISCONNECT = 6;
    private static final int P2P_DESTROY = 7;
    private static final int CAMERA_GETINFO = 8;
    private static final int CAMERA_FAILED_CONNECT = 14;

    /**
     * Codes that only ask the handler to push a cached field (mute, clarity, talkback) or a result
     * path to the view.
     */
    private static final int UPDATE_CAMERAMUTE_STATUS = 9;
    private static final int UPDATE_VIDEORESOLUTION_STATUS = 10;
    private static final int UPDATE_TALKBACK_STATUS = 11;
    private static final int SNAPSHOT_STATUS = 12;
    private static final int RECORDING_STATUS = 13;

    // Flags carried in arg1 to chain stop preview -> disconnect -> destroy
    private static final int STOP_PREVIEW_BITMASK = 1;
    /**
     * Tested with a bitwise AND in stopPreview and disconnectP2P, so several stages can be
     * requested in one arg1.
     */
    private static final int DISCONNECT_P2P_BITMASK = 2;
    private static final int DESTROY_CLEANUP_BITMASK = 4;

    /**
     * Set only by the recording callbacks; onPause reads it to stop an active recording before the
     * stream is torn down.
     */
    private boolean isRecording;
    private boolean isPlaying;
    private boolean activityResumed;
    private boolean mIsSpeaking;
    /**
     * Kept so onResume can re-attach the same render view after a pause.
     */
    private Object mCreatedView;
    private boolean mFirstUseShown;
    /**
     * Read from the device's "p2pType" skill in init, or -1 when the device has no skills.
     */
    private int mP2PType;
    /**
     * Clarity value from the SDK; 4 is treated as HD by the toggle, the HD icon and
     * isStreamQualityHD.
     */
    private int mResolution;
    /**
     * 1 means muted for the toggle and the getters; any other value counts as unmuted.
     */
    private int mCameraMuteStatus;
    private ThingSmartCameraP2P mSmartCameraP2P;
    private Activity mActivity;
    private ICameraPanelView mView;
    private Handler mHandler;
    private DeviceBean mDeviceBean;
    /**
     * Elapsed recording seconds, reset to 0 on start and advanced once per second by mRecTime.
     */
    private int mTime;
    private HandlerThread backgroundThread;
    private WifiManager mWifiManager;

    private SharedPreferences mSharedPref;

    private AudioFocusRequest mFocusRequest;
    /**
     * Must be set before init for init to build mFocusRequest; otherwise configureFocusRequest
     * builds it lazily on connect.
     */
    private boolean isReqAudioFocus = false;

    private AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int i) {
            Log.d(TAG, "Focus change");
        }
    };
    private AudioManager mAudioManager;
    private IThingIPCPTZ thingIPCPTZ;

    /**
     * Also read at connect and destroy time, so changing it later decides whether focus is
     * requested and released.
     */
    public void setReqAudioFocus(boolean reqAudioFocus) {
        isReqAudioFocus = reqAudioFocus;
    }

    /**
     * Adapter for PTZ publishDps calls that only logs the outcome, tagged with the given method
     * label; no retry or view update happens.
     */
    class ResultCallback implements IResultCallback{
        private final String method;

        public ResultCallback(String method){
            this.method = method;
        }

        @Override
        public void onError(String code, String error) {
            Log.d(TAG, method + " invoke error: " + error);
        }

        @Override
        public void onSuccess() {
            Log.d(TAG, method + " invoke success");
        }
    }

    /**
     * Only stores references and the Wi-Fi service; the camera objects and handler do not exist
     * until init runs.
     */
    public CameraPanelPresenter(Activity activity, ICameraPanelView view){
        mActivity = activity;
        mView = view;

        mWifiManager = (WifiManager) mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

    }

    /**
     * Starts the background looper first, because every later step and every SDK callback posts to
     * mHandler.
     */
    public void init(String devId){
        backgroundThread = new HandlerThread("MyBackgroundThread");
        backgroundThread.start();

        mHandler = new Handler(backgroundThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                Log.d(TAG, "Message " + msg.what);
                // CAMERA_GETINFO, CAMERA_INFO_SUCCESS and CAMERA_DEVICE_SUCCESS share one path:
                // show the connecting state and open the P2P link.
                switch (msg.what) {
                    case CAMERA_GETINFO:
                    case CAMERA_INFO_SUCCESS:
                    case CAMERA_DEVICE_SUCCESS:
                        mView.showConnecting();
                        connectP2P();
                        break;
                    case CAMERA_CONNECT_SUCCESS:
                        // Audio focus is taken just before preview starts and released again in
                        // P2P_DESTROY, so the two stay paired around one session.
                        if(isReqAudioFocus) {
                            configureFocusRequest();
                            if (mAudioManager != null && mFocusRequest != null) {
                                mAudioManager.requestAudioFocus(mFocusRequest);
                            }
                        }
                        startPreview();
                        break;
                    // obj is ignored here; every connect or preview failure shows the same
                    // connection error.
                    case CAMERA_FAILED_CONNECT:
                        mView.showConnectionError();
                        break;
                    case CAMERA_FAILED:
                        mView.onError((String) msg.obj);
                        break;
                    // arg1 carries the teardown flags through each stage, so the chain goes only
                    // as far as the caller asked.
                    case STOP_PREVIEW:
                        stopPreview(msg.arg1);
                        break;
                    case P2P_DISCONNECT:
                        disconnectP2P(msg.arg1);
                        break;
                    case P2P_DESTROY:
                        if(isReqAudioFocus && mAudioManager != null && mFocusRequest != null)
                            mAudioManager.abandonAudioFocusRequest(mFocusRequest);
                        destroy();
                        break;
                    case UPDATE_CAMERAMUTE_STATUS:
                        mView.updateMuteStatus(mCameraMuteStatus == 1);
                        break;
                    case UPDATE_VIDEORESOLUTION_STATUS:
                        mView.updateHDIcon(mResolution == 4);
                        break;
                    case UPDATE_TALKBACK_STATUS:
                        mView.updateTalkbackStatus(mIsSpeaking);
                        break;
                    case SNAPSHOT_STATUS:
                        mView.snapshotCapture((String)msg.obj);
                        break;
                    // arg1 1 marks a start: the counter resets, "00:00" is shown and the
                    // one-second tick begins; any other value cancels the tick and passes the
                    // saved file path (possibly null) to the view.
                    case RECORDING_STATUS:
                        if(msg.arg1 == 1) {
                            mTime = 0;
                            mView.updateRecordingTime("00:00");
                            mHandler.postDelayed(mRecTime, 1000);
                            mView.recordingStarted();
                        }
                        else{
                            mHandler.removeCallbacks(mRecTime);
                            mView.recordingStop((String)msg.obj);
                        }
                        break;

                }
            }
        };

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();

        // Reads the flag as set before init; if it was false here, configureFocusRequest builds
        // the request on first connect instead.
        if(isReqAudioFocus) {
            mFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(audioAttributes)
                    .setOnAudioFocusChangeListener(onAudioFocusChangeListener)
                    .setWillPauseWhenDucked(true)
                    .build();
        }

        mDeviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);

        mAudioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);

        // The cast unboxes the stored skill value; an empty or null skill map gives -1, which
        // getSdkProvider maps to 2.
        Map<String, Object> skills = mDeviceBean.getSkills();
        if(skills != null && skills.size() != 0){
            mP2PType = (int) skills.get("p2pType");
        }
        else{
            mP2PType = -1;
        }
        Log.d(TAG,"init " + mP2PType);

        IThingIPCCore mCameraSDK = ThingIPCSdk.getCameraInstance();

        if(mCameraSDK != null){
            mCameraP2P = mCameraSDK.createCameraP2P(devId);
        }
        // Covers both a missing IPC core and a device it can't create a camera for; the view is
        // told and the rest of init, including the PTZ lookup and preferences, is skipped.
        if(mCameraP2P == null){
            mView.onNotSupportedDevice();
            return;
        }

        thingIPCPTZ = ThingIPCSdk.getPTZInstance(devId);


        // Battery-powered devices are sent a wake request before any connect; an exception is only
        // logged so init still finishes.
        if(mCameraSDK != null && mCameraSDK.isLowPowerDevice(mDeviceBean.getDevId())) {
            IThingIPCDoorbell doorbell = ThingIPCSdk.getDoorbell();

            Log.i(TAG, "Waking device wirelessly");
            try {
                doorbell.wirelessWake(mDeviceBean.getDevId());
            } catch (Exception e) {
                Log.e(TAG, "Exception "+ e.getMessage());
            }
        }

        // The same file and key are written by updateFirstUse, so the flag persists across panel
        // launches.
        mSharedPref = mActivity.getSharedPreferences("CameraPanelActivity", Context.MODE_PRIVATE);
        mFirstUseShown = mSharedPref.getBoolean("isFirstUseShown", false);

    }

    /**
     * Example: p2pType 1 gives 1; p2pType -1 or any other value gives 2.
     */
    public int getSdkProvider() {
        Log.d(TAG, "getSdkProvider " + (mP2PType == 1 ? 1 : 2));
        return mP2PType == 1 ? 1 : 2;
    }

    /**
     * If the activity is not resumed yet, the view is only stored and onResume performs the
     * registration and connect later.
     */
    public void setCameraView(Object view){
        Log.d(TAG, "generateCameraView " + view);
        this.mCreatedView = view;

        if(activityResumed) {
            mCameraP2P.registerP2PCameraListener(this);
            mCameraP2P.generateCameraView(view);
            if (!isDeviceInSleepMode()) {
                mView.updatePrivateMode(false);
                mHandler.sendMessage(Message.obtain(null, CAMERA_GETINFO, 0));
            }
            else{
                mView.updatePrivateMode(true);
            }
        }
    }

    /**
     * Builds the same request as init when one is missing, so focus can be taken even if the flag
     * was set after init.
     */
    private void configureFocusRequest() {
        if(mAudioManager == null)
            mAudioManager = (AudioManager)mActivity.getSystemService(Context.AUDIO_SERVICE) ;
        if(mFocusRequest == null) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            mFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(audioAttributes)
                    .setOnAudioFocusChangeListener(onAudioFocusChangeListener)
                    .setWillPauseWhenDucked(true)
                    .build();
        }
    }

    /**
     * Success and failure are treated alike, so a failed disconnect still continues to destroy
     * when the destroy bit is set; a bitmask of 0 only disconnects.
     */
    private void disconnectP2P(int bitmask) {
        mCameraP2P.disconnect(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int i, int i1, String s) {
                if((bitmask & DESTROY_CLEANUP_BITMASK) == DESTROY_CLEANUP_BITMASK)
                    mHandler.sendMessage(Message.obtain(null, P2P_DESTROY, bitmask, 0));
            }

            @Override
            public void onFailure(int i, int i1, int i2) {
                if((bitmask & DESTROY_CLEANUP_BITMASK) == DESTROY_CLEANUP_BITMASK)
                    mHandler.sendMessage(Message.obtain(null,P2P_DESTROY, bitmask, 0));
            }
        });
    }

    /**
     * With no camera object there is nothing to stop or disconnect, so the chain jumps straight to
     * destroy when that bit is set.
     */
    private void stopPreview(int bitmask) {
        if (mCameraP2P == null) {
            if((bitmask & DESTROY_CLEANUP_BITMASK) == DESTROY_CLEANUP_BITMASK)
                mHandler.sendMessage(Message.obtain(null, P2P_DESTROY, bitmask, 0));
            return;
        }
        // Both callbacks go on to disconnect, so teardown proceeds even when stopping the stream
        // fails.
        mCameraP2P.stopPreview(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int i, int i1, String s) {
                if((bitmask & DISCONNECT_P2P_BITMASK) == DISCONNECT_P2P_BITMASK)
                    mHandler.sendMessage(Message.obtain(null, P2P_DISCONNECT, bitmask, 0));
            }

            @Override
            public void onFailure(int i, int i1, int i2) {
                if((bitmask & DISCONNECT_P2P_BITMASK) == DISCONNECT_P2P_BITMASK)
                    mHandler.sendMessage(Message.obtain(null, P2P_DISCONNECT, bitmask, 0));
            }
        });
    }

    private void startPreview() {
        Log.d(TAG, "Inside start preview");
        // On success, mute and clarity are read only now because both are queried from the live
        // stream; failure takes the connection-error path.
        mCameraP2P.startPreview(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int i, int i1, String s) {
                Log.d(TAG, "startPreview onSuccess");
                isPlaying = true;
                getMuteStatus();
                getVideoResolution();
                mView.hideConnecting();
            }

            @Override
            public void onFailure(int i, int i1, int i2) {
                isPlaying = false;
                Log.d(TAG,  "startPreview failed");
                mHandler.sendMessage(Message.obtain(null, CAMERA_FAILED_CONNECT, "Failed to start preview"));
            }
        });
    }


    private void connectP2P() {
        // Results are posted back to the handler instead of being handled here, so connect success
        // and preview start run on the background looper.
        mCameraP2P.connect(mDeviceBean.getDevId(), new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int type, int errorCode, String data) {
                mHandler.sendMessage(Message.obtain(null, CAMERA_CONNECT_SUCCESS, 0));
            }

            @Override
            public void onFailure(int type, int errorCode, int errorMsgRes) {
                mHandler.sendMessage(Message.obtain(null, CAMERA_FAILED_CONNECT, "Failed to connect"));
            }
        });
    }

    private void getCameraInfo(int p2pType, String mDeviceId) {
        mSmartCameraP2P = new ThingSmartCameraP2P(p2pType, mDeviceId);
        mSmartCameraP2P.requestCameraInfo(mDeviceBean.getDevId(),
                mCameraConfig);
    }

    /**
     * Both outcomes re-enter the handler: success joins the connect path as CAMERA_INFO_SUCCESS,
     * failure shows the connection error.
     */
    private ICameraConfig mCameraConfig = new ICameraConfig() {
        @Override
        public void onFailure(BusinessResponse businessResponse, ConfigCameraBean configCameraBean, String s) {
            mHandler.sendMessage(Message.obtain(null, CAMERA_FAILED_CONNECT, "Failed in Camera Configuration"));
        }

        @Override
        public void onSuccess(BusinessResponse businessResponse, ConfigCameraBean configCameraBean, String s) {
            mHandler.sendMessage(Message.obtain(null,CAMERA_INFO_SUCCESS,  configCameraBean));
        }
    };

    @Override
    public void onReceiveFrameYUVData(int i, ByteBuffer byteBuffer, ByteBuffer byteBuffer1, ByteBuffer byteBuffer2, int i1, int i2, int i3, int i4, long l, long l1, long l2, Object o) {

    }

    @Override
    public void onReceiveFrameYUVData(int i, ByteBuffer byteBuffer, ByteBuffer byteBuffer1, ByteBuffer byteBuffer2, ThingVideoFrameInfo thingVideoFrameInfo, Object o) {

    }

    @Override
    public void onReceiveAudioBufferData(int i, int i1, int i2, long l, long l1, long l2) {

    }

    @Override
    public void onReceiveSpeakerEchoData(ByteBuffer byteBuffer, int i) {

    }

    /**
     * A negative errId is taken as a broken link: the session is disconnected with no follow-up
     * flags and a fresh connect is queued. The try block keeps a throwing disconnect from blocking
     * the reconnect.
     */
    @Override
    public void onSessionStatusChanged(Object o, int status, int errId) {
        Log.i(TAG, "onSessionStatusChanged " + status + " "+errId);

        if(errId < 0 && !isDeviceInSleepMode()) {
            try {
                disconnectP2P(0);
            }
            catch (Exception e){

            }
            mHandler.sendMessage(Message.obtain(null, CAMERA_GETINFO, 0));
            Log.i(TAG, "Reconnecting again for Broken connection Reason:" + errId);
        }
    }

    @Override
    public void receiveFrameDataForMediaCodec(int i, byte[] bytes, int i1, int i2, byte[] bytes1, boolean b, int i3) {

    }

    /**
     * Pairs with setCameraView: the listener is registered and a connect is queued only when a
     * view exists. Signal polling starts on every resume.
     */
    public void onResume() {
        Log.d(TAG, "OnResume");
        activityResumed = true;
        if(mCreatedView != null) {
            mCameraP2P.registerP2PCameraListener(this);
            mCameraP2P.generateCameraView(mCreatedView);
            if(!isDeviceInSleepMode()) {
                mView.updatePrivateMode(false);
                mHandler.sendMessage(Message.obtain(null, CAMERA_GETINFO, 0));
            }
            else{
                mView.updatePrivateMode(true);
            }
        }
        mHandler.post(mWifiSignalStrength);
    }

    /**
     * The combined arg1 is 7, which has the stop, disconnect and destroy bits all set, so the full
     * chain runs and ends by quitting the background thread.
     */
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        mHandler.sendMessage(Message.obtain(null, STOP_PREVIEW, P2P_DESTROY | DISCONNECT_P2P_BITMASK | STOP_PREVIEW_BITMASK, 0));
    }

    /**
     * Talkback and recording are stopped first so their async stops are issued while the session
     * is still up. Then stop and disconnect run without the destroy bit, leaving the objects for
     * onResume to reconnect.
     */
    public void onPause() {
        activityResumed = false;
        if(mIsSpeaking) {
            stopTalk();
        }
        if(isRecording)
            handleRecording();

        mHandler.sendMessage(Message.obtain(null, STOP_PREVIEW, DISCONNECT_P2P_BITMASK | STOP_PREVIEW_BITMASK, 0));
        mHandler.removeCallbacks(mWifiSignalStrength);
    }

    /**
     * quitSafely lets already queued messages run and then ends the looper; anything posted to
     * mHandler after that is not delivered.
     */
    private void destroy() {
        if (mCameraP2P != null) {
            mCameraP2P.destroyCameraBusiness();
            mCameraP2P.removeOnP2PCameraListener(this);
            mCameraP2P.destroyP2P();
        }
        backgroundThread.quitSafely();
    }

    public boolean isPlaying(){
        return isPlaying;
    }

    /**
     * Maps RSSI to a 0-based level by adding 100, for example -65 dBm gives 35 and -110 dBm clamps
     * to 0. It reschedules itself every 5 s until onPause removes it.
     */
    private Runnable mWifiSignalStrength = new Runnable() {
        @Override
        public void run() {
            int index = mWifiManager.getConnectionInfo().getRssi() + 100;
            if (index < 0)
                index = 0;
            mView.setSignalStrength(index);
            mHandler.postDelayed(mWifiSignalStrength, 5000);
        }
    };

    public void handleCameraMute() {
        // Toggles: a cached 1 sends 0, and any other value sends 1. The cache is then replaced by
        // the value the SDK returns as a string.
        int mute = (mCameraMuteStatus == 1) ? 0 : 1;
        mCameraP2P.setMute(ICameraP2P.PLAYMODE.LIVE, mute, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int i, int i1, String s) {
                mCameraMuteStatus = Integer.valueOf(s);
                mHandler.sendMessage(Message.obtain(null,  UPDATE_CAMERAMUTE_STATUS, 0, 0));
            }

            @Override
            public void onFailure(int i, int i1, int i2) {
                mHandler.sendMessage(Message.obtain(null, CAMERA_FAILED, "Unable to mute camera"));
            }
        });
    }

    public void handleCameraQuality() {
        // Switches between 4 and 2: from 4 it requests 2, from any other value it requests 4.
        // Success caches the returned clarity and refreshes the HD icon.
        mCameraP2P.setVideoClarity(mResolution == 4 ? 2 : 4, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int i, int i1, String s) {
                mResolution = Integer.valueOf(s);
                mHandler.sendMessage(Message.obtain(null, UPDATE_VIDEORESOLUTION_STATUS, 0, 0));
            }

            @Override
            public void onFailure(int i, int i1, int i2) {
                mHandler.sendMessage(Message.obtain(null, CAMERA_FAILED, "Unable to change video quality"));
            }
        });
    }

    private void getVideoResolution() {
        mCameraP2P.getVideoClarity(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int i, int i1, String s) {
                Log.d(TAG, "mCameraP2P.getVideoClarity onSuccess " + i + " " + i1 + " " + s);
                mResolution = Integer.valueOf(s);
                mHandler.sendMessage(Message.obtain(null, UPDATE_VIDEORESOLUTION_STATUS, 0, 0));
            }

            @Override
            public void onFailure(int i, int i1, int i2) {
                // -1 makes isStreamQualityHD false and makes the next toggle request 4.
                mResolution = -1;
                Log.d(TAG, "mCameraP2P.getVideoClarity failed");
            }
        });
    }


    private void getMuteStatus() {
        // Unlike clarity, mute is read synchronously, then pushed to the view through the handler.
        mCameraMuteStatus = mCameraP2P.getMute(ICameraP2P.PLAYMODE.LIVE);
        mHandler.sendMessage(Message.obtain(null,  UPDATE_CAMERAMUTE_STATUS, 0, 0));
    }

    public void handleTalk() {
        if (mIsSpeaking) {
            stopTalk();
        } else {
            startTalk();
        }
    }

    private void startTalk() {
        // Without record-audio permission it asks for it and reports an error instead of starting;
        // the user must tap again after granting.
        if (Permission.hasAudioRecordingPermission(mActivity)) {
            mCameraP2P.startAudioTalk(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int i, int i1, String s) {
                    mIsSpeaking = true;
                    mHandler.sendMessage(Message.obtain(null, UPDATE_TALKBACK_STATUS, 0, 0));
                }

                @Override
                public void onFailure(int i, int i1, int i2) {
                    mIsSpeaking = false;
                    mHandler.sendMessage(Message.obtain(null, CAMERA_FAILED, "Unable to talkback"));
                    mHandler.sendMessage(Message.obtain(null, UPDATE_TALKBACK_STATUS, 0, 0));
                }
            });
        } else {
            Permission.requestAudioRecordPermission(mActivity);
            mHandler.sendMessage(Message.obtain(null, CAMERA_FAILED, "Please grant required permission and try again"));
        }
    }

    private void stopTalk() {
        if (Permission.hasAudioRecordingPermission(mActivity)) {
            mCameraP2P.stopAudioTalk(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int i, int i1, String s) {
                    mIsSpeaking = false;
                    mHandler.sendMessage(Message.obtain(null, UPDATE_TALKBACK_STATUS, 0, 0));
                }

                @Override
                public void onFailure(int i, int i1, int i2) {
                    // Failure also clears the flag, so the UI never stays stuck in talk mode.
                    mIsSpeaking = false;
                    mHandler.sendMessage(Message.obtain(null, UPDATE_TALKBACK_STATUS, 0, 0));
                }
            });
        } else {
            Permission.requestAudioRecordPermission(mActivity);
            mHandler.sendMessage(Message.obtain(null, CAMERA_FAILED, "Please grant required permission and try again"));
        }
    }

    public boolean isPanControlSupported() {
        return thingIPCPTZ!=null && thingIPCPTZ.querySupportByDPCode("ptz_control");
    }

    public void handleSnapshot() {
        if (Permission.hasStoragePermission(mActivity)) {
            // Snapshots go to a per-device folder under external storage, created on demand; the
            // SDK's returned path is handed to the view.
            String photoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Camera/" + mDeviceBean.getDevId() + "/";
            File file = new File(photoPath);
            if (!file.exists()) {
                file.mkdirs();
            }

            mCameraP2P.snapshot(photoPath, mActivity, ICameraP2P.PLAYMODE.LIVE, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int i, int i1, String s) {
                    mHandler.sendMessage(Message.obtain(null, SNAPSHOT_STATUS, s));
                }

                @Override
                public void onFailure(int i, int i1, int i2) {
                    mHandler.sendMessage(Message.obtain(null, CAMERA_FAILED, "Unable to take snapshot"));
                }
            });
        } else {
            Permission.requestStoragePermission(mActivity);
            mHandler.sendMessage(Message.obtain(null, CAMERA_FAILED, "Please grant required permission and try again"));
        }
    }

    public void handleRecording() {
        if (!isRecording) {
            if (Permission.hasStoragePermission(mActivity)) {
                String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Camera/Thumbnail/" + mDeviceBean.getDevId() + "/";
                File file = new File(filePath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // videoPath travels with the start message, while the SDK itself receives only the
                // folder.
                String fileName = System.currentTimeMillis() + ".mp4";
                String videoPath = filePath + fileName;

                mCameraP2P.startRecordLocalMp4(filePath, mActivity, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        isRecording = true;
                        mHandler.sendMessage(Message.obtain(null, RECORDING_STATUS, 1, 0, videoPath));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        mHandler.sendMessage(Message.obtain(null, CAMERA_FAILED, "Unable to record live video"));
                    }
                });
            } else {
                Permission.requestStoragePermission(mActivity);
                mHandler.sendMessage(Message.obtain(null, CAMERA_FAILED, "Please grant required permission and try again"));
            }
        } else {
            mCameraP2P.stopRecordLocalMp4(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    // The isRecording check makes the stop report at most once per recording, even
                    // if both stop callbacks or repeated stops arrive.
                    if(isRecording) {
                        isRecording = false;
                        mHandler.sendMessage(Message.obtain(null, RECORDING_STATUS, 0, 0, data));
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    if(isRecording) {
                        isRecording = false;
                        mHandler.sendMessage(Message.obtain(null, RECORDING_STATUS, 0, 0, null));
                    }
                }
            });
        }
    }

    public boolean isRecordingOngoing() {
        return isRecording;
    }

    /**
     * Example: mTime 75 gives minute 1 and sec 15, shown as "01:15"; it reposts itself until the
     * stop message removes it.
     */
    private Runnable mRecTime = new Runnable() {
        @Override
        public void run() {
            mTime++;
            String time;
            int minute;
            int sec;
            minute = mTime / (60);
            sec = mTime - minute * 60;
            time = String.format(Locale.US, "%02d:%02d", minute, sec);
            mView.updateRecordingTime(time);
            mHandler.postDelayed(mRecTime, 1000);
        }
    };

    /**
     * Each pan direction publishes its own value on the "ptz_control" point; the result is only
     * logged.
     */
    public void handlePanRight() {
        if(thingIPCPTZ!=null){
            thingIPCPTZ.publishDps("ptz_control", "2", new ResultCallback("ptzControl"));
        }
    }

    public void handlePanLeft(){
        if(thingIPCPTZ!=null){
            thingIPCPTZ.publishDps("ptz_control", "6", new ResultCallback("ptzControl"));
        }
    }

    public void handlePanUp(){
        if(thingIPCPTZ!=null){
            thingIPCPTZ.publishDps("ptz_control", "0", new ResultCallback("ptzControl"));
        }
    }

    public void handlePanDown(){
        if(thingIPCPTZ!=null){
            thingIPCPTZ.publishDps("ptz_control", "4", new ResultCallback("ptzControl"));
        }
    }

    /**
     * Ends any pan in progress by publishing true on "ptz_stop"; the view should call this on
     * release.
     */
    public void handlePanRelease(){
        if(thingIPCPTZ!=null){
            thingIPCPTZ.publishDps("ptz_stop", true, new ResultCallback
                    ("ptzStop"));
        }
    }

    /**
     * True as soon as any schema point's code contains "doorbell"; a null device bean gives false.
     */
    public boolean isDoorBellDevice(){
        if(mDeviceBean == null)
            return false;
        Map<String, SchemaBean> schemaBeanMap = mDeviceBean.getSchemaMap();
        List<String> schemaBeans = new ArrayList<>();
        for (Map.Entry<String, SchemaBean> schemaBeanEntry : schemaBeanMap.entrySet()) {
            if(schemaBeanEntry.getValue().getCode().contains("doorbell"))
                return true;
        }
        return false;
    }

    public boolean isCameraAudioMuted() {
        return mCameraMuteStatus==1;
    }

    public boolean isStreamQualityHD() {
        return mResolution == 4;
    }

    public boolean isAudioTalkActive(){
        return mIsSpeaking;
    }

    public void switchtoPrivateMode(boolean b) {

    }

    public boolean isFirstUseShown() {
        return mFirstUseShown;
    }

    /**
     * apply writes the preference asynchronously, while the in-memory flag changes at once for
     * isFirstUseShown.
     */
    public void updateFirstUse(boolean firstUseShown){
        mFirstUseShown = firstUseShown;
        SharedPreferences.Editor editor = mSharedPref.edit();
        editor.putBoolean("isFirstUseShown", firstUseShown);
        editor.apply();
    }

    public String getDeviceName(){
        return mDeviceBean.getName();
    }

    public boolean isDeviceInSleepMode(){
        return false;
    }
}
