/*
 * Hosts bass and treble arc sliders that set the device's level-setting values and stay in step
 * with device responses. While attached, it registers a Handler with MessagePumpEngine for five
 * response IDs. handleMessage passes each response to a method that re-reads after a failed set,
 * applies a value that was read to its slider, or re-reads both after a reset. Per-slider
 * in-config flags, raised on press and cleared by the set response, stop read responses from
 * moving a slider while the user is adjusting it. A shared floating label shows the value during a
 * drag.
 */
package com.ixdario.TPVfinetune.UI.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdario.TPVfinetune.PlayFiAppActivity;
import com.ixdario.TPVfinetune.R;
import com.ixdario.TPVfinetune.UI.UIConst;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst;
import com.ixdario.TPVfinetune.util.AppUtil;
import com.ixdario.TPVfinetune.util.MessagePumpEngine;
import com.ixdario.TPVfinetune.util.TLog;

public class LevelSetting extends RelativeLayout implements Handler.Callback {
    private static final String TAG = LevelSetting.class.getSimpleName();
    private PlayFiAppActivity mActivity = (PlayFiAppActivity) getContext();
    private Handler mMessageHandler = null;
    private TextView mTextView;
    private ArcSeekBar mBassSeekBar;
    private ArcSeekBar mTrebleSeekBar;
    /**
     * Each flag is true from a press until that slider's set response arrives; read responses that
     * come in meanwhile are dropped.
     */
    private boolean mBassInConfig = false;
    private boolean mTrebleInConfig = false;
    /**
     * Posted with a 2000 ms delay after each onMove, and removed on the next press so that a
     * pending hide cannot blank the label during a new drag.
     */
    private final Runnable mHideLabel = () -> mTextView.setVisibility(GONE);

    private static final MessagePumpEngine.MessageID[] MESSAGES = {
            MessagePumpEngine.MessageID.SET_ASC_LS_BASS_RESP,
            MessagePumpEngine.MessageID.GET_ASC_LS_BASS_RESP,
            MessagePumpEngine.MessageID.GET_ASC_LS_TREBLE_RESP,
            MessagePumpEngine.MessageID.SET_ASC_LS_TREBLE_RESP,
            MessagePumpEngine.MessageID.SET_ASC_LS_RESET_RESP,
    };

    /**
     * Stops parent views from taking the drag as a scroll; returning false lets the seek bar still
     * handle the event itself.
     */
    private OnTouchListener mListener = (v, event) -> {
        v.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    };

