/*
 * Lists gateway devices in a dialog and returns the one the user taps. The constructor copies the
 * given list. onCreate binds the views, sets the title and fills a vertical RecyclerView whose
 * rows show each device name, and makes the dialog cancelable. show then pins the window to the
 * bottom at full screen width. A row tap calls onSure with that device and closes; the cancel
 * button calls onCancel and closes. Back or an outside touch also closes the dialog, but neither
 * callback is called then.
 */
package com.bellatra.asc.aiot.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseDialog;
import com.bellatra.asc.aiot.recycleradapter.BaseRecyclerAdapter;
import com.bellatra.asc.aiot.recycleradapter.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean;

public class GatewaySelectDialog extends BaseDialog {

    private final Activity mActivity;
    @BindView(R.id.typeRecyclerView)
    RecyclerView typeRecyclerView;
    @BindView(R.id.titleTv)
    TextView titleTv;
    private BaseRecyclerAdapter mTypeRecyclerAdapter;
    private List<DeviceBean> mDeviceBeanList = new ArrayList<>();


    public GatewaySelectDialog(Activity activity,List<DeviceBean> deviceBeans) {
        super(activity, R.style.myDialogTheme);
        this.mActivity = activity;
        // The devices are copied, so later changes to the caller's list do not change the rows;
        // passing null makes addAll throw.
        mDeviceBeanList.clear();
        mDeviceBeanList.addAll(deviceBeans);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gateway);
        ButterKnife.bind(this);
        initEvent();
        // This centre-horizontal gravity does not last: show sets BOTTOM after super.show has run
        // onCreate.
        getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void initEvent() {
        titleTv.setText(mActivity.getResources().getString(R.string.selectGateway));
        if(mDeviceBeanList!=null){
            initTypeRecyclerView(mDeviceBeanList);
        }

    }

    /**
     * 初始化型号
     */
    private void initTypeRecyclerView(List<DeviceBean> modelBeans) {
        // If the binding did not set the RecyclerView, the method returns and the list stays
        // empty.
        if (typeRecyclerView == null) {
            return;
        }
        typeRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Fixed size tells RecyclerView that changes to its items do not change its own size, so
        // it does not re-measure itself when the items change.
        typeRecyclerView.setHasFixedSize(true);
        //Sets up the adapter
        mTypeRecyclerAdapter = new BaseRecyclerAdapter<DeviceBean>(mActivity, modelBeans) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, DeviceBean modelBean) {
                holder.setText(R.id.typeName, modelBean.getName());
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.dialog_gateway_item;
            }
        };
        typeRecyclerView.setAdapter(mTypeRecyclerAdapter);
        mTypeRecyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the same list the adapter was built from, so the tapped row
                // maps to its device.
                DeviceBean modelBean = modelBeans.get(position);
                sure(modelBean);
            }
        });
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, so the layout and views exist before the
        // window attributes are changed below.
        super.show();
        //Sets the size of the dialog to occupy the full screen width
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attributes);
    }

    @OnClick({R.id.cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                // onCancel runs before dismiss; with no listener set, the button only closes the
                // dialog.
                if (onClickBack != null) {
                    onClickBack.onCancel();
                }
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void sure(DeviceBean deviceBean) {
        // The listener is told before dismiss, so it runs while the dialog is still on screen;
        // with no listener the tap just closes it.
        if (onClickBack != null) {
            onClickBack.onSure(deviceBean);
        }
        dismiss();
    }


    public OnClickBack onClickBack;

    public void setOnClickBack(OnClickBack onClickBack) {
        this.onClickBack = onClickBack;
    }

    public interface OnClickBack {

        void onSure(DeviceBean deviceModelBeans);

        void onCancel();
    }
}
