/*
 * Lets the user pick a city and reports it by posting an UPDATE_CITY_NAME event on EventBus, then
 * closing. Once location permission is granted, it shows the family city from the launch intent,
 * starts a Baidu location request for the current city, and loads every city from a local cache or
 * the SDK. mLocationCityList holds the full list. handleContactList sorts a list by pinyin and
 * rebuilds the shared mGroupInfoList, which initTitleRecyclerView shows as letter groups, each
 * with its own nested city list. The search box filters the full list by substring and rebuilds
 * the groups on every edit.
 */
package com.bellatra.asc.aiot.city;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.httpsinterface.SmartHomeSDK;
import com.bellatra.asc.aiot.modle.event.MessageEvent;
import com.bellatra.asc.aiot.recycleradapter.BaseRecyclerAdapter;
import com.bellatra.asc.aiot.recycleradapter.RecyclerViewHolder;
import com.bellatra.asc.aiot.utils.CacheListUtils;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.asc.aiot.utils.permission.PermissionConstant;
import com.bellatra.asc.aiot.utils.permission.PermissionLauncher;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.LocationCity;
import org.telvofen.tpvaiotsdk.sdk.api.smartscene.IAIoTSmartSceneManager;
import org.greenrobot.eventbus.EventBus;

public class SelectCityActivity extends BaseActivity {

    private static final String TAG = SelectCityActivity.class.getSimpleName();
    @BindView(R.id.searchIv)
    ImageView searchIv;
    @BindView(R.id.searchEt)
    EditText searchEt;
    @BindView(R.id.locationPositionTv)
    TextView locationPositionTv;
    @BindView(R.id.familyPositionTv)
    TextView familyPositionTv;
    @BindView(R.id.titleRecyclerView)
    RecyclerView mTitleRecyclerView;
    @BindView(R.id.head)
    View headView;

    /**
     * Letter groups on screen; handleContactList rebuilds this same object in place, and the title
     * adapter is handed it directly.
     */
    List<ContactGroupInfo> mGroupInfoList = new ArrayList<>();
    /**
     * Full unfiltered city list; the search watcher always filters from it, so it must stay
     * complete while the groups change.
     */
    private List<LocationCity> mLocationCityList = new ArrayList<>();
    /**
     * Family city from the FAMILY_CITY extra; an empty value shows a placeholder text instead.
     */
    private String mFamilyCity = "";
    /**
     * Last city reported by the location listener, also saved under CITY_NAME in shared
     * preferences.
     */
    private String mLocationCity = "";
    public static final String FAMILY_CITY = "FAMILY_CITY";
    /**
     * Bundle key under which the chosen city name travels in the posted event.
     */
    public final static String SELECT_CITY_NAME = "SELECT_CITY_NAME";

    /**
     * Starts this screen, passing prenum as the FAMILY_CITY extra that getParam reads back.
     */
    public static void enterSelectCityActivity(Activity context, String prenum) {
        Intent intent = new Intent(context, SelectCityActivity.class);
        intent.putExtra(FAMILY_CITY, prenum);
        context.startActivity(intent);

    }

