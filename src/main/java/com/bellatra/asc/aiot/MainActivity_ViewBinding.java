/*
 * ButterKnife binding for MainActivity: the constructor finds the view pager and tab layout in the
 * given view, by default the window's decor view, and loads the tab titles array.
 */
package com.bellatra.asc.aiot;

import android.content.Context;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // ButterKnife throws if the id is missing or the view is of another type.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager2.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_tab_layout, "field 'mTabLayout'", TabLayout.class);

    Context context = source.getContext();
    target.mTabTitles = context.getResources().getStringArray(R.array.activity_item);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // unbind can run only once; calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;
  }
}
