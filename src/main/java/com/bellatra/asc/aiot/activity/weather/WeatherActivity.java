/*
 * Lets the user pick a city and one of five weather states, then turns that choice into a weather
 * SceneCondition and hands it back according to how the screen was opened. enterWeatherActivity
 * packs the extras, and onCreate binds views, sets the title, reads the extras, fills the city
 * label and loads the searchable city list from the extras, the cache or an SDK call. Taps go
 * through onViewClicked. The label can later change through an EventBus "UPDATE_CITY_NAME" event
 * or an activity result. next() matches the label against the city list, resolves the city by id
 * through the SDK, and then either caches the condition and opens OneButtonOpenActivity or posts
 * an update or add event and finishes.
 */
package com.bellatra.asc.aiot.activity.weather;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.telvofen.tpvaiotsdk.sdk.api.data.HomeBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.rule.EnumRule;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.LocationCity;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.SceneCondition;
import org.telvofen.tpvaiotsdk.sdk.api.smartscene.IAIoTSmartSceneManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 天气选择的Activity
 */
public class WeatherActivity extends BaseActivity {

    /**
     * Log tag used by every TLog call in this activity.
     */
    private final String TAG = WeatherActivity.class.getSimpleName();

    @BindView(R.id.cityNameTv)
    TextView cityNameTv;
    @BindView(R.id.sunnyIv)
    ImageView sunnyIv;
    @BindView(R.id.cloudyIv)
    ImageView cloudyIv;
    @BindView(R.id.rainyIv)
    ImageView rainyIv;
    @BindView(R.id.snowyIv)
    ImageView snowyIv;
    @BindView(R.id.hazyIv)
    ImageView hazyIv;
    @BindView(R.id.toolbarTitle)
    ToolbarTitleLayout titleLayout;

    /**
     * Position codes that onViewClicked passes to selectHumidity; they are only compared with each
     * other, so they just need to be distinct.
     */
    private final int SUNNY_ITEM = 0;
    private final int CLOUDY_ITEM = 1;
    private final int RAINY_ITEM = 2;
    private final int SNOWY_ITEM = 3;
    private final int HAZY_ITEM = 4;

    /**
     * Chooses what next() does with the built condition: 0 caches it and opens
     * OneButtonOpenActivity, 1 posts an add event plus a finish event, 2 posts an update event.
     * Any other value does nothing after the lookup. It is 0 when the extra is absent.
     */
    private int mEnterType = 0;

    /**
     * Set only from the intent; when non-null, its entity name is shown as the city, ahead of
     * every other source.
     */
    private SceneCondition mSceneCondition = null;

    /**
     * Cities searched by next(). It stays null or empty if the intent gave none, the cache is
     * empty and the SDK fetch has not yet succeeded, and then next() finds no match.
     */
    private List<LocationCity> mPlaceFacadeBeanList;

    /**
     * Label text used only when there is no scene condition and no stored home.
     */
    private String mCityName;
    /**
     * Rule value for the chosen weather; an empty string means nothing is picked, and next()
     * refuses to continue.
     */
    private String mSelectItem = "";

    /**
     * 进入WeatherActivity的方法
     */
    public static void enterWeatherActivity(Activity context, List<LocationCity> placeFacadeBeans, SceneCondition sceneCondition, String cityName, int enterType) {
        // The extra keys must match those read in getParam. The Serializable cast throws
        // ClassCastException if the passed list type is not serializable.
        Intent intent = new Intent(context, WeatherActivity.class);
        intent.putExtra("PLACE_FACADE_BEANS", (Serializable) placeFacadeBeans);
        intent.putExtra("CITY_NAME", cityName);
        intent.putExtra("SCENE_CONDITION", sceneCondition);
        intent.putExtra("ENTER_TYPE", enterType);
        context.startActivity(intent);
    }

