/*
 * Shows a bottom-anchored, full-width dialog that offers three kinds of condition to add. A tap on
 * a row is routed by the generated binding to onViewClicked. That method maps the row to an index,
 * passes it to the registered listener and closes the dialog. show() resizes the window once the
 * dialog is displayed.
 */
package com.bellatra.asc.aiot.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseDialog;

public class AddConditionDialog extends BaseDialog {
    private final Activity mActivity;

    public AddConditionDialog(Activity activity) {
        super(activity, R.style.bottomSheetDialog);
        this.mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_condition);
        // Binds the row clicks through AddConditionDialog_ViewBinding; this must follow
        // setContentView so the rows exist.
        ButterKnife.bind(this);
        initView();
        getWindow().setGravity(Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void initView() {

    }

    @Override
    public void show() {
        // Runs after super.show(), which creates the dialog on its first show, so the width and
        // height overrides land on a window that already holds the content.
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM; //位置在手机底部
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0); //可以去掉Dialog内的任何padding
        getWindow().setAttributes(lp);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * May stay null; sure() then only closes the dialog.
     */
    public OnDialogListener mOnDialogListener;

    public void setDialogListener(OnDialogListener onDialogListener) {
        this.mOnDialogListener = onDialogListener;
    }

    @OnClick({R.id.weatherChangesLinearLayout, R.id.timingLinearLayout, R.id.equipmentStatusChangeLinearLayout})
    public void onViewClicked(View view) {
        // Listeners rely on these numbers: weather 0, timing 1, equipment status 2. Any other id
        // does nothing and leaves the dialog open.
        switch (view.getId()) {
            case R.id.weatherChangesLinearLayout: // 天气的变化
                sure(0);
                break;
            case R.id.timingLinearLayout: // 增加定时
                sure(1);
                break;
            case R.id.equipmentStatusChangeLinearLayout: // 设备状态变化
                sure(2);
                break;
        }
    }

    /**
     * The listener is called before dismiss(), so it runs while the dialog is still showing.
     */
    private void sure(int item) {
        if (mOnDialogListener != null) {
            mOnDialogListener.sure(item);
        }
        dismiss();
    }

    public interface OnDialogListener {
        void sure(int item);
    }
}
