/*
 * Shows a live camera stream on a TV screen for the device id passed in the launching intent, with
 * D-pad pan buttons and mute and quality buttons. onCreate builds the view binding and then
 * creates the presenter with that id before wiring the views, because initView reads the
 * presenter's device name and pan support. Only after that does it register itself with the SDK
 * singleton, which is how CameraControlService reaches its package-private pan methods. User input
 * goes forward as presenter handle* calls, and the presenter reports back through the
 * ICameraPanelView callbacks. The lifecycle methods keep the screen on while resumed and forward
 * pause, resume and destroy to the video view and the presenter.
 */
package org.telvofen.tpvcamerapanel.androidnative.tv;

import android.annotation.SuppressLint;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.calverex.smart.camera.middleware.widget.AbsVideoViewCallback;

import org.telvofen.tpvcamerapanel.R;
import org.telvofen.tpvcamerapanel.androidnative.doorbell.TpvCameraPanelSdk;
import org.telvofen.tpvcamerapanel.androidnative.presenter.CameraPanelPresenter;
import org.telvofen.tpvcamerapanel.androidnative.presenter.ICameraPanelView;
import org.telvofen.tpvcamerapanel.androidnative.utils.ToastUtil;
import org.telvofen.tpvcamerapanel.databinding.ActivityCameraLeanbackPanelBinding;

public class CameraPanelLeanbackActivity extends AppCompatActivity implements ICameraPanelView, android.view.View.OnTouchListener, android.view.View.OnFocusChangeListener, View.OnKeyListener {
    /**
     * The empty default is replaced in onCreate by the intent extra, which is null when the extra
     * is absent.
     */
    private String mDevId = "";
    private CameraPanelPresenter mPresenter;
    private ActivityCameraLeanbackPanelBinding binding;
    /**
     * Created in onCreate with the no-argument constructor, so it is bound to the main thread's
     * looper; updateMuteStatus posts icon changes through it.
     */
    private Handler mhandler;

    /**
     * Shared by all four pan buttons: true from a centre or enter key-down until the matching
     * release.
     */
    private boolean isButtonPressed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityCameraLeanbackPanelBinding.inflate(getLayoutInflater());
        ConstraintLayout root = binding.getRoot();
        mhandler = new Handler();

        setContentView(root);

        Intent intent = getIntent();
        // The same id feeds both presenter.init and createVideoView.
        mDevId = intent.getStringExtra("extra_camera_uuid");

        initPresenter();
        initView();

