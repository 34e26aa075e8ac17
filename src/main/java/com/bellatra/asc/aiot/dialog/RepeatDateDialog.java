/*
 * Lets the user pick repeat days from a bottom sheet list and reports them as a set plus a string
 * of 0 and 1 flags. The constructor takes the caller's selected set, and onCreate binds the views
 * and builds the list from the date_repeat string array. Tapping a row toggles that entry in both
 * the set and mLoopsMap. Sure turns the map into the flag string in array order, passes the set
 * and the string to OnClickBack, and dismisses.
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
import com.bellatra.asc.aiot.recycleradapter.BaseRecyclerAdapter;
import com.bellatra.asc.aiot.recycleradapter.DividerItemDecoration;
import com.bellatra.asc.aiot.recycleradapter.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RepeatDateDialog extends BaseDialog {

    @BindView(R.id.typeRecyclerView)

    RecyclerView typeRecyclerView;
    private BaseRecyclerAdapter mTypeRecyclerAdapter;
    private final Activity mActivity;
    /**
     * The constructor replaces this with the caller's set itself, so toggles made here change the
     * caller's set directly.
     */
    private Set<String> mSelectedDateSet = new HashSet<>();
    public OnClickBack onClickBack;
    /**
     * Maps each array entry to CLOSE_DATE or OPEN_DATE, and isOk reads it to build the flag
     * string.
     */
    Map<String, String> mLoopsMap = new HashMap<>();

    public final static String CLOSE_DATE = "0";
    public final static String OPEN_DATE = "1";

    public RepeatDateDialog(Activity activity, Set<String> mSelectedDateSet) {
        super(activity, R.style.bottomSheetDialog);
        mActivity = activity;
        this.mSelectedDateSet = mSelectedDateSet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_repeat_time);
        // Places the dialog at the bottom of the screen; the bind and initEvent calls follow
        // setContentView because the list view is looked up in that content.
        getWindow().setGravity(Gravity.BOTTOM);
        ButterKnife.bind(this);
        initEvent();
        setCancelable(true);
        setCanceledOnTouchOutside(true);

    }


    /**
     * 执行其他初始化操作
     */
    private void initEvent() {
        // With no activity there is no array to read, so no list is built and the map stays empty.
        if (mActivity != null) {
            String[] dateArray = mActivity.getResources().getStringArray(R.array.date_repeat);
            if (dateArray != null && dateArray.length > 0) {
                for (int i = 0; i < dateArray.length; i++) {
                    // Every entry starts closed, and bindData and row clicks later switch entries
                    // to open.
                    mLoopsMap.put(dateArray[i], CLOSE_DATE);
                }
            }

            initTypeRecyclerView(new ArrayList<>(Arrays.asList(dateArray)));
        }

    }


    private void initTypeRecyclerView(List<String> dateList) {
        // Without the bound list view, the method returns before any adapter or click listener is
        // set.
        if (typeRecyclerView == null) {
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        typeRecyclerView.setLayoutManager(layoutManager);
        typeRecyclerView.setHasFixedSize(true);
        typeRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity, 0));
        mTypeRecyclerAdapter = new BaseRecyclerAdapter<String>(mActivity, dateList) {
            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.dialog_more_item;
            }

            @Override
            public void bindData(RecyclerViewHolder holder, int position, String item) {
                holder.setText(R.id.typeName, item);
                TextView textView = holder.getTextView(R.id.openTv);
                // bindData rewrites the map from the set on each bind, so after
                // notifyDataSetChanged the map agrees with the set for every bound row.
                if (mSelectedDateSet.contains(item)) {
                    textView.setBackgroundResource(R.mipmap.checkbox_checked_2);
                    mLoopsMap.put(item, OPEN_DATE);
                } else {
                    textView.setBackgroundResource(R.mipmap.checkbox_unchecked_2);
                    mLoopsMap.put(item, CLOSE_DATE);
                }
            }
        };
        typeRecyclerView.setAdapter(mTypeRecyclerAdapter);
        mTypeRecyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // dateList is the same list the adapter shows, so the position picks the tapped
                // entry.
                String dateStr = dateList.get(position);
                if (mSelectedDateSet.contains(dateStr)) {
                    mSelectedDateSet.remove(dateStr);
                    mLoopsMap.put(dateStr, CLOSE_DATE);
                } else {
                    mSelectedDateSet.add(dateStr);
                    mLoopsMap.put(dateStr, OPEN_DATE);
                }
                // Rebinds all rows so the tapped row's checkbox image updates.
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
        if (view.getId() == R.id.sure) {
            isOk();
            dismiss();
        }
    }

    private void isOk() {
        String loops = "";
        String[] dateArray = mActivity.getResources().getStringArray(R.array.date_repeat);
        // Example: with three array entries and only the second selected, the loop appends 0, 1, 0
        // and loops becomes "010"; an entry missing from the map adds nothing.
        if (dateArray != null && dateArray.length > 0 && mLoopsMap.size() > 0) {
            for (int i = 0; i < dateArray.length; i++) {
                String key = dateArray[i];
                if (mLoopsMap.containsKey(key)) {
                    String value = mLoopsMap.get(key);
                    loops = loops + value;
                }
            }
        } else {
            //全部为0
            loops = "0000000";
        }

        if (onClickBack != null) {
            onClickBack.onSure(mSelectedDateSet, loops);
        }


    }

    public void setOnClickBack(OnClickBack listener) {
        this.onClickBack = listener;
    }

    public interface OnClickBack {
        void onCancel();

        void onSure(Set<String> dateArray, String loops);
    }
}
