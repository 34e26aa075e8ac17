/*
 * Lets the user set up a weather scene condition on a city's PM2.5 air quality level by choosing a
 * city and one of three levels, then pressing next. onCreate binds the views, reads the launch
 * extras, fills in the city label and loads the city list from the intent, the local cache or the
 * SDK. next() matches the label against that list and asks the SDK for the matched city by id.
 * From the reply it builds a SceneCondition with an enum rule on pm25 and hands it on according to
 * the enter type, either into the current scene cache or as an EventBus event. The city label can
 * later be changed by an EventBus event or by an activity result.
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
 * pm2.5(空气质量)
 */
public class PMActivity extends BaseActivity {

    private final String TAG = PMActivity.class.getSimpleName();

    /**
     * Indexes passed from onViewClicked to selectHumidity; each one maps to a single rule value
     * stored in mSelectItem.
     */
    private final int EXCELLENT_ITEM = 0; //优
    private final int FINE_ITEM = 1; //良好
    private final int POLLUTION_ITEM = 2; //污染

    @BindView(R.id.cityNameTv)
    TextView cityNameTv;

    @BindView(R.id.excellentIv)
    ImageView excellentIv;

    @BindView(R.id.fineIv)
    ImageView goodIv;

    @BindView(R.id.pollutionIv)
    ImageView pollutionIv;
    @BindView(R.id.toolbarTitle)
    ToolbarTitleLayout titleLayout;
    /**
     * Name passed by the caller; it is shown only when there is no scene condition and no saved
     * home.
     */
    private String mCityName;
    /**
     * Cities searched by next(); filled from the intent, the cache or the SDK, and it can stay
     * null or empty if the SDK call fails or returns nothing.
     */
    private List<LocationCity> mPlaceFacadeBeanList;
    /**
     * Chooses where next() sends the built condition: 0 opens the one-button scene screen, 1 and 2
     * post EventBus events and close, and any other value does nothing after the lookup.
     */
    private int mEnterType = 0;
    /**
     * Condition being edited, if any; only its entity name is used here, to fill in the city
     * label.
     */
    private SceneCondition mSceneCondition = null;
    /**
     * Rule value of the chosen level; it stays empty until the user taps a level, and next()
     * refuses to continue while it is empty.
     */
    private String mSelectItem = "";

    /**
     * Starts the screen with its inputs as extras under the keys getParam reads back; beans is
     * cast to Serializable, so a list that is not Serializable throws here.
     */
    public static void enterPMActivity(Activity activity, List<LocationCity> beans, SceneCondition sceneCondition, String cityName, int enterType) {
        Intent intent = new Intent(activity, PMActivity.class);
        intent.putExtra("PLACE_FACADE_BEANS", (Serializable) beans);
        intent.putExtra("CITY_NAME", cityName);
        intent.putExtra("SCENE_CONDITION", sceneCondition);
        intent.putExtra("ENTER_TYPE", enterType);
        activity.startActivity(intent);
    }

    private void getParam() {
        Intent intent = getIntent();
        if (intent != null) {
            mCityName = intent.getStringExtra("CITY_NAME");
            // The enter type falls back to 0, the one-button path in next(), when the extra is
            // absent.
            mEnterType = intent.getIntExtra("ENTER_TYPE", 0);
            mPlaceFacadeBeanList = (List<LocationCity>) intent.getSerializableExtra("PLACE_FACADE_BEANS");
            mSceneCondition = (SceneCondition) intent.getSerializableExtra("SCENE_CONDITION");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm);
        ButterKnife.bind(this);

        // getParam must run before initData, because initCityName reads mSceneCondition and
        // mCityName and the list loader checks mPlaceFacadeBeanList.
        initToolbar();
        getParam();
        initData();
    }

    private void initToolbar() {
        titleLayout.setTitle(getResources().getString(R.string.pmKey));
    }

    private void initData() {
        initCityName();
        initPlaceFacadeBeanList();
    }

