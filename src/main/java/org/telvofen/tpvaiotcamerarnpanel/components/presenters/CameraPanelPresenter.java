/*
 * Drives a camera panel view by resolving the device record, opening a P2P camera session and
 * connecting it, then starting either a live preview or playback of recorded time slices, with
 * results reported to ICameraPanelView. SDK callbacks post Messages to CameraPresenterHandler, and
 * handleMessage runs the next step and the view updates on the handler's looper. The usual chain
 * is CAMERA_GETINFO, then connectP2P, then CAMERA_CONNECT_SUCCESS, then startPreview or
 * onPlaybackReady. Teardown runs back through STOP_PREVIEW, P2P_DISCONNECT and P2P_DESTROY, and
 * each step posts the next only when its bit is set in arg1. init must run first, because it
 * creates the handler and loads the device.
 */
package org.telvofen.tpvaiotcamerarnpanel.components.presenters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDoorbell;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper;
import com.calverex.smart.android.camera.sdk.api.IThingIPCPTZ;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.ipccamerasdk.bean.ConfigCameraBean;
import com.calverex.smart.camera.ipccamerasdk.bean.MonthDays;
import com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.calverex.smart.camera.middleware.p2p.ICameraConfig;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.middleware.p2p.ThingSmartCameraP2P;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.io.File;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.telvofen.tpvaiotcamerarnpanel.components.view.ICameraPanelView;
import org.telvofen.tpvaiotcamerarnpanel.utils.Permission;
import org.telvofen.tpvaiotcamerarnpanel.utils.RecordInfoBean;
import org.telvofen.tpvaiotcamerarnpanel.utils.TimePieceBean;

public class CameraPanelPresenter {
  private static final String TAG = "CameraPanelPresenter";
  /**
   * Bit flags carried in Message.arg1 down the teardown chain. The DISCONNECT bit makes the stop
   * callbacks post P2P_DISCONNECT, and the DESTROY bit makes the disconnect callbacks post
   * P2P_DESTROY. onPause sends 0x03, so the session is disconnected but kept; onDestroy sends
   * 0x07, so it is also destroyed.
   */
  private static final int STOP_PREVIEW_BITMASK = 0x01;
  private static final int DISCONNECT_P2P_BITMASK = 0x02;
  private static final int DESTROY_CLEANUP_BITMASK = 0x04;
  private String devId;
  /**
   * Created by publishDps on its first call and reused by later calls.
   */
  private IThingDevice iTuyaDevice;
  /**
   * Set from !playbackMode in init. After connecting it chooses between live preview and playback
   * readiness, and queryRecordDaysByMonth does nothing while it is true.
   */
  private boolean isLive;
  /**
   * Render target from setCameraView. It is kept so that initInternal, which may run later after
   * the home-detail fetch, and onResume can generate the camera view again.
   */
  private Object mCreatedView;

  private boolean activityResumed = true;

  /**
   * Values of Message.what, dispatched in handleMessage.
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
  private static final int UPDATE_CAMERAMUTE_STATUS = 9;
  private static final int UPDATE_VIDEORESOLUTION_STATUS = 10;
  private static final int UPDATE_TALKBACK_STATUS = 11;
  private static final int SNAPSHOT_STATUS = 12;
  private static final int RECORDING_STATUS = 13;
  private static final int CAMERA_FAILED_CONNECT = 14;

  private ICameraPanelView mView;
  private Activity mActivity;
  /**
   * A value of 1 means muted; every check compares with 1. It comes from getMute or from the data
   * string returned by setMute.
   */
  private int mCameraMuteStatus;
  /**
   * Clarity value from the SDK. 4 is treated as HD, 2 is the other value handleCameraQuality
   * toggles to, and -1 is set after a failed read.
   */
  private int mResolution;
  private boolean isRecording;
  private boolean isPlaying;
  /**
   * Seconds counted by mRecTime since the current local recording started.
   */
  private int mTime;
  /**
   * Playback position in epoch seconds. It is set when a slice starts and advanced at pause time
   * by the uptime elapsed since start or resume.
   */
  private int mPlayTime;
  private boolean isInitialized;
  private WifiManager mWifiManager;
  private CameraPresenterHandler mHandler;
  private boolean mIsSpeaking;
  private String mHomeId;
  /**
   * Uptime in seconds at the last playback start or resume; pauseRecordingPlayback adds the
   * difference to mPlayTime.
   */
  private long mElapsedtimeInSeconds;
  private SharedPreferences mSharedPref;
  private boolean mFirstUseShown;
  /**
   * The p2pType skill of the device, or -1 when skills are null or empty; getSdkProvider maps 1 to
   * 1 and any other value to 2.
   */
  private int mP2PType;
  private DeviceBean mDeviceBean;
  private ThingSmartCameraP2P mSmartCameraP2P;
  private ICameraP2P.PLAYMODE mPlayMode;
  private IThingSmartCameraP2P mCameraP2P;
  private IThingIPCPTZ thingIPCPTZ;

  /**
   * Gates pause and resume: pause only acts from PLAYING and resume only from PAUSED.
   */
  private PLAYBACK_STATE mPlaybackState;

  /**
   * Keyed by a four-digit year, a dash and a two-digit month. Values are the day strings that have
   * recordings, as returned by queryRecordDaysByMonth.
   */
  protected Map<String, List<String>> mRecordingAvailabilityDaysCache =
      new HashMap<String, List<String>>();
  /**
   * Keyed by year-month-day in the same padded form. parsePlaybackData only stores non-empty slice
   * lists, so a day without recordings never gets an entry.
   */
  protected Map<String, List<TimePieceBean>> mTimeslicePerDay =
      new HashMap<String, List<TimePieceBean>>();
  /**
   * Slice currently being played. The end-of-slice callback uses its end time to start the next
   * slice.
   */
  private TimePieceBean mNowPlaying;

  private enum PLAYBACK_STATE {
    UNKNOWN,
    PLAYING,
    PAUSED,
    STOPPED
  }

  /**
   * Receives the result of a camera configuration request. Failure and success both go through the
   * handler, so the view is touched only from handleMessage.
   */
  private ICameraConfig mCameraConfig = new ICameraConfig() {
    @Override
    public void onFailure(BusinessResponse result, ConfigCameraBean data, String id) {
      mHandler.sendMessage(
          Message.obtain(null, CAMERA_FAILED_CONNECT, "Failed in Camera Configuration"));
    }

    @Override
    public void onSuccess(BusinessResponse result, ConfigCameraBean data, String id) {
      mHandler.sendMessage(Message.obtain(null, CAMERA_INFO_SUCCESS, data));
    }
  };

