/*
 * Lets the user pick a number with a seek bar shown in a bottom dialog. When the task has a
 * ValueSchemaBean, its min, max and unit set the range and title. The constructor value, or a
 * computed default, sets the starting position. Each change of the bar updates mValue and the
 * label. The sure button reports mValue to the listener and closes the dialog.
 */
package com.bellatra.asc.aiot.dialog;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseDialog;

import org.telvofen.tpvaiotsdk.sdk.api.data.TaskListBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.task.ValueSchemaBean;

/**
 * 滑动亮度提示
 */
public class BrightnessValueDialog extends BaseDialog {
    @BindView(R.id.titleTv)
    TextView titleTv;
    private final Activity mActivity;
    /**
     * Current choice; starts from the constructor argument, changes with the seek bar, and is what
     * sure reports.
     */
    private int mValue;
    private final TaskListBean mTaskListBean;

    public BrightnessValueDialog(Activity activity, final int value, TaskListBean taskListBean) {
        super(activity, R.style.bottomSheetDialog);
        this.mActivity = activity;
        this.mValue = value;
        this.mTaskListBean = taskListBean;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_brightness_value);
        ButterKnife.bind(this);
        initView();
        getWindow().setGravity(Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.seekBarKeyTv)
    TextView seekBarKeyTv;

    /**
     * Defaults that only reach the seek bar when a schema supplies replacements; without a schema,
     * the bar keeps the range set in the layout.
     */
    private int mMax = 255;
    private int mMin = 0;

    private void initView() {
        if (mTaskListBean != null) {
            ValueSchemaBean valueSchemaBean = mTaskListBean.getValueSchemaBean();
            if (valueSchemaBean != null) {
                String unit = valueSchemaBean.getUnit();
                mMax = valueSchemaBean.getMax();
                mMin = valueSchemaBean.getMin();
                if (!TextUtils.isEmpty(unit)) {
                    titleTv.setText(unit);
                } else {
                    titleTv.setText(mTaskListBean.getName());
                }
                seekBar.setMax(mMax);
                // setMin exists only from API 26; on older devices the bar still starts at 0
                // whatever the schema minimum is.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    seekBar.setMin(mMin);
                }
                // Half the span, not the middle of min..max, but never below min. For example,
                // min 10 and max 110 gives 50.
                int progress = Math.max(mMin, (mMax - mMin) / 2);
                // 10001 is replaced by the default progress, so the listener receives the same
                // number the label shows.
                if (mValue == 10001) {
                    mValue = progress;
                }
                seekBar.setProgress(progress);
                seekBarKeyTv.setText("" + progress);
            }
        }

        // Any other value overrides the default position. With no schema and a value of 10001,
        // nothing is set here, and sure reports 10001 unless the bar is moved.
        if (mValue != 10001) {
            seekBar.setProgress(mValue);
            seekBarKeyTv.setText("" + mValue);
        }
        // Attached after the initial setProgress calls, so those do not pass through it. Every
        // later change, by the user or not, updates mValue and the label.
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
    public void onClick(View v) {
        // Reports the latest mValue and closes the dialog; with no listener, the dialog only
        // closes.
        if (v.getId() == R.id.sure) {
            if (mOnDialogClickListener != null) {
                mOnDialogClickListener.sure(mValue);
            }
            dismiss();
        }
    }

    public OnDialogClickListener mOnDialogClickListener;

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.mOnDialogClickListener = onDialogClickListener;
    }

    public interface OnDialogClickListener {
        void sure(int current);
    }

}
