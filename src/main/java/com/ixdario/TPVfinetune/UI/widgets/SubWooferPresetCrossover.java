/*
 * Shows three preset buttons that each ask the activity's PlayFi service to set the subwoofer
 * crossover. Clicking a button resets all three to the normal style, then gives the clicked one
 * the focus background and text colour, so only one is highlighted at a time. While the view is
 * attached, a Handler is registered with MessagePumpEngine for the listed response IDs and removed
 * again on detach. handleMessage reads the message ID, and no branch changes the view.
 */
package com.ixdario.TPVfinetune.UI.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdario.TPVfinetune.PlayFiAppActivity;
import com.ixdario.TPVfinetune.R;
import com.ixdario.TPVfinetune.util.MessagePumpEngine;
import com.ixdario.TPVfinetune.util.TLog;

public class SubWooferPresetCrossover extends LinearLayout implements Handler.Callback,View.OnClickListener {
    private final static String TAG = SubWooferPresetCrossover.class.getSimpleName();

    /**
     * The same array is passed to both addAppMessageHandler and removeAppMessageHandler, so
     * registration and removal cover the same IDs.
     */
    private final static MessagePumpEngine.MessageID[] MESSAGES={
            MessagePumpEngine.MessageID.GET_SC_MSV_FULL_RANGE_RESP,
            MessagePumpEngine.MessageID.GET_SC_MSV_MAIN_VOLUME_RESP,
            MessagePumpEngine.MessageID.SET_SC_MSV_MUTE_CONTROL_RESP,
            MessagePumpEngine.MessageID.GET_SC_MSV_MUTE_CONTROL_RESP,
            MessagePumpEngine.MessageID.SET_SC_MSV_MAIN_VOLUME_RESP
    };

    private Handler mMessageHandler=null;
    private Button mPresetButton1,mPresetButton2,mPresetButton3;
    private ImageView mMute;
    private TextView mProgressInfo;
    /**
     * Cast during field initialization, so the hosting context must be a PlayFiAppActivity or
     * construction throws.
     */
    private PlayFiAppActivity mActivity=(PlayFiAppActivity) getContext();
    private boolean bMute=false;
    private boolean mConfigInProgress=false;
    public SubWooferPresetCrossover(Context context) {
        super(context);
    }

    public SubWooferPresetCrossover(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubWooferPresetCrossover(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The Handler and the button lookups are set up on every attach; the three buttons must exist
     * in the inflated layout by then.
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
     * Unregisters the Handler added in onAttachedToWindow.
     */
    @Override
    protected void onDetachedFromWindow() {
        TLog.d(TAG,"onDetachedFromWindow");
        MessagePumpEngine.removeAppMessageHandler(mMessageHandler, MESSAGES);
        super.onDetachedFromWindow();
    }

    private  void init(){
        TLog.d(TAG,"init");

        mPresetButton1= (Button) findViewById(R.id.preset_button_1);
        mPresetButton1.setOnClickListener(this);
        mPresetButton2= (Button) findViewById(R.id.preset_button_2);
        mPresetButton2.setOnClickListener(this);
        mPresetButton3= (Button) findViewById(R.id.preset_button_3);
        mPresetButton3.setOnClickListener(this);
    }
    /**
     * Puts all three preset buttons back to the normal background and text colour before one is
     * given the focus style.
     */
    private void initBackgroundColor(){
        TLog.d(TAG,"init background color");
        mPresetButton1.setBackgroundResource(R.drawable.btn_subwoofer_preset_normal);
        mPresetButton1.setTextColor(getResources().getColor(R.color.subwoofer_item_normal));
        mPresetButton2.setBackgroundResource(R.drawable.btn_subwoofer_preset_normal);
        mPresetButton2.setTextColor(getResources().getColor(R.color.subwoofer_item_normal));
        mPresetButton3.setBackgroundResource(R.drawable.btn_subwoofer_preset_normal);
        mPresetButton3.setTextColor(getResources().getColor(R.color.subwoofer_item_normal));

    }
    /**
     * Handler.Callback result false lets the Handler's own handleMessage run as well, which does
     * nothing for this plain Handler.
     */
    @Override
    public boolean handleMessage(Message msg){
        MessagePumpEngine.MessageID id=MessagePumpEngine.MessageID.getID(msg.what);
        switch (id){
            case GET_SC_MSV_FULL_RANGE_RESP:
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Each case follows the same order: clear every highlight, focus the clicked button, then send
     * the crossover request. The highlight is local and is not re-read from the device here.
     */
    @Override
    public void onClick(View view) {
        int id=view.getId();
        switch (id){
            case R.id.preset_button_1:
                TLog.d(TAG,"click to preset_button_1");
                initBackgroundColor();
                mPresetButton1.setBackgroundResource(R.drawable.btn_subwoofer_preset_focus);
                mPresetButton1.setTextColor(getResources().getColor(R.color.subwoofer_item_focus));
                mActivity.getPlayFiService().setSoundControlSubwooferCrossover(150);
                break;
            case R.id.preset_button_2:
                TLog.d(TAG,"click to preset_button_2");
                initBackgroundColor();
                mPresetButton2.setBackgroundResource(R.drawable.btn_subwoofer_preset_focus);
                mPresetButton2.setTextColor(getResources().getColor(R.color.subwoofer_item_focus));
                mActivity.getPlayFiService().setSoundControlSubwooferCrossover(150);
                break;
            case R.id.preset_button_3:
                TLog.d(TAG,"click to preset_button_3");
                initBackgroundColor();
                mPresetButton3.setBackgroundResource(R.drawable.btn_subwoofer_preset_focus);
                mPresetButton3.setTextColor(getResources().getColor(R.color.subwoofer_item_focus));
                mActivity.getPlayFiService().setSoundControlSubwooferCrossover(150);
                break;
            default:
                break;
        }
    }
}
