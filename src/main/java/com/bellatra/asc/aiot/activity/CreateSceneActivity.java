/*
 * Screen for building or editing a smart-home scene, which is a list of trigger conditions plus an
 * ordered list of actions, saved to a remote service through SmartHomeSDK. onCreate binds the
 * views, reads the intent and builds both adapters. It then copies the shared CurrentSceneCache
 * lists into two working lists, and the adapters render those same list instances. Items picked on
 * other screens come back as EventBus MessageEvents and are appended or swapped into the lists,
 * while per-row dialogs rewrite items in place. save creates a new NormalScene and saveUpdateData
 * modifies the one passed in; both post UPDATE_SCENE_DATA on success, and every edit requires a
 * home role above zero.
 */
package com.bellatra.asc.aiot.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.selvivik.eventlogger.EventLogger;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.activity.weather.AirActivity;
import com.bellatra.asc.aiot.activity.weather.HumidityActivity;
import com.bellatra.asc.aiot.activity.weather.PMActivity;
import com.bellatra.asc.aiot.activity.weather.SunsetriseActivity;
import com.bellatra.asc.aiot.activity.weather.TemperatureActivity;
import com.bellatra.asc.aiot.activity.weather.WeatherActivity;
import com.bellatra.asc.aiot.activity.weather.WeatherChangesActivity;
import com.bellatra.asc.aiot.activity.weather.WindSpeedActivity;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.base.Constant;
import com.bellatra.asc.aiot.base.BaseApplication;
import com.bellatra.asc.aiot.dialog.AddConditionDialog;
import com.bellatra.asc.aiot.dialog.AddSceneDialog;
import com.bellatra.asc.aiot.dialog.BrightnessValueDialog;
import com.bellatra.asc.aiot.dialog.BrightnessValueActionDialog;
import com.bellatra.asc.aiot.dialog.BrightnessValueConditionDialog;
import com.bellatra.asc.aiot.dialog.CountDownTimeSelectDialog;
import com.bellatra.asc.aiot.dialog.HintDialog;
import com.bellatra.asc.aiot.dialog.MoreItemSelectDialog;
import com.bellatra.asc.aiot.dialog.MoreItemSelectActionDialog;
import com.bellatra.asc.aiot.dialog.MoreItemSelectConditionDialog;
import com.bellatra.asc.aiot.dialog.SetNameDialog;
import com.bellatra.asc.aiot.dialog.SetSceneActionDialog;
import com.bellatra.asc.aiot.dialog.SwitchDialog;
import com.bellatra.asc.aiot.dialog.SwitchActionDialog;
import com.bellatra.asc.aiot.dialog.SwitchConditionDialog;
import com.bellatra.asc.aiot.dialog.TimeDelayedDialog;
import com.bellatra.asc.aiot.httpsinterface.SmartHomeSDK;
import com.bellatra.asc.aiot.modle.ConditionBeanListCache;
import com.bellatra.asc.aiot.modle.CurrentSceneCache;
import com.bellatra.asc.aiot.modle.DeviceTaskListBeanCache;
import com.bellatra.asc.aiot.modle.event.MessageEvent;
import com.bellatra.asc.aiot.recycleradapter.BaseRecyclerAdapter;
import com.bellatra.asc.aiot.recycleradapter.RecyclerViewHolder;
import com.bellatra.asc.aiot.recycleradapter.SwipeBaseRecyclerAdapter;
import com.bellatra.asc.aiot.recycleradapter.SwipeRecyclerViewHolder;
import com.bellatra.asc.aiot.utils.SdkUtils;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.asc.aiot.utils.ToastUtil;
import com.bellatra.asc.aiot.utils.Utils;
import com.bellatra.asc.aiot.utils.log.TLog;
import com.bellatra.asc.aiot.utils.log.TpvLog;
import com.bellatra.asc.aiot.utils.permission.PermissionConstant;
import com.bellatra.asc.aiot.utils.permission.PermissionLauncher;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.angmarch.views.NiceSpinner;
import org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.HomeBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.rule.BoolRule;
import org.telvofen.tpvaiotsdk.sdk.api.data.rule.EnumRule;
import org.telvofen.tpvaiotsdk.sdk.api.data.rule.Rule;
import org.telvofen.tpvaiotsdk.sdk.api.data.rule.ValueRule;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ActionDeviceDataPointDetail;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ActionDeviceDataPointList;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ConditionExtraInfo;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ConditionItemDetail;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.NormalScene;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.SceneAction;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.SceneCondition;
import org.telvofen.tpvaiotsdk.sdk.api.smartscene.IAIoTSmartSceneManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

public class CreateSceneActivity extends BaseActivity {
    public static final String PRE_SELECT_CURRENT_SCENE_TASK = "PRE_SELECT_CURRENT_SCENE_TASK";
    private static final String TAG = CreateSceneActivity.class.getSimpleName();
    /**
     * Intent extra key under which enterCreateSceneActivity stores the NormalScene. getParam reads
     * it back, and a non-null result puts the screen in edit mode for the back key, the save
     * prompt, saving and deleting.
     */
    public static final String SCENE_BEAN = "SCENE_BEAN";
    /**
     * Codes delivered by AddConditionDialog.sure. addConditionDialog maps 0 to the weather flow
     * (after a location permission request), 1 to the time picker in add mode and 2 to device
     * selection.
     */
    public static final int CONDITION_WEATHER_CHANGES = 0;//天气变化条件
    public static final int CONDITION_TIMING = 1;//定时
    public static final int CONDITION_EQUIPMENT_STATUS_CHANGE = 2;//设备状态变化
    /**
     * Codes delivered by AddSceneDialog.sure. addSceneDialog maps 0 to the device-action picker
     * and 1 to the delay dialog, which opens half a second later.
     */
    public static final int SCENE_ADD_SCENE = 0;// 添加场景
    public static final int SCENE_DELAYED = 1; //延迟
    /**
     * Entity ids that mark a condition as a timing condition and an action as a delay step. They
     * are compared with TextUtils.equals, so a null entity id simply fails the match instead of
     * throwing.
     */
    public static final String ENTITY_ID_TIMER = "timer"; //定时
    public static final String ENTITY_ID_DELAY = "delay"; //延迟
    @BindView(R.id.toolbarTitle)
    ToolbarTitleLayout titleLayout;
    @BindView(R.id.addConditionIv)
    ImageView addConditionIv;
    @BindView(R.id.conditionMoreIv)
    ImageView conditionMoreIv;
    @BindView(R.id.conditionRecyclerView)
    RecyclerView conditionRecyclerView;
    @BindView(R.id.conditionSpinner)
    NiceSpinner conditionSpinner;
    @BindView(R.id.conditionSaveTv)
    TextView conditionSaveTv;
    @BindView(R.id.noConditionTv)
    TextView noConditionTv;
    @BindView(R.id.sceneName)
    TextView sceneName;
    @BindView(R.id.addSceneIv)
    ImageView addSceneIv;
    @BindView(R.id.sceneEditIv)
    ImageView sceneEditIv;
    @BindView(R.id.sceneSaveTv)
    TextView sceneSaveTv;
    @BindView(R.id.sceneDetailRecyclerView)
    SwipeRecyclerView sceneDetailRecyclerView;
    @BindView(R.id.saveTv)
    TextView saveTv;
    @BindView(R.id.deleteTv)
    TextView deleteTv;
    /**
     * Handler created on the main thread in the field initializer. In the code shown it is used
     * once, to post the delay dialog 500 ms after the add-action dialog reports its choice.
     */
    private final Handler mHandler = new Handler();
    /**
     * Scene handed over by the caller, or null when creating a new one. A non-null value chooses
     * saveUpdateData over save, allows delete, selects the edit wording of the save hint and lets
     * back finish without a prompt when nothing changed.
     */
    private NormalScene mNormalScene;
    /**
     * Working copy of the actions in execution order. The swipe adapter is built over this exact
     * list instance, so getData clears and refills it rather than assigning a new list, and
     * removals, swaps and sets here show up after a notify call.
     */
    private List<SceneAction> mSceneActionList = new ArrayList<>();
    /**
     * Working copy of the conditions, shared with the condition adapter in the same way; its
     * emptiness drives the placeholder text, the match type and the delete hint text.
     */
    private List<SceneCondition> mSceneConditionList = new ArrayList<>();
    // 首页跳转类型
    private int mInputType = 0;
    /**
     * 是否可以编辑条件
     */
    private boolean isEditCondition = false;
    //是否可以编辑场景
    private boolean isEditScene = false;
    /**
     * Each dialog field keeps the last instance so that its show method can return early while one
     * is still showing, which stops a double tap from stacking two copies of the same dialog.
     */
    private AddConditionDialog mAddConditionDialog;
    private AddSceneDialog mAddSceneDialog;
    private TimeDelayedDialog mTimeDelayedDialog;
    private BrightnessValueDialog mBrightnessValueDialog;
    private BrightnessValueActionDialog mBrightnessValueActionDialog;
    private BrightnessValueConditionDialog mBrightnessValueConditionDialog;
    private SwitchDialog mSwitchDialog;
    private SwitchActionDialog mSwitchActionDialog;
    private SwitchConditionDialog mSwitchConditionDialog;
    /**
     * Process-wide cache of the scene being built, shared with the picker screens. It is assigned
     * in initEvent, which must run before initData and getData read the name and lists from it.
     */
    private CurrentSceneCache mCurrentSceneCache;
    private MoreItemSelectDialog mMoreItemSelectDialog;
    private MoreItemSelectActionDialog mMoreItemSelectActionDialog;
    private MoreItemSelectConditionDialog mMoreItemSelectConditionDialog;
    /**
     * Condition match type sent with the scene: 0 when there are no conditions, otherwise 1 for
     * spinner index 0 and 2 for index 1. save recomputes it from the spinner, while saveUpdateData
     * sends whatever initData or the spinner listener last stored.
     */
    private int mMatchType = 0;
    /**
     * Condition list adapter created in initConditionRecyclerView; its rows read isEditCondition
     * on every bind, so a full notify is needed whenever that flag changes.
     */
    private BaseRecyclerAdapter mConditionAdapter;
    /**
     * Swipe adapter over mSceneActionList; rows read isEditScene on bind, and drag moves are
     * reported to it item by item through notifyItemMoved.
     */
    private SwipeBaseRecyclerAdapter mSceneAdapter;
    private SetNameDialog mSetNameDialog;
    private HintDialog mDeleteDialog;
    /**
     * Row of the weather condition opened for editing, or -1 when none has been opened.
     * UPDATE_WEATHER_CONDITION replaces that row; the index is not reset afterwards, so it keeps
     * pointing at the last row edited.
     */
    private int mWeatherChangesConditionPosition = -1;
    /**
     * -1 when no timer condition is being edited.
     */
    private int mTimerConditionPosition = -1;
    private HintDialog mSaveDialog;
    private SetSceneActionDialog mSetSceneActionDialog;
    /**
     * Becomes true on any edit action (clicks, drags, spinner changes). On back, an existing scene
     * with this still false just closes; anything else shows the save prompt.
     */
    private boolean mIsEdit = false;
    /**
     * Role taken from the stored HOME_BEAN. With no stored home it stays 0, and every click
     * handler then shows the no-permission dialog instead of editing.
     */
    private int mHomeBeanRole = 0;

