/*
 * Shows the current home's smart scenes in two tabs and lets the user run, edit, enable, disable
 * and create them. One request fetches every scene of the stored home. differentiateScene then
 * splits the result into one-button scenes (no conditions) and automatic scenes (one or more
 * conditions), each shown by its own adapter. Both adapters read the same two static lists, which
 * each reload clears and refills. A mode flag set by the tab titles decides which list,
 * placeholder and add action apply. Reloads come from pull-to-refresh, EventBus messages and a
 * three-second retry loop that waits for a home id and a network.
 */
package com.bellatra.asc.aiot.fragment;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.selvivik.eventlogger.EventLogger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.activity.CreateAutomaticActivity;
import com.bellatra.asc.aiot.activity.CreateSceneActivity;
import com.bellatra.asc.aiot.activity.OneButtonOpenActivity;
import com.bellatra.asc.aiot.base.BaseApplication;
import com.bellatra.asc.aiot.base.BaseFragment;
import com.bellatra.asc.aiot.base.Constant;
import com.bellatra.asc.aiot.httpsinterface.SmartHomeSDK;
import com.bellatra.asc.aiot.modle.ConditionBeanListCache;
import com.bellatra.asc.aiot.modle.CurrentSceneCache;
import com.bellatra.asc.aiot.modle.event.MessageEvent;
import com.bellatra.asc.aiot.recycleradapter.BaseRecyclerAdapter;
import com.bellatra.asc.aiot.recycleradapter.RecyclerViewHolder;
import com.bellatra.asc.aiot.utils.CacheListUtils;
import com.bellatra.asc.aiot.utils.SdkUtils;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.asc.aiot.utils.ToastUtil;
import com.bellatra.asc.aiot.utils.Utils;
import com.bellatra.asc.aiot.utils.log.TLog;
import com.bellatra.asc.aiot.utils.log.TpvLog;
import com.bellatra.asc.aiot.view.GlobalDiyToast;

import java.util.ArrayList;
import java.util.List;

