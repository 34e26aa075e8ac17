/*
 * A collapsible card that groups the surround sound, AV delay and individual speaker rows and
 * shows only those the connected device supports. While attached to a window, it receives
 * feature-list and connection messages through a Handler registered with MessagePumpEngine, and
 * unregisters it on detach. A feature-list response sets three support flags from the capability
 * bits. The expand icon toggles whether the supported rows are shown, and both paths end in
 * showAllASCSetting. The whole card hides when no feature is supported, and a disconnect dims it
 * to half opacity and disables its controls until the device reconnects.
 */
package com.ixdario.TPVfinetune.UI.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixdario.TPVfinetune.PlayFiAppActivity;
import com.ixdario.TPVfinetune.R;
import com.ixdario.TPVfinetune.Simulator.TestConst;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst;
import com.ixdario.TPVfinetune.util.AppUtil;
import com.ixdario.TPVfinetune.util.MessagePumpEngine;
import com.ixdario.TPVfinetune.util.TLog;

public class ASCCard extends LinearLayout implements View.OnClickListener, Handler.Callback {
    public static final String TAG = ASCCard.class.getSimpleName();
    /**
     * The same array is passed when adding and removing the handler, so both cover the same
     * messages.
     */
    private static final MessagePumpEngine.MessageID[] MESSAGES = new MessagePumpEngine.MessageID[]{
            MessagePumpEngine.MessageID.GET_DEVICE_FEATURE_LIST_RESP,
            MessagePumpEngine.MessageID.DEVICE_DISCONNECTED,
            MessagePumpEngine.MessageID.DEVICE_CONNECTED
    };
    private ImageView mExpandIcon;
    private LinearLayout mSurroundSound, mAVDelay, mIndividualSpeaker;
    /**
     * Starts expanded, so rows appear as soon as support is reported.
     */
    private boolean mASCExpanded = true;
    private Handler mMessageHandler = null;
    /**
     * All three flags stay false until a feature-list response arrives, so expanding before then
     * shows no rows.
     */
    private boolean mSurroundSupport = false, mIndividualSupport = false, mAVSyncSupport = false;
    public ASCCard(Context context) {
        super(context);
    }

