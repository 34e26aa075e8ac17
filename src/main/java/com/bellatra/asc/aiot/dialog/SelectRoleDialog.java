/*
 * Bottom sheet dialog for choosing a member's role, administrator or ordinary member, through a
 * radio group. Tapping either row only checks its radio button. The confirm button reads which
 * button is checked, maps it to ROLE_ADMINISTRATORS or ROLE_ORDINARY_MEMBERS, and hands that to
 * the OnDialogListener before closing.
 */
package com.bellatra.asc.aiot.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseDialog;

/**
 * description:选择角色对话框(成员的)
 */

public class SelectRoleDialog extends BaseDialog {
    private final Activity mActivity;

    @BindView(R.id.radioGroup)
    RadioGroup mRadioGroup;
    public OnDialogListener mOnDialogListener;
    /**
     * The listener receives these values, 0 or 1; rb_1 maps to administrators and any other state
     * maps to ordinary members.
     */
    public static final int ROLE_ORDINARY_MEMBERS = 0;//普通成员
    public static final int ROLE_ADMINISTRATORS = 1;//管理员


    public SelectRoleDialog(Activity activity) {
        super(activity, R.style.bottomSheetDialog);
        this.mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_role);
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
        super.show();
        // Runs after super.show(), so onCreate has already set the content. The window spans the
        // full width at content height along the bottom edge, with the decor padding removed.
        WindowManager.LayoutParams mLp = getWindow().getAttributes();
        mLp.gravity = Gravity.BOTTOM;
        mLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(mLp);
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }


    @OnClick({R.id.administratorsLinearLayout, R.id.ordinaryMembersLinearLayout,R.id.sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.administratorsLinearLayout:
                mRadioGroup.check(R.id.rb_1);
                break;
            case R.id.ordinaryMembersLinearLayout:
                mRadioGroup.check(R.id.rb_2);
                break;
            case R.id.sure:
                // Any state other than rb_1 checked, including no button checked (-1), confirms as
                // an ordinary member.
                if (mRadioGroup.getCheckedRadioButtonId()==R.id.rb_1){
                    sure(ROLE_ADMINISTRATORS);
                }else {
                    sure(ROLE_ORDINARY_MEMBERS);
                }
                break;
            default:
                break;
        }
    }


    /**
     * The listener is notified before dismiss; without a listener the dialog just closes.
     */
    private void sure(int role){
        if (mOnDialogListener != null) {
            mOnDialogListener.sure(role);
        }
        dismiss();
    }

    public void setDialogListener(OnDialogListener onDialogListener) {
        this.mOnDialogListener = onDialogListener;
    }


    public interface OnDialogListener {
        /**
         * 选中的角色
         */
        void sure(int role);
    }
}
