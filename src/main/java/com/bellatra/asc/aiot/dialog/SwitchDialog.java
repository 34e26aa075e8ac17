/*
 * A bottom-sheet dialog for choosing open or close, whose option labels come from the task map of
 * a TaskListBean. onCreate inflates the shared switch layout, binds the views, paints the
 * indicators from the starting choice and then looks up labels for the true and false keys. Row
 * clicks change mIsCurrentOpen and repaint the indicators. The confirm button sends mIsCurrentOpen
 * to the listener, if one is set, and then closes the dialog.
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

import java.util.LinkedHashMap;

import org.telvofen.tpvaiotsdk.sdk.api.data.TaskListBean;

public class SwitchDialog extends BaseDialog {
    @BindView(R.id.openTextTv)
    TextView openTextTv;
    @BindView(R.id.closeTextTv)
    TextView closeTextTv;
    private static final String TAG = SwitchDialog.class.getSimpleName();
    @BindView(R.id.openTv)
    TextView openTv;
    @BindView(R.id.closeTv)
    TextView closeTv;
    private final Activity mActivity;
    /**
     * Pending choice: the constructor seeds it, row clicks change it, and the confirm button
     * reports it.
     */
    private boolean mIsCurrentOpen;
    public SwitchDialog.SwitchListener mSwitchListener;
    /**
     * May be null, in which case the layout's own labels stay.
     */
    private final TaskListBean mTaskListBean;

    public SwitchDialog(Activity activity, boolean isCurrentOpen, TaskListBean taskListBean) {
        super(activity, R.style.bottomSheetDialog);
        mActivity = activity;
        mIsCurrentOpen = isCurrentOpen;
        mTaskListBean = taskListBean;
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
     * Labels are looked up with the keys Boolean.TRUE and Boolean.FALSE through the map's equals,
     * so a key stored as another type, such as a string, does not match. The labels change only if
     * both values are non-empty. For example, {true="On", false="Off"} sets "On" and "Off", while
     * {true="On"} alone changes neither label.
     */
    private void init() {
        if (mTaskListBean != null) {
            LinkedHashMap<Object, String> taskListBeanTasks = mTaskListBean.getTasks();
            TLog.d(TAG, " taskListBeanTasks = " + taskListBeanTasks.toString());
            String trueValue = taskListBeanTasks.get(Boolean.TRUE);
            String falseValue = taskListBeanTasks.get(Boolean.FALSE);

            TLog.d(TAG, " trueValue = " + trueValue + " , falseValue = " + falseValue);

            if (!TextUtils.isEmpty(trueValue) && !TextUtils.isEmpty(falseValue)) {
                openTextTv.setText(trueValue);
                closeTextTv.setText(falseValue);
            }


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
     * The selected indicator gets the on image and the other one gets the off image.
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
     * The listener gets the choice as a boxed Boolean; dismiss follows whether or not a listener
     * is set.
     */
    private void sure() {
        if (mSwitchListener != null) {
            mSwitchListener.sure(mIsCurrentOpen);
        }
        dismiss();
    }

    public void setSwitchListener(SwitchDialog.SwitchListener listener) {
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
