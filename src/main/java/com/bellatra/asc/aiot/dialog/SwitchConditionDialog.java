/*
 * A bottom-sheet dialog for choosing between an open and a close option, with labels taken from an
 * already parsed list rather than JSON text. onCreate inflates the shared switch layout, binds the
 * views, paints the indicators from the starting choice and fills the labels from the list. Row
 * clicks change mIsCurrentOpen and repaint the indicators. The confirm button hands mIsCurrentOpen
 * to the listener, if one is set, and closes the dialog.
 */
package com.bellatra.asc.aiot.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseDialog;
import com.bellatra.asc.aiot.utils.log.TLog;

import java.util.List;

public class SwitchConditionDialog extends BaseDialog {
    @BindView(R.id.openTv)
    TextView openTv;

    @BindView(R.id.closeTv)
    TextView closeTv;

    @BindView(R.id.openTextTv)
    TextView openTextTv;

    @BindView(R.id.closeTextTv)
    TextView closeTextTv;

    private final Activity mActivity;

    private boolean mIsCurrentOpen;
    private static final String TAG = SwitchConditionDialog.class.getSimpleName();
    public SwitchConditionDialog.SwitchListener mSwitchListener;
    /**
     * Each inner list holds a flag at index 0 and a label at index 1; a null or empty outer list
     * keeps the layout's labels.
     */
    private List<List<Object>> mValueRangeJson;

    public SwitchConditionDialog(Activity activity, boolean isCurrentOpen, List<List<Object>> valueRangeJson) {
        super(activity, R.style.bottomSheetDialog);
        mActivity = activity;
        mIsCurrentOpen = isCurrentOpen;
        mValueRangeJson = valueRangeJson;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_switch);
        ButterKnife.bind(this);
        initView();

        getWindow().setGravity(Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void initView() {
        updateDialogIsOpenUi(openTv, closeTv, mIsCurrentOpen);
        init();
    }

    /**
     * Only a Boolean true flag sends the label to the open text. A false flag, or any flag that is
     * not a Boolean such as the string "true" or the number 1, sends it to the close text.
     * Example: [[true,"On"],[1,"Off"]] gives open "On" and close "Off". Later entries overwrite
     * earlier ones.
     */
    private void init() {
        // A null inner list, or one with fewer than two elements, throws; the catch logs it and
        // keeps the labels already set.
        try {
            if (mValueRangeJson != null && mValueRangeJson.size() > 0) {
                for (List<Object> objectList : mValueRangeJson) {
                    TLog.d(TAG, "  objectList = " + objectList);
                    Object object = objectList.get(0);
                    // String concatenation turns any element into text, so a null label is shown
                    // as the word null.
                    String openText = objectList.get(1) + "";
                    if (object instanceof Boolean) {
                        if (((Boolean) object)) {
                            openTextTv.setText(openText);
                        } else {
                            closeTextTv.setText(openText);
                        }
                    } else {
                        closeTextTv.setText(openText);
                    }
                }

            }
        } catch (Exception e) {
            TLog.d(TAG, " e = " + e);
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

    @OnClick({R.id.openLinearLayout, R.id.closeLinearLayout, R.id.sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.closeLinearLayout:
                mIsCurrentOpen = false;
                updateDialogIsOpenUi(openTv, closeTv, false);
                break;
            case R.id.openLinearLayout:
                mIsCurrentOpen = true;
                updateDialogIsOpenUi(openTv, closeTv, true);
                break;
            case R.id.sure:
                sure();
                break;
            default:
        }
    }

    /**
     * Gives the selected indicator the on image and the other one the off image; the stored choice
     * is not touched here.
     */
    private void updateDialogIsOpenUi(TextView open, TextView close, boolean isCurrentOpen) {
        if (isCurrentOpen) {
            open.setBackground(mActivity.getResources().getDrawable(R.mipmap.on));
            close.setBackground(mActivity.getResources().getDrawable(R.mipmap.off));
        } else {
            open.setBackground(mActivity.getResources().getDrawable(R.mipmap.off));
            close.setBackground(mActivity.getResources().getDrawable(R.mipmap.on));
        }
    }

    /**
     * The listener runs before dismissal, while the dialog is still showing; the dialog closes
     * even when no listener is set.
     */
    private void sure() {
        if (mSwitchListener != null) {
            mSwitchListener.sure(mIsCurrentOpen);
        }
        dismiss();
    }

    public void setSwitchListener(SwitchConditionDialog.SwitchListener listener) {
        mSwitchListener = listener;
    }

    public interface SwitchListener {
        /**
         * Called when the user confirms the selection.
         * @param isOpen whether the "open" option is selected.
         */
        void sure(Boolean isOpen);
    }
}
