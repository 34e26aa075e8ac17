/*
 * Lets the user pick target values for one device's functions and turns those picks into scene
 * actions or scene conditions. Launching through enterDeviceFunctionsActivity stores the caller
 * and passes the device id, type and title. onCreate then finds the device and loads either its
 * action data points or its condition items into one RecyclerView, from DeviceTaskListBeanCache or
 * the SDK. Tapping a row opens a switch, value, countdown or option dialog chosen by the item's
 * type; each confirmation writes into mMap and, for condition items, rebuilds one SceneCondition
 * per key in mSceneConditionMap. Next turns the picks into lists and, depending on the type,
 * either caches them and opens the next screen or posts them over EventBus and closes.
 */
package com.bellatra.asc.aiot.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.selvivik.eventlogger.EventLogger;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.base.Constant;
import com.bellatra.asc.aiot.dialog.BrightnessValueActionDialog;
import com.bellatra.asc.aiot.dialog.BrightnessValueConditionDialog;
import com.bellatra.asc.aiot.dialog.CountDownTimeSelectDialog;
import com.bellatra.asc.aiot.dialog.MoreItemSelectActionDialog;
import com.bellatra.asc.aiot.dialog.MoreItemSelectConditionDialog;
import com.bellatra.asc.aiot.dialog.SwitchActionDialog;
import com.bellatra.asc.aiot.dialog.SwitchConditionDialog;
import com.bellatra.asc.aiot.httpsinterface.SmartHomeSDK;
import com.bellatra.asc.aiot.modle.CurrentSceneCache;
import com.bellatra.asc.aiot.modle.CurrentSceneTask;
import com.bellatra.asc.aiot.modle.DeviceTaskListBeanCache;
import com.bellatra.asc.aiot.modle.event.MessageEvent;
import com.bellatra.asc.aiot.recycleradapter.BaseRecyclerAdapter;
import com.bellatra.asc.aiot.recycleradapter.DividerItemDecoration;
import com.bellatra.asc.aiot.recycleradapter.RecyclerViewHolder;
import com.bellatra.asc.aiot.utils.SdkUtils;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.asc.aiot.utils.log.TLog;
import com.bellatra.asc.aiot.utils.log.TpvLog;
import com.bellatra.asc.aiot.view.GlobalDiyToast;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;
import com.bellatra.asc.aiot.view.time.MyTimePickerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.HomeBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.TaskListBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.rule.BoolRule;
import org.telvofen.tpvaiotsdk.sdk.api.data.rule.EnumRule;
import org.telvofen.tpvaiotsdk.sdk.api.data.rule.Rule;
import org.telvofen.tpvaiotsdk.sdk.api.data.rule.ValueRule;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ActionDeviceDataPointDetail;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ActionDeviceDataPointList;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ConditionExtraInfo;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ConditionInnerProperty;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ConditionItemDetail;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.SceneAction;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.SceneCondition;
import org.telvofen.tpvaiotsdk.sdk.api.homemanagement.IAIoTHomeManager;
import org.telvofen.tpvaiotsdk.sdk.api.smartscene.IAIoTSmartSceneManager;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 添加设备，选择设备功能
 */
public class DeviceFunctionsActivity extends BaseActivity {

    private static final String TAG = DeviceFunctionsActivity.class.getSimpleName();

    /**
     * Extra key for the device id. getParam reads it back with this same constant, while the type
     * and title travel under the literal keys INPUT_TYPE and INPUT_DEVICE.
     */
    public static final String DEVICE_ID = "DEVICE_ID";

    /**
     * Next button. Each row bind makes it fully opaque and enabled only when mDeviceBean is set
     * and mMap holds at least one pick; otherwise it is drawn at 0.4 opacity and disabled.
     */
    @BindView(R.id.nextTv)
    TextView nextTv;

    /**
     * One list view serves both modes. getOperationList fills it with either action data points or
     * condition items, and the load callbacks return early when this binding is null.
     */
    @BindView(R.id.operationRecyclerView)
    RecyclerView operationRecyclerView;

    /**
     * The title comes from the INPUT_DEVICE extra and is empty when that extra is absent.
     */
    @BindView(R.id.toolbarTitle)
    ToolbarTitleLayout titleLayout;

    /**
     * Adapter of whichever list was built. Each dialog opened from a row tap calls
     * notifyDataSetChanged on it so that rows re-read mMap and show the new pick; since dialogs
     * open only from row taps, it is already set when any callback runs.
     */
    private BaseRecyclerAdapter mOperationAdapter;

    /**
     * Device whose functions are listed, taken from the DEVICE_ID extra. It selects the cache
     * entries and SDK calls, and during the home lookup it decides which device becomes
     * mDeviceBean.
     */
    private String mDeviceId;

    /**
     * Device that every SceneAction and SceneCondition is built for. It is assigned before
     * getOperationList runs, so no row and hence no dialog exists while it is null; onClick still
     * checks it and shows the loading toast.
     */
    private DeviceBean mDeviceBean;

    /**
     * Launch type from INPUT_TYPE, 0 when missing. It picks the kind of list in getOperationList
     * and the destination in next().
     */
    private int mInputType = 0;
    /**
     * 选择的选项<id,value>
     */
    private HashMap<String, Object> mMap = new HashMap<>();
    /**
     * 设备dataPoints列表
     */
    private final List<ActionDeviceDataPointList> mActionDeviceDataPointListList = new ArrayList<>();