    /**
     * Reads the scene and the input type from the launching intent. With no intent both keep their
     * defaults, null and 0, which means create mode with the one-button title.
     */
    private void getParam() {
        Intent intent = getIntent();
        if (intent != null) {
            mNormalScene = (NormalScene) intent.getSerializableExtra(SCENE_BEAN);
            mInputType = intent.getIntExtra("INPUT_TYPE", 0);
        }
    }

    /**
     * The order of steps matters: ButterKnife.bind must precede any view access, getParam must
     * precede initToolbar, which reads mInputType, both adapters must exist before getData
     * notifies them, and initEvent must assign mCurrentSceneCache before initData and getData read
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_scene);
        ButterKnife.bind(this);
        // Reset on every creation so that opening an existing scene and pressing back straight
        // away closes the screen without a save prompt.
        mIsEdit = false;
        getParam();
        initToolbar();
        initCurrentSceneTaskRecyclerView();
        initConditionRecyclerView();
        initEvent();
        initData();
        getData();
    }

    /**
     * Fills the working lists from the cache. Clearing first keeps a second call from duplicating
     * rows. It then refreshes both adapters and the empty-condition placeholder and closes any
     * loading dialog still open.
     */
    private void getData() {
        mSceneActionList.clear();
        mSceneConditionList.clear();
        List<SceneAction> sceneTaskList = mCurrentSceneCache.getSceneTaskList();
        List<SceneCondition> sceneConditionList = mCurrentSceneCache.getSceneConditionList();
        mSceneActionList.addAll(sceneTaskList);
        mSceneConditionList.addAll(sceneConditionList);
        mSceneAdapter.notifyDataSetChanged();
        mConditionAdapter.notifyDataSetChanged();
        updateConditionViewUi();
        hideLoadingDialog();
    }

    /**
     * 1：判断是修改页面还是创建页面
     * 2：根据类型获取标题
     */
    private void initToolbar() {
        // Types 8 and 9 mean an existing scene is being edited and get the edit title; the delete
        // button keeps its layout visibility there. Types 0 and 7 get the createOneButtonOpen
        // title and any other type gets createAutomatic, and both hide delete because there is
        // nothing stored to remove.
        if (mInputType == 8 || mInputType == 9) {
            titleLayout.setTitle(getString(R.string.scene_edit));
        } else {
            if (mInputType == 0 || mInputType == 7) {
                titleLayout.setTitle(getResources().getString(R.string.createOneButtonOpen));
                deleteTv.setVisibility(View.GONE);
            } else {
                titleLayout.setTitle(getResources().getString(R.string.createAutomatic));
                deleteTv.setVisibility(View.GONE);
            }
        }
        titleLayout.setBackIcon(R.mipmap.ic_black_back);
    }

    /**
     * Static entry point for other screens. cur may be null to start a new scene; it travels as a
     * Serializable extra, so this screen edits its own deserialized copy of the caller's object.
     */
    public static void enterCreateSceneActivity(Activity activity, NormalScene cur, int inputType) {
        Intent intent = new Intent(activity, CreateSceneActivity.class);
        intent.putExtra(SCENE_BEAN, cur);
        intent.putExtra("INPUT_TYPE", inputType);
        activity.startActivity(intent);
    }

    /**
     * Back is consumed and never passed to the superclass. An existing, unedited scene just
     * finishes; a new scene, or any scene with mIsEdit set, shows the save prompt. Other keys go
     * to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != mNormalScene && !mIsEdit) {
                finish();
            } else {
                showSaveDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the save prompt once per showing. Confirm calls saveUpdateData for an existing scene
     * and save for a new one. Cancel finishes only this screen when editing, but for a new scene
     * it asks BaseApplication to open the main activity, leaving the scene-building screens
     * altogether.
     */
    private void showSaveDialog() {
        if (mSaveDialog != null && mSaveDialog.isShowing()) {
            return;
        }
        getResources().getString(R.string.saveTheSceneHint);
        // The hint wording depends only on whether a scene was passed in: saveTheSceneEditHint
        // when editing, saveTheSceneHint when creating.
        String string = mNormalScene != null ? getResources().getString(R.string.saveTheSceneEditHint) : getResources().getString(R.string.saveTheSceneHint);
        mSaveDialog = new HintDialog(this, string, 1, -1, true, true);
        mSaveDialog.setHintListener(new HintDialog.HintListener() {
            @Override
            public void sure() {
                if (null != mNormalScene) {
                    saveUpdateData();
                } else {
                    save();
                }
            }

            @Override
            public void cancel() {

                if (null != mNormalScene) {
                    finish();
                } else {

                    //  当取消按钮的时候加一个退出选择场景界面 直接进入首页
                    BaseApplication.getBaseApplication().enterMainActivity();
                }
            }
        });
        mSaveDialog.show();
    }

    /**
     * Takes the cache singleton and, for edit types 8 and 9, shows the cached name. initData sets
     * the same name again for every type, so the header text always comes from the cache.
     */
    private void initEvent() {
        mCurrentSceneCache = CurrentSceneCache.getInstance();
        if (mInputType == 8 || mInputType == 9) {
            String name = mCurrentSceneCache.getName();
            sceneName.setText(name);
        }
    }

    /**
     * Returns true so that the base class enables EventBus for this screen; onEventMainThread
     * receives the picker results only while the activity is registered.
     */
    @Override
    public boolean registerEventBus() {
        return true;
    }

    /**
     * 读取家庭权限、场景名称和条件匹配类型
     */
    private void initData() {
        TLog.d(TAG, " createSceneActivity  init Data");
        // Role is read from the HOME_BEAN object stored in shared preferences; a missing object
        // leaves mHomeBeanRole at 0, which locks every edit path.
        HomeBean homeBean = SharedPreferencesUtils.getObjectParam(this, "HOME_BEAN", HomeBean.class);
        if (null != homeBean) {
            mHomeBeanRole = homeBean.getRole();
        }
        String name = mCurrentSceneCache.getName();
        sceneName.setText(name);
        // For an existing scene, match type 2 selects spinner index 1, and any other value,
        // including 0 and 1, selects index 0. The selection listener is attached only for roles
        // above 0; picking an entry marks the scene edited and maps index 0 to 1 and any other
        // index to 2.
        if (null != mNormalScene) {
            int matchType = mNormalScene.getMatchType();
            mMatchType = matchType;
            if (matchType == 2) {
                conditionSpinner.setSelectedIndex(1);
            } else {
                conditionSpinner.setSelectedIndex(0);
            }
            if (mHomeBeanRole > 0) {
                conditionSpinner.setOnSpinnerItemSelectedListener((parent, view, position, id) -> {
                    mIsEdit = true;
                    if (position == 0) {
                        mMatchType = 1;
                    } else {
                        mMatchType = 2;
                    }
                });
            }
        } else {
            // In onCreate this runs before getData fills mSceneConditionList, so a new scene
            // starts with match type 0 here; save recomputes the type from the spinner before
            // sending.
            if (null != mSceneConditionList && !mSceneConditionList.isEmpty()) {
                mMatchType = 1;
            } else {
                mMatchType = 0;
            }
        }
    }

