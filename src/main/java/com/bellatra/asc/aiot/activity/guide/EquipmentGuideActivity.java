/*
 * Runs a device setup guide screen. A caller starts it through enterEquipmentGuideActivity, which
 * packs a GuideMode, a device name, a device id and a scan type into Intent extras. onCreate binds
 * the views, sets the toolbar title and reads the extras back; only when a GuideMode arrived does
 * it fill the headings and build one pager page and one dot tab per GuideSecondMode entry, up to
 * three. The pager and the tab row drive each other through two listeners, and both end in
 * updateUiBottom. Ticking the confirmation row enables the next button, which opens a device
 * search screen chosen by device name and then closes this screen.
 */
package com.bellatra.asc.aiot.activity.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.activity.searchdevice.SearchDeviceActivity;
import com.bellatra.asc.aiot.activity.searchdevice.SearchPhilipsDeviceActivity;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;
import com.bellatra.asc.aiot.view.viewpager.GuideViewPager;
import com.bellatra.asc.aiot.view.viewpager.ViewPagerAdapter;

import java.util.List;

public class EquipmentGuideActivity extends BaseActivity {
    private static final String TAG = "EquipmentGuideActivity";
    public static final String GUIDE_MODE="GUIDE_MODE";
    private static final String DEVICE_NAME="DEVICE_NAME";
    private static final String SCAN_TYPE="SCAN_TYPE";
    /**
     * Null when no GuideMode extra arrived, in which case onCreate skips initData. Every method
     * from initData on reads it without a null check, so those methods must run only after that
     * check.
     */
    private GuideMode mGuideMode;
    private String mDeviceName;
    /**
     * Stays 0 when the caller sent no scan type, because getParam also uses 0 as the default.
     */
    private int mType=0;
    private String mWifiPassword;
    private String mWifiName;
    private String mDeviceId;
    @BindView(R.id.bottom_tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    GuideViewPager mViewPager;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.contentTv)
    TextView contentTv;
    @BindView(R.id.checkBox)
    AppCompatCheckBox checkBox;
    @BindView(R.id.nextTv)
    TextView nextTv;
    @BindView(R.id.checkTextTv)
    TextView checkTextTv;
    @BindView(R.id.toolbarTitle)
    ToolbarTitleLayout titleLayout;
    /**
     * Indexed by tab position, so each array needs one entry per page that initViewPager can
     * build, which is three.
     */
    private final int[] mIconSelectIds = {
            R.drawable.button_cricular_select,
            R.drawable.button_cricular_select,
            R.drawable.button_cricular_select
    };
    private final int[] mIconUnSelectIds = {
            R.drawable.button_cricular_un_select,
            R.drawable.button_cricular_un_select,
            R.drawable.button_cricular_un_select
    };

    /**
     * Used for both setCurrentItem and getTabAt, so it must stay below the number of pages built.
     */
    private int mInitCurrentPage = 0;
    private ViewPagerAdapter mViewPagerAdapter;

    /**
     * The device id is written under the literal key "DEVICE_ID" rather than a constant, so this
     * key must match the one getParam reads. The GuideMode travels as a Serializable extra.
     */
    public static void enterEquipmentGuideActivity(Activity activity,String deviceName,String deviceId,GuideMode guideMode,int type){
        Intent intent = new Intent(activity,EquipmentGuideActivity.class);
        intent.putExtra(GUIDE_MODE,guideMode);
        intent.putExtra(SCAN_TYPE,type);
        intent.putExtra(DEVICE_NAME,deviceName);
        intent.putExtra("DEVICE_ID",deviceId);
        activity.startActivity(intent);
    }

    /**
     * Returns false only when there is no Intent, and onCreate ignores the result. Extras that are
     * missing leave the strings null and mType at 0.
     */
    private boolean getParam(){
        Intent intent = getIntent();
        if(intent!=null) {
            mGuideMode = (GuideMode) intent.getSerializableExtra(GUIDE_MODE);
            mDeviceName= intent.getStringExtra(DEVICE_NAME);
            mType = intent.getIntExtra(SCAN_TYPE,0);
            mDeviceId=intent.getStringExtra("DEVICE_ID");
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment_guide);
        ButterKnife.bind(this);
        initToolbar();
        // Runs after ButterKnife.bind because initData writes into the bound TextViews.
        getParam();
        if (mGuideMode!=null) {
            initData();
        }
    }

    private void initToolbar(){
        titleLayout.setTitle(getResources().getString(R.string.equipmentDistributionNetwork));
    }

    private void initData(){

        titleTv.setText(mGuideMode.getTitleTv());
        contentTv.setText(mGuideMode.getContentTv());
        checkTextTv.setText(mGuideMode.getCheckTv());
        initViewPager();
    }

