/*
 * Pager adapter that builds one centred TextView per page on demand, from string-resource ids
 * stored as decimal strings, and removes it when the pager drops the page.
 */
package com.bellatra.asc.aiot.recycleradapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Guide carousel pages. Each entry is a string-resource id written as a number, shown as that
 * string's text.
 */
public class UltraPagerAdapter extends PagerAdapter {
    private final Context mContext;
    private final int mCount;
    private final List<String> mList;

    public UltraPagerAdapter(Context context, int count, List<String> list) {
        this.mContext = context;
        this.mCount = count;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // The page count is the constructor's count, not the list size, so it must not exceed the
        // list's length or instantiateItem fails on a missing index.
        return mCount;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        TextView textView = new TextView(mContext);
        textView.setGravity(Gravity.CENTER);
        // parseInt makes the entry an int, so setText(int) loads it as a resource id; a
        // non-numeric entry throws NumberFormatException.
        textView.setText(Integer.parseInt(mList.get(position)));
        container.addView(textView);
        return textView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page key is the view itself, so an identity comparison matches a page to its view.
        return view == object;
    }
}
