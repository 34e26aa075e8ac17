/*
 * Bottom sheet dialog for choosing between Wi-Fi and Bluetooth network setup. Each of the two rows
 * reports its type, TYPE_WIFI or TYPE_BT, to the OnDialogListener and then closes the dialog.
 * There is no cancel control, so otherwise the dialog closes through back or a touch outside, both
 * enabled in onCreate.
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

/**
 * description:选择配网的弹窗--类型为WiFi配网或者蓝牙配网
 */

public class SelectWifiBtDialog extends BaseDialog {
    private final Activity mActivity;
    public OnDialogListener mOnDialogListener;
    /**
     * The listener's sure method receives these values, 1 or 2.
     */
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_BT = 2;

    public SelectWifiBtDialog(Activity activity) {
        super(activity, R.style.bottomSheetDialog);
        this.mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_network);
        ButterKnife.bind(this);
        initView();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void initView() {

    }

    @Override
    public void show() {
        super.show();
        // Bottom gravity is applied only here, not in onCreate, after super.show() has created the
        // content. It is set together with full width, content height and zero decor padding.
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


    @OnClick({R.id.wifiDistributionNetwork, R.id.btDistributionNetwork})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.wifiDistributionNetwork:
                sure(TYPE_WIFI);
                break;
            case R.id.btDistributionNetwork:
                sure(TYPE_BT);
                break;
            default:
                break;
        }
    }


    /**
     * The listener is called first, then dismiss; a click with no listener only closes the dialog.
     */
    private void sure(int type) {
        if (mOnDialogListener != null) {
            mOnDialogListener.sure(type);
        }
        dismiss();
    }

    public void setDialogListener(OnDialogListener onDialogListener) {
        this.mOnDialogListener = onDialogListener;
    }


    public interface OnDialogListener {
        /**
         * 选择的配网类型
         *
         * @param type TYPE_WIFI or TYPE_BT
         */
        void sure(int type);
    }
}