  private AbsP2pCameraListener p2pCameraListener = new AbsP2pCameraListener() {
    @Override
    public void onReceiveSpeakerEchoData(ByteBuffer pcm, int sampleRate) {
      // Copies capacity() bytes out of the buffer into an array, because sendAudioTalkData takes a
      // byte array and a length.
      if (mCameraP2P != null) {
        int length = pcm.capacity();
        Log.d(TAG, "receiveSpeakerEchoData "
                + "pcmlength " + length + " sampleRate " + sampleRate);
        byte[] pcmBytes = new byte[length];
        pcm.get(pcmBytes, 0, length);
        mCameraP2P.sendAudioTalkData(pcmBytes, length);
      }
    }

    /**
     * A negative status reports a broken session; reconnect unless the device is in private mode.
     */
    @Override
    public void onSessionStatusChanged(Object o, final int code, final int errMsg) {
      Log.i(TAG, "onSessionStatusChanged " + code + " " + errMsg);
      // A negative errMsg outside private mode is treated as a broken session. The presenter
      // disconnects with no bits set, so nothing further is chained, then queues CAMERA_GETINFO to
      // reconnect.
      if (errMsg < 0 && !isDeviceInSleepMode()) {
        try {
          // Exceptions from disconnect are discarded so the reconnect below is still queued.
          disconnectP2P(0);
        } catch (Exception exception) {
        }
        mHandler.sendMessage(Message.obtain(null, CAMERA_GETINFO, 0));
        Log.i(TAG, "Reconnecting again for Broken connection Reason:" + errMsg);
        return;
      }
    }
  };
  private String mLastPlaybackPosition = "";

  /**
   * Only stores references and the Wi-Fi manager; SDK work starts in init.
   */
  public CameraPanelPresenter(Activity activity, ICameraPanelView view) {
    mActivity = activity;
    mView = view;
    mWifiManager = (WifiManager) mActivity.getApplicationContext().
        getSystemService(Context.WIFI_SERVICE);
  }

  /**
   * Initialise all internal state for panel. Should be always called before usage!
   */
  public void init(final String devId, String homeId, boolean playbackMode) {
    // The handler is created here with the no-argument Handler constructor, so it binds to the
    // looper of the calling thread, and every later sendMessage depends on init having run.
    this.devId = devId;
    mHomeId = homeId;
    mHandler = new CameraPresenterHandler(this);
    mDeviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
    isLive = !playbackMode;
    mPlayMode = isLive ? ICameraP2P.PLAYMODE.LIVE : ICameraP2P.PLAYMODE.PLAYBACK;
    // homeId must parse as a long, even when the device bean is already cached; otherwise
    // parseLong throws.
    long longHomeId = Long.parseLong(mHomeId);
    // If the data cache lacks the device, loading the home detail fills it and initInternal runs
    // from that callback. On error only a log line is written, so mCameraP2P stays null.
    if (mDeviceBean == null) {
      Log.i(TAG, "mDeviceBean querying getHomeDetail");
      ThingHomeSdk.newHomeInstance(longHomeId).getHomeDetail(new IThingHomeResultCallback() {
        @Override
        public void onSuccess(HomeBean bean) {
          Log.i(TAG, "mDeviceBean querying getHomeDetail onSuccess");
          //update the mDeviceBean
          mDeviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
          initInternal(devId);
        }

        @Override
        public void onError(String errorCode, String errorMsg) {
          Log.i(TAG, "Errorcode is " + errorCode + " " + errorMsg);
        }
      });
    } else {
      initInternal(devId);
    }
  }

  /**
   * Completes setup once the device bean exists: it pushes name and timezone to the view, reads
   * the p2p type, creates the camera P2P and PTZ handles, wakes low-power devices, and binds any
   * view that was supplied earlier.
   */
  private void initInternal(String devId) {
    Log.i(TAG, "TimeZone is " + mDeviceBean.getTimezoneId());
    mView.updateDeviceName();
    mView.updateTimezoneId(mDeviceBean.getTimezoneId());
    Map<String, Object> skills = mDeviceBean.getSkills();
    mP2PType = -1;
    // Empty or null skills give -1, which getSdkProvider reports as provider 2.
    if (skills == null || skills.size() == 0) {
      mP2PType = -1;
    } else {
      // When skills are non-empty, p2pType must be present as an Integer for this unboxing cast to
      // succeed.
      mP2PType = (int) skills.get("p2pType");
    }
    Log.d(TAG, "init " + mP2PType);
    IThingIPCCore mCameraInstance = ThingIPCSdk.getCameraInstance();
    if (mCameraInstance != null) {
      this.mCameraP2P = mCameraInstance.createCameraP2P(devId);
    }
    // Without a P2P object the view is told the device is unsupported and setup stops here. Later
    // methods that check mCameraP2P for null then do nothing.
    if (mCameraP2P == null) {
      mView.onNotSupportedDevice();
      return;
    }

    thingIPCPTZ = ThingIPCSdk.getPTZInstance(devId);
    // Low-power devices are sent a wireless wake before any connection attempt; a failure is only
    // logged.
    if (mCameraInstance != null && mCameraInstance.isLowPowerDevice(mDeviceBean.getDevId())) {
      IThingIPCDoorbell mCameraDoorbell = ThingIPCSdk.getDoorbell();
      Log.i(TAG, "Waking device wirelessly");
      try {
        mCameraDoorbell.wirelessWake(mDeviceBean.getDevId());
      } catch (Exception ex) {
        Log.e(TAG, "Exception " + ex.getMessage());
      }
    }
    // The first-use flag lives in the private preferences file "CameraPanelActivity" and is
    // written by updateFirstUse.
    mSharedPref = mActivity.getSharedPreferences("CameraPanelActivity", Context.MODE_PRIVATE);
    mFirstUseShown = mSharedPref.getBoolean("isFirstUseShown", false);

    if (isLive) {
      mView.notifyFirstUse(mFirstUseShown);
      mView.updateMotionTrackingStatus(isMotionTrackingOn());
    }

    // setCameraView may be called before the asynchronous part of init finishes; calling it again
    // here connects once the camera exists.
    if (mCreatedView != null) {
      setCameraView(mCreatedView);
    }
  }

  public int getSdkProvider() {
    Log.d(TAG, "getSdkProvider " + (mP2PType == 1 ? 1 : 2));
    // For example, mP2PType -1 or 2 returns 2, and only 1 returns 1.
    return (mP2PType == 1) ? 1 : 2;
  }
  public void setCameraView(Object o) {
    Log.d(TAG, "generateCameraView " + o);
    // The view is stored even when the camera does not exist yet, so initInternal can bind it
    // later.
    mCreatedView = o;
    if (mCameraP2P != null) {
      mCameraP2P.registerP2PCameraListener(p2pCameraListener);
      mCameraP2P.generateCameraView(o);
      // In private mode the view only switches to the private display and no connection is
      // attempted.
      if (!isDeviceInSleepMode()) {
        mView.updatePrivateMode(false);
        mHandler.sendMessage(Message.obtain(null, CAMERA_GETINFO, 0));
      } else {
        mView.updatePrivateMode(true);
      }
    }
  }

