/*
 * Runs a live camera panel screen for one device, whose id arrives in the launching intent, and
 * hands every user action to a CameraPanelPresenter, which reports results back through the
 * ICameraPanelView callbacks implemented here. onCreate builds the presenter first because the
 * toolbar and layout code query it for the device name, device type and stream state.
 * configureFullScreen picks one of three layouts: a doorbell call layout with accept and decline
 * buttons, a landscape full-screen layout, or a portrait layout with a 16:9 video area and a
 * bottom tab bar. The two orientations use separate sets of control buttons, and the shared button
 * fields are pointed at whichever set is showing so presenter callbacks update the visible one.
 * Connection, recording, snapshot and private-mode states are shown by switching overlay views,
 * and some updates are posted to the main thread.
 */
package org.telvofen.tpvcamerapanel.androidnative;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnRenderZoomListener;
import com.calverex.smart.camera.middleware.widget.AbsVideoViewCallback;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.io.File;

import org.telvofen.tpvcamerapanel.R;
import org.telvofen.tpvcamerapanel.androidnative.component.DpadNavigation;
import org.telvofen.tpvcamerapanel.androidnative.doorbell.TpvCameraPanelSdk;
import org.telvofen.tpvcamerapanel.androidnative.internal.MessageList;
import org.telvofen.tpvcamerapanel.androidnative.internal.PlaybackActivity;
import org.telvofen.tpvcamerapanel.androidnative.internal.album.AlbumActivity;
import org.telvofen.tpvcamerapanel.androidnative.presenter.CameraPanelPresenter;
import org.telvofen.tpvcamerapanel.androidnative.presenter.ICameraPanelView;
import org.telvofen.tpvcamerapanel.androidnative.utils.ToastUtil;

/**
 * The activity is its own listener for plain clicks, D-pad presses and bottom-tab selection, and
 * it is the view the presenter drives, so every callback below lands on the same instance and its
 * fields.
 */
