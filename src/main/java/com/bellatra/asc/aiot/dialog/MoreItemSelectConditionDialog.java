/*
 * Shows a bottom sheet where the user picks at most one value of a scene condition's data point,
 * and reports the pick through OnClickBack. The constructor stores any preselected key. onCreate
 * sets the layout, binds the views and calls initEvent, which turns the condition's value range
 * lists into MoreItemBean rows. mObjectSet and mObjectKey hold the shared selection: row binding
 * reads it, row clicks change it, and the confirm button sends it to the callback before the
 * dialog closes.
 */
package com.bellatra.asc.aiot.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.bellatra.asc.aiot.modle.MoreItemBean;
import com.bellatra.asc.aiot.recycleradapter.BaseRecyclerAdapter;
import com.bellatra.asc.aiot.recycleradapter.RecyclerViewHolder;
import com.bellatra.asc.aiot.utils.log.TLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ConditionItemDetail;

public class MoreItemSelectConditionDialog extends BaseDialog {

    public static final String TAG = "MoreItemSelectConditionDialog";
    @BindView(R.id.typeRecyclerView)
    RecyclerView typeRecyclerView;

    @BindView(R.id.titleTv)
    TextView titleTv;

    private final Activity mActivity;
    private BaseRecyclerAdapter mTypeRecyclerAdapter;
    List<MoreItemBean> mMoreItemBean = new ArrayList<>();
    private ConditionItemDetail mConditionItemDetail;
    /**
     * Holds zero or one key as a string. All comparisons use string forms, so 1 and "1" select the
     * same row.
     */
    Set<Object> mObjectSet = new HashSet<>();
    /**
     * Raw key of the current pick, passed unchanged to the callback. It is set to "" when the pick
     * is cleared.
     */
    private Object mObjectKey;
    /**
     * Parsed from the condition's entity sub id; stays 0 when initEvent builds no rows.
     */
    private long mDpId;

    public MoreItemSelectConditionDialog(Activity activity, ConditionItemDetail conditionItemDetail, Object object) {
        super(activity, R.style.bottomSheetDialog);
        mActivity = activity;
        mConditionItemDetail = conditionItemDetail;
        if (object != null) {
            mObjectKey = object;
            // selection keys are kept as strings, as the adapter compares them
            mObjectSet.add(mObjectKey + "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind looks up the views, and binding must
        // happen before initEvent writes to them.
        setContentView(R.layout.dialog_more);
        ButterKnife.bind(this);
        getWindow().setGravity(Gravity.BOTTOM);
        initEvent();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void initEvent() {
        // Rows are built only when the display text of the range is non-empty. The lists from
        // getValueRangeJson are then read as [key, label] pairs; for example, [[1,"A"],[2,"B"]]
        // gives two rows. Nothing here catches exceptions, so the entity sub id must hold a
        // decimal long and every inner list needs at least two entries.
        if ( mConditionItemDetail != null && !TextUtils.isEmpty(mConditionItemDetail.getValueRangeDisplay())) {
            mDpId = Long.parseLong(mConditionItemDetail.getEntitySubId());
            List<List<Object>> valueRangeJson = mConditionItemDetail.getValueRangeJson();
            for (List<Object> objectList : valueRangeJson) {
                TLog.d(TAG , "  objectList = "+objectList);
                MoreItemBean moreItemBean = new MoreItemBean();
                Object objectKey = objectList.get(0);
                // The label is stringified, so a null label shows as "null".
                String value = objectList.get(1)+"";
                moreItemBean.setObjectKey(objectKey);
                moreItemBean.setValue(value);
                mMoreItemBean.add(moreItemBean);
            }
            initTypeRecyclerView(mMoreItemBean);
        }
        titleTv.setText(mConditionItemDetail.getName());
    }

    private void initTypeRecyclerView(List<MoreItemBean> moreItemBeanList) {
        if (typeRecyclerView == null) {
            return;
        }

        typeRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        typeRecyclerView.setHasFixedSize(true);
        mTypeRecyclerAdapter = new BaseRecyclerAdapter<MoreItemBean>(mActivity, moreItemBeanList) {
            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.dialog_more_item;
            }

            @Override
            public void bindData(RecyclerViewHolder holder, final int position, final MoreItemBean item) {
                holder.setText(R.id.typeName, item.getValue());
                TextView  openTv = holder.getTextView(R.id.openTv);
                String  key = item.getObjectKey()+"";
                // The row's toggle shows on when its stringified key is the current pick.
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

                MoreItemBean item = moreItemBeanList.get(position);
                String itemKey = item.getObjectKey()+"";
                // Tapping the selected row clears the pick, and tapping another row replaces it,
                // keeping the set at one key or none.
                if (mObjectSet.contains(itemKey)) {
                    mObjectSet.clear();
                    mObjectKey ="";
                }else {
                    mObjectSet.clear();
                    mObjectSet.add(itemKey);
                    mObjectKey =item.getObjectKey();
                }

                // Rebinds every row so that both the old and the new toggle redraw.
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
            // Reports the pick before dismissing the dialog.
            isOk();
            dismiss();
        }

    }

    /**
     * Sends only while a key is held. Example: with entity sub id "7" and key 1 picked, the
     * callback gets onSure("7", {"7"=1}, 1).
     */
    private void isOk() {
        HashMap<String, Object> map = new HashMap<>();
        if (mObjectSet.size()>0) {
            map.put(mDpId+"", mObjectKey);
            if (onClickBack != null) {
                onClickBack.onSure(mDpId+"",map,mObjectKey);
            }
        }
    }

    public MoreItemSelectConditionDialog.OnClickBack onClickBack;
    public void setOnClickBack(MoreItemSelectConditionDialog.OnClickBack onClickBack) {
        this.onClickBack = onClickBack;
    }
    public interface OnClickBack {

        void onSure(String key , HashMap<String, Object> map, Object o);

        void onCancel();
    }

}
