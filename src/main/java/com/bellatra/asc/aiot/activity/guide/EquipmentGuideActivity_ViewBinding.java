/*
 * Connects EquipmentGuideActivity to its layout. The constructor looks up each view by id, stores
 * it in the activity's package-visible fields, and routes clicks on the next button and the
 * confirmation row to the activity's onClick through debouncing listeners. unbind reverses this by
 * clearing those fields and listeners, and it can succeed only once per binding.
 */
package com.bellatra.asc.aiot.activity.guide;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;
import com.bellatra.asc.aiot.view.viewpager.GuideViewPager;

public class EquipmentGuideActivity_ViewBinding implements Unbinder {
    private EquipmentGuideActivity target;

    private View nextTvView;
    private View checkBoxLinearLayoutView;

    public EquipmentGuideActivity_ViewBinding(EquipmentGuideActivity target) {
        // Searches from the window's decor view, so it must run after setContentView, as it does
        // in onCreate.
        this(target, target.getWindow().getDecorView());
    }

    public EquipmentGuideActivity_ViewBinding(final EquipmentGuideActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw IllegalStateException naming the field when the id is absent or
        // the view has a different type, so the layout must contain every one of these ids.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", GuideViewPager.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
        target.contentTv = Utils.findRequiredViewAsType(source, R.id.contentTv, "field 'contentTv'", TextView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", AppCompatCheckBox.class);
        // nextTv is both a field and a click target. It is found as a plain View, then cast, and
        // the View is kept so unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.nextTv, "field 'nextTv' and method 'onClick'");
        target.nextTv = Utils.castView(view, R.id.nextTv, "field 'nextTv'", TextView.class);
        nextTvView = view;
        // DebouncingOnClickListener drops a click that arrives right after one it has just
        // handled, so a quick double tap on next does not launch the search twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.checkTextTv = Utils.findRequiredViewAsType(source, R.id.checkTextTv, "field 'checkTextTv'", TextView.class);
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'titleLayout'", ToolbarTitleLayout.class);
        // The row has no field on the activity; it is looked up only to receive clicks and is kept
        // only so its listener can be removed later.
        view = Utils.findRequiredView(source, R.id.checkBoxLinearLayout, "method 'onClick'");
        checkBoxLinearLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        EquipmentGuideActivity target = this.target;
        // A second call throws because target was nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
        target.titleTv = null;
        target.contentTv = null;
        target.checkBox = null;
        target.nextTv = null;
        target.checkTextTv = null;
        target.titleLayout = null;

        // Removing the listeners stops these views from keeping a reference to the activity
        // through the click callbacks.
        nextTvView.setOnClickListener(null);
        nextTvView = null;
        checkBoxLinearLayoutView.setOnClickListener(null);
        checkBoxLinearLayoutView = null;
    }
}
