/*
 * Shows a confirm and cancel prompt whose message, button labels, screen position, dismiss
 * behavior and confirm color come from constructor arguments. onCreate sets the layout, binds the
 * views and writes the message. It then picks button labels by comparing the message with known
 * string resources, so passing one of those strings is enough to get matching labels. A tap on
 * either button dismisses the dialog first and then calls the optional HintListener.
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
import com.bellatra.asc.aiot.utils.log.TLog;

public class HintDialog extends BaseDialog {
    public static final String TAG = "HintDialog";
    /**
     * Position codes read in onCreate; any other value leaves the gravity from the theme.
     */
    public static final int DISPLAY_POSITION_BOTTOM = 0;
    public static final int DISPLAY_POSITION_CENTER = 1;
    @BindView(R.id.hintData)
    TextView hintData;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.sure)
    TextView sure;
    public HintListener mHintListener;
    private final Activity mActivity;
    private final String mHintData;
    private int mSureColor;
    private final boolean mIsOutSideEnable;
    private final boolean mIsShowCancel;
    private final int mDisplayPosition;
    /**
     * Message text size passed to TextView.setTextSize, which reads it in sp.
     */
    private int titleSize;

    /**
     * Uses a message size of 16.
     */
    public HintDialog(Activity mActivity, String hintData, int DisplayPosition, int sureColor, boolean isOutSideEnable, boolean isShowCancel) {
        super(mActivity, R.style.myDialogTheme);
        this.mActivity = mActivity;
        this.mHintData = hintData;
        this.mDisplayPosition = DisplayPosition;
        this.mIsOutSideEnable = isOutSideEnable;
        this.mIsShowCancel = isShowCancel;
        this.mSureColor = sureColor;
        this.titleSize = 16;
    }

    /**
     * Same as the other constructor, but the caller sets the message size; note titleSize comes
     * before the position argument here.
     */
    public HintDialog(Activity mActivity, String mHintData, int titleSize ,int mDisplayPosition, int sureColor, boolean mIsOutSideEnable,boolean mIsShowCancel){
        super(mActivity, R.style.myDialogTheme);
        this.mActivity = mActivity;
        this.mHintData = mHintData;
        this.mDisplayPosition = mDisplayPosition;
        this.mIsOutSideEnable = mIsOutSideEnable;
        this.mIsShowCancel = mIsShowCancel;
        this.mSureColor = sureColor;
        this.titleSize = titleSize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hint);
        // Must follow setContentView; initView and every label change below use the bound fields.
        ButterKnife.bind(this);
        initView();
        // -1 means no color was given, so the layout's color stays (white would not show).
        if (mSureColor != -1) {
            sure.setTextColor(mSureColor);
        }
        if (mDisplayPosition == DISPLAY_POSITION_BOTTOM) {
            getWindow().setGravity(Gravity.BOTTOM);
        } else if (mDisplayPosition == DISPLAY_POSITION_CENTER) {
            getWindow().setGravity(Gravity.CENTER);
        }
        TLog.d(TAG, " displayHintDialog onCreate ");
        // Label selection needs the activity's resources; with no activity, the layout's own
        // button texts remain.
        if(mActivity != null){
            // Matching is exact text against the strings of the current locale. A message that
            // differs at all falls to the final else and gets the generic cancel and sure labels.
            if(TextUtils.equals(mHintData,mActivity.getResources().getString(R.string.openWifiHint))){
                cancel.setText(mActivity.getResources().getString(R.string.later));
                sure.setText(mActivity.getResources().getString(R.string.open));
            }else if(TextUtils.equals(mHintData,mActivity.getResources().getString(R.string.passwordChangedSuccessfullyHint))){
                cancel.setVisibility(View.GONE);
                sure.setText(mActivity.getResources().getString(R.string.sure));
            }else if(TextUtils.equals(mHintData,mActivity.getResources().getString(R.string.noPower))){
                cancel.setVisibility(View.GONE);
                sure.setText(mActivity.getResources().getString(R.string.close));
            }else if(TextUtils.equals(mHintData,mActivity.getResources().getString(R.string.scanErrorHint))){
                // Only the confirm text changes here; the cancel button keeps its layout text.
                sure.setText(mActivity.getResources().getString(R.string.close));
            }else if(TextUtils.equals(mHintData,mActivity.getResources().getString(R.string.saveTheSceneHint))){
                cancel.setText(mActivity.getResources().getString(R.string.cancel));
                sure.setText(mActivity.getResources().getString(R.string.save));
            }else if(TextUtils.equals(mHintData,mActivity.getResources().getString(R.string.openIsOpenNewSoftwareHint))){
                cancel.setText(mActivity.getResources().getString(R.string.downloadFullVersion));
                sure.setText(mActivity.getResources().getString(R.string.close));
            }else if(TextUtils.equals(mHintData,mActivity.getResources().getString(R.string.noGateway))){
                cancel.setText(mActivity.getResources().getString(R.string.cancel));
                sure.setText(mActivity.getResources().getString(R.string.goSetting));
            }else if(TextUtils.equals(mHintData,mActivity.getResources().getString(R.string.openBluetoothHint))){
                cancel.setText(mActivity.getResources().getString(R.string.later));
                sure.setText(mActivity.getResources().getString(R.string.open));
            }else if(TextUtils.equals(mHintData,mActivity.getResources().getString(R.string.make_sure_cancel_account))){
                cancel.setText(mActivity.getResources().getString(R.string.cancel));
                sure.setText(mActivity.getResources().getString(R.string.cancellation));
            }else if(TextUtils.equals(mHintData,mActivity.getResources().getString(R.string.searchPhilipsDeviceHint))){
                // Only the confirm label is set; cancel keeps its layout text unless hidden below.
                sure.setText(mActivity.getResources().getString(R.string.gotIt));
            }else if(TextUtils.equals(mHintData,mActivity.getString(R.string.bindAccountHint))){
                cancel.setText(mActivity.getResources().getString(R.string.later));
                sure.setText(mActivity.getResources().getString(R.string.gobind));
            }else if(TextUtils.equals(mHintData,mActivity.getString(R.string.sureDeleteRoom))){
                cancel.setText(mActivity.getResources().getString(R.string.cancel));
                sure.setText(mActivity.getResources().getString(R.string.delete));
            }else{
                cancel.setText(mActivity.getResources().getString(R.string.cancel));
                sure.setText(mActivity.getResources().getString(R.string.sure));
            }
        }
        // Back key and outside-touch dismissal are switched on or off together.
        if (mIsOutSideEnable) {
            setCancelable(true);
            setCanceledOnTouchOutside(true);
        } else {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }

        // This runs after the label branches, so it sets cancel's final visibility. For example, a
        // noPower message with isShowCancel true ends with the cancel button visible despite the
        // GONE set above.
        if (mIsShowCancel) {
            cancel.setVisibility(View.VISIBLE);
        } else {
            cancel.setVisibility(View.GONE);
        }

        TLog.d(TAG, " displayHintDialog onCreate end ");
    }

    private void initView() {
            // A null or empty message leaves the layout's text and size untouched.
            if (!TextUtils.isEmpty(mHintData)) {
                hintData.setText(mHintData);
                hintData.setTextSize(titleSize);
            }
        TLog.d(TAG, " displayHintDialog initView ");
    }

    @Override
    public void show() {
        super.show();
        TLog.d(TAG, " displayHintDialog show ");
    }

    @OnClick({R.id.cancel, R.id.sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                TLog.d(TAG, " displayHintDialog cancel ");
                cancelDialog();
                break;
            case R.id.sure:
                TLog.d(TAG, " displayHintDialog sure ");
                sure();
                break;
            default:
                break;
        }
    }

    /**
     * Dismissing before the callback lets the listener open another dialog without this one still
     * on screen.
     */
    private void sure() {
        dismiss();
        if (mHintListener != null) {
            mHintListener.sure();
        }
    }

    /**
     * Same order as sure: close first, then notify.
     */
    private void cancelDialog() {
        dismiss();
        if (mHintListener != null) {
            mHintListener.cancel();
        }
    }


    public void setHintListener(HintListener listener) {
        this.mHintListener = listener;
    }

    /**
     * Callbacks for the two buttons; neither fires when the dialog is dismissed by the back key or
     * an outside touch.
     */
    public interface HintListener {
        void sure();

        void cancel();
    }
}
