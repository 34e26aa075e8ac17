/*
 * Lets the user pick one of three humidity levels and a city, then turns that pair into a weather
 * scene condition and passes it on according to how the screen was opened. Extras set by
 * enterHumidityActivity are read in onCreate. The city label is then filled from a passed
 * condition, the saved home, the passed name or a stored default. The city list comes from the
 * extras, a local cache, or a network fetch that refills the cache. Clicks go through
 * onViewClicked, selectHumidity records the level and swaps the on/off icons, and next matches the
 * label against the city list, fetches that city by id and builds the condition. A city chosen
 * elsewhere arrives as an EventBus message that rewrites the label.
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

public class HumidityActivity extends BaseActivity {
    private final String TAG = HumidityActivity.class.getSimpleName();
    @BindView(R.id.cityNameTv)
    TextView cityNameTv;
    @BindView(R.id.dryIv)
    ImageView dryIv;
    @BindView(R.id.comfortableIv)
    ImageView comfortableIv;
    @BindView(R.id.moistIv)
    ImageView moistIv;
    @BindView(R.id.toolbarTitle)
    ToolbarTitleLayout titleLayout;
    /**
     * Item indices that onViewClicked passes to selectHumidity; the values only need to differ
     * from each other.
     */
    private final int DRY_ITEM = 0;
    private final int COMFORTABLE_ITEM = 1;
    private final int MOIST_ITEM = 2;

    private String mCityName;
    private List<LocationCity> mPlaceFacadeBeanList;
    /**
     * Defaults to 0 when the extra is missing. In next, 0 caches the condition and opens the
     * one-button screen, 1 adds a new weather condition, and 2 updates an existing one; any other
     * value builds the condition but dispatches nothing.
     */
    private int mEnterType = 0;
    /**
     * Non-null only when a condition was passed in, and then its entity name takes priority as the
     * label in initCityName.
     */
    private SceneCondition mSceneCondition = null;
    /**
     * Empty until a level is tapped, and next refuses to continue while it is empty; afterwards it
     * holds "dry", "comfort" or "wet", which becomes the humidity rule value.
     */
    private String mSelectItem = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_humidity);
        ButterKnife.bind(this);
        initToolbar();
        // getParam must run before initData, because initCityName and initPlaceFacadeBeanList read
        // the fields it sets.
        getParam();
        initData();
    }

    private void initToolbar() {
        titleLayout.setTitle(getResources().getString(R.string.humidity));
    }

    /**
     * The list is cast to Serializable, so callers must pass a serializable List implementation
     * such as ArrayList or the cast fails at runtime. The extra keys must match those read in
     * getParam.
     */
    public static void enterHumidityActivity(Activity activity, List<LocationCity> placeFacadeBeans, SceneCondition sceneCondition, String cityName, int enterType) {
        Intent intent = new Intent(activity, HumidityActivity.class);
        intent.putExtra("PLACE_FACADE_BEANS", (Serializable) placeFacadeBeans);
        intent.putExtra("CITY_NAME", cityName);
        intent.putExtra("SCENE_CONDITION", sceneCondition);
        intent.putExtra("ENTER_TYPE", enterType);
        activity.startActivity(intent);
    }

    private void getParam() {
        Intent intent = getIntent();
        if (intent != null) {
            mCityName = intent.getStringExtra("CITY_NAME");
            mEnterType = intent.getIntExtra("ENTER_TYPE", 0);
            // Stays null when the extra is absent, which sends initPlaceFacadeBeanList to the
            // cache or the network.
            mPlaceFacadeBeanList = (List<LocationCity>) intent.getSerializableExtra("PLACE_FACADE_BEANS");
            mSceneCondition = (SceneCondition) intent.getSerializableExtra("SCENE_CONDITION");
        }
    }

    private void initData() {
        initCityName();
        initPlaceFacadeBeanList();
    }

    private void initPlaceFacadeBeanList(){
        // Runs only when no usable list came with the intent; the cache is tried first, and the
        // network is used only when the cache returns null.
        if (mPlaceFacadeBeanList == null || mPlaceFacadeBeanList.size() == 0){
            if (getChinaCityList("CHINA_CITY_LIST") != null){
                mPlaceFacadeBeanList = getChinaCityList("CHINA_CITY_LIST");
            } else {
                // The dialog is hidden in both callbacks, so it does not stay up on failure.
                showLoadingDialog(null);
                SmartHomeSDK.getLocalCityAll("cn", new IAIoTSmartSceneManager.IDataCallback<List<LocationCity>>() {
                    @Override
                    public void onSuccess(List<LocationCity> placeFacadeBeans) {
                        TpvLog.controlLog("", "getCityListByCountryCode", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                        hideLoadingDialog();
                        // A null or empty response leaves the list as it was, so next will find no
                        // matching city.
                        if (placeFacadeBeans != null && placeFacadeBeans.size() > 0){
                            if (HumidityActivity.this != null){
                                mPlaceFacadeBeanList = placeFacadeBeans;
                                // Stored under the same key that getChinaCityList reads, so later
                                // visits skip the network request.
                                CacheListUtils.setListData(HumidityActivity.this, placeFacadeBeans, "CHINA_CITY_LIST");
                            }
                        }
                    }

                    @Override
                    public void onError(String s, String s1) {
                        TpvLog.controlLog("", "getCityListByCountryCode", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                        hideLoadingDialog();
                    }
                });
            }
        }
    }

    /**
     * Parses the JSON string stored under the key into a list with Gson. If parsing yields null or
     * an empty list, or throws (for example on malformed JSON), it falls back to
     * CacheListUtils.getListData with the same key, whose result may still be null.
     */
    public List<LocationCity> getChinaCityList(String key) {
        try {
            String cityListJson = CacheListUtils.getListDataFromDb(this, key);
            Gson gson = new Gson();
            List<LocationCity> infoList = gson.fromJson(cityListJson, new TypeToken<List<LocationCity>>() {}.getType());
            if (infoList != null && infoList.size() > 0) {
                return infoList;
            }
            return CacheListUtils.getListData(this, key);
        } catch (Exception e) {
            return CacheListUtils.getListData(this, key);
        }
    }

    /**
     * Label priority is: the passed condition's entity name, then the saved home's location, then
     * the passed city name, then the stored CITY_NAME preference with a fixed default.
     */
    private void initCityName() {
        HomeBean homeBean = SharedPreferencesUtils.getObjectParam(this, "HOME_BEAN", HomeBean.class);
        TLog.d(TAG, " homeBean = " + homeBean);
        String cityName;
        if (mSceneCondition != null){
            cityNameTv.setText(mSceneCondition.getEntityName());
        } else if (homeBean != null){
            // Filling the label is left to LatAndLonUtil, keyed by the home id turned into a
            // string.
            LatAndLonUtil.showHomeLocation(this, "" + homeBean.getHomeId(), cityNameTv);
        } else if (!TextUtils.isEmpty(mCityName)){
            cityNameTv.setText(mCityName);
        } else {
            cityName = SharedPreferencesUtils.getStringParam(this, "CITY_NAME", "上海市");
            cityNameTv.setText(cityName);
        }
    }

    /**
     * Each id here must also be wired in HumidityActivity_ViewBinding, because that class is what
     * calls this method.
     */
    @OnClick({R.id.cityNameLinearLayout, R.id.nextTv, R.id.dryLinearLayout, R.id.comfortableLinearLayout, R.id.moistLinearLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cityNameLinearLayout:
                displayCityName();
                break;
            case R.id.nextTv:
                next();
                break;
            case R.id.dryLinearLayout:
                selectHumidity(DRY_ITEM);
                break;
            case R.id.comfortableLinearLayout:
                selectHumidity(COMFORTABLE_ITEM);
                break;
            case R.id.moistLinearLayout:
                selectHumidity(MOIST_ITEM);
                break;
            default:
                break;
        }
    }

    private void displayCityName() {
        showCityName();
    }

    private void showCityName() {
        // The current label is passed to the picker. The new choice can come back either through
        // onEventMainThread or through onActivityResult, and both write it into the label.
        SelectCityActivity.enterSelectCityActivity(this, cityNameTv.getText().toString());
    }

    /**
     * 当有消息发布时会触发订阅
     */
    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        // Other event types are ignored, and UPDATE_CITY_NAME is acted on only when its payload is
        // a Bundle.
        switch (event.getEventType()) {
            case "UPDATE_CITY_NAME":
                Object object = event.getMessage();
                if (object instanceof Bundle){
                    Bundle bundle = (Bundle) object;
                    String cityName = bundle.getString("SELECT_CITY_NAME");
                    TLog.d(TAG, " onEventMainThread  selectCityName =  " + cityName);
                    // A Bundle without SELECT_CITY_NAME sets a null text, and next will then ask
                    // the user to choose a city.
                    cityNameTv.setText(cityName);
                }
                break;
        }
    }

    @Override
    public boolean registerEventBus() {
        return true;
    }

    /**
     * Exactly one icon ends up on. Tapping the selected level again keeps it selected, because
     * nothing here clears a choice.
     */
    private void selectHumidity(int selectItem) {
        switch (selectItem) {
            case DRY_ITEM:
                mSelectItem = "dry";
                dryIv.setBackgroundResource(R.mipmap.on);
                comfortableIv.setBackgroundResource(R.mipmap.off);
                moistIv.setBackgroundResource(R.mipmap.off);
                break;
            case COMFORTABLE_ITEM:
                mSelectItem = "comfort";
                dryIv.setBackgroundResource(R.mipmap.off);
                comfortableIv.setBackgroundResource(R.mipmap.on);
                moistIv.setBackgroundResource(R.mipmap.off);
                break;
            case MOIST_ITEM:
                mSelectItem = "wet";
                dryIv.setBackgroundResource(R.mipmap.off);
                comfortableIv.setBackgroundResource(R.mipmap.off);
                moistIv.setBackgroundResource(R.mipmap.on);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Request code 1 carries the new city under COUNTRY_NAME, which replaces the label
                // text.
                if (resultCode == RESULT_OK) {////resultCode中OK定义手机内部结果的常量
                    String newCity = data.getStringExtra("COUNTRY_NAME");
                    cityNameTv.setText(newCity);
                }
                break;
            default:
        }
    }

    /**
     * 校验所选湿度和城市，生成湿度条件后按进入方式分发
     */
    private void next() {
        // The level is checked before the city, so a user who has done neither sees only the level
        // message.
        if (TextUtils.isEmpty(mSelectItem)){
            ToastUtil.shortToast(this, getResources().getString(R.string.leastSelectOne));
            return;
        }
        String newCity = cityNameTv.getText().toString();
        if (TextUtils.isEmpty(newCity)){
            ToastUtil.shortToast(this, getString(R.string.please_select_city));
            return;
        }
        // The label text is matched against the list's city names by equality or by either one
        // containing the other. For example, with the label "Springfield City" and entries
        // "Spring" then "Springfield City", "Spring" is kept as a containment match until the
        // equal entry replaces it and stops the loop.
        LocationCity locationCity = null;
        if (mPlaceFacadeBeanList != null) {
            // An exact match ends the loop; otherwise the last matching entry wins.
            for (LocationCity loCity : mPlaceFacadeBeanList) {
                if (loCity != null) {
                    String cityName = loCity.getCity();
                    // Empty names are excluded from the containment tests because every string
                    // contains the empty string, so an empty name would otherwise match any label.
                    if (TextUtils.equals(newCity, cityName)
                            || !TextUtils.isEmpty(cityName) && newCity.contains(cityName)
                            || !TextUtils.isEmpty(cityName) && cityName.contains(newCity)) {
                        locationCity = loCity;
                        if (TextUtils.equals(newCity, cityName)) {
                            break;
                        }
                    }
                }
            }
        }
        if (locationCity != null) {
            // Inside the callback the parameter hides the outer locationCity, so the condition is
            // built from the city record this lookup returns.
            SmartHomeSDK.getLocalByCityId(Long.valueOf(locationCity.getCityId()), new IAIoTSmartSceneManager.IDataCallback<LocationCity>() {
                        @Override
                        public void onSuccess(LocationCity locationCity) {
                            TLog.d(TAG, "locationCity1 = " + locationCity);
                            // The humidity rule's expression becomes the only element of the
                            // condition's expression list.
                            EnumRule enumRule = EnumRule.newInstance("humidity", mSelectItem);
                            SceneCondition currentSceneCondition = new SceneCondition();
                            currentSceneCondition.setEntityId(String.valueOf(locationCity.getCityId()));
                            currentSceneCondition.setEntityName(locationCity.getCity());
                            currentSceneCondition.setEntityType(3);
                            currentSceneCondition.setEntitySubIds("humidity");
                            List<Object> exprObjs = new ArrayList<>();
                            exprObjs.add(enumRule.getExpr());
                            currentSceneCondition.setExpr(exprObjs);
                            // The network check runs after the lookup succeeds; when it fails, the
                            // user only sees a toast and nothing is cached, posted or closed.
                            if (Utils.isHasNetEnable() && locationCity != null) {
                                List<SceneCondition> conditionBeanList = new ArrayList<>();
                                conditionBeanList.add(currentSceneCondition);
                                // In this branch the screen stays open underneath the one-button
                                // screen, which is given the argument 2.
                                if (mEnterType == 0){
                                    CurrentSceneCache.getInstance().addSceneConditionList(conditionBeanList);
                                    OneButtonOpenActivity.enterOneButtonOpenActivity(HumidityActivity.this, 2);
                                }else if (mEnterType == 2){
                                    MessageEvent messageEvent = new MessageEvent();
                                    messageEvent.setEventType("UPDATE_WEATHER_CONDITION");
                                    messageEvent.setMessage(currentSceneCondition);
                                    EventBus.getDefault().post(messageEvent);
                                    finish();
                                }else if (mEnterType == 1){
                                    //发通知添加新的天气条件
                                    MessageEvent messageEvent = new MessageEvent();
                                    messageEvent.setEventType("ADD_NEW_WEATHER_CONDITION");
                                    messageEvent.setMessage(currentSceneCondition);
                                    EventBus.getDefault().post(messageEvent);
                                    //发通知关闭天气变化界面
                                    MessageEvent finishMessageEvent = new MessageEvent();
                                    finishMessageEvent.setEventType("FINISH_WEATHER_CHANGES_ACTIVITY");
                                    EventBus.getDefault().post(finishMessageEvent);
                                    finish();
                                }
                            } else {
                                ToastUtil.shortToast(HumidityActivity.this, getResources().getString(R.string.pleaseOpenWifi));
                            }
                        }

                        @Override
                        public void onError(String s, String s1) {
                            TLog.d(TAG, " errorCode = " + s + " , errorMessage = " + s1);
                            // Shows the server's message when there is one, and otherwise the wifi
                            // prompt.
                            ToastUtil.shortToast(HumidityActivity.this, TextUtils.isEmpty(s1) ? getResources().getString(R.string.pleaseOpenWifi) : s1);
                        }
                    }
            );
        } else {
            // When no list entry matches, only this log line is written and the screen stays as it
            // is.
            TLog.d(TAG, " locationCity 是空，涂鸦那边的数据里面找不到匹配的城市 ");
        }
    }
}
