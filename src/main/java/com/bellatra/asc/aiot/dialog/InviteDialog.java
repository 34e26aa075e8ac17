/*
 * Presents a full-width bottom sheet with two actions, invite again and cancel invite, plus a
 * close control. Each action reports INVITE_AGAIN or INVITE_CANCEL to the optional listener and
 * then dismisses. The close control only dismisses, without notifying.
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

public class InviteDialog extends BaseDialog {
    /**
     * Type codes handed to OnDialogListener.sure.
     */
    public static final int INVITE_AGAIN = 1;
    public static final int INVITE_CANCEL = 2;
    public OnDialogListener mOnDialogListener;
    private final Activity mActivity;

    public InviteDialog(Activity mActivity) {
        super(mActivity, R.style.myDialogTheme);
        this.mActivity = mActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invite);
        ButterKnife.bind(this);
        initView();
        getWindow().setGravity(Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void initView(){
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show(), which runs onCreate on the first call, so these width, height
        // and padding settings are applied last and override the theme's window size. Clearing
        // decor padding lets the content reach both screen edges.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @OnClick({R.id.againInviteLinearLayout, R.id.cancelInviteLayout, R.id.cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.againInviteLinearLayout:
                sure(INVITE_AGAIN);
                break;
            case R.id.cancelInviteLayout:
                sure(INVITE_CANCEL);
                break;
            case R.id.cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Notifies before dismissing; with no listener set, the tap just closes the dialog.
     */
    private void sure(int type) {
        if (mOnDialogListener != null) {
            mOnDialogListener.sure(type);
        }
        dismiss();
    }

    public void setDialogListener(OnDialogListener listener) {
        this.mOnDialogListener = listener;
    }

    public interface OnDialogListener {
        void sure(int type);
    }
}
