/*
 * A bottom-sheet dialog with two number pickers for a delay given in minutes and seconds. The
 * constructor stores the starting values. onCreate inflates the layout, binds the pickers and
 * seeds both with the range 0 to 59. The confirm button parses the pickers' current text into
 * integers, passes them to the listener if one is set, and closes the dialog.
 */
package com.bellatra.asc.aiot.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseDialog;
import com.bellatra.asc.aiot.view.NumberPickerView;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class TimeDelayedDialog extends BaseDialog {
    @BindView(R.id.picker_minute)
    NumberPickerView pickerMinute;
    @BindView(R.id.picker_second)
    NumberPickerView pickerSecond;
    private final Activity mActivity;
    /**
     * Starting values only: initTime reads them once, and picker changes never write back to them.
     */
    private int mMinute;
    private int mSeconds;
    public TimeDelayedDialog.OnDialogListener mOnDialogListener;

    public TimeDelayedDialog(Activity activity, int minute, int seconds) {
        super(activity, R.style.bottomSheetDialog);
        mActivity = activity;
        mMinute = minute;
        mSeconds = seconds;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_time_delayed);
        ButterKnife.bind( this );
        initView();

        getWindow().setGravity(Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void initView() {
        initTime();
    }

    /**
     * If either stored value is -1, both pickers take clock fields instead: the minute picker gets
     * the hour of day and the second picker gets the minute. At 14:05 they start at 14 and 5.
     * Otherwise, stored values (3, 20) start the pickers at 3 and 20.
     */
    private void initTime(){
        int oldMinute = 0;
        int oldSeconds = 0;
        // -1 means no preset value: fall back to the current clock time
        if (mMinute == -1 || mSeconds == -1){
            GregorianCalendar gregorianCalendar = (GregorianCalendar) GregorianCalendar.getInstance();
             oldMinute = gregorianCalendar.get(Calendar.HOUR_OF_DAY);
            oldSeconds = gregorianCalendar.get(Calendar.MINUTE);
        } else {
             oldMinute = mMinute;
             oldSeconds = mSeconds;
        }
        setData(pickerMinute,0,59,oldMinute);
        setData(pickerSecond,0,59,oldSeconds);
    }

    private void setData(NumberPickerView numberPickerView , int minValue , int maxValue ,int value ) {
        numberPickerView.setMinValue(minValue);
        numberPickerView.setMaxValue(maxValue);
        numberPickerView.setValue(value);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @OnClick(R.id.sure)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sure:
                sure();
                dismiss();
                break;
            default:
        }
    }

    private void sure(){
        String minute = pickerMinute.getContentByCurrValue();
        String second = pickerSecond.getContentByCurrValue();

        // Integer.parseInt throws NumberFormatException if the picker text is not a plain decimal
        // integer. Nothing here catches it, so the listener is not called, and because
        // onViewClicked calls dismiss only afterwards, the dialog stays open.
        int min = Integer.parseInt(minute);
        int secondInt = Integer.parseInt(second);
        if (mOnDialogListener != null) {
            mOnDialogListener.sure(min,secondInt);
        }
    }

    public void setDialogListener(TimeDelayedDialog.OnDialogListener listener) {
        mOnDialogListener = listener;
    }

    public interface OnDialogListener {
        /**
         * Called with the selected minutes and seconds when the user confirms.
         */
        void sure(int minute , int seconds);
    }

}