    public LevelSetting(Context context,
                        AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LevelSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LevelSetting(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        TLog.d(TAG, "onAttachedToWindow");
        super.onAttachedToWindow();
        // The Callback constructor binds the handler to the looper of the thread calling it, here
        // the UI thread, so responses and the delayed label hide both run there.
        mMessageHandler = new Handler(this);
        MessagePumpEngine.addAppMessageHandler(mMessageHandler, MESSAGES);
        init();
    }

    @Override
    protected void onDetachedFromWindow() {
        TLog.d(TAG, "onDetachedFromWindow");
        // Unregisters with the same handler and ID list used at attach, so messages stop reaching
        // this view once it leaves the window.
        MessagePumpEngine.removeAppMessageHandler(mMessageHandler, MESSAGES);
        super.onDetachedFromWindow();
    }

    private void init() {
        TLog.d(TAG, "init");
        mTextView = findViewById(R.id.level_value);
        mBassSeekBar = findViewById(R.id.bass_seekbar);
        mTrebleSeekBar = findViewById(R.id.Treble_seekbar);
        mBassSeekBar.setOnTouchListener(mListener);
        mTrebleSeekBar.setOnTouchListener(mListener);
        mTrebleSeekBar.setLevel(11);
        mBassSeekBar.setLevel(11);
        mTrebleSeekBar.setOnArcSeekMoveListener(new ArcSeekBar.SetOnArcSeekMoveListener() {
            @Override
            public void onPress() {
                mTrebleInConfig = true;
                // Centres the label over the treble column: for example, a column left of 100, a
                // slider width of 300 and a label width of 60 give x = 100 + 150 - 30 = 220.
                mTextView.setX(findViewById(R.id.level_treble).getLeft() + mTrebleSeekBar.getWidth()/2 - mTextView.getWidth()/2);
                mTextView.setY(mTrebleSeekBar.getBottom());
                mMessageHandler.removeCallbacks(mHideLabel);
                mTextView.setVisibility(VISIBLE);
            }

            @Override
            public void onMove(int progress) {
                TLog.d(TAG, "Treble seek bar move to: " + progress);
                // The user-facing value is progress - 5, so progress 0 shows -5 and progress 5
                // shows 0.
                AppUtil.traceToGA("level_setting", mActivity.getSelectedDeviceName(), "Treble", String.valueOf(progress - 5));
                mActivity.getPlayFiService()
                        .setASCLevelSettingTreble(UIConst.intToByte(progress + 1));
                mMessageHandler.postDelayed(mHideLabel, 2000);
            }

            @Override
            public void onProgress(int progress) {
                mTextView.setText(String.valueOf(progress - 5));
            }
        });

        mBassSeekBar.setOnArcSeekMoveListener(new ArcSeekBar.SetOnArcSeekMoveListener() {
            @Override
            public void onPress() {
                mBassInConfig = true;
                // Places the label over the bass column in the same way as for treble.
                mTextView.setX(findViewById(R.id.level_bass).getLeft() + mBassSeekBar.getWidth() /2 - mTextView.getWidth() /2);
                mTextView.setY(mBassSeekBar.getBottom());
                mMessageHandler.removeCallbacks(mHideLabel);
                mTextView.setVisibility(VISIBLE);
            }

            @Override
            public void onMove(int progress) {
                TLog.d(TAG, "bass seek bar move to: " + progress);
                AppUtil.traceToGA("level_setting", mActivity.getSelectedDeviceName(), "Bass", String.valueOf(progress - 5));
                mActivity.getPlayFiService()
                        .setASCLevelSettingBass(UIConst.intToByte(progress + 1));
                mMessageHandler.postDelayed(mHideLabel, 2000);
            }

            @Override
            public void onProgress(int progress) {
                mTextView.setText(String.valueOf(progress - 5));
            }
        });
    }

    private void handleSetLSBass(Message msg) {
        TLog.d(TAG, "set ASC Level setting BASS response");
        // A set response carries the ErrorCode itself in msg.obj, which is compared by identity
        // here; get responses carry a RespMessage instead.
        if (msg.obj == PlayFiAPIConst.ErrorCode.ERROR) {
            TLog.d(TAG, "Set ASC level setting(Bass) error");
            // After a failed set, the value is read back so the slider returns to what the device
            // actually holds.
            mActivity.getPlayFiService().getASCLevelSettingBass();
        } else {
            TLog.d(TAG, "Set ASC level setting(Bass) success");
        }
        // Cleared after the re-read is requested; the read reply comes as a later message, so it
        // finds the flag down and is applied.
        mBassInConfig = false;
    }

    private void handleGetLSBass(Message msg) {
        if (!mBassInConfig) {
            TLog.d(TAG, "get ASC Level setting BASS response");
            PlayFiAPIConst.RespMessage resp = (PlayFiAPIConst.RespMessage) msg.obj;
            if (resp.getErrorCode() == PlayFiAPIConst.ErrorCode.SUCCESS) {
                TLog.d(TAG, "Get ASC level setting(Bass) success:" + resp.getObj());
                // Undoes the +1 used when sending, so a device value of 6 puts the slider at
                // progress 5.
                mBassSeekBar.setProgress((byte)((Byte)resp.getObj() - 1));
            } else {
                TLog.d(TAG, "Get ASC level setting(Bass) error");
            }
        }
    }

    private void handleGetLSTreble(Message msg) {
        if (!mTrebleInConfig) {
            TLog.d(TAG, "get ASC Level setting(Treble) response");
            PlayFiAPIConst.RespMessage resp = (PlayFiAPIConst.RespMessage) msg.obj;
            if (resp.getErrorCode() == PlayFiAPIConst.ErrorCode.SUCCESS) {
                TLog.d(TAG, "Get ASC level setting(Treble) success:" + resp.getObj());
                mTrebleSeekBar.setProgress((byte) ((Byte) resp.getObj() - 1));
            } else {
                TLog.d(TAG, "Set ASC level setting(Treble) error");
            }
        }
    }

    private void handleSetLSTreble(Message msg) {
        TLog.d(TAG, "set ASC Level setting Treble response");
        if (msg.obj == PlayFiAPIConst.ErrorCode.ERROR) {
            TLog.d(TAG, "Set ASC level setting(Treble) error");
            mActivity.getPlayFiService().getASCLevelSettingTreble();
        } else {
            TLog.d(TAG, "Set ASC level setting(Treble) success");
        }
        mTrebleInConfig = false;
    }

    /**
     * After a reset, both values are re-read so the sliders show the device's new levels; a slider
     * still in config ignores its reply.
     */
    private void handleResetLS(Message msg) {
        TLog.d(TAG, "reset ASC Level setting response: " + msg.obj);
        mActivity.getPlayFiService().getASCLevelSettingBass();
        mActivity.getPlayFiService().getASCLevelSettingTreble();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Unknown message codes fall through to the default branch and are ignored.
        MessagePumpEngine.MessageID msgID = MessagePumpEngine.MessageID.getID(msg.what);
        switch (msgID) {
            case SET_ASC_LS_BASS_RESP:
                handleSetLSBass(msg);
                break;
            case GET_ASC_LS_BASS_RESP:
                handleGetLSBass(msg);
                break;
            case GET_ASC_LS_TREBLE_RESP:
                handleGetLSTreble(msg);
                break;
            case SET_ASC_LS_TREBLE_RESP:
                handleSetLSTreble(msg);
                break;
            case SET_ASC_LS_RESET_RESP:
                handleResetLS(msg);
                break;
            default:
                break;
        }
        // Returning false lets Handler.handleMessage run as well, which does nothing for a plain
        // Handler.
        return false;
    }

}
