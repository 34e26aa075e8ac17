/*
 * A bottom-sheet dialog that lets the user choose between an open and a close option and reports
 * the choice. The constructor stores the starting choice and a JSON text of labels. onCreate
 * inflates the layout, binds the views, paints the two indicators from the stored choice and then
 * fills in the labels. Row clicks change mIsCurrentOpen and repaint the indicators. The confirm
 * button hands mIsCurrentOpen to the listener, if one is set, and closes the dialog.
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

import org.json.JSONArray;

public class SwitchActionDialog extends BaseDialog {
    @BindView(R.id.openTv)
    TextView openTv;

    @BindView(R.id.closeTv)
    TextView closeTv;

    @BindView(R.id.openTextTv)
    TextView openTextTv;

    @BindView(R.id.closeTextTv)
    TextView closeTextTv;

    private final Activity mActivity;

    /**
     * Pending choice: the constructor sets it, each row click changes it, and the confirm button
     * reports it.
     */
    private boolean mIsCurrentOpen;
    private static final String TAG = SwitchActionDialog.class.getSimpleName();
    public SwitchActionDialog.SwitchListener mSwitchListener;
    /**
     * JSON array text of [boolean, label] pairs, read once in init; null or empty text keeps the
     * layout's own labels.
     */
    private String mValueRangeJson;

    public SwitchActionDialog(Activity activity, boolean isCurrentOpen, String valueRangeJson) {
        super(activity, R.style.bottomSheetDialog);
        mActivity = activity;
        mIsCurrentOpen = isCurrentOpen;
        mValueRangeJson = valueRangeJson;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_switch);
        // Binding must come after setContentView, because the views are looked up in the content,
        // and before initView, which reads the bound fields.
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
     * A pair whose flag is true sets the open label and one whose flag is false sets the close
     * label, so a later pair with the same flag overwrites an earlier one. Example:
     * [[true,"On"],[false,"Off"]] gives open "On" and close "Off". If the JSON is malformed, a
     * pair is too short or a flag can't be read as a boolean, an exception is thrown. The catch
     * logs it, stops the loop and keeps any labels already set.
     */
    private void init() {
        try {
            if (!TextUtils.isEmpty(mValueRangeJson)) {
                JSONArray jsonArray = new JSONArray(mValueRangeJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONArray valuePair = jsonArray.getJSONArray(i);
                    TLog.d(TAG, "  valuePair = " + valuePair);
                    boolean objectOpen = valuePair.getBoolean(0);
                    String openText = valuePair.getString(1);
                    if (objectOpen) {
                        openTextTv.setText(openText);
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
     * Puts the on image behind the given option's indicator and the off image behind the other;
     * only backgrounds change here, not mIsCurrentOpen.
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
     * The listener receives the choice boxed as a Boolean; the dialog closes whether or not a
     * listener is set.
     */
    private void sure() {
        if (mSwitchListener != null) {
            mSwitchListener.sure(mIsCurrentOpen);
        }
        dismiss();
    }

    public void setSwitchListener(SwitchActionDialog.SwitchListener listener) {
        mSwitchListener = listener;
    }

    public interface SwitchListener {
        /**
         * Called when the user confirms the selection.
         *
         * @param isOpen whether the "open" option is selected.
         */
        void sure(Boolean isOpen);
    }
}
