/*
 * Shows a menu of weather condition kinds for a smart-scene condition and opens the matching
 * editor activity with the city list, the city name and the entry type. On creation it loads the
 * country's city list from the local cache, or fetches and caches it, reads the saved city name,
 * starts a Baidu location request while that name is still the default, and loads all environment
 * conditions for the current home into a shared cache. A click proceeds only when all three are
 * ready; otherwise it shows a toast and reruns initData. An EventBus event closes the screen.
 */
package com.bellatra.asc.aiot.activity.weather;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.blankj.utilcode.util.SPUtils;
import com.selvivik.eventlogger.EventLogger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.base.Constant;
import com.bellatra.asc.aiot.httpsinterface.SmartHomeSDK;
import com.bellatra.asc.aiot.modle.ConditionBeanListCache;
import com.bellatra.asc.aiot.modle.event.MessageEvent;
import com.bellatra.asc.aiot.utils.CacheListUtils;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.asc.aiot.utils.ToastUtil;
import com.bellatra.asc.aiot.utils.log.TLog;
import com.bellatra.asc.aiot.utils.log.TpvLog;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

import java.util.ArrayList;
import java.util.List;

import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ConditionItemDetail;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ConditionItemList;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.LocationCity;
import org.telvofen.tpvaiotsdk.sdk.api.smartscene.IAIoTSmartSceneManager;
import org.greenrobot.eventbus.Subscribe;

public class WeatherChangesActivity extends BaseActivity {

    @BindView(R.id.toolbarTitle)
    ToolbarTitleLayout titleLayout;
    /**
     * Holds the default city until the saved preference or the location listener supplies another;
     * it is passed unchanged to every condition editor.
     */
    private String mCityName;
    /**
     * Starts empty and is replaced by the cached or fetched list; onClick refuses to proceed while
     * it is null or empty.
     */
    private List<LocationCity> mPlaceFacadeBeanList = new ArrayList<>();
    private final String TAG = WeatherChangesActivity.class.getSimpleName();

    /**
     * Entry modes read from the ENTER_TYPE extra and forwarded as-is to each condition editor
     * opened from onClick.
     */
    public static final int CREATE_NEW_WEATHER_TYPE = 0;
    public static final int ADD_NEW_WEATHER_TYPE = 1;
    public static final int UPDATE_WEATHER_TYPE = 2;

    // 环境条件枚举
    //  TYPE_WEATHER="condition":
    public static final String TYPE_CONDITION = "condition"; // 条件
    /**
     * The value "polluted" also appears in AQI_POLLUTED and PM25_POLLUTED, and "fine"/"good"
     * repeat between AQI and PM2.5, so a value identifies a condition only together with its type
     * key.
     */
    public static final String CONDITION_POLLUTED = "polluted"; // con_值污染的
    public static final String CONDITION_SNOWY = "snowy"; // con_值下雪的
    public static final String CONDITION_RAINY = "rainy"; // con_值下雨的
    public static final String CONDITION_CLOUDY = "cloudy"; // con_值多云的
    public static final String CONDITION_SUNNY = "sunny"; // con_值晴天的

    //  TYPE_AIR="aqi":
    public static final String TYPE_AQI = "aqi"; // 天气质量
    public static final String AQI_POLLUTED = "polluted"; // aqi_值污染的
    public static final String AQI_FINE = "fine"; // aqi_值较好的
    public static final String AQI_GOOD = "good"; // aqi_值好的

    //  TYPE_PM="pm25":
    public static final String TYPE_PM25 = "pm25"; // PM2.5
    public static final String PM25_POLLUTED = "polluted"; // pm25_值污染的
    public static final String PM25_FINE = "fine"; // pm25_值较好的
    public static final String PM25_GOOD = "good"; // pm25_值好的

    //  TYPE_HUMIDITY="humidity":
    public static final String TYPE_HUMIDITY = "humidity"; // 湿度
    public static final String HUMIDITY_WET = "wet"; // humidity_值湿的
    public static final String HUMIDITY_DRY = "dry"; // humidity_值干的
    public static final String HUMIDITY_COMFORT = "comfort"; // humidity_值舒适的
    //  TYPE_TEMPERATURE="temp":