    /**
     * Returns false only when there is no launching intent, in which case onCreate loads nothing.
     */
    private boolean getParam() {
        Intent intent = getIntent();
        if (intent != null) {
            mFamilyCity = intent.getStringExtra(FAMILY_CITY);
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        // Binding must run before any @BindView field is used, including inside the permission
        // callback below.
        ButterKnife.bind(this);
        initToolbar();
        // Everything else waits for location permission: on grant the first lambda fills the
        // family city, starts location and loads the list; on denial the second closes the screen.
        PermissionLauncher.requestPermission(PermissionConstant.getLOCATION(),PermissionConstant.getLOCATION_CITY_DESC(),()->{
            if (getParam()) {
                if(mFamilyCity.isEmpty()){
                    familyPositionTv.setText("未知");
                }else {
                    familyPositionTv.setText(mFamilyCity);
                }
                getLocationCity();
                initData();
            }
            return null;
        },()->{
            finish();
            return null;
        });
    }

    /**
     * The back arrow only finishes the activity, so leaving this way posts no city event.
     */
    private void initToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.idToolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_black_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                SelectCityActivity.this.finish();
            }
        });
    }

    /**
     * Replaced by each getLocationCity call; stopped after the first fix and again in onDestroy.
     */
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();

    /**
     * Each call stops any earlier client, then builds, registers and starts a new client and
     * replaces the field. The reset button reaches this path again.
     */
    private void getLocationCity() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(myListener);
        // Device sensors only, BD09 latitude/longitude, a 5000 ms repeat span, and address data so
        // the result carries a city name.
        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setLocationMode(LocationClientOption.LocationMode.Device_Sensors);
        locationClientOption.setCoorType("bd09ll");
        locationClientOption.setScanSpan(5000);
        locationClientOption.setIsNeedAddress(true);
        mLocationClient.setLocOption(locationClientOption);
        mLocationClient.start();
        // Asks for a fix at once; the listener stops the client after the first non-null result,
        // ending the periodic updates.
        mLocationClient.requestLocation();
    }

    @Override
    protected void onDestroy() {
        // Stops a client still waiting for a fix before the views go away.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    /**
     * Uses the cached list when one exists, otherwise fetches from the SDK behind a loading
     * dialog. The search watcher is attached first, so it filters whichever list arrives.
     */
    private void initData() {
        mLocationCityList = new ArrayList<>();
        searchCityData();
        if (getChinaCityList("CHINA_CITY_LIST") != null) {
            List<LocationCity> lastLocationCityList = getChinaCityList("CHINA_CITY_LIST");
            mLocationCityList.clear();
            mLocationCityList.addAll(lastLocationCityList);
            // Sorting touches only the cached list; mLocationCityList keeps its copy in cache
            // order, which is fine because search re-sorts each filtered list.
            handleContactList(lastLocationCityList);
            initTitleRecyclerView(mGroupInfoList);

        } else {
            showLoadingDialog(null);
            // A non-empty result is cached under CHINA_CITY_LIST, so later openings take the cache
            // branch above.
            SmartHomeSDK.getLocalCityAll("cn", new IAIoTSmartSceneManager.IDataCallback<List<LocationCity>>() {
                @Override
                public void onSuccess(List<LocationCity> result) {
                    hideLoadingDialog();
                    if (SelectCityActivity.this != null) {
                        if (result != null && result.size() > 0) {
                            CacheListUtils.setListData(SelectCityActivity.this, result, "CHINA_CITY_LIST");
                        }
                    }
                    mLocationCityList.clear();
                    mLocationCityList.addAll(result);
                    handleContactList(result);
                    initTitleRecyclerView(mGroupInfoList);
                }

                @Override
                public void onError(String errorCode, String message) {
                    hideLoadingDialog();
                }
            });
        }
    }

    private void searchCityData() {
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String currentSearchText = s.toString();
                List<LocationCity> newList = new ArrayList<>();
                // Edits made before the city list has loaded are ignored, and the groups stay as
                // they were.
                if (mLocationCityList != null && mLocationCityList.size() > 0) {
                    if (!TextUtils.isEmpty(currentSearchText)) {
                        for (LocationCity rtRoomBasicInfo : mLocationCityList) {
                            String cityName = rtRoomBasicInfo.getCity();
                            if (!TextUtils.isEmpty(cityName)) {
                                if (cityName.contains(currentSearchText)) {
                                    newList.add(rtRoomBasicInfo);
                                }
                            }
                        }
                        headView.setVisibility(View.GONE);
                    } else {
                        newList.addAll(mLocationCityList);
                        headView.setVisibility(View.VISIBLE);
                    }
                    // Cleared here because handleContactList returns early on an empty list;
                    // without it, a query with no matches would keep the old groups.
                    mGroupInfoList.clear();
                    handleContactList(newList);
                    initTitleRecyclerView(mGroupInfoList);
                }
            }
        });
    }

    /**
     * Parses a JSON string from the database store with Gson; if that gives null or an empty list,
     * or anything throws, it falls back to CacheListUtils.getListData. A null result is treated by
     * initData as a cache miss.
     */
    public List<LocationCity> getChinaCityList(String fileNmae) {
        List<LocationCity> lastBannerEntities = null;
        String bannerJson;
        try {
            bannerJson = CacheListUtils.getListDataFromDb(SelectCityActivity.this, fileNmae);
            lastBannerEntities = new Gson().fromJson(bannerJson, new TypeToken<List<LocationCity>>() {
            }.getType());

            if (lastBannerEntities != null && lastBannerEntities.size() > 0) {
                return lastBannerEntities;
            } else {
                lastBannerEntities = CacheListUtils.getListData(SelectCityActivity.this, fileNmae);
            }
        } catch (Exception e) {
            lastBannerEntities = CacheListUtils.getListData(SelectCityActivity.this, fileNmae);
        }
        return lastBannerEntities;
    }


    /**
     * Makes a new layout manager and adapter on every call, so each search keystroke replaces the
     * adapter rather than notifying it. Taps on title rows do nothing.
     */
    private void initTitleRecyclerView(List<ContactGroupInfo> contactInfoList) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mTitleRecyclerView.setLayoutManager(linearLayoutManager);
        mTitleRecyclerView.setHasFixedSize(true);
        BaseRecyclerAdapter<ContactGroupInfo> baseRecyclerAdapter = new BaseRecyclerAdapter<ContactGroupInfo>(this, contactInfoList) {
            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_city_title;
            }

            @Override
            public void bindData(final RecyclerViewHolder holder, int position, final ContactGroupInfo contactInfo) {
                holder.setText(R.id.titleTv, contactInfo.getTitle());
                RecyclerView nameRecyclerView = (RecyclerView) holder.getView(R.id.nameRecyclerView);
                // Each bind rebuilds the inner list, since a recycled title row may now show a
                // different group.
                initNameRecyclerView(nameRecyclerView, contactInfo.getContactGroupList());
            }
        };
        mTitleRecyclerView.setAdapter(baseRecyclerAdapter);
        baseRecyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {

            }
        });
    }

    /**
     * Inner list of one letter group; tapping a city posts that name and closes the screen.
     */
    private void initNameRecyclerView(RecyclerView nameRecyclerview, List<LocationCity> contactInfoList) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        nameRecyclerview.setLayoutManager(linearLayoutManager);
        nameRecyclerview.setHasFixedSize(true);
        BaseRecyclerAdapter<LocationCity> baseRecyclerAdapter = new BaseRecyclerAdapter<LocationCity>(this, contactInfoList) {
            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_city_name;
            }

            @Override
            public void bindData(final RecyclerViewHolder holder, int position, LocationCity contactInfo) {
                TextView nameTv = holder.getTextView(R.id.nameTv);
                String cityName = contactInfo.getCity();
                // The filter uses the untrimmed text, but the highlight uses the trimmed text and
                // colors only its first occurrence.
                String currentSearch = searchEt.getText().toString().trim();
                if (!TextUtils.isEmpty(currentSearch) && !TextUtils.isEmpty(cityName) && cityName.contains(currentSearch)) {
                    SpannableStringBuilder spannable = new SpannableStringBuilder(cityName);
                    // Example: name "Suzhou" and query "zh" give indexOf 2, so the span covers
                    // indices 2 up to 4.
                    spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.highBrightBlue)), cityName.indexOf(currentSearch), cityName.indexOf(currentSearch) + currentSearch.length()
                            , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    nameTv.setText(spannable);
                } else {
                    nameTv.setText(contactInfo.getCity());
                }
            }
        };
        nameRecyclerview.setAdapter(baseRecyclerAdapter);
        baseRecyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                sendSelectCityName(contactInfoList.get(position).getCity());
            }
        });
    }

    /**
     * 处理后台返回的联系人列表并按照首字母排序
     *
     * @param /contactList 传进来的联系人列表
     */
    private void handleContactList(List<LocationCity> contactList) {
        // Empty input leaves mGroupInfoList untouched.
        if (contactList.isEmpty()) {
            return;
        }
        mGroupInfoList.clear();
        // Sorts the caller's list in place by the Chinese collator over the pinyin keys, then
        // walks it once and opens a new group whenever the first key character changes. Example:
        // BAODING, BEIJING, CHANGSHA give groups B with two cities and C with one.
        Collections.sort(contactList, (c1, c2) -> {
            // c1、c2 都是 LocationCity
            String name1 = AppUtil.getPingYin(c1.getCity());
            String name2 = AppUtil.getPingYin(c2.getCity());
            return Collator.getInstance(Locale.CHINESE).compare(name1, name2);
        });
        // Starting with tempList null makes the first city always open a group.
        char preChar = 0;
        List<LocationCity> tempList = null;
        for (int i = 0; i < contactList.size(); i++) {
            char curChar = AppUtil.getPingYin(contactList.get(i).getCity()).charAt(0);
            if (tempList == null || preChar != curChar) {
                tempList = new ArrayList<>();
                ContactGroupInfo hsInfo = new ContactGroupInfo(
                        String.valueOf(curChar).toUpperCase(Locale.ROOT), tempList);
                mGroupInfoList.add(hsInfo);
                preChar = curChar;
            }
            tempList.add(contactList.get(i));
        }
    }


    /**
     * The family and located rows post whatever text they show, even the family placeholder or
     * text shown before any fix. The reset row requests a new location instead.
     */
    @OnClick({R.id.familyPositionTv, R.id.resetLocationTv, R.id.locationPositionTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.familyPositionTv:
                sendSelectCityName(familyPositionTv.getText().toString().trim());
                break;
            case R.id.locationPositionTv:
                sendSelectCityName(locationPositionTv.getText().toString().trim());
                break;
            case R.id.resetLocationTv:
                getLocationCity();
                break;
        }
    }

    /**
     * The choice reaches listeners registered on the default EventBus; nothing is returned through
     * an activity result.
     */
    private void sendSelectCityName(String cityName) {
        MessageEvent updateCityEvent = new MessageEvent();
        updateCityEvent.setEventType("UPDATE_CITY_NAME");
        Bundle bundle = new Bundle();
        bundle.putString(SELECT_CITY_NAME, cityName);
        updateCityEvent.setMessage(bundle);
        EventBus.getDefault().post(updateCityEvent);
        finish();
    }


    /**
     * Ignores null results; otherwise it stores and shows the city, saves it under CITY_NAME, and
     * stops the current client, so each request handles one fix.
     */
    class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null)
                return;
            mLocationCity = location.getCity();
            SharedPreferencesUtils.setParam(SelectCityActivity.this, "CITY_NAME", mLocationCity);
            location.getCityCode();
            Log.d(TAG, String.valueOf(mLocationCity));
            locationPositionTv.setText(mLocationCity);
            mLocationClient.stop();
        }
    }

}