    public ASCCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ASCCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        TLog.d(TAG, "onAttachedToWindow");
        super.onAttachedToWindow();
        // The Handler binds to the attaching thread's looper, the UI thread, so handleMessage may
        // change view visibility directly. A new Handler is created on each attach.
        mMessageHandler = new Handler(this);
        MessagePumpEngine.addAppMessageHandler(mMessageHandler, MESSAGES);
        // init runs after registration, but messages are delivered through this thread's looper,
        // so handleMessage cannot run before init has looked up the rows.
        init();
    }

    @Override
    protected void onDetachedFromWindow() {
        TLog.d(TAG, "onDetachedFromWindow");
        // Must remove the same Handler instance registered on attach; otherwise the detached card
        // keeps receiving messages.
        MessagePumpEngine.removeAppMessageHandler(mMessageHandler, MESSAGES);
        super.onDetachedFromWindow();
    }

    private void init() {
        TLog.d(TAG, "init");
        mExpandIcon = (ImageView) findViewById(R.id.open_asc);
        mSurroundSound = (LinearLayout) findViewById(R.id.asc_s_sound);
        mAVDelay = (LinearLayout) findViewById(R.id.asc_av_delay);
        mIndividualSpeaker = (LinearLayout) findViewById(R.id.asc_individual_s);
        mExpandIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.open_asc:
                // Requires the card to be inflated with a PlayFiAppActivity as its context; any
                // other context fails this cast.
                PlayFiAppActivity activity = (PlayFiAppActivity) getContext();
                if (mASCExpanded) {
                    mASCExpanded = false;
                    // Each toggle reports a collapse or expand analytics event with the selected
                    // device name.
                    AppUtil.traceToGA("device_detail", activity.getSelectedDeviceName(), "collapse_advance_sound_conrtol", "");
                } else {
                    mASCExpanded = true;
                    AppUtil.traceToGA("device_detail", activity.getSelectedDeviceName(), "expand_advance_sound_control", "");
                }
                showAllASCSetting(mASCExpanded);
                break;
        }
    }

    private void showAllASCSetting(boolean show) {
        TLog.d(TAG, "showAllASCSetting: " + show);
        if (show) {
            // Expanding only shows supported rows and never hides the others; checkASCFeature has
            // already set unsupported rows to GONE.
            if(mSurroundSupport) {
                mSurroundSound.setVisibility(VISIBLE);
            }
            if(mAVSyncSupport) {
                mAVDelay.setVisibility(VISIBLE);
            }
            if(mIndividualSupport) {
                mIndividualSpeaker.setVisibility(VISIBLE);
            }
            mExpandIcon.setImageResource(R.mipmap.collapse);
        } else {
            // Collapsing hides every row regardless of support.
            mSurroundSound.setVisibility(GONE);
            mAVDelay.setVisibility(GONE);
            mIndividualSpeaker.setVisibility(GONE);
            mExpandIcon.setImageResource(R.mipmap.expand);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        MessagePumpEngine.MessageID id = MessagePumpEngine.MessageID.getID(msg.what);
        PlayFiAPIConst.RespMessage rmsg;

        switch (id) {
            case GET_DEVICE_FEATURE_LIST_RESP:
                rmsg = (PlayFiAPIConst.RespMessage) msg.obj;
                // The response payload must be an Integer capability mask; it is unboxed here.
                int devCapb = (Integer) rmsg.getObj();
                TLog.d(TAG, "device feature support list received: " + devCapb);
                checkASCFeature(devCapb);
                break;
            case DEVICE_DISCONNECTED:
                setAlpha(0.5f);
                AppUtil.disableSubControls(this);
                break;
            case DEVICE_CONNECTED:
                setAlpha(1.0f);
                AppUtil.enableSubControls(this);
                break;
        }
        // Returning false lets the Handler fall through to its own handleMessage, which does
        // nothing for a plain Handler.
        return false;
    }

    private void checkASCFeature(int devCapb) {
        TLog.d(TAG, "checkASCFeature: " + devCapb);
        // Masking and comparing to the mask tests a single bit. For example, capabilities 0x38 set
        // the surround (0x10), AV sync (0x20) and individual speaker (0x08) bits.
        if ((devCapb & TestConst.SMD_SOUND_SUPPORT) != TestConst.SMD_SOUND_SUPPORT) {
            mSurroundSound.setVisibility(GONE);
            mSurroundSupport = false;
        } else {
            mSurroundSupport = true;
            mSurroundSound.setVisibility(VISIBLE);
        }
        if ((devCapb & TestConst.AV_SYNC_SUPPORT) != TestConst.AV_SYNC_SUPPORT) {
            mAVDelay.setVisibility(GONE);
            mAVSyncSupport = false;
        } else {
            mAVDelay.setVisibility(VISIBLE);
            mAVSyncSupport = true;
        }
        // The individual speaker row is hidden only when its bit is clear and the device is not a
        // soundbar. A soundbar shows it even when the bit is clear.
        if ((devCapb & TestConst.INDIVID_SPK_SUPPORT) != TestConst.INDIVID_SPK_SUPPORT && !AppUtil.isSoundBar(((PlayFiAppActivity)getContext()).getTPVPlayFiDevice())) {
            mIndividualSpeaker.setVisibility(GONE);
            mIndividualSupport = false;
        } else {
            mIndividualSpeaker.setVisibility(VISIBLE);
            mIndividualSupport = true;
        }
        // The lines above make supported rows VISIBLE regardless of state, so the collapse state
        // is reapplied to keep a collapsed card collapsed.
        showAllASCSetting(mASCExpanded);
        // With no supported feature, the whole card disappears instead of showing an empty header.
        if(!(mSurroundSupport || mAVSyncSupport || mIndividualSupport)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }
}
