/*
 * Bottom sheet dialog offering edit, execute and cancel actions for one NormalScene. It is built
 * from a title, a dialog type and the scene given to the constructor. onCreate binds the layout
 * and labels the execute row. Clicks go through onViewClicked into sure, which hands the chosen
 * action, the dialog type and the scene to the OnDialogListener and then closes the dialog. The
 * listener must be set with setDialogListener before a click, or the click only closes the dialog.
 */
package com.bellatra.asc.aiot.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseDialog;

import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.NormalScene;

public class SceneSelectDialog extends BaseDialog {
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.executeTv)
    TextView executeTv;
    private final Activity mActivity;
    private String mTitle;
    /**
     * Passed back unchanged to the listener; the value 3 gives the execute row a fixed label
     * instead of open or close.
     */
    private int mDialogType;
    public OnDialogListener mOnDialogListener;
    private final NormalScene mNormalScene;


    public SceneSelectDialog(Activity activity, String title, int dialogType, NormalScene normalScene) {
        super(activity, R.style.myDialogTheme);
        this.mActivity = activity;
        this.mTitle = title;
        this.mDialogType = dialogType;
        this.mNormalScene = normalScene;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_scene_select);
        ButterKnife.bind(this);
        initView();
        getWindow().setGravity(Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * With dialog type 3 the row reads execute. Otherwise it reads close when the scene is enabled
     * and open when it is not, so the label names the opposite of the current state. With a null
     * scene or a null activity, the layout's own text stays.
     */
    private void initView() {
        titleTv.setText(mTitle);
        if (mActivity != null) {
            if (mDialogType == 3){
                executeTv.setText(mActivity.getResources().getString(R.string.execute));
            }else {
                if (mNormalScene != null) {
                    if (mNormalScene.isEnabled()) {
                        executeTv.setText(mActivity.getResources().getString(R.string.close));
                    }else {
                        executeTv.setText(mActivity.getResources().getString(R.string.open));
                    }
                }
            }

        }
    }

    @Override
    public void show() {
        super.show();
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

    /**
     * Edit sends type 2 and execute sends type 1, in both cases before dismiss. Cancel only closes
     * the dialog and never notifies the listener.
     */
    @OnClick({R.id.cancel, R.id.editLinearLayout, R.id.executeLinearLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.editLinearLayout:
                sure(2);
                break;
            case R.id.executeLinearLayout:
                sure(1);
                break;
            default:
                break;
        }
    }


    private void sure(int type){
        if (mOnDialogListener != null) {
            mOnDialogListener.sure(type, mDialogType, mNormalScene);
        }
        dismiss();
    }

    public void setDialogListener(OnDialogListener onDialogListener) {
        this.mOnDialogListener = onDialogListener;
    }

    public interface OnDialogListener {
        void sure(int type, int dialogType, NormalScene normalScene);
    }
}