        // Registration happens last, so service commands can only reach an activity whose
        // presenter and views are already set up; onDestroy clears it again.
        TpvCameraPanelSdk.getInstance().setRunningCameraPanelInstance(this);

    }

    private void initPresenter() {
        // The activity is passed twice, once as the Android context and once as the view the
        // presenter reports to.
        mPresenter = new CameraPanelPresenter(CameraPanelLeanbackActivity.this, this);
        mPresenter.init(mDevId);

    }

    private void initView() {
        // Once the video view exists, it is handed to the presenter; the retry button repeats the
        // same hand-off later.
        binding.cameraView.setViewCallback(new AbsVideoViewCallback() {
            @Override
            public void onCreated(Object o) {
                super.onCreated(o);
                mPresenter.setCameraView(binding.cameraView.createdView());
            }
        });

        // The callback is installed before this call so that it is already in place when the view
        // gets created.
        binding.cameraView.createVideoView(mDevId);

        binding.title.setText(mPresenter.getDeviceName());
        // Pan buttons react to D-pad key events through onKey; holding a key pans and releasing it
        // stops.
        binding.btnUp.setOnKeyListener(this);

        binding.btnLeft.setOnKeyListener(this);

        binding.btnRight.setOnKeyListener(this);

        binding.btnDown.setOnKeyListener(this);


        binding.btnAudioTalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.handleTalk();
            }
        });


        binding.btnResolution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.handleCameraQuality();
            }
        });

        binding.btnMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.handleCameraMute();
            }
        });

        binding.btnOpendoor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // The error overlay starts hidden; showConnecting, hideConnecting and showConnectionError
        // switch between the error, connecting and control views afterwards.
        binding.connectionError.setVisibility(View.GONE);

        binding.retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.setCameraView(binding.cameraView.createdView());
            }
        });
        // The four pan buttons are shown only when the presenter reports pan support for this
        // device.
        if (!mPresenter.isPanControlSupported()) {
            binding.btnDown.setVisibility(View.GONE);
            binding.btnUp.setVisibility(View.GONE);
            binding.btnLeft.setVisibility(View.GONE);
            binding.btnRight.setVisibility(View.GONE);

        } else {
            binding.btnDown.setVisibility(View.VISIBLE);
            binding.btnUp.setVisibility(View.VISIBLE);
            binding.btnLeft.setVisibility(View.VISIBLE);
            binding.btnRight.setVisibility(View.VISIBLE);

        }

        // Door and talk buttons stay hidden whatever the pan support.
        binding.btnOpendoor.setVisibility(View.GONE);
        binding.btnAudioTalk.setVisibility(View.GONE);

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
        // A true isMute selects the talk-off drawable. Unlike the connection callbacks, this one
        // runs on the calling thread.
        int resID = isMute ? R.drawable.selector_btn_talkoff : R.drawable.selector_btn_talkon;
        binding.btnAudioTalk.setBackground(ContextCompat.getDrawable(this, resID));

    }

    @Override
    public void updatePrivateMode(boolean isOpen) {
    }

    @Override
    public void updateMuteStatus(boolean isOpen) {
        // True means muted here: it selects selector_btn_mute, and false selects
        // selector_btn_unmute.
        Boolean muted = isOpen;

        // The background change is posted to the main thread. If mhandler is still null, the
        // update is dropped.
        if (mhandler != null) {
            mhandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d("Debugging_log", "Putting on UI thread:  " + "XMASC24EBOCNMTK002-" + "504");
                    int resID = muted ? R.drawable.selector_btn_mute : R.drawable.selector_btn_unmute;
                    binding.btnMute.setBackground(ContextCompat.getDrawable(CameraPanelLeanbackActivity.this, resID));

                }
            });
        }
    }

    @Override
    public void updateHDIcon(boolean isHD) {
        int resID = isHD ? R.drawable.selector_btn_hd : R.drawable.selector_btn_sd;
        binding.btnResolution.setBackground(ContextCompat.getDrawable(CameraPanelLeanbackActivity.this, resID));

    }

    @Override
    public void showConnecting() {
        // runOnUiThread lets the presenter call this from any thread; while connecting, the
        // control block is hidden as well.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.connectionError.setVisibility(View.GONE);
                binding.connecting.setVisibility(View.VISIBLE);
                binding.buttonControlBlock.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void hideConnecting() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.connectionError.setVisibility(View.GONE);
                binding.connecting.setVisibility(View.GONE);
                binding.buttonControlBlock.setVisibility(View.VISIBLE);

            }
        });

    }

    @Override
    public void showConnectionError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.buttonControlBlock.setVisibility(View.GONE);
                binding.connecting.setVisibility(View.GONE);
                binding.connectionError.setVisibility(View.VISIBLE);
                // Focus moves to retry so that a D-pad user can press it straight away, without
                // navigating to it.
                binding.retry.requestFocus();
            }
        });
    }

    @SuppressLint({"ClickableViewAccessibility", "UseCompatLoadingForDrawables"})
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Before the presenter exists, returning false leaves the event to other handlers.
        if (mPresenter == null)
            return false;

        // ACTION_DOWN starts a pan chosen by the view id. ACTION_UP releases the pan whatever the
        // id and then calls performClick. Any other action, such as move or cancel, is consumed
        // without any effect.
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
        mPresenter.onDestroy();

        // Clears the registration made in onCreate, so service calls made afterwards get false.
        TpvCameraPanelSdk.getInstance().clearRunningCameraPanelInstance(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keep-screen-on flag is held only between onResume and onPause.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        binding.cameraView.onPause();

        if (mPresenter != null) mPresenter.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        binding.cameraView.onResume();
        if (mPresenter != null) mPresenter.onResume();
    }


    private boolean isDpadButtons(View v) {
        return (v.getId() == R.id.btn_up || v.getId() == R.id.btn_down || v.getId() == R.id.btn_right || v.getId() == R.id.btn_left);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the centre and enter keys on a pan button are handled. Holding centre on btn_up,
        // the first key-down calls handlePanUp and sets the flag; repeated key-downs return true
        // without another call; the key-up calls handlePanRelease and clears the flag. Every other
        // key returns false, so arrow keys still move focus between buttons.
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


    /**
     * This and the four methods below are used by CameraControlService. True means only that the
     * command reached the presenter, not that the camera moved; false means the presenter was not
     * yet created.
     */
    boolean startCameraPanRight() {

        if (mPresenter != null) {
            mPresenter.handlePanRight();
            return true;
        }
        return false;
    }

    boolean startCameraPanLeft() {
        if (mPresenter != null) {
            mPresenter.handlePanLeft();
            return true;
        }
        return false;
    }

    boolean startCameraPanUp() {
        if (mPresenter != null) {
            mPresenter.handlePanUp();
            return true;
        }
        return false;
    }

    boolean startCameraPanDown() {
        if (mPresenter != null) {
            mPresenter.handlePanDown();
            return true;
        }
        return false;
    }

    /**
     * Stops whichever pan is running through the same release call used on key-up and touch-up.
     */
    boolean stopCameraPan() {
        if (mPresenter != null) {
            mPresenter.handlePanRelease();
            return true;
        }
        return false;
    }
}
