/*
 * Shows a titled message dialog with confirm and cancel buttons, set up entirely through its
 * constructor. onCreate inflates the layout, binds the views and applies the settings in a fixed
 * order: confirm text colour, window gravity, button labels, title, cancelability, then
 * cancel-button visibility. The button labels are chosen by matching the hint text against known
 * string resources. Each button tells the HintListener, if one is set, and then always dismisses
 * the dialog.
 */
package com.bellatra.asc.aiot.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseDialog;

public class HasTitleHintDialog extends BaseDialog {

    private final Activity mActivity;
    private final String mTitle;
    private final String mHintData;
    private final int mDisplayPosition;
    /**
     * These are the values for displayPosition; any other number leaves the window gravity as the
     * theme sets it.
     */
    public static final int DISPLAY_POSITION_BOTTOM = 0;
    public static final int DISPLAY_POSITION_CENTER = 1;
    @BindView(R.id.hintData)
    TextView hintData;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.sure)
    TextView sure;
    @BindView(R.id.titleTv)
    TextView titleTv;
    /**
     * When true, back and outside touches close the dialog without any listener callback; when
     * false, only the two buttons can close it.
     */
    private final boolean mIsOutSideEnable;
    private final boolean mIsShowCancel;
    private int mSureColor;

    /**
     * sureColor is a colour int or -1; displayPosition is one of the DISPLAY_POSITION constants.
     */
    public HasTitleHintDialog(Activity activity, String title, String hintData, int displayPosition, int sureColor, boolean isOutSideEnable, boolean isShowCancel) {
        super(activity, R.style.myDialogTheme);
        this.mActivity = activity;
        this.mTitle = title;
        this.mHintData = hintData;
        this.mDisplayPosition = displayPosition;
        this.mIsOutSideEnable = isOutSideEnable;
        this.mIsShowCancel = isShowCancel;
        this.mSureColor = sureColor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_has_title_hint);
        ButterKnife.bind(this);
        // initView runs before the label logic below, so the hint text is set whichever branch
        // matches.
        initView();
        // -1 means no color was given, so the layout's color stays (white would not show).
        if (mSureColor != -1) {
            sure.setTextColor(mSureColor);
        }
        //display location
        if (mDisplayPosition == DISPLAY_POSITION_BOTTOM) {
            getWindow().setGravity(Gravity.BOTTOM);
        } else if (mDisplayPosition == DISPLAY_POSITION_CENTER) {
            getWindow().setGravity(Gravity.CENTER);
        }
        //Button texts depend on the hint shown
        if (mActivity != null) {
            // Matching is by exact text, so the hint must equal the resource string. A hint worded
            // any other way falls through to the cancel and sure labels in the last branch.
            if (TextUtils.equals(mHintData, mActivity.getResources().getString(R.string.openWifiHint))) {
                cancel.setText(mActivity.getResources().getString(R.string.later));
                sure.setText(mActivity.getResources().getString(R.string.goSetting));
            } else if (TextUtils.equals(mHintData, mActivity.getResources().getString(R.string.passwordChangedSuccessfullyHint))) {
                // This GONE is not final: the mIsShowCancel check later in onCreate sets the
                // cancel button to VISIBLE or INVISIBLE in every case.
                cancel.setVisibility(View.GONE);
                sure.setText(mActivity.getResources().getString(R.string.sure));
            } else if (TextUtils.equals(mHintData, mActivity.getResources().getString(R.string.sureFamilyInvitationTitle))) {
                cancel.setText(mActivity.getResources().getString(R.string.refuse));
                sure.setText(mActivity.getResources().getString(R.string.accept));
            } else if (TextUtils.equals(mHintData, mActivity.getResources().getString(R.string.delete_room_hint))) {
                cancel.setText(mActivity.getResources().getString(R.string.cancel));
                sure.setText(mActivity.getResources().getString(R.string.delete));
            } else if (TextUtils.equals(mHintData, mActivity.getResources().getString(R.string.exitFamilyHint))) {
                cancel.setText(mActivity.getResources().getString(R.string.cancel));
                sure.setText(mActivity.getResources().getString(R.string.sure));
            } else {
                cancel.setText(mActivity.getResources().getString(R.string.cancel));
                sure.setText(mActivity.getResources().getString(R.string.sure));
            }
        }

        titleTv.setText(mTitle);
        //Determines whether or not to allow touch exit
        if (mIsOutSideEnable) {
            // setCancelable(false) also stops the back key from closing the dialog, not only
            // outside touches.
            setCancelable(true);
            setCanceledOnTouchOutside(true);
        } else {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
        // INVISIBLE rather than GONE keeps the cancel button's space in the layout.
        if (mIsShowCancel) {
            cancel.setVisibility(View.VISIBLE);
        } else {
            cancel.setVisibility(View.INVISIBLE);
        }
    }

    private void initView() {
        // An empty or null hint leaves whatever text the layout defines.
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


    @OnClick({R.id.sure, R.id.cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sure:
                sure();
                break;
            case R.id.cancel:
                cancelDialog();
                break;
            default:
                break;
        }
    }

    /**
     * confirm operation
     */
    private void sure() {
        // Dismiss follows the callback, so the listener sees the dialog still showing.
        if (mHintListener != null) {
            mHintListener.sure();
        }
        dismiss();
    }

    /**
     * cancel operation
     */
    private void cancelDialog() {
        if (mHintListener != null) {
            mHintListener.cancel();
        }
        dismiss();
    }

    /**
     * Selection click event
     */
    public HintListener mHintListener;

    /**
     * Interface for confirmation operation
     */
    public interface HintListener {
        void sure();

        void cancel();
    }

    /**
     * set confirmation event
     */
    public void setHintListener(HintListener listener) {
        // The listener is read at click time, so it can be set before or after show.
        this.mHintListener = listener;
    }

}