    public static final String TYPE_TEMPERATURE = "temp";  // 温度

    //  TYPE_WINDSPEED="windSpeed":
    public static final String TYPE_WIND_SPEED = "windSpeed";  // 风速
    //  TYPE_SUNSETRISE="sunsetrise":

    public static final String TYPE_SUNSETRISE = "sunsetrise"; // 日出日落
    public static final String SUNSETRISE_SUNSET = "sunset"; // sunsetrise_值日落
    public static final String SUNSETRISE_SUNRISE = "sunrise"; // sunsetrise_值日出

    public static final String SCENE_CONDITION = "SCENE_CONDITION";

    /**
     * CITY_NAME is the preference key for the saved city, ENTER_TYPE the intent extra key, and
     * CHINA_CITY_LIST the cache key for the city list.
     */
    public static final String CITY_NAME = "CITY_NAME";
    public static final String ENTER_TYPE = "ENTER_TYPE";
    public static final String PLACE_FACADE_BEANS = "PLACE_FACADE_BEANS";
    public static final String CHINA_CITY_LIST = "CHINA_CITY_LIST";

    /**
     * Null whenever no location request is active; getCity creates it and stopLocation resets it
     * to null.
     */
    public LocationClient mLocationClient = null;
    /**
     * One listener instance is registered on each new client and unregistered in stopLocation, so
     * it never stays attached to a discarded client.
     */
    public BDLocationListener myListener = new MyLocationListener();

    private int mEnterType = 0; // 0:CREATE_NEW_WEATHER_TYPE; 1:ADD_NEW_WEATHER_TYPE; 2:UPDATE_WEATHER_TYPE;
    /**
     * Set only by the location listener; it lets onClick accept the default city name once the
     * device has actually been located there.
     */
    private boolean mIsCityLocated = false;
    /**
     * Starts from whether the shared cache already holds conditions, becomes true on a successful
     * fetch and false on an error, even if the cache already had data.
     */
    private boolean mIsGetConditionListData = false;

    /**
     * enterType should be one of the three *_WEATHER_TYPE constants; getParam reads it back from
     * the same extra key.
     */
    public static void enterWeatherChangesActivity(Activity activity, int enterType) {
        Intent intent = new Intent(activity, WeatherChangesActivity.class);
        intent.putExtra(ENTER_TYPE, enterType);
        activity.startActivity(intent);
    }

