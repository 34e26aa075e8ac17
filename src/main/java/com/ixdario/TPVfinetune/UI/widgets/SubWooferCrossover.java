/*
 * Shows a subwoofer crossover slider whose position maps to a frequency between a device-specific
 * minimum and maximum, and keeps it in step with the device. While the view is attached, a Handler
 * is registered with MessagePumpEngine for the crossover get and set responses, and handleMessage
 * routes each to its handler. Releasing the slider sends the chosen frequency through the
 * activity's PlayFi service and marks a configuration as pending. Get responses are ignored until
 * the matching set response clears that flag. The set response then requests a fresh value, so the
 * slider and title end up showing what the device reports.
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
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixdario.TPVfinetune.PlayFiAppActivity;
import com.ixdario.TPVfinetune.R;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst;
import com.ixdario.TPVfinetune.util.AppUtil;
import com.ixdario.TPVfinetune.util.MessagePumpEngine;
import com.ixdario.TPVfinetune.util.TLog;

public class SubWooferCrossover extends LinearLayout implements Handler.Callback,View.OnClickListener {
    private final static String TAG = SubWooferCrossover.class.getSimpleName();

    /**
     * Only these response IDs are delivered to this view's Handler; the same array is used to
     * register and unregister, so both calls cover the same IDs.
     */
    private final static MessagePumpEngine.MessageID[] MESSAGES={
            MessagePumpEngine.MessageID.GET_SC_MSV_SUBWOOFER_CROSSOVER_RESP,
            MessagePumpEngine.MessageID.SET_SC_MSV_SUBWOOFER_CROSSOVER_RESP
    };

    private Handler mMessageHandler=null;
    private SeekBar mProgressBar;
    private TextView mVolumeTitle,mMinValueTV,mMaxValueTV,mProgressInfo;
    /**
     * Field initializers run after the LinearLayout constructor returns, so getContext() is
     * available here. The view must be hosted by a PlayFiAppActivity, or construction fails with a
     * ClassCastException.
     */
    private PlayFiAppActivity mActivity=(PlayFiAppActivity) getContext();
    /**
     * True from slider release until the set response arrives; while true, get responses are
     * dropped so a value read before the change cannot move the slider back.
     */
    private boolean mConfigInProgress=false;
    /**
     * Posted with a delay after a drag ends and cancelled when a new drag starts, so the floating
     * value label stays visible while the user is dragging.
     */
    private final Runnable mHideProgressInfo=()-> mProgressInfo.setVisibility(INVISIBLE);
    /**
     * Defaults only; init replaces both bounds with the values AppUtil reports for the current
     * device.
     */
    private int MinValue=25;
    private int MaxValue=150;
    public SubWooferCrossover(Context context) {
        super(context);
    }

    public SubWooferCrossover(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubWooferCrossover(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The Handler is created and registered on every attach, and init looks up the child views
     * then, so the layout's children must already be inflated.
     */
    @Override
    protected void onAttachedToWindow() {
        TLog.d(TAG,"onAttachedToWindow");
        super.onAttachedToWindow();
        mMessageHandler=new Handler(this);
        MessagePumpEngine.addAppMessageHandler(mMessageHandler, MESSAGES);
        init();
    }

    /**
     * Unregisters the same Handler and IDs that onAttachedToWindow registered, so a detached view
     * stops receiving pump messages.
     */
    @Override
    protected void onDetachedFromWindow() {
        TLog.d(TAG,"onDetachedFromWindow");
        MessagePumpEngine.removeAppMessageHandler(mMessageHandler, MESSAGES);
        super.onDetachedFromWindow();
    }

    private  void init(){
        TLog.d(TAG,"init");
        MinValue=AppUtil.getSubWooferCrossoverMinValue(((PlayFiAppActivity) getContext()).getTPVPlayFiDevice());
        MaxValue=AppUtil.getSubWooferCrossoverMaxValue(((PlayFiAppActivity) getContext()).getTPVPlayFiDevice());
        mMinValueTV= (TextView) findViewById(R.id.crossover_min);
        mMinValueTV.setText(String.valueOf(MinValue)+"Hz");
        mMaxValueTV= (TextView) findViewById(R.id.crossover_max);
        mMaxValueTV.setText(String.valueOf(MaxValue)+"Hz");

        mProgressBar= (SeekBar) findViewById(R.id.crossover_seekBar);
        // The slider runs from 0 to max minus min, and frequency is progress plus MinValue: with
        // 25 and 150 the range is 0..125, and progress 55 means 80 Hz.
        mProgressBar.setMax(MaxValue-MinValue);
        initSeekBar();
        mProgressInfo= (TextView) findViewById(R.id.crossover_value);
        mVolumeTitle= (TextView) findViewById(R.id.crossover_title);
    }

    /**
     * Returning false also lets the Handler's own handleMessage run, which does nothing for a
     * plain Handler built with only a callback.
     */
    @Override
    public boolean handleMessage(Message msg){
        MessagePumpEngine.MessageID id=MessagePumpEngine.MessageID.getID(msg.what);
        switch (id){
            case GET_SC_MSV_SUBWOOFER_CROSSOVER_RESP:
                handleGetSCSubwooferCrossover(msg);
                break;
            case SET_SC_MSV_SUBWOOFER_CROSSOVER_RESP:
                handleSetSCSubwooferCrossover(msg);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        int id=view.getId();
        switch (id){

            default:
                break;
        }
    }

    private void initSeekBar(){


        int progressColor= ContextCompat.getColor(mActivity, R.color.seek_bar_progress);
        // BlendModeColorFilter exists only from API 29 (Q); older versions tint the thumb through
        // the PorterDuff overload with the same SRC_ATOP mode.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
            mProgressBar.getThumb().setColorFilter(new BlendModeColorFilter(progressColor, BlendMode.SRC_ATOP));
        }else {
            mProgressBar.getThumb().setColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP);
        }

        mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float seekBarLocationX=seekBar.getLeft();
                float seekBarDigitRange=Math.abs(seekBar.getMax());
                float progressInfoViewWidth=mProgressInfo.getWidth();
                float PADDING=AppUtil.dip2px(mActivity,15);
                // Centres the label over the thumb by placing it across the padded track width.
                // Example: left 0, label width 60, padding 30 px, slider width 400, max 125 and
                // progress 55 give 0 - 30 + 30 + 340/125*55 = 149.6.
                float infoPosition=seekBarLocationX-progressInfoViewWidth/2+PADDING +  (seekBar.getWidth()-2*PADDING)/seekBarDigitRange*progress;
                mProgressInfo.setText(String.valueOf(progress+MinValue)+"Hz");
                mProgressInfo.setX(infoPosition);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mMessageHandler.removeCallbacks(mHideProgressInfo);
                mProgressInfo.setVisibility(VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Turns the slider position back into a frequency by adding the minimum before
                // sending it.
                int progress=seekBar.getProgress()+MinValue;
                TLog.d(TAG,"subwoofer crossover frequency value: "+progress);
                mMessageHandler.postDelayed(mHideProgressInfo,2000);
                // Set before the request is sent so that get responses arriving in between are
                // ignored.
                mConfigInProgress=true;

                mActivity.getPlayFiService().setSoundControlSubwooferCrossover(progress);
            }
        });
    }

    private void handleGetSCSubwooferCrossover(Message msg){
        if (!mConfigInProgress){
            // The response payload is unboxed as an Integer; any other payload type fails the
            // cast.
            PlayFiAPIConst.RespMessage Msg = (PlayFiAPIConst.RespMessage<Integer>) msg.obj;
            if (Msg.getErrorCode() == PlayFiAPIConst.ErrorCode.SUCCESS) {
                int frequency = (int) Msg.getObj();

                int progress = frequency-MinValue;
                mProgressBar.setProgress(progress);

                TLog.d(TAG, "get SubwooferCrossover: " + frequency);
                //set text
                String txt = getResources().getString(R.string.sc_subwoofer_crossover)+": " + frequency;
                mVolumeTitle.setText(txt);
            } else {
                TLog.d(TAG, "get SubwooferCrossover response error");
            }
        }

    }

    /**
     * The flag is cleared first so the get issued here can update the view. Success and error both
     * trigger a re-read, so after a failed set the slider returns to the device's value.
     */
    private void  handleSetSCSubwooferCrossover(Message msg){
        mConfigInProgress=false;
        if (msg.obj!= PlayFiAPIConst.ErrorCode.SUCCESS){
            TLog.d(TAG,"set SubwooferCrossover error");
            mActivity.getPlayFiService().getSoundControlSubwooferCrossover();
        }else {
            TLog.d(TAG,"set SubwooferCrossover success");
            mActivity.getPlayFiService().getSoundControlSubwooferCrossover();
        }
    }
}