public class CameraPanelActivity extends AppCompatActivity implements View.OnClickListener, DpadNavigation.IOnClickListener,
        ICameraPanelView, BottomNavigationView.OnNavigationItemSelectedListener {

    private static final String TAG = "CameraPanelActivity";

    /**
     * Video surface from the camera SDK; once its inner view exists, that view is given to the
     * presenter, and the same view is given again on each retry after a connection error.
     */
    private ThingCameraView mVideoView;
    /**
     * Created in onCreate before any view setup and used by nearly every method, so code that runs
     * before initPresenter would find it null.
     */
    private CameraPanelPresenter mPresenter;
    private DpadNavigation mDpad;
    /**
     * D-pad overlaid on the video in landscape; mDpad is the portrait D-pad below the video, and
     * at most one of the two is visible at a time.
     */
    private DpadNavigation mDpadFullScreen;
    private FrameLayout mVideoGroup;
    /**
     * mMic, mSnapshot, mVideoRecord, mCameraQuality and mCameraMute are reassigned by
     * configureFullScreenInternal to the portrait or the full-screen button of each pair, so they
     * always refer to the set for the current orientation.
     */
    private ImageButton mMic;
    private ImageView mCameraMute;
    private ImageButton mCameraQuality;
    private ImageView mFullScreen;
    private ImageButton mSnapshot;
    private ImageButton mVideoRecord;
    /**
     * Recording indicator shown over the video while the presenter reports a recording in
     * progress.
     */
    private ConstraintLayout mVideoRecordLabel;
    private ImageButton mFullScreenExit;
    private BottomNavigationView mBottomNavigation;
    private Toolbar mIdToolbar;
    private ConstraintLayout mCloudStorage;
    private ConstraintLayout mDirection;
    private ConstraintLayout mSite;
    private ConstraintLayout mPatrol;
    private TextView mSignalStrength;
    /**
     * Device id read from the "extra_camera_uuid" intent extra and passed unchanged to the
     * presenter, the video view and every screen launched from here.
     */
    private String mDevId = "";
    private String mMode;
    /**
     * Created on the thread that builds the activity, so runnables posted here (delayed relayout,
     * hiding the capture toast) run on that thread even when posted from another thread's
     * callback.
     */
    private final Handler mHandler = new Handler();
    private boolean mFirstUseDialog;
    private ImageButton mAddSite;
    private DeviceBean mDeviceBean;
    /**
     * True while the screen shows an incoming doorbell call; configureFullScreen reads it and the
     * accept button clears it.
     */
    private boolean isCallMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_panel);
        mDevId = getIntent().getStringExtra("extra_camera_uuid");
        isCallMode = getIntent().getBooleanExtra("doorbell_mode", false);
        // Registers this instance with the SDK singleton; onDestroy clears the same registration.
        TpvCameraPanelSdk.getInstance().setRunningCameraPanelInstance(this);
        // Must run before initToolBar and initView, which both call the presenter.
        initPresenter();
        initToolBar();
        initView();
    }

    private void initPresenter() {
        // The activity serves both as the Android context and as the ICameraPanelView the
        // presenter calls back.
        mPresenter = new CameraPanelPresenter(this, this);
        // The presenter receives the device id here, before any view exists, so later presenter
        // queries refer to this device.
        mPresenter.init(mDevId);
    }

    private void initView() {
        mVideoView = findViewById(R.id.camera_view);
        // The callback is registered before createVideoView so that, once the SDK view is created,
        // it is handed to the presenter for streaming.
        mVideoView.setViewCallback(new AbsVideoViewCallback() {
            @Override
            public void onCreated(Object videoView) {
                super.onCreated(videoView);
                mPresenter.setCameraView(mVideoView.createdView());
            }
        });
        mVideoView.createVideoView(mDevId);
        mFullScreen = findViewById(R.id.fullscreen);
        mDpad = findViewById(R.id.viewdpad);
        mDpadFullScreen = findViewById(R.id.fullviewdpad);
        mVideoGroup = findViewById(R.id.camera_video);
        mCameraMute = findViewById(R.id.camera_mute);
        mCameraQuality = findViewById(R.id.camera_quality);
        mVideoRecordLabel = findViewById(R.id.recording_ongoing);
        mFullScreenExit = findViewById(R.id.fullscreen_exit);
        mBottomNavigation = findViewById(R.id.bottom_navigation);
        mAddSite = findViewById(R.id.button_add_site);
        mSignalStrength = findViewById(R.id.signal_strength);
        mCloudStorage = findViewById(R.id.bottom_navig_cloudstorage);
        mDirection = findViewById(R.id.bottom_navig_direction);
        mSite = findViewById(R.id.bottom_navig_site);
        mPatrol = findViewById(R.id.bottom_navig_patrol);

        mFullScreen.setOnClickListener(this);
        mDpad.setOnDpadClickListener(this);
        mDpadFullScreen.setOnDpadClickListener(this);
        mCameraMute.setOnClickListener(this);
        mCameraQuality.setOnClickListener(this);
        mFullScreenExit.setOnClickListener(this);
        mBottomNavigation.setOnNavigationItemSelectedListener(this);
        // Selecting the direction tab after the listener is attached lets onNavigationItemSelected
        // apply that tab's panel visibility at start-up.
        mBottomNavigation.setSelectedItemId(R.id.direction);
        // A null tint list keeps the tab icons in their own drawable colors instead of a single
        // tint.
        mBottomNavigation.setItemIconTintList(null);
        mAddSite.setOnClickListener(this);

        // Button on the private-mode overlay; tapping it asks the presenter to leave private mode,
        // and the presenter then reports the change through updatePrivateMode.
        View switchOff = findViewById(R.id.turnon_camera);
        switchOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.switchtoPrivateMode(false);
            }
        });

        // The zoom callback only logs the two values it receives and changes nothing on screen.
        mVideoView.setZoomListener(new OnRenderZoomListener() {
            @Override
            public void onZoomFree(float v, float v1) {
                Log.i(TAG, "onZoomFree " + v + " " + v1);
            }
        });
        // Runs last because it touches almost every view looked up above.
        configureFullScreen();
    }

    private void initToolBar() {
        // Clearing the translucent flag and enabling system bar backgrounds is what lets
        // setStatusBarColor take effect.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.toolbar_bar_background));

        mIdToolbar = findViewById(R.id.idToolbar);
        setSupportActionBar(mIdToolbar);
        ((TextView)mIdToolbar.findViewById(R.id.toolbarTitle)).setText(mPresenter.getDeviceName());
        mIdToolbar.setNavigationIcon(R.mipmap.panelback);
        mIdToolbar.setOverflowIcon(getResources().getDrawable(R.drawable.more));
        mIdToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
   }

    private void configureFullScreen() {
        // In call mode the regular controls, tabs, D-pads and full-screen chrome are all hidden
        // and only the video and the call panel remain, whatever the orientation.
        if (isCallMode) {
            // Incoming doorbell call: show only the video and the accept/decline panel
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            if (null != getSupportActionBar()) {
                getSupportActionBar().hide();
            }
            findViewById(R.id.video_control).setVisibility(View.GONE);
            findViewById(R.id.camera_control_board).setVisibility(View.GONE);
            mDirection.setVisibility(View.GONE);
            mCloudStorage.setVisibility(View.GONE);
            mSite.setVisibility(View.GONE);
            mPatrol.setVisibility(View.GONE);
            findViewById(R.id.doorbellcall_panel).setVisibility(View.VISIBLE);
            // Goes through getVisibilityInternal, which already gives GONE here, so the bottom bar
            // is hidden for every device type.
            mBottomNavigation.setVisibility(getVisibilityInternal(View.GONE));
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The video box is sized from the height dimension at 16:9; for example, if the
            // dimension resolves to 420 px, the width is 420 * 16 / 9 = 746 after integer
            // division.
            int height = (int) getResources().getDimension(R.dimen._140sdp);
            int width = height * 16 / 9;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            layoutParams.setMargins((int) getResources().getDimension(R.dimen._27sdp),
                    (int) getResources().getDimension(R.dimen._95sdp),
                    (int) getResources().getDimension(R.dimen._27sdp),
                    (int) getResources().getDimension(R.dimen._5sdp));
            mVideoGroup.setLayoutParams(layoutParams);
            mDpad.setVisibility(View.GONE);
            mDpadFullScreen.setVisibility(View.GONE);
            findViewById(R.id.fullscreen_header).setVisibility(View.GONE);
            findViewById(R.id.fullscreen_controls).setVisibility(View.GONE);
            mVideoRecordLabel.setVisibility(View.GONE);
            ImageButton declineCall = findViewById(R.id.call_decline);
            declineCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            ImageButton acceptCall = findViewById(R.id.call_accept);
            acceptCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving call mode before calling configureFullScreen again makes it take the
                    // normal branch, which hides the call panel and builds the orientation layout;
                    // handleTalk starts the audio talk with the caller.
                    isCallMode = false;
                    mPresenter.handleTalk();
                    configureFullScreen();
                }
            });
        } else {
            // The call panel is hidden explicitly because this path also runs right after a call
            // is accepted, while the panel is still showing.
            findViewById(R.id.doorbellcall_panel).setVisibility(View.GONE);
            configureFullScreenInternal();
        }
    }

    private void configureFullScreenInternal() {
        // The layout is derived from the orientation in the current resources, not from the last
        // orientation request, so it also works after a rotation triggered by the system.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            if (null != getSupportActionBar()) {
                getSupportActionBar().hide();
            }
            // The full-screen D-pad is shown only when the presenter reports pan control;
            // otherwise both D-pads stay hidden.
            if (mPresenter.isPanControlSupported()) {
                mDpad.setVisibility(View.GONE);
                mDpadFullScreen.setVisibility(View.VISIBLE);
            } else {
                mDpad.setVisibility(View.GONE);
                mDpadFullScreen.setVisibility(View.GONE);
            }
            findViewById(R.id.fullscreen_header).setVisibility(View.VISIBLE);
            findViewById(R.id.fullscreen_controls).setVisibility(View.VISIBLE);
            findViewById(R.id.video_control).setVisibility(View.GONE);
            mFullScreen.setVisibility(View.GONE);

            // In landscape the video group fills the whole parent.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mVideoGroup.setLayoutParams(layoutParams);
            // From here the shared button fields point to the full-screen set; doorbell devices
            // show a call icon on the talk button instead of a microphone.
            mMic = findViewById(R.id.button_mic_fullscreen);
            if (mPresenter.isDoorBellDevice()) {
                mMic.setImageDrawable(getResources().getDrawable(R.drawable.camera_icon_fullscreen_call));
            } else {
                mMic.setImageDrawable(getResources().getDrawable(R.drawable.camera_icon_fullscreen_mic_selector));
            }
            mSnapshot = findViewById(R.id.button_camera_fullscreen);
            mVideoRecord = findViewById(R.id.button_record_fullscreen);
            mCameraQuality = findViewById(R.id.camera_quality_fullscreen);
            mCameraMute = findViewById(R.id.camera_mute_fullscreen);
            // Shown only for devices that are not doorbells; getVisibilityInternal turns it into
            // GONE for doorbells.
            mBottomNavigation.setVisibility(getVisibilityInternal(View.GONE));
        } else {
            // This check runs before mVideoRecord is reassigned below, so it stops the animation
            // of the button that was showing in landscape.
            if (mVideoRecord != null) {
                if (mVideoRecord.getDrawable() instanceof AnimationDrawable) {
                    AnimationDrawable recodingAnimation = (AnimationDrawable) mVideoRecord.getDrawable();
                    if (recodingAnimation.isRunning()) {
                        recodingAnimation.stop();
                    }
                }
            }
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            if (null != getSupportActionBar()) {
                getSupportActionBar().show();
            }
            mFullScreen.setVisibility(View.VISIBLE);
            if (mPresenter.isPanControlSupported()) {
                mDpad.setVisibility(View.VISIBLE);
                mDpadFullScreen.setVisibility(View.GONE);
            } else {
                mDpad.setVisibility(View.GONE);
                mDpadFullScreen.setVisibility(View.GONE);
            }
            findViewById(R.id.fullscreen_header).setVisibility(View.GONE);
            findViewById(R.id.fullscreen_controls).setVisibility(View.GONE);
            findViewById(R.id.video_control).setVisibility(View.VISIBLE);
            findViewById(R.id.camera_control_board).setVisibility(View.VISIBLE);
            // The portrait video area spans the full screen width at 16:9; for example, a width of
            // 1080 px gives 1080 * 9 / 16 = 607 px of height after integer division.
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int height = metrics.heightPixels;
            int width = metrics.widthPixels;
            int videoviewheight = width * 9 / 16;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, videoviewheight);
            // Anchors the video group under the toolbar, which is shown again in portrait.
            layoutParams.addRule(RelativeLayout.BELOW, R.id.idToolbar);
            mVideoGroup.setLayoutParams(layoutParams);
            mMic = findViewById(R.id.button_mic);
            if (mPresenter.isDoorBellDevice()) {
                mMic.setImageDrawable(getResources().getDrawable(R.drawable.camera_icon_call));
            } else {
                mMic.setImageDrawable(getResources().getDrawable(R.drawable.camera_icon_mic_selector));
            }
            mSnapshot = findViewById(R.id.button_camera);
            mVideoRecord = findViewById(R.id.button_record);
            mCameraQuality = findViewById(R.id.camera_quality);
            mCameraMute = findViewById(R.id.camera_mute);
            mBottomNavigation.setVisibility(getVisibilityInternal(View.VISIBLE));
            // Doorbell devices show only the cloud-storage panel, overriding the panel chosen by
            // the bottom tabs, which are hidden for them.
            if (mPresenter.isDoorBellDevice()) {
                mDirection.setVisibility(View.GONE);
                mCloudStorage.setVisibility(View.VISIBLE);
                mSite.setVisibility(View.GONE);
                mPatrol.setVisibility(View.GONE);
            }
        }
        // Listeners are attached again because the fields may now refer to buttons from the other
        // orientation.
        mMic.setOnClickListener(this);
        mSnapshot.setOnClickListener(this);
        mVideoRecord.setOnClickListener(this);
        mCameraQuality.setOnClickListener(this);
        mCameraMute.setOnClickListener(this);
        // Brings the newly selected buttons in line with the presenter's state; the recording
        // animation is started only in landscape, and the portrait path stops it earlier in this
        // method.
        if (mPresenter.isRecordingOngoing()) {
            mVideoRecordLabel.setVisibility(View.VISIBLE);
            mVideoRecord.setSelected(true);
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (mVideoRecord.getDrawable() instanceof AnimationDrawable) {
                    AnimationDrawable recodingAnimation = (AnimationDrawable) mVideoRecord.getDrawable();
                    if (!recodingAnimation.isRunning()) {
                        recodingAnimation.start();
                    }
                }
            }
        } else {
            mVideoRecordLabel.setVisibility(View.GONE);
            mVideoRecord.setSelected(false);
        }
        // Talk, quality and mute state are read from the presenter, because the buttons just
        // selected may never have received the earlier status updates.
        mMic.setSelected(mPresenter.isAudioTalkActive());
        mCameraQuality.setImageDrawable(mPresenter.isStreamQualityHD() ? getResources().getDrawable(R.drawable.hd) : getResources().getDrawable(R.drawable.sd));
        mCameraMute.setSelected(mPresenter.isCameraAudioMuted());
        // The in-call banner appears only for a doorbell with an active talk session, the same
        // rule updateTalkbackStatus applies.
        if (mPresenter.isDoorBellDevice() && mPresenter.isAudioTalkActive()) {
            findViewById(R.id.in_call).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.in_call).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View far) {
        // While the device sleeps, every button handled below is ignored, including the
        // full-screen toggle.
        if (mPresenter.isDeviceInSleepMode()) {
            Log.i(TAG, "Device in sleep mode");
            return;
        }
        // The full-screen button flips between portrait and landscape; the visibility changes here
        // apply straight away, and if the rotation reaches onConfigurationChanged,
        // configureFullScreen re-applies the full layout.
        if (far.getId() == R.id.fullscreen) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                if (null != getSupportActionBar()) {
                    getSupportActionBar().hide();
                }
                mDpad.setVisibility(View.GONE);
                mDpadFullScreen.setVisibility(View.VISIBLE);
                mFullScreen.setVisibility(View.GONE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (null != getSupportActionBar()) {
                    getSupportActionBar().show();
                }
                mFullScreen.setVisibility(View.VISIBLE);
                mDpad.setVisibility(View.VISIBLE);
                mDpadFullScreen.setVisibility(View.GONE);
            }
        }
        else if (far.getId() == R.id.button_mic || far.getId() == R.id.button_mic_fullscreen) {
            // Talk, snapshot, recording, mute and quality each have a portrait and a full-screen
            // button, and both buttons of a pair lead to the same presenter call.
            mPresenter.handleTalk();
        }
        else if (far.getId() == R.id.button_camera || far.getId() == R.id.button_camera_fullscreen) {
            mPresenter.handleSnapshot();
        }
        else if (far.getId() == R.id.button_record || far.getId() == R.id.button_record_fullscreen) {
            mPresenter.handleRecording();
        }
        else if (far.getId() == R.id.camera_mute || far.getId() == R.id.camera_mute_fullscreen) {
              mPresenter.handleCameraMute();
        }
        else if (far.getId() == R.id.camera_quality || far.getId() == R.id.camera_quality_fullscreen) {
                mPresenter.handleCameraQuality();
        }
        else if (far.getId() == R.id.fullscreen_exit) {
            // The exit button in the full-screen header always returns to portrait, unlike the
            // toggle above, which checks the current orientation first.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (null != getSupportActionBar()) {
                getSupportActionBar().show();
            }
            mFullScreen.setVisibility(View.VISIBLE);
            mDpad.setVisibility(View.VISIBLE);
            mDpadFullScreen.setVisibility(View.GONE);
        }
        else if (far.getId() == R.id.button_add_site) {
            // Only logs; adding a site has no other effect here.
            Log.d(TAG, "Add site clicked");
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The layout is rebuilt 100 ms later through mHandler rather than inside this callback.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                configureFullScreen();
            }
        }, 100);
    }

    @Override
    public void onRelease() {
        Log.i(TAG, "Dpad Release");
        // Each D-pad press maps to one pan call on the presenter, and releasing the pad calls
        // handlePanRelease.
        mPresenter.handlePanRelease();
    }

    @Override
    public void onLeft() {
        Log.i(TAG, "Dpad Left");
        mPresenter.handlePanLeft();
    }

    @Override
    public void onRight() {
        Log.i(TAG, "Dpad Right");
        mPresenter.handlePanRight();
    }

    @Override
    public void onUp() {
        Log.i(TAG, "Dpad Up");
        mPresenter.handlePanUp();
    }

    @Override
    public void onDown() {
        Log.i(TAG, "Dpad Down");
        mPresenter.handlePanDown();
    }

    @Override
    public void onNotSupportedDevice() {
        // The presenter calls this when it does not support the device; the screen shows a short
        // message and closes.
        ToastUtil.shortToast(CameraPanelActivity.this, "Not supported device");
        finish();
    }

    @Override
    public void onError(String s) {
        ToastUtil.shortToast(CameraPanelActivity.this, s);
    }

    @Override
    public void updateRecordingTime(String recordTime) {
        // Shows the recording duration text exactly as the presenter formats it.
        TextView recordingTime = (TextView) findViewById(R.id.recording_ongoing_text);
        recordingTime.setText(recordTime);
    }

    @Override
    public void updateMuteStatus(boolean status) {
        // Updates whichever mute button is current, so after a rotation the new button receives
        // later updates too.
        mCameraMute.setSelected(status);
    }

    @Override
    public void updateHDIcon(boolean isHD) {
        // Also makes the quality button visible again, which updatePrivateMode hides when private
        // mode turns on.
        mCameraQuality.setVisibility(View.VISIBLE);
        mCameraQuality.setImageDrawable(isHD ? getResources().getDrawable(R.drawable.hd) : getResources().getDrawable(R.drawable.sd));
    }

    @Override
    public void updateTalkbackStatus(boolean status) {
        // The in-call banner depends on both the device type and the talk status, while the talk
        // button's selected state follows the status alone.
        if (mPresenter.isDoorBellDevice() && status) {
            findViewById(R.id.in_call).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.in_call).setVisibility(View.GONE);
        }
        mMic.setSelected(status);
    }

    @Override
    public void snapshotCapture(String filePath) {
        // Shows the capture toast with a preview of the image when the file exists; the text and
        // the album link are set up either way.
        LinearLayout toast = findViewById(R.id.capture_toast);
        File file = new File(filePath);
        // The preview is decoded only when the file exists, so a missing path leaves the image
        // view as it was.
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            ImageView imageView = toast.findViewById(R.id.toast_imageview);
            imageView.setImageBitmap(bitmap);
        }
        TextView toastText = findViewById(R.id.snapshot_text);
        toastText.setText(getString(R.string.snapshot));
        toast.setVisibility(View.VISIBLE);
        TextView viewAlbum = (TextView) findViewById(R.id.snapshot_button);
        viewAlbum.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             Log.d(TAG, "Clicking view album");
                                             launchAlbum();
                                         }
                                     }
        );
        // The file is given to the media scanner, and the toast is hidden 3000 ms after the scan
        // completes, so its display time includes the time the scan takes.
        MediaScannerConnection.scanFile(CameraPanelActivity.this, new String[] {file.getPath() }, null, new MediaScannerConnection.OnScanCompletedListener() {

            @Override
            public void onScanCompleted(String path, Uri uri) {
                // Posting through mHandler moves the hide onto the handler's thread, whichever
                // thread delivers the scan result.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toast.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        });
    }

    @Override
    public void recordingStarted() {
        // Marks the record button as selected and shows the recording label; in landscape the
        // animation is started the next time configureFullScreenInternal runs.
        mVideoRecord.setSelected(true);
        mVideoRecordLabel.setVisibility(View.VISIBLE);
    }

    @Override
    public void recordingStop(String filePath) {
        // Stops the record button animation if it is running, then resets the button and label
        // before showing the saved-video toast.
        if (mVideoRecord.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable recodingAnimation = (AnimationDrawable) mVideoRecord.getDrawable();
            if (recodingAnimation.isRunning()) {
                recodingAnimation.stop();
            }
        }
        mVideoRecord.setSelected(false);
        mVideoRecordLabel.setVisibility(View.GONE);
        TextView toastText = findViewById(R.id.snapshot_text);
        toastText.setText(getString(R.string.video_save));
        final LinearLayout toast = findViewById(R.id.capture_toast);
        File file = new File(filePath);
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            ImageView imageView = toast.findViewById(R.id.toast_imageview);
            imageView.setImageBitmap(bitmap);
        }
        toast.setVisibility(View.VISIBLE);
        TextView viewAlbum = (TextView) findViewById(R.id.snapshot_button);
        viewAlbum.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             Log.d(TAG, "Clicking view album");
                                             launchAlbum();
                                         }
                                     }
        );
        final File finalFile = file;
        // This scan is given the recording's parent directory, not the file itself; the toast is
        // hidden 3000 ms after the scan finishes, as for snapshots.
        MediaScannerConnection.scanFile(CameraPanelActivity.this, new String[] { finalFile.getParent() }, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toast.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        });
    }

    @Override
    public void showConnecting() {
        // Each connection-state method switches the same five overlay views and runs on the UI
        // thread, so the presenter may call it from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.connect_and_retry_block).setVisibility(View.VISIBLE);
                findViewById(R.id.connecting_progress).setVisibility(View.VISIBLE);
                findViewById(R.id.encrypted_channel_text).setVisibility(View.VISIBLE);
                findViewById(R.id.failed_connection_text).setVisibility(View.GONE);
                findViewById(R.id.failed_connection_retry).setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void hideConnecting() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Once the connection is up, the first-use hint is offered before the connection
                // overlay is hidden.
                showFirstUseDialog();
                findViewById(R.id.connect_and_retry_block).setVisibility(View.GONE);
                findViewById(R.id.connecting_progress).setVisibility(View.GONE);
                findViewById(R.id.encrypted_channel_text).setVisibility(View.GONE);
                findViewById(R.id.failed_connection_text).setVisibility(View.GONE);
                findViewById(R.id.failed_connection_retry).setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showConnectionError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.connect_and_retry_block).setVisibility(View.VISIBLE);
                findViewById(R.id.connecting_progress).setVisibility(View.GONE);
                findViewById(R.id.encrypted_channel_text).setVisibility(View.GONE);
                findViewById(R.id.failed_connection_text).setVisibility(View.VISIBLE);
                findViewById(R.id.failed_connection_retry).setVisibility(View.VISIBLE);
                // Retry hands the existing SDK view to the presenter again, the same step the
                // view-created callback performs; the listener is set anew on each error.
                findViewById(R.id.failed_connection_retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.setCameraView(mVideoView.createdView());
                    }
                });
            }
        });
    }

    @Override
    public void setSignalStrength(int level) {
        // The label is followed by the level as a percentage. For example, level 80 gives the
        // label followed by "80%". The presenter reports it from its own thread.
        runOnUiThread(() -> mSignalStrength.setText(getString(R.string.signal_quaility) + level + "%"));
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the SDK before the presenter shuts down.
        TpvCameraPanelSdk.getInstance().clearRunningCameraPanelInstance(this);
        mPresenter.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume go to the video view first, then to the presenter when one exists.
        mVideoView.onPause();
        if (null != mPresenter) {
            mPresenter.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.onResume();
        if (null != mPresenter) {
            mPresenter.onResume();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Exactly one of the four panels is left visible for a known tab id; other ids leave the
        // panels unchanged.
        if (item.getItemId() == R.id.cloud_storage) {
            Log.i(TAG, "Cloud storage Selected");
            mDirection.setVisibility(View.GONE);
            mCloudStorage.setVisibility(View.VISIBLE);
            mSite.setVisibility(View.GONE);
            mPatrol.setVisibility(View.GONE);
        } else if (item.getItemId() == R.id.direction) {
            Log.i(TAG, "Direction Selected");
            mDirection.setVisibility(View.VISIBLE);
            mCloudStorage.setVisibility(View.GONE);
            mSite.setVisibility(View.GONE);
            mPatrol.setVisibility(View.GONE);
        } else if (item.getItemId() == R.id.site) {
            Log.i(TAG, "Site Selected");
            mDirection.setVisibility(View.GONE);
            mCloudStorage.setVisibility(View.GONE);
            mSite.setVisibility(View.VISIBLE);
            mPatrol.setVisibility(View.GONE);
        } else if (item.getItemId() == R.id.patrol) {
            Log.i(TAG, "Patrol Selected");
            mDirection.setVisibility(View.GONE);
            mCloudStorage.setVisibility(View.GONE);
            mSite.setVisibility(View.GONE);
            mPatrol.setVisibility(View.VISIBLE);
        }
        // Returning true lets the bottom bar show the tapped item as selected.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Icons in the overflow menu appear only after being enabled on the support MenuBuilder;
        // other menu types skip this step.
        if (menu instanceof MenuBuilder) {
            MenuBuilder m = (MenuBuilder) menu;
            m.setOptionalIconsVisible(true);
        }
        MenuItem privateMode = menu.findItem(R.id.action_privatemode);
        // The private-mode entry is hidden for doorbell devices.
        if (mPresenter.isDoorBellDevice()) {
            privateMode.setVisible(false);
        } else {
            privateMode.setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_playback) {
            Log.i(TAG, "Playback menu item clicked");
            // Playback and message screens receive the device id under the same
            // "extra_camera_uuid" key this activity reads in onCreate.
            Intent intent = new Intent();
            intent.setClass(this, PlaybackActivity.class);
            intent.putExtra("extra_camera_uuid", mDevId);
            startActivity(intent);
        } else if (item.getItemId() == R.id.action_messages) {
            Intent intent = new Intent();
            intent.setClass(this, MessageList.class);
            intent.putExtra("extra_camera_uuid", mDevId);
            startActivity(intent);
        } else if (item.getItemId() == R.id.action_albums) {
            launchAlbum();
        } else if (item.getItemId() == R.id.action_privatemode) {
            mPresenter.switchtoPrivateMode(true);
        } else {
            // Items not handled above go to the superclass; handled items also reach it after
            // their action has run.
            return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    // Doorbell devices always hide the element regardless of the requested visibility
    private int getVisibilityInternal(int visible) {
        if (mPresenter.isDoorBellDevice()) {
            return View.GONE;
        } else {
            return visible;
        }
    }

    private void showFirstUseDialog() {
        // The presenter keeps the flag, so the hint appears only until it has been dismissed once.
        if (mPresenter.isFirstUseShown()) {
            return;
        }
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_first_use);
        Window dialogWindow = dialog.getWindow();
        // The hint dialog has no dim layer and a transparent background, and it sits at the top of
        // the screen, centred horizontally, over the video.
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // The hint is pushed down by half of the portrait video height; for a width of 1080 px
        // that is 607 / 2 = 303 px.
        int videoviewheight = metrics.widthPixels * 9 / 16;
        LinearLayout.LayoutParams dialogLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialogLayoutParams.setMargins(0, videoviewheight/2, 0, 0);
        ImageView firstUseView = (ImageView) dialog.findViewById(R.id.first_use);
        firstUseView.setLayoutParams(dialogLayoutParams);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The first-use flag is saved only when the dialog is dismissed, so a hint that is
                // never dismissed is not recorded as shown.
                mPresenter.updateFirstUse(true);;
            }
        });
        dialog.show();
    }

    public void launchAlbum() {
        // Opens the album screen for this device; the toast link and the albums menu item both
        // lead here.
        AlbumActivity.start(CameraPanelActivity.this, mDevId);
    }

    @Override
    public void updatePrivateMode(boolean enable) {
        if (enable) {
            // INVISIBLE hides the video but keeps its layout space, while the sleep-mode block
            // replaces the connection overlays; turning private mode off shows the video and
            // signal label again but leaves the quality button for updateHDIcon to show.
            mVideoView.setVisibility(View.INVISIBLE);
            findViewById(R.id.connect_and_retry_block).setVisibility(View.GONE);
            findViewById(R.id.connecting_progress).setVisibility(View.GONE);
            findViewById(R.id.encrypted_channel_text).setVisibility(View.GONE);
            findViewById(R.id.failed_connection_text).setVisibility(View.GONE);
            findViewById(R.id.failed_connection_retry).setVisibility(View.GONE);
            findViewById(R.id.sleepmode_block).setVisibility(View.VISIBLE);
            if (null != mCameraQuality) {
                mCameraQuality.setVisibility(View.INVISIBLE);
            }
            if (mSignalStrength != null) {
                mSignalStrength.setVisibility(View.INVISIBLE);
            }
        } else {
            mVideoView.setVisibility(View.VISIBLE);
            findViewById(R.id.sleepmode_block).setVisibility(View.GONE);
            if (mSignalStrength != null) {
                mSignalStrength.setVisibility(View.VISIBLE);
            }
        }
    }
}