    private void getParam() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields 0, which is CREATE_NEW_WEATHER_TYPE.
            mEnterType = intent.getIntExtra(ENTER_TYPE, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_changes);
        // Binding must precede initToolbar, because titleLayout is null until ButterKnife fills
        // it.
        ButterKnife.bind(this);
        initToolbar();
        getParam();
        initData();
    }

    private void initToolbar() {
        titleLayout.setTitle(getString(R.string.weather_tiaojian));
    }

    /**
     * Runs from onCreate and again from onClick whenever the screen is not ready, so each retry
     * reloads the city list if still uncached, may relocate, and always refetches the condition
     * list.
     */
    private void initData() {

        // The network fetch with country code "cn" runs only when the cache returns nothing; the
        // loading dialog is hidden on both success and error.
        if (getChinaCityList(CHINA_CITY_LIST) != null) {
            mPlaceFacadeBeanList = getChinaCityList(CHINA_CITY_LIST);
        } else {
            showLoadingDialog(null);
            SmartHomeSDK.getLocalCityAll("cn", new IAIoTSmartSceneManager.IDataCallback<List<LocationCity>>() {
                @Override
                public void onSuccess(List<LocationCity> locationCities) {
                    TpvLog.controlLog("", "getCityListByCountryCode",
                            EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                    hideLoadingDialog();
                    // An empty or null result leaves the list empty and uncached, so onClick keeps
                    // blocking until a later retry succeeds.
                    if (locationCities != null && locationCities.size() > 0) {
                        if (WeatherChangesActivity.this != null) {
                            mPlaceFacadeBeanList = locationCities;
                            CacheListUtils.setListData(WeatherChangesActivity.this, mPlaceFacadeBeanList, CHINA_CITY_LIST);
                        }
                    }
                }

                @Override
                public void onError(String s, String s1) {
                    TpvLog.controlLog("", "getCityListByCountryCode",
                            EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                    hideLoadingDialog();
                }
            });
        }

        // 仍为默认城市时重新定位
        mCityName = SharedPreferencesUtils.getStringParam(this, CITY_NAME, "上海市");
        // Relocation runs only while the saved name equals the default; once the listener persists
        // a different city, later launches skip location.
        if (TextUtils.equals(mCityName, "上海市")) {
            getCity();
        }

        getAllConditionList();
    }

    /**
     * Because the flag is taken from the cache first, onClick can proceed with cached conditions
     * while this request is still pending.
     */
    private void getAllConditionList() {
        mIsGetConditionListData = ConditionBeanListCache.getInstance().hasConditionListBean();
        // 得到所有Con_的Condition数据.
        long homeId = SPUtils.getInstance().getLong("HOME_ID", Constant.DEFAULT_HOME_ID);
        // The home id comes from SPUtils, falling back to Constant.DEFAULT_HOME_ID when no home
        // has been stored.
        SmartHomeSDK.getConditionAll(homeId, false, "", new IAIoTSmartSceneManager.IDataCallback<ConditionItemList>() {
            @Override
            public void onSuccess(ConditionItemList conditionItemList) {
                TpvLog.controlLog("", "getConditionList", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                mIsGetConditionListData = true;
                TLog.d(TAG, conditionItemList.toString());
                if (conditionItemList != null) {
                    // Only the environment conditions from the response are added to the shared
                    // cache.
                    List<ConditionItemDetail> listTmp = conditionItemList.getEnvConds();
                    ConditionBeanListCache.getInstance().addConditionListBeanList(listTmp);
                }
            }

            @Override
            public void onError(String s, String s1) {
                TpvLog.controlLog("", "getConditionList", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                mIsGetConditionListData = false;
            }
        });
    }

    /**
     * Tries the database copy first, parsed with Gson into a city list; if that is null or empty,
     * or parsing throws, it falls back to CacheListUtils.getListData, whose result may be null,
     * which is why initData checks it.
     */
    public List<LocationCity> getChinaCityList(String pStrKey) {
        try {
            String strJson = CacheListUtils.getListDataFromDb(this, pStrKey);
            List<LocationCity> placeFacadeBeanList = new Gson().fromJson(strJson, new TypeToken<List<LocationCity>>() {
            }.getType());
            if (placeFacadeBeanList != null && placeFacadeBeanList.size() > 0) {
                return placeFacadeBeanList;
            }
            return CacheListUtils.getListData(this, pStrKey);
        } catch (Exception e) {
            return CacheListUtils.getListData(this, pStrKey);
        }
    }

    /**
     * Stops the previous LocationClient, then builds a new one and registers the listener. The
     * result arrives asynchronously in MyLocationListener.
     */
    private void getCity() {
        // Stopping first means repeated calls from onClick retries never leave an older client
        // running with the listener attached.
        stopLocation();
        //声明LocationClient类
        mLocationClient = new LocationClient(getApplicationContext());
        //注册监听函数
        mLocationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；

        option.setCoorType("bd09ll");
        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标

        option.setIsNeedAddress(true);
        //可选，设置是否需要地址信息，默认不需要

        option.setNeedDeviceDirect(true);
        //可选，设置是否需要设备方向结果

        mLocationClient.setLocOption(option);

        //调用LocationClient的start()方法，便可发起定位请求
        mLocationClient.start();

        // start() opens the client and requestLocation() asks for a fix; the result reaches
        // MyLocationListener.onReceiveLocation.
        mLocationClient.requestLocation();
    }

    /**
     * Does nothing when no client exists, so both getCity and onDestroy can call it without
     * checking first.
     */
    private void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
            mLocationClient = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the location client so it stops delivering results to this activity's listener
        // once the screen is gone.
        stopLocation();
        super.onDestroy();
    }

    class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {

            // A null location or one without a city leaves mCityName at its previous value and
            // mIsCityLocated false, so onClick keeps blocking on the default city.
            if (location == null || TextUtils.isEmpty(location.getCity())) {
                return;
            }

            mCityName = location.getCity();
            mIsCityLocated = true;
            // Persisting the city means the next initData finds a non-default name and skips
            // location.
            SharedPreferencesUtils.setParam(WeatherChangesActivity.this, CITY_NAME, mCityName);
            location.getCityCode();

            TLog.d(TAG, mCityName);
        }
    }

    @OnClick({R.id.temperatureLinearLayout, R.id.humidityLinearLayout, R.id.weatherLinearLayout,
            R.id.pmKeyLinearLayout, R.id.airQualityLinearLayout, R.id.sunsetLinearLayout, R.id.windSpeedLinearLayout})
    public void onClick(View view) {
        // Blocks when the name is still the default and was never located, the city list is null
        // or empty, or conditions are not loaded. Example: saved name is the default and no
        // location has arrived yet, so a tap shows the toast and initData restarts location and
        // the fetches.
        if ((TextUtils.equals(mCityName, "上海市") && !mIsCityLocated) || mPlaceFacadeBeanList == null ||
                mPlaceFacadeBeanList.size() == 0 || !mIsGetConditionListData) {
            ToastUtil.shortToast(this, getResources().getString(R.string.makeSureNetworkIsNormal));
            initData();
            return;
        } else {
            String placeFacadeBeanString = mPlaceFacadeBeanList.toString();
            TLog.d(TAG, placeFacadeBeanString);
        }

        // Each layout opens its own editor; all get the same city list, null as the third
        // argument, the current city and the entry type.
        switch (view.getId()) {
            case R.id.temperatureLinearLayout:
                //condition: 温度
                TemperatureActivity.enterTemperatureActivity(this, mPlaceFacadeBeanList, null, mCityName, mEnterType);
                break;
            case R.id.humidityLinearLayout:
                //condition: 湿度
                HumidityActivity.enterHumidityActivity(this, mPlaceFacadeBeanList, null, mCityName, mEnterType);
                break;
            case R.id.weatherLinearLayout:
                //condition: 天气
                WeatherActivity.enterWeatherActivity(this, mPlaceFacadeBeanList, null, mCityName, mEnterType);
                break;
            case R.id.pmKeyLinearLayout:
                //condition: PM2.5
                PMActivity.enterPMActivity(this, mPlaceFacadeBeanList, null, mCityName, mEnterType);
                break;
            case R.id.airQualityLinearLayout:
                //condition: 空气质量
                AirActivity.enterAirActivity(this, mPlaceFacadeBeanList, null, mCityName, mEnterType);
                break;
            case R.id.sunsetLinearLayout:
                //condition: 日出/日落
                SunsetriseActivity.enterSunsetriseActivity(this, mPlaceFacadeBeanList, null, mCityName, mEnterType);
                break;
            case R.id.windSpeedLinearLayout:
                //condition: 风速
                WindSpeedActivity.enterWindSpeedActivity(this, mPlaceFacadeBeanList, null, mCityName, mEnterType);
                break;
            default:
                break;
        }
    }

    /**
     * Only the "FINISH_WEATHER_CHANGES_ACTIVITY" event type closes this screen; every other type
     * is ignored.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
        final String eventType = messageEvent.getEventType();
        switch (eventType) {
            case "FINISH_WEATHER_CHANGES_ACTIVITY":
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Returning true opts this activity into EventBus registration, which onEventMainThread
     * depends on.
     */
    @Override
    public boolean registerEventBus() {
        return true;
    }
}
