/*
 * ViewPager2 adapter whose pages are the fragment instances added through addFragment, in the
 * order they were added.
 */
package com.bellatra.asc.aiot.view.viewpager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager2 adapter over fragments added in page order (the tabs carry the titles).
 */
public class ViewPagerAdapter2 extends FragmentStateAdapter {
    private final List<Fragment> mFragments = new ArrayList<>();

    public ViewPagerAdapter2(@NonNull FragmentActivity activity) {
        super(activity);
    }

    public void addFragment(Fragment fragment, String title) {
        // Only the fragment is stored; title is not read.
        mFragments.add(fragment);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The stored instance for that index is returned, not a new one.
        return mFragments.get(position);
    }

    @Override
    public int getItemCount() {
        return mFragments.size();
    }
}
