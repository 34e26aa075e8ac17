/*
 * Shows a strip of ambilight controls and keeps it in step with the connected device through the
 * app's message pump. While the view is attached, a Handler registered for the listed responses
 * and connection events feeds handleMessage. There, the feature-list response decides whether the
 * strip shows and whether the mode item cycles modes or opens AmbilightDialog. The two get
 * responses fill the static mode and lounge-light fields, which saveLightMode folds into
 * ambdOption. Touches on the mode, colour and brightness items send commands through the
 * activity's service. The static fields are the state AmbilightDialog reads and writes.
 */
package com.ixdario.TPVfinetune.UI.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ixdario.TPVfinetune.PlayFiAppActivity;
import com.ixdario.TPVfinetune.R;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst.AmbiControlOperation;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst.ErrorCode;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst.LoungeLightOption;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst.RespMessage;
import com.ixdario.TPVfinetune.util.AppUtil;
import com.ixdario.TPVfinetune.util.MessagePumpEngine;
import com.ixdario.TPVfinetune.util.MessagePumpEngine.MessageID;
import com.ixdario.TPVfinetune.util.TLog;

public class Ambilight extends LinearLayout implements View.OnClickListener, Handler.Callback {

    private static final String TAG = "Ambilight";

    /**
     * local handler for Messages.
     */
    private Handler mMessageHandler = null;

    /**
     * messages that this class is interested in.
     */
    private final static MessageID MESSAGES[] = new MessageID[]
            {
                    MessageID.GET_AMBI_CONTROL_LOUNGE_LIGHT_RESP, MessageID.SET_AMBI_CONTROL_LOUNGE_LIGHT_RESP
                    , MessageID.GET_AMBI_CONTROL_OP_MODE_RESP, MessageID.SET_AMBI_CONTROL_OP_MODE_RESP
                    , MessageID.SET_AMBI_CONTROL_LOUNGE_LIGHT_CONTROL_OPTION_RESP
                    , MessageID.GET_DEVICE_FEATURE_LIST_RESP
                    , MessageID.DEVICE_DISCONNECTED, MessageID.DEVICE_CONNECTED
            };

    /**
     * Set from bit 0x40 of the feature list in checkAmbilightFeature; when true, pressing the mode
     * item asks the device for the next mode instead of opening the dialog.
     */
    private boolean mAmbiSimpleSupport = false;

    /**
     * Set from bit 0x80 of the feature list; the mode item consults it only when simple control is
     * off.
     */
    private boolean mAmbiDirectSupport = false;

    /**
     * Flag behind the operation-mode read retry in handleMessage: set when the retry is sent,
     * cleared by a successful read.
     */
    private boolean mOpModeRetried = false;

    /**
     * Same role as mOpModeRetried, for the lounge-light option read.
     */
    private boolean mLoungeLightRetried = false;

    private PlayFiAppActivity mActivity;

    /**
     * Each constructor casts the context to PlayFiAppActivity, so the widget must be created with
     * that activity as its context or construction throws ClassCastException; the activity
     * supplies the service used for every command.
     */
    public Ambilight(Context context) {
        super(context);
        mActivity = (PlayFiAppActivity) getContext();
    }

    public Ambilight(Context context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = (PlayFiAppActivity) getContext();
    }

