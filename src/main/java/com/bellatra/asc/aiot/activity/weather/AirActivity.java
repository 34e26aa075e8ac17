/*
 * Lets the user pick a city and an air-quality level, and turns that choice into an "aqi"
 * SceneCondition. onCreate binds the views, reads the launch extras and fills the city label. It
 * also makes sure a city list is available, taken from the intent, a local cache or the SDK. The
 * label can later be changed by the city selection screen through an UPDATE_CITY_NAME event.
 * next() matches the label against the city list, fetches that city from the SDK and builds the
 * condition. Depending on the enter type, it then hands the condition to the scene cache or posts
 * it on the EventBus.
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

public class AirActivity extends BaseActivity {

    private final String TAG = "AirActivity";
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
     * Item indexes that onViewClicked passes to selectHumidity, one for each of the three level
     * rows.
     */
    private final int EXCELLENT_ITEM = 0;
    private final int GOOD_ITEM = 1;
    private final int POLLUTION_ITEM = 2;
    private String mCityName;
    private List<LocationCity> mPlaceFacadeBeanList;

    /**
     * Read in next() after a successful city lookup. 0 stores the condition in CurrentSceneCache
     * and opens OneButtonOpenActivity. 1 posts an add event and a finish event. 2 posts an update
     * event. With any other value nothing happens after the lookup.
     */
    private int mEnterType = 0;
    /**
     * When a condition is passed in, its entity name becomes the starting city label and takes
     * precedence over every other source.
     */
    private SceneCondition mSceneCondition = null;

    /**
     * @param activity           活动
     * @param placeFacadeBeans   城市的集合
     * @param sceneCondition     如果有就传进来,如果没有就传值 null
     * @param currentLoctionCity 默认定位所在的城市,如果有就传城市名称进来,没有就传值 null
     */
    public static void enterAirActivity(Activity activity, List<LocationCity> placeFacadeBeans, SceneCondition sceneCondition, String currentLoctionCity, int enterType) {
        Intent intent = new Intent(activity, AirActivity.class);
        // The list is cast to Serializable, so the caller must pass a List implementation that is
        // serializable, such as ArrayList; any other List throws ClassCastException here.
        intent.putExtra("PLACE_FACADE_BEANS", (Serializable) placeFacadeBeans);
        intent.putExtra("CITY_NAME", currentLoctionCity);
        intent.putExtra("SCENE_CONDITION", sceneCondition);
        intent.putExtra("ENTER_TYPE", enterType);
        activity.startActivity(intent);
    }

    private void getParam() {
        Intent intent = getIntent();
        // Missing extras leave the city name, list and condition null and the enter type 0.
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
        setContentView(R.layout.activity_air);
        // Must come after setContentView so the bound views exist; initToolbar and initData use
        // them right away.
        ButterKnife.bind(this);
        initToolbar();
        // Has to run before initData, because initCityName reads mSceneCondition and mCityName,
        // and initPlaceFacadeBeanList reads the list set here.
        getParam();
        initData();
    }

    private void initToolbar() {
        titleLayout.setTitle(getResources().getString(R.string.airQuality));
    }

    private void initData() {
        initCityName();
        initPlaceFacadeBeanList();
    }

    private void initPlaceFacadeBeanList() {
        // Loads a list only when the intent did not bring a non-empty one.
        if (mPlaceFacadeBeanList == null || mPlaceFacadeBeanList.size() == 0) {

            // The cache is read twice, once to test for null and once to keep the result; an empty
            // non-null list still counts as present.
            if (getChinaCityList("CHINA_CITY_LIST") != null) {
                mPlaceFacadeBeanList = getChinaCityList("CHINA_CITY_LIST");
            } else {
                // The loading dialog is hidden in both callbacks, so it does not stay up on
                // failure.
                showLoadingDialog(null);
                SmartHomeSDK.getLocalCityAll("cn", new IAIoTSmartSceneManager.IDataCallback<List<LocationCity>>() {
                    @Override
                    public void onSuccess(List<LocationCity> locationCityList) {
                        TpvLog.controlLog("", "getCityListByCountryCode", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                        hideLoadingDialog();
                        if (AirActivity.this == null)
                            return;
                        // A null or empty result leaves mPlaceFacadeBeanList unchanged, so next()
                        // finds no match. A usable result is also cached under CHINA_CITY_LIST, so
                        // later opens read the cache instead of calling the SDK. Until this
                        // callback arrives the list may still be empty.
                        if (locationCityList != null && locationCityList.size() > 0) {
                            mPlaceFacadeBeanList = locationCityList;
                            CacheListUtils.setListData(AirActivity.this, locationCityList, "CHINA_CITY_LIST");
                        }
                    }

                    @Override
                    public void onError(String error, String errorMsg) {
                        TpvLog.controlLog("", "getCityListByCountryCode", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                        hideLoadingDialog();
                    }
                });
            }

        }
    }

    public List<LocationCity> getChinaCityList(String cityListKey) {
        try {
            // Tries the database copy first, parsed from JSON. A null, empty or unparseable result
            // falls back to CacheListUtils.getListData with the same key, which may itself return
            // null.
            String cityListJson = CacheListUtils.getListDataFromDb(this, cityListKey);
            Gson gson = new Gson();
            List<LocationCity> cityList = gson.fromJson(cityListJson, new TypeToken<List<LocationCity>>() {
            }.getType());
            if (cityList == null || cityList.size() <= 0) {
                cityList = CacheListUtils.getListData(this, cityListKey);
            }
            return cityList;
        } catch (Exception e) {
            return CacheListUtils.getListData(this, cityListKey);
        }
    }

    private void initCityName() {

        // Label precedence: the passed condition's entity name, then the home location for a saved
        // HOME_BEAN, then the intent's city name, then the saved CITY_NAME preference with "上海市"
        // as its default.
        HomeBean homeBean = SharedPreferencesUtils.getObjectParam(this, "HOME_BEAN", HomeBean.class);
        TLog.d(TAG, " homeBean = " + homeBean);
        if (mSceneCondition != null) {
            cityNameTv.setText(mSceneCondition.getEntityName());
        } else if (homeBean != null) {
            LatAndLonUtil.showHomeLocation(this, homeBean.getHomeId() + "", cityNameTv);
        } else {
            if (!TextUtils.isEmpty(mCityName)) {
                cityNameTv.setText(mCityName);
            } else {
                String defaultName = "上海市";
                String cityName = SharedPreferencesUtils.getStringParam(this, "CITY_NAME", defaultName);
                cityNameTv.setText(cityName);
            }
        }
    }

    @OnClick({R.id.nextTv, R.id.cityNameLinearLayout, R.id.excellentLinearLayout, R.id.fineLinearLayout, R.id.pollutionLinearLayout})
    public void onViewClicked(View view) {
        // Every bound click target arrives here. The three level rows share selectHumidity, and
        // the city row opens the selection screen.
        switch (view.getId()) {
            case R.id.nextTv:
                next();
                break;
            case R.id.cityNameLinearLayout:
                displayCityName();
                break;
            case R.id.excellentLinearLayout:
                selectHumidity(EXCELLENT_ITEM);
                break;
            case R.id.fineLinearLayout:
                selectHumidity(GOOD_ITEM);
                break;
            case R.id.pollutionLinearLayout:
                selectHumidity(POLLUTION_ITEM);
                break;
            default:
                break;
        }
    }

    private void displayCityName() {
        showCityName();
    }

    private void showCityName() {
        // The current label text is handed to the city selection screen.
        SelectCityActivity.enterSelectCityActivity(this, cityNameTv.getText().toString());
    }

    /**
     * Handles only UPDATE_CITY_NAME, and only when its message is a Bundle. A missing
     * SELECT_CITY_NAME value sets the label to empty, which next() then rejects.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
        String eventType = messageEvent.getEventType();
        switch (eventType) {
            case "UPDATE_CITY_NAME":
                Object messageObject = messageEvent.getMessage();
                if (!(messageObject instanceof Bundle))
                    return;
                Bundle bundle = (Bundle) messageObject;
                String selectCityName = bundle.getString("SELECT_CITY_NAME");
                TLog.d(TAG, " onEventMainThread  selectCityName =  " + selectCityName);
                cityNameTv.setText(selectCityName);
                break;
        }
    }

    @Override
    public boolean registerEventBus() {
        return true;
    }

    /**
     * Empty means no level has been picked yet; next() refuses to continue until selectHumidity
     * sets it.
     */
    private String mSelectItem = "";

    /**
     * Turns exactly one of the three icons on and stores its rule value: the excellent row gives
     * "good", the fine row "fine" and the pollution row "polluted". next() uses this value as the
     * enum value of the "aqi" rule.
     */
    private void selectHumidity(int item) {
        switch (item) {
            case EXCELLENT_ITEM:
                mSelectItem = "good";
                excellentIv.setBackgroundResource(R.mipmap.on);
                goodIv.setBackgroundResource(R.mipmap.off);
                pollutionIv.setBackgroundResource(R.mipmap.off);
                break;
            case GOOD_ITEM:
                mSelectItem = "fine";
                excellentIv.setBackgroundResource(R.mipmap.off);
                goodIv.setBackgroundResource(R.mipmap.on);
                pollutionIv.setBackgroundResource(R.mipmap.off);
                break;
            case POLLUTION_ITEM:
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
        // Only request code 1 with RESULT_OK is used, and the label is taken from the COUNTRY_NAME
        // extra.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String cityName = data.getStringExtra("COUNTRY_NAME");
            cityNameTv.setText(cityName);
        }
    }

    private void next() {
        // The level is checked before the city, so with neither set only the level prompt is
        // shown.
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
            // An exact match wins, otherwise the last matching entry. Matching is exact or by
            // substring either way: "上海市" matches a list city "上海". An entry with an empty
            // city matches nothing.
            for (LocationCity placeFacadeBean : mPlaceFacadeBeanList) {
                if (placeFacadeBean == null)
                    continue;
                String city = placeFacadeBean.getCity();
                if (TextUtils.equals(cityName, city)) {//完全相等
                    locationCity = placeFacadeBean;
                    break;
                } else if (!TextUtils.isEmpty(city) && cityName.contains(city)) {//选择的城市包含了列表中的城市
                    locationCity = placeFacadeBean;
                } else if (!TextUtils.isEmpty(city) && city.contains(cityName)) {//列表中的城市包含了选择的城市
                    locationCity = placeFacadeBean;
                }
            }
        }
        if (locationCity != null) {
            SmartHomeSDK.getLocalByCityId(Long.valueOf(locationCity.getCityId()), new IAIoTSmartSceneManager.IDataCallback<LocationCity>() {
                @Override
                public void onSuccess(LocationCity locationCity) {
                    TLog.d(TAG, "locationCity1 = " + locationCity);
                    // mSelectItem is read when the reply arrives, so a level tapped while the
                    // request is pending is the one that gets used.
                    EnumRule enumRule = EnumRule.newInstance("aqi", mSelectItem);
                    SceneCondition sceneCondition = new SceneCondition();
                    sceneCondition.setEntityId(String.valueOf(locationCity.getCityId()));
                    sceneCondition.setEntityName(locationCity.getCity());
                    // Entity type 3 and sub id "aqi" go together with the "aqi" rule; the
                    // expression list holds that single rule's expression.
                    sceneCondition.setEntityType(3);
                    sceneCondition.setEntitySubIds("aqi");

                    List<Object> expr = new ArrayList<>();
                    expr.add(enumRule.getExpr());
                    sceneCondition.setExpr(expr);

                    // The network check happens only after the lookup succeeded; without a network
                    // only a toast is shown and nothing is stored or posted.
                    if (Utils.isHasNetEnable() && locationCity != null) {
                        List<SceneCondition> sceneConditions = new ArrayList<>();
                        sceneConditions.add(sceneCondition);

                        if (mEnterType == 0) {
                            CurrentSceneCache.getInstance().addSceneConditionList(sceneConditions);
                            OneButtonOpenActivity.enterOneButtonOpenActivity(AirActivity.this, 2);
                        } else if (mEnterType == 2) {
                            MessageEvent messageEvent = new MessageEvent();
                            messageEvent.setEventType("UPDATE_WEATHER_CONDITION");
                            messageEvent.setMessage(sceneCondition);
                            EventBus.getDefault().post(messageEvent);
                            finish();
                        } else if (mEnterType == 1) {
                            // The add event is posted before the finish event, so a receiver can
                            // take the new condition before the other screen closes.
                            MessageEvent messageEvent = new MessageEvent();
                            messageEvent.setEventType("ADD_NEW_WEATHER_CONDITION");
                            messageEvent.setMessage(sceneCondition);
                            EventBus.getDefault().post(messageEvent);

                            MessageEvent finishMessageEvent = new MessageEvent();
                            finishMessageEvent.setEventType("FINISH_WEATHER_CHANGES_ACTIVITY");
                            EventBus.getDefault().post(finishMessageEvent);

                            finish();
                        }
                    } else {
                        ToastUtil.shortToast(AirActivity.this, getResources().getString(R.string.pleaseOpenWifi));
                    }
                }

                @Override
                public void onError(String error, String errorMsg) {
                    // Errors are logged and shown; the screen stays open.
                    TLog.d(TAG, " errorCode = " + error + " , errorMessage = " + errorMsg);
                    ToastUtil.shortToast(AirActivity.this, errorMsg);
                }
            });
        } else {
            // With no matching city, the problem is only logged and the user gets no message.
            TLog.d(TAG, " locationCity 是空，涂鸦那边的数据里面找不到匹配的城市 ");
        }
    }
}
