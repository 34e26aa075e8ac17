/*
 * Shows a full-width dialog at the bottom of the screen that offers three kinds of scene action
 * plus cancel. Choosing an action reports its type constant to the listener and closes the dialog,
 * while cancel closes it without notifying anyone. show re-applies the window layout each time the
 * dialog appears.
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
import com.bellatra.asc.aiot.modle.HomeModel;

import java.util.ArrayList;
import java.util.List;

public class SetSceneActionDialog extends BaseDialog {
    private static final String TAG = SetSceneActionDialog.class.getSimpleName();
    private final Activity mActivity;
    public OnDialogListener mOnDialogListener;
    /**
     * These values are passed to OnDialogListener.sure: delay is 1, device is 2 and selected scene
     * is 3.
     */
    public static final int TYPE_DELAY = 1;
    public static final int TYPE_DEVICE = 2;
    public static final int TYPE_SELECTED_SCENE = 3;
    private final List<HomeModel> mHomeModelList = new ArrayList<>();

    public SetSceneActionDialog(Activity activity) {
        super(activity, R.style.myDialogTheme);
        this.mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_task_scene);

        ButterKnife.bind(this);
        initView();
        getWindow().setGravity(Gravity.BOTTOM);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }


    @Override
    public void show() {
        super.show();
        // The attributes are applied after super.show. They anchor the window at the bottom, span
        // the full width and size the height to the content. Clearing the decor view's padding
        // keeps the theme from leaving a gap at the edges.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    @OnClick({R.id.delayLinearLayout, R.id.deviceLinearLayout, R.id.selectedSceneLinearLayout,R.id.cancelLinearLayout})
    public void onViewClicked(View view) {
        // Each option row maps to one type constant; for example, tapping deviceLinearLayout calls
        // sure(2).
        switch (view.getId()) {
            case R.id.delayLinearLayout:
                sure(TYPE_DELAY);
                break;
            case R.id.deviceLinearLayout:
                sure(TYPE_DEVICE);
                break;
            case R.id.selectedSceneLinearLayout:
                sure(TYPE_SELECTED_SCENE);
                break;
            case R.id.cancelLinearLayout:
                dismiss();
                break;
        }
    }

    private void initView() {
    }



    /**
     * The listener is notified before dismiss; with no listener, the choice is dropped and the
     * dialog still closes.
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

    /**
     * value is one of TYPE_DELAY, TYPE_DEVICE or TYPE_SELECTED_SCENE.
     */
    public interface OnDialogListener {
        void sure(int value);
    }
}
