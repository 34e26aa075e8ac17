/*
 * Lets the user pick a city and a weather item and turns them into a scene condition, then hands
 * that condition on according to how the screen was opened. onCreate binds the views, reads the
 * intent extras and shows a city name. It then fills the city list from the intent, from a local
 * cache, or from an asynchronous SDK fetch that also refills the cache. The next button matches
 * the shown city name against that list and resolves the match's id through the SDK. It then
 * builds a SceneCondition from the returned city and mSelectItem. mEnterType picks the outcome: 0
 * adds the condition to CurrentSceneCache and opens OneButtonOpenActivity, while 1 and 2 post
 * EventBus events and close the screen.
 */
package com.bellatra.asc.aiot.activity.weather;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvivik.eventlogger.EventLogger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.activity.OneButtonOpenActivity;
import com.bellatra.asc.aiot.base.BaseActivity;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.telvofen.tpvaiotsdk.sdk.api.data.HomeBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.rule.EnumRule;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.LocationCity;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.SceneCondition;
import org.telvofen.tpvaiotsdk.sdk.api.smartscene.IAIoTSmartSceneManager;
import org.greenrobot.eventbus.EventBus;

public class WeatherCurrencyActivity extends BaseActivity {
    private final String TAG = "WeatherCurrencyActivity";
    @BindView(R.id.cityNameTv)
    TextView cityNameTv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.numberPickerLinearLayout)
    LinearLayout numberPickerLinearLayout;
    @BindView(R.id.numberPickerViewOne)
    NumberPickerView numberPickerViewOne;
    @BindView(R.id.numberPickerViewTwo)
    NumberPickerView numberPickerViewTwo;

    /**
     * Fallback city text, used only when no scene condition was passed and no home bean is stored.
     */
    private String mCityName;
    /**
     * City list that next() searches; it stays null or empty until the intent, the cache or the
     * SDK fetch supplies entries.
     */
    private List<LocationCity> mPlaceFacadeBeanList;
    /**
     * Picks what next() does with the built condition: 0, 1 or 2; any other value builds the
     * condition but does nothing with it.
     */
    private int mEnterType = 0 ;
    /**
     * Condition passed in when editing; when non-null its entity name is the city shown, taking
     * priority over every other source.
     */
    private SceneCondition mSceneCondition = null;
    /**
     * Chosen weather item; while empty, next() stops with a toast, and otherwise it becomes the
     * value of the condition's enum rule.
     */
    private String mSelectItem = "";

    /**
     * @param mEnterType 0 是一键执行 1 是添加 2 是编辑
     */
    public static void enterWeatherActivity(Activity activity, List<LocationCity> placeFacadeBeanList,
                                            SceneCondition sceneCondition,String cityName, int mEnterType) {
        // The extra keys here must match those read in getParam; the Serializable cast throws
        // ClassCastException if the list's class is not Serializable, which ArrayList is.
        Intent intent = new Intent(activity,WeatherCurrencyActivity.class);
        intent.putExtra("PLACE_FACADE_BEANS", (Serializable) placeFacadeBeanList);
        intent.putExtra("CITY_NAME",cityName);
        intent.putExtra("SCENE_CONDITION", sceneCondition);
        intent.putExtra("ENTER_TYPE",mEnterType);
        activity.startActivity(intent);
    }

    private void getParam() {
        // Extras that are absent leave the fields null, and the enter type falls back to 0.
        Intent intent = getIntent();
        if (intent != null) {
            mCityName = intent.getStringExtra("CITY_NAME");
            mEnterType = intent.getIntExtra("ENTER_TYPE",0);
            mPlaceFacadeBeanList = (List<LocationCity>) intent.getSerializableExtra("PLACE_FACADE_BEANS");
            mSceneCondition = (SceneCondition) intent.getSerializableExtra("SCENE_CONDITION");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_currency);
        // Binding must follow setContentView so the bound views exist, and it must precede
        // initData, which writes to cityNameTv.
        ButterKnife.bind(this);
        initToolbar();
        // Runs before initData because initCityName reads mSceneCondition and mCityName, and
        // initPlaceFacadeBeanList reads the passed list.
        getParam();
        initData();
    }

    private void initToolbar(){
        final Toolbar toolbar = findViewById(R.id.idToolbar);
        setSupportActionBar(toolbar);
        TextView tvTitle = toolbar.findViewById(R.id.toolbarTitle);
        tvTitle.setText(getResources().getString(R.string.weather));
        toolbar.setNavigationIcon(R.mipmap.back);
        // The back arrow just closes the screen without posting any event.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        initCityName() ;
        initPlaceFacadeBeanList();
    }

    /**
     * Acts only when the intent gave no list or an empty one: cache first, then the SDK fetch if
     * the cache yields null.
     */
    private void initPlaceFacadeBeanList() {
        if (mPlaceFacadeBeanList == null || mPlaceFacadeBeanList.size() == 0) {
            // 查询返回的结果集
            List<LocationCity> placeFacadeBeanList = getChinaCityList("CHINA_CITY_LIST");
            if (placeFacadeBeanList != null) {
                mPlaceFacadeBeanList = placeFacadeBeanList;
            } else {
                // 获取中文列表城市
                showLoadingDialog(null);
                // The fetch is asynchronous, so until onSuccess runs the list stays empty, and
                // next() finds no match and only logs.
                SmartHomeSDK.getLocalCityAll("cn", new IAIoTSmartSceneManager.IDataCallback<List<LocationCity>>() {
                    @Override
                    public void onSuccess(List<LocationCity> locationCities) {
                        TpvLog.controlLog("", "getCityListByCountryCode",
                                EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                        hideLoadingDialog();
                        // A null or empty result leaves both the list and the cache unchanged.
                        if (locationCities != null && locationCities.size() > 0) {
                            if (WeatherCurrencyActivity.this == null) return;
                            mPlaceFacadeBeanList = locationCities;
                            // Stored under the same key that getChinaCityList reads, so the next
                            // cache lookup finds this list.
                            CacheListUtils.setListData(WeatherCurrencyActivity.this,locationCities,
                                    "CHINA_CITY_LIST");
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        TpvLog.controlLog("", "getCityListByCountryCode",
                                EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                        // On failure the list is left as it was, so city matching in next() cannot
                        // succeed.
                        hideLoadingDialog();
                    }
                });
            }
        }
    }

    /**
     * First parses the JSON string from CacheListUtils.getListDataFromDb with Gson and returns the
     * list if it is non-empty. An empty or unparsable result, including any exception, falls back
     * to CacheListUtils.getListData with the same key, which may still return null.
     */
    public List<LocationCity> getChinaCityList(String key) {
        List<LocationCity> placeFacadeBeanList = null ;
        try {
            String cityJson = CacheListUtils.getListDataFromDb(this, key);
            Gson g = new Gson();
            placeFacadeBeanList = g.fromJson(cityJson,new TypeToken<List<LocationCity>>(){}.getType());
            if (placeFacadeBeanList != null && placeFacadeBeanList.size() > 0) {
                return placeFacadeBeanList ;
            }
            placeFacadeBeanList = CacheListUtils.getListData(this,key);
        } catch (Exception e) {
            placeFacadeBeanList = CacheListUtils.getListData(this,key);
        }
        return placeFacadeBeanList ;
    }

    /**
     * Chooses the shown city in this order: the passed condition's entity name, the stored home's
     * location, the passed city name, and finally the "CITY_NAME" preference with "上海市" as
     * default. A stored home bean therefore overrides a passed city name.
     */
    private void initCityName(){
        HomeBean homeBean = SharedPreferencesUtils.getObjectParam(this, "HOME_BEAN", HomeBean.class);
        TLog.d(TAG, " homeBean = " + homeBean);
        if (mSceneCondition != null) {
            cityNameTv.setText(mSceneCondition.getEntityName());
        } else if (homeBean != null) {
            LatAndLonUtil.showHomeLocation(this, "" + homeBean.getHomeId(), cityNameTv);
        } else {
            if (!TextUtils.isEmpty(mCityName)) {
                cityNameTv.setText(mCityName);
            } else {
                String cityName = SharedPreferencesUtils.getStringParam(this, "CITY_NAME", "上海市");
                cityNameTv.setText(cityName);
            }
        }
    }

    /**
     * Both views route here, but only nextTv has a case.
     */
    @OnClick({R.id.cityNameLinearLayout, R.id.nextTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.nextTv:
                next();
                break;
            default:
                break;
        }
    }

    /**
     * Needs a selected item and non-empty city text. A list entry matches when the names are equal
     * or either contains the other, e.g. "上海市" contains "上海". An exact match ends the loop;
     * otherwise the last matching entry wins. With no match, only a log line is written.
     */
    private void next() {
        if (TextUtils.isEmpty(mSelectItem)) {
            ToastUtil.shortToast(this, getResources().getString(R.string.leastSelectOne));
            return;
        }
        // Matching uses whatever text the view currently shows, including text written by the
        // home-location lookup.
        String cityName = cityNameTv.getText().toString();
        if (TextUtils.isEmpty(cityName)) {
            ToastUtil.shortToast(this, getString(R.string.please_select_city));
            return;
        }
        LocationCity locationCity = null;
        if (mPlaceFacadeBeanList != null) {
            for (LocationCity placeFacadeBean: mPlaceFacadeBeanList) {
                if (placeFacadeBean != null) {
                    String city = placeFacadeBean.getCity();
                    if (TextUtils.equals(cityName, city) || (!TextUtils.isEmpty(city) && cityName.contains(city))
                            || (!TextUtils.isEmpty(city) && city.contains(cityName))) {
                        locationCity = placeFacadeBean;
                        if (TextUtils.equals(cityName, city)) {
                            break;
                        }
                    }
                }
            }
        }
        if (locationCity != null) {
            LocationCity config = locationCity;
            // The matched entry's id is resolved again through the SDK, and the condition is built
            // from the returned city rather than from the list entry.
            SmartHomeSDK.getLocalByCityId(Long.valueOf(config.getCityId()), new IAIoTSmartSceneManager.IDataCallback<LocationCity>() {
                @Override
                public void onSuccess(LocationCity locationCity) {
                    TLog.d(TAG,"locationCity1 = " + locationCity);
                    // 条件的表达式
                    EnumRule enumRule = EnumRule.newInstance("condition", mSelectItem);
                    //  条件环境
                    SceneCondition condition = new SceneCondition();
                    condition.setEntityId(String.valueOf(locationCity.getCityId()));
                    condition.setEntityName(locationCity.getCity());
                    condition.setEntityType(3);
                    // The sub id uses the same "condition" name as the enum rule above.
                    condition.setEntitySubIds("condition");
                    // The expression list holds exactly one entry, the rule's expression.
                    List<Object> expr = new ArrayList<>();
                    expr.add(enumRule.getExpr());
                    condition.setExpr(expr);
                    // Without network only a toast appears and the condition is neither cached nor
                    // posted.
                    if (Utils.isHasNetEnable() && locationCity != null) {
                        List<SceneCondition> conditions = new ArrayList<>();
                        conditions.add(condition);
                        if(mEnterType == 0) {
                            // In mode 0 this screen is not finished, so it stays on the back stack
                            // under OneButtonOpenActivity.
                            CurrentSceneCache.getInstance().addSceneConditionList(conditions);
                            OneButtonOpenActivity.enterOneButtonOpenActivity(WeatherCurrencyActivity.this, 2);
                        } else if (mEnterType == 2) {
                            // Mode 2 (edit) sends the new condition to UPDATE_WEATHER_CONDITION
                            // subscribers and then closes.
                            MessageEvent messageEvent = new MessageEvent();
                            messageEvent.setEventType("UPDATE_WEATHER_CONDITION");
                            messageEvent.setMessage(condition);
                            EventBus.getDefault().post(messageEvent);
                            finish();
                        } else if (mEnterType == 1) {
                            // Mode 1 (add) posts the condition first, then a
                            // FINISH_WEATHER_CHANGES_ACTIVITY event carrying no message, then
                            // closes this screen.
                            MessageEvent messageEvent = new MessageEvent();
                            messageEvent.setEventType("ADD_NEW_WEATHER_CONDITION");
                            messageEvent.setMessage(condition);
                            EventBus.getDefault().post(messageEvent);


                            MessageEvent finishMessageEvent = new MessageEvent();
                            finishMessageEvent.setEventType("FINISH_WEATHER_CHANGES_ACTIVITY");
                            EventBus.getDefault().post(finishMessageEvent);

                            finish();
                        }
                    } else {
                        ToastUtil.shortToast(WeatherCurrencyActivity.this,
                                WeatherCurrencyActivity.this.getResources().getString(R.string.pleaseOpenWifi));
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    // Lookup failures are logged and their message shown. The screen stays open.
                    TLog.d(TAG," errorCode = " + errorCode + " , errorMessage = " + errorMessage);
                    // errorMessage is shown as-is in the toast.
                    ToastUtil.shortToast(WeatherCurrencyActivity.this, errorMessage);
                }
            });
        } else {
            TLog.d(TAG, " locationCity 是空，涂鸦那边的数据里面找不到匹配的城市 ");
        }
    }
}