    /**
     * Condition items shown for the condition types. The list is filled from the cache or the SDK
     * and read by position in the row click listener.
     */
    private final List<ConditionItemDetail> mConditionItemDetailList = new ArrayList<>();

    /**
     * Conditions handed on by next(), refilled from mSceneConditionMap on every Next tap.
     */
    private final List<SceneCondition> mSceneConditionList =  new ArrayList<>();
    /**
     * 条件设备条件map<id,value>
     */
    private Map<String, SceneCondition> mSceneConditionMap = new HashMap<>();

    private CurrentSceneTask mCurrentSceneTask = new CurrentSceneTask();

    /**
     * 开关界面
     */
    private SwitchActionDialog mSwitchActionDialog;
    /**
     * 开关界面
     */
    private SwitchConditionDialog mSwitchConditionDialog;
    /**
     * 数值界面
     */
    private BrightnessValueActionDialog mBrightnessValueActionDialog;
    /**
     * 数值界面
     */
    private BrightnessValueConditionDialog mBrightnessValueConditionDialog;
    /**
     * 枚举选项界面
     */
    private MoreItemSelectActionDialog mMoreItemSelectActionDialog;

    /**
     * 枚举选项界面
     */
    private MoreItemSelectConditionDialog mMoreItemSelectConditionDialog;

    /**
     * Set on every launch through enterDeviceFunctionsActivity. next() finishes it along with this
     * screen for types 3 to 7; after the process is recreated it is null, and only this screen
     * closes.
     */
    private static Activity mPreActivity;


    /**
     *
     * @param activity
     * @param deviceId
     * @param type
     *         0 创建场景,选择任务设备
     *         1 一键启动场景,选择条件设备
     *         2 创建场景,添加一个任务设备
     *         3 创建场景,一个条件
     *         4 修改设备场景任务界面
     *         5 修改一键启动场景界面
     *         6 创建场景
     *         7 创建场景
     * @param deviceName
     */
    public static void enterDeviceFunctionsActivity(Activity activity, String deviceId, int type, String deviceName) {
        Intent intent = new Intent(activity, DeviceFunctionsActivity.class);
        intent.putExtra(DEVICE_ID, deviceId);
        intent.putExtra("INPUT_TYPE", type);
        intent.putExtra("INPUT_DEVICE", deviceName);
        // Assigned before startActivity, so it already points at the caller by the time the new
        // screen's onCreate runs.
        mPreActivity = activity;
        activity.startActivity(intent);
    }

