/*
 * Shows one named slider that adjusts the level trim of a single speaker channel, or of the
 * top-left and top-right pair together, on the connected device. The host calls setMax and
 * setItemType to load a channel and its current trim, which UIConst maps to a slider position.
 * When the user lets go of the thumb, the position is mapped back to a trim for each channel and
 * sent through the activity's PlayFi service. Child views are looked up only in
 * onAttachedToWindow, so setItemType and setMax need the view attached first.
 */
package com.ixdario.TPVfinetune.UI.widgets;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixdario.TPVfinetune.PlayFiAppActivity;
import com.ixdario.TPVfinetune.R;
import com.ixdario.TPVfinetune.UI.UIConst;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst;
import com.ixdario.TPVfinetune.util.TLog;

public class ISVolumeController extends LinearLayout {
    private static final String TAG = ISVolumeController.class.getSimpleName();
    /**
     * Field initialisers run after the super constructor, so the cast happens during construction
     * and throws ClassCastException unless the view is inflated with a PlayFiAppActivity context.
     */
    private PlayFiAppActivity mActivity = (PlayFiAppActivity) getContext();
    private TextView mTitle;
    private SeekBar  mVolumeSeekBar;
    /**
     * Holds the channel chosen by setItemType; the release handler reads it to decide which
     * channel or channels get the new trim.
     */
    private PlayFiAPIConst.IndividualSpeaker mType;
    public ISVolumeController(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ISVolumeController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ISVolumeController(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        TLog.d(TAG, "onAttachedToWindow");
        super.onAttachedToWindow();
        init();
    }

    /**
     * Runs on every attach; it binds the child views, tints the thumb white and installs the
     * listener that sends the trim.
     */
    private void init() {
        TLog.d(TAG, "init");
        mTitle = findViewById(R.id.volume_name);
        mVolumeSeekBar = findViewById(R.id.is_volume_seekbar);
        int color = ContextCompat.getColor(mActivity, R.color.white);
        // From Android Q the thumb is tinted with a BlendModeColorFilter; older releases use the
        // PorterDuff overload, which gives the same SRC_ATOP white tint.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            mVolumeSeekBar.getThumb()
                    .setColorFilter(new BlendModeColorFilter(color,
                            BlendMode.SRC_ATOP));
        } else {
            mVolumeSeekBar.getThumb()
                    .setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        // Only onStopTrackingTouch acts, so a drag sends one command with the final position
        // rather than one per progress step.
        mVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                byte level = UIConst.intToByte(seekBar.getProgress());
                TLog.d(TAG, "stop tracking, progress: " + level);
                // The top-left and top-right channels share one slider: the same level is mapped
                // separately for each channel and sent twice, right first and then left, so both
                // trims change together.
                if (mType == PlayFiAPIConst.IndividualSpeaker.TOP_LEFT || mType == PlayFiAPIConst.IndividualSpeaker.TOP_RIGHT) {
                    PlayFiAPIConst.ASCIndividualSpeaker speakerType = new PlayFiAPIConst.ASCIndividualSpeaker(PlayFiAPIConst.IndividualSpeaker.TOP_RIGHT, UIConst.getLevelTrimMapped(mActivity.getTPVPlayFiDevice(), level, PlayFiAPIConst.IndividualSpeaker.TOP_RIGHT));
                    mActivity.getPlayFiService().setASCLevelTrimmersIndividualSpeaker(speakerType);
                    speakerType = new PlayFiAPIConst.ASCIndividualSpeaker(PlayFiAPIConst.IndividualSpeaker.TOP_LEFT, UIConst.getLevelTrimMapped(mActivity.getTPVPlayFiDevice(), level, PlayFiAPIConst.IndividualSpeaker.TOP_LEFT));
                    mActivity.getPlayFiService().setASCLevelTrimmersIndividualSpeaker(speakerType);
                } else {
                    PlayFiAPIConst.ASCIndividualSpeaker speakerType = new PlayFiAPIConst.ASCIndividualSpeaker(mType, UIConst.getLevelTrimMapped(mActivity.getTPVPlayFiDevice(), level, mType));
                    mActivity.getPlayFiService().setASCLevelTrimmersIndividualSpeaker(speakerType);
                }
            }
        });
    }

    /**
     * Needs init to have run, because it uses mVolumeSeekBar directly.
     */
    public void setItemType(PlayFiAPIConst.IndividualSpeaker type, int value) {
        TLog.d(TAG, "setItemType: " + type + ", value: " + value);
        mType = type;
        // SeekBar clamps setProgress to its current range, so call setMax first; with the default
        // max of 100, a mapped position of 150 would be stored as 100.
        mVolumeSeekBar.setProgress(UIConst.levelTrimMapToProgress(mActivity.getTPVPlayFiDevice(), value, type));
        setTitleAccordingToType(type);
    }

    public void setMax(int max) {
        mVolumeSeekBar.setMax(max);
    }

    /**
     * Any type not listed falls to default and leaves the title as an empty string.
     */
    private void setTitleAccordingToType(PlayFiAPIConst.IndividualSpeaker type) {
        String title = "";
        switch (type) {

            // Both top channels get one combined label, built from their two strings joined with "
            // & ".
            case TOP_LEFT:
            case TOP_RIGHT:
                title = getResources()
                                .getString(R.string.asc_sound_bar_top_left) + " & " + getResources()
                                .getString(R.string.asc_sound_bar_top_right);
                break;

            case SURROUND_LEFT:
                title = getResources()
                        .getString(R.string.asc_sound_bar_surround_left);
                break;

            case SURROUND_RIGHT:
                title = getResources()
                        .getString(R.string.asc_sound_bar_surround_right);
                break;

            case FRONT_LEFT:
                title = getResources()
                        .getString(R.string.asc_sound_bar_front_left);
                break;

            case FRONT_RIGHT:
                title = getResources()
                        .getString(R.string.asc_sound_bar_front_right);
                break;

            case CENTRE:
                title = getResources()
                        .getString(R.string.asc_sound_bar_center);
                break;

            case BACK_LEFT:
                title = getResources()
                        .getString(R.string.asc_sound_bar_back_left);
                break;

            case BACK_RIGHT:
                title = getResources()
                        .getString(R.string.asc_sound_bar_back_right);
                break;

            case SUBWOOFER:
                title = getResources().getString(R.string.asc_subwoofer);
                break;

            default:
                break;
        }
        mTitle.setText(title);
    }
}
