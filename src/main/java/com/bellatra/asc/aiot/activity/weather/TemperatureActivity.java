/*
 * Lets the user set a temperature condition for a smart scene: a comparison and a value come from
 * two pickers, and a city comes from a label that the user can change. The city list comes from
 * the launching intent if it has one. Otherwise it is read from a local cache, and failing that it
 * is fetched from the SDK for country code "cn" and cached. On next, the label is matched against
 * that list and the matched city is fetched again by id. A SceneCondition with one "temp" rule is
 * then built, and the enter type decides whether it goes into the shared scene cache or out on the
 * EventBus.
 */
package com.bellatra.asc.aiot.activity.weather;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvivik.eventlogger.EventLogger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.activity.OneButtonOpenActivity;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.city.SelectCityActivity;
import com.bellatra.asc.aiot.citypicker.util.LatAndLonUtil;
import com.bellatra.asc.aiot.httpsinterface.SmartHomeSDK;
import com.bellatra.asc.aiot.modle.CurrentSceneCache;
import com.bellatra.asc.aiot.modle.event.MessageEvent;
import com.bellatra.asc.aiot.utils.CacheListUtils;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.asc.aiot.utils.ToastUtil;
import com.bellatra.asc.aiot.utils.Utils;
import com.bellatra.asc.aiot.utils.log.TLog;
import com.bellatra.asc.aiot.utils.log.TpvLog;
import com.bellatra.asc.aiot.view.NumberPickerView;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.telvofen.tpvaiotsdk.sdk.api.data.HomeBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.rule.ValueRule;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.LocationCity;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.SceneCondition;
import org.telvofen.tpvaiotsdk.sdk.api.smartscene.IAIoTSmartSceneManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TemperatureActivity extends BaseActivity {
    private final String TAG = "TemperatureActivity";
    @BindView(R.id.toolbarTitle)
    ToolbarTitleLayout titleLayout;
    @BindView(R.id.temperatureView)
    NumberPickerView temperatureView;
    @BindView(R.id.temperatureDecideView)
    NumberPickerView temperatureDecideView;
    @BindView(R.id.cityNameTv)
    TextView cityNameTv;
    /**
     * City name from the intent; it becomes the label only when there is no edited condition and
     * no saved home.
     */
    private String mCityName;
    /**
     * Candidate cities that next() matches the label against; if every source fails it stays null
     * or empty, and next() then only logs.
     */
    private List<LocationCity> mPlaceFacadeBeanList;
    /**
     * 进入类型：0 新建场景，1 添加天气条件，2 更新天气条件
     */
    private int mEnterType = 0;
    /**
     * Condition being edited; when present, its entity name is the first choice for the initial
     * city label.
     */
    private SceneCondition mSceneCondition = null;

    /**
     * Passes all inputs as intent extras; the list is cast to Serializable, so a list type that
     * does not implement it throws ClassCastException here.
     */
    public static void enterTemperatureActivity(Activity activity, List<LocationCity> placeFacadeBeanList, SceneCondition sceneCondition,
                                                String cityName, int enterType) {
        Intent intent = new Intent(activity, TemperatureActivity.class);
        intent.putExtra("PLACE_FACADE_BEANS", (Serializable) placeFacadeBeanList);
        intent.putExtra("CITY_NAME", cityName);
        intent.putExtra("SCENE_CONDITION", sceneCondition);
        intent.putExtra("ENTER_TYPE", enterType);
        activity.startActivity(intent);
    }

    /**
     * Missing extras leave the fields null and the enter type at 0, which is treated as a new
     * scene.
     */
    private void getParam() {
        Intent intent = getIntent();
        if (intent != null) {
            mCityName = intent.getStringExtra("CITY_NAME");
            mEnterType = intent.getIntExtra("ENTER_TYPE", 0);
            mPlaceFacadeBeanList = (List<LocationCity>) intent.getSerializableExtra("PLACE_FACADE_BEANS");
            mSceneCondition = (SceneCondition) intent.getSerializableExtra("SCENE_CONDITION");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temperature);
        ButterKnife.bind(this);
        initToolbar();
        // getParam must run before initData, because the label and the list loading both read the
        // fields it fills.
        getParam();
        initData();
    }

    private void initToolbar() {
        titleLayout.setTitle(getResources().getString(R.string.temperature));
    }

    private void initData() {
        initCityName();
        initPlaceFacadeBeanList();
    }

    /**
     * Loads a list only when the intent brought none or an empty one; a non-empty intent list is
     * used as given.
     */
    private void initPlaceFacadeBeanList() {
        if (mPlaceFacadeBeanList == null || mPlaceFacadeBeanList.size() == 0) {
            List<LocationCity> chinaCityList = getChinaCityList("CHINA_CITY_LIST");
            if (chinaCityList != null) {
                mPlaceFacadeBeanList = chinaCityList;
            } else {
                // The loading dialog is hidden in both callbacks, so it closes whether the fetch
                // succeeds or fails.
                showLoadingDialog(null);
                // 获取本地城市列表
                // 通过国家编码获取国家下的城市信息/地点
                SmartHomeSDK.getLocalCityAll("cn",
                        new IAIoTSmartSceneManager.IDataCallback<List<LocationCity>>() {
                            @Override
                            public void onSuccess(List<LocationCity> locationCityList) {
                                TpvLog.controlLog("", "getCityListByCountryCode",
                                        EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());

                                hideLoadingDialog();
                                // A null or empty result leaves the list unchanged and caches
                                // nothing; a good one is stored under the key that
                                // getChinaCityList reads on later visits.
                                if (locationCityList != null && locationCityList.size() > 0) {
                                    TemperatureActivity temperatureActivity = TemperatureActivity.this;
                                    if (temperatureActivity != null) {
                                        mPlaceFacadeBeanList = locationCityList;
                                        CacheListUtils.setListData(TemperatureActivity.this, locationCityList, "CHINA_CITY_LIST");
                                    }
                                }
                            }

                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                TpvLog.controlLog("", "getCityListByCountryCode",
                                        EventLogger.SmartHomeControl.Result.FAILURE.ordinal());

                                hideLoadingDialog();
                            }
                        });
            }
        }
    }

    /**
     * 先从数据库缓存读取城市列表，读取失败或为空时使用缓存列表
     */
    public List<LocationCity> getChinaCityList(String assetsName) {
        // Parses the database JSON first; a parse exception or an empty result falls back to the
        // other cached copy under the same key, and a null from there makes the caller fetch over
        // the network.
        List<LocationCity> list = null;
        try {
            String cityData = CacheListUtils.getListDataFromDb(this, assetsName);
            Gson gson = new Gson();
            list = gson.fromJson(cityData, new TypeToken<List<LocationCity>>() {
            }.getType());
            if (list != null && list.size() > 0) {
                return list;
            }
            return CacheListUtils.getListData(this, assetsName);
        } catch (Exception e) {
            return CacheListUtils.getListData(this, assetsName);
        }
    }

    /**
     * The label is chosen in this priority order: the edited condition's entity name, then the
     * saved home's location, which LatAndLonUtil writes into the view, then the intent city name,
     * then the saved "CITY_NAME" preference, which defaults to "上海市".
     */
    private void initCityName() {
        HomeBean homeBean = SharedPreferencesUtils.getObjectParam(TemperatureActivity.this, "HOME_BEAN", HomeBean.class);
        TLog.d(TAG, " homeBean = " + homeBean);
        if (mSceneCondition != null) {
            cityNameTv.setText(mSceneCondition.getEntityName());
        } else if (homeBean != null) {
            String homeId = "" + homeBean.getHomeId();
            LatAndLonUtil.showHomeLocation(this, homeId, cityNameTv);
        } else if (!TextUtils.isEmpty(mCityName)) {
            cityNameTv.setText(mCityName);
        } else {
            String cityName = SharedPreferencesUtils.getStringParam(TemperatureActivity.this, "CITY_NAME", "上海市");
            cityNameTv.setText(cityName);
        }
    }

    /**
     * The view binding routes clicks on both views here, after its debounce.
     */
    @OnClick({R.id.cityNameLinearLayout, R.id.nextTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cityNameLinearLayout:
                displayCityName();
                break;
            case R.id.nextTv:
                next();
                break;
        }
    }

    private void displayCityName() {
        showCityName();
    }

    /**
     * 展示城市名
     */
    private void showCityName() {
        String cityName = cityNameTv.getText().toString();
        // The current label is handed to the city picker; the picked name comes back as an
        // UPDATE_CITY_NAME event.
        SelectCityActivity.enterSelectCityActivity(this, cityName);
    }

    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
        String eventType = messageEvent.getEventType();
        // This is a switch on a String, so a null event type throws NullPointerException; event
        // types other than UPDATE_CITY_NAME are ignored.
        switch (eventType) {
            case "UPDATE_CITY_NAME":
                Object object = messageEvent.getMessage();
                // The label changes only when the payload is a Bundle; a missing SELECT_CITY_NAME
                // key sets the text from a null string.
                if (object instanceof Bundle) {
                    Bundle bundle = (Bundle) object;
                    String selectCityName = bundle.getString("SELECT_CITY_NAME");
                    TLog.d(TAG, " onEventMainThread  selectCityName =  " + selectCityName);
                    cityNameTv.setText(selectCityName);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The "COUNTRY_NAME" extra is written straight into the label, and next() matches on it
        // like any other label.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String cityName = data.getStringExtra("COUNTRY_NAME");
            cityNameTv.setText(cityName);
        }
    }

    @Override
    public boolean registerEventBus() {
        return true;
    }

    private void next() {
        // The comparison label and the numeric temperature are read before the city check;
        // Integer.valueOf throws NumberFormatException if the picker content is not an integer.
        String temperatureDevice = temperatureDecideView.getContentByCurrValue();
        int temperatureCodeInt = Integer.valueOf(temperatureView.getContentByCurrValue());
        String cityName = cityNameTv.getText().toString();
        if (TextUtils.isEmpty(cityName)) {
            ToastUtil.shortToast(this, getString(R.string.please_select_city));
            return;
        }
        LocationCity locationCity = null;
        if (mPlaceFacadeBeanList != null) {
            // A city matches if it is equal to the label or either string contains the other. For
            // example, label "上海市" matches an entry "上海". An exact match ends the loop;
            // otherwise the last matching entry wins.
            for (LocationCity placeFacadeBean : mPlaceFacadeBeanList) {
                if (placeFacadeBean != null) {
                    String city = placeFacadeBean.getCity();
                    if (TextUtils.equals(cityName, city)
                            || (!TextUtils.isEmpty(city) && cityName.contains(city))
                            || (!TextUtils.isEmpty(city) && city.contains(cityName))) {
                        locationCity = placeFacadeBean;
                        if (TextUtils.equals(cityName, city)) {
                            break;
                        }
                    }
                }
            }
        }
        TLog.d(TAG, "locationCity = " + locationCity);
        // If no entry matches, next() only writes a log and the user sees no message.
        if (locationCity != null) {
            // The condition takes its id and name from the city returned by this call, not from
            // the entry that matched the label.
            SmartHomeSDK.getLocalByCityId(Long.valueOf(locationCity.getCityId()),
                    new IAIoTSmartSceneManager.IDataCallback<LocationCity>() {

                        @Override
                        public void onSuccess(LocationCity locationCity) {
                            TLog.d(TAG, "locationCity1 = " + locationCity);
                            String value;
                            // Maps the picker label to an operator: greaterThan gives ">",
                            // beEqualTo gives "==", and any other label gives "<". For example,
                            // greaterThan with 30 yields the rule temp > 30.
                            if (TextUtils.equals(temperatureDevice, getResources().getString(R.string.greaterThan))) {
                                value = ">";
                            } else if (TextUtils.equals(temperatureDevice, getResources().getString(R.string.beEqualTo))) {
                                value = "==";
                            } else {
                                value = "<";
                            }
                            // The network check runs only after the lookup has succeeded; with no
                            // network or a null city, the user gets a toast and nothing is built.
                            if (Utils.isHasNetEnable() && locationCity != null) {
                                ValueRule valueRule = ValueRule.newInstance("temp", value, temperatureCodeInt);
                                SceneCondition sceneCondition = new SceneCondition();
                                sceneCondition.setEntityId("" + locationCity.getCityId());
                                sceneCondition.setEntityName(locationCity.getCity());
                                sceneCondition.setEntityType(3);
                                sceneCondition.setEntitySubIds("temp");
                                // The expression list always holds exactly one element, the
                                // expression of this single rule.
                                List<Object> list = new ArrayList<>();
                                list.add(valueRule.getExpr());
                                sceneCondition.setExpr(list);
                                List<SceneCondition> sceneConditionList = new ArrayList<>();
                                sceneConditionList.add(sceneCondition);
                                // Enter type 0 appends the condition to the shared scene cache and
                                // opens the next step with 2, leaving this activity open. Type 2
                                // posts an update event and finishes. Type 1 posts an add event,
                                // then an event to close the weather screen, and finishes. Any
                                // other value builds the condition and does nothing with it.
                                if (mEnterType == 0) {
                                    CurrentSceneCache.getInstance().addSceneConditionList(sceneConditionList);
                                    OneButtonOpenActivity.enterOneButtonOpenActivity(TemperatureActivity.this, 2);
                                } else if (mEnterType == 2) {
                                    MessageEvent<SceneCondition> messageEvent = new MessageEvent<>();
                                    messageEvent.setEventType("UPDATE_WEATHER_CONDITION");
                                    messageEvent.setMessage(sceneCondition);
                                    EventBus.getDefault().post(messageEvent);
                                    finish();
                                } else if (mEnterType == 1) {
                                    MessageEvent<SceneCondition> messageEvent = new MessageEvent<>();
                                    messageEvent.setEventType("ADD_NEW_WEATHER_CONDITION");
                                    messageEvent.setMessage(sceneCondition);
                                    EventBus.getDefault().post(messageEvent);

                                    MessageEvent<String> finishMessageEvent = new MessageEvent<>();
                                    finishMessageEvent.setEventType("FINISH_WEATHER_CHANGES_ACTIVITY");
                                    EventBus.getDefault().post(finishMessageEvent);
                                    finish();
                                }
                            } else {
                                ToastUtil.shortToast(TemperatureActivity.this, getResources().getString(R.string.pleaseOpenWifi));
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            // Failure is logged and the error message is shown to the user.
                            TLog.d(TAG, " errorCode = " + errorCode + " , errorMessage = " + errorMessage);
                            ToastUtil.shortToast(TemperatureActivity.this, errorMessage);
                        }
                    });
        } else {
            TLog.d(TAG, " locationCity 是空，涂鸦那边的数据里面找不到匹配的城市 ");
        }
    }

}