  /**
   * Runs on the handler's looper and turns each SDK result into the next step or a view update.
   */
  private void handleMessage(Message msg) {
    Log.d(TAG, "Message " + msg.what);
    switch (msg.what) {
      case CAMERA_INFO_SUCCESS:
        mView.showConnecting();
        connectP2P();
        break;
      case CAMERA_FAILED:
        mView.onError((String) msg.obj);
        break;
      case CAMERA_FAILED_CONNECT:
        mView.showConnectionError();
        break;
      case CAMERA_DEVICE_SUCCESS:
        mView.showConnecting();
        connectP2P();
        break;
      case CAMERA_CONNECT_SUCCESS:
        // Live mode starts the preview. Playback instead computes today's date and the start of
        // today in epoch seconds, both in the device timezone, and hands them to the view.
        if (isLive) {
          startPreview();
        } else {
          Calendar calendar =
              Calendar.getInstance(TimeZone.getTimeZone(mDeviceBean.getTimezoneId()));
          int year = calendar.get(Calendar.YEAR);
          int month = calendar.get(Calendar.MONTH) + 1;
          int day = calendar.get(Calendar.DAY_OF_MONTH);
          String now = String.format(Locale.US, "%4d-%02d-%02d", year, month, day);
          calendar.set(Calendar.HOUR_OF_DAY, 0);
          calendar.set(Calendar.MINUTE, 0);
          calendar.set(Calendar.SECOND, 0);
          // Hour, minute and second are zeroed while milliseconds are kept; dividing by 1000 drops
          // them, which gives midnight in whole seconds.
          int datetimeInSeconds = (int) (calendar.getTimeInMillis() / 1000);
          mView.onPlaybackReady(now, datetimeInSeconds);
        }
        break;
      case CAMERA_GETINFO:
        mView.showConnecting();
        connectP2P();
        break;
      case STOP_PREVIEW:
        // Live mode stops the preview and playback mode stops playback; arg1 carries the teardown
        // bits on to the next step. Exceptions from stopPreview are discarded.
        if (isLive) {
          try {
            stopPreview(msg.arg1);
          } catch (Exception ex) {

          }
        } else if (mCameraP2P != null) {
          stopRecordingPlayback(msg.arg1);
        }
        break;
      case CAMERA_STARTPREVIEW_SUCCESS:
        break;
      case P2P_DISCONNECT:
        disconnectP2P(msg.arg1);
        break;
      case P2P_DESTROY:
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
        mView.snapshotCapture((String) msg.obj);
        break;
      case RECORDING_STATUS:
        // arg1 of 1 means recording started: the counter resets, "00:00" is shown and a one-second
        // tick begins. Any other value stops the tick and passes obj as the file path, which is
        // null after a failed stop.
        if (msg.arg1 == 1) {
          mTime = 0;
          mView.updateRecordingTime("00:00");
          mHandler.postDelayed(mRecTime, 1000);
          mView.recordingStarted();
        } else {
          mHandler.removeCallbacks(mRecTime);
          mView.recordingStop((String) msg.obj);
        }
        break;
      default:
        break;
    }
  }

  public void setHomeId(String homeId) {
    mHomeId = homeId;
  }

  public void switchMotionTracking(boolean motionTracking) {
    Log.i(TAG, "switchMotionTracking " + motionTracking);
    // The value sent is the inverse of the current motion_tracking value, not the argument. The
    // argument is only what the view shows on success.
    boolean motion_tracking =
        Boolean.TRUE == thingIPCPTZ.getCurrentValue("motion_tracking", Boolean.class);
    thingIPCPTZ.publishDps("motion_tracking", !motion_tracking, new ResultCallback("motion_tracking") {
      @Override
      public void onSuccess() {
        super.onSuccess();
        thingIPCPTZ.getCurrentValue("motion_tracking", Boolean.class);
        Log.i(TAG, "Motion tracking onSuccess");
        mView.updateMotionTrackingStatus(motionTracking);
      }

      @Override
      public void onError(String errorCode, String errorMessage) {
        super.onError(errorCode, errorMessage);
        mView.onError("Unable to change motionTracking setting " + errorCode + " " + errorMessage);
      }
    });
  }

  /**
   * The DESTROY bit is checked in both outcomes, so final cleanup runs whether or not the
   * disconnect succeeded.
   */
  private void disconnectP2P(final int destroy) {
    mCameraP2P.disconnect(new OperationDelegateCallBack() {
      @Override
      public void onSuccess(int sessionId, int requestId, String data) {
        if ((destroy & DESTROY_CLEANUP_BITMASK) == DESTROY_CLEANUP_BITMASK) {
          mHandler.sendMessage(Message.obtain(null, P2P_DESTROY, destroy, 0));
        }
      }

      @Override
      public void onFailure(int sessionId, int requestId, int errCode) {
        if ((destroy & DESTROY_CLEANUP_BITMASK) == DESTROY_CLEANUP_BITMASK) {
          mHandler.sendMessage(Message.obtain(null, P2P_DESTROY, destroy, 0));
        }
      }
    });
  }

  /**
   * The next teardown step is posted on failure as well as on success, so a failed stop does not
   * block disconnecting.
   */
  private void stopPreview(final int destroy) {
    mCameraP2P.stopPreview(new OperationDelegateCallBack() {
      @Override
      public void onSuccess(int sessionId, int requestId, String data) {
        if ((destroy & DISCONNECT_P2P_BITMASK) == DISCONNECT_P2P_BITMASK) {
          mHandler.sendMessage(Message.obtain(null, P2P_DISCONNECT, destroy, 0));
        }
      }

      @Override
      public void onFailure(int sessionId, int requestId, int errCode) {
        if ((destroy & DISCONNECT_P2P_BITMASK) == DISCONNECT_P2P_BITMASK) {
          mHandler.sendMessage(Message.obtain(null, P2P_DISCONNECT, destroy, 0));
        }
      }
    });
  }

  private void stopRecordingPlayback(final int destroy) {
    mCameraP2P.stopPlayBack(new OperationDelegateCallBack() {
      @Override
      public void onSuccess(int sessionId, int requestId, String data) {
        if ((destroy & DISCONNECT_P2P_BITMASK) == DISCONNECT_P2P_BITMASK) {
          mHandler.sendMessage(Message.obtain(null, P2P_DISCONNECT, destroy, 0));
        }
      }

      @Override
      public void onFailure(int sessionId, int requestId, int errCode) {
        if ((destroy & DISCONNECT_P2P_BITMASK) == DISCONNECT_P2P_BITMASK) {
          mHandler.sendMessage(Message.obtain(null, P2P_DISCONNECT, destroy, 0));
        }
      }
    });
  }

