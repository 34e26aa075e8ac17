/*
 * Shows two buttons for 0 and 180 degree subwoofer phase and keeps the highlight in step with the
 * device. While the view is attached, a Handler is registered with MessagePumpEngine for the phase
 * get and set responses. A click highlights its button straight away and sends the phase code (1
 * or 2) through the activity's PlayFi service. The set response always requests the phase again,
 * and the get response moves the highlight to whatever the device reports. At any time only one
 * button carries the focus style, because initBackgroundColor resets both before one is
 * highlighted.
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
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst;
import com.ixdario.TPVfinetune.util.MessagePumpEngine;
import com.ixdario.TPVfinetune.util.TLog;

public class SubWooferPhase extends LinearLayout implements Handler.Callback,View.OnClickListener {
    private final static String TAG = SubWooferPhase.class.getSimpleName();

    private final static MessagePumpEngine.MessageID[] MESSAGES={
            MessagePumpEngine.MessageID.GET_SC_MSV_SUBWOOFER_PHASE_RESP,
            MessagePumpEngine.MessageID.SET_SC_MSV_SUBWOOFER_PHASE_RESP
    };

    private Handler mMessageHandler=null;
    private Button mPhaseButton0,mPhaseButton180;
    private ImageView mMute;
    private TextView mProgressInfo;
    /**
     * The view must be hosted by a PlayFiAppActivity; the cast runs when the fields are
     * initialized.
     */
    private PlayFiAppActivity mActivity=(PlayFiAppActivity) getContext();
    private boolean bMute=false;
    private boolean mConfigInProgress=false;
    public SubWooferPhase(Context context) {
        super(context);
    }

    public SubWooferPhase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubWooferPhase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Registration and the button lookup happen on each attach, so the child buttons must already
     * be in the layout at that point.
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
     * Removes the Handler registered on attach, using the same ID array.
     */
    @Override
    protected void onDetachedFromWindow() {
        TLog.d(TAG,"onDetachedFromWindow");
        MessagePumpEngine.removeAppMessageHandler(mMessageHandler, MESSAGES);
        super.onDetachedFromWindow();
    }

    private  void init(){
        TLog.d(TAG,"init");

        mPhaseButton0= (Button) findViewById(R.id.phase_button_0);
        mPhaseButton0.setOnClickListener(this);
        mPhaseButton180= (Button) findViewById(R.id.phase_button_180);
        mPhaseButton180.setOnClickListener(this);
    }
    /**
     * Returns both buttons to the normal background and text colour; every highlight path calls
     * this first.
     */
    private void initBackgroundColor(){
        TLog.d(TAG,"init background color");
        mPhaseButton0.setBackgroundResource(R.drawable.btn_subwoofer_preset_normal);
        mPhaseButton0.setTextColor(getResources().getColor(R.color.subwoofer_item_normal));
        mPhaseButton180.setBackgroundResource(R.drawable.btn_subwoofer_preset_normal);
        mPhaseButton180.setTextColor(getResources().getColor(R.color.subwoofer_item_normal));


    }
    /**
     * Returns false, so the Handler's default handleMessage also runs, which does nothing here.
     */
    @Override
    public boolean handleMessage(Message msg){
        MessagePumpEngine.MessageID id=MessagePumpEngine.MessageID.getID(msg.what);
        switch (id){
            case GET_SC_MSV_SUBWOOFER_PHASE_RESP:
                handleGetSCSubwooferPhase(msg);
                break;
            case SET_SC_MSV_SUBWOOFER_PHASE_RESP:
                handleSetSCSubwooferPhase(msg);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * The highlight changes before the device confirms; if the device keeps a different phase, the
     * re-read after the set response moves it back.
     */
    @Override
    public void onClick(View view) {
        int id=view.getId();
        switch (id){
            case R.id.phase_button_0:
                TLog.d(TAG,"click to phase_button_0");
                TLog.e(TAG,"click to phase_button_0");
                initBackgroundColor();
                mPhaseButton0.setBackgroundResource(R.drawable.btn_subwoofer_preset_focus);
                mPhaseButton0.setTextColor(getResources().getColor(R.color.subwoofer_item_focus));
                // Phase code 1 goes with the 0 degree button and 2 with the 180 degree button,
                // matching the check in handleGetSCSubwooferPhase.
                mActivity.getPlayFiService().setSoundControlSubwooferPhase((byte)1);
                break;
            case R.id.phase_button_180:
                TLog.d(TAG,"click to phase_button_180");
                TLog.e(TAG,"click to phase_button_180");
                initBackgroundColor();
                mPhaseButton180.setBackgroundResource(R.drawable.btn_subwoofer_preset_focus);
                mPhaseButton180.setTextColor(getResources().getColor(R.color.subwoofer_item_focus));
                mActivity.getPlayFiService().setSoundControlSubwooferPhase((byte)2);
            default:
                break;
        }
    }


    /**
     * Code 2 highlights the 180 degree button and any other value highlights the 0 degree button.
     * The payload is unboxed as a Byte, so any other type fails the cast.
     */
    private void handleGetSCSubwooferPhase(Message msg){
        PlayFiAPIConst.RespMessage Msg = (PlayFiAPIConst.RespMessage<Byte>) msg.obj;
        if (Msg.getErrorCode() == PlayFiAPIConst.ErrorCode.SUCCESS) {
            byte phase = (byte) Msg.getObj();
            if (2==phase){
                initBackgroundColor();
                mPhaseButton180.setBackgroundResource(R.drawable.btn_subwoofer_preset_focus);
                mPhaseButton180.setTextColor(getResources().getColor(R.color.subwoofer_item_focus));
            }
            else {
                initBackgroundColor();
                mPhaseButton0.setBackgroundResource(R.drawable.btn_subwoofer_preset_focus);
                mPhaseButton0.setTextColor(getResources().getColor(R.color.subwoofer_item_focus));
            }
            TLog.d(TAG, "get SubwooferPhase: " + phase);

        } else {
            TLog.d(TAG, "get SubwooferPhase response error");
        }
    }

    /**
     * Success and error both lead to a fresh get, so the highlighted button always ends up
     * matching the device's reported phase.
     */
    private void  handleSetSCSubwooferPhase(Message msg){
        mConfigInProgress=false;
        if (msg.obj!= PlayFiAPIConst.ErrorCode.SUCCESS){
            TLog.d(TAG,"set SubwooferPhase error");

            mActivity.getPlayFiService().getSoundControlSubwooferPhase();
        }else {
            TLog.d(TAG,"set SubwooferPhase success");
            mActivity.getPlayFiService().getSoundControlSubwooferPhase();
        }
    }

}
