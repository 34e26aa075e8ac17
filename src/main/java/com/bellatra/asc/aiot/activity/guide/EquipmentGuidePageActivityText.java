/*
 * Shows a swipeable, looping guide carousel under a toolbar with a back arrow. onCreate sets the
 * layout and toolbar, then initData builds a list of four entries and hands it, with its size, to
 * UltraPagerAdapter. It also configures an UltraViewPager for horizontal infinite scrolling with a
 * coloured dot indicator at the bottom centre. The launcher, enterEquipmentGuidePageActivity,
 * passes no extras.
 */
package com.bellatra.asc.aiot.activity.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.ButterKnife;

import com.tmall.ultraviewpager.UltraViewPager;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.recycleradapter.UltraPagerAdapter;
import com.bellatra.asc.aiot.utils.log.TLog;

import java.util.ArrayList;
import java.util.List;

public class EquipmentGuidePageActivityText extends BaseActivity {
    private final static String TAG = "EquipmentGuidePageActivityText";
    /**
     * Only used while initData builds the indicator.
     */
    private UltraViewPager.Orientation gravityIndicator;
    /**
     * Passed to the adapter as the page count and also used in the logged size value.
     */
    private int mPictureCount;
    public static void enterEquipmentGuidePageActivity(Activity activity) {
        Intent intent = new Intent(activity,EquipmentGuidePageActivityText.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment_guide_page);
        ButterKnife.bind(this);
        initToolbar();
        initData();
    }
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.idToolbar);
        setSupportActionBar(toolbar);
        TextView textViewTitle = toolbar.findViewById(R.id.toolbarTitle);
        textViewTitle.setText(getResources().getString(R.string.equipmentDistributionNetwork));
        toolbar.setNavigationIcon(R.mipmap.back); //设置导航图标
        //点击导航图标监听
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow just closes this screen and returns to the caller.
                finish();
            }
        });
    }

    private void initData(){
        // The entries are resource ids converted to decimal text with String.valueOf, not the
        // resolved strings. The first id appears twice, so the four pages carry three distinct
        // ids.
        final List<String> mGuideList = new ArrayList<>();
        mGuideList.add(String.valueOf(R.string.guide_one));
        mGuideList.add(String.valueOf(R.string.guide_two));
        mGuideList.add(String.valueOf(R.string.guide_three));
        mGuideList.add(String.valueOf(R.string.guide_one));
        mPictureCount = mGuideList.size();
        UltraViewPager ultraViewPager = (UltraViewPager) findViewById(R.id.ultra_viewpager);
        ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);

        //initialize UltraPagerAdapter, and add child view to UltraViewPager
        PagerAdapter adapter = new UltraPagerAdapter(this,mPictureCount,mGuideList);
        ultraViewPager.setAdapter(adapter);

        // With an infinite ratio the pager repeats the pages, so swiping past the last page wraps
        // around to the first.
        ultraViewPager.setInfiniteRatio(100);

        gravityIndicator = UltraViewPager.Orientation.HORIZONTAL;
        // initialize indicator
        if (ultraViewPager.getIndicator() == null) {
            ultraViewPager.initIndicator();
            ultraViewPager.getIndicator().setOrientation(gravityIndicator);
        }

                // Drawable ids are cleared so the indicator draws plain circles in the colours set
                // next, with radius 12.
                ultraViewPager.getIndicator()
                .setFocusResId(0)
                .setNormalResId(0);
        ultraViewPager.getIndicator()
                .setFocusColor(ContextCompat.getColor(this, R.color.myDarkBlue))
                .setNormalColor(ContextCompat.getColor(this, R.color.color_1c2d66)).setRadius(12);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The size value is only logged. With four pictures, 55.0/4 gives 13.75, which is then
        // multiplied by the density; for example, density 3.0 gives 41.25.
        TLog.d(TAG,"QSG"+" pictureCount:"+mPictureCount+" density:"+dm.density+" densityDpi:"+dm.densityDpi+" w:"+dm.widthPixels+" h:"+dm.heightPixels
        +" scaledDensity:"+dm.scaledDensity+" xdpi:"+dm.xdpi+" ydpi:"+dm.ydpi+" size:"+ (float) (55.0/mPictureCount) * getResources().getDisplayMetrics().density);
        // build runs last so the indicator is created with all the settings above.
        ultraViewPager.getIndicator()
                .setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM)
                .build();

    }
}
