/*
 * Shows a bottom-anchored, full-width dialog with two choices: add a scene task or add a delay.
 * The generated binding routes each tap to onViewClicked. That method reports 0 or 1 to the
 * listener and closes the dialog. The window is resized in show() after the dialog is displayed.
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

public class AddSceneDialog extends BaseDialog {
    private final Activity mActivity;

    public AddSceneDialog(Activity activity) {
        super(activity, R.style.bottomSheetDialog);
        this.mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_scene);
        // Binds the two rows through AddSceneDialog_ViewBinding after setContentView has inflated
        // them.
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
        // Window attributes are changed after super.show() so they apply to the created,
        // content-holding window.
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
     * Optional; with no listener, a choice just closes the dialog.
     */
    public OnDialogListener mOnDialogListener;

    public void setDialogListener(OnDialogListener onDialogListener) {
        this.mOnDialogListener = onDialogListener;
    }

    @OnClick({R.id.addSceneTaskLinearLayout, R.id.delayedLayout})
    public void onViewClicked(View view) {
        // Callers depend on this mapping: task row 0, delay row 1. Other ids are ignored.
        switch (view.getId()) {
            case R.id.addSceneTaskLinearLayout: // 增加任务
                sure(0);
                break;
            case R.id.delayedLayout: // 延时
                sure(1);
                break;
        }
    }

    /**
     * Notifies the listener first and then dismisses.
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
