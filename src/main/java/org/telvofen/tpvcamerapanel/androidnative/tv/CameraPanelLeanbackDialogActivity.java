/*
 * Shows the camera stream for the intent's device id with an Ignore button, and finishes itself 60
 * seconds after creation unless it is closed earlier. It uses the same presenter and
 * ICameraPanelView contract as CameraPanelLeanbackActivity but leaves most callbacks empty, and it
 * passes an audio-focus flag from the intent to the presenter. On a connection error it hands the
 * video view to the presenter again instead of showing a retry screen. It registers with the SDK
 * singleton like the full panel, but CameraControlService only forwards to
 * CameraPanelLeanbackActivity, so service pan calls return false while this activity is the
 * registered one.
 */
package org.telvofen.tpvcamerapanel.androidnative.tv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import com.calverex.smart.camera.middleware.widget.AbsVideoViewCallback;

import org.telvofen.tpvcamerapanel.R;
import org.telvofen.tpvcamerapanel.androidnative.doorbell.TpvCameraPanelSdk;
import org.telvofen.tpvcamerapanel.androidnative.presenter.CameraPanelPresenter;
import org.telvofen.tpvcamerapanel.androidnative.presenter.ICameraPanelView;
import org.telvofen.tpvcamerapanel.androidnative.utils.ToastUtil;
import org.telvofen.tpvcamerapanel.databinding.DialogCameraLayoutBinding;

public class CameraPanelLeanbackDialogActivity extends Activity implements ICameraPanelView, android.view.View.OnTouchListener, android.view.View.OnFocusChangeListener, View.OnKeyListener {
    private static final String TAG = "CameraPanelDialog";

    private String mDevId = "";
    private CameraPanelPresenter mPresenter;
    private DialogCameraLayoutBinding binding;

    /**
     * Read from the isReqAudioFocus extra, defaulting to false, and handed to the presenter in
     * initPresenter.
     */
    private boolean isRequestAudioFocus;
    /**
     * Holds the pending auto-close so that onDestroy can cancel it.
     */
    private Handler mUIHandler;

    private boolean isButtonPressed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DialogCameraLayoutBinding.inflate(getLayoutInflater());
        View root = binding.getRoot();

        setContentView(root);

        Intent intent = getIntent();
        mDevId = intent.getStringExtra("extra_camera_uuid");
        isRequestAudioFocus = intent.getBooleanExtra("isReqAudioFocus", false);
        initPresenter();
        initView();

        TpvCameraPanelSdk.getInstance().setRunningCameraPanelInstance(this);

        mUIHandler = new Handler();
        // 60_000 ms is 60 seconds after onCreate; there is no reset on user input.
        mUIHandler.postDelayed(mAutoCloseRunnable, 60_000);
    }

    private void initPresenter() {
        mPresenter = new CameraPanelPresenter(this, this);
        mPresenter.init(mDevId);
        mPresenter.setReqAudioFocus(isRequestAudioFocus);
    }

    private void initView() {
        binding.cameraVideo.setViewCallback(new AbsVideoViewCallback() {
            @Override
            public void onCreated(Object o) {
                super.onCreated(o);
                mPresenter.setCameraView(binding.cameraVideo.createdView());
            }
        });
        binding.cameraVideo.createVideoView(mDevId);

        // Ignore finishes at once; onDestroy then removes the auto-close that is still pending.
        binding.ignore.setOnClickListener(view -> {
            Log.d(TAG, "Ignore clicked");
            finish();
        });
    }

    @Override
    public void onNotSupportedDevice() {
        ToastUtil.shortToast(this, "Not supported device");
    }

    @Override
    public void onError(String errorMsg) {
        ToastUtil.shortToast(this, errorMsg);
    }

    @Override
    public void setSignalStrength(int strength) {

    }

    @Override
    public void snapshotCapture(String path) {
    }

    @Override
    public void recordingStarted() {

    }

    @Override
    public void recordingStop(String video) {

    }

    @Override
    public void updateRecordingTime(String recordTime) {

    }

    @Override
    public void updateTalkbackStatus(boolean isMute) {
    }

    @Override
    public void updatePrivateMode(boolean isOpen) {
    }

    @Override
    public void updateMuteStatus(boolean isOpen) {
        // A true report is answered by calling handleCameraMute on the presenter instead of
        // changing an icon; a false report is ignored. In the leanback panel, the same true value
        // shows the muted drawable.
        if (isOpen) {
            mPresenter.handleCameraMute();
        }
    }

    @Override
    public void updateHDIcon(boolean isHD) {
    }

    @Override
    public void showConnecting() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the connecting indicator is toggled, because this layout has no control
                // block or error view to switch.
                binding.connecting.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void hideConnecting() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.connecting.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showConnectionError() {
        // for dialog, we automatically reconnect
        if (mPresenter != null) {
            // The hand-off is the same one as in onCreated. Each reported error triggers another
            // one until the connection succeeds or the 60-second close ends the activity.
            mPresenter.setCameraView(binding.cameraVideo.createdView());
        }
    }

    @SuppressLint({"ClickableViewAccessibility", "UseCompatLoadingForDrawables"})
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        if (mPresenter == null)
            return false;

        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            view.setPressed(true);
            if (view.getId() == R.id.btn_up) {
                mPresenter.handlePanUp();
            } else if (view.getId() == R.id.btn_down) {
                mPresenter.handlePanDown();
            } else if (view.getId() == R.id.btn_right) {
                mPresenter.handlePanRight();
            } else if (view.getId() == R.id.btn_left) {
                mPresenter.handlePanLeft();
            }

        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            view.setPressed(false);
            mPresenter.handlePanRelease();
            view.performClick();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending close keeps it from running after destruction; the runnable's own
        // isDestroyed check covers the case where it is already running.
        if (mUIHandler.hasCallbacks(mAutoCloseRunnable)) {
            mUIHandler.removeCallbacks(mAutoCloseRunnable);
        }
        mPresenter.onDestroy();
        TpvCameraPanelSdk.getInstance().clearRunningCameraPanelInstance(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        binding.cameraVideo.onPause();

        if (mPresenter != null) mPresenter.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        binding.cameraVideo.onResume();
        if (mPresenter != null) mPresenter.onResume();
    }

    /**
     * Created as a field initializer, so it already exists when onCreate posts it. It does nothing
     * when the activity is already finishing or destroyed, which avoids a second finish.
     */
    private Runnable mAutoCloseRunnable = new Runnable() {
        @Override
        public void run() {
            if (isDestroyed() || isFinishing()) return;
            finish();
        }
    };

    private boolean isDpadButtons(View v) {
        return (v.getId() == R.id.btn_up || v.getId() == R.id.btn_down || v.getId() == R.id.btn_right || v.getId() == R.id.btn_left);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Same key handling as the leanback panel: the first centre or enter key-down starts one
        // pan, repeats are swallowed, the release stops it, and other keys fall through.
        if (isDpadButtons(v)) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Ignore key repeats while the key is held
                    if (isButtonPressed)
                        return true;
                    if (v.getId() == R.id.btn_up) {
                        mPresenter.handlePanUp();
                    } else if (v.getId() == R.id.btn_down) {
                        mPresenter.handlePanDown();
                    } else if (v.getId() == R.id.btn_right) {
                        mPresenter.handlePanRight();
                    } else if (v.getId() == R.id.btn_left) {
                        mPresenter.handlePanLeft();
                    }
                    isButtonPressed = true;
                } else {
                    mPresenter.handlePanRelease();
                    isButtonPressed = false;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
    }
}
