/*
 * Shows a countdown on two pickers, split in onCreate into whole minutes and leftover seconds. On
 * confirm it recombines them, caps the result at the total, hands it to the listener if one is
 * set, and closes.
 */
package com.bellatra.asc.aiot.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseDialog;
import com.bellatra.asc.aiot.view.NumberPickerView;

/**
 * Bottom-sheet picker of a countdown in seconds, shown as minutes and seconds and kept within the
 * total. The listener receives the seconds when the user confirms.
 */
public class CountDownTimeSelectDialog extends BaseDialog {
    private final int mTime;
    private final int mTotal;
    private OnDialogClickListener mOnDialogClickListener;

    /**
     * Both time and total are in seconds and are only read in onCreate.
     */
    public CountDownTimeSelectDialog(Activity activity, int time, int total) {
        super(activity, R.style.bottomSheetDialog);
        mTime = time;
        mTotal = total;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_time_delayed);
        NumberPickerView pickerMinute = findViewById(R.id.picker_minute);
        NumberPickerView pickerSecond = findViewById(R.id.picker_second);
        pickerMinute.setMinValue(0);
        // Integer division rounds down, so a total of 150 allows at most 2 minutes.
        pickerMinute.setMaxValue(mTotal / 60);
        // For example, a time of 125 opens on 2 minutes and 5 seconds.
        pickerMinute.setValue(mTime / 60);
        pickerSecond.setMinValue(0);
        // Seconds keep their full range at every minute, so the top minute can go past the total.
        pickerSecond.setMaxValue(59);
        pickerSecond.setValue(mTime % 60);
        findViewById(R.id.sure).setOnClickListener(v -> {
            if (mOnDialogClickListener != null) {
                // For example, with a total of 150, picking 2:59 gives 179, and Math.min lowers it
                // to 150.
                mOnDialogClickListener.sure(Math.min(mTotal, pickerMinute.getValue() * 60 + pickerSecond.getValue()));
            }
            // The dialog closes even when no listener is set.
            dismiss();
        });
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        mOnDialogClickListener = onDialogClickListener;
    }

    public interface OnDialogClickListener {
        void sure(int time);
    }
}
