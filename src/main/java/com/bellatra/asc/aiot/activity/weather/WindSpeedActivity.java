/*
 * Builds a wind-speed weather condition for a smart scene: the user picks a city, a comparison and
 * a value, and the screen turns them into a SceneCondition. onCreate reads the intent extras
 * first, then fills the city label and makes sure a city list is available, either from the local
 * cache or from an SDK request that also refills the cache. On "next", the chosen city name is
 * matched against that list and the city is looked up again by ID through the SDK. The finished
 * condition then goes to one of three places, depending on the entry type. City changes come back
 * either as an UPDATE_CITY_NAME event or as an activity result.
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

public class WindSpeedActivity extends BaseActivity {

    @BindView(R.id.cityNameTv)
    TextView cityNameTv;
    @BindView(R.id.temperatureDecideView)
    NumberPickerView temperatureDecideView;
    @BindView(R.id.temperatureView)
    NumberPickerView temperatureView;
    @BindView(R.id.toolbarTitle)
    ToolbarTitleLayout titleLayout;

    private final String TAG = "WindSpeedActivity";
    /**
     * City name passed by the caller; used for the label only when there is no scene condition and
     * no stored home.
     */
    private String mCityName;
    //进入类型,0：表示从情景添加进入,1:表示天气条件界面新增进入,2:表示天气条件界面修改进入
    private int mEnterType = 0;
    /**
     * Condition being edited, if any. Its entity name takes priority for the initial city label,
     * but next() builds a fresh condition and never writes to this one.
     */
    private SceneCondition mSceneCondition = null;
    /**
     * Cities that next() searches by name. It stays null if neither the caller, the cache nor the
     * SDK request provides a list, and in that case next() only logs.
     */
    private List<LocationCity> mPlaceFacadeBeanList;

    /**
     * Starts this screen with the four extras that getParam reads back under the same keys. The
     * list is cast to Serializable, so a non-null list must be a serializable implementation such
     * as ArrayList or the cast throws ClassCastException; null passes through.
     */
    public static void enterWindSpeedActivity(Activity activity, List<LocationCity> placeFacadeBeans,
                                              SceneCondition sceneCondition, String cityName, int enterType) {
        Intent intent = new Intent(activity, WindSpeedActivity.class);
        intent.putExtra("PLACE_FACADE_BEANS", (Serializable) placeFacadeBeans);
        intent.putExtra("CITY_NAME", cityName);
        intent.putExtra("SCENE_CONDITION", sceneCondition);
        intent.putExtra("ENTER_TYPE", enterType);
        activity.startActivity(intent);
    }

    /**
     * With no intent every field keeps its default, so the entry type stays 0 (entered from adding
     * a scene).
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
        setContentView(R.layout.activity_wind_speed);
        ButterKnife.bind(this);
        initToolbar();
        // getParam has to run before initData, since both the city label and the decision to load
        // a city list depend on the extras.
        getParam();
        initData();
    }

    private void initToolbar() {
        titleLayout.setTitle(getResources().getString(R.string.windSpeed));
    }

    private void initData() {
        initCityName();
        initPlaceFacadeBeanList();
    }

    /**
     * 初始化每个城市的信息
     */
    private void initPlaceFacadeBeanList() {
        // Loading is triggered only by a null or empty list from the caller; a supplied list is
        // used as is.
        if (mPlaceFacadeBeanList == null || mPlaceFacadeBeanList.size() == 0) {
            //获取中国所有城市
            List<LocationCity> tempCityList = getChinaCityList("CHINA_CITY_LIST");
            if (tempCityList != null) {
                mPlaceFacadeBeanList = getChinaCityList("CHINA_CITY_LIST");
            } else {
                // The dialog is hidden in both callbacks, so it stays up until the request ends
                // either way.
                showLoadingDialog(null);
                //获取所有城市列表
                SmartHomeSDK.getLocalCityAll("cn", new IAIoTSmartSceneManager.IDataCallback<List<LocationCity>>() {
                    @Override
                    public void onSuccess(List<LocationCity> powerInfo) {
                        TpvLog.controlLog("", "getCityListByCountryCode", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                        hideLoadingDialog();
                        // A null or empty result leaves the list unset and does not overwrite the
                        // cache.
                        if (powerInfo != null && powerInfo.size() > 0) {
                            if (WindSpeedActivity.this != null) {
                                mPlaceFacadeBeanList = powerInfo;
                                // Caches the result under the same key that getChinaCityList
                                // reads, so later visits can skip the network request.
                                CacheListUtils.setListData(WindSpeedActivity.this, powerInfo, "CHINA_CITY_LIST");
                            }
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        TpvLog.controlLog("", "getCityListByCountryCode", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                        hideLoadingDialog();
                    }
                });
            }
        }
    }

    /**
     * Tries the JSON stored in the database first. If that parses to null, parses to an empty
     * list, or throws, it falls back to CacheListUtils.getListData with the same key, and may
     * return null when both sources are empty.
     */
    public List<LocationCity> getChinaCityList(String key) {
        List<LocationCity> cityList = null;
        try {
            String result = CacheListUtils.getListDataFromDb(this, key);
            cityList = new Gson().fromJson(
                    result,
                    new TypeToken<List<LocationCity>>() {
                    }.getType());
            if(cityList != null && cityList.size() > 0){
                return cityList;
            }
            cityList = CacheListUtils.getListData(this, key);
            return cityList;
        } catch (Exception e) {
            cityList = CacheListUtils.getListData(this, key);
            return cityList;
        }
    }

    private void initCityName() {
        // Sources for the label, in order: the edited condition's entity name, the stored home's
        // location, the city name from the intent, then the stored CITY_NAME preference with 上海市
        // as default. For example, with no condition and no home but a "北京市" extra, the label
        // shows 北京市.
        HomeBean homeBean = SharedPreferencesUtils.getObjectParam(WindSpeedActivity.this, "HOME_BEAN", HomeBean.class);
        TLog.d(TAG, " homeBean = " + homeBean);
        if (mSceneCondition != null) {
            cityNameTv.setText(mSceneCondition.getEntityName());
        } else if (homeBean != null) {
            LatAndLonUtil.showHomeLocation(this, "" + homeBean.getHomeId(), cityNameTv);
        } else if (!TextUtils.isEmpty(mCityName)) {
            cityNameTv.setText(mCityName);
        } else {
            String cityName = SharedPreferencesUtils.getStringParam(this, "CITY_NAME", "上海市");
            cityNameTv.setText(cityName);
        }
    }

    @OnClick({R.id.cityNameLinearLayout, R.id.nextTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cityNameLinearLayout:
                displayCityName();
                break;
            case R.id.nextTv:
                next();
                break;
            default:
                break;
        }
    }

    private void displayCityName() {
        showCityName();
    }

    /**
     * Opens the city picker with the label text as it stands. This screen updates its label from
     * UPDATE_CITY_NAME events and from results with request code 1.
     */
    private void showCityName() {
        SelectCityActivity.enterSelectCityActivity(WindSpeedActivity.this, cityNameTv.getText().toString());
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread whatever the method
     * name says. Only UPDATE_CITY_NAME with a Bundle payload changes anything, and the name is
     * read from SELECT_CITY_NAME; other event types or payloads are ignored.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        switch (event.getEventType()) {
            case "UPDATE_CITY_NAME":
                Object message = event.getMessage();
                if (message instanceof Bundle) {
                    Bundle bundle = (Bundle) message;
                    String selectCityName = bundle.getString("SELECT_CITY_NAME");
                    TLog.d(TAG, " onEventMainThread  selectCityName =  " + selectCityName);
                    cityNameTv.setText(selectCityName);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled, and the new name is read from the
        // COUNTRY_NAME extra.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String cityName = data.getStringExtra("COUNTRY_NAME");
            cityNameTv.setText(cityName);
        }
    }

    /**
     * Reads both pickers and the label, resolves the label to a city from the list, and fetches
     * that city by ID. It then hands the resulting condition on according to mEnterType.
     */
    private void next() {
        String temperatureDecide = temperatureDecideView.getContentByCurrValue();
        // The value picker's text must be an integer string, otherwise Integer.valueOf throws
        // NumberFormatException before the city check runs.
        int temperatureCode = Integer.valueOf(temperatureView.getContentByCurrValue());
        String cityName = cityNameTv.getText().toString();

        if (TextUtils.isEmpty(cityName)) {
            ToastUtil.shortToast(WindSpeedActivity.this, getString(R.string.please_select_city));
            return;
        }
        LocationCity temp = null;
        // Matching is by equality or by substring either way, e.g. "上海市" matches an entry "上海".
        // An exact match ends the loop; otherwise the last matching entry wins. An entry with an
        // empty city name matches nothing.
        if (mPlaceFacadeBeanList != null) {
            for (LocationCity placeFacadeBean : mPlaceFacadeBeanList) {
                if (placeFacadeBean != null) {
                    String city = placeFacadeBean.getCity();
                    if (TextUtils.equals(cityName, city) ||
                            (!TextUtils.isEmpty(city) && cityName.contains(city)) ||
                            (!TextUtils.isEmpty(city) && city.contains(cityName))) {
                        temp = placeFacadeBean;
                        if (TextUtils.equals(cityName, city)) {
                            break;
                        }
                    }
                }
            }
        }
        // With no match, or no list, this ends with only a log entry and the user sees no message.
        if (temp != null) {
            SmartHomeSDK.getLocalByCityId(temp.getCityId(), new IAIoTSmartSceneManager.IDataCallback<LocationCity>() {
                @Override
                public void onSuccess(LocationCity locationCity) {
                    TLog.d(TAG, "locationCity1 = " + locationCity);
                    String compare;
                    // Maps the decision picker's text to an operator by comparing it with
                    // localized strings: greater-than gives ">", equal-to gives "==", and any
                    // other text gives "<".
                    if (TextUtils.equals(temperatureDecide, getResources().getString(R.string.greaterThan))) {
                        compare = ">";
                    } else if (TextUtils.equals(temperatureDecide, getResources().getString(R.string.beEqualTo))) {
                        compare = "==";
                    } else {
                        compare = "<";
                    }
                    // Network availability is checked only after the SDK lookup has succeeded.
                    // Without a network, or with a null city, the user is asked to turn on Wi-Fi.
                    if (Utils.isHasNetEnable() && locationCity != null) {
                        // Example: "greater than" with value 5 yields a rule on "windSpeed" with
                        // ">" and 5, and its expression becomes the only element of the
                        // condition's expr list.
                        ValueRule valueRule = ValueRule.newInstance("windSpeed", compare, temperatureCode);
                        SceneCondition mSceneCondition = new SceneCondition();

                        // Entity ID and name come from the city returned by the SDK, not from the
                        // matched list entry.
                        mSceneCondition.setEntityId(String.valueOf(locationCity.getCityId()));
                        mSceneCondition.setEntityName(locationCity.getCity());
                        // 3：天气类型
                        mSceneCondition.setEntityType(3);

                        mSceneCondition.setEntitySubIds("windSpeed");

                        List<Object> expr = new ArrayList<>();
                        expr.add(valueRule.getExpr());
                        mSceneCondition.setExpr(expr);

                        List<SceneCondition> sceneConditionList = new ArrayList<>();
                        sceneConditionList.add(mSceneCondition);
                        // Mode 0 adds the condition to the shared scene cache and opens the next
                        // step, leaving this screen open. Any entry type other than 0, 1 or 2
                        // builds the condition and then does nothing with it.
                        if (mEnterType == 0) {
                            //情景添加进入
                            CurrentSceneCache.getInstance().addSceneConditionList(sceneConditionList);
                            OneButtonOpenActivity.enterOneButtonOpenActivity(WindSpeedActivity.this, 2);
                        } else if (mEnterType == 2) {
                            //天气条件管理界面进入
                            MessageEvent<SceneCondition> messageEvent = new MessageEvent<>();
                            // Mode 2 posts the new condition under UPDATE_WEATHER_CONDITION and
                            // closes only this screen.
                            messageEvent.setEventType("UPDATE_WEATHER_CONDITION");
                            messageEvent.setMessage(mSceneCondition);
                            EventBus.getDefault().post(messageEvent);
                            finish();
                        } else if (mEnterType == 1) {
                            // Mode 1 posts the new condition, then a
                            // FINISH_WEATHER_CHANGES_ACTIVITY event with no payload, then closes
                            // this screen. The add event always goes out before the finish event.
                            MessageEvent<SceneCondition> messageEvent = new MessageEvent<>();
                            messageEvent.setEventType("ADD_NEW_WEATHER_CONDITION");
                            messageEvent.setMessage(mSceneCondition);
                            EventBus.getDefault().post(messageEvent);
                            MessageEvent<SceneCondition> finishMessageEvent = new MessageEvent<>();
                            finishMessageEvent.setEventType("FINISH_WEATHER_CHANGES_ACTIVITY");
                            EventBus.getDefault().post(finishMessageEvent);
                            finish();
                        }
                    } else {
                        ToastUtil.shortToast(WindSpeedActivity.this, getResources().getString(R.string.pleaseOpenWifi));
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    TLog.d(TAG, " errorCode = " + errorCode + " , errorMessage = " + errorMessage);
                    // Shows the SDK's error message as it is; nothing is retried.
                    ToastUtil.shortToast(WindSpeedActivity.this, errorMessage);
                }
            });
        } else {
            TLog.d(TAG, " locationCity 是空，涂鸦那边的数据里面找不到匹配的城市 ");
        }

    }

    @Override
    public boolean registerEventBus() {
        return true;
    }
}
