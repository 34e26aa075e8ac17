/*
 * A seek bar row for the audio-video sync delay, exchanged with the device in units of 10:
 * progress 20 means 200, the ASC maximum. While attached, it listens through MessagePumpEngine for
 * set and get delay responses. Releasing the bar sends the delay through the activity's PlayFi
 * service and marks a set as pending. The set response clears that mark and moves the bar to the
 * reported value, or on error asks the device for its current delay. Get responses are ignored
 * while a set is pending, so an older reading cannot move the bar. A floating label follows the
 * thumb while dragging and hides two seconds after release.
 */
package com.ixdario.TPVfinetune.UI.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixdario.TPVfinetune.PlayFiAppActivity;
import com.ixdario.TPVfinetune.R;
import com.ixdario.TPVfinetune.UI.UIConst;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst;
import com.ixdario.TPVfinetune.util.AppUtil;
import com.ixdario.TPVfinetune.util.MessagePumpEngine;
import com.ixdario.TPVfinetune.util.TLog;

public class AVSyncDelay extends LinearLayout implements Handler.Callback {
    private static final String TAG = AVSyncDelay.class.getSimpleName();
    private static final MessagePumpEngine.MessageID[] MESSAGES = new MessagePumpEngine.MessageID[]{
            MessagePumpEngine.MessageID.SET_ASC_SPEAKER_AV_SYNC_DELAY_RESP,
            MessagePumpEngine.MessageID.GET_ASC_SPEAKER_AV_SYNC_DELAY_RESP
    };
    private SeekBar mAVDelayBar;
    private TextView mProgressInfo;
    /**
     * Posted on mMessageHandler, so it runs on the UI thread and can be cancelled when a new drag
     * starts.
     */
    private final Runnable mHideProgressInfo = () -> mProgressInfo.setVisibility(INVISIBLE);
    private Handler mMessageHandler = null;
    private boolean mConfigInProgress = false;
    /**
     * Field initialisers run after the super constructor, so getContext is available. The cast
     * requires a PlayFiAppActivity context.
     */
    private PlayFiAppActivity mActivity = (PlayFiAppActivity) getContext();

    public AVSyncDelay(Context context) {
        super(context);
    }

    public AVSyncDelay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AVSyncDelay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        TLog.d(TAG, "onAttachedToWindow");
        super.onAttachedToWindow();
        mMessageHandler = new Handler(this);
        MessagePumpEngine.addAppMessageHandler(mMessageHandler, MESSAGES);
        init();
    }

    @Override
    protected void onDetachedFromWindow() {
        TLog.d(TAG, "onDetachedFromWindow");
        MessagePumpEngine.removeAppMessageHandler(mMessageHandler, MESSAGES);
        super.onDetachedFromWindow();
    }

    private void init() {
        TLog.d(TAG, "init");
        mAVDelayBar = (SeekBar) findViewById(R.id.av_seekBar);
        mProgressInfo = (TextView) findViewById(R.id.av_sync_delay);
        mAVDelayBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                float offset = seekBar.getLeft();
                float max = Math.abs(seekBar.getMax());
                float textWidth = mProgressInfo.getWidth();
                float seekBarPadding = AppUtil.dip2px(mActivity, 15.0f);
                // Centres the label over the thumb: bar left edge plus the 15dp padding plus this
                // step's share of the inner track, minus half the label width. For example, with
                // left 0, width 330px, padding 15px and max 20, progress 10 gives 165 minus half
                // the label width.
                float progressX = (offset - textWidth / 2 + seekBarPadding + (seekBar.getWidth() - seekBarPadding * 2) / max * i);
                // Shows the same ×10 value that is sent. Programmatic setProgress also triggers
                // this callback, so the label stays current even while it is hidden.
                mProgressInfo.setText(String.valueOf(i * 10));
                mProgressInfo.setX(progressX);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Cancels any pending hide from the previous release so the label doesn't vanish
                // mid-drag.
                mMessageHandler.removeCallbacks(mHideProgressInfo);
                mProgressInfo.setVisibility(VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mMessageHandler.postDelayed(mHideProgressInfo, 2 * 1000);
                // Progress must stay at 25 or below, because intToByte keeps only the low 8 bits
                // of the ×10 value.
                int progress = seekBar.getProgress() * 10;
                TLog.d(TAG, "AV sync delay progress: " + progress);
                AppUtil.traceToGA("av_sync_delay", mActivity.getSelectedDeviceName(), null, String.valueOf(progress));
                // Set before sending, so a get response arriving before the set response is
                // ignored.
                mConfigInProgress = true;
                mActivity.getPlayFiService().setASCSpeakerAVSyncDelay(UIConst.intToByte(progress));
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        MessagePumpEngine.MessageID id = MessagePumpEngine.MessageID.getID(msg.what);
        // Both handled responses must carry a RespMessage payload; the cast runs before the switch
        // for any message delivered.
        PlayFiAPIConst.RespMessage rmsg = (PlayFiAPIConst.RespMessage) msg.obj;
        switch (id) {
            case SET_ASC_SPEAKER_AV_SYNC_DELAY_RESP:
                // Cleared on success and on error alike, so a failed set does not block later get
                // responses.
                mConfigInProgress = false;
                if (rmsg.getErrorCode() == PlayFiAPIConst.ErrorCode.SUCCESS) {
                    TLog.d(TAG, "Set AV sync delay success : " + rmsg.getObj());
                    byte delay = (byte) rmsg.getObj();
                    // Reads the byte unsigned and divides by 10, so 200 (stored as -56) gives
                    // progress 20. Integer division drops remainders: 155 becomes 15.
                    mAVDelayBar.setProgress(UIConst.byteToInt(delay) / 10);
                } else {
                    TLog.d(TAG, "Set AV sync delay error : " + rmsg.getObj());
                    // Re-reads the device value. Because the pending mark is already cleared, the
                    // get response moves the bar back to the real delay.
                    mActivity.getPlayFiService().getASCSpeakerAVSyncDelay();
                }
                break;
            case GET_ASC_SPEAKER_AV_SYNC_DELAY_RESP:
                if(!mConfigInProgress) {
                    if (rmsg.getErrorCode() == PlayFiAPIConst.ErrorCode.SUCCESS) {
                        TLog.d(TAG, "Get AV sync delay success : " + rmsg.getObj());
                        byte delay = (byte) rmsg.getObj();
                        mAVDelayBar.setProgress(UIConst.byteToInt(delay) / 10);
                    } else {
                        TLog.d(TAG, "Get AV sync delay error ");
                    }
                }
                break;
        }
        // Returning false lets the plain Handler's own no-op handleMessage run too.
        return false;
    }
}