    /**
     * Loads cities only when the intent supplied none. A cached list is used if present; otherwise
     * the SDK is asked for all cities with code cn behind a loading dialog. A non-empty reply is
     * kept and cached under the same key, so the next launch can read it back. Until the reply
     * arrives, next() has no list to match against and finds no city.
     */
    private void initPlaceFacadeBeanList() {
        if (mPlaceFacadeBeanList == null || mPlaceFacadeBeanList.size() == 0) {
            if (getChinaCityList("CHINA_CITY_LIST") != null) {
                mPlaceFacadeBeanList = getChinaCityList("CHINA_CITY_LIST");
            } else {
                showLoadingDialog(null);
                SmartHomeSDK.getLocalCityAll("cn", new IAIoTSmartSceneManager.IDataCallback<List<LocationCity>>() {

                    @Override
                    public void onSuccess(List<LocationCity> locationCities) {
                        TpvLog.controlLog("", "getCityListByCountryCode", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());

                        hideLoadingDialog();
                        // A null or empty reply leaves the list as it was.
                        if (locationCities != null && locationCities.size() > 0) {
                            if (PMActivity.this != null) {
                                mPlaceFacadeBeanList = locationCities;

                                //需要缓存一份
                                CacheListUtils.setListData(PMActivity.this, locationCities, "CHINA_CITY_LIST");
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


    //从数据库中获取数据
    public List<LocationCity> getChinaCityList(String cacheKey) {
        // Parses the JSON stored in the database as a list of cities. If the result is null or
        // empty, or parsing throws, it falls back to CacheListUtils.getListData with the same key;
        // the caller checks that result for null.
        try {
            String jsonListData = CacheListUtils.getListDataFromDb(this, cacheKey);
            List<LocationCity> placeFacadeBeanList = (List<LocationCity>) new Gson().fromJson(jsonListData, new TypeToken<List<LocationCity>>() {
            }.getType());
            if (placeFacadeBeanList != null && placeFacadeBeanList.size() > 0) {
                return placeFacadeBeanList;
            } else {
                return CacheListUtils.getListData(this, cacheKey);
            }

        } catch (Exception e) {
            return CacheListUtils.getListData(this, cacheKey);
        }
    }

    /**
     * Picks the label by priority: first the edited condition's entity name, then the saved home,
     * whose id and the text view go to LatAndLonUtil.showHomeLocation, then the name passed in,
     * and last the saved CITY_NAME preference, which defaults to 上海市.
     */
    private void initCityName() {
        HomeBean homeBean = SharedPreferencesUtils.getObjectParam(this, "HOME_BEAN", HomeBean.class);
        TLog.d(TAG, " homeBean = " + homeBean);
        if (mSceneCondition != null) {
            cityNameTv.setText(mSceneCondition.getEntityName());
        } else {
            if (homeBean != null) {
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


    }


    /**
     * Routes clicks from the five bound views; PMActivity_ViewBinding forwards each one here
     * through a debouncing listener.
     */
    @OnClick({R.id.cityNameLinearLayout, R.id.nextTv, R.id.excellentLinearLayout,
            R.id.fineLinearLayout, R.id.pollutionLinearLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cityNameLinearLayout://城市名称
                displayCityName();
                break;
            case R.id.nextTv://下一步
                next();
                break;
            case R.id.excellentLinearLayout: //优
                selectHumidity(EXCELLENT_ITEM);
                break;
            case R.id.fineLinearLayout:
                selectHumidity(FINE_ITEM);
                break;
            case R.id.pollutionLinearLayout:
                selectHumidity(POLLUTION_ITEM);
                break;
        }
    }

    private void displayCityName() {
        showCityName();
    }

    private void showCityName() {
        // Passes the current label text to the city picker.
        SelectCityActivity.enterSelectCityActivity(this, cityNameTv.getText().toString());
    }

    /**
     * Only UPDATE_CITY_NAME is handled. Its message must be a Bundle holding SELECT_CITY_NAME,
     * which replaces the label; other message types are ignored. Only the label changes, so next()
     * later matches the new name against the list.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        String type = event.getEventType();
        switch (type) {
            case "UPDATE_CITY_NAME":
                Object message = event.getMessage();
                if (message instanceof Bundle) {
                    String selectCityName = ((Bundle) message).getString("SELECT_CITY_NAME");
                    TLog.d(TAG, " onEventMainThread  selectCityName =  " + selectCityName);
                    cityNameTv.setText(selectCityName);
                }

                break;
        }
    }


    /**
     * 选择空气质量等级
     *
     * @param item 选项
     */
    private void selectHumidity(int item) {
        // Sets mSelectItem to the rule value good, fine or polluted, turns on the matching
        // indicator and turns off the other two, so exactly one shows as on; an unknown index
        // changes nothing.
        switch (item) {
            case EXCELLENT_ITEM: //优
                mSelectItem = "good";
                excellentIv.setBackgroundResource(R.mipmap.on);
                goodIv.setBackgroundResource(R.mipmap.off);
                pollutionIv.setBackgroundResource(R.mipmap.off);
                break;
            case FINE_ITEM: //良好
                mSelectItem = "fine";
                excellentIv.setBackgroundResource(R.mipmap.off);
                goodIv.setBackgroundResource(R.mipmap.on);
                pollutionIv.setBackgroundResource(R.mipmap.off);
                break;
            case POLLUTION_ITEM: //污染
                mSelectItem = "polluted";
                excellentIv.setBackgroundResource(R.mipmap.off);
                goodIv.setBackgroundResource(R.mipmap.off);
                pollutionIv.setBackgroundResource(R.mipmap.on);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled: the returned COUNTRY_NAME replaces the
        // label, and all other results are ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String countryName = data.getStringExtra("COUNTRY_NAME");
            cityNameTv.setText(countryName);
        }
    }

    /**
     * Validates, then submits. A level must be chosen and the label must be non-empty; each
     * failure shows a toast and returns. The label is then matched to a list entry, and only the
     * matched entry's id goes to the SDK. With no list or no match, only a log line is written and
     * the user sees nothing.
     */
    private void next() {
        if (TextUtils.isEmpty(mSelectItem)) {
            ToastUtil.shortToast(this, getResources().getString(R.string.leastSelectOne));
            return;
        }
        String cityName = cityNameTv.getText().toString();
        if (TextUtils.isEmpty(cityName)) {
            ToastUtil.shortToast(this, getString(R.string.please_select_city));
            return;
        }

        LocationCity locationCity = null;
        if (mPlaceFacadeBeanList != null) {
            // A match is an equal name or either name containing the other. For example, the label
            // "Shanghai City" matches the entry "Shanghai". An exact match ends the loop;
            // otherwise the last matching entry in the list wins.
            for (LocationCity bean : mPlaceFacadeBeanList) {
                // Null entries are skipped. An entry with a null or empty city name never matches,
                // because the label is already known to be non-empty and the containment checks
                // are guarded.
                if (bean != null) {
                    String city = bean.getCity();
                    // Example: with the label Shang and the entries Shanghai then Shangrao, both
                    // match by containment and none is equal, so Shangrao, the later entry, is
                    // kept.
                    if (TextUtils.equals(cityName, city) || (!TextUtils.isEmpty(city) && cityName.contains(city)) || (!TextUtils.isEmpty(city) && city.contains(cityName))) {
                        locationCity = bean;
                        if (TextUtils.equals(cityName, city)) {
                            break;
                        }
                    }
                }
            }
        }
        if (locationCity != null) {
            // The condition is built from the city the SDK returns, not from the matched list
            // entry, so the entity id and name come from that reply.
            SmartHomeSDK.getLocalByCityId(locationCity.getCityId(), new IAIoTSmartSceneManager.IDataCallback<LocationCity>() {
                @Override
                public void onSuccess(LocationCity locationCity1) {
                    TLog.d(TAG, "locationCity1 = " + locationCity1);
                    // The rule is on field pm25 with the chosen value, and its expression becomes
                    // the single element of the condition's expr list; the entity type is set to 3
                    // and the sub id to pm25.
                    EnumRule enumRule = EnumRule.newInstance("pm25", mSelectItem);
                    SceneCondition sceneCondition = new SceneCondition();
                    sceneCondition.setEntityId("" + locationCity1.getCityId());
                    sceneCondition.setEntityName(locationCity1.getCity());
                    sceneCondition.setEntityType(3);
                    sceneCondition.setEntitySubIds("pm25");

                    List<Object> exprList = new ArrayList<>();
                    exprList.add(enumRule.getExpr());
                    sceneCondition.setExpr(exprList);

                    // Without a network the condition is dropped and a toast asks the user to turn
                    // on Wi-Fi.
                    if (Utils.isHasNetEnable() && locationCity1 != null) {
                        List<SceneCondition> sceneConditionList = new ArrayList<>();
                        sceneConditionList.add(sceneCondition);
                        // Enter type 0 appends to the shared CurrentSceneCache and opens the next
                        // screen with argument 2, leaving this activity open.
                        if (mEnterType == 0) {
                            CurrentSceneCache.getInstance().addSceneConditionList(sceneConditionList);

                            OneButtonOpenActivity.enterOneButtonOpenActivity(PMActivity.this, 2);
                        } else if (mEnterType == 2) {
                            // Enter type 2 posts the condition as an update to an existing weather
                            // condition, then closes.
                            MessageEvent event = new MessageEvent();
                            event.setEventType("UPDATE_WEATHER_CONDITION");
                            event.setMessage(sceneCondition);
                            EventBus.getDefault().post(event);

                            finish();
                        } else if (mEnterType == 1) {
                            // Enter type 1 posts the condition as a new one, then posts
                            // FINISH_WEATHER_CHANGES_ACTIVITY, then closes.
                            MessageEvent event = new MessageEvent();
                            event.setEventType("ADD_NEW_WEATHER_CONDITION");
                            event.setMessage(sceneCondition);
                            EventBus.getDefault().post(event);

                            {
                                MessageEvent finishMessageEvent = new MessageEvent();
                                finishMessageEvent.setEventType("FINISH_WEATHER_CHANGES_ACTIVITY");
                                EventBus.getDefault().post(finishMessageEvent);

                                finish();
                            }
                        }
                    } else {
                        ToastUtil.shortToast(PMActivity.this, getResources().getString(R.string.pleaseOpenWifi));
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    // A lookup failure is logged and its message shown.
                    TLog.d(TAG, " errorCode = " + errorCode + " , errorMessage = " + errorMessage);
                    ToastUtil.shortToast(PMActivity.this, errorMessage);
                }
            });

        } else {
            TLog.d(TAG, " locationCity 是空，涂鸦那边的数据里面找不到匹配的城市 ");
        }

    }


    @Override
    public boolean registerEventBus() {
        // Returns true so that the @Subscribe handler above receives events.
        return true;
    }
}