import org.telvofen.tpvaiotsdk.sdk.api.data.HomeBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ConditionItemList;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.NormalScene;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.SceneAction;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.SceneCondition;
import org.telvofen.tpvaiotsdk.sdk.api.smartscene.IAIoTSmartSceneManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IntelligenceFragment extends BaseFragment {
    private static final String TAG = IntelligenceFragment.class.getSimpleName();
    @BindView(R.id.oneButtonOpenTv)
    TextView oneButtonOpenTv;
    @BindView(R.id.automaticTv)
    TextView automaticTv;
    @BindView(R.id.add)
    View add;
    @BindView(R.id.automaticRecyclerView)
    RecyclerView automaticRecyclerView;
    @BindView(R.id.oneButtonOpenSceneRecyclerView)
    RecyclerView oneButtonOpenSceneRecyclerView;
    @BindView(R.id.oneButtonOpenSceneRefreshLayout)
    SmartRefreshLayout oneButtonOpenSceneRefreshLayout;
    @BindView(R.id.automaticSceneRefreshLayout)
    SmartRefreshLayout automaticSceneRefreshLayout;
    @BindView(R.id.oneButtonOpenCreateIntelligenceScene)
    LinearLayout oneButtonOpenCreateIntelligenceScene;
    @BindView(R.id.automaticCreateIntelligenceScene)
    LinearLayout automaticCreateIntelligenceScene;
    @BindView(R.id.automaticBottomLineTv)
    View automaticBottomLineTv;
    @BindView(R.id.oneButtonOpenBottomLineTv)
    View oneButtonOpenBottomLineTv;
    public static final int SCENE_EXECUTE = 1; //执行某个场景
    public static final int SCENE_EDIT = 2;  //编辑某个场景
    public static final int DIALOG_ONE_BUTTON_OPEN = 3; //创建一个点击控制一键场景对话框
    public static final int DIALOG_AUTOMATIC = 4; //自动化场景对话框
    private BaseRecyclerAdapter mOneButtonOpenSceneAdapter;
    private BaseRecyclerAdapter mAutomaticSceneAdapter;
    /**
     * Static, so these lists are shared by every instance of this fragment and outlive any one
     * view; the adapters hold these same objects, so filling them and calling notifyDataSetChanged
     * is enough to redraw.
     */
    private static final List<NormalScene> mOneButtonSceneBeanList = new ArrayList<>();
    private static final List<NormalScene> mAutomaticSceneBeanList = new ArrayList<>();
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so the
     * retry runnable runs on that thread.
     */
    private final Handler mHandler = new Handler();
    // 是否是点击一键场景
    private boolean mIsOneButtonView = true;
    //是否已经获得条件列表
    private boolean mIsGetConditionListData = false;
    /**
     * Retry unit that updateData posts to itself; onDestroyView removes it so a pending retry
     * stops with the view.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            updateData();
        }
    };


    @Override
    public void initView(View view) {
        initToolbar();
        // The dialog is hidden only from the scene-list callbacks, so it stays up while updateData
        // is still waiting for a home id or a network.
        showLoadingDialog("");
        initOneButtonSceneRecyclerView();
        initAutomaticSceneRecyclerView();
        // After the adapters exist, which a scene list that is answered at once already needs.
        init();
    }

    private void initToolbar() {
        // In the one-button tab creation is capped at 100 scenes: with 99 the creator opens, with
        // 100 a toast is shown; the automatic tab has no cap here.
        add.setOnClickListener(view -> {
            if (mIsOneButtonView) {
                if (mOneButtonSceneBeanList.size() < 100) {
                    createOneButtonScene();
                } else {
                    ToastUtil.shortToast(getActivity(), getString(R.string.scene_max_error));
                }
            } else {
                // Cleared so the creator starts empty rather than with the name, actions and
                // conditions that enterSceneDetail last stored.
                CurrentSceneCache.getInstance().clearData();
                CreateAutomaticActivity.enterCreateAutomaticActivity(mActivity);
            }
        });
    }

    private void init() {
        // Paired with the unregister in onDestroyView; EventBus throws if the same subscriber
        // registers twice, so each view creation must be matched by one destruction.
        EventBus.getDefault().register(this);
        updateTitle(mIsOneButtonView);
        // initData does nothing without a stored home id; updateData is what keeps retrying until
        // one exists.
        initData();
        updateData();
    }

    //更新界面数据
    private void updateData() {
        // Both checks must pass before loading: a stored HOME_ID (getLong returns DEFAULT_HOME_ID
        // default only when none is saved) and a usable network. Otherwise this re-posts itself
        // every 3000 ms, and keeps polling until both hold.
        if (SPUtils.getInstance().getLong("HOME_ID", Constant.DEFAULT_HOME_ID) != Constant.DEFAULT_HOME_ID &&
                Utils.isHasNetEnable()) {
            updateTitle(mIsOneButtonView);
            initData();
        } else {
            // 3s后执行 runnable
            mHandler.postDelayed(runnable, 3000);
        }


    }

    /**
     * Requests all scenes of the stored home; without a home id no request is made and no callback
     * runs. Success and error both hide the dialog, end pull-to-refresh on both layouts and update
     * the empty-list placeholder.
     */
    private void initData() {
        long homeId = SPUtils.getInstance().getLong("HOME_ID", Constant.DEFAULT_HOME_ID);
        if (homeId != Constant.DEFAULT_HOME_ID) {
            SmartHomeSDK.getSimpleSceneAll(homeId, new IAIoTSmartSceneManager.IDataCallback<List<NormalScene>>() {
                @Override
                public void onSuccess(List<NormalScene> bean) {
                    TpvLog.controlLog("", "getSceneList", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                    hideLoadingDialog();
                    // The reply can arrive after onDestroyView has unbound the views, which leaves
                    // these fields null.
                    if (oneButtonOpenSceneRefreshLayout != null && automaticSceneRefreshLayout != null) {
                        oneButtonOpenSceneRefreshLayout.finishRefresh();
                        automaticSceneRefreshLayout.finishRefresh();
                    }
                    if (bean != null) {
                        List<NormalScene> normalSceneList = new ArrayList<>();
                        for (NormalScene normalScene : bean) {
                            NormalScene changedScene = SdkUtils.getChangeLight100(mActivity, normalScene);
                            TLog.d(TAG, " changedScene = " + changedScene);
                            normalSceneList.add(normalScene);
                        }
                        // Tabs are refreshed only when a list came back; a null reply leaves both
                        // lists as they were.
                        differentiateScene(normalSceneList);
                        updateTitle(mIsOneButtonView);
                    }
                    // Runs even for a null reply, so the placeholder reflects whatever the lists
                    // hold now.
                    isShowCreateScene(mIsOneButtonView);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    TpvLog.controlLog("", "getSceneList", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                    // The server's message is shown as is; the current lists are kept.
                    ToastUtil.shortToast(mActivity, errorMsg);
                    hideLoadingDialog();
                    if (oneButtonOpenSceneRefreshLayout != null && automaticSceneRefreshLayout != null) {
                        oneButtonOpenSceneRefreshLayout.finishRefresh();
                        automaticSceneRefreshLayout.finishRefresh();
                    }
                    isShowCreateScene(mIsOneButtonView);
                }
            });
        }
    }

    /**
     * 场景区分，把场景分为一键和自动化场景
     *
     * @param list 场景列表
     */
    private void differentiateScene(List<NormalScene> list) {
        // A scene with no conditions (null or empty) goes to the one-button list; one with any
        // condition, say two time triggers, goes to the automatic list. Both lists are cleared
        // first, so scenes removed on the server vanish from both tabs.
        if (list == null || list.size() < 0) {
            return;
        }
        mAutomaticSceneBeanList.clear();
        mOneButtonSceneBeanList.clear();
        for (NormalScene normalScene : list) {
            List<SceneCondition> sceneConditionList = normalScene.getConditions();
            if (sceneConditionList == null || sceneConditionList.isEmpty()) {
                mOneButtonSceneBeanList.add(normalScene);
            } else {
                mAutomaticSceneBeanList.add(normalScene);
            }
        }
        // Both adapters are created in initView before init runs, and they read these lists
        // directly.
        mOneButtonOpenSceneAdapter.notifyDataSetChanged();
        mAutomaticSceneAdapter.notifyDataSetChanged();
        // Only the automatic list is stored under this key, replacing what was saved before; the
        // one-button list is not cached.
        CacheListUtils.setListData(BaseApplication.getBaseApplication(), mAutomaticSceneBeanList, "AUTOMATIC_SCENE_BEAN_LIST");
    }

    private void initAutomaticSceneRecyclerView() {
        // Without the recycler view neither the refresh listener nor the adapter is set up.
        if (automaticRecyclerView == null) {
            return;
        }
        // Pull-to-refresh reloads the whole scene list, which refills both tabs; load-more is
        // closed at once with no delay because all scenes arrive in one reply.
        automaticSceneRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(0);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
            }
        });
        automaticSceneRefreshLayout.setEnableHeaderTranslationContent(true);
        automaticSceneRefreshLayout.setPrimaryColorsId(R.color.highBrightBlue, R.color.white);
        automaticRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        automaticRecyclerView.setHasFixedSize(true);
        mAutomaticSceneAdapter = new BaseRecyclerAdapter<NormalScene>(mActivity, mAutomaticSceneBeanList) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, NormalScene normalScene) {
                ImageView imageView = (ImageView) holder.getView(R.id.intelligenceImageBg);
                View sceneIsCheck = holder.getView(R.id.sceneIsCheck);
                holder.getTextView(R.id.sceneNameTv).setText(normalScene.getName());
                TLog.d(TAG, " normalScene id = " + normalScene.getId() + ", normalScene name = " + normalScene.getName());
                if (mActivity != null) {
                    // The fallback image name comes from the row position: position 0 gives
                    // scene1_b, position 4 gives scene5_b. getIdentifier returns 0 when no mipmap
                    // has that name.
                    int sceneNumber = position + 1;
                    String positionString = "scene" + sceneNumber + "_b";
                    TLog.d(TAG, " sceneNumber = " + sceneNumber);
                    TLog.d(TAG, " positionString = " + positionString);
                    int id = mActivity.getResources().getIdentifier(positionString, "mipmap", mActivity.getPackageName());
                    TLog.d(TAG, " id = " + id);
                    // Glide shows the fallback while the remote background loads and when it
                    // fails.
                    Glide.with(mActivity).load(normalScene.getBackground()).error(id).placeholder(id).into(imageView);
                }
                if (mActivity != null) {
                    // An enabled scene offers stop and shows a green dot; a disabled one offers
                    // enable and shows a gray dot.
                    if (normalScene.isEnabled()) {
                        holder.setText(R.id.run, getString(R.string.stop));
                        sceneIsCheck.setBackground(getContext().getDrawable(R.drawable.circular_green));
                    } else {
                        holder.setText(R.id.run, getString(R.string.enable));
                        sceneIsCheck.setBackground(getContext().getDrawable(R.drawable.circular_gray));
                    }
                }
                // If the condition catalogue is already cached, getAllConditionList sets the flag
                // at once and the detail opens here with action 9. Otherwise the flag is false and
                // the fetch's success callback opens the detail itself.
                holder.setClickListener(R.id.edit, v -> {
                    getAllConditionList(normalScene);
                    if (mIsGetConditionListData) {
                        enterSceneDetail(normalScene, 9);
                    }
                });
                // The button acts on the scene's current flag; the success callbacks flip that
                // flag and redraw the row.
                holder.setClickListener(R.id.run, v -> {
                    if (normalScene.isEnabled()) {
                        closeAutoScene(normalScene, position);
                    } else {
                        startAutoScene(normalScene, position);
                    }
                });
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_automatic_scene;
            }
        };
        automaticRecyclerView.setAdapter(mAutomaticSceneAdapter);
    }

    private void runScene(NormalScene normalScene) {
        // Runs a one-button scene once; the result is only shown as a toast and logged, and no
        // list is changed.
        SmartHomeSDK.executeScene(normalScene, new IAIoTSmartSceneManager.IDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean bean) {
                TpvLog.controlLog("", "executeScene", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                GlobalDiyToast.getInstance().showAutoDismissBottomToast(mActivity, mActivity.getString(R.string.language_default_command_result),
                        R.mipmap.icon_checkmark_fill);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                TpvLog.controlLog("", "executeScene", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                GlobalDiyToast.getInstance().showAutoDismissBottomToast(mActivity, getString(R.string.opration_fail),
                        0);
            }
        });
    }

    //关闭自动化场景
    private void closeAutoScene(NormalScene normalScene, int position) {
        // Only on success is the local copy marked disabled and the list redrawn; on error the
        // failure is only logged and the row keeps its enabled look.
        SmartHomeSDK.disableAutomation(normalScene.getId(), new IAIoTSmartSceneManager.IDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                TpvLog.controlLog("", "enableScene", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                TLog.d(TAG, " disableScene Scene Success ");
                TLog.d(TAG, "  disableAutomation result = " + aBoolean);
                normalScene.setEnabled(false);
                // The scene is looked up in the current list, since a reload may have moved or
                // replaced it since the row was bound. It is written back only if still present.
                int index = mAutomaticSceneBeanList.indexOf(normalScene);
                if (index >= 0) {
                    mAutomaticSceneBeanList.set(index, normalScene);
                }
                if (mAutomaticSceneAdapter != null) {
                    mAutomaticSceneAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                TpvLog.controlLog("", "enableScene", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
            }
        });
    }

    //启动自动化场景
    private void startAutoScene(NormalScene normalScene, int position) {
        // Mirror of closeAutoScene: on success the scene is marked enabled and redrawn; on error
        // it is only logged.
        SmartHomeSDK.enableAutomation(normalScene.getId(), new IAIoTSmartSceneManager.IDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                TpvLog.controlLog("", "enableScene", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                TLog.d(TAG, " enableScene Scene Success ");
                TLog.d(TAG, "  enableAutomation result = " + aBoolean);
                normalScene.setEnabled(true);
                int index = mAutomaticSceneBeanList.indexOf(normalScene);
                if (index >= 0) {
                    mAutomaticSceneBeanList.set(index, normalScene);
                }
                if (mAutomaticSceneAdapter != null) {
                    mAutomaticSceneAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                TpvLog.controlLog("", "enableScene", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
            }
        });

    }

    private void enterSceneDetail(NormalScene normalScene, int action) {
        // Fetches the full scene by id and hands it to CreateSceneActivity with the caller's
        // action code: 8 from a one-button row, 9 from an automatic row. Without a stored home id
        // nothing happens.
        long homeId = SPUtils.getInstance().getLong("HOME_ID", Constant.DEFAULT_HOME_ID);
        if (homeId != Constant.DEFAULT_HOME_ID) {
            SmartHomeSDK.getSceneDetail(homeId, normalScene.getId(), new IAIoTSmartSceneManager.IDataCallback<NormalScene>() {
                @Override
                public void onSuccess(NormalScene bean) {
                    // Cleared before filling so no name, action or condition of an earlier scene
                    // stays; the creator reads its state from this cache.
                    CurrentSceneCache.getInstance().clearData();
                    if (mActivity != null) {
                        List<SceneCondition> sceneConditions = bean.getConditions();
                        List<SceneAction> sceneActions = bean.getActions();
                        CurrentSceneCache.getInstance().setName(bean.getName());
                        CurrentSceneCache.getInstance().setSceneTaskList(sceneActions);
                        CurrentSceneCache.getInstance().setSceneConditionList(sceneConditions);
                        CreateSceneActivity.enterCreateSceneActivity(mActivity, bean, action);
                        // The dialog is hidden only when the fragment still has an activity; the
                        // same check guards opening the screen.
                        hideLoadingDialog();
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    TLog.d(TAG, " errorCode = " + errorCode + " , errorMessage = " + errorMsg);
                    hideLoadingDialog();
                }
            });
        }
    }

    /**
     * 获得所有条件列表
     *
     * @param normalScene 场景
     */
    private void getAllConditionList(NormalScene normalScene) {
        // The flag mirrors the cache, so a second edit after a successful fetch returns here at
        // once and the caller opens the detail.
        mIsGetConditionListData = ConditionBeanListCache.getInstance().hasConditionListBean();
        if (mIsGetConditionListData) {
            return;
        }
        showLoadingDialog("");
        // The returned environment conditions are added to the shared cache, and the detail then
        // opens for the scene that was tapped.
        SmartHomeSDK.getConditionAll(SPUtils.getInstance().getLong("HOME_ID", Constant.DEFAULT_HOME_ID),
                false, "", new IAIoTSmartSceneManager.IDataCallback<ConditionItemList>() {
                    @Override
                    public void onSuccess(ConditionItemList bean) {
                        TpvLog.controlLog("", "getConditionAll", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                        mIsGetConditionListData = true;
                        ConditionBeanListCache.getInstance().addConditionListBeanList(bean.getEnvConds());
                        enterSceneDetail(normalScene, 9);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        hideLoadingDialog();
                        TpvLog.controlLog("", "getConditionList", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                        ToastUtil.shortToast(mActivity, errorMsg);
                        // On failure the flag stays false, so the next edit tap fetches again.
                        mIsGetConditionListData = false;
                    }
                });
    }

    private void initOneButtonSceneRecyclerView() {
        // Mirror of initAutomaticSceneRecyclerView for the one-button list: the same
        // reload-on-refresh and empty load-more.
        if (oneButtonOpenSceneRecyclerView == null) {
            return;
        }
        oneButtonOpenSceneRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(0);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
            }
        });
        oneButtonOpenSceneRefreshLayout.setEnableHeaderTranslationContent(true);
        oneButtonOpenSceneRefreshLayout.setPrimaryColorsId(R.color.highBrightBlue, android.R.color.white);
        oneButtonOpenSceneRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        oneButtonOpenSceneRecyclerView.setHasFixedSize(true);
        mOneButtonOpenSceneAdapter = new BaseRecyclerAdapter<NormalScene>(mActivity, mOneButtonSceneBeanList) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, NormalScene normalScene) {
                ImageView imageView = (ImageView) holder.getView(R.id.intelligenceImageBg);
                if (mActivity != null) {
                    int sceneNumber = position + 1;
                    String positionString = "scene" + sceneNumber + "_b";
                    TLog.d(TAG, " sceneNumber = " + sceneNumber);
                    TLog.d(TAG, " positionString = " + positionString);
                    int id = mActivity.getResources().getIdentifier(positionString, "mipmap", mActivity.getPackageName());
                    TLog.d(TAG, " id = " + id);
                    // With no remote background the position-based mipmap is set directly;
                    // otherwise the remote image loads with rounded corners of app_dimen_12 and no
                    // placeholder.
                    if (TextUtils.isEmpty(normalScene.getBackground())) {
                        imageView.setImageResource(id);
                    } else {
                        RoundedCorners roundedCorners = new RoundedCorners(mContext.getResources().getDimensionPixelOffset(R.dimen.app_dimen_12));
                        RequestOptions options = RequestOptions.bitmapTransform(roundedCorners);
                        Glide.with(mActivity)
                                .load(normalScene.getBackground())
                                .apply(options)
                                .into(imageView);
                    }
                }
                holder.setText(R.id.sceneNameTv, normalScene.getName());
                // Editing a one-button scene skips the condition catalogue and opens the detail
                // with action 8; run executes the scene once.
                holder.setClickListener(R.id.edit, v -> enterSceneDetail(normalScene, 8));
                holder.setClickListener(R.id.run, v -> runScene(normalScene));
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_one_button_scene;
            }
        };
        oneButtonOpenSceneRecyclerView.setAdapter(mOneButtonOpenSceneAdapter);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_intelligence;
    }

    @OnClick({R.id.oneButtonOpenCreateIntelligenceScene, R.id.automaticCreateIntelligenceScene,
            R.id.oneButtonOpenTv, R.id.automaticTv})
    public void onClick(View view) {
        // Permission comes from the cached HomeBean: if it is missing or its role is 0 or less,
        // only the two tab titles still work. For example, role 0 tapping a create button gets the
        // no-power dialog and returns.
        HomeBean cacheHomeBean = null;
        if (getActivity() != null) {
            cacheHomeBean = SharedPreferencesUtils.getObjectParam(getActivity(), "HOME_BEAN", HomeBean.class);
        }
        if (cacheHomeBean == null || cacheHomeBean.getRole() <= 0) {
            if (!(view.getId() == R.id.oneButtonOpenTv || view.getId() == R.id.automaticTv)) {
                if (mActivity != null) {
                    Utils.showNoPowerDialog(mActivity);
                }
                return;
            }
        }
        // The tab cases set mIsOneButtonView, which also decides what the toolbar add button does
        // and which placeholder shows.
        switch (view.getId()) {
            case R.id.oneButtonOpenCreateIntelligenceScene:
                createOneButtonScene();
                break;
            case R.id.automaticCreateIntelligenceScene:
                CurrentSceneCache.getInstance().clearData();
                CreateAutomaticActivity.enterCreateAutomaticActivity(mActivity);
                break;
            case R.id.oneButtonOpenTv:
                mIsOneButtonView = true;
                updateTitle(true);
                isShowCreateScene(mIsOneButtonView);
                break;
            case R.id.automaticTv:
                mIsOneButtonView = false;
                updateTitle(false);
                isShowCreateScene(mIsOneButtonView);
                break;
            default:
                break;
        }
    }

    /**
     * Clearing the cache first means the one-button creator starts blank; openOneButtonScene then
     * applies the 100-scene cap again.
     */
    private void createOneButtonScene() {
        CurrentSceneCache.getInstance().clearData();
        openOneButtonScene();
    }

    private void openOneButtonScene() {
        // The local name holds the same static list object, not a copy.
        List<NormalScene> mOneButtonSceneBeanList = IntelligenceFragment.mOneButtonSceneBeanList;
        int mOneButtonSceneBeanListLength = mOneButtonSceneBeanList.size();
        if (mOneButtonSceneBeanList.size() < 100) {
            // Opens the one-button creator with 0 as its second argument.
            OneButtonOpenActivity.enterOneButtonOpenActivity(mActivity, 0);
        } else {
            ToastUtil.shortToast(getActivity(), getString(R.string.scene_max_error));
        }
    }

    /**
     * true selects the one-button tab: its title colour, underline, list and refresh layout are
     * shown and the automatic ones hidden; false does the reverse. Nothing changes when the
     * fragment has no activity.
     */
    private void updateTitle(boolean isShowMode) {
        try {
            if (mActivity != null) {
                if (isShowMode) {
                    oneButtonOpenBottomLineTv.setVisibility(View.VISIBLE);
                    oneButtonOpenTv.setTextColor(getContext().getColor(R.color.select_text_color));
                    automaticTv.setTextColor(getContext().getColor(R.color.tab_text_color));
                    automaticBottomLineTv.setVisibility(View.GONE);
                    oneButtonOpenSceneRecyclerView.setVisibility(View.VISIBLE);
                    oneButtonOpenSceneRefreshLayout.setVisibility(View.VISIBLE);
                    automaticRecyclerView.setVisibility(View.GONE);
                    automaticSceneRefreshLayout.setVisibility(View.GONE);
                } else {
                    oneButtonOpenTv.setTextColor(getContext().getColor(R.color.tab_text_color));
                    automaticTv.setTextColor(getContext().getColor(R.color.select_text_color));
                    oneButtonOpenBottomLineTv.setVisibility(View.GONE);
                    automaticBottomLineTv.setVisibility(View.VISIBLE);
                    oneButtonOpenSceneRecyclerView.setVisibility(View.GONE);
                    oneButtonOpenSceneRefreshLayout.setVisibility(View.GONE);
                    automaticRecyclerView.setVisibility(View.VISIBLE);
                    automaticSceneRefreshLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * 根据点击状态隐藏和显示创建场景布局
     *
     * @param isShow 是否是点击一键场景
     */
    private void isShowCreateScene(boolean isShow) {
        // Only the active tab's placeholder can show, and only when its list is empty; the other
        // tab's placeholder is always hidden. With no one-button scenes and the one-button tab
        // active, the one-button placeholder shows and the automatic one is hidden.
        if (oneButtonOpenCreateIntelligenceScene == null) {
            return;
        }
        if (isShow) {
            if (mOneButtonSceneBeanList.isEmpty()) {
                oneButtonOpenCreateIntelligenceScene.setVisibility(View.VISIBLE);
            } else {
                oneButtonOpenCreateIntelligenceScene.setVisibility(View.GONE);
            }
            automaticCreateIntelligenceScene.setVisibility(View.GONE);
        } else {
            if (mAutomaticSceneBeanList.isEmpty()) {
                automaticCreateIntelligenceScene.setVisibility(View.VISIBLE);
            } else {
                automaticCreateIntelligenceScene.setVisibility(View.GONE);
            }
            oneButtonOpenCreateIntelligenceScene.setVisibility(View.GONE);
        }
    }

    /**
     * Without a threadMode EventBus delivers this on the posting thread. Both scene-update events
     * reload the full scene list; any other event type is ignored.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        switch (event.getEventType()) {
            case "UPDATE_SCENE_DATA":
            case "UPDATE_ONLY_SCENE_DATA":
                initData();
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering matches the register in init, and removing the runnable stops the retry
        // loop so updateData cannot touch a destroyed view.
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacks(runnable);
        // Unbinding sets the bound views to null, which is why the scene-list callbacks check the
        // refresh layouts before use.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }


}
