/*
 * Popup window listing the user's homes, with a check mark on the home whose id is stored under
 * HOME_ID in SPUtils. The constructor inflates the layout, binds the cancel click, loads the home
 * list from the local cache and builds the list adapter, in that order. Tapping a row writes that
 * home's id to HOME_ID, closes the popup and passes the home's name to the OnDialogListener. show
 * anchors the popup below a given view.
 */
package com.bellatra.asc.aiot.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.Constant;
import com.bellatra.asc.aiot.modle.HomeModel;
import com.bellatra.asc.aiot.recycleradapter.BaseRecyclerAdapter;
import com.bellatra.asc.aiot.recycleradapter.RecyclerViewHolder;
import com.bellatra.asc.aiot.utils.CacheListUtils;
import com.bellatra.asc.aiot.utils.log.TLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SelectFamilyDialog extends PopupWindow {

    private static final String TAG = "SelectFamilyDialog";
    private Context mActivity;
    /**
     * The constructor replaces this with the cached list before the adapter is created. The
     * adapter and the click handler use the same list, so row positions match list indexes.
     */
    private List<HomeModel> mHomeModelList = new ArrayList<>();
    public OnDialogListener mOnDialogListener;
    RecyclerView familyRecyclerView;

    public SelectFamilyDialog(Context mActivity) {
        this(mActivity, null);
    }

    public SelectFamilyDialog(Context mActivity, AttributeSet attrs) {
        this(mActivity, attrs, 0);
    }

    public SelectFamilyDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The content view must be set before getHomeBeanList and the RecyclerView lookup, because
        // both go through getContentView().
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_select_family, null, false);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);
        mActivity = context;
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_color_stroke_0072db_radius_24));
        // Outside touches and focus are enabled, and a background drawable is set, so touching
        // outside the popup can close it.
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
        mHomeModelList = getHomeBeanList();
        familyRecyclerView = getContentView().findViewById(R.id.familyRecyclerView);
        initRecyclerView();
    }

    /**
     * 本地数据库缓存
     */
    private List<HomeModel> getHomeBeanList() {
        // The first source is a JSON string stored under HOME_MODEL_LIST, parsed by Gson into a
        // List<HomeModel>. The TypeToken carries the generic element type, which erasure would
        // otherwise lose. A null or empty result, or any exception while reading or parsing, falls
        // back to CacheListUtils.getListData under the same key.
        try {
            String json = CacheListUtils.getListDataFromDb(getContentView().getContext(), "HOME_MODEL_LIST");
            Gson gson = new Gson();
            //定义List的类型
            Type listType = new TypeToken<List<HomeModel>>() {
            }.getType();
            List<HomeModel> infoList = gson.fromJson(json, listType);
            if (infoList != null && infoList.size() > 0) {
                return infoList;
            } else {
                return CacheListUtils.getListData(getContentView().getContext(), "HOME_MODEL_LIST");
            }
        } catch (Exception e) {
            return CacheListUtils.getListData(getContentView().getContext(), "HOME_MODEL_LIST");
        }
    }

    private void initRecyclerView() {
        // findViewById returns null when the inflated layout has no familyRecyclerView, and in
        // that case no list is set up.
        if (familyRecyclerView == null) {
            return;
        }
        familyRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        familyRecyclerView.setHasFixedSize(true);
        BaseRecyclerAdapter<HomeModel> adapter = new BaseRecyclerAdapter<HomeModel>(mActivity, mHomeModelList) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, HomeModel item) {
                TextView familyName = holder.getTextView(R.id.familyNameTv);
                View checkBox = holder.getView(R.id.wg_check);
                familyName.setText(item.getName());
                // Read from SPUtils on each bind, so the mark reflects the HOME_ID stored at the
                // time the row is drawn.
                boolean isCurrentFamily = isCurrentFamily(item);
                if (mActivity != null) {
                    if (isCurrentFamily) {
                        checkBox.setVisibility(View.VISIBLE);
                    } else {
                        checkBox.setVisibility(View.GONE);
                    }
                }
            }


            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_select_family;
            }
        };
        familyRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                HomeModel homeModel = mHomeModelList.get(position);
                if (mActivity != null) {
                    // Stored before sure runs, so code reacting to the listener already sees the
                    // new HOME_ID.
                    SPUtils.getInstance().put("HOME_ID", homeModel.getHomeId());
                }
                sure(homeModel.getName());
            }
        });
    }

    /**
     * 判断当前家庭是不是已经选中的
     */
    private boolean isCurrentFamily(HomeModel item) {
        // With no stored id, Constant.DEFAULT_HOME_ID is compared instead, so a home whose id
        // equals that default gets the mark.
        long homeId = SPUtils.getInstance().getLong("HOME_ID", Constant.DEFAULT_HOME_ID);
        TLog.d(TAG, " homeId 1 =" + homeId);
        return homeId == item.getHomeId();
    }

    public void show(View layout) {
        showAsDropDown(layout);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @OnClick(R.id.cancel)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.cancel) {
            dismiss();
        }
    }

    private void sure(String familyName) {
        // The popup closes before the listener is called, which is the reverse of the order in the
        // other dialogs, where the listener is notified first.
        dismiss();
        if (mOnDialogListener != null) {
            mOnDialogListener.sure(familyName);
        }
    }

    public void setDialogListener(OnDialogListener onDialogListener) {
        this.mOnDialogListener = onDialogListener;
    }


    public interface OnDialogListener {
        void sure(String familyName);
    }
}
