/*
 * Shows a bottom sheet where the user picks at most one value of a device data point for a scene
 * action, and hands the pick back through OnClickBack. The constructor records any preselected
 * key. onCreate sets the layout, binds the views and calls initEvent, which parses the data
 * point's value range into MoreItemBean rows and builds the adapter. mObjectSet and mObjectKey
 * hold the shared selection: row binding reads it, row clicks change it, and the confirm button
 * passes it to the callback before the dialog closes.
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

import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ActionDeviceDataPointDetail;
import org.json.JSONArray;
import org.json.JSONObject;

public class MoreItemSelectActionDialog extends BaseDialog {

    public static final String TAG = "MoreItemSelectActionDialog";
    @BindView(R.id.typeRecyclerView)
    RecyclerView typeRecyclerView;

    @BindView(R.id.titleTv)
    TextView titleTv;

    private final Activity mActivity;
    private BaseRecyclerAdapter mTypeRecyclerAdapter;
    /**
     * Rows in the order of the value range array. The list is only appended to, so each initEvent
     * call adds a full set of rows.
     */
    List<MoreItemBean> mMoreItemBean = new ArrayList<>();
    private ActionDeviceDataPointDetail mActionDeviceDataPointDetail;
    /**
     * Holds zero or one key, always as a string. bindData and the click handler compare string
     * forms, so a key 1 and a key "1" match the same row.
     */
    Set<Object> mObjectSet = new HashSet<>();
    /**
     * Raw key of the current pick, passed unchanged to the callback. It is set to "" when the pick
     * is cleared.
     */
    private Object mObjectKey;
    /**
     * Stays 0 until initEvent reads it, which happens only after the type check passes.
     */
    private long mDpId;

    public MoreItemSelectActionDialog(Activity activity, ActionDeviceDataPointDetail actionDeviceDataPointDetail, Object object) {
        super(activity, R.style.bottomSheetDialog);
        mActivity = activity;
        mActionDeviceDataPointDetail = actionDeviceDataPointDetail;
        if (object != null) {
            mObjectKey = object;
            // selection keys are kept as strings, as the adapter compares them
            mObjectSet.add(mObjectKey + "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, which looks the views up in the
        // window. bind must come before initEvent, which writes to titleTv and typeRecyclerView.
        setContentView(R.layout.dialog_more);
        ButterKnife.bind(this);
        getWindow().setGravity(Gravity.BOTTOM);
        initEvent();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Expects valueRangeJson to be an array of [key, label] pairs; for example, [[1,"A"],[2,"B"]]
     * gives two rows, key 1 shown as "A" and key 2 as "B". Any exception (unparsable JSON, a
     * property without type, a pair with fewer than two entries) is logged. It ends parsing before
     * initTypeRecyclerView runs, so no adapter is set.
     */
    private void initEvent() {
        if ( mActionDeviceDataPointDetail != null) {
            String dpProperty = mActionDeviceDataPointDetail.getDpProperty();
            try {
                JSONObject jsonObject = new JSONObject(dpProperty);
                // throws when the property has no type
                jsonObject.getString("type");
                mDpId = mActionDeviceDataPointDetail.getDpId();
                titleTv.setText(mActionDeviceDataPointDetail.getDpName());
                String valueRangeJson = mActionDeviceDataPointDetail.getValueRangeJson();
                if (!TextUtils.isEmpty(valueRangeJson)) {
                    JSONArray valueRangeJsonArray = new JSONArray(valueRangeJson);
                    for (int i = 0; i < valueRangeJsonArray.length(); i++) {
                        JSONArray valuePair = valueRangeJsonArray.getJSONArray(i);
                        TLog.d(TAG , "  valuePair = "+valuePair);
                        MoreItemBean moreItemBean = new MoreItemBean();
                        // get keeps the key's JSON type, so the callback later receives, for
                        // example, an Integer rather than its text.
                        moreItemBean.setObjectKey(valuePair.get(0));
                        moreItemBean.setValue(valuePair.getString(1));
                        mMoreItemBean.add(moreItemBean);
                    }
                    initTypeRecyclerView(mMoreItemBean);
                }
            } catch (Exception e) {
                TLog.d(TAG , e.toString());

            }
        }
    }

    private void initTypeRecyclerView(List<MoreItemBean> moreItemBeanList) {
        // Leaves the list empty when the recycler view was not bound.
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
                // Tapping the selected row clears the pick, and tapping any other row replaces it,
                // so at most one key is ever held.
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
        // isOk runs before dismiss, so the callback receives the pick that was on screen.
        if (id == R.id.sure) {
            isOk();
            dismiss();
        }

    }

    /**
     * Calls back only while a key is held, so confirming after clearing the pick sends nothing.
     * Example: with dpId 20 and key 2 picked, the callback gets onSure("20", {"20"=2}, 2).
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

    public MoreItemSelectActionDialog.OnClickBack onClickBack;
    public void setOnClickBack(MoreItemSelectActionDialog.OnClickBack onClickBack) {
        this.onClickBack = onClickBack;
    }
    /**
     * Receiver of the confirmed pick. Within these dialogs only onSure is ever invoked.
     */
    public interface OnClickBack {

        void onSure(String key , HashMap<String, Object> map, Object o);

        void onCancel();
    }

}