  private void startPreview() {
    // On success the mute and clarity states are refreshed and the spinner hidden. Wi-Fi polling
    // is removed before posting so that only one polling chain runs.
    mCameraP2P.startPreview(new OperationDelegateCallBack() {
      @Override
      public void onSuccess(int sessionId, int requestId, String data) {
        Log.d(TAG, "startPreview onSuccess");
        isPlaying = true;
        getMuteStatus();
        getVideoResolution();
        mView.hideConnecting();
        mHandler.removeCallbacks(mWifiSignalStrength);
        mHandler.post(mWifiSignalStrength);
      }

      @Override
      public void onFailure(int sessionId, int requestId, int errCode) {
        isPlaying = false;
        Log.d(TAG, "startPreview failed");
        mHandler.sendMessage(Message.obtain(null, CAMERA_FAILED_CONNECT, "Failed to start preview"));
      }
    });
  }

  private void connectP2P() {
    // Both outcomes are posted rather than handled in the callback, so the next step runs on the
    // handler's looper.
    mCameraP2P.connect(mDeviceBean.getDevId(), new OperationDelegateCallBack() {
      @Override
      public void onSuccess(int sessionId, int requestId, String data) {
        mHandler.sendMessage(Message.obtain(null, CAMERA_CONNECT_SUCCESS, 0));
      }

      @Override
      public void onFailure(int sessionId, int requestId, int errCode) {
        mHandler.sendMessage(Message.obtain(null, CAMERA_FAILED_CONNECT, "Failed to connect"));
      }
    });
  }

  public boolean isPlaying() {
    return isPlaying;
  }

  /**
   * Talk and recording are stopped first, which is asynchronous, then full teardown with all three
   * bits is queued and Wi-Fi polling stops.
   */
  public void onDestroy() {
    Log.d(TAG, "onDestroy");
    if (mIsSpeaking) {
      stopTalk();
    }
    if (isRecording) {
      handleRecording();
    }
    mHandler.sendMessage(Message.obtain(null, STOP_PREVIEW,
        (STOP_PREVIEW_BITMASK | DISCONNECT_P2P_BITMASK | DESTROY_CLEANUP_BITMASK), 0));
    mHandler.removeCallbacks(mWifiSignalStrength);
  }

  /**
   * Last step of the teardown chain; releases camera business, listener and P2P in that order.
   */
  private void destroy() {
    if (mCameraP2P != null) {
      mCameraP2P.destroyCameraBusiness();
      mCameraP2P.removeOnP2PCameraListener();
      mCameraP2P.destroyP2P();
    }
  }

  public String getDeviceName() {
    return mDeviceBean.getName();
  }

  /**
   * Re-registers the listener and regenerates the view before reconnecting, because onPause
   * disconnected the session. Wi-Fi polling is posted without a prior removeCallbacks.
   */
  public void onResume() {
    activityResumed = true;
    if (mCreatedView != null && mCameraP2P != null) {
      mCameraP2P.registerP2PCameraListener(p2pCameraListener);
      mCameraP2P.generateCameraView(mCreatedView);
      if (!isDeviceInSleepMode()) {
        mView.updatePrivateMode(false);
        mHandler.sendMessage(Message.obtain(null, CAMERA_GETINFO, 0));
      } else {
        mView.updatePrivateMode(true);
      }
    }
    mHandler.post(mWifiSignalStrength);
  }

  /**
   * Sends 0x03 so the stream is stopped and the session disconnected, but the P2P object is kept
   * for onResume. The listener is removed before the teardown is queued, and onResume registers it
   * again.
   */
  public void onPause() {
    activityResumed = false;
    if (mIsSpeaking) {
      stopTalk();
    }
    if (isRecording) {
      handleRecording();
    }
    if(mSmartCameraP2P != null) {
      mSmartCameraP2P.destroyCameraBusiness();
    }
    if(mCameraP2P != null) {
      mCameraP2P.removeOnP2PCameraListener();
    }
    mHandler.sendMessage(Message.obtain(null, STOP_PREVIEW,
        (STOP_PREVIEW_BITMASK | DISCONNECT_P2P_BITMASK), 0));
    mHandler.removeCallbacks(mWifiSignalStrength);
  }

  /**
   * Static nested Handler that holds the presenter and forwards every message to its
   * handleMessage.
   */
  static private class CameraPresenterHandler extends Handler {
    private CameraPanelPresenter mPresenter;

    public CameraPresenterHandler(CameraPanelPresenter presenter) {
      mPresenter = presenter;
    }

    @Override
    public void handleMessage(Message msg) {
      mPresenter.handleMessage(msg);
    }
  }

  public void handleCameraMute() {
    // Toggles between 0 and 1. The stored state then comes from the returned data, so it matches
    // what the SDK reports.
    int muteStatus = (mCameraMuteStatus == 1) ? 0 : 1;
    mCameraP2P.setMute(muteStatus, new OperationDelegateCallBack() {
      @Override
      public void onSuccess(int sessionId, int requestId, String data) {
        mCameraMuteStatus = Integer.valueOf(data);
        mHandler.sendMessage(Message.obtain(null, UPDATE_CAMERAMUTE_STATUS, 0, 0));
      }

      @Override
      public void onFailure(int sessionId, int requestId, int errCode) {
        mHandler.sendMessage(Message.obtain(null, CAMERA_FAILED, "Unable to mute camera"));
      }
    });
  }

  public void handleCameraQuality() {
    // Toggles between 4 and 2; any value other than 4, including -1 after a failed read, requests
    // 4.
    int resolution = (mResolution == 4) ? 2 : 4;
    mCameraP2P.setVideoClarity(resolution, new OperationDelegateCallBack() {
      @Override
      public void onSuccess(int sessionId, int requestId, String data) {
        mResolution = Integer.valueOf(data);
        mHandler.sendMessage(Message.obtain(null, UPDATE_VIDEORESOLUTION_STATUS, 0, 0));
      }

      @Override
      public void onFailure(int sessionId, int requestId, int errCode) {
        mHandler.sendMessage(Message.obtain(null, CAMERA_FAILED, "Unable to change video quality"));
      }
    });
  }

  private void getVideoResolution() {
    mCameraP2P.getVideoClarity(new OperationDelegateCallBack() {
      @Override
      public void onSuccess(int sessionId, int requestId, String data) {
        Log.d(TAG, "mCameraP2P.getVideoClarity onSuccess "
            + sessionId + " " + requestId + " " + data);
        mResolution = Integer.valueOf(data);
        mHandler.sendMessage(Message.obtain(null, UPDATE_VIDEORESOLUTION_STATUS, 0, 0));
      }

      @Override
      public void onFailure(int sessionId, int requestId, int errCode) {
        mResolution = -1;
        Log.d(TAG, "mCameraP2P.getVideoClarity failed");
      }
    });
  }