    /**
     * Reads the launch extras. With no intent or no extras, mDeviceId stays null, the type stays 0
     * and the title is left unset. It writes to titleLayout, so it has to run after
     * ButterKnife.bind.
     */
    private void getParam() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mDeviceId = bundle.getString(DEVICE_ID);
                mInputType = bundle.getInt("INPUT_TYPE", 0);
                String title = bundle.getString("INPUT_DEVICE", "");
                titleLayout.setTitle(title);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_functions);
        // Binding must come before getParam and initData, which touch titleLayout, nextTv and
        // operationRecyclerView.
        ButterKnife.bind(this);
        getParam();
        initData();
    }

    /**
     * Resets the selection state, then finds the device and starts the list load. The list is only
     * built once mDeviceBean is known.
     */
    private void initData() {
        mActionDeviceDataPointListList.clear();
        mSceneConditionList.clear();
        mSceneConditionMap = new HashMap<>();
        mCurrentSceneTask = new CurrentSceneTask();
        mMap = new HashMap<>();

        // A device stored under SELECT_DEVICE is used as it is, and the list is loaded for
        // mDeviceId rather than for that device's own id.
        DeviceBean deviceBean = SharedPreferencesUtils.getObjectParam(DeviceFunctionsActivity.this, "SELECT_DEVICE", DeviceBean.class);
        if (deviceBean != null) {
            this.mDeviceBean = deviceBean;
            getOperationList(mDeviceId);
        } else {
            // Without a stored device, the device is looked up in the home saved under HOME_ID.
            // When that id still equals Constant.DEFAULT_HOME_ID nothing is fetched, so the list
            // stays empty and Next reports that the device is loading.
            long homeId = SPUtils.getInstance().getLong("HOME_ID", Constant.DEFAULT_HOME_ID);
            if (homeId != Constant.DEFAULT_HOME_ID) {
                showLoadingDialog(null);
                // The spinner shown just before this request is hidden in both callbacks.
                SmartHomeSDK.getHomeDetail(homeId, new IAIoTHomeManager.IHomeResult() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        TpvLog.controlLog("", "getHomeDetail", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                        hideLoadingDialog();
                        // Scans the home's devices. Only a device whose id equals a non-empty
                        // mDeviceId becomes mDeviceBean and triggers the list load, so an unknown
                        // id leaves the screen empty.
                        List<DeviceBean> list = bean.getDeviceList();
                        if (list != null && list.size() > 0) {
                            for (DeviceBean deviceBean : list) {
                                String devId = deviceBean.getDevId();
                                if (!TextUtils.isEmpty(mDeviceId) && mDeviceId.equals(devId)) {
                                    DeviceFunctionsActivity.this.mDeviceBean = deviceBean;
                                    getOperationList(devId);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        TpvLog.controlLog("", "getHomeDetail", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                        // On failure only the spinner is hidden; mDeviceBean stays null and no
                        // list is shown.
                        hideLoadingDialog();
                    }
                });
            }
        }
    }

    private void getOperationList(String deviceId) {
        // Types 0, 2, 4 and 6 read action data points; all other types read condition items.
        if (mInputType == 0 || mInputType == 2 || mInputType == 4 || mInputType == 6) {
            // Action lists are cached per device id, so reopening the screen for the same device
            // skips the network call. A missing or empty entry counts as a miss.
            List<ActionDeviceDataPointList> actionDeviceDataPointListList = DeviceTaskListBeanCache.getInstance()
                    .getActionDeviceDataPointListMap(deviceId);
            if (actionDeviceDataPointListList != null && actionDeviceDataPointListList.size() > 0) {
                mActionDeviceDataPointListList.addAll(actionDeviceDataPointListList);
                initDataPointRecyclerView();
            } else {
                showLoadingDialog(null);
                SmartHomeSDK.getActionDeviceDpAll(deviceId, new IAIoTSmartSceneManager.IDataCallback<List<ActionDeviceDataPointList>>() {
                    @Override
                    public void onSuccess(List<ActionDeviceDataPointList> actionDeviceDataPointList) {
                        TpvLog.controlLog("", "getDeviceTaskOperationList", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                        hideLoadingDialog();
                        // The callback can arrive after the views are gone; with no bound list
                        // view, nothing is stored or shown.
                        if (operationRecyclerView == null) {
                            return;
                        }
                        // The list first passes through SdkUtils.getChangeLight100, and that
                        // result is what gets cached, so later cache hits see the same adjusted
                        // list.
                        actionDeviceDataPointList = SdkUtils.getChangeLight100(DeviceFunctionsActivity.this, actionDeviceDataPointList);
                        if (actionDeviceDataPointList != null && actionDeviceDataPointList.size() > 0) {
                            // Only a non-empty result is cached and shown. An empty one leaves the
                            // screen blank, and the next visit asks the SDK again.
                            DeviceTaskListBeanCache.getInstance().setActionDeviceDataPointListMap(deviceId, actionDeviceDataPointList);
                            mActionDeviceDataPointListList.addAll(actionDeviceDataPointList);
                            initDataPointRecyclerView();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        TpvLog.controlLog("", "getDeviceTaskOperationList", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                        hideLoadingDialog();
                    }
                });
            }
        } else {
            // Condition lists are cached under the device id with "condition" appended, so id d1
            // gives the key d1condition; the store after a fetch uses the same key.
            List<ConditionItemDetail> list = DeviceTaskListBeanCache.getInstance().getConditionItemDetailMap(deviceId + "condition");
            if (list != null && list.size() > 0) {
                mConditionItemDetailList.addAll(list);
                initConditionItemDetailRecyclerView();
            } else {
                showLoadingDialog(null);
                SmartHomeSDK.getConditionDeviceDpAll(deviceId, new IAIoTSmartSceneManager.IDataCallback<List<ConditionItemDetail>>() {
                    @Override
                    public void onSuccess(List<ConditionItemDetail> conditionItemDetails) {
                        TpvLog.controlLog("", "getDeviceConditionOperationList", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                        hideLoadingDialog();
                        if (operationRecyclerView == null) {
                            return;
                        }
                        if (conditionItemDetails != null && conditionItemDetails.size() > 0) {
                            DeviceTaskListBeanCache.getInstance().setConditionItemDetailMap(deviceId + "condition", conditionItemDetails);
                            mConditionItemDetailList.addAll(conditionItemDetails);
                            initConditionItemDetailRecyclerView();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        TpvLog.controlLog("", "getDeviceConditionOperationList", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                        hideLoadingDialog();
                    }
                });
            }
        }
    }


    /**
     * Builds the action list. Each row shows the name of the first data point in its group and the
     * label of the value picked for it, and a tap opens the dialog that fits the point's type.
     */
    private void initDataPointRecyclerView() {
        if (operationRecyclerView == null) {
            return;
        }
        operationRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        operationRecyclerView.setHasFixedSize(true);
        mOperationAdapter = new BaseRecyclerAdapter<ActionDeviceDataPointList>(
                DeviceFunctionsActivity.this,
                mActionDeviceDataPointListList) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, ActionDeviceDataPointList actionDeviceDataPointList) {
                // Only the first data point of each group is shown and edited; a group without
                // points gets no text set.
                List<ActionDeviceDataPointDetail> dataPointListList = actionDeviceDataPointList.getDataPoints();
                if (dataPointListList != null && dataPointListList.size() > 0) {
                    ActionDeviceDataPointDetail deviceDataPointDetail = dataPointListList.get(0);
                    holder.setText(R.id.operationName, deviceDataPointDetail.getDpName());
                    TextView stateTv = holder.getTextView(R.id.operationState);

                    String value;
                    // dpProperty is JSON whose type field (bool, value or enum here) decides how
                    // the pick is shown. A parse error is logged and leaves the state text
                    // untouched.
                    String dpProperty = deviceDataPointDetail.getDpProperty();
                    try {
                        JSONObject jsonObject = new JSONObject(dpProperty);
                        value = jsonObject.getString("type");
                        long id = deviceDataPointDetail.getDpId();
                        String valueRangeJson = deviceDataPointDetail.getValueRangeJson();
                        JSONArray jsonArray;
                        Map<Object, String> map = new HashMap<>();
                        // valueRangeJson is an array of [value, label] pairs, turned into a map
                        // from value to label; for example [[true,"On"],[false,"Off"]] maps true
                        // to On and false to Off.
                        if (!TextUtils.isEmpty(valueRangeJson)) {
                            jsonArray = new JSONArray(valueRangeJson);
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONArray valuePair = jsonArray.getJSONArray(j);
                                TLog.d(TAG, "  valuePair = " + valuePair);
                                map.put(valuePair.get(0), valuePair.getString(1));
                            }
                        }

                        // Picks are keyed by the dp id as a string, so id 20 looks up "20", the
                        // same key the dialog callbacks write.
                        if (mMap.containsKey("" + id)) {
                            Object currentSelectValue = mMap.get("" + id);
                            // A bool pick shows its mapped label, a value pick shows the number
                            // itself, and any other type shows its label, or nothing when the
                            // picked value is not in the range.
                            if (TextUtils.equals(value, "bool")) {
                                String name = map.get(currentSelectValue);
                                stateTv.setText(name);
                            } else if (TextUtils.equals(value, "value")) {
                                stateTv.setText(currentSelectValue.toString());
                            } else {
                                if (map.containsKey(currentSelectValue)) {
                                    String name = map.get(currentSelectValue);
                                    stateTv.setText(name);
                                } else {
                                    stateTv.setText("");
                                }
                            }
                        } else {
                            stateTv.setText("");
                        }
                    } catch (Exception e) {
                        TLog.d(TAG, e.toString());
                    }

                    // The Next button state is refreshed on every bind, so it follows mMap after
                    // each notifyDataSetChanged.
                    if (mDeviceBean != null && mMap != null && mMap.size() > 0) {
                        nextTv.setAlpha(1);
                        nextTv.setEnabled(true);
                    } else {
                        nextTv.setAlpha(0.4f);
                        nextTv.setEnabled(false);
                    }
                }
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_device_operation;
            }
        };
        operationRecyclerView.setAdapter(mOperationAdapter);

        // The tap listener is attached after setAdapter and reads the tapped group by position
        // from mActionDeviceDataPointListList, the adapter's own backing list.
        mOperationAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                ActionDeviceDataPointList actionDeviceDataPointList = mActionDeviceDataPointListList.get(position);
                List<ActionDeviceDataPointDetail> dataPointListList = actionDeviceDataPointList.getDataPoints();
                if (dataPointListList != null && dataPointListList.size() > 0) {
                    ActionDeviceDataPointDetail deviceDataPointDetail = dataPointListList.get(0);
                    String dpProperty = deviceDataPointDetail.getDpProperty();
                    String value;

                    try {
                        JSONObject jsonObject = new JSONObject(dpProperty);
                        // optString yields an empty type when the field is absent, so such a point
                        // matches no branch and the tap does nothing.
                        value = jsonObject.optString("type");
                        long id = deviceDataPointDetail.getDpId();

                        Object currentSelectValue = null;
                        if (mMap.containsKey("" + id)) {
                            currentSelectValue = mMap.get("" + id);
                        }
                        // With no pick yet, the switch opens as true. Otherwise the cast relies on
                        // the stored pick being the Boolean that the switch callback wrote.
                        if (TextUtils.equals("bool", value)) {
                            if (currentSelectValue == null) {
                                currentSelectValue = true;
                            }
                            showSwitchDialog(deviceDataPointDetail, (Boolean) currentSelectValue);
                        } else if (TextUtils.equals("value", value)) {
                            // A value point whose dpCode contains countdown gets the countdown
                            // picker, starting at 0 and capped by the max field of dpProperty,
                            // which optInt reads as 0 when missing. Other value points get the
                            // brightness dialog.
                            if (deviceDataPointDetail.getDpCode().contains("countdown")) {
                                if (currentSelectValue == null) {
                                    currentSelectValue = 0;
                                }
                                // No ConditionItemDetail is passed, so the countdown pick only
                                // lands in mMap under the dp id string.
                                showCountDownTimeDialog(null, "" + deviceDataPointDetail.getDpId()
                                        , (Integer) currentSelectValue, jsonObject.optInt("max"));
                            } else {
                                if (currentSelectValue == null) {
                                    // Without a pick, the brightness dialog starts from 10001. A
                                    // stored pick must be an Integer, as the brightness and
                                    // countdown callbacks write, for the cast to succeed.
                                    currentSelectValue = 10001;
                                }
                                showBrightnessValueDialog(deviceDataPointDetail, (Integer) currentSelectValue);
                            }
                        } else if (TextUtils.equals("enum", value)) {
                            String valueRangeJson = deviceDataPointDetail.getValueRangeJson();
                            JSONArray jsonArray;
                            Map<Object, String> map = new HashMap<>();
                            if (!TextUtils.isEmpty(valueRangeJson)) {
                                jsonArray = new JSONArray(valueRangeJson);
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONArray valuePair = jsonArray.getJSONArray(j);
                                    TLog.d(TAG, "  valuePair = " + valuePair);
                                    map.put(valuePair.get(0), valuePair.getString(1));
                                }
                            }
                            // Enum points open the option dialog with the current pick, which is
                            // null when nothing has been chosen.
                            showMenuDialog(deviceDataPointDetail, currentSelectValue);
                        }
                    } catch (Exception e) {
                        TLog.d(TAG, e.toString());
                    }
                }
            }
        });

    }

    /**
     * Builds the condition list. Each row is keyed by the item's entity sub id and shows the label
     * of its pick, and a tap opens the dialog for the item's inner property type.
     */
    private void initConditionItemDetailRecyclerView() {
        if (operationRecyclerView == null) {
            return;
        }
        operationRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        operationRecyclerView.setHasFixedSize(true);

        // A divider decoration is added on each call; the action list gets none.
        operationRecyclerView.addItemDecoration(new DividerItemDecoration(
                DeviceFunctionsActivity.this, 1));

        mOperationAdapter = new BaseRecyclerAdapter<ConditionItemDetail>(
                DeviceFunctionsActivity.this,
                mConditionItemDetailList) {
            @SuppressLint("SetTextI18n")
            @Override
            public void bindData(RecyclerViewHolder holder, int position, ConditionItemDetail conditionItemDetail) {
                conditionItemDetail.getCondCalExtraInfo();
                holder.setText(R.id.operationName, conditionItemDetail.getName());
                TextView stateTv = holder.getTextView(R.id.operationState);
                String valueRangeDisplay = conditionItemDetail.getValueRangeDisplay();
                // Condition picks are keyed by the entity sub id, not by a dp id.
                String key = conditionItemDetail.getEntitySubId();

                // A state is only shown for items that have a non-empty valueRangeDisplay and
                // already have a pick; every other row gets empty text.
                if (mMap.containsKey("" + key) && !TextUtils.isEmpty(valueRangeDisplay)) {
                    Object currentSelectValue = mMap.get("" + key);
                    TLog.d(TAG, "  currentSelectValue = " + currentSelectValue);

                    // The inner property type selects the display. Bool and enum rows search
                    // valueRangeJson for the pair whose first element is the pick and show its
                    // second element; value rows show the number.
                    ConditionInnerProperty innerProperty = conditionItemDetail.getProperty().getProperty();
                    if ("bool".equalsIgnoreCase(innerProperty.getType())) {
                        List<List<Object>> list = conditionItemDetail.getValueRangeJson();
                        for (List<Object> objectList : list) {
                            TLog.d(TAG, "  objectList = " + objectList);
                            if (objectList.get(0) == currentSelectValue) {
                                String name = "" + objectList.get(1);
                                stateTv.setText(name);
                            }
                        }
                    } else if ("value".equalsIgnoreCase(innerProperty.getType())) {
                        stateTv.setText(currentSelectValue.toString());
                    } else if ("enum".equalsIgnoreCase(innerProperty.getType())) {
                        List<List<Object>> list = conditionItemDetail.getValueRangeJson();
                        for (List<Object> objectList : list) {
                            TLog.d(TAG, "  objectList = " + objectList);
                            if (objectList.get(0) == currentSelectValue) {
                                String name = "" + objectList.get(1);
                                stateTv.setText(name);
                            }
                        }
                    } else {
                        stateTv.setText("");
                    }
                } else {
                    stateTv.setText("");
                }
                if (mDeviceBean != null && mMap != null && mMap.size() > 0) {
                    nextTv.setAlpha(1);
                    nextTv.setEnabled(true);
                } else {
                    nextTv.setAlpha(0.4f);
                    nextTv.setEnabled(false);
                }
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_device_operation;
            }
        };
        operationRecyclerView.setAdapter(mOperationAdapter);

        mOperationAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                ConditionItemDetail conditionDataPointList = mConditionItemDetailList.get(position);
                String valueRangeDisplay = conditionDataPointList.getValueRangeDisplay();

                // Items with an empty valueRangeDisplay ignore taps, matching the empty state they
                // show.
                if (!TextUtils.isEmpty(valueRangeDisplay)) {
                    String id = conditionDataPointList.getEntitySubId();
                    Object currentSelectValue = null;
                    if (mMap.containsKey("" + id)) {
                        currentSelectValue = mMap.get("" + id);
                    }
                    ConditionInnerProperty innerProperty = conditionDataPointList.getProperty().getProperty();
                    // The dialog choice mirrors the action list, but here the type comes from the
                    // item's inner property and is compared ignoring case.
                    if ("bool".equalsIgnoreCase(innerProperty.getType())) {
                        if (currentSelectValue == null) {
                            currentSelectValue = true;
                        }
                        showSwitchConditionDialog(conditionDataPointList, (Boolean) currentSelectValue);
                    } else if ("value".equalsIgnoreCase(innerProperty.getType())) {
                        if (conditionDataPointList.getProperty().getCode().contains("countdown")) {
                            if (currentSelectValue == null) {
                                currentSelectValue = 0;
                            }
                            // The countdown condition item passes itself along, so the picked time
                            // also becomes a SceneCondition; the cap comes from the inner
                            // property's max.
                            showCountDownTimeDialog(conditionDataPointList, conditionDataPointList.getEntitySubId()
                                    , (Integer) currentSelectValue, conditionDataPointList.getProperty().getProperty().getMax());
                        } else {
                            // As on the action side, the brightness condition dialog starts from
                            // 10001 when nothing has been picked.
                            if (currentSelectValue == null) {
                                currentSelectValue = 10001;
                            }
                            showBrightnessValueConditionDialog(conditionDataPointList, (Integer) currentSelectValue);
                        }
                    } else if ("enum".equalsIgnoreCase(innerProperty.getType())) {
                        // Enum items open the option dialog; its callback takes out the value for
                        // this item's id.
                        showMenuConditionDialog(conditionDataPointList, currentSelectValue);
                    }
                }
            }
        });
    }


    private void showSwitchDialog(ActionDeviceDataPointDetail deviceDataPointList, boolean isOpen) {
        // A second tap while this dialog is showing is ignored, so switch dialogs do not stack.
        if (mSwitchActionDialog != null && mSwitchActionDialog.isShowing()) {
            return;
        }
        mSwitchActionDialog = new SwitchActionDialog(DeviceFunctionsActivity.this,
                isOpen,
                deviceDataPointList.getValueRangeJson());
        mSwitchActionDialog.setSwitchListener(new SwitchActionDialog.SwitchListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void sure(Boolean value) {
                // The pick is stored under the dp id string, the key bindData reads, and the list
                // is redrawn to show it.
                String key = "" + deviceDataPointList.getDpId();
                mMap.put(key, value);
                mOperationAdapter.notifyDataSetChanged();
            }
        });
        mSwitchActionDialog.show();
    }

    private void showSwitchConditionDialog(ConditionItemDetail conditionItemDetail, boolean isOpen) {
        // Same single-dialog guard as the action switch.
        if (mSwitchConditionDialog != null && mSwitchConditionDialog.isShowing()) {
            return;
        }
        mSwitchConditionDialog = new SwitchConditionDialog(DeviceFunctionsActivity.this,
                isOpen,
                conditionItemDetail.getValueRangeJson());
        mSwitchConditionDialog.setSwitchListener(new SwitchConditionDialog.SwitchListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void sure(Boolean value) {
                // The pick goes into mMap for display and for Next, and makeSomeCondition builds
                // the matching SceneCondition under the same entity sub id key.
                String key = "" + conditionItemDetail.getEntitySubId();
                mMap.put(key, value);
                makeSomeCondition(conditionItemDetail, value);
                mOperationAdapter.notifyDataSetChanged();

            }
        });
        mSwitchConditionDialog.show();
    }

    private void showBrightnessValueDialog(ActionDeviceDataPointDetail deviceDataPointList, int currentLightValue) {
        // Guarded like the switch dialog; unlike the switch, this dialog receives the whole data
        // point rather than only its value range.
        if (mBrightnessValueActionDialog != null && mBrightnessValueActionDialog.isShowing()) {
            return;
        }
        mBrightnessValueActionDialog = new BrightnessValueActionDialog(DeviceFunctionsActivity.this,
                currentLightValue,
                deviceDataPointList);
        mBrightnessValueActionDialog.setOnDialogClickListener(new BrightnessValueActionDialog.OnDialogClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void sure(int value) {
                String key = "" + deviceDataPointList.getDpId();
                TLog.d(TAG, " KEY = " + key + ", value = " + value);
                mMap.put(key, value);
                mOperationAdapter.notifyDataSetChanged();
            }
        });
        mBrightnessValueActionDialog.show();
    }


    /**
     * Shared by both lists. With a null conditionItemDetail only mMap is updated. There is no
     * showing check here, so each tap builds a new dialog.
     */
    private void showCountDownTimeDialog(ConditionItemDetail conditionItemDetail,
                                         String key,
                                         int lastTime, int maxTime) {
        CountDownTimeSelectDialog countDownTimeSelectDialog = new CountDownTimeSelectDialog(DeviceFunctionsActivity.this,
                lastTime,
                maxTime);

        countDownTimeSelectDialog.setOnDialogClickListener(value -> {
            TLog.d(TAG, " KEY = " + key + ", value = " + value);
            // The value is stored before the refresh and, for condition items, before the
            // condition is rebuilt from it.
            mMap.put(key, value);
            mOperationAdapter.notifyDataSetChanged();
            if (conditionItemDetail != null) {
                makeSomeCondition(conditionItemDetail, value);
            }
        });
        countDownTimeSelectDialog.show();
    }


    private void showBrightnessValueConditionDialog(ConditionItemDetail conditionItemDetail, int currentLightValue) {
        if (mBrightnessValueConditionDialog != null && mBrightnessValueConditionDialog.isShowing()) {
            return;
        }
        mBrightnessValueConditionDialog = new BrightnessValueConditionDialog(DeviceFunctionsActivity.this,
                currentLightValue,
                conditionItemDetail);
        mBrightnessValueConditionDialog.setOnDialogClickListener(new BrightnessValueConditionDialog.OnDialogClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void sure(int value) {
                // entitySubId is already a String and is used directly as the key, matching the
                // other condition callbacks.
                String key = conditionItemDetail.getEntitySubId();
                TLog.d(TAG, " KEY = " + key + ", value = " + value);
                mMap.put(key, value);
                makeSomeCondition(conditionItemDetail, value);
                mOperationAdapter.notifyDataSetChanged();
            }
        });
        mBrightnessValueConditionDialog.show();
    }

    private void showMenuDialog(ActionDeviceDataPointDetail deviceDataPointList, Object currentModeValue) {
        // Enum action points use an option dialog; the guard keeps a single instance on screen.
        if (mMoreItemSelectActionDialog != null && mMoreItemSelectActionDialog.isShowing()) {
            return;
        }
        mMoreItemSelectActionDialog = new MoreItemSelectActionDialog(DeviceFunctionsActivity.this, deviceDataPointList, currentModeValue);
        mMoreItemSelectActionDialog.setOnClickBack(new MoreItemSelectActionDialog.OnClickBack() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onSure(String id, HashMap<String, Object> optionKey, Object checkValue) {
                // The dialog hands back a map of keys to values, which is merged into mMap, so its
                // entries replace earlier picks stored under the same keys.
                mMap.putAll(optionKey);
                TLog.d(TAG, " Map = " + optionKey.toString());
                mOperationAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel() {

            }
        });
        mMoreItemSelectActionDialog.show();
    }

    private void showMenuConditionDialog(ConditionItemDetail conditionItemDetail, Object currentModeValue) {
        if (mMoreItemSelectConditionDialog != null && mMoreItemSelectConditionDialog.isShowing()) {
            return;
        }
        mMoreItemSelectConditionDialog = new MoreItemSelectConditionDialog(DeviceFunctionsActivity.this, conditionItemDetail, currentModeValue);
        mMoreItemSelectConditionDialog.setOnClickBack(new MoreItemSelectConditionDialog.OnClickBack() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onSure(String id, HashMap<String, Object> optionKey, Object checkValue) {
                mMap.putAll(optionKey);
                TLog.d(TAG, " Map = " + optionKey.toString());
                // The value for this item is the entry under the id the dialog returns, and only
                // that entry feeds makeSomeCondition.
                Object value = optionKey.get(id);
                makeSomeCondition(conditionItemDetail, value);
                mOperationAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel() {

            }
        });
        mMoreItemSelectConditionDialog.show();
    }

    private void getLastTime(TaskListBean taskListBean) {
        MyTimePickerDialog dialog = new MyTimePickerDialog(this,
                getResources().getString(R.string.countdownTimeRemaining),
                new MyTimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(View view, String allTime, int hour, int minute) {
                        mMap.put("" + taskListBean.getDpId(), allTime);
                    }
                },
                "00:00");
        dialog.show();
    }

    private void addMap(TaskListBean taskListBean, Object value) {
        if (TextUtils.equals(taskListBean.getType(), "value")) {
            taskListBean.getValueSchemaBean();
            Integer value1 = Integer.valueOf("" + value);
            mMap.put("" + taskListBean.getDpId(), value1);
        } else if (TextUtils.equals(taskListBean.getType(), "bool")) {
            mMap.put("" + taskListBean.getDpId(), value);
        } else {
            mMap.put("" + taskListBean.getDpId(), value);
        }
        mOperationAdapter.notifyDataSetChanged();
    }

    private void makeSomeCondition(ConditionItemDetail conditionItemDetail, Object value) {

        // Turns one condition pick into a SceneCondition for mDeviceBean and stores it under the
        // entity sub id. It needs mDeviceBean, which is set before any condition row can exist.
        String type = conditionItemDetail.getProperty().getProperty().getType();
        String key = "" + conditionItemDetail.getEntitySubId();
        Rule expr = null;
        // The rule is chosen by inner property type and names the point "dp" plus the key. A value
        // pick of 30 for key 5 gives ValueRule dp5 == 30, a bool pick gives a BoolRule, and
        // anything else gives an EnumRule on the value as text. Integer.valueOf on the text form
        // throws for a non-integer value pick.
        if (TextUtils.equals(type, "value")) {
            Integer value1 = Integer.valueOf("" + value);
            expr = ValueRule.newInstance("dp" + key, "==", value1);
        } else if (TextUtils.equals(type, "bool")) {
            expr = BoolRule.newInstance("dp" + key, (Boolean) value);
        } else {
            expr = EnumRule.newInstance("dp" + key, "" + value);
        }

        // The entity type starts at 1 and is changed to 7 below when the item itself has entity
        // type 7.
        SceneCondition sceneCondition = new SceneCondition();
        sceneCondition.setEntityId(mDeviceBean.getDevId());
        sceneCondition.setEntityName(mDeviceBean.getName());
        sceneCondition.setEntityType(1);
        sceneCondition.setEntitySubIds(key);

        if (expr != null) {
            List<Object> exprList = new ArrayList<>();
            // The condition's expression list holds a single element, the rule's getExpr result.
            exprList.add(expr.getExpr());
            sceneCondition.setExpr(exprList);
        }
        sceneCondition.setIconUrl(mDeviceBean.getIconUrl());

        if (TextUtils.equals(type, "value")) {
            // Value picks display as name==value, so a brightness pick of 30 shows Brightness==30;
            // bool and enum picks display name=label using the matching range pair.
            sceneCondition.setExprDisplay(conditionItemDetail.getName() + "==" + value);
            // For entity type 7, the item's ConditionExtraInfo gets the picked value, as text, as
            // its delay time and is attached to the condition.
            if (conditionItemDetail.getEntityType() == 7) {
                sceneCondition.setEntityType(7);
                ConditionExtraInfo condCalExtraInfo = conditionItemDetail.getCondCalExtraInfo();
                condCalExtraInfo.setDelayTime("" + value);
                sceneCondition.setExtraInfo(condCalExtraInfo);
            }
        } else {
            List<List<Object>> list = conditionItemDetail.getValueRangeJson();
            // Display text and extra info are only set when a range pair matches the pick; when
            // none matches, the condition keeps its rule but has no display text.
            for (List<Object> objectList : list) {
                TLog.d(TAG, "  objectList = " + objectList);
                if (objectList.get(0) == value) {
                    String name = "" + objectList.get(1);
                    sceneCondition.setExprDisplay(conditionItemDetail.getName() + "=" + name);
                    if (conditionItemDetail.getEntityType() == 7) {
                        sceneCondition.setEntityType(7);
                        ConditionExtraInfo condCalExtraInfo = conditionItemDetail.getCondCalExtraInfo();
                        condCalExtraInfo.setDelayTime("" + value);
                        sceneCondition.setExtraInfo(condCalExtraInfo);
                    }
                }
            }
        }
        // Holds one condition per entity sub id, replacing any earlier one for that item; next()
        // collects them all.
        mSceneConditionMap.put(key, sceneCondition);
    }

    /**
     * Bound by ButterKnife to the Next button. The checks repeat the button's enabled rule and
     * tell the user which part is missing, checking the device first.
     */
    @OnClick({R.id.nextTv})
    public void onClick(View view) {
        if (view.getId() == R.id.nextTv) {
            if (mDeviceBean == null) {
                GlobalDiyToast.getInstance().showAutoDismissToast(DeviceFunctionsActivity.this, getResources().getString(R.string.deviceIsLoading));
                return;
            }
            if (mMap == null || mMap.size() <= 0) {
                GlobalDiyToast.getInstance().showAutoDismissToast(DeviceFunctionsActivity.this, getResources().getString(R.string.leastSelectOne));
                return;
            }
            next();
        }
    }

    private void next() {
        // Each entry of mMap becomes its own SceneAction through SmartHomeSDK.createDpTask with a
        // one-entry map, so three picks give three actions. Their order follows HashMap iteration
        // and is not fixed.
        List<SceneAction> list = new ArrayList<>();
        if (mMap != null) {
            for (String key : mMap.keySet()) {
                Object value = mMap.get(key);
                HashMap<String, Object> map = new HashMap<>();
                map.put(key, value);
                SceneAction sceneTask = SmartHomeSDK.createDpTask(mDeviceBean, map);
                list.add(sceneTask);
            }
        }
        // Copies the built conditions into the list that is handed on for the condition types,
        // emptied first, as this screen stays open for types 0 to 2 and Next may be tapped again.
        mSceneConditionList.clear();
        if (mSceneConditionMap != null) {
            for (String key : mSceneConditionMap.keySet()) {
                SceneCondition sceneCondition = mSceneConditionMap.get(key);
                mSceneConditionList.add(sceneCondition);
            }
        }

        // Routing by type: 0 and 2 cache the actions and open CreateSceneActivity with the same
        // type, and 1 caches the conditions and opens OneButtonOpenActivity with 2. These three
        // types leave this screen open.
        switch (mInputType) {
            case 0:
            case 2:
                // The actions reach the next screen through CurrentSceneCache rather than through
                // the intent.
                CurrentSceneCache.getInstance().setSceneTaskList(list);
                CreateSceneActivity.enterCreateSceneActivity(this, null, mInputType);
                break;
            case 1:
                CurrentSceneCache.getInstance().setSceneConditionList(mSceneConditionList);
                OneButtonOpenActivity.enterOneButtonOpenActivity(this, 2);
                break;

            // Types 3 and 5 post the conditions as UPDATE_ADD_NEW_CONDITION for an EventBus
            // subscriber, then close the caller and this screen.
            case 3:
                MessageEvent messageEvent = new MessageEvent<List<SceneCondition>>();
                messageEvent.setEventType("UPDATE_ADD_NEW_CONDITION");
                messageEvent.setMessage(mSceneConditionList);
                EventBus.getDefault().post(messageEvent);
                if (mPreActivity != null) {
                    mPreActivity.finish();
                }
                finish();
                break;
            // Types 4, 6 and 7 post the actions as UPDATE_ADD_NEW_SCENE and close both screens in
            // the same way.
            case 4:
            case 6:
                messageEvent = new MessageEvent<List<SceneAction>>();
                messageEvent.setEventType("UPDATE_ADD_NEW_SCENE");
                messageEvent.setMessage(list);
                EventBus.getDefault().post(messageEvent);
                if (mPreActivity != null) {
                    mPreActivity.finish();
                }
                finish();
                break;
            case 5:
                messageEvent = new MessageEvent<List<SceneCondition>>();
                messageEvent.setEventType("UPDATE_ADD_NEW_CONDITION");
                messageEvent.setMessage(mSceneConditionList);
                EventBus.getDefault().post(messageEvent);
                if (mPreActivity != null) {
                    mPreActivity.finish();
                }
                finish();
                break;
            case 7:
                messageEvent = new MessageEvent<List<SceneAction>>();
                messageEvent.setEventType("UPDATE_ADD_NEW_SCENE");
                messageEvent.setMessage(list);
                EventBus.getDefault().post(messageEvent);
                if (mPreActivity != null) {
                    mPreActivity.finish();
                }
                finish();
                break;
        }
    }
}
