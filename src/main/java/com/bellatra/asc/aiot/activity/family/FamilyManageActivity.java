/*
 * Shows the user's homes in a list, with the home stored under HOME_ID placed first and marked.
 * onCreate binds the views, sets the title and calls initData. initData reads the home list,
 * rebuilds mHomeModelList and recreates the adapter, then prefetches any home details not yet
 * cached in SharedPreferencesUtils. An UPDATE_FAMILY_DATA event repeats this. Tapping a row
 * fetches that home's details again, caches them and opens FamilySetActivity, while createFamilyTv
 * opens CreateFamilyActivity. mHandler holds initData's retry posts until onDestroy clears them.
 */
package com.bellatra.asc.aiot.activity.family;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.selvivik.eventlogger.EventLogger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.base.Constant;
import com.bellatra.asc.aiot.httpsinterface.SmartHomeSDK;
import com.bellatra.asc.aiot.modle.HomeModel;
import com.bellatra.asc.aiot.modle.event.MessageEvent;
import com.bellatra.asc.aiot.recycleradapter.BaseRecyclerAdapter;
import com.bellatra.asc.aiot.recycleradapter.RecyclerViewHolder;
import com.bellatra.asc.aiot.utils.CacheListUtils;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.asc.aiot.utils.ToastUtil;
import com.bellatra.asc.aiot.utils.log.TpvLog;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.telvofen.tpvaiotsdk.sdk.api.data.HomeBean;
import org.telvofen.tpvaiotsdk.sdk.api.homemanagement.IAIoTHomeManager;
import org.greenrobot.eventbus.Subscribe;

/**
 * 家庭管理
 */
public class FamilyManageActivity extends BaseActivity {
    @BindView(R.id.toolbarTitle)
    ToolbarTitleLayout titleLayout;
    @BindView(R.id.familyRecyclerView)
    RecyclerView familyRecyclerView;

    /**
     * Delay in milliseconds between initData retries while no home list is available.
     */
    private static final long DELAY_TIME = 1000;

    private TextView toolbarTitle;

    private BaseRecyclerAdapter adapter;
    /**
     * The current home is kept at index 0, and the row click handler indexes this list directly by
     * adapter position.
     */
    private final List<HomeModel> mHomeModelList = new ArrayList<>();
    /**
     * Created while the activity is being built, so it is bound to that thread's looper and retry
     * posts run there.
     */
    private final Handler mHandler = new Handler();


    /**
     * Starts the activity with no extras, because it reads its home list from the database and
     * cache lists.
     */
    public static void enterFamilyManageActivity(Activity activity) {
        Intent intent = new Intent(activity, FamilyManageActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_manage);
        // Binding must come before initToolbar and initData, because both use the bound views.
        ButterKnife.bind(this);
        initToolbar();
        initData();
    }




