/*
 * Lets the user build a sunrise-or-sunset scene condition for a chosen city. On creation it binds
 * views and reads the launch extras. It then shows a city name taken from the passed condition,
 * the saved home location, the passed name or a stored default, and makes sure a city list is
 * available from the extras, a local cache or a network fetch. Tapping the city row opens a city
 * picker whose choice comes back as an event. Tapping next matches the shown name against the city
 * list, fetches that city and builds a condition holding an enum rule; the enter type then decides
 * where the condition goes.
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
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.telvofen.tpvaiotsdk.sdk.api.data.HomeBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.rule.EnumRule;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.LocationCity;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.SceneCondition;
import org.telvofen.tpvaiotsdk.sdk.api.smartscene.IAIoTSmartSceneManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SunsetriseActivity extends BaseActivity {
    private final String TAG = "SunsetriseActivity";

    @BindView(R.id.toolbarTitle)
    ToolbarTitleLayout titleLayout;
    @BindView(R.id.cityNameTv)
    TextView cityNameTv;
    @BindView(R.id.sunriseIv)
    ImageView sunriseIv;
    @BindView(R.id.sunsetIv)
    ImageView sunsetIv;

    /**
     * Codes passed from the click handler to selectHumidity to tell the sunrise row from the
     * sunset row.
     */
    private final int SUNRISE_ITEM = 0;
    private final int SUNSET_ITEM = 1;
    /**
     * Decides what next does with the built condition: 0 caches it and opens the next screen, 1
     * posts an add event plus a finish event, 2 posts an update event. It stays 0 when the extra
     * is absent.
     */
    private int mEnterType = 0;
    /**
     * Non-null when an existing condition is passed in; its entity name then takes precedence over
     * every other source for the shown city.
     */
    private SceneCondition mSceneCondition = null;
    /**
     * Cities searched by name in next; if no source yields data it stays null or empty and next
     * finds no match.
     */
    private List<LocationCity> mPlaceFacadeBeanList;
    /**
     * Empty until a sunrise or sunset row is tapped, and next refuses to continue while it is
     * empty; its value becomes the enum rule's value.
     */
    private String mSelectItem = "";
    private String mCityName;

    /**
     * Writes the extras under the same keys getParam reads. The list is cast to Serializable, so a
     * list type that does not implement it throws ClassCastException here.
     */
    public static void enterSunsetriseActivity(Activity mActivity, List<LocationCity> placeFacadeBeanList, SceneCondition sceneCondition, String cityName, int enterType) {
        Intent intent = new Intent(mActivity, SunsetriseActivity.class);
        intent.putExtra("PLACE_FACADE_BEANS", (Serializable) placeFacadeBeanList);
        intent.putExtra("CITY_NAME", cityName);
        intent.putExtra("SCENE_CONDITION", sceneCondition);
        intent.putExtra("ENTER_TYPE", enterType);
        mActivity.startActivity(intent);
    }

    /**
     * With no intent every field keeps its default, so the screen falls back to stored city data.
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
        setContentView(R.layout.activity_sunsetrise);
        // Binding must come first because initToolbar and initData touch the bound views; getParam
        // must run before initData because initCityName reads mSceneCondition and mCityName.
        ButterKnife.bind(this);
        initToolbar();
        getParam();
        initData();
    }

    private void initToolbar() {
        titleLayout.setTitle(getResources().getString(R.string.sunsetSunrise));
    }

    private void initData() {
        initCityName();
        initPlaceFacadeBeanList();
    }

    /**
     * Only acts when the extras supplied no cities. A cached list is used if present; otherwise a
     * loading dialog is shown and cities for "cn" are fetched asynchronously. A non-empty result
     * both replaces the field and is cached under the same key, so later opens skip the fetch. On
     * error the dialog is hidden and the list stays empty.
     */
    private void initPlaceFacadeBeanList() {
        if (mPlaceFacadeBeanList == null || mPlaceFacadeBeanList.size() == 0) {
            if (getChinaCityList("CHINA_CITY_LIST") != null) {
                mPlaceFacadeBeanList = getChinaCityList("CHINA_CITY_LIST");
            } else {
                showLoadingDialog(null);
                SmartHomeSDK.getLocalCityAll("cn", new IAIoTSmartSceneManager.IDataCallback<List<LocationCity>>() {
                    @Override
                    public void onSuccess(List<LocationCity> locationCityList) {
                        TpvLog.controlLog("", "getCityListByCountryCode", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());
                        hideLoadingDialog();
                        if (locationCityList != null && locationCityList.size() > 0) {
                            if (SunsetriseActivity.this != null) {
                                mPlaceFacadeBeanList = locationCityList;
                                CacheListUtils.setListData(SunsetriseActivity.this, locationCityList, "CHINA_CITY_LIST");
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
     * First parses the database copy with Gson, using a TypeToken because the element type of a
     * generic List is erased at runtime. If that gives null or an empty list, or parsing throws,
     * it falls back to CacheListUtils.getListData with the same key. The result can still be null.
     */
    public List<LocationCity> getChinaCityList(String cons) {
        List<LocationCity> placeFacadeBeanLists = null;
        try {
            String json = CacheListUtils.getListDataFromDb(this, cons);
            Type listType = new TypeToken<List<LocationCity>>() {
            }.getType();
            Gson gson = new Gson();
            placeFacadeBeanLists = gson.fromJson(json, listType);
            if (placeFacadeBeanLists != null && placeFacadeBeanLists.size() > 0) {
                return placeFacadeBeanLists;
            } else {
                placeFacadeBeanLists = CacheListUtils.getListData(this, cons);
                return placeFacadeBeanLists;
            }
        } catch (Exception exception) {
            placeFacadeBeanLists = CacheListUtils.getListData(this, cons);
        }
        return placeFacadeBeanLists;
    }

    /**
     * Shown city precedence: the passed condition's entity name, then the home location looked up
     * by home id, then the passed city name, then the stored "CITY_NAME" preference with a fixed
     * default.
     */
    private void initCityName() {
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
                String cityName = SharedPreferencesUtils.getStringParam(this, "CITY_NAME", "上海市");
                cityNameTv.setText(cityName);
            }
        }
    }

    @OnClick({R.id.cityNameLinearLayout, R.id.nextTv, R.id.sunriseLinearLayout, R.id.sunsetLinearLayout})
    public void onViewClicked(View view) {
        // Routes clicks on the four rows wired in the binding class; any other id is ignored.
        switch (view.getId()) {
            case R.id.cityNameLinearLayout:
                displayCityName();
                break;
            case R.id.nextTv:
                next();
                break;
            case R.id.sunriseLinearLayout:
                selectHumidity(SUNRISE_ITEM);
                break;
            case R.id.sunsetLinearLayout:
                selectHumidity(SUNSET_ITEM);
                break;
            default:
                break;
        }
    }

    private void displayCityName() {
        showCityName();
    }

    /**
     * The current text is passed to the picker, and its choice arrives back through the
     * UPDATE_CITY_NAME event handled below.
     */
    private void showCityName() {
        SelectCityActivity.enterSelectCityActivity(this, cityNameTv.getText().toString());
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        switch (event.getEventType()) {
            case "UPDATE_CITY_NAME":
                Object object = event.getMessage();
                if (object instanceof Bundle) {
                    String selectCityName = ((Bundle) object).getString("SELECT_CITY_NAME");
                    TLog.d(TAG, " onEventMainThread  selectCityName =  " + selectCityName);
                    cityNameTv.setText(selectCityName);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean registerEventBus() {
        return true;
    }

    /**
     * Records the choice and swaps the on and off images so only the tapped row shows as on; a
     * later tap replaces the earlier choice.
     */
    private void selectHumidity(int item) {
        switch (item) {
            case SUNRISE_ITEM:
                mSelectItem = "sunrise";
                sunriseIv.setBackgroundResource(R.mipmap.on);
                sunsetIv.setBackgroundResource(R.mipmap.off);
                break;
            case SUNSET_ITEM:
                mSelectItem = "sunset";
                sunriseIv.setBackgroundResource(R.mipmap.off);
                sunsetIv.setBackgroundResource(R.mipmap.on);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts a city name returned under "COUNTRY_NAME" for request code 1 with an OK result;
        // other results leave the text unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String cityName = data.getStringExtra("COUNTRY_NAME");
            cityNameTv.setText(cityName);
        }
    }

    private void next() {
        // Checks run in order (a choice, a non-empty city name, a matching city), and each failure
        // stops before any network call.
        if (TextUtils.isEmpty(mSelectItem)) {
            ToastUtil.shortToast(SunsetriseActivity.this, getResources().getString(R.string.leastSelectOne));
            return;
        }

        String cityName = cityNameTv.getText().toString();
        if (TextUtils.isEmpty(cityName)) {
            ToastUtil.shortToast(this, getString(R.string.please_select_city));
            return;
        }

        // Match the city by name in either direction; an exact match wins, otherwise the last match
        LocationCity locationCity = null;
        if (mPlaceFacadeBeanList != null) {
            // For example, the text "Foo City" matches an entry "Foo" by containment. Among
            // partial matches the last one wins, so list order matters.
            for (LocationCity placeFacadeBean : mPlaceFacadeBeanList) {
                if (placeFacadeBean != null) {
                    String city = placeFacadeBean.getCity();
                    if (TextUtils.equals(cityName, city)) {
                        locationCity = placeFacadeBean;
                        break;
                    } else if (!TextUtils.isEmpty(city) && cityName.contains(city)) {
                        locationCity = placeFacadeBean;
                    } else if (!TextUtils.isEmpty(city) && city.contains(cityName)) {
                        locationCity = placeFacadeBean;
                    }
                }
            }
        }

        if (locationCity != null) {
            // The matched city's id is re-fetched, and the condition is built from the returned
            // city, not from the list entry.
            SmartHomeSDK.getLocalByCityId(locationCity.getCityId(), new IAIoTSmartSceneManager.IDataCallback<LocationCity>() {
                @Override
                public void onSuccess(LocationCity locationCity) {
                    TLog.d(TAG, "locationCity1 = " + locationCity);
                    // The rule and the sub id share the name "sunsetrise"; the entity id is the
                    // city id as text, the entity type is 3, and the expression list holds exactly
                    // one rule expression.
                    EnumRule enumRule = EnumRule.newInstance("sunsetrise", mSelectItem);
                    SceneCondition sceneCondition = new SceneCondition();
                    sceneCondition.setEntityId(locationCity.getCityId() + "");
                    sceneCondition.setEntityName(locationCity.getCity());
                    sceneCondition.setEntityType(3);
                    sceneCondition.setEntitySubIds("sunsetrise");
                    List<Object> expr = new ArrayList<>();
                    expr.add(enumRule.getExpr());
                    sceneCondition.setExpr(expr);

                    // Network availability is checked only after the fetch; when offline a toast
                    // is shown and the condition is discarded.
                    if (Utils.isHasNetEnable() && locationCity != null) {
                        List<SceneCondition> sceneConditionList = new ArrayList<>();
                        sceneConditionList.add(sceneCondition);
                        if (mEnterType == 0) {
                            // The condition is added to the shared scene cache before the next
                            // screen opens, so that screen can read it.
                            CurrentSceneCache.getInstance().addSceneConditionList(sceneConditionList);
                            OneButtonOpenActivity.enterOneButtonOpenActivity(SunsetriseActivity.this, 2);
                        } else if (mEnterType == 2) {
                            MessageEvent messageEvent = new MessageEvent();
                            messageEvent.setEventType("UPDATE_WEATHER_CONDITION");
                            messageEvent.setMessage(sceneCondition);
                            EventBus.getDefault().post(messageEvent);

                            // Finishing after the post returns the user to the screen that
                            // receives the update.
                            finish();
                        } else if (mEnterType == 1) {
                            MessageEvent messageEvent = new MessageEvent();
                            messageEvent.setEventType("ADD_NEW_WEATHER_CONDITION");
                            messageEvent.setMessage(sceneCondition);
                            EventBus.getDefault().post(messageEvent);

                            // A second event, separate from the add event, lets another weather
                            // screen close itself before this one finishes.
                            MessageEvent finishMessageEvent = new MessageEvent();
                            finishMessageEvent.setEventType("FINISH_WEATHER_CHANGES_ACTIVITY");
                            EventBus.getDefault().post(finishMessageEvent);

                            finish();
                        }
                    } else {
                        ToastUtil.shortToast(SunsetriseActivity.this, getResources().getString(R.string.pleaseOpenWifi));
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    // Errors are logged and shown; the user stays on this screen.
                    TLog.d(TAG, " errorCode = " + errorCode + " , errorMessage = " + errorMessage);
                    ToastUtil.shortToast(SunsetriseActivity.this, errorMessage);
                }
            });

        } else {
            // Without a match only a log line is written; the user gets no message and stays on
            // the screen.
            TLog.d(TAG, " locationCity 是空，涂鸦那边的数据里面找不到匹配的城市 ");
        }
    }

}
