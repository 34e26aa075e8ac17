/*
 * Lets the user choose the ambilight mode or a lounge-light colour from a radio group, sending
 * each choice to the device at once. On attach it shows the options straight away if both static
 * states in Ambilight are known. Otherwise it shows a loading image and polls once a second until
 * they are known or the poll count runs out, then shows them anyway. showOptions remembers the
 * current Ambilight.ambdOption so Cancel can restore it and resend the matching command, while OK
 * keeps whatever is live. Detaching stops the poll and resets its counter.
 */
package com.ixdario.TPVfinetune.UI.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.ixdario.TPVfinetune.PlayFiAppActivity;
import com.ixdario.TPVfinetune.R;
import com.ixdario.TPVfinetune.UI.UIConst;
import com.ixdario.TPVfinetune.UI.widgets.Ambilight.AmbilightDialogOption;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst;
import com.ixdario.TPVfinetune.util.TLog;

public class AmbilightDialog extends Dialog implements android.view.View.OnClickListener {

    private static final String TAG = "AmbilightDialog";

    private RadioGroup RG;

    private PlayFiAppActivity mActivity;

    /**
     * Option in effect when showOptions ran; Cancel writes it back to Ambilight.ambdOption and
     * resends it.
     */
    private AmbilightDialogOption lastAmbdOption;

    /**
     * The context is cast to PlayFiAppActivity, so the dialog must be built from that activity;
     * the content view is set here so init can find its views on attach.
     */
    public AmbilightDialog(Context context) {
        super(context);
        TLog.d(TAG, "AmbilightDialog");
        setContentView(R.layout.ambilight_direct_page);
        mActivity = (PlayFiAppActivity) context;
    }

    @Override
    public void onAttachedToWindow() {
        TLog.d(TAG, "onAttachedToWindow");
        super.onAttachedToWindow();
        init();
    }

    @Override
    public void onDetachedFromWindow() {
        TLog.d(TAG, "onDetachedFromWindow");
        stopAmbiParaStatusCheck();
        checkTimes = 0;
        super.onDetachedFromWindow();
    }

    private void init() {
        TLog.d(TAG, "init");

        // Both static fields are filled by Ambilight's get responses; only when neither is NA can
        // the radio group reflect the device state right away.
        if (Ambilight.mAmbiControlOperation != PlayFiAPIConst.AmbiControlOperation.NA &&
                Ambilight.mLoungeLightOption != PlayFiAPIConst.LoungeLightOption.NA) {
            showOptions();
        } else {
            UIConst.setLoadingAnimation((ImageView) findViewById(R.id.light_loading_image), getContext(), R.mipmap.popup_loading);
            findViewById(R.id.light_loading_image).setVisibility(View.VISIBLE);
            findViewById(R.id.ambRadioGroup).setVisibility(View.GONE);
            // The radio group stays hidden until the poll in runnableAmbiParaStatusCheck calls
            // showOptions.
            startAmbiParaStatusCheck();
        }
    }