    /**
     * 获取上级页面面传递的参数
     */
    private void getParam() {
        Intent intent = getIntent();
        if (intent != null) {
            mCityName = intent.getStringExtra("CITY_NAME");
            mEnterType = intent.getIntExtra("ENTER_TYPE", 0);
            // Unchecked cast; null when the extra is missing.
            mPlaceFacadeBeanList = (List<LocationCity>) intent.getSerializableExtra("PLACE_FACADE_BEANS");
            mSceneCondition = (SceneCondition) intent.getSerializableExtra("SCENE_CONDITION");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        // Binding must come before initToolbar and initData, which use the bound views, and
        // getParam must run before initData because initCityName reads the parsed extras.
        ButterKnife.bind(this);

        initToolbar();
        getParam();
        initData();
    }

    /**
     * 初始化ToolBar
     */
    private void initToolbar() {
        titleLayout.setTitle(getResources().getString(R.string.weather));
    }

    /**
     * 初始化数据
     */
    private void initData() {
        initCityName();
        initPlaceFacadeBeanList();
    }

    /**
     * 初始化城市列表的数据
     */
    private void initPlaceFacadeBeanList() {
        // Runs only when no list came with the intent; the cache is tried before the network.
        if (mPlaceFacadeBeanList == null || mPlaceFacadeBeanList.size() == 0) {
            if (getChinaCityList("CHINA_CITY_LIST") != null) {
                mPlaceFacadeBeanList = getChinaCityList("CHINA_CITY_LIST");
            } else {
                // The fetch is asynchronous, so the list stays empty until onSuccess runs.
                showLoadingDialog(null);
                SmartHomeSDK.getLocalCityAll("cn", new IAIoTSmartSceneManager.IDataCallback<List<LocationCity>>() {
                    @Override
                    public void onSuccess(List<LocationCity> locationCity) {
                        TpvLog.controlLog("", "getCityListByCountryCode", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                        hideLoadingDialog();

                        // A null or empty result leaves both the field and the cache unchanged.
                        if (locationCity != null && locationCity.size() > 0) {
                            if (WeatherActivity.this != null) {
                                mPlaceFacadeBeanList = locationCity;
                                // Cached under the same key that getChinaCityList reads, so later
                                // visits skip the network.
                                CacheListUtils.setListData(WeatherActivity.this, locationCity, "CHINA_CITY_LIST");
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        // On failure the list keeps its prior value, so next() may only log that
                        // no city matched.
                        TpvLog.controlLog("", "getCityListByCountryCode", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                        hideLoadingDialog();
                    }
                });
            }
        }
    }

    /**
     * Reads a JSON string from the database store and parses it with Gson into LocationCity
     * objects. If parsing yields null or an empty list, or throws, it falls back to
     * CacheListUtils.getListData with the same key and returns that result, which may be null.
     */
    public List<LocationCity> getChinaCityList(String keyName) {
        try {
            String placeFacadeBeans = CacheListUtils.getListDataFromDb(this, keyName);
            List<LocationCity> list = new Gson().fromJson(placeFacadeBeans,
                    new TypeToken<List<LocationCity>>() {
                    }.getType());
            if (list != null && list.size() > 0) {
                return list;
            } else {
                return CacheListUtils.getListData(this, keyName);
            }
        } catch (Exception e) {
            return CacheListUtils.getListData(this, keyName);
        }
    }

    /**
     * 根据经纬度获取城市名称
     */
    private void initCityName() {
        // Label priority: the passed condition's entity name, then the stored home's location,
        // then the passed city name, then the "CITY_NAME" preference with its literal default.
        HomeBean homeBean = SharedPreferencesUtils.getObjectParam(this, "HOME_BEAN", HomeBean.class);
        TLog.d(TAG, " homeBean = " + homeBean);
        if (mSceneCondition != null) {
            cityNameTv.setText(mSceneCondition.getEntityName());
        } else {
            if (homeBean != null) {
                LatAndLonUtil.showHomeLocation(this, homeBean.getHomeId() + "", cityNameTv);
            } else {
                if (!TextUtils.isEmpty(mCityName)) {
                    cityNameTv.setText(mCityName);
                } else {
                    String cityName = SharedPreferencesUtils.getStringParam(this, "CITY_NAME", "上海市");
                    cityNameTv.setText(cityName);
                }
            }
        }
    }

    /**
     * One handler for the seven clickable views; the binding class forwards each debounced click
     * here.
     */
    @OnClick({R.id.cityNameLinearLayout, R.id.nextTv, R.id.sunnyLinearLayout, R.id.cloudyLinearLayout, R.id.rainyLinearLayout, R.id.snowyLinearLayout, R.id.hazyLinearLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cityNameLinearLayout:
                displayCityName();
                break;
            case R.id.nextTv:
                next();
                break;
            case R.id.sunnyLinearLayout:
                selectHumidity(SUNNY_ITEM);
                break;
            case R.id.cloudyLinearLayout:
                selectHumidity(CLOUDY_ITEM);
                break;
            case R.id.rainyLinearLayout:
                selectHumidity(RAINY_ITEM);
                break;
            case R.id.snowyLinearLayout:
                selectHumidity(SNOWY_ITEM);
                break;
            case R.id.hazyLinearLayout:
                selectHumidity(HAZY_ITEM);
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到城市选择页面
     */
    private void displayCityName() {
        showCityName();
    }

    /**
     * 跳转到城市选择页面
     */
    private void showCityName() {
        // The current label text is passed along; the chosen city comes back through the
        // "UPDATE_CITY_NAME" event handled below.
        SelectCityActivity.enterSelectCityActivity(WeatherActivity.this, cityNameTv.getText().toString());
    }

    /**
     * Handles every posted MessageEvent. With no threadMode given, EventBus delivers on the
     * posting thread.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
        String eventType = messageEvent.getEventType();
        // A switch on a null String throws NullPointerException, so events need a non-null type.
        switch (eventType) {
            case "UPDATE_CITY_NAME":
                Object message = messageEvent.getMessage();
                // Only a Bundle payload is used; other payloads are ignored.
                if (message instanceof Bundle) {
                    String selectCityName = ((Bundle) message).getString("SELECT_CITY_NAME");
                    TLog.d(TAG, " onEventMainThread  selectCityName =  " + selectCityName);
                    cityNameTv.setText(selectCityName);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 选择天气
     */
    private void selectHumidity(int selectPosition) {
        // Sets mSelectItem to the rule value and shows the "on" image only for the chosen item,
        // for example HAZY_ITEM gives "polluted". An unknown position changes nothing.
        if (selectPosition == SUNNY_ITEM) {
            mSelectItem = "sunny";
            sunnyIv.setBackgroundResource(R.mipmap.on);
            cloudyIv.setBackgroundResource(R.mipmap.off);
            rainyIv.setBackgroundResource(R.mipmap.off);
            snowyIv.setBackgroundResource(R.mipmap.off);
            hazyIv.setBackgroundResource(R.mipmap.off);
        } else if (selectPosition == CLOUDY_ITEM) {
            sunnyIv.setBackgroundResource(R.mipmap.off);
            cloudyIv.setBackgroundResource(R.mipmap.on);
            rainyIv.setBackgroundResource(R.mipmap.off);
            snowyIv.setBackgroundResource(R.mipmap.off);
            hazyIv.setBackgroundResource(R.mipmap.off);
            mSelectItem = "cloudy";
        } else if (selectPosition == RAINY_ITEM) {
            mSelectItem = "rainy";
            sunnyIv.setBackgroundResource(R.mipmap.off);
            cloudyIv.setBackgroundResource(R.mipmap.off);
            rainyIv.setBackgroundResource(R.mipmap.on);
            snowyIv.setBackgroundResource(R.mipmap.off);
            hazyIv.setBackgroundResource(R.mipmap.off);
        } else if (selectPosition == SNOWY_ITEM) {
            mSelectItem = "snowy";
            sunnyIv.setBackgroundResource(R.mipmap.off);
            cloudyIv.setBackgroundResource(R.mipmap.off);
            rainyIv.setBackgroundResource(R.mipmap.off);
            snowyIv.setBackgroundResource(R.mipmap.on);
            hazyIv.setBackgroundResource(R.mipmap.off);
        } else if (selectPosition == HAZY_ITEM) {
            mSelectItem = "polluted";
            sunnyIv.setBackgroundResource(R.mipmap.off);
            cloudyIv.setBackgroundResource(R.mipmap.off);
            rainyIv.setBackgroundResource(R.mipmap.off);
            snowyIv.setBackgroundResource(R.mipmap.off);
            hazyIv.setBackgroundResource(R.mipmap.on);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 with RESULT_OK updates the label, taken from the "COUNTRY_NAME"
        // extra.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String countryName = data.getStringExtra("COUNTRY_NAME");
            cityNameTv.setText(countryName);
        }
    }

    /**
     * 点击下一步操作
     */
    private void next() {
        // Checks run in this order: a weather choice first, then a non-empty city label.
        if (TextUtils.isEmpty(mSelectItem)) {
            ToastUtil.shortToast(WeatherActivity.this, getResources().getString(R.string.leastSelectOne));
            return;
        }

        String cityName = cityNameTv.getText().toString();
        if (TextUtils.isEmpty(cityName)) {
            ToastUtil.shortToast(WeatherActivity.this, getString(R.string.please_select_city));
            return;
        }
        LocationCity locationCity = null;

        // A match is an equal name or one name containing the other. For example, with label
        // "Shanghai City" and entries "Shang" then "Shanghai", both match by containment, so the
        // later "Shanghai" is kept; an entry equal to the label stops the search.
        if (mPlaceFacadeBeanList != null) {
            for (LocationCity placeFacadeBean : mPlaceFacadeBeanList) {
                if (placeFacadeBean != null) {
                    String placeCity = placeFacadeBean.getCity();
                    if (TextUtils.equals(cityName, placeCity) ||
                            (!TextUtils.isEmpty(placeCity) && cityName.contains(placeCity)) ||
                            (!TextUtils.isEmpty(placeCity) && placeCity.contains(cityName))) {
                        // An exact match ends the loop; otherwise, when several entries match,
                        // the last one in the list wins.
                        locationCity = placeFacadeBean;
                        if (TextUtils.equals(cityName, placeCity)) {
                            break;
                        }
                    }
                }
            }
        }
        if (locationCity != null) {
            // The callback parameter shadows the outer match, so the condition is built from the
            // city the SDK returns for that id.
            SmartHomeSDK.getLocalByCityId(Long.valueOf(locationCity.getCityId()), new IAIoTSmartSceneManager.IDataCallback<LocationCity>() {
                @Override
                public void onSuccess(LocationCity locationCity) {
                    TLog.d(TAG, "locationCity1 = " + locationCity);
                    // The expression list always holds exactly one rule, keyed "condition" with
                    // the chosen weather value.
                    EnumRule enumRule = EnumRule.newInstance("condition", mSelectItem);

                    SceneCondition sceneCondition = new SceneCondition();
                    sceneCondition.setEntityId(String.valueOf(locationCity.getCityId()));
                    sceneCondition.setEntityName(locationCity.getCity());
                    // Entity type 3 and sub-id "condition" are fixed for every weather condition
                    // built here.
                    sceneCondition.setEntityType(3);
                    sceneCondition.setEntitySubIds("condition");
                    List<Object> exprValues = new ArrayList<>();
                    exprValues.add(enumRule.getExpr());
                    sceneCondition.setExpr(exprValues);

                    // The network check runs after the SDK reply; without a network only a toast
                    // is shown and the condition is dropped.
                    if (Utils.isHasNetEnable() && locationCity != null) {
                        List<SceneCondition> locationConditionList = new ArrayList<>();
                        locationConditionList.add(sceneCondition);

                        if (mEnterType == 0) {
                            // 缓存条件，跳转到ONE-BUTTON-OPEN 设置页面
                            CurrentSceneCache.getInstance().addSceneConditionList(locationConditionList);
                            OneButtonOpenActivity.enterOneButtonOpenActivity(WeatherActivity.this, 2);
                        } else if (mEnterType == 2) {
                            // 编辑只修改条件
                            MessageEvent messageEvent = new MessageEvent();
                            messageEvent.setEventType("UPDATE_WEATHER_CONDITION");
                            messageEvent.setMessage(sceneCondition);
                            EventBus.getDefault().post(messageEvent);
                            finish();
                        } else if (mEnterType == 1) {
                            // 增加的一个条件
                            MessageEvent messageEvent = new MessageEvent();
                            messageEvent.setEventType("ADD_NEW_WEATHER_CONDITION");
                            messageEvent.setMessage(sceneCondition);
                            EventBus.getDefault().post(messageEvent);

                            // The finish event is posted after the add event, and this activity
                            // then closes itself.
                            MessageEvent finishMessageEvent = new MessageEvent();
                            finishMessageEvent.setEventType("FINISH_WEATHER_CHANGES_ACTIVITY");
                            EventBus.getDefault().post(finishMessageEvent);

                            finish();
                        }
                    } else {
                        ToastUtil.shortToast(WeatherActivity.this, getResources().getString(R.string.pleaseOpenWifi));
                    }
                }

                @Override
                public void onError(String code, String message) {
                    TLog.d(TAG, " errorCode = " + code + " , errorMessage = " + message);
                    // The activity stays open so the user can retry.
                    ToastUtil.shortToast(WeatherActivity.this, message);
                }
            });


        } else {
            // With no matching city only a log line is written; the user sees no message.
            TLog.d(TAG, " locationCity 是空，涂鸦那边的数据里面找不到匹配的城市 ");
        }
    }

    @Override
    public boolean registerEventBus() {
        return true;
    }
}
