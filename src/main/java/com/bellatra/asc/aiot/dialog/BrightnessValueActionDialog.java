package com.bellatra.asc.aiot.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseDialog;

import org.json.JSONObject;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ActionDeviceDataPointDetail;

/**
 * Value slider for a device action's data point, whose range and unit come from its dpProperty.
 * Like BrightnessValueDialog, 10001 means no starting value, and the bar then starts in the
 * middle of min..max.
 */
public class BrightnessValueActionDialog extends BaseDialog {
    private int mValue;
    private final String mTitle;
    private final int mMin;
    private final int mMax;
    private OnDialogClickListener mOnDialogClickListener;

    public BrightnessValueActionDialog(Activity activity, int value, ActionDeviceDataPointDetail detail) {
        this(activity, value, titleOf(detail), propertyOf(detail).optInt("min", 0), propertyOf(detail).optInt("max", 255));
    }

    protected BrightnessValueActionDialog(Activity activity, int value, String title, int min, int max) {
        super(activity, R.style.bottomSheetDialog);
        mValue = value;
        mTitle = title;
        mMin = min;
        mMax = max;
    }

    private static JSONObject propertyOf(ActionDeviceDataPointDetail detail) {
        try {
            return new JSONObject(detail.getDpProperty());
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static String titleOf(ActionDeviceDataPointDetail detail) {
        String unit = propertyOf(detail).optString("unit");
        return TextUtils.isEmpty(unit) ? detail.getDpName() : unit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_brightness_value);
        TextView titleTv = findViewById(R.id.titleTv);
        TextView seekBarKeyTv = findViewById(R.id.seekBarKeyTv);
        SeekBar seekBar = findViewById(R.id.seekBar);
        titleTv.setText(mTitle);
        seekBar.setMax(mMax);
        seekBar.setMin(mMin);
        if (mValue == 10001) {
            mValue = mMin + (mMax - mMin) / 2;
        }
        seekBar.setProgress(mValue);
        seekBarKeyTv.setText("" + mValue);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mValue = progress;
                seekBarKeyTv.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        findViewById(R.id.sure).setOnClickListener(v -> {
            if (mOnDialogClickListener != null) {
                mOnDialogClickListener.sure(mValue);
            }
            dismiss();
        });
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        mOnDialogClickListener = onDialogClickListener;
    }

    public interface OnDialogClickListener {
        void sure(int current);
    }
}
