/*
 * Shows a bottom sheet listing the entries of a task list, where the user picks at most one entry
 * to report through OnClickBack. initEvent copies each key and label of the task map into a
 * TaskBean row and builds the adapter. mObjectSet and mObjectKey hold the selection that rows
 * display, clicks change and confirmation sends. The reported key is the task list's data point
 * id, read when the user confirms.
 */
package com.bellatra.asc.aiot.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseDialog;
import com.bellatra.asc.aiot.modle.TaskBean;
import com.bellatra.asc.aiot.recycleradapter.BaseRecyclerAdapter;
import com.bellatra.asc.aiot.recycleradapter.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.telvofen.tpvaiotsdk.sdk.api.data.TaskListBean;

public class MoreItemSelectDialog extends BaseDialog {

    @BindView(R.id.typeRecyclerView)
    RecyclerView typeRecyclerView;

    @BindView(R.id.titleTv)
    TextView titleTv;

    private final Activity mActivity;
    private BaseRecyclerAdapter mTypeRecyclerAdapter;
    List<TaskBean> mTaskBeanList = new ArrayList<>();
    private final TaskListBean mTaskListBean;
    /**
     * Zero or one key, always stored as a string to match the string forms the adapter compares.
     */
    Set<Object> mObjectSet = new HashSet<>();
    /**
     * Raw key of the current pick, handed unchanged to the callback. It is set to "" when the pick
     * is cleared.
     */
    private Object mObjectKey;

    public MoreItemSelectDialog(Activity activity, TaskListBean taskListBean, Object object) {
        super(activity, R.style.bottomSheetDialog);
        mActivity = activity;
        mTaskListBean = taskListBean;
        if (object != null) {
            mObjectKey = object;
            // selection keys are kept as strings, as the adapter compares them
            mObjectSet.add(mObjectKey + "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView precedes ButterKnife.bind so the views exist, and bind precedes
        // initEvent, which uses them.
        setContentView(R.layout.dialog_more);
        ButterKnife.bind(this);
        getWindow().setGravity(Gravity.BOTTOM);
        initEvent();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void initEvent() {
        if (mTaskListBean != null) {
            titleTv.setText(mTaskListBean.getName());
            // A LinkedHashMap keeps insertion order, so rows follow the map's order. For example,
            // {1="A", 2="B"} gives rows "A" then "B" with keys 1 and 2.
            LinkedHashMap<Object, String> hashMap = mTaskListBean.getTasks();
            // A null or empty map leaves the title set but no adapter on the recycler view.
            if (hashMap != null && hashMap.size() > 0) {

                Set<Object> objectSet = hashMap.keySet();
                for (Object o : objectSet) {
                    String objectView = hashMap.get(o);
                    TaskBean taskBean = new TaskBean();
                    taskBean.setObjectKey(o);
                    taskBean.setValue(objectView);
                    mTaskBeanList.add(taskBean);
                }
                initTypeRecyclerView(mTaskBeanList);
            }
        }
    }

    private void initTypeRecyclerView(List<TaskBean> taskBeanList) {
        if (typeRecyclerView == null) {
            return;
        }

        typeRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        typeRecyclerView.setHasFixedSize(true);
        mTypeRecyclerAdapter = new BaseRecyclerAdapter<TaskBean>(mActivity, taskBeanList) {
            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.dialog_more_item;
            }

            @Override
            public void bindData(RecyclerViewHolder holder, final int position, final TaskBean item) {
                holder.setText(R.id.typeName, item.getValue());
                TextView  openTv = holder.getTextView(R.id.openTv);
                String  key = item.getObjectKey()+"";
                // The row's toggle shows on when its stringified key equals the stored pick.
                if (mObjectSet.contains(key)) {
                    openTv.setBackgroundResource(R.mipmap.on);
                }else {
                    openTv.setBackgroundResource(R.mipmap.off);
                }
            }
        };
        typeRecyclerView.setAdapter(mTypeRecyclerAdapter);
        mTypeRecyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                TaskBean item = taskBeanList.get(position);
                String itemKey = item.getObjectKey()+"";
                // Tapping the selected row clears the pick, and tapping any other row replaces it,
                // so one key at most is held.
                if (mObjectSet.contains(itemKey)) {
                    mObjectSet.clear();
                    mObjectKey ="";
                }else {
                    mObjectSet.clear();
                    mObjectSet.add(itemKey);
                    mObjectKey =item.getObjectKey();
                }

                // Rebinds all rows so that both affected toggles redraw.
                mTypeRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    @OnClick({R.id.sure})
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.sure) {
            // Reports the pick before the dialog closes.
            isOk();
            dismiss();
        }

    }

    /**
     * The data point id is read from the task list at confirm time. Example: with dpId 5 and key 2
     * picked, the callback gets onSure("5", {"5"=2}, 2), and nothing is sent when no key is held.
     */
    private void isOk() {
        HashMap<String, Object> map = new HashMap<>();
        if (mObjectSet.size()>0) {
            map.put(mTaskListBean.getDpId()+"", mObjectKey);
            if (onClickBack != null) {
                onClickBack.onSure(mTaskListBean.getDpId()+"",map,mObjectKey);
            }
        }
    }

    public OnClickBack onClickBack;
    public void setOnClickBack(OnClickBack onClickBack) {
        this.onClickBack = onClickBack;
    }
    public interface OnClickBack {

        void onSure(String key ,HashMap<String, Object> map,Object o);

        void onCancel();
    }

}