    /**
     * All three fragments share one Bundle that holds the same GuideMode, so they differ only by
     * the index that updateUiBottom later passes to updateData. A list of size 1 gives one page
     * and size 2 gives two; any other size gives three.
     */
    private void initViewPager(){
        OneGuideFragment oneGuideFragment = new OneGuideFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(GUIDE_MODE,mGuideMode);
        oneGuideFragment.setArguments(bundle);
        OneGuideFragment twoGuideFragment = new OneGuideFragment();
        twoGuideFragment.setArguments(bundle);
        OneGuideFragment threeGuideFragment = new OneGuideFragment();
        threeGuideFragment.setArguments(bundle);

        mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        List<GuideSecondMode> guideSecondModeList = mGuideMode.getGuideSecondModeList();
        if(guideSecondModeList.size()==1){
            mViewPagerAdapter.addFragment(oneGuideFragment,getString(R.string.myHone));
        }else if(guideSecondModeList.size()==2){
            mViewPagerAdapter.addFragment(oneGuideFragment,getString(R.string.myHone));
            mViewPagerAdapter.addFragment(twoGuideFragment,getString(R.string.intelligence));
        }else{
            mViewPagerAdapter.addFragment(oneGuideFragment,getString(R.string.myHone));
            mViewPagerAdapter.addFragment(twoGuideFragment,getString(R.string.intelligence));
            mViewPagerAdapter.addFragment(threeGuideFragment,getString(R.string.my));
        }

        // The tabs must exist before getTabAt(mInitCurrentPage) runs below, so they are created
        // here, ahead of attaching the adapter.
        initTabLayout();

        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.setCurrentItem(mInitCurrentPage);
        // Keeps one neighbouring page on each side alive while it is off screen.
        mViewPager.setOffscreenPageLimit(1);

        mTabLayout.getTabAt(mInitCurrentPage).select();
        // Called directly so the first page's icons and fragment data are set without waiting for
        // a listener to fire.
        updateUiBottom(mTabLayout.getTabAt(mInitCurrentPage));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the tab also fires onTabSelected, which points the pager at the page
                // already shown and calls updateUiBottom. A swipe and a tap therefore end in the
                // same refresh.
                mTabLayout.getTabAt(position).select();
                updateUiBottom(mTabLayout.getTabAt(position));
            }
        });
    }

    private void initTabLayout(){
        // Adds one tab per list entry with empty text, so only the dot icon shows. Every tab
        // starts with the selected icon until updateUiBottom resets the row.
        for (int i = 0; i < mGuideMode.getGuideSecondModeList().size() ; i ++ ) {
            mTabLayout.addTab(mTabLayout.newTab().setText("").setIcon(mIconSelectIds[i]));
        }

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
                updateUiBottom(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * First sets every tab to the unselected icon, then marks the given one. For example, with
     * three tabs and position 1 the row becomes unselected, selected, unselected. It then asks the
     * adapter for the fragment at that position and passes the index to updateData.
     */
    private void updateUiBottom(TabLayout.Tab tab) {
        for (int i = 0; i < mGuideMode.getGuideSecondModeList().size() ; i ++ ) {
            mTabLayout.getTabAt(i).setIcon(mIconUnSelectIds[i]);
        }
        tab.setIcon(mIconSelectIds[tab.getPosition()]);

        // The cast holds because initViewPager adds only OneGuideFragment instances to this
        // adapter.
        OneGuideFragment fragment = (OneGuideFragment) mViewPagerAdapter.getItem(tab.getPosition());
        if(fragment!=null){
            fragment.updateData(tab.getPosition());
        }
    }

    /**
     * Clicks are bound to the whole checkBoxLinearLayout row, not just the box, so tapping the
     * label text also toggles the box.
     */
    @OnClick({R.id.checkBoxLinearLayout,R.id.nextTv})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.checkBoxLinearLayout:
                updateUi();
                break;
            case R.id.nextTv:
                // Reads the Wi-Fi name saved under a fixed key, with a fallback text. The password
                // is then read using that Wi-Fi name itself as the key, with an empty default.
                mWifiName= SharedPreferencesUtils.getStringParam(this, "LAST_TIME_WIFI_NAME","LAST_TIME_WIFI_NAME_DEFAULT");
                mWifiPassword=SharedPreferencesUtils.getStringParam(this,mWifiName, "");
                // Compares the device name with localized string resources. A match with either
                // one opens the other search activity in mode 1 or mode 3; any other name goes to
                // SearchDeviceActivity along with the device id and scan type.
                if(TextUtils.equals(getResources().getString(R.string.tv),mDeviceName)){
                    SearchPhilipsDeviceActivity.enterSearchPhilipsDeviceActivity(this,mWifiName,mWifiPassword,"",1);
                }else if(TextUtils.equals(getResources().getString(R.string.box),mDeviceName)){
                    SearchPhilipsDeviceActivity.enterSearchPhilipsDeviceActivity(this,mWifiName,mWifiPassword,"",3);
                }else {
                    SearchDeviceActivity.enterSearchDeviceActivity(this,mDeviceId,mWifiName, mWifiPassword, mType);
                }
                // Finishing here means pressing back from the search screen does not return to
                // this guide.
                finish();
                break;
        }

    }


    /**
     * Flips the check state by hand and swaps the box background to match. The next button's state
     * is then derived from the new state: checked makes it enabled and opaque, unchecked makes it
     * disabled at 0.4 alpha.
     */
    private void  updateUi(){
        if(checkBox.isChecked()){
            checkBox.setChecked(false);
            checkBox.setBackgroundResource(R.mipmap.checkbox_unchecked_2);
        }else{
            checkBox.setChecked(true);
            checkBox.setBackgroundResource(R.mipmap.checkbox_checked_2);
        }
        if(checkBox.isChecked()){
            nextTv.setEnabled(true);
            nextTv.setAlpha(1.0f);
        }else{
            nextTv.setEnabled(false);
            nextTv.setAlpha(0.4f);
        }
    }
}