    public Ambilight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mActivity = (PlayFiAppActivity) getContext();
    }

    @Override
    protected void onAttachedToWindow() {
        TLog.d(TAG, "onAttachedToWindow");
        super.onAttachedToWindow();
        // A fresh Handler is created on every attach and registered for MESSAGES, with
        // handleMessage as its callback; onDetachedFromWindow removes this same instance.
        mMessageHandler = new Handler(this);
        MessagePumpEngine.addAppMessageHandler(mMessageHandler, MESSAGES);
        // init relies on the four child items being present by ID; a missing one makes
        // findViewById return null and the setOnTouchListener call throw.
        init();
    }

    @Override
    protected void onDetachedFromWindow() {
        TLog.d(TAG, "onDetachedFromWindow");
        // Pairs with the registration in onAttachedToWindow; since each attach registers a new
        // Handler, each detach removes the current one with the same message array.
        MessagePumpEngine.removeAppMessageHandler(mMessageHandler, MESSAGES);
        super.onDetachedFromWindow();
    }

    private void init() {
        TLog.d(TAG, "init");
        findViewById(R.id.light_mode).setOnTouchListener(mListener);
        findViewById(R.id.light_color).setOnTouchListener(mListener);
        findViewById(R.id.light_brightness_add_icon).setOnTouchListener(mListener);
        findViewById(R.id.light_brightness_less_icon).setOnTouchListener(mListener);
    }

    /**
     * Resets all three highlightable items to the normal colour, so whichever one ACTION_DOWN
     * highlighted is cleared on release or cancel.
     */
    private void initBackgroundColor() {
        TLog.d(TAG, "init background color");
        findViewById(R.id.light_mode).setBackgroundColor(getResources().getColor(R.color.light_control_item_normal));
        findViewById(R.id.light_color).setBackgroundColor(getResources().getColor(R.color.light_control_item_normal));
        findViewById(R.id.light_brightness).setBackgroundColor(getResources().getColor(R.color.light_control_item_normal));
    }

    /**
     * Commands go out on press, not release: ACTION_DOWN highlights the pressed item and sends its
     * command at once, and release or cancel clears the highlight. Returning true for every event
     * keeps the view receiving the rest of the gesture, so ACTION_UP arrives to undo the
     * highlight.
     */
    private OnTouchListener mListener = (View v, MotionEvent event) -> {

        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                TLog.d(TAG, "MotionEvent.ACTION_DOWN");
                if (R.id.light_mode == v.getId()) {
                    findViewById(R.id.light_mode).setBackgroundColor(getResources().getColor(R.color.light_control_item_focus));
                    // Simple control wins when both bits are set: feature 0xC0 makes both flags
                    // true, and this branch cycles the mode without opening the dialog. With
                    // neither flag true the item only highlights.
                    if (mAmbiSimpleSupport) {
                        mActivity.getPlayFiService().setAmbiControlOperationMode(PlayFiAPIConst.AmbiControlOperation.NEXT_MODE);
                    } else if (mAmbiDirectSupport) {
                        TLog.d(TAG, "click to open ambilight dialog");
                        new AmbilightDialog(getContext()).show();
                    }
                } else if (R.id.light_color == v.getId()) {
                    findViewById(R.id.light_color).setBackgroundColor(getResources().getColor(R.color.light_control_item_focus));
                    mActivity.getPlayFiService().setAmbiControlLoungeLightControlOption(PlayFiAPIConst.LoungeLightControlOption.NEXT_COLOUR);
                } else if (R.id.light_brightness_add_icon == v.getId()) {
                    // Both brightness icons highlight the shared light_brightness item, which
                    // initBackgroundColor resets.
                    findViewById(R.id.light_brightness).setBackgroundColor(getResources().getColor(R.color.light_control_item_focus));
                    mActivity.getPlayFiService().setAmbiControlLoungeLightControlOption(PlayFiAPIConst.LoungeLightControlOption.BRIGHTNESS_UP);
                } else if (R.id.light_brightness_less_icon == v.getId()) {
                    findViewById(R.id.light_brightness).setBackgroundColor(getResources().getColor(R.color.light_control_item_focus));
                    mActivity.getPlayFiService().setAmbiControlLoungeLightControlOption(PlayFiAPIConst.LoungeLightControlOption.BRIGHTNESS_DOWN);
                }

                return true;
            case MotionEvent.ACTION_CANCEL:
                // fall through
            case MotionEvent.ACTION_UP:
                TLog.d(TAG, "MotionEvent.ACTION_UP");
                initBackgroundColor();
                break;
            default:
                TLog.d(TAG, "OnTouchListener default");
                break;
        }

        return true;
    };

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The cast to RespMessage runs before the switch, for every message ID including the
        // connection events.
        MessageID id = MessageID.getID(msg.what);
        RespMessage respMessage = ((RespMessage) msg.obj);

        switch (id) {
            case DEVICE_CONNECTED:
                TLog.d(TAG, "DEVICE_CONNECTED");

                setAlpha(1.0f);
                AppUtil.enableSubControls(this);
                // These follow enableSubControls, so whatever that call sets on the two labels,
                // they end up not clickable.
                findViewById(R.id.light_mode_textview).setClickable(false);
                findViewById(R.id.light_color_textview).setClickable(false);
                break;
            case DEVICE_DISCONNECTED:
                TLog.d(TAG, "DEVICE_DISCONNECTED");

                setAlpha(0.5f);
                AppUtil.disableSubControls(this);
                break;

            case SET_AMBI_CONTROL_LOUNGE_LIGHT_CONTROL_OPTION_RESP:
                if (respMessage.getErrorCode() == ErrorCode.SUCCESS) {
                    TLog.d(TAG, "set Lounge Light control option success: " + respMessage.getObj());
                } else {
                    TLog.d(TAG, "set Lounge Light control option error ");
                }
                break;
            case GET_DEVICE_FEATURE_LIST_RESP:
                // The feature list arrives as an Integer bit mask in the response object;
                // checkAmbilightFeature reads bits 0x40 and 0x80 from it.
                int feature = (Integer) ((RespMessage) msg.obj).getObj();
                TLog.d(TAG, "device feature support list received: " + feature);

                checkAmbilightFeature(feature);
                break;
            case GET_AMBI_CONTROL_OP_MODE_RESP:
                if (respMessage.getErrorCode() == ErrorCode.SUCCESS) {
                    TLog.d(TAG, "get AmbiLight success: " + respMessage.getObj());
                    mOpModeRetried = false;
                    // Stored in the static field so AmbilightDialog can see it; saveLightMode
                    // combines it with whatever lounge option is known so far.
                    mAmbiControlOperation = (PlayFiAPIConst.AmbiControlOperation) respMessage.getObj();
                    saveLightMode(mAmbiControlOperation, mLoungeLightOption);
                } else {
                    TLog.d(TAG, "get AmbiLight error: " + respMessage.getObj());
                    // A failed read is requested again at once, but only once until a read succeeds.
                    if (!mOpModeRetried) {
                        mOpModeRetried = true;
                        mActivity.getPlayFiService().getAmbiControlOperationMode();
                    }
                }
                break;
            case SET_AMBI_CONTROL_OP_MODE_RESP:
                if (respMessage.getErrorCode() == ErrorCode.SUCCESS) {
                    TLog.d(TAG, "set AmbiLight success: " + respMessage.getObj());
                } else {
                    TLog.d(TAG, "set AmbiLight error: " + respMessage.getObj());
                }
                break;
            case GET_AMBI_CONTROL_LOUNGE_LIGHT_RESP:
                if (respMessage.getErrorCode() == ErrorCode.SUCCESS) {
                    TLog.d(TAG, "get Lounge Light success: " + respMessage.getObj());
                    mLoungeLightRetried = false;
                    // Whichever get response arrives last completes the mapping: with mode
                    // LOUNGE_LIGHT stored and lounge still NA, saveLightMode changes nothing until
                    // this response brings, say, HOT_LAVA, which yields HotLava.
                    mLoungeLightOption = (PlayFiAPIConst.LoungeLightOption) respMessage.getObj();
                    saveLightMode(mAmbiControlOperation, mLoungeLightOption);
                } else {
                    TLog.d(TAG, "get Lounge Light error ");
                    // Same one-shot retry as the operation mode: only the first failure since the
                    // last success resends the read.
                    if (!mLoungeLightRetried) {
                        mLoungeLightRetried = true;
                        mActivity.getPlayFiService().getAmbiControlLoungeLightOption();
                    }
                }
                break;
            case SET_AMBI_CONTROL_LOUNGE_LIGHT_RESP:
                if (respMessage.getErrorCode() == ErrorCode.SUCCESS) {
                    TLog.d(TAG, "set Lounge Light success: " + respMessage.getObj());
                } else {
                    TLog.d(TAG, "set Lounge Light error ");
                }
                break;
            default:
                break;
        }

        // Returning false marks the message as not consumed, so the Handler also calls its own
        // handleMessage, which does nothing for the plain Handler built in onAttachedToWindow.
        return false;
    }

    /**
     * Sets visibility and the two support flags from the feature mask. For example, 0x40 shows the
     * strip with simple control only. 0x80 shows it, enables direct control, asks the activity for
     * the ambilight configuration and hides the colour item. 0x00 hides the strip.
     */
    private void checkAmbilightFeature(int feature) {
        TLog.d(TAG, "checkAmbilightFeature: " + feature);
        // This branch only hides and clears; the bit checks below still run afterwards and set
        // visibility again from the mask.
        if (AppUtil.isFidelioDevice(mActivity.getTPVPlayFiDevice())) {
            setVisibility(View.GONE);
            mAmbiSimpleSupport = false;
            mAmbiDirectSupport = false;
        }
        // bit 0x40: simple ambilight control, bit 0x80: ambilight direct
        int ambilightSimpleSupport = feature & 0x40;
        int ambilightDirectSupport = feature & 0x80;
        if ((ambilightSimpleSupport == 0x40) ||
                (ambilightDirectSupport == 0x80)) {
            setVisibility(View.VISIBLE);

            if (ambilightSimpleSupport != 0x40) {
                mAmbiSimpleSupport = false;
            } else {
                mAmbiSimpleSupport = true;
            }

            if (ambilightDirectSupport != 0x80) {
                mAmbiDirectSupport = false;
            } else {
                //ambilight direct is supported.
                mActivity.getAmbiCfg();
                mAmbiDirectSupport = true;
                findViewById(R.id.light_color).setVisibility(View.GONE);
            }
        } else {
            // Neither bit set: the strip hides and both flags keep their previous values.
            setVisibility(View.GONE);
        }
    }

    /**
     * Maps the device's mode and lounge option to the dialog's single option. OFF and
     * AMBILIGHT_AIR decide on the mode alone; LOUNGE_LIGHT takes its colour from loungeOp. Any
     * other pair, such as a mode still NA or a lounge option without a branch here, leaves
     * ambdOption as it was.
     */
    private void saveLightMode(AmbiControlOperation ambiOp, LoungeLightOption loungeOp) {
        if (ambiOp == PlayFiAPIConst.AmbiControlOperation.OFF) {
            ambdOption = AmbilightDialogOption.OFF;
        } else if (ambiOp == PlayFiAPIConst.AmbiControlOperation.AMBILIGHT_AIR) {
            ambdOption = AmbilightDialogOption.FOLLOW;
        } else if (ambiOp == PlayFiAPIConst.AmbiControlOperation.LOUNGE_LIGHT) {
            if (loungeOp == PlayFiAPIConst.LoungeLightOption.WARM_WHITE) {
                ambdOption = AmbilightDialogOption.WarmWhite;
            } else if (loungeOp == PlayFiAPIConst.LoungeLightOption.HOT_LAVA) {
                ambdOption = AmbilightDialogOption.HotLava;
            } else if (loungeOp == PlayFiAPIConst.LoungeLightOption.DEEP_WATER) {
                ambdOption = AmbilightDialogOption.DeepWater;
            } else if (loungeOp == PlayFiAPIConst.LoungeLightOption.GREEN_NATURE) {
                ambdOption = AmbilightDialogOption.GreenNature;
            } else if (loungeOp == PlayFiAPIConst.LoungeLightOption.ORANGE) {
                ambdOption = AmbilightDialogOption.Orange;
            } else if (loungeOp == PlayFiAPIConst.LoungeLightOption.LEMON) {
                ambdOption = AmbilightDialogOption.Lemon;
            } else if (loungeOp == PlayFiAPIConst.LoungeLightOption.LAVENDER) {
                ambdOption = AmbilightDialogOption.Lavender;
            }
        }
    }

    /**
     * Shared with AmbilightDialog; NA means no successful read yet, and the dialog waits while
     * either field is NA. Being static, these values outlive each widget and dialog instance.
     */
    public static AmbiControlOperation mAmbiControlOperation = AmbiControlOperation.NA;

    public static LoungeLightOption mLoungeLightOption = LoungeLightOption.NA;

    /**
     * Option the dialog checks when it opens; starts as FOLLOW, is set by saveLightMode and is
     * rewritten directly by the dialog's selections and cancel.
     */
    public static AmbilightDialogOption ambdOption = AmbilightDialogOption.FOLLOW;

    /**
     * One value per radio button in the dialog; NA has no button and falls to the dialog's default
     * cases.
     */
    public static enum AmbilightDialogOption {
        OFF, FOLLOW, WarmWhite, HotLava, DeepWater, GreenNature,
        Orange, Lemon, Lavender, NA;
    }
}