  private void getMuteStatus() {
    // getMute is read synchronously for the play mode chosen in init, and the view update goes
    // through the handler.
    mCameraMuteStatus = mCameraP2P.getMute(mPlayMode);
    mHandler.sendMessage(Message.obtain(null, UPDATE_CAMERAMUTE_STATUS, 0, 0));
  }

  public void handleTalk() {
    if (mIsSpeaking) {
      stopTalk();
    } else {
      startTalk();
    }
  }

  /**
   * Without audio-recording permission, the permission is requested and an error is shown; talk
   * starts only when called again after it is granted.
   */
  private void startTalk() {
    if (Permission.hasAudioRecordingPermission(mActivity)) {
      mCameraP2P.startAudioTalk(new OperationDelegateCallBack() {
        @Override
        public void onSuccess(int sessionId, int requestId, String data) {
          mIsSpeaking = true;
          mHandler.sendMessage(Message.obtain(null, UPDATE_TALKBACK_STATUS, 0, 0));
        }

        @Override
        public void onFailure(int sessionId, int requestId, int errCode) {
          mIsSpeaking = false;
          mHandler.sendMessage(Message.obtain(null, CAMERA_FAILED, "Unable to talkback"));
          mHandler.sendMessage(Message.obtain(null, UPDATE_TALKBACK_STATUS, 0, 0));
        }
      });
    } else {
      Permission.requestAudioRecordPermission(mActivity);
      mHandler.sendMessage(
          Message.obtain(null, CAMERA_FAILED, "Please grant required permission and try again"));
    }
  }

  private void stopTalk() {
    if (Permission.hasAudioRecordingPermission(mActivity)) {
      // Both outcomes clear mIsSpeaking, so the talk button never stays on after a stop attempt.
      mCameraP2P.stopAudioTalk(new OperationDelegateCallBack() {
        @Override
        public void onSuccess(int sessionId, int requestId, String data) {
          mIsSpeaking = false;
          mHandler.sendMessage(Message.obtain(null, UPDATE_TALKBACK_STATUS, 0, 0));
        }

        @Override
        public void onFailure(int sessionId, int requestId, int errCode) {
          mIsSpeaking = false;
          mHandler.sendMessage(Message.obtain(null, UPDATE_TALKBACK_STATUS, 0, 0));
        }
      });
    } else {
      Permission.requestAudioRecordPermission(mActivity);
      mHandler.sendMessage(
          Message.obtain(null, CAMERA_FAILED, "Please grant required permission and try again"));
    }
  }

  public boolean isPanControlSupported() {
    if (thingIPCPTZ != null) {
      return thingIPCPTZ.querySupportByDPCode("ptz_control");
    }
    return false;
  }

  public void handleSnapshot() {
    if (Permission.hasStoragePermission(mActivity)) {
      // Snapshots go to a per-device folder under external storage, created if missing. The file
      // name is the current time in milliseconds, and the callback's data is handed to the view.
      String rootpath =
          Environment.getExternalStorageDirectory().getAbsolutePath() + "/Camera/" + mDeviceBean.getDevId() + "/";
      File rootDir = new File(rootpath);
      if (!rootDir.exists()) {
        rootDir.mkdirs();
      }
      String filename = System.currentTimeMillis() + ".jpg";
      mCameraP2P.snapshot(rootpath, filename, mActivity, new OperationDelegateCallBack() {
        @Override
        public void onSuccess(int sessionId, int requestId, String data) {
          mHandler.sendMessage(Message.obtain(null, SNAPSHOT_STATUS, data));
        }

        @Override
        public void onFailure(int sessionId, int requestId, int errCode) {
          mHandler.sendMessage(Message.obtain(null, CAMERA_FAILED, "Unable to take snapshot"));
        }
      });
    } else {
      Permission.requestStoragePermission(mActivity);
      mHandler.sendMessage(
          Message.obtain(null, CAMERA_FAILED, "Please grant required permission and try again"));
    }
  }