    private void showOptions() {
        TLog.d(TAG, "showOptions");

        findViewById(R.id.light_loading_image).setVisibility(View.GONE);
        findViewById(R.id.ambRadioGroup).setVisibility(View.VISIBLE);

        // Snapshot taken before any selection, so Cancel undoes every change made while the dialog
        // was open, not just the last.
        lastAmbdOption = Ambilight.ambdOption;

        findViewById(R.id.ambi_button_cancel).setOnClickListener(this);
        findViewById(R.id.ambi_button_ok).setOnClickListener(this);

        RG = (RadioGroup) findViewById(R.id.ambRadioGroup);

        // NA, the only option without a case here, checks Follow.
        switch (Ambilight.ambdOption) {
            case OFF: {
                RG.check(R.id.ambRadioButtonOff);
                break;
            }
            case FOLLOW: {
                RG.check(R.id.ambRadioButtonFollow);
                break;
            }
            case WarmWhite: {
                RG.check(R.id.ambRadioButtonWarmWhite);
                break;
            }
            case HotLava: {
                RG.check(R.id.ambRadioButtonHotLava);
                break;
            }
            case DeepWater: {
                RG.check(R.id.ambRadioButtonDeepWater);
                break;
            }
            case GreenNature: {
                RG.check(R.id.ambRadioButtonGreenNature);
                break;
            }
            case Orange: {
                RG.check(R.id.ambRadioButtonOrange);
                break;
            }
            case Lemon: {
                RG.check(R.id.ambRadioButtonLemon);
                break;
            }
            case Lavender: {
                RG.check(R.id.ambRadioButtonLavender);
                break;
            }
            default:
                RG.check(R.id.ambRadioButtonFollow);
                break;
        }

        // The listener is attached only after RG.check, so checking the current option does not
        // fire it and no command is sent when the dialog opens.
        RG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each selection applies at once: it rewrites the shared option and sends a
                // command. Off and Follow set the operation mode, while colour choices send only
                // the lounge-light option, with no mode command.
                if (checkedId == R.id.ambRadioButtonOff) {
                    Ambilight.ambdOption = AmbilightDialogOption.OFF;
                    setAmbiLightOperationMode(PlayFiAPIConst.AmbiControlOperation.OFF);
                    TLog.d(TAG, "R.id.ambRadioButtonOff");
                } else if (checkedId == R.id.ambRadioButtonFollow) {
                    Ambilight.ambdOption = AmbilightDialogOption.FOLLOW;
                    setAmbiLightOperationMode(PlayFiAPIConst.AmbiControlOperation.AMBILIGHT_AIR);
                    TLog.d(TAG, "R.id.ambRadioButtonFollow");
                } else if (checkedId == R.id.ambRadioButtonWarmWhite) {
                    Ambilight.ambdOption = AmbilightDialogOption.WarmWhite;
                    setAmbiLightLoungeLightOption(PlayFiAPIConst.LoungeLightOption.WARM_WHITE);
                    TLog.d(TAG, "R.id.ambRadioButtonWarmWhite");
                } else if (checkedId == R.id.ambRadioButtonHotLava) {
                    Ambilight.ambdOption = AmbilightDialogOption.HotLava;
                    setAmbiLightLoungeLightOption(PlayFiAPIConst.LoungeLightOption.HOT_LAVA);
                    TLog.d(TAG, "R.id.ambRadioButtonHotLava");
                } else if (checkedId == R.id.ambRadioButtonDeepWater) {
                    Ambilight.ambdOption = AmbilightDialogOption.DeepWater;
                    setAmbiLightLoungeLightOption(PlayFiAPIConst.LoungeLightOption.DEEP_WATER);
                    TLog.d(TAG, "R.id.ambRadioButtonDeepWater");
                } else if (checkedId == R.id.ambRadioButtonGreenNature) {
                    Ambilight.ambdOption = AmbilightDialogOption.GreenNature;
                    setAmbiLightLoungeLightOption(PlayFiAPIConst.LoungeLightOption.GREEN_NATURE);
                    TLog.d(TAG, "R.id.ambRadioButtonGreenNature");
                } else if (checkedId == R.id.ambRadioButtonOrange) {
                    Ambilight.ambdOption = AmbilightDialogOption.Orange;
                    setAmbiLightLoungeLightOption(PlayFiAPIConst.LoungeLightOption.ORANGE);
                    TLog.d(TAG, "R.id.ambRadioButtonOrange");
                } else if (checkedId == R.id.ambRadioButtonLemon) {
                    Ambilight.ambdOption = AmbilightDialogOption.Lemon;
                    setAmbiLightLoungeLightOption(PlayFiAPIConst.LoungeLightOption.LEMON);
                    TLog.d(TAG, "R.id.ambRadioButtonLemon");
                } else if (checkedId == R.id.ambRadioButtonLavender) {
                    Ambilight.ambdOption = AmbilightDialogOption.Lavender;
                    setAmbiLightLoungeLightOption(PlayFiAPIConst.LoungeLightOption.LAVENDER);
                    TLog.d(TAG, "R.id.ambRadioButtonLavender");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        mActivity.getSelectedDeviceName();
        int vid = v.getId();
        // OK needs no work because every selection was already sent; both buttons then reach
        // dismiss.
        if (vid == R.id.ambi_button_ok) {
            TLog.d(TAG, "R.id.ambi_button_ok");
        } else if (vid == R.id.ambi_button_cancel) {
            TLog.d(TAG, "R.id.ambi_button_cancel");
            // Restores the snapshot and resends its command, undoing any selections made in the
            // dialog; a snapshot of NA sends nothing.
            Ambilight.ambdOption = lastAmbdOption;
            switch (Ambilight.ambdOption) {
                case OFF: {
                    setAmbiLightOperationMode(PlayFiAPIConst.AmbiControlOperation.OFF);
                    break;
                }
                case FOLLOW: {
                    setAmbiLightOperationMode(PlayFiAPIConst.AmbiControlOperation.AMBILIGHT_AIR);
                    break;
                }
                case WarmWhite: {
                    setAmbiLightLoungeLightOption(PlayFiAPIConst.LoungeLightOption.WARM_WHITE);
                    break;
                }
                case HotLava: {
                    setAmbiLightLoungeLightOption(PlayFiAPIConst.LoungeLightOption.HOT_LAVA);
                    break;
                }
                case DeepWater: {
                    setAmbiLightLoungeLightOption(PlayFiAPIConst.LoungeLightOption.DEEP_WATER);
                    break;
                }
                case GreenNature: {
                    setAmbiLightLoungeLightOption(PlayFiAPIConst.LoungeLightOption.GREEN_NATURE);
                    break;
                }
                case Orange: {
                    setAmbiLightLoungeLightOption(PlayFiAPIConst.LoungeLightOption.ORANGE);
                    break;
                }
                case Lemon: {
                    setAmbiLightLoungeLightOption(PlayFiAPIConst.LoungeLightOption.LEMON);
                    break;
                }
                case Lavender: {
                    setAmbiLightLoungeLightOption(PlayFiAPIConst.LoungeLightOption.LAVENDER);
                    break;
                }
                default:
                    break;
            }
        }
        dismiss();
    }

    private void setAmbiLightOperationMode(PlayFiAPIConst.AmbiControlOperation operation) {
        TLog.d(TAG, "setAmbiLightOperationMode:" + operation);
        mActivity.getPlayFiService().setAmbiControlOperationMode(operation);
    }

    private void setAmbiLightLoungeLightOption(PlayFiAPIConst.LoungeLightOption option) {
        TLog.d(TAG, "setAmbiLightLoungeLightOption:" + option);
        mActivity.getPlayFiService().setAmbiControlLoungeLightOption(option);
    }

    /**
     * Count of poll runs since the last start; reset when polling ends or the dialog detaches, so
     * the next wait counts from zero.
     */
    private int checkTimes = 0;

    /**
     * Milliseconds between polls, and before the first one.
     */
    private int delayCheckTimer = 1000;

    /**
     * Bound to the looper of the thread that constructs the dialog, so showOptions runs on that thread.
     */
    private Handler handlerAmbiParaStatusCheck = new Handler();

    // polls until both ambilight states are known or the retry limit is reached
    private Runnable runnableAmbiParaStatusCheck = new Runnable() {
        @Override
        public void run() {
            TLog.d(TAG, "runnableAmbiParaStatusCheck");

            // Post-increment: runs that see checkTimes 0 through 10 reschedule while a state is
            // NA. So the twelfth run, about twelve seconds after start, shows the options even if
            // a state is still unknown. checkTimes is incremented on every run, including one that
            // finds both states known.
            if (checkTimes++ <= 10 && (Ambilight.mAmbiControlOperation == PlayFiAPIConst.AmbiControlOperation.NA || Ambilight.mLoungeLightOption == PlayFiAPIConst.LoungeLightOption.NA)) {
                handlerAmbiParaStatusCheck.postDelayed(runnableAmbiParaStatusCheck, delayCheckTimer);
            } else {
                checkTimes = 0;
                stopAmbiParaStatusCheck();
                // After a timeout the states may still be NA; showOptions then checks the button
                // for the current ambdOption, Follow by default.
                showOptions();
            }
        }
    };


    private void startAmbiParaStatusCheck() {
        TLog.d(TAG, "startAmbiParaStatusCheck");
        // The first check runs after one delay, not immediately.
        handlerAmbiParaStatusCheck.postDelayed(runnableAmbiParaStatusCheck, delayCheckTimer);
    }

    private void stopAmbiParaStatusCheck() {
        TLog.d(TAG, "stopAmbiParaStatusCheck:");
        // removeCallbacks drops a pending run, so a detached dialog does not later call
        // showOptions.
        handlerAmbiParaStatusCheck.removeCallbacks(runnableAmbiParaStatusCheck);
    }
}
