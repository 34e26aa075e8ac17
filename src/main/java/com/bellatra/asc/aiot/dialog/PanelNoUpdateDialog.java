/*
 * Shows a centered notice dialog with a hint text and a single sure button. onCreate sets the
 * layout, binds the views with ButterKnife, fills in the hint and sets the cancel behaviour.
 * Pressing sure calls the optional HintListener's sure and then dismisses.
 */
package com.bellatra.asc.aiot.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseDialog;

public class PanelNoUpdateDialog extends BaseDialog {


    @BindView(R.id.hintData)
    TextView hintData;
    @BindView(R.id.sure)
    TextView sure;

    private final Activity mActivity;
    private int mSureColor;

    private final boolean mIsOutSideEnable;
    private final boolean mIsShowCancel;
    public HintListener mHintListener;

    private final int mDisplayPosition;
    private String mHintData;
    private String mTitle;

    public static final int DISPLAY_POSITION_BOTTOM = 0;
    public static final int DISPLAY_POSITION_CENTER = 1;

    public PanelNoUpdateDialog(Activity activity) {
        super(activity, R.style.myDialogTheme);
        mActivity = activity;
        mDisplayPosition = DISPLAY_POSITION_CENTER;
        mIsOutSideEnable = true;
        mIsShowCancel = true;
        mSureColor = -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_no_update_dialog);
        // Binding follows setContentView, because the views are found in the window's content, and
        // comes before initView, which writes to hintData.
        ButterKnife.bind(this);
        initView();

        // The constructor fixes mIsOutSideEnable to true, so the back key and a touch outside both
        // close the dialog without calling the listener.
        if (mIsOutSideEnable) {
            setCancelable(true);
            setCanceledOnTouchOutside(true);

        } else {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }

    }

    private void initView() {
        if (!TextUtils.isEmpty(mHintData)) {
            hintData.setText(mHintData);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @OnClick({ R.id.sure})
    public void onViewClicked(View view) {
        // Only the sure id is handled, and the switch ignores any other view.
        switch (view.getId()) {
            case R.id.sure:
                sure();
                break;
        }
    }

    /**
     * The listener is notified before dismiss; with none set, the dialog simply closes.
     */
    private void sure() {
        if (mHintListener != null) {
            mHintListener.sure();
        }
        dismiss();
    }

    public void setHintListener(HintListener hintListener) {
        this.mHintListener = hintListener;
    }

    public interface HintListener {
        void cancel();

        void sure();

    }
}
