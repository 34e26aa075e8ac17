/*
 * Shows or hides the sound-control rows of a device card from a feature bit mask, and dims the
 * card while the device is disconnected. On attach it creates a Handler, registers it for the
 * feature list and connect/disconnect messages, and binds the five rows; detaching unregisters it.
 * A feature list response goes to checkSCFeature, which sets row visibility and, for supported
 * features, asks the activity or PlayFi service for the current settings.
 */
package com.ixdario.TPVfinetune.UI.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixdario.TPVfinetune.PlayFiAppActivity;
import com.ixdario.TPVfinetune.R;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst.RespMessage;
import com.ixdario.TPVfinetune.util.AppUtil;
import com.ixdario.TPVfinetune.util.MessagePumpEngine;
import com.ixdario.TPVfinetune.util.MessagePumpEngine.MessageID;
import com.ixdario.TPVfinetune.util.TLog;

public class SCCard extends RelativeLayout implements Handler.Callback{
    private static final String TAG = SCCard.class.getSimpleName();

    private Handler mMessageHandler = null;
    /**
     * Field initializers run after the super constructor, so the context is already set; the card
     * must be inflated in a PlayFiAppActivity or construction throws ClassCastException.
     */
    private PlayFiAppActivity mActivity = (PlayFiAppActivity) getContext();
    private static final MessageID[] MESSAGES = {
            MessageID.GET_DEVICE_FEATURE_LIST_RESP,
            MessageID.DEVICE_DISCONNECTED,
            MessageID.DEVICE_CONNECTED
    };
    private LinearLayout mLevelSetting, mBaseMode, mSubWooferCrossover,mSubWooferPresetCrossover,mSubWooferPhase;
    
    public SCCard(Context context) {
        super(context);
    }

    public SCCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SCCard(Context context, AttributeSet attrs,
                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        TLog.d(TAG, "onAttachedToWindow");
        super.onAttachedToWindow();
        // Runs on this thread's looper, so messages are handled only after init() below has bound
        // the rows that checkSCFeature touches.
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
        mLevelSetting = (LinearLayout) findViewById(R.id.asc_level_setting);
        mBaseMode = (LinearLayout) findViewById(R.id.base_mode);
        mSubWooferCrossover = (LinearLayout)findViewById(R.id.subwoofer_crossover);
        mSubWooferPresetCrossover = (LinearLayout)findViewById(R.id.subwoofer_preset_crossover);
        mSubWooferPhase = (LinearLayout)findViewById(R.id.subwoofer_phase);
    }

    @Override
    public boolean handleMessage(Message msg) {
        MessageID msgId = MessageID.getID(msg.what);
        switch (msgId) {
            case GET_DEVICE_FEATURE_LIST_RESP: {
                RespMessage respMsg = (RespMessage) msg.obj;
                // The feature mask arrives boxed in the response object and is unboxed here.
                int supportList = (int) respMsg.getObj();
                TLog.d(TAG, "Device feature support list received: "+supportList);
                checkSCFeature(supportList);
                break;
            }
            // Disconnect dims the card to half opacity and disables its child controls through
            // AppUtil; connect restores full opacity and enables them.
            case DEVICE_DISCONNECTED:
                setAlpha(0.5f);
                AppUtil.disableSubControls(SCCard.this);
                break;
            case DEVICE_CONNECTED:
                setAlpha(1.0f);
                AppUtil.enableSubControls(SCCard.this);
                break;
        }
        // Returning false lets the plain Handler's default handleMessage run, which does nothing.
        return false;
    }


    /**
     * check device sound control's feature
     * show/hide corresponding functions
     *
     * @param supportList feature support bit mask reported by the device
     */
    private void checkSCFeature(int supportList) {
        // main speaker
        if ((supportList & 0x1) == 0x1) {
            // Bit 0x1 has no row of its own; it only has the activity fetch the main speaker
            // configuration.
            TLog.d(TAG, "main speaker supported");
            ((PlayFiAppActivity)getContext()).getMainSpeakerCfg();
        }
        // EQ basic mode
        if ((supportList & 0x2) != 0x2) {
            // Example: mask 0x105 (0x100|0x4|0x1) hides this basic mode row, shows level setting
            // and both crossover rows, hides phase, and requests the main speaker configuration
            // and the crossover.
            mBaseMode.setVisibility(View.GONE);
        } else {
            mBaseMode.setVisibility(View.VISIBLE);
            TLog.d(TAG, "EQ basic mode supported");
        }
        // level setting
        if ((supportList & 0x4) != 0x4) {
            // Hidden until a later mask reports the bit again.
            mLevelSetting.setVisibility(View.GONE);
        } else {
            mLevelSetting.setVisibility(View.VISIBLE);
        }
        // subwoofer crossover
        if ((supportList & 0x100) != 0x100) {
            // Bit 0x100 drives both crossover rows together; when set, the current crossover is
            // requested to fill them.
            mSubWooferCrossover.setVisibility(View.GONE);
            mSubWooferPresetCrossover.setVisibility(View.GONE);
        }else{
            mSubWooferCrossover.setVisibility(View.VISIBLE);
            mSubWooferPresetCrossover.setVisibility(View.VISIBLE);
            mActivity.getPlayFiService().getSoundControlSubwooferCrossover();
            TLog.d(TAG, "SUBWOOFER_CROSSOVER_SUPPORTED supported");
        }

        // subwoofer phase
        if ((supportList & 0x200) != 0x200) {
            // Bit 0x200 drives the phase row and, when set, a phase request.
            mSubWooferPhase.setVisibility(View.GONE);
        }else{
            mSubWooferPhase.setVisibility(View.VISIBLE);
            mActivity.getPlayFiService().getSoundControlSubwooferPhase();
            TLog.d(TAG, "SUBWOOFER_PHASE_SUPPORTED supported");
        }
        // A zero mask has already hidden all five rows above; here the remaining child controls
        // are disabled too.
        if (supportList == 0) {
            AppUtil.disableSubControls(SCCard.this);
        }
    }



}