  public void handleRecording() {
    if (!isRecording) {

      if (Permission.hasStoragePermission(mActivity)) {
        // Only the directory is passed to startRecordLocalMp4; the start message carries
        // videoPath, which is built from the same directory and the current time in milliseconds.
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/Camera/Thumbnail/" + mDeviceBean.getDevId() + "/";

        File rootDir = new File(rootPath);
        if (!rootDir.exists()) {
          rootDir.mkdirs();
        }
        String fileName = System.currentTimeMillis() + ".mp4";
        String videoPath = rootPath + fileName;
        mCameraP2P.startRecordLocalMp4(rootPath, mActivity, new OperationDelegateCallBack() {
          @Override
          public void onSuccess(int sessionId, int requestId, String data) {
            isRecording = true;
            mHandler.sendMessage(Message.obtain(null, RECORDING_STATUS, 1, 0, videoPath));
          }

          @Override
          public void onFailure(int sessionId, int requestId, int errCode) {
            mHandler.sendMessage(
                Message.obtain(null, CAMERA_FAILED, "Unable to record live video"));
          }
        });
      } else {
        Permission.requestStoragePermission(mActivity);
        mHandler.sendMessage(
            Message.obtain(null, CAMERA_FAILED, "Please grant required permission and try again"));
      }
    } else {
      mCameraP2P.stopRecordLocalMp4(new OperationDelegateCallBack() {
        @Override
        public void onSuccess(int sessionId, int requestId, String data) {
          // Checking isRecording again means a single stop reports at most once, even if more than
          // one callback path runs.
          if (isRecording) {
            isRecording = false;
            mHandler.sendMessage(Message.obtain(null, RECORDING_STATUS, 0, 0, data));
          }
        }

        @Override
        public void onFailure(int sessionId, int requestId, int errCode) {
          if (isRecording) {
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

  public void handlePanRight() {
    if (thingIPCPTZ != null) {
      // Each pan method publishes its own ptz_control value, and handlePanRelease publishes
      // ptz_stop to end the motion. All of them do nothing when the PTZ handle is absent.
      thingIPCPTZ.publishDps("ptz_control", "2", new ResultCallback("ptzControl"));
    }
  }

  public void handlePanLeft() {
    if (thingIPCPTZ != null) {
      thingIPCPTZ.publishDps("ptz_control", "6", new ResultCallback("ptzControl"));
    }
  }

  public void handlePanUp() {
    if (thingIPCPTZ != null) {
      thingIPCPTZ.publishDps("ptz_control", "0", new ResultCallback("ptzControl"));
    }
  }

  public void handlePanDown() {
    if (thingIPCPTZ != null) {
      thingIPCPTZ.publishDps("ptz_control", "4", new ResultCallback("ptzControl"));
    }
  }

  public void handlePanRelease() {
    if (thingIPCPTZ != null) {
      thingIPCPTZ.publishDps("ptz_stop", true, new ResultCallback("ptzStop"));
    }
  }

  public boolean isDoorBellDevice() {
    // A device counts as a doorbell when any schema entry's code contains "doorbell"; a null bean
    // gives false.
    if (mDeviceBean == null) return false;
    Map<String, SchemaBean> schemaMap = mDeviceBean.getSchemaMap();
    List<String> dpIdList = new ArrayList<String>();
    for (Map.Entry<String, SchemaBean> entry: schemaMap.entrySet()) {
      if (entry.getValue().getCode().contains("doorbell")) {
        return true;
      }
    }
    return false;
  }

  public boolean isCameraAudioMuted() {
    return (mCameraMuteStatus == 1);
  }

  public boolean isStreamQualityHD() {
    return (mResolution == 4);
  }

  public boolean isAudioTalkActive() {
    return mIsSpeaking;
  }

  public boolean isFirstUseShown() {
    return mFirstUseShown;
  }

  public void updateFirstUse(boolean firstuse) {
    mFirstUseShown = firstuse;
    SharedPreferences.Editor editor = mSharedPref.edit();
    editor.putBoolean("isFirstUseShown", firstuse);
    // apply writes the preference asynchronously; the in-memory flag is updated first.
    editor.apply();
  }

  public void switchtoPrivateMode(final boolean enable) {
    Log.i(TAG, "switchtoPrivateMode " + enable);
    // Private mode is switched through DP "105". On a successful disable a reconnect is queued;
    // errors are ignored and the view is left as it was.
    publishDps("105", enable, new IResultCallback() {
      @Override
      public void onSuccess() {
        mView.updatePrivateMode(enable);
        if (!enable) {
          mHandler.sendMessage(Message.obtain(null, CAMERA_GETINFO, 0));
        }
      }

      @Override
      public void onError(String code, String error) {
      }
    });
  }

  public boolean isDeviceInSleepMode() {
    return queryPrivateMode(devId);
  }

  public boolean isMotionTrackingOn() {
    // Comparing with Boolean.TRUE makes a null or false value give false. thingIPCPTZ must be
    // non-null here.
    return Boolean.TRUE == thingIPCPTZ.getCurrentValue("motion_tracking", Boolean.class);
  }

  /**
   * Logs the outcome under the label given; switchMotionTracking extends it to add view updates.
   */
  class ResultCallback implements IResultCallback {
    private final String method;
    public ResultCallback(String method) {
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

  private void queryRecordDaysByMonth(final int year, final int month, final IDone callback) {
    Log.i(TAG, "queryRecordDaysByMonth " + year + " " + month + " isLive " + isLive);
    // Acts only in playback mode with a camera. In live mode, or without a camera, neither
    // callback is called, so a chain that waits on it stops silently.
    if (!isLive) {
      final String key = String.format(Locale.US, "%04d-%02d", year, month);
      if (mCameraP2P != null) {
        // A month already cached succeeds at once, without a device query.
        if (mRecordingAvailabilityDaysCache.containsKey(key)) {
          callback.onSuccess();
        } else {
          mCameraP2P.queryRecordDaysByMonth(year, month, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
              // The response JSON is parsed into MonthDays, and its day list is cached under the
              // month key.
              MonthDays monthDays = JSONObject.parseObject(data, MonthDays.class);
              mRecordingAvailabilityDaysCache.put(key, monthDays.getDataDays());
              callback.onSuccess();
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
              callback.onFailed();
            }
          });
        }
      }
    }
  }

  public void queryRecordDaysByMonth(final int year, final int month) {
    final String key = String.format(Locale.US,"%04d-%02d",year, month);
    // On success the view gets that month's days as integers. Failure is ignored.
    queryRecordDaysByMonth(year, month, new IDone() {
      @Override
      public void onSuccess() {
        mView.updateRecordingAvailableDays(year, month,
                getIntegerArray(mRecordingAvailabilityDaysCache.get(key)));
      }

      @Override
      public void onFailed() {

      }
    });
  }

  private void onSetDisabledDays(int year, int month, List<String> daysWithDisabled) {
  }

  private List<Integer> getIntegerArray(List<String> enabledDays) {
    // Parses each day string to an int, for example "05" to 5; a null list gives an empty list.
    List<Integer> disabledDayList = new ArrayList<Integer>();
    if (enabledDays != null) {
      for (String day : enabledDays) {
        disabledDayList.add(Integer.parseInt(day));
      }
    }
    return disabledDayList;
  }

  public void queryTimeSlicePerDay(final int year, final int month, final int day, final IDone callback) {
    final String key = String.format(Locale.US,"%04d-%02d-%02d", year, month, day);

    Calendar calendar =
            Calendar.getInstance(TimeZone.getTimeZone(mDeviceBean.getTimezoneId()));
    int nowyear = calendar.get(Calendar.YEAR);
    int nowmonth = calendar.get(Calendar.MONTH) + 1;
    int nowday = calendar.get(Calendar.DAY_OF_MONTH);
    // Today's key is always queried again; any other day is served from the cache when an entry
    // exists. Days that had no slices are queried on every call.
    if ((year == nowyear && month == nowmonth && day == nowday)
        || (!mTimeslicePerDay.containsKey(key))) {
      mCameraP2P.queryRecordTimeSliceByDay(year, month, day, new OperationDelegateCallBack() {
        @Override
        public void onSuccess(int sessionId, int requestId, String data) {
          parsePlaybackData(key, data);
          callback.onSuccess();
        }

        @Override
        public void onFailure(int sessionId, int requestId, int errCode) {
          callback.onFailed();
        }
      });
    } else {
      callback.onSuccess();
    }
  }

  private void parsePlaybackData(String key, Object data) {
    RecordInfoBean recordBean = JSONObject.parseObject(data.toString(), RecordInfoBean.class);
    // A zero count or an empty item list leaves the map unchanged.
    if (recordBean.getCount() != 0) {
      List<TimePieceBean> items = recordBean.getItems();
      if (items != null && items.size() != 0) {
        mTimeslicePerDay.put(key, items);
      }
    }
  }


  public void setPlaybackPosition(String datetime) {
    if (mCameraP2P == null) return;
    Log.i(TAG, "setPlaybackPosition " + datetime);
    mLastPlaybackPosition = datetime;
    mView.showConnecting();
    // The datetime is parsed as "yyyy-MM-dd HH:mm:ss" in the device timezone. On a parse error the
    // calendar keeps the current time.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    final Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(mDeviceBean.getTimezoneId()));
    try {
      sdf.setTimeZone(TimeZone.getTimeZone(mDeviceBean.getTimezoneId()));
      Date dt = sdf.parse(datetime);
      cal.setTime(dt);
    } catch (ParseException ex) {

    }
    final int year = cal.get(Calendar.YEAR);
    final int month = cal.get(Calendar.MONTH) + 1;
    final int day = cal.get(Calendar.DAY_OF_MONTH);
    // The steps run in order: month availability, the day check, that day's slices, the timeline
    // string for the view, then playRecording from the parsed instant.
    queryRecordDaysByMonth(year, month, new IDone() {
      @Override
      public void onSuccess() {
        if (isRecordingAvailable(year, month, day)) {
          queryTimeSlicePerDay(year, month, day, new IDone() {
            @Override
            public void onSuccess() {
              String key = String.format(Locale.US,"%04d-%02d-%02d", year, month, day);
              List<TimePieceBean> list = mTimeslicePerDay.get(key);
              String timerange = getTimeRangeFromSlices(year, month, day, list);
              mView.notifyTimeSlices(timerange);
              int dateTimeInSeconds = (int) (cal.getTimeInMillis()/1000);
              playRecording(year, month, day, dateTimeInSeconds);
            }

            @Override
            public void onFailed() {
              mView.onPlaybackNotAvailable();
            }
          });
        } else {
          mView.onPlaybackNotAvailable();
        }
      }

      @Override
      public void onFailed() {
        mView.onPlaybackNotAvailable();
      }
    });
  }

  // Builds one character per 30-second window of the day: "1" if a recording overlaps it, else "0".
  private String getTimeRangeFromSlices(int year, int month, int day, List<TimePieceBean> list) {
    // The list is walked once through an iterator, which assumes slices are in ascending time
    // order. For each 30-second window, slices that end before the window starts are skipped, so a
    // full 86400-second span gives 2880 characters.
    Calendar calendar = Calendar.getInstance(
            TimeZone.getTimeZone(mDeviceBean.getTimezoneId()));
    calendar.set(year, month - 1, day, 0, 0, 0);
    int dayTimeInSeconds = (int) (calendar.getTimeInMillis()/1000);
    final int window = 30;
    int findMax = dayTimeInSeconds + 24 * 60 * 60;
    // Empty or missing slices give an empty string, before any iteration.
    if (list == null || list.isEmpty()) {
      return "";
    }

    Iterator<TimePieceBean> iterator = list.iterator();
    TimePieceBean item = iterator.next();
    StringBuilder sb = new StringBuilder();
    for (int seconds = dayTimeInSeconds; seconds < findMax; seconds += window) {
      while (true) {
        if (item != null) {
          if (item.getEndTime() < seconds) {
            if (iterator.hasNext()) {
              item = iterator.next();
              continue;
            } else {
              item = null;
            }
          }
        }
        break;
      }
      if (item == null) {
        sb.append("0");
      } else {
        // Only the window's first and last second are tested, and any of the three matching cases
        // gives "1". Once the iterator is exhausted, every remaining window gives "0".
        if (item.contains(seconds) && item.contains(seconds + window - 1)) {
          sb.append("1");
        } else if (item.contains(seconds) && !item.contains(seconds + window - 1)) {
          sb.append("1");
        } else if (!item.contains(seconds) && item.contains(seconds + window - 1)) {
          sb.append("1");
        } else {
          sb.append("0");
        }
      }
    }

    return sb.toString();
  }

  private int getDayStartTime(int year, int month, int day) {
    // Midnight of the given day in the device timezone. Milliseconds are kept from now and then
    // dropped by the division.
    Calendar calendar = Calendar.getInstance(
            TimeZone.getTimeZone(mDeviceBean.getTimezoneId()));
    calendar.set(year, month - 1, day, 0, 0, 0);
    return (int) (calendar.getTimeInMillis()/1000);
  }

  private void playRecording(final int year, final int month, final int day, int datetime) {
    Log.i(TAG, "playRecording " + year + " " + month + " " + day);
    String key = String.format(Locale.US,"%04d-%02d-%02d", year, month, day);
    List<TimePieceBean> timePieceBeanList = mTimeslicePerDay.get(key);
    mView.onPlaybackDayChanged(getDayStartTime(year, month, day));
    // If the requested time falls in a gap, the next slice is chosen and the start is moved
    // forward to its start. For example, with slices 100–200 and 300–400, a request for 250 plays
    // from 300.
    mNowPlaying = getTimePieceBasedonPlaytime(datetime, timePieceBeanList);
    if (mNowPlaying != null) {
      if (datetime < mNowPlaying.getStartTime()) {
        datetime = mNowPlaying.getStartTime();
      }
      mNowPlaying.setPlayTime(datetime);
      if (mCameraP2P != null) {
        Log.i(TAG, "Started playback " + mNowPlaying.getStartTime() + " " + mNowPlaying.getEndTime() + " " + datetime);
        mCameraP2P.startPlayBack(mNowPlaying.getStartTime(), mNowPlaying.getEndTime(), datetime, new OperationDelegateCallBack() {
          @Override
          public void onSuccess(int sessionId, int requestId, String data) {
            Log.i(TAG, "startPlayBack onSuccess " + sessionId + " " + requestId + " " + data);
            mPlaybackState = PLAYBACK_STATE.PLAYING;
            mElapsedtimeInSeconds = SystemClock.uptimeMillis() / 1000;
            mPlayTime = mNowPlaying.getPlayTime();
            mView.hideConnecting();
            mView.onPlaybackStarted(mPlayTime);
            // The mute state is read again in playback mode after each slice starts.
            mCameraMuteStatus = mCameraP2P.getMute(ICameraP2P.PLAYMODE.PLAYBACK);
            mHandler.sendMessage(Message.obtain(null, UPDATE_CAMERAMUTE_STATUS, 0, 0));
          }

          @Override
          public void onFailure(int sessionId, int requestId, int errCode) {
            Log.i(TAG, "startPlayBack onFailure " + sessionId + " " + requestId + " " + errCode);
            mPlaybackState = PLAYBACK_STATE.UNKNOWN;
            mView.showConnectionError();
          }
        }, new OperationDelegateCallBack() {
          @Override
          public void onSuccess(int sessionId, int requestId, String data) {
            Log.i(TAG, "startPlayBack end onSuccess " + sessionId + " " + requestId + " " + data);
            mPlaybackState = PLAYBACK_STATE.STOPPED;
            mPlayTime = mNowPlaying.getEndTime();
            mView.onPlaybackStopped(mPlayTime);
            // The second callback fires when the slice ends and chains playback from the slice's
            // end plus one. In the example above, 401 finds no slice, so the view gets
            // onPlaybackNotAvailable.
            playRecording(year, month, day, mNowPlaying.getEndTime() + 1);
          }

          @Override
          public void onFailure(int sessionId, int requestId, int errCode) {
            Log.i(TAG, "startPlayBack end onFailure " + sessionId + " " + requestId + " " + errCode);
            mPlaybackState = PLAYBACK_STATE.UNKNOWN;
            mPlayTime = 0;
            mView.showConnectionError();
          }
        });
      }
    } else {
      mPlayTime = 0;
      mView.onPlaybackNotAvailable();
    }
  }

  // Returns the piece containing datetime, or the next piece starting after it.
  private TimePieceBean getTimePieceBasedonPlaytime(int datetime, List<TimePieceBean> timePieceBeanList) {
    TimePieceBean timePieceBean = null;
    if (timePieceBeanList == null) {
      return timePieceBean;
    }
    for (TimePieceBean item : timePieceBeanList) {
      // With ascending slices, datetime < start picks the first slice that starts later, and
      // datetime <= end picks a slice containing it. Slices that ended earlier fail both tests.
      if (datetime < item.getStartTime() || datetime <= item.getEndTime()) {
        timePieceBean = item;
        break;
      }
    }
    return timePieceBean;
  }

  private boolean isRecordingAvailable(int year, int month, int day) {
    // True only when the month cache lists this day; an uncached month gives false.
    String key = String.format(Locale.US, "%04d-%02d", year, month);
    List<String> list = mRecordingAvailabilityDaysCache.get(key);
    if (list != null) {
      List<Integer> availableDays = getIntegerArray(list);
      for (Integer item : availableDays) {
        if (item == day)
          return true;
      }
    }
    return false;
  }

  public void resumeRecordingPlayback() {
    if (mPlaybackState == PLAYBACK_STATE.PAUSED) {
      if (mCameraP2P != null) {
        mCameraP2P.resumePlayBack(new OperationDelegateCallBack() {
          @Override
          public void onSuccess(int sessionId, int requestId, String data) {
            Log.i(TAG, "resumeRecordingPlayback " + sessionId + " " + requestId + " " + data);
            // Resets the uptime baseline, so the time spent paused is not counted when the next
            // pause adds elapsed time.
            mElapsedtimeInSeconds = SystemClock.uptimeMillis() / 1000;
            mPlaybackState = PLAYBACK_STATE.PLAYING;
            mView.onPlaybackStarted(mPlayTime);
          }

          @Override
          public void onFailure(int sessionId, int requestId, int errCode) {
            Log.e(TAG, "resumeRecordingPlayback " + sessionId + " " + requestId + " " + errCode);
          }
        });
      }
    }
  }

  public void pauseRecordingPlayback() {
    if (mPlaybackState == PLAYBACK_STATE.PLAYING) {
      if (mCameraP2P != null) {
        mCameraP2P.pausePlayBack(new OperationDelegateCallBack() {
          @Override
          public void onSuccess(int sessionId, int requestId, String data) {
            Log.i(TAG, "pauseRecordingPlayback " + sessionId + " " + requestId + " " + data);
            long currentSeconds = SystemClock.uptimeMillis() / 1000;
            // Adds the seconds played since start or resume. For example, an uptime of 1000 at
            // start and 1045 at pause adds 45.
            mPlayTime += ((int)currentSeconds - (int)mElapsedtimeInSeconds);
            mPlaybackState = PLAYBACK_STATE.PAUSED;
            mView.onPausePlayback(mPlayTime);
          }

          @Override
          public void onFailure(int sessionId, int requestId, int errCode) {
            Log.e(TAG, "pauseRecordingPlayback " + sessionId + " " + requestId + " " + errCode);
          }
        });
      }
    }
  }

  private boolean querySupportByDPID(String dpCode) {
    // Reads the current cached bean each time. True only when dps has a non-null value under that
    // id.
    DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
    if (deviceBean != null) {
      Map<String, Object> dps = deviceBean.getDps();
      return dps != null && dps.get(dpCode) != null;
    }
    return false;
  }

  private void publishDps(final String dpCode, final Object value, final IResultCallback callback) {
    if (iTuyaDevice == null) {
      iTuyaDevice = ThingHomeSdk.newDeviceInstance(devId);
    }

    // Wraps the single code and value into a one-entry JSON object string, such as {"105":true},
    // and forwards both outcomes to the caller.
    JSONObject jsonObject = new JSONObject();
    jsonObject.put(dpCode, value);
    final String dps = jsonObject.toString();

    iTuyaDevice.publishDps(dps, new IResultCallback() {
      @Override
      public void onError(final String code, final String msg) {
        Log.e(TAG, "publishDps err " + dps);
        callback.onError(code, msg);
      }

      @Override
      public void onSuccess() {
        Log.i(TAG, "publishDps suc " + dps);
        callback.onSuccess();
      }

    });
  }

  // DP 105 holds the device's private (sleep) mode switch.
  private boolean queryPrivateMode(String id) {
    final IThingIPCDpHelper mCameraDpHelpter = ThingIPCSdk.createIPCDpHelper(id);
    // Returns false when the device has no value for DP 105; otherwise the helper's current value
    // is converted to a boolean.
    if (querySupportByDPID("105")) {
      return mCameraDpHelpter.getCurrentValue(mCameraDpHelpter.getDPCodeById("105"), Boolean.class);
    }
    return false;
  }

  private class PlaybackMonthYear {
    int month;
    int year;
  }

  private interface IDone {
    void onSuccess();
    void onFailed();
  }

  private Runnable mWifiSignalStrength = new Runnable() {
    @Override
    public void run() {
      // Uses the phone's current Wi-Fi RSSI. The level is rssi plus 100, clamped at 0, so -65
      // gives 35 and -110 gives 0.
      WifiInfo winfo = mWifiManager.getConnectionInfo();
      int rssi = winfo.getRssi();
      int level = rssi + 100;
      if (level < 0) {
        level = 0;
      }
      mView.setSignalStrength(level);
      // Reposts itself every 5 seconds until removeCallbacks is called in onPause, onDestroy or
      // before a new post in startPreview.
      mHandler.postDelayed(mWifiSignalStrength, 5000);
    }
  };

  private Runnable mRecTime = new Runnable() {
    @Override
    public void run() {
      String time;
      mTime++;
      // Splits the counter into minutes and seconds, so 75 is shown as "01:15". It reposts each
      // second until the stop message removes it.
      int min = mTime / 60;
      int sec = mTime - min * 60;
      time = String.format(Locale.US, "%02d:%02d", min, sec);
      mView.updateRecordingTime(time);
      mHandler.postDelayed(mRecTime, 1000);
    }
  };


}