    @Override
    public boolean registerEventBus() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Drops any pending initData retry so it cannot run after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        // Only UPDATE_FAMILY_DATA is handled; every other event type falls through the switch and
        // is ignored.
        switch (event.getEventType()) {
            case "UPDATE_FAMILY_DATA":
                initData();
                break;
        }

    }

    private void initToolbar() {
        titleLayout.setTitle(getResources().getString(R.string.familyManage));
    }

    /**
     * Rebuilds mHomeModelList in place, because the adapter is given this same list. While the
     * stored list is null or empty, it reposts itself every DELAY_TIME. Each call cancels pending
     * posts first, and onDestroy cancels them too.
     */
    private void initData() {
        mHandler.removeCallbacksAndMessages(null);
        List<HomeModel> homeBeanList = new ArrayList<>();
        homeBeanList = getHomeBeanList();
        mHomeModelList.clear();
        // When no list could be read at all, the adapter is left alone and only a retry is
        // scheduled.
        if (homeBeanList != null) {
            // Read once per rebuild; SPUtils returns Constant.DEFAULT_HOME_ID when no home id has
            // been stored.
            long homeId = SPUtils.getInstance().getLong("HOME_ID", Constant.DEFAULT_HOME_ID);
            for (HomeModel homeBean : homeBeanList) {
                if(homeId == homeBean.getHomeId()) {
                    // Inserting the match at index 0 moves the current home to the top and keeps
                    // the others in order: with stored list [A, B, C] and HOME_ID equal to B's id,
                    // the result is [B, A, C].
                    mHomeModelList.add(0, homeBean);
                }else{
                    mHomeModelList.add(homeBean);
                }
            }
            // A new adapter is built and attached on every rebuild; the old adapter is not
            // notified.
            initRecyclerView();
            initAllDataHomeBean(mHomeModelList);
            // A non-null but empty list still schedules a retry, after the empty adapter is
            // attached.
            if (mHomeModelList.size() == 0) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                }, DELAY_TIME);
            }
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initData();
                }
            }, DELAY_TIME);
        }
    }

    //先从数据库读取，为空或出错时改用缓存列表
    private List<HomeModel> getHomeBeanList() {
        List<HomeModel> homeBeanList = null;
        try {
            String data = CacheListUtils.getListDataFromDb(this, "HOME_MODEL_LIST");
            // The TypeToken gives Gson the generic element type, so the entries are parsed as
            // HomeModel.
            Type listType = new TypeToken<List<HomeModel>>() {
            }.getType();
            homeBeanList = new Gson().fromJson(data, listType);
            if (homeBeanList == null || homeBeanList.size() <= 0) {
                return CacheListUtils.getListData(this, "HOME_MODEL_LIST");
            }
        } catch (Exception e) {
            // Whatever the cache list returns, including null, is passed back, and initData treats
            // null as a reason to retry.
            return CacheListUtils.getListData(this, "HOME_MODEL_LIST");
        }
        return homeBeanList;
    }

    //重新刷新所有的数据
    private void initAllDataHomeBean(List<HomeModel> mHomeModelList) {
        // Homes that already have a cached detail object are skipped, so only missing entries
        // cause a network request; the results are only stored, not shown.
        for (HomeModel model : mHomeModelList) {
            // The cache key is the home id in decimal, so id 1024 becomes key "1024", the same
            // form the row click handler writes.
            String homeId = model.getHomeId() + "";
            HomeBean homeBean = SharedPreferencesUtils.getObjectParam(FamilyManageActivity.this, homeId, HomeBean.class);
            if (homeBean == null) {
                SmartHomeSDK.getHomeDetail(model.getHomeId(), new IAIoTHomeManager.IHomeResult() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        TpvLog.controlLog("", "getHomeDetail", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                        if (bean != null && FamilyManageActivity.this != null) {
                            SharedPreferencesUtils.setObjectParam(FamilyManageActivity.this, homeId, bean);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // Failures are only logged, so the home stays uncached and is fetched
                        // again on the next rebuild.
                        TpvLog.controlLog("", "getHomeDetail", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                    }
                });
            }
        }
    }

    @OnClick({R.id.createFamilyTv})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.createFamilyTv) {
            CreateFamilyActivity.enterCreateFamilyActivity(FamilyManageActivity.this);
        }
    }

    private void initRecyclerView() {
        familyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        familyRecyclerView.setHasFixedSize(true);
        // The adapter wraps mHomeModelList itself, so the clear and refill in initData change the
        // list this adapter shows.
        adapter = new BaseRecyclerAdapter<HomeModel>(FamilyManageActivity.this, mHomeModelList) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, HomeModel homeBean) {
                holder.setText(R.id.familyNameTv, homeBean.getName());
                // The row whose id equals the stored HOME_ID is the current home.
                if (homeBean.getHomeId() == SPUtils.getInstance().getLong("HOME_ID", Constant.DEFAULT_HOME_ID)) {
                    holder.getView(R.id.family_tip).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.family_tip).setVisibility(View.GONE);
                }
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_family;
            }
        };
        familyRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Valid because the adapter holds this same list, so adapter positions match list
                // indexes.
                long HomeId = mHomeModelList.get(position).getHomeId();
                final String homeId = HomeId + "";
                // The dialog is hidden in both callbacks, so it closes whether the fetch succeeds
                // or fails.
                showLoadingDialog(null);
                SmartHomeSDK.getHomeDetail(HomeId, new IAIoTHomeManager.IHomeResult() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        hideLoadingDialog();
                        TpvLog.controlLog("", "getHomeDetail", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                        if (bean != null && FamilyManageActivity.this != null) {
                            // The cache key and the id passed to FamilySetActivity come from the
                            // returned bean, not from the tapped row.
                            String homeId = bean.getHomeId() + "";
                            SharedPreferencesUtils.setObjectParam(FamilyManageActivity.this, homeId, bean);
                            // The bean is cached before navigation, so the entry under homeId
                            // already holds the fresh details when FamilySetActivity starts.
                            FamilySetActivity.enterFamilySetActivity(FamilyManageActivity.this, homeId);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        TpvLog.controlLog("", "getHomeDetail", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                        hideLoadingDialog();
                        // The SDK's error message is shown as a short toast, and no navigation
                        // happens.
                        ToastUtil.shortToast(FamilyManageActivity.this, errorMessage);
                    }
                });
            }
        });
    }
}