    //无条件图标颜色不可点击
    @SuppressLint("SetTextI18n")
    private void updateConditionViewUi() {
        // With at least one condition the list is shown and the edit icon is enabled with edit_n.
        // With none, the list is hidden, the no-condition text is shown and the edit icon is
        // disabled with edit_d, so batch-delete mode cannot be entered on an empty list.
        if (mSceneConditionList != null && mSceneConditionList.size() > 0) {
            conditionRecyclerView.setVisibility(View.VISIBLE);
            conditionMoreIv.setEnabled(true);
            conditionMoreIv.setImageResource(R.mipmap.edit_n);
            noConditionTv.setVisibility(View.GONE);
        } else {
            conditionRecyclerView.setVisibility(View.GONE);
            conditionMoreIv.setEnabled(false);
            conditionMoreIv.setImageResource(R.mipmap.edit_d);
            noConditionTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 条件列表
     */

    private void initConditionRecyclerView() {
        conditionRecyclerView.setFocusable(false);
        // Binds one condition row. The row layout holds both a device section and a generic
        // section, and each bind picks one by entity type and fills its name, value and icon.
        mConditionAdapter = new BaseRecyclerAdapter<SceneCondition>(CreateSceneActivity.this, mSceneConditionList) {
            @SuppressLint("SetTextI18n")
            @Override
            public void bindData(RecyclerViewHolder holder, int position, SceneCondition sceneCondition) {

                LinearLayout deviceLayout = (LinearLayout) holder.getView(R.id.deviceLinearLayout);
                TextView deviceConditionNameTv = holder.getTextView(R.id.deviceConditionName);
                TextView deviceConditionDataTv = holder.getTextView(R.id.deviceConditionData);
                TextView deviceNameTv = holder.getTextView(R.id.deviceName);

                LinearLayout otherLayout = (LinearLayout) holder.getView(R.id.otherLinearLayout);
                TextView conditionNameTv = holder.getTextView(R.id.conditionName);
                TextView conditionDataTv = holder.getTextView(R.id.conditionData);
                ImageView conditionIv = holder.getImageView(R.id.conditionIv);
                ImageView deleteIv = holder.getImageView(R.id.deleteIv);
                ImageView rightIv = holder.getImageView(R.id.rightIv);

                // In batch-edit mode the delete icon replaces the arrow; updateConditionUi flips
                // isEditCondition and calls notifyDataSetChanged so every visible row rebinds with
                // the new state.
                if (isEditCondition) {
                    deleteIv.setVisibility(View.VISIBLE);
                    rightIv.setVisibility(View.GONE);
                } else {
                    deleteIv.setVisibility(View.GONE);
                    rightIv.setVisibility(View.VISIBLE);
                }
                // Removes by object rather than by position, so the listener stays correct after
                // other rows shift. The placeholder is refreshed only when the list becomes empty,
                // because only then does the header change.
                deleteIv.setOnClickListener(view -> {
                    mSceneConditionList.remove(sceneCondition);
                    mConditionAdapter.notifyDataSetChanged();
                    if (mSceneConditionList.isEmpty()) {
                        updateConditionViewUi();
                    }
                });

                // The delete listener is attached before this null check, so even a null row can
                // still be removed; the rest of the binding is skipped for it.
                if (null == sceneCondition) return;
                String entityId = sceneCondition.getEntityId();
                int entityType = sceneCondition.getEntityType();
                // Entity types 1 and 7 are device conditions and use the device section with the
                // device name; every other type uses the generic section with its own icon.
                if (entityType == 1 || entityType == 7) {
                    deviceNameTv.setText(sceneCondition.getEntityName());
                    deviceLayout.setVisibility(View.VISIBLE);
                    otherLayout.setVisibility(View.GONE);
                } else {
                    deviceLayout.setVisibility(View.GONE);
                    otherLayout.setVisibility(View.VISIBLE);
                }
                // Timer condition: the icon is forced to 24 dp high and the ring image is loaded.
                // The time text is read from the "time" key of the first expr element, which may
                // be a HashMap or a fastjson JSONObject, so both forms are handled one after the
                // other.
                if (TextUtils.equals(entityId, ENTITY_ID_TIMER)) {
                    ViewGroup.LayoutParams layoutParams = conditionIv.getLayoutParams();
                    layoutParams.height = DensityUtil.dp2px(24);
                    conditionIv.requestLayout();
                    Glide.with(CreateSceneActivity.this).load(R.mipmap.ring).into(conditionIv);
                    conditionNameTv.setText(getResources().getString(R.string.timing));
                    List<Object> expr = sceneCondition.getExpr();
                    if (null != expr && expr.size() > 0) {
                        Object o = expr.get(0);
                        if (o instanceof HashMap) {
                            String time = (String) ((HashMap) o).get("time");
                            conditionDataTv.setText(time);
                        }

                        if (null != expr && expr.size() > 0) {
                            o = expr.get(0);
                            if (o instanceof JSONObject) {
                                JSONObject jsonObject1 = (JSONObject) o;
                                try {
                                    String time = jsonObject1.getString("time");
                                    conditionDataTv.setText(time);
                                } catch (Exception e) {
                                    TLog.d(TAG, e.toString());
                                }
                            }
                        }
                    }
                } else {
                    // Device condition: the first expr element is a list whose element at index 2
                    // is the compared value. The same lookup and display steps are repeated for
                    // its fastjson JSONArray form and its plain ArrayList form.
                    if (entityType == 1 || entityType == 7) {
                        Glide.with(CreateSceneActivity.this).load(sceneCondition.getIconUrl()).into(conditionIv);
                        List<Object> expr = sceneCondition.getExpr();
                        Object o = expr.get(0);
                        if (o instanceof JSONArray) {
                            JSONArray jsonArray = (JSONArray) o;
                            if (null != jsonArray && jsonArray.size() >= 2) {
                                String entitySubIds = sceneCondition.getEntitySubIds();
                                Object conditionValue = jsonArray.get(2);
                                // Finds the cached data point detail for this device and sub id.
                                // Its property type decides how the raw value is shown, and a null
                                // detail leaves the name and value texts unset in this bind.
                                ConditionItemDetail conditionItemDetail = getCurrentConditionListBean(sceneCondition, entitySubIds, conditionValue);
                                TLog.d(TAG, "   conditionItemDetail = " + conditionItemDetail);
                                String type = null != conditionItemDetail ? conditionItemDetail.getProperty().getProperty().getType() : null;
                                List<List<Object>> valueRangeJson;
                                Map<Object, String> dicMap = new HashMap<>();
                                if (null != conditionItemDetail) {
                                    conditionNameTv.setText(conditionItemDetail.getName());
                                    deviceConditionNameTv.setText(conditionItemDetail.getName());
                                    // A value type shows the raw number. Bool and enum types
                                    // translate the raw value through valueRangeJson pairs of raw
                                    // value and label. For example, pairs
                                    // [[true,"On"],[false,"Off"]] with value true give a map
                                    // {true:"On", false:"Off"} and the row shows "On". A missing
                                    // label leaves the text as it was; unknown types clear both
                                    // texts.
                                    if ("value".equalsIgnoreCase(type)) {
                                        conditionDataTv.setText(conditionValue + "");
                                        deviceConditionDataTv.setText(conditionValue + "");
                                    } else if ("bool".equalsIgnoreCase(type)) {
                                        valueRangeJson = conditionItemDetail.getValueRangeJson();
                                        if (null != valueRangeJson) {
                                            for (List<Object> objectList : valueRangeJson) {
                                                TLog.d(TAG, "  objectList = " + objectList);
                                                dicMap.put(objectList.get(0), objectList.get(1) + "");
                                            }
                                            String s = dicMap.get(conditionValue);
                                            if (!TextUtils.isEmpty(s)) {
                                                conditionDataTv.setText(s);
                                                deviceConditionDataTv.setText(s);
                                            }
                                        }
                                    } else if ("enum".equalsIgnoreCase(type)) {
                                        valueRangeJson = conditionItemDetail.getValueRangeJson();
                                        if (null != valueRangeJson) {
                                            for (List<Object> objectList : valueRangeJson) {
                                                TLog.d(TAG, "  objectList = " + objectList);
                                                dicMap.put(objectList.get(0), objectList.get(1) + "");
                                            }
                                            String s = dicMap.get(conditionValue);
                                            if (!TextUtils.isEmpty(s)) {
                                                conditionDataTv.setText(s);
                                                deviceConditionDataTv.setText(s);
                                            }
                                        }
                                    } else {
                                        conditionDataTv.setText("");
                                        deviceConditionDataTv.setText("");
                                    }
                                }
                            }
                        } else if (o instanceof ArrayList) {
                            ArrayList arrayList = (ArrayList) o;
                            if (null != arrayList && arrayList.size() >= 2) {
                                String entitySubIds = sceneCondition.getEntitySubIds();
                                Object conditionValue = arrayList.get(2);
                                ConditionItemDetail conditionItemDetail = getCurrentConditionListBean(sceneCondition, entitySubIds, conditionValue);
                                TLog.d(TAG, "   conditionItemDetail = " + conditionItemDetail);
                                String type = null != conditionItemDetail ? conditionItemDetail.getProperty().getProperty().getType() : null;
                                List<List<Object>> valueRangeJson;
                                Map<Object, String> dicMap = new HashMap<>();
                                if (null != conditionItemDetail) {
                                    conditionNameTv.setText(conditionItemDetail.getName());
                                    deviceConditionNameTv.setText(conditionItemDetail.getName());
                                    if ("value".equalsIgnoreCase(type)) {
                                        conditionDataTv.setText(conditionValue + "");
                                        deviceConditionDataTv.setText(conditionValue + "");
                                    } else if ("bool".equalsIgnoreCase(type)) {
                                        valueRangeJson = conditionItemDetail.getValueRangeJson();
                                        if (null != valueRangeJson) {
                                            for (List<Object> objectList : valueRangeJson) {
                                                TLog.d(TAG, "  objectList = " + objectList);
                                                dicMap.put(objectList.get(0), objectList.get(1) + "");
                                            }
                                            String s = dicMap.get(conditionValue);
                                            if (!TextUtils.isEmpty(s)) {
                                                conditionDataTv.setText(s);
                                                deviceConditionDataTv.setText(s);
                                            }
                                        }
                                    } else if ("enum".equalsIgnoreCase(type)) {
                                        valueRangeJson = conditionItemDetail.getValueRangeJson();
                                        if (null != valueRangeJson) {
                                            for (List<Object> objectList : valueRangeJson) {
                                                TLog.d(TAG, "  objectList = " + objectList);
                                                dicMap.put(objectList.get(0), objectList.get(1) + "");
                                            }
                                            String s = dicMap.get(conditionValue);
                                            if (!TextUtils.isEmpty(s)) {
                                                conditionDataTv.setText(s);
                                                deviceConditionDataTv.setText(s);
                                            }
                                        }
                                    } else {
                                        conditionDataTv.setText("");
                                        deviceConditionDataTv.setText("");
                                    }
                                }
                            }
                        }
                    } else if (entityType == 3) {
                        // 天气条件：图标和名称取自天气条件缓存
                        String entitySubIds = sceneCondition.getEntitySubIds();
                        // Weather conditions take their icon and display name from
                        // ConditionBeanListCache by sub id; when the sub id is not cached, the row
                        // is left without text or icon.
                        ConditionBeanListCache conditionBeanListCache = ConditionBeanListCache.getInstance();
                        ConditionItemDetail conditionListBean = conditionBeanListCache.getConditionListBean(entitySubIds);
                        if (null != conditionListBean) {
                            String newIcon = conditionListBean.getNewIcon();
                            String entityName = conditionListBean.getEntityName();
                            TLog.d(TAG, " deviceBeanGetIconUrl 3 = " + newIcon);
                            Glide.with(CreateSceneActivity.this).load(newIcon).into(conditionIv);
                            conditionNameTv.setText(entityName);
                            List<Object> expr = sceneCondition.getExpr();
                            Log.d(TAG, expr.toString());
                            Object o = expr.get(0);
                            if (o instanceof List) {
                                List weatherExpr = (List) o;
                                if (weatherExpr.size() >= 3) {
                                    // For temperature and wind speed the operator at index 1 is
                                    // shown before the converted value, so an operator ">" with a
                                    // value converted to "30" shows ">30". Other weather kinds
                                    // show only the converted value of index 2.
                                    if (!TextUtils.equals(entitySubIds, "temp") && !TextUtils.equals(entitySubIds, "windSpeed")) {
                                        conditionDataTv.setText(conditionBeanListCache.getWeatherConditionValue(entitySubIds, weatherExpr.get(2)) + "");
                                    } else {
                                        Object operator = weatherExpr.get(1);
                                        String weatherConditionValue = conditionBeanListCache.getWeatherConditionValue(entitySubIds, weatherExpr.get(2));
                                        conditionDataTv.setText(operator + weatherConditionValue);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_create_scene_condition_detail;
            }
        };
        conditionRecyclerView.setAdapter(mConditionAdapter);
        // Row click for roles above 0 marks the scene edited and opens the editor for that kind of
        // condition; lower roles only see the no-permission dialog.
        mConditionAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemClick(View view, int position) {
                if (mHomeBeanRole > 0) {
                    mIsEdit = true;
                    SceneCondition sceneCondition = mSceneConditionList.get(position);
                    String entityId = sceneCondition.getEntityId();
                    int entityType = sceneCondition.getEntityType();
                    // Timer rows remember their position for UPDATE_TIME_DATA and open the time
                    // picker in mode 2 with the existing condition; adding a new timer uses mode 1
                    // with null.
                    if (TextUtils.equals(entityId, "timer")) {
                        mTimerConditionPosition = position;
                        MyTimePickerActivity.enterMyTimePickerActivity(CreateSceneActivity.this, 2, sceneCondition);
                    } else if (entityType == 1 || entityType == 7) {
                        Object o = null;
                        Object exprItem = sceneCondition.getExpr().get(0);
                        String entitySubIds = sceneCondition.getEntitySubIds();
                        if (exprItem instanceof JSONArray) {
                            JSONArray jsonArray = (JSONArray) exprItem;
                            if (null != jsonArray && jsonArray.size() >= 2) {
                                o = jsonArray.get(2);
                            }
                        } else if (exprItem instanceof ArrayList) {
                            ArrayList arrayList = (ArrayList) exprItem;
                            if (null != arrayList && arrayList.size() >= 2) {
                                o = arrayList.get(2);
                            }
                        }

                        if (o instanceof Boolean) {
                            showSwitchConditionDialog(position, sceneCondition, null, entitySubIds, (boolean) o);
                        } else if (o instanceof Integer) {
                            showBrightnessConditionDialog(position, sceneCondition, null, entitySubIds, (int) o);
                        } else if (o instanceof String) {
                            showMenuConditionDialog(position, sceneCondition, null, entitySubIds, (String) o);
                        }
                    } else {
                        // Weather rows remember their position for UPDATE_WEATHER_CONDITION and
                        // open the matching weather screen in mode 2 with the current condition; a
                        // sub id not listed in the switch opens nothing.
                        if (entityType == 3) {
                            mWeatherChangesConditionPosition = position;
                            String entitySubIds = sceneCondition.getEntitySubIds();
                            switch (entitySubIds) {
                                case "condition":
                                    WeatherActivity.enterWeatherActivity(CreateSceneActivity.this, null, sceneCondition, sceneCondition.getEntityName(), 2);
                                    break;
                                case "temp":
                                    TemperatureActivity.enterTemperatureActivity(CreateSceneActivity.this, null, sceneCondition, sceneCondition.getEntityName(), 2);
                                    break;
                                case "windSpeed":
                                    WindSpeedActivity.enterWindSpeedActivity(CreateSceneActivity.this, null, sceneCondition, sceneCondition.getEntityName(), 2);
                                    break;
                                case "aqi":
                                    AirActivity.enterAirActivity(CreateSceneActivity.this, null, sceneCondition, sceneCondition.getEntityName(), 2);
                                    break;
                                case "pm25":
                                    PMActivity.enterPMActivity(CreateSceneActivity.this, null, sceneCondition, sceneCondition.getEntityName(), 2);
                                    break;
                                case "humidity":
                                    HumidityActivity.enterHumidityActivity(CreateSceneActivity.this, null, sceneCondition, sceneCondition.getEntityName(), 2);
                                    break;
                                case "sunsetrise":
                                    SunsetriseActivity.enterSunsetriseActivity(CreateSceneActivity.this, null, sceneCondition, sceneCondition.getEntityName(), 2);
                                    break;
                            }
                        }
                    }
                } else {
                    Utils.showNoPowerDialog(CreateSceneActivity.this);
                }
            }
        });
    }

    /**
     * 场景列表
     */
    private void initCurrentSceneTaskRecyclerView() {
        // The rows do not change the list's own size, so the RecyclerView can skip relayout of its
        // parent when items change.
        sceneDetailRecyclerView.setHasFixedSize(true);
        // Binds one action row, choosing between three presentations: a rule toggle, a delay step
        // or a device data point with a name and a state label.
        mSceneAdapter = new SwipeBaseRecyclerAdapter<SceneAction>(this, sceneDetailRecyclerView, mSceneActionList) {
            @Override
            public void bindData(SwipeRecyclerViewHolder holder, int position, SceneAction sceneAction) {
                TextView taskTypeTv = holder.getTextView(R.id.taskTypeTv);
                TextView taskStateTv = holder.getTextView(R.id.taskStateTv);
                ImageView moveIv = holder.getImageView(R.id.moveIv);
                ImageView deviceIv = holder.getImageView(R.id.sceneIv);
                LinearLayout deviceSceneLinearLayout = (LinearLayout) holder.getView(R.id.deviceSceneLinearLayout);
                TextView delayedTv = holder.getTextView(R.id.delayedTv);
                TextView delayedTextTv = holder.getTextView(R.id.delayedTextTv);
                ImageView deleteIv = holder.getImageView(R.id.deleteIv);
                ImageView rightIv = holder.getImageView(R.id.rightIv);
                ImageView checkIv = holder.getImageView(R.id.checkIv);
                // The check icon is hidden first and shown again only for rule rows, so recycled
                // views do not keep it.
                checkIv.setVisibility(View.GONE);
                // Batch-edit mode shows the drag handle and delete icon and hides the arrow;
                // updateSceneUi flips isEditScene and rebinds all rows.
                if (isEditScene) {
                    moveIv.setVisibility(View.VISIBLE);
                    deleteIv.setVisibility(View.VISIBLE);
                    rightIv.setVisibility(View.GONE);
                } else {
                    moveIv.setVisibility(View.GONE);
                    deleteIv.setVisibility(View.GONE);
                    rightIv.setVisibility(View.VISIBLE);
                }
                deleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // Removed by object, matching the condition list, so the listener stays
                        // valid after positions shift.
                        mSceneActionList.remove(sceneAction);
                        mSceneAdapter.notifyDataSetChanged();
                    }
                });
                String entityId = sceneAction.getEntityId();
                String actionExecutor = sceneAction.getActionExecutor();
                // An actionExecutor containing "rule" marks an action that switches another
                // automation. Its name is shown with an on or off icon chosen by whether the text
                // contains "Enable", so "ruleEnable" shows on and "ruleDisable" shows off_point;
                // showAutomaticSwitchDialog writes exactly these two values.
                if (!TextUtils.isEmpty(actionExecutor) && actionExecutor.contains("rule")) {
                    deviceSceneLinearLayout.setVisibility(View.GONE);
                    checkIv.setVisibility(View.VISIBLE);
                    rightIv.setVisibility(View.GONE);
                    deviceIv.setVisibility(View.GONE);
                    delayedTv.setVisibility(View.VISIBLE);
                    delayedTv.setText(sceneAction.getEntityName());
                    if (actionExecutor.contains("Enable")) {
                        checkIv.setBackgroundResource(R.mipmap.on);
                    } else {
                        checkIv.setBackgroundResource(R.mipmap.off_point);
                    }
                    delayedTextTv.setVisibility(View.GONE);
                } else if (TextUtils.equals(ENTITY_ID_DELAY, entityId)) {
                    deviceSceneLinearLayout.setVisibility(View.GONE);
                    checkIv.setVisibility(View.GONE);
                    deviceIv.setVisibility(View.VISIBLE);
                    delayedTv.setVisibility(View.GONE);
                    Map<String, Object> executorProperty = sceneAction.getExecutorProperty();
                    Object o = executorProperty.get("minutes");
                    Object s = executorProperty.get("seconds");
                    String textMiddle;
                    if (TextUtils.equals(o.toString(), String.valueOf(0)) && TextUtils.equals(s.toString(), String.valueOf(0))) {
                        textMiddle = getString(R.string.no_delay_execution);
                        delayedTextTv.setVisibility(View.GONE);
                    } else {
                        delayedTextTv.setVisibility(View.VISIBLE);
                        String formatTextMiddle = String.format(getString(R.string.delayTextTime), o, s);
                        textMiddle = getString(R.string.addDelayed);
                        delayedTextTv.setText(formatTextMiddle);
                    }
                    delayedTv.setText(textMiddle);
                    delayedTv.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams layoutParams = deviceIv.getLayoutParams();
                    layoutParams.height = DensityUtil.dp2px(24);
                    deviceIv.requestLayout();
                    Glide.with(CreateSceneActivity.this).load(R.mipmap.icon_delay).into(deviceIv);
                } else {
                    delayedTv.setVisibility(View.GONE);
                    delayedTextTv.setVisibility(View.GONE);
                    deviceSceneLinearLayout.setVisibility(View.VISIBLE);
                    checkIv.setVisibility(View.GONE);
                    deviceIv.setVisibility(View.VISIBLE);
                    delayedTv.setVisibility(View.GONE);
                    DeviceBean deviceBean = SmartHomeSDK.getDeviceBean(entityId);
                    HomeBean homeBean = SharedPreferencesUtils.getObjectParam(CreateSceneActivity.this, "HOME_BEAN", HomeBean.class);
                    TLog.d(TAG, " homeBean = " + homeBean);
                    if (null != homeBean) {
                        List<DeviceBean> deviceList = homeBean.getDeviceList();
                        for (DeviceBean homeDevice : deviceList) {
                            if (TextUtils.equals(homeDevice.getDevId(), entityId)) {
                                TLog.d(TAG, " deviceBean = " + homeDevice.getIconUrl());
                                deviceBean = homeDevice;
                            }
                        }
                    }
                    if (null == deviceBean || TextUtils.isEmpty(deviceBean.getIconUrl())) {
                        Glide.with(CreateSceneActivity.this).load(sceneAction.getDeleteDevIcon()).into(deviceIv);
                    } else {
                        Glide.with(CreateSceneActivity.this).load(deviceBean.getIconUrl()).into(deviceIv);
                    }
                    holder.setText(R.id.deviceName, sceneAction.getEntityName());
                    // Each executorProperty key is a data point id looked up in
                    // DeviceTaskListBeanCache. The same two TextViews are written for every key,
                    // so with several keys the last one processed, in the map's iteration order,
                    // sets the displayed name and state.
                    Map<String, Object> executorProperty = sceneAction.getExecutorProperty();
                    if (null != executorProperty) {
                        Set<String> executorPropertyKeys = executorProperty.keySet();
                        for (String executorPropertyKey : executorPropertyKeys) {
                            Object executorPropertyValue = executorProperty.get(executorPropertyKey);
                            ActionDeviceDataPointDetail currentSceneActionListBean = getCurrentSceneActionListBean(null, sceneAction, executorPropertyKey, executorPropertyValue);
                            TLog.d(TAG, " actionDeviceDataPointDetail = " + currentSceneActionListBean + " , executorPropertyKey = " + executorPropertyKey + " ,  executorPropertyValue = " + executorPropertyValue);
                            if (null != currentSceneActionListBean) {
                                String dpProperty = currentSceneActionListBean.getDpProperty();
                                try {
                                    // Parsing dpProperty and reading "type" act as a check: if the
                                    // JSON is malformed or has no "type", org.json throws, the
                                    // catch logs it and this key's texts are not set.
                                    org.json.JSONObject jsonObject = new org.json.JSONObject(dpProperty);
                                    jsonObject.getString("type");
                                    currentSceneActionListBean.getDpId();
                                    String valueRangeJson = currentSceneActionListBean.getValueRangeJson();
                                    Map<Object, String> dicMap = new HashMap<>();
                                    // valueRangeJson is a JSON array of pairs of raw value and
                                    // label. org.json parses true as Boolean and text as String,
                                    // so Boolean and String executor values find their labels by
                                    // equals, while Integer values are shown raw.
                                    if (!TextUtils.isEmpty(valueRangeJson)) {
                                        org.json.JSONArray jsonArray = new org.json.JSONArray(valueRangeJson);
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            org.json.JSONArray valuePair = jsonArray.getJSONArray(i);
                                            TLog.d(TAG, "  valuePair = " + valuePair);
                                            Object name = valuePair.get(0);
                                            String value = valuePair.getString(1);
                                            dicMap.put(name, value);
                                        }
                                    }
                                    if (null != currentSceneActionListBean) {
                                        String dpName = currentSceneActionListBean.getDpName();
                                        taskTypeTv.setText(dpName);
                                        if (executorPropertyValue instanceof Integer) {
                                            taskStateTv.setText(executorPropertyValue + "");
                                        } else if (executorPropertyValue instanceof Boolean) {
                                            String s1 = dicMap.get(executorPropertyValue);
                                            if (!TextUtils.isEmpty(s1)) {
                                                taskStateTv.setText(s1);
                                            }
                                        } else {
                                            String s1 = dicMap.get(executorPropertyValue);
                                            if (!TextUtils.isEmpty(s1)) {
                                                taskStateTv.setText(s1);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    TLog.d(TAG, e.toString());
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_create_scene_device_detail;
            }
        };
        sceneDetailRecyclerView.setAdapter(mSceneAdapter);
        // Action row click for roles above 0 marks the scene edited and opens the editor for that
        // kind of action; lower roles get the no-permission dialog.
        mSceneAdapter.setOnItemClickListener(new SwipeBaseRecyclerAdapter.OnItemClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemClick(View view, int position) {
                if (mHomeBeanRole > 0) {
                    mIsEdit = true;
                    SceneAction sceneAction = mSceneActionList.get(position);
                    String entityId = sceneAction.getEntityId();
                    String actionExecutor = sceneAction.getActionExecutor();
                    if (!TextUtils.isEmpty(actionExecutor) && actionExecutor.contains("rule")) {
                        showAutomaticSwitchDialog(position, sceneAction, actionExecutor.contains("Enable"));
                    } else if (TextUtils.equals(ENTITY_ID_DELAY, entityId)) {
                        // A delay row reopens the delay dialog with its parsed minutes and seconds
                        // and its position, so the dialog's result replaces this row instead of
                        // appending one.
                        Map<String, Object> executorProperty = sceneAction.getExecutorProperty();
                        Object o = executorProperty.get("minutes");
                        Object s = executorProperty.get("seconds");
                        if (o != null && s != null) {
                            int m = Integer.valueOf(o.toString());
                            int se = Integer.valueOf(s.toString());
                            showDelayedDialog(position, m, se);
                        }
                    } else {
                        // Each property key opens the dialog that matches its value type. Several
                        // keys can try to open dialogs in turn, but each show method returns early
                        // while the same kind of dialog is already showing.
                        Map<String, Object> executorProperty = sceneAction.getExecutorProperty();
                        if (null != executorProperty) {
                            Set<String> executorPropertyKeys = executorProperty.keySet();
                            for (String executorPropertyKey : executorPropertyKeys) {
                                Object executorPropertyValue = executorProperty.get(executorPropertyKey);
                                if (executorPropertyValue instanceof Boolean) {
                                    showSwitchSceneActionDialog(position, null, sceneAction, executorPropertyKey, (boolean) executorPropertyValue);
                                } else if (executorPropertyValue instanceof Integer) {
                                    ActionDeviceDataPointDetail sceneActionListBean = getCurrentSceneActionListBean(null, sceneAction, executorPropertyKey, executorPropertyValue);
                                    if (null == sceneActionListBean) {
                                        continue;
                                    }
                                    // A countdown data point opens the countdown picker with the
                                    // property's "max" as the upper bound, which is 0 when the key
                                    // is absent. The early return stops any later keys of the same
                                    // action from opening dialogs.
                                    if (sceneActionListBean.getDpCode().contains("countdown")) {
                                        String dpProperty = sceneActionListBean.getDpProperty();
                                        try {
                                            org.json.JSONObject jsonObject = new org.json.JSONObject(dpProperty);
                                            int max = jsonObject.optInt("max");
                                            showCountDownTimeDialog(position, null, sceneAction, executorPropertyKey, Integer.valueOf(executorPropertyValue + ""), max);
                                        } catch (JSONException ignored) {
                                        }
                                        return;
                                    } else {
                                        int executorPropertyValue1 = Integer.valueOf(executorPropertyValue + "");
                                        showBrightnessValueSceneActionDialog(position, null, sceneAction, executorPropertyKey, executorPropertyValue1);
                                    }
                                } else if (executorPropertyValue instanceof String) {
                                    showMenuSceneActionDialog(position, null, sceneAction, executorPropertyKey, executorPropertyValue);
                                }
                            }
                        }
                    }

                } else {
                    Utils.showNoPowerDialog(CreateSceneActivity.this);
                }
            }
        });
        // Long-press drag reorders actions; each step swaps neighbours in both the list and the
        // adapter, so dragging a row from 0 to 2 arrives as moves 0 to 1 and then 1 to 2, and the
        // list order stays the execution order that is saved.
        sceneDetailRecyclerView.setLongPressDragEnabled(true);
        sceneDetailRecyclerView.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                mIsEdit = true;
                // Items of different view types refuse to swap, which ends that drag step.
                if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) {
                    return false;
                }
                int fromPosition = srcHolder.getAdapterPosition();
                int toPosition = targetHolder.getAdapterPosition();
                Log.d(TAG, "mSceneTaskList fromPosition " + fromPosition + " toPosition" + toPosition);
                Collections.swap(mSceneActionList, fromPosition, toPosition);
                mSceneAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;

            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            }

        });
    }

    /**
     * Toggles a rule action between "ruleEnable" and "ruleDisable" on the same SceneAction object,
     * writes it back at its position and rebinds so the on or off icon updates.
     */
    private void showAutomaticSwitchDialog(int position, SceneAction sceneAction, boolean estate) {
        if (mSwitchDialog != null && mSwitchDialog.isShowing()) {
            return;
        }
        mSwitchDialog = new SwitchDialog(this, estate, null);
        mSwitchDialog.setSwitchListener(new SwitchDialog.SwitchListener() {
            @Override
            public void sure(Boolean enable) {
                if (enable) {
                    sceneAction.setActionExecutor("ruleEnable");
                } else {
                    sceneAction.setActionExecutor("ruleDisable");
                }
                mSceneActionList.set(position, sceneAction);
                mSceneAdapter.notifyDataSetChanged();
            }
        });
        mSwitchDialog.show();
    }

    /**
     * Countdown picker limited to totalTime. Unlike the other dialogs it has no is-showing guard
     * and creates a new instance each time. The chosen integer is written under the data point key
     * in the action's property map.
     */
    private void showCountDownTimeDialog(int position, SceneCondition sceneCondition, SceneAction sceneAction, String executorPropertyKey, int time, int totalTime) {
        CountDownTimeSelectDialog dialog = new CountDownTimeSelectDialog(this, time, totalTime);
        dialog.setOnDialogClickListener(integer -> {
            Map<String, Object> executorProperty = sceneAction.getExecutorProperty();
            executorProperty.put(executorPropertyKey, integer);
            sceneAction.setExecutorProperty(executorProperty);
            mSceneActionList.set(position, sceneAction);
            mSceneAdapter.notifyDataSetChanged();

        });
        dialog.show();
    }

    /**
     * Looks up the data point detail first so the switch dialog can show that data point's own
     * labels from valueRangeJson. On confirm, the Boolean is written under the key in the property
     * map, which is set back on the action before the row is refreshed.
     */
    private void showSwitchSceneActionDialog(int position, SceneCondition sceneCondition, SceneAction sceneAction, String executorPropertyKey, boolean estate) {
        ActionDeviceDataPointDetail sceneActionListBean = getCurrentSceneActionListBean(sceneCondition, sceneAction, executorPropertyKey, estate);
        if (mSwitchActionDialog != null && mSwitchActionDialog.isShowing()) {
            return;
        }
        mSwitchActionDialog = new SwitchActionDialog(this, estate, sceneActionListBean.getValueRangeJson());
        mSwitchActionDialog.setSwitchListener(new SwitchActionDialog.SwitchListener() {
            @Override
            public void sure(Boolean enable) {
                if (sceneAction != null) {
                    Map<String, Object> executorProperty = sceneAction.getExecutorProperty();
                    executorProperty.put(executorPropertyKey, enable);
                    sceneAction.setExecutorProperty(executorProperty);
                    mSceneActionList.set(position, sceneAction);
                    mSceneAdapter.notifyDataSetChanged();
                }
            }
        });
        mSwitchActionDialog.show();
    }

    /**
     * The current value is turned into an int through its text form, so it must be integer text.
     * The slider receives the data point detail, and the confirmed int is written back under the
     * same key.
     */
    private void showBrightnessValueSceneActionDialog(int position, SceneCondition sceneCondition, SceneAction sceneAction, String executorPropertyKey, Object value) {
        ActionDeviceDataPointDetail sceneActionListBean = getCurrentSceneActionListBean(sceneCondition, sceneAction, executorPropertyKey, value);
        if (mBrightnessValueActionDialog != null && mBrightnessValueActionDialog.isShowing()) {
            return;
        }
        int primitive = Integer.valueOf(value + "");
        mBrightnessValueActionDialog = new BrightnessValueActionDialog(this, primitive, sceneActionListBean);
        mBrightnessValueActionDialog.setOnDialogClickListener(new BrightnessValueActionDialog.OnDialogClickListener() {
            @Override
            public void sure(int binaryMotionValue) {
                if (sceneAction != null) {
                    Map<String, Object> executorProperty = sceneAction.getExecutorProperty();
                    executorProperty.put(executorPropertyKey, binaryMotionValue);
                    sceneAction.setExecutorProperty(executorProperty);
                    mSceneActionList.set(position, sceneAction);
                    mSceneAdapter.notifyDataSetChanged();
                }
            }
        });
        mBrightnessValueActionDialog.show();
    }

    /**
     * Option menu for string data points. On confirm the action stores selectShow under the key,
     * while the condition menu below stores the value found in setVell under key.
     */
    private void showMenuSceneActionDialog(int position, SceneCondition itemBean, SceneAction sceneAction, String executorPropertyKey, Object value) {
        ActionDeviceDataPointDetail sceneActionListBean = getCurrentSceneActionListBean(itemBean, sceneAction, executorPropertyKey, value);
        if (mMoreItemSelectActionDialog != null && mMoreItemSelectActionDialog.isShowing()) {
            return;
        }
        mMoreItemSelectActionDialog = new MoreItemSelectActionDialog(this, sceneActionListBean, value);
        mMoreItemSelectActionDialog.setOnClickBack(new MoreItemSelectActionDialog.OnClickBack() {
            @Override
            public void onSure(String key, HashMap<String, Object> setVell, Object selectShow) {
                if (sceneAction != null) {
                    Map<String, Object> executorProperty = sceneAction.getExecutorProperty();
                    executorProperty.put(executorPropertyKey, selectShow);
                    sceneAction.setExecutorProperty(executorProperty);
                    mSceneActionList.set(position, sceneAction);
                    mSceneAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCancel() {

            }
        });
        mMoreItemSelectActionDialog.show();
    }

    /**
     * Switch dialog for a Boolean device condition, using the condition's cached detail for
     * labels; the confirmed value is passed to makeSomeCondition, which rebuilds the condition's
     * rule.
     */
    private void showSwitchConditionDialog(int position, SceneCondition sceneCondition, SceneAction sceneAction, String executorPropertyKey, boolean estate) {
        ConditionItemDetail conditionItemDetail = getCurrentConditionListBean(sceneCondition, executorPropertyKey, estate);
        if (mSwitchConditionDialog != null && mSwitchConditionDialog.isShowing()) {
            return;
        }
        mSwitchConditionDialog = new SwitchConditionDialog(this, estate, conditionItemDetail.getValueRangeJson());
        mSwitchConditionDialog.setSwitchListener(new SwitchConditionDialog.SwitchListener() {
            @Override
            public void sure(Boolean enable) {
                makeSomeCondition(position, sceneCondition, conditionItemDetail, enable);
            }
        });
        mSwitchConditionDialog.show();
    }

    /**
     * Slider for an Integer device condition, started from the current value parsed as text; the
     * confirmed value goes through makeSomeCondition.
     */
    private void showBrightnessConditionDialog(int position, SceneCondition sceneCondition, SceneAction sceneAction, String executorPropertyKey, Object value) {
        ConditionItemDetail conditionItemDetail = getCurrentConditionListBean(sceneCondition, executorPropertyKey, value);
        if (mBrightnessValueConditionDialog != null && mBrightnessValueConditionDialog.isShowing()) {
            return;
        }
        int primitive = Integer.valueOf(value + "");
        mBrightnessValueConditionDialog = new BrightnessValueConditionDialog(this, primitive, conditionItemDetail);
        mBrightnessValueConditionDialog.setOnDialogClickListener(new BrightnessValueConditionDialog.OnDialogClickListener() {
            @Override
            public void sure(int binaryMotionValue) {
                makeSomeCondition(position, sceneCondition, conditionItemDetail, binaryMotionValue);

            }
        });
        mBrightnessValueConditionDialog.show();

    }

    /**
     * Option menu for a String device condition; setVell maps the selected key to the raw value
     * that is stored in the rebuilt rule.
     */
    private void showMenuConditionDialog(int position, SceneCondition sceneCondition, SceneAction sceneAction, String executorPropertyKey, Object value) {
        ConditionItemDetail conditionItemDetail = getCurrentConditionListBean(sceneCondition, executorPropertyKey, value);
        if (mMoreItemSelectConditionDialog != null && mMoreItemSelectConditionDialog.isShowing()) {
            return;
        }
        mMoreItemSelectConditionDialog = new MoreItemSelectConditionDialog(this, conditionItemDetail, value);
        mMoreItemSelectConditionDialog.setOnClickBack(new MoreItemSelectConditionDialog.OnClickBack() {
            @Override
            public void onSure(String key, HashMap<String, Object> setVell, Object selectShow) {
                Object selectDataValue = setVell.get(key);
                makeSomeCondition(position, sceneCondition, conditionItemDetail, selectDataValue);
            }

            @Override
            public void onCancel() {

            }
        });
        mMoreItemSelectConditionDialog.show();
    }

    /**
     * Finds an action's data point detail by id. It loads the data point lists cached under the
     * action's entity id and checks only the first data point of each list, comparing its dpId as
     * text with dpIds; for example "20" matches a list whose first point has dpId 20. It returns
     * the first match, or null when there is no action, no cache entry or no match.
     */
    private ActionDeviceDataPointDetail getCurrentSceneActionListBean(SceneCondition sceneCondition, SceneAction sceneAction, String dpIds, Object osDataPointValue) {
        List<ActionDeviceDataPointList> childrenDevicesDataPoints = new ArrayList<>();
        if (null != sceneAction) {
            childrenDevicesDataPoints = DeviceTaskListBeanCache.getInstance().getActionDeviceDataPointListMap(sceneAction.getEntityId());
        }
        if (null != childrenDevicesDataPoints && childrenDevicesDataPoints.size() > 0) {
            for (ActionDeviceDataPointList actionDeviceDataPointList : childrenDevicesDataPoints) {
                List<ActionDeviceDataPointDetail> dataPoints = actionDeviceDataPointList.getDataPoints();
                if (null != dataPoints && dataPoints.size() > 0) {
                    ActionDeviceDataPointDetail actionDeviceDataPointDetail = dataPoints.get(0);
                    if (TextUtils.equals(actionDeviceDataPointDetail.getDpId() + "", dpIds)) {
                        return actionDeviceDataPointDetail;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Finds a device condition's detail by sub id. The cache key is the entity id followed by
     * "condition", so device "abc" is looked up under "abccondition". It returns the first entry
     * whose entitySubId equals dpIds, or null.
     */
    private ConditionItemDetail getCurrentConditionListBean(SceneCondition sceneCondition, String dpIds, Object osDataPointValue) {
        List<ConditionItemDetail> conditionItemDetailList = new ArrayList<>();
        if (null != sceneCondition) {
            conditionItemDetailList = DeviceTaskListBeanCache.getInstance().getConditionItemDetailMap(sceneCondition.getEntityId() + "condition");
        }
        if (null != conditionItemDetailList && conditionItemDetailList.size() > 0) {
            for (ConditionItemDetail conditionItemDetail : conditionItemDetailList) {
                String entitySubId = conditionItemDetail.getEntitySubId();
                if (TextUtils.equals(entitySubId, dpIds)) {
                    return conditionItemDetail;
                }
            }
        }
        return null;
    }

    /**
     * Rebuilds a device condition after a dialog confirms. The rule key is "dp" plus the sub id,
     * so sub id "1" with value 50 gives ValueRule "dp1" "==" 50, and expr becomes a one-element
     * list holding that rule's expr. Types other than value, bool and enum leave expr untouched.
     * The row is then written back and rebound.
     */
    private void makeSomeCondition(int position, SceneCondition sceneCondition, ConditionItemDetail conditionItemDetail, Object selectDataValue) {
        String type = conditionItemDetail.getProperty().getProperty().getType();
        Rule rule = null;
        String entitySubIds = sceneCondition.getEntitySubIds();
        if (TextUtils.equals(type, "value")) {
            int primitive = Integer.valueOf(selectDataValue.toString());
            rule = ValueRule.newInstance("dp" + entitySubIds, "==", primitive);
        } else if (TextUtils.equals(type, "bool")) {
            rule = BoolRule.newInstance("dp" + entitySubIds, (Boolean) selectDataValue);
        } else if (TextUtils.equals(type, "enum")) {
            rule = EnumRule.newInstance("dp" + entitySubIds, selectDataValue + "");
        }
        if (null != rule) {
            List<Object> expr = new ArrayList<>();
            expr.add(rule.getExpr());
            sceneCondition.setExpr(expr);
        }
        if (TextUtils.equals(type, "value")) {
            // The display text for value types is the name, "==" and the raw value, for example
            // "Brightness==50". Entity type 7 also copies the value as text into the extra info as
            // its delay time.
            sceneCondition.setExprDisplay(conditionItemDetail.getName() + "==" + selectDataValue);
            if (conditionItemDetail.getEntityType() == 7) {
                //delay condition
                sceneCondition.setEntityType(7);
                ConditionExtraInfo extra_info = conditionItemDetail.getCondCalExtraInfo();
                extra_info.setDelayTime(selectDataValue + "");
                sceneCondition.setExtraInfo(extra_info);
            }
        } else {
            // For bool and enum, the display text uses the label of the matching pair as the name,
            // "=" and the label, and entity type 7 gets the same delay-time copy.
            List<List<Object>> valueRangeJson = conditionItemDetail.getValueRangeJson();
            for (List<Object> objectList : valueRangeJson) {
                TLog.d(TAG, "  objectList = " + objectList);
                if (objectList.get(0) == selectDataValue) {
                    String selectShow = objectList.get(1) + "";
                    sceneCondition.setExprDisplay(conditionItemDetail.getName() + "=" + selectShow);
                    if (conditionItemDetail.getEntityType() == 7) {
                        //delay condition
                        sceneCondition.setEntityType(7);
                        ConditionExtraInfo extra_info = conditionItemDetail.getCondCalExtraInfo();
                        extra_info.setDelayTime(selectDataValue + "");
                        sceneCondition.setExtraInfo(extra_info);
                    }
                }
            }
        }
        mSceneConditionList.set(position, sceneCondition);
        mConditionAdapter.notifyDataSetChanged();
    }

    /**
     * Every action needs a role above 0. Opening a dialog also passes Utils.isFastClick to ignore
     * rapid repeat taps. conditionMoreIv and conditionSaveTv enter and leave condition batch-edit
     * mode, and sceneEditIv and sceneSaveTv do the same for actions. saveTv calls save, which
     * builds a new NormalScene, while the toolbar item leads to saveUpdateData.
     */
    @OnClick({R.id.addConditionIv, R.id.conditionMoreIv, R.id.conditionSaveTv, R.id.sceneName, R.id.sceneNameLinearLayout,
            R.id.addSceneIv, R.id.sceneEditIv, R.id.saveTv, R.id.sceneSaveTv, R.id.deleteTv})
    public void onClick(View view) {
        //权限大于0才允许操作，否则提示无此操作权限。
        if (mHomeBeanRole > 0) {
            switch (view.getId()) {
                case R.id.addConditionIv:
                    mIsEdit = true;
                    if (!Utils.isFastClick()) {
                        addConditionDialog();
                    }
                    break;
                case R.id.conditionMoreIv:
                    mIsEdit = true;
                    isEditCondition = true;
                    updateConditionUi();
                    break;
                case R.id.conditionSaveTv:
                    mIsEdit = true;
                    isEditCondition = false;
                    updateConditionUi();
                    break;
                case R.id.sceneName:
                case R.id.sceneNameLinearLayout:
                    mIsEdit = true;
                    if (!Utils.isFastClick()) {
                        setNameDialog();
                    }
                    break;
                case R.id.addSceneIv:
                    mIsEdit = true;
                    if (!Utils.isFastClick()) {
                        addSceneDialog();
                    }
                    break;
                case R.id.sceneEditIv:
                    mIsEdit = true;
                    isEditScene = true;
                    updateSceneUi();
                    break;
                case R.id.sceneSaveTv:
                    mIsEdit = true;
                    isEditScene = false;
                    updateSceneUi();
                    break;
                case R.id.saveTv:
                    save();
                    break;
                case R.id.deleteTv:
                    showDeleteDialog();
                    break;
            }
        } else {
            Utils.showNoPowerDialog(CreateSceneActivity.this);
        }
    }

    /**
     * Swaps the header buttons between normal and batch-edit mode, then rebinds every row so the
     * delete icons follow isEditCondition.
     */
    private void updateConditionUi() {
        if (isEditCondition) {
            conditionMoreIv.setVisibility(View.GONE);
            addConditionIv.setVisibility(View.GONE);
            conditionSaveTv.setVisibility(View.VISIBLE);
        } else {
            conditionMoreIv.setVisibility(View.VISIBLE);
            addConditionIv.setVisibility(View.VISIBLE);
            conditionSaveTv.setVisibility(View.GONE);
        }
        mConditionAdapter.notifyDataSetChanged();

    }

    /**
     * Same swap for the action header; rebinding shows or hides the drag handle and delete icons
     * on each row.
     */
    private void updateSceneUi() {
        if (isEditScene) {
            sceneEditIv.setVisibility(View.GONE);
            addSceneIv.setVisibility(View.GONE);
            sceneSaveTv.setVisibility(View.VISIBLE);
        } else {
            sceneEditIv.setVisibility(View.VISIBLE);
            addSceneIv.setVisibility(View.VISIBLE);
            sceneSaveTv.setVisibility(View.GONE);
        }
        mSceneAdapter.notifyDataSetChanged();
    }

    /**
     * Prefills the dialog with the current name. Confirming only updates the TextView, and save
     * and saveUpdateData read the name from it when they run.
     */
    private void setNameDialog() {
        String name = sceneName.getText().toString();
        if (mSetNameDialog != null && mSetNameDialog.isShowing()) {
            return;
        }
        mSetNameDialog = new SetNameDialog(CreateSceneActivity.this, getResources().getString(R.string.sceneName),
                name, getResources().getString(R.string.sceneName));
        mSetNameDialog.setDialogListener(new SetNameDialog.OnDialogListener() {
            @Override
            public void sure(String name) {
                sceneName.setText(name);

            }
        });
        mSetNameDialog.show();
    }

    /**
     * Before leaving for the action picker, the current name is stored in the cache so that it is
     * still there when this screen reads the cache again. Edit types open the picker with code 4
     * and others with 6. A delay choice opens the delay dialog 500 ms later, in add mode.
     */
    private void addSceneDialog() {
        if (mAddSceneDialog != null && mAddSceneDialog.isShowing()) {
            return;
        }
        mAddSceneDialog = new AddSceneDialog(CreateSceneActivity.this);
        mAddSceneDialog.setDialogListener(new AddSceneDialog.OnDialogListener() {
            @Override
            public void sure(int type) {
                if (type == SCENE_ADD_SCENE) {
                    String nextName = sceneName.getText().toString();
                    mCurrentSceneCache.setName(nextName);
                    if (mInputType == 8 || mInputType == 9) {
                        OneButtonOpenActivity.enterOneButtonOpenActivity(CreateSceneActivity.this, 4);
                    } else {
                        OneButtonOpenActivity.enterOneButtonOpenActivity(CreateSceneActivity.this, 6);
                    }

                } else if (type == SCENE_DELAYED) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showDelayedDialog(-1, -1, -1);
                        }
                    }, 500);
                }
            }
        });
        mAddSceneDialog.show();
    }

    /**
     * position -1, as passed with -1 minutes and seconds, or any index outside the list, appends a
     * new delay step; a valid index replaces that row. SmartHomeSDK.createDelayTask builds a new
     * SceneAction, so the old object is replaced, not edited.
     */
    private void showDelayedDialog(int position, int minutes, int moreItemSelect) {
        if (mTimeDelayedDialog != null && mTimeDelayedDialog.isShowing()) {
            return;
        }
        mTimeDelayedDialog = new TimeDelayedDialog(this, minutes, moreItemSelect);
        mTimeDelayedDialog.setDialogListener(new TimeDelayedDialog.OnDialogListener() {
            @Override
            public void sure(int min, int sec) {
                SceneAction taskBean = SmartHomeSDK.createDelayTask(min, sec);
                if (position >= 0 && position < mSceneActionList.size()) {
                    mSceneActionList.set(position, taskBean);
                } else {
                    mSceneActionList.add(taskBean);
                }
                mSceneAdapter.notifyDataSetChanged();
            }
        });
        mTimeDelayedDialog.show();
    }

    /**
     * Dispatches the chosen condition kind. Device status changes open OneButtonOpenActivity with
     * code 3 whether or not the scene is being edited.
     */
    private void addConditionDialog() {
        if (mAddConditionDialog != null && mAddConditionDialog.isShowing()) {
            return;
        }
        mAddConditionDialog = new AddConditionDialog(CreateSceneActivity.this);
        mAddConditionDialog.setDialogListener(new AddConditionDialog.OnDialogListener() {
            @Override
            public void sure(int type) {
                if (type == CONDITION_WEATHER_CHANGES) {
                    enterWeatherActivity();

                } else if (type == CONDITION_TIMING) {
                    MyTimePickerActivity.enterMyTimePickerActivity(CreateSceneActivity.this, 1, null);

                } else if (type == CONDITION_EQUIPMENT_STATUS_CHANGE) {
                    if (mInputType == 8 || mInputType == 9) {
                        OneButtonOpenActivity.enterOneButtonOpenActivity(CreateSceneActivity.this, 3);
                    } else {
                        OneButtonOpenActivity.enterOneButtonOpenActivity(CreateSceneActivity.this, 3);
                    }
                }
            }
        });
        mAddConditionDialog.show();
    }

    /**
     * Requests the location permission with its description text and, once it is granted, opens
     * the weather-change picker in mode 1 (add). The new condition comes back as
     * ADD_NEW_WEATHER_CONDITION.
     */
    public void enterWeatherActivity() {
        PermissionLauncher.requestPermission(PermissionConstant.getLOCATION(), PermissionConstant.getLOCATION_DESC(),
                () -> {
                    WeatherChangesActivity.enterWeatherChangesActivity(this, 1);
                    return null;
                },
                null);
    }

    /**
     * Creates a new scene in the home stored under HOME_ID, or Constant.DEFAULT_HOME_ID when none
     * is stored. An empty name stops here with a toast. On success it logs, posts
     * UPDATE_SCENE_DATA and opens the main activity; on error it logs, closes the loader and shows
     * the server's message while the user stays on this screen.
     */
    private void save() {
        long homeId = SPUtils.getInstance().getLong("HOME_ID", Constant.DEFAULT_HOME_ID);
        String nextName = sceneName.getText().toString();
        if (TextUtils.isEmpty(nextName)) {
            ToastUtil.shortToast(CreateSceneActivity.this, getResources().getString(R.string.pleaseFillInTheSceneName));
            return;
        }
        if (null == mSceneConditionList || mSceneConditionList.size() <= 0) {
            mMatchType = 0;
        } else {
            // With conditions, spinner index 0 maps to 1 and index 1 to 2; for example, two
            // conditions with index 1 selected are sent with match type 2. With no conditions the
            // type is 0.
            mMatchType = conditionSpinner.getSelectedIndex() == 0 ? 1 : 2;
        }

        // The action list is passed through SdkUtils.getSceneTaskList, and the field is assigned
        // the list it returns, which is what gets checked and sent.
        mSceneActionList = SdkUtils.getSceneTaskList(this, mSceneActionList);
        if (!mSceneActionList.isEmpty()) {
            int size = mSceneActionList.size();
            // A scene whose final action is a delay step is rejected with lastItemCannotDelay
            // before anything is sent; an empty action list skips the check.
            if (TextUtils.equals(CreateSceneActivity.ENTITY_ID_DELAY, mSceneActionList.get(size - 1).getEntityId())) {
                ToastUtil.shortToast(this, getResources().getString(R.string.lastItemCannotDelay));
                return;
            }
        }
        showLoadingDialog(null);
        // Weather and type-6 conditions get the current city name before the scene is built from
        // the two lists.
        updateConditionList();
        NormalScene newNormalScene = new NormalScene();
        newNormalScene.setActions(mSceneActionList);
        newNormalScene.setConditions(mSceneConditionList);
        newNormalScene.setName(nextName);
        newNormalScene.setMatchType(mMatchType);
        SmartHomeSDK.saveScene(homeId, newNormalScene, new IAIoTSmartSceneManager.IDataCallback<NormalScene>() {

            @Override
            public void onSuccess(NormalScene normalSceneList) {
                TpvLog.controlLog("", "createScene",EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                hideLoadingDialog();
                MessageEvent messageEvent = new MessageEvent();
                messageEvent.setEventType("UPDATE_SCENE_DATA");
                EventBus.getDefault().post(messageEvent);
                BaseApplication.getBaseApplication().enterMainActivity();
            }

            @Override
            public void onError(String code, String error) {
                TpvLog.controlLog("", "createScene",EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                hideLoadingDialog();
                ToastUtil.shortToast(CreateSceneActivity.this, error);
            }

        });
    }

    /**
     * The wording depends on whether any conditions exist: deleteAutomaticScene if so,
     * deleteOneKeyScene if not. Confirming calls delete.
     */
    private void showDeleteDialog() {
        if (mDeleteDialog != null && mDeleteDialog.isShowing()) {
            return;
        }
        getResources().getString(R.string.deleteOneKeyScene);
        String string;
        if (null != mSceneConditionList && mSceneConditionList.size() > 0) {
            string = getResources().getString(R.string.deleteAutomaticScene);
        } else {
            string = getResources().getString(R.string.deleteOneKeyScene);
        }
        mDeleteDialog = new HintDialog(this, string, 1, -1, true, true);
        mDeleteDialog.setHintListener(new HintDialog.HintListener() {
            @Override
            public void sure() {
                delete();
            }

            @Override
            public void cancel() {
            }
        });
        mDeleteDialog.show();
    }

    /**
     * Deleting needs a passed-in scene with a non-empty id; otherwise a reOpenEdit toast is shown
     * and nothing is sent. On success it posts UPDATE_SCENE_DATA and finishes; on failure it shows
     * the server's message.
     */
    private void delete() {
        long homeId = SPUtils.getInstance().getLong("HOME_ID", Constant.DEFAULT_HOME_ID);
        if (null != mNormalScene) {
            if (mNormalScene.getId().length() == 0) {
                ToastUtil.shortToast(CreateSceneActivity.this, getResources().getString(R.string.reOpenEdit));
                return;
            }
            String id = mNormalScene.getId();
            showLoadingDialog(null);
            SmartHomeSDK.deleteSceneWithHomeId(homeId, id, new IAIoTSmartSceneManager.IDataCallback<Boolean>() {

                @Override
                public void onSuccess(Boolean result) {
                    TpvLog.controlLog("", "deleteScene",EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                    Log.d(TAG, "Delete Scene Success");
                    hideLoadingDialog();
                    MessageEvent messageEvent = new MessageEvent();
                    messageEvent.setEventType("UPDATE_SCENE_DATA");
                    EventBus.getDefault().post(messageEvent);
                    finish();
                }

                @Override
                public void onError(String code, String error) {
                    TpvLog.controlLog("", "deleteScene",EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                    ToastUtil.shortToast(CreateSceneActivity.this, error);
                    hideLoadingDialog();
                }

            });
        } else {
            ToastUtil.shortToast(CreateSceneActivity.this, getResources().getString(R.string.reOpenEdit));
        }
    }


    /**
     * The toolbar save item is visible only for edit types 8 and 9; other types save with the
     * button on the screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //加载顶部的menu
        getMenuInflater().inflate(R.menu.toolbar_save_menu, menu);
        MenuItem toolbarSaveItem = menu.findItem(R.id.toolbarSave);
        toolbarSaveItem.setVisible(mInputType == 8 || mInputType == 9);
        return true;
    }

    /**
     * Toolbar save runs saveUpdateData only for edit types and roles above 0, and the item is
     * always reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.toolbarSave) {
            if (mInputType == 8 || mInputType == 9) {
                if (mHomeBeanRole > 0) {
                    saveUpdateData();
                } else {
                    Utils.showNoPowerDialog(CreateSceneActivity.this);
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Modifies the passed-in scene by its id and requires mNormalScene to be non-null. It applies
     * the same trailing-delay check as save. With conditions it renames weather conditions and
     * sends them; with none it sends an empty list and match type 0. Otherwise the match type is
     * the one stored by initData or the spinner listener, not read again from the spinner.
     */
    private void saveUpdateData() {
        if (null != mSceneActionList && mSceneActionList.size() > 0) {
            int size = mSceneActionList.size();
            if (TextUtils.equals(ENTITY_ID_DELAY, mSceneActionList.get(size - 1).getEntityId())) {
                ToastUtil.shortToast(CreateSceneActivity.this, CreateSceneActivity.this.getResources().getString(R.string.lastItemCannotDelay));
                return;
            }
        }
        mNormalScene.setName(sceneName.getText().toString());
        TLog.d(TAG, " mSceneConditionList = " + mSceneConditionList);
        if (null != mSceneConditionList && mSceneConditionList.size() > 0) {
            updateConditionList();
            mNormalScene.setConditions(mSceneConditionList);
        } else {
            mMatchType = 0;
            List<SceneCondition> cons = new ArrayList<>();
            mNormalScene.setConditions(cons);
        }
        mNormalScene.setMatchType(mMatchType);
        mNormalScene.setActions(mSceneActionList);
        String sceneId = mNormalScene.getId();
        showLoadingDialog(null);
        // On success it logs, posts UPDATE_SCENE_DATA so lists elsewhere refresh, and finishes
        // back to the caller; on error it logs and shows the server's message.
        SmartHomeSDK.modifyScene(sceneId, mNormalScene, new IAIoTSmartSceneManager.IDataCallback<NormalScene>() {
            @Override
            public void onSuccess(NormalScene normalScene) {
                TpvLog.controlLog("", "modifyScene",EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                hideLoadingDialog();
                Log.d(TAG, "Modify Scene Success");
                MessageEvent messageEvent = new MessageEvent();
                messageEvent.setEventType("UPDATE_SCENE_DATA");
                EventBus.getDefault().post(messageEvent);
                finish();
            }

            @Override
            public void onError(String code, String error) {
                TpvLog.controlLog("", "modifyScene",EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                hideLoadingDialog();
                ToastUtil.shortToast(CreateSceneActivity.this, error);
            }

        });
    }

    /**
     * 实体类型为3或6的条件，实体名称改为当前城市名
     */
    private void updateConditionList() {
        // The copy is shallow, so both lists hold the same condition objects and the setter
        // changes the originals. Types 3 and 6 take the CITY_NAME preference, or a fixed default
        // city name; types 1 and 7 and other types keep their names. Writing each object back at
        // its own index leaves the list contents the same.
        List<SceneCondition> conditions = new ArrayList<>();
        conditions.addAll(mSceneConditionList);
        if (null != conditions && conditions.size() > 0) {
            for (int i = 0; i < conditions.size(); i++) {
                SceneCondition sceneCondition = conditions.get(i);
                SceneCondition itemBean = mSceneConditionList.get(i);
                int entityType = sceneCondition.getEntityType();
                if (entityType == 1 || entityType == 7) {
                    sceneCondition.getEntityName();
                } else if (entityType == 6) {
                    String cityName = SharedPreferencesUtils.getStringParam(this, "CITY_NAME", "上海市");
                    TLog.d(TAG, " cityName = " + cityName);
                    itemBean.setEntityName(cityName);
                } else if (entityType == 3) {
                    String cityName = SharedPreferencesUtils.getStringParam(this, "CITY_NAME", "上海市");
                    TLog.d(TAG, " cityName = " + cityName);
                    itemBean.setEntityName(cityName);
                }

                mSceneConditionList.set(i, itemBean);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        String eventType = event.getEventType();
        switch (eventType) {
            // A new timer condition arrives in a Bundle under ENTER_SCENE_CONDITION_TYPE and is
            // appended; the placeholder is refreshed because the list may have been empty.
            case "ADD_TIME_DATA":
                Object message = event.getMessage();
                if (message instanceof Bundle) {
                    Bundle bundle = (Bundle) message;
                    SceneCondition sceneConditionBean = (SceneCondition) bundle.getSerializable("ENTER_SCENE_CONDITION_TYPE");
                    mSceneConditionList.add(sceneConditionBean);
                    updateConditionViewUi();
                    mConditionAdapter.notifyDataSetChanged();
                }
                TLog.d(TAG, " createSceneActivity ADD_TIME_DATA ");
                break;
            // The timer condition that was opened for editing is replaced by the one that was returned.
            case "UPDATE_TIME_DATA":

                Object updateTimeMessage = event.getMessage();
                if (updateTimeMessage instanceof Bundle) {
                    Bundle bundle = (Bundle) updateTimeMessage;
                    SceneCondition itemDetailBean = (SceneCondition) bundle.getSerializable("ENTER_SCENE_CONDITION_TYPE");
                    // Only the row at mTimerConditionPosition is replaced, and only when it is
                    // still a timer condition; if rows shifted in between and that index now holds
                    // another kind, nothing is replaced.
                    for (int i = 0; i < mSceneConditionList.size(); i++) {
                        SceneCondition sceneConditionBean = mSceneConditionList.get(i);
                        if (i == mTimerConditionPosition && TextUtils.equals(ENTITY_ID_TIMER, sceneConditionBean.getEntityId())) {
                            mSceneConditionList.set(i, itemDetailBean);
                            mConditionAdapter.notifyDataSetChanged();
                        }

                    }
                }
                TLog.d(TAG, " createSceneActivity UPDATE_TIME_DATA ");
                break;
            // A new weather condition comes as the SceneCondition itself and is appended; messages
            // of any other type are ignored.
            case "ADD_NEW_WEATHER_CONDITION":
                Object addNewWeatherConditionBean = event.getMessage();
                if (addNewWeatherConditionBean instanceof SceneCondition) {
                    SceneCondition itemBean = (SceneCondition) addNewWeatherConditionBean;
                    mSceneConditionList.add(itemBean);
                    updateConditionViewUi();
                    mConditionAdapter.notifyDataSetChanged();
                }
                TLog.d(TAG, " createSceneActivity   ADD_NEW_WEATHER_CONDITION ");
                break;
            // Replaces the weather row recorded on click; without a recorded row, the value -1,
            // the update is dropped.
            case "UPDATE_WEATHER_CONDITION":
                Object updateWeatherConditionBean = event.getMessage();
                if (updateWeatherConditionBean instanceof SceneCondition) {
                    SceneCondition itemBean = (SceneCondition) updateWeatherConditionBean;
                    if (-1 != mWeatherChangesConditionPosition) {
                        mSceneConditionList.set(mWeatherChangesConditionPosition, itemBean);
                        mConditionAdapter.notifyDataSetChanged();
                    }
                }
                TLog.d(TAG, " createSceneActivity UPDATE_WEATHER_CONDITION");
                break;
            // Selected actions arrive as a list and are appended in order at the end; a null or
            // empty list changes nothing.
            case "ADD_NEW_AUTOMATIC_SCENE_TASK":
                List<SceneAction> addObjectAutomaticSceneTaskMessage = (List<SceneAction>) event.getMessage();
                if (null != addObjectAutomaticSceneTaskMessage && addObjectAutomaticSceneTaskMessage.size() > 0) {
                    mSceneActionList.addAll(addObjectAutomaticSceneTaskMessage);
                    mSceneAdapter.notifyDataSetChanged();
                }
                TLog.d(TAG, " createSceneActivity UPDATE_ADD_NEW_SCENE");
                break;
            // Device conditions from the picker are appended as a list, and the placeholder is
            // refreshed since the list may have gone from empty to filled.
            case "UPDATE_ADD_NEW_CONDITION":
                List<SceneCondition> addObjectMessage = (List<SceneCondition>) event.getMessage();
                mSceneConditionList.addAll(addObjectMessage);
                updateConditionViewUi();
                mConditionAdapter.notifyDataSetChanged();
                TLog.d(TAG, " createSceneActivity UPDATE_ADD_NEW_CONDITION");

                break;
            // Same handling as ADD_NEW_AUTOMATIC_SCENE_TASK: actions are appended after the
            // existing ones, and null or empty lists are ignored.
            case "UPDATE_ADD_NEW_SCENE":
                List<SceneAction> addObjectSceneActionMessage = (List<SceneAction>) event.getMessage();
                if (null != addObjectSceneActionMessage && addObjectSceneActionMessage.size() > 0) {
                    mSceneActionList.addAll(addObjectSceneActionMessage);
                    mSceneAdapter.notifyDataSetChanged();
                }
                TLog.d(TAG, " createSceneActivity UPDATE_ADD_NEW_SCENE");
                break;

        }
    }
}
