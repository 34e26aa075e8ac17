/*
 * Shows and edits the connected device's main speaker volume and mute state through a seek bar, a
 * mute icon and a step-up icon. On attach it registers a Handler with MessagePumpEngine for five
 * sound-control responses and binds its child views. On detach it unregisters the same list. User
 * actions send set requests through the activity's PlayFi service and raise mConfigInProgress,
 * which makes get responses be ignored until the matching set response clears it. Get responses
 * fill the seek bar range, position, label and mute icon. Failed set responses request the volume
 * again to resync.
 */
package com.ixdario.TPVfinetune.UI.widgets;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixdario.TPVfinetune.PlayFiAppActivity;
import com.ixdario.TPVfinetune.R;
import com.ixdario.TPVfinetune.UI.UIConst;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst.ErrorCode;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst.RespMessage;
import com.ixdario.TPVfinetune.util.AppUtil;
import com.ixdario.TPVfinetune.util.MessagePumpEngine;
import com.ixdario.TPVfinetune.util.MessagePumpEngine.MessageID;
import com.ixdario.TPVfinetune.util.TLog;

public class MasterVolume extends LinearLayout implements Handler.Callback,
        View.OnClickListener {
    private static final String TAG = MasterVolume.class.getSimpleName();

    /**
     * The same array is passed to both add and remove, so registration and unregistration stay
     * paired.
     */
    private static final MessageID[] MESSAGES = {
            MessageID.GET_SC_MSV_FULL_RANGE_RESP,
            MessageID.GET_SC_MSV_MAIN_VOLUME_RESP,
            MessageID.SET_SC_MSV_MUTE_CONTROL_RESP,
            MessageID.GET_SC_MSV_MUTE_CONTROL_RESP,
            MessageID.SET_SC_MSV_MAIN_VOLUME_RESP
    };
    private SeekBar mProgressBar;
    private TextView mProgressInfo;
    /**
     * Posted on mMessageHandler two seconds after a drag ends and removed when a new drag starts,
     * so the value label hides only once the user has stopped touching.
     */
    private final Runnable mHideProgressInfo = () -> mProgressInfo.setVisibility(android.view.View.INVISIBLE);
    private TextView mMasterVolume;
    private ImageView mMute;
    private Handler mMessageHandler = null;
    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * constructor's context. The cast requires the widget to live in a PlayFiAppActivity, or
     * construction throws ClassCastException.
     */
    private PlayFiAppActivity mActivity = (PlayFiAppActivity) getContext();
    /**
     * Last mute state from a successful mute get response; the mute icon click sends its negation.
     */
    private boolean bMute = false;
    /**
     * True from sending a set request until its set response arrives. While true, volume and mute
     * get responses are dropped, so a stale reading cannot move the slider or icon away from what
     * the user just chose.
     */
    private boolean mConfigInProgress = false;
    //a dirty way to update the volume information
    private int mCurrentVolume = -1;

    public MasterVolume(Context context) {
        super(context);
    }

    public MasterVolume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MasterVolume(Context context, AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        TLog.d(TAG, "onAttachedToWindow");
        super.onAttachedToWindow();
        // Handler(Callback) binds to this thread's looper, so responses run on the UI thread only
        // after this method, including init(), has returned. The handler must exist before
        // registration and before the seek bar listener posts to it.
        mMessageHandler = new Handler(this);
        MessagePumpEngine.addAppMessageHandler(mMessageHandler, MESSAGES);
        init();
    }


    protected void onDetachedFromWindow() {
        TLog.d(TAG, "onDetachedFromWindow");
        MessagePumpEngine.removeAppMessageHandler(mMessageHandler, MESSAGES);
        super.onDetachedFromWindow();
    }


    private void init() {
        TLog.d(TAG, "init");
        mProgressBar = (SeekBar) findViewById(R.id.sound_seekBar);
        mMute = (ImageView) findViewById(R.id.sound_mute);
        initSeekBar();
        mMute.setOnClickListener(this);
        findViewById(R.id.sound_max).setOnClickListener(this);
        mProgressInfo = (TextView) findViewById(R.id.master_volume_value);
        mMasterVolume = (TextView) findViewById(R.id.master_volume_text);
    }


    private void initSeekBar() {
        int textColor = ContextCompat.getColor(mActivity,R.color.seek_bar_progress);
        // API 29 and up takes a BlendModeColorFilter; older versions use the PorterDuff overload
        // with the same SRC_ATOP mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mProgressBar.getThumb().setColorFilter(new BlendModeColorFilter(textColor, BlendMode.SRC_ATOP));
        } else {
            mProgressBar.getThumb().setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
        }

        mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                int progress = bar.getProgress();
                TLog.d(TAG, "main speaker tracking tain speaker tracking to: " + progress);
                // Starts the countdown to hide the label, then marks a set as in flight before
                // sending the progress as the byte volume.
                mMessageHandler.postDelayed(mHideProgressInfo, 2000);
                mConfigInProgress = true;
                mActivity.getPlayFiService().setSoundControlMainSpeakerMainVolume(UIConst.intToByte(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                mMessageHandler.removeCallbacks(mHideProgressInfo);
                mProgressInfo.setVisibility(android.view.View.VISIBLE);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromTouch) {
                // place the value label above the thumb position
                float left = seekBar.getLeft();
                float range = (float) Math.abs(seekBar.getMax());
                float width = (float) mProgressInfo.getWidth();
                float scope = (float) AppUtil.dip2px(mActivity, 15f);
                // Centres the label over the thumb, with the track inset by scope on each side.
                // Example: left 0, label width 40, scope 45 px, bar width 900, max 100, progress
                // 50 gives 0 - 20 + 45 + 810/100*50 = 430.
                float textViewX = left - width / 2f + scope + (seekBar.getWidth() - scope * 2f) / range * progress;
                String text = String.valueOf(progress);
                mProgressInfo.setText(text);
                mProgressInfo.setX(textViewX);

            }
        });

    }


    @Override
    public boolean handleMessage(Message msg) {
        MessageID msgId = MessageID.getID(msg.what);
        switch (msgId) {
            case GET_SC_MSV_FULL_RANGE_RESP:
            {
                handleGetFullRange(msg);
                break;
            }
            case GET_SC_MSV_MAIN_VOLUME_RESP:
            {
                handleGetSCMainVolume(msg);
                break;
            }
            case SET_SC_MSV_MAIN_VOLUME_RESP: {
                handleSetSCMainVolume(msg);
                break;
            }
            case SET_SC_MSV_MUTE_CONTROL_RESP: {
                handleSetSCMuteControl(msg);
                break;
            }
            case GET_SC_MSV_MUTE_CONTROL_RESP: {
                handleGetSCMuteControl(msg);
                break;
            }
        }
        // Returning false lets the Handler's own handleMessage run as well; the plain Handler
        // built on attach does nothing there.
        return false;
    }

    private void handleGetFullRange(Message msg) {
        RespMessage respMsg = (RespMessage) msg.obj;
        ErrorCode errorCode = respMsg.getErrorCode();
        if (errorCode == ErrorCode.SUCCESS) {
            // The device's full-range value becomes the seek bar maximum, so slider steps match
            // device volume steps one to one.
            mProgressBar.setMax(UIConst.byteToInt((Byte) respMsg.getObj()));
            TLog.d(TAG, "get full range max:" + UIConst.byteToInt((Byte) respMsg.getObj()));
        } else {
            TLog.d(TAG, "get full range response error");
        }
    }

    private void handleGetSCMainVolume(Message msg) {
        if (!mConfigInProgress) {
            RespMessage respMsg = (RespMessage) msg.obj;
            ErrorCode errorCode = respMsg.getErrorCode();
            if (errorCode == ErrorCode.SUCCESS) {
                mProgressBar.setProgress(
                        UIConst.byteToInt((Byte) respMsg.getObj()));
                // Kept so the step-up icon can add one to the last reported volume; it stays -1
                // until the first successful response.
                mCurrentVolume = UIConst.byteToInt((Byte) respMsg.getObj());
                TLog.d(TAG, "get volume response: " + UIConst.byteToInt((Byte) respMsg.getObj()));
                String text = getResources().getString(R.string.sc_master_volume) + ": " + UIConst.byteToInt((Byte) respMsg.getObj());
                mMasterVolume.setText(text);
            } else {
                TLog.d(TAG, "get volume response error");
            }
        }
    }

    private void handleSetSCMainVolume(Message msg) {
        mConfigInProgress = false;
        if (msg.obj != ErrorCode.SUCCESS) {
            TLog.d(TAG, "set volume error");
            // Clearing the flag first means the answer to this re-request resets the slider to the
            // device's actual volume.
            mActivity.getPlayFiService().getSoundControlMainSpeakerMainVolume();

        } else {
            // A successful volume change is shown as unmuted, matching the step-up click, which
            // unmutes before setting the volume.
            mMute.setImageResource(R.mipmap.volume_on);
            TLog.d(TAG, "set volume success");
        }
    }

    private void handleSetSCMuteControl(Message msg) {
        mConfigInProgress = false;
        RespMessage respMsg = (RespMessage) msg.obj;
        ErrorCode errorCode = respMsg.getErrorCode();
        if (errorCode != ErrorCode.SUCCESS) {
            TLog.d(TAG, "set/get mute control error");
            // On failure the volume is re-read, not the mute state, so the icon keeps its last
            // reported state.
            mActivity.getPlayFiService().getSoundControlMainSpeakerMainVolume();

        } else {
            // On success the mute state is read back. Its get response is no longer blocked by the
            // flag, so it updates bMute and the icon.
            mActivity.getPlayFiService().getSoundControlMainSpeakerMuteControl();
            TLog.d(TAG, "set/get mute control  success");
        }
    }

    private void handleGetSCMuteControl(Message msg) {
        if (!mConfigInProgress) {
            RespMessage respMsg = (RespMessage) msg.obj;
            ErrorCode errorCode = respMsg.getErrorCode();
            if (errorCode != ErrorCode.SUCCESS) {
                TLog.d(TAG, "set/get mute control error");
            } else {
                ImageView mute = (ImageView) MasterVolume.this
                        .findViewById(R.id.sound_mute);
                bMute = (boolean) (Boolean) respMsg.getObj();
                if (bMute) {
                    mute.setImageResource(R.mipmap.volume_off);
                } else {
                    mute.setImageResource(R.mipmap.volume_on);
                }
                TLog.d(TAG, "set/get mute control  success");
            }
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sound_mute) {
            TLog.d(TAG, "mute icon clicked");
            mConfigInProgress = true;
            // The icon changes only after the set response and the follow-up get response arrive.
            mActivity.getPlayFiService().setSoundControlMainSpeakerMuteControl(!bMute);
        } else if (id == R.id.sound_max) {
            TLog.d(TAG, "max icon clicked");
            // Does nothing until a volume has been reported. Otherwise it unmutes and sends the
            // last volume plus one, e.g. 20 becomes 21. The local value is bumped so repeated
            // clicks keep climbing before a new reading arrives.
            if (-1 != mCurrentVolume) {
                mCurrentVolume++;
                mConfigInProgress = true;
                mActivity.getPlayFiService().setSoundControlMainSpeakerMuteControl(false);
                byte volume = (byte) mCurrentVolume;
                mActivity.getPlayFiService().setSoundControlMainSpeakerMainVolume(volume);
            }
        }

    }

}
