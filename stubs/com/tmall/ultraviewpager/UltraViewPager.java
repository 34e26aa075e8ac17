/*
 * Keeps only sideways paging and plain round dots in solid colours: the scroll mode, the
 * indicator's orientation and its drawable resources are accepted and ignored, whereas the library
 * can scroll vertically, stack its dots vertically and draw them from those resources.
 */
package com.tmall.ultraviewpager;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for the UltraViewPager carousel: the served build takes the old support PagerAdapter,
 * while the code passes androidx's. A ViewPager that repeats its pages, with a row of dots.
 */
public class UltraViewPager extends RelativeLayout {
    public enum ScrollMode { HORIZONTAL, VERTICAL }

    public enum Orientation { HORIZONTAL, VERTICAL }

    private final ViewPager mViewPager;
    private PagerAdapter mAdapter;
    private int mInfiniteRatio = 1;
    private Indicator mIndicator;

    public UltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setScrollMode(ScrollMode scrollMode) {
    }

    public void setAdapter(PagerAdapter adapter) {
        mAdapter = adapter;
        mViewPager.setAdapter(new LoopAdapter());
    }

    public void setInfiniteRatio(int infiniteRatio) {
        mInfiniteRatio = Math.max(1, infiniteRatio);
        mViewPager.getAdapter().notifyDataSetChanged();
    }

    public IUltraIndicatorBuilder initIndicator() {
        mIndicator = new Indicator();
        return mIndicator;
    }

    public IUltraIndicatorBuilder getIndicator() {
        return mIndicator;
    }

    public int getCurrentItem() {
        return mViewPager.getCurrentItem() % mAdapter.getCount();
    }

    private class LoopAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mAdapter.getCount() * mInfiniteRatio;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return mAdapter.instantiateItem(container, position % mAdapter.getCount());
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            mAdapter.destroyItem(container, position % mAdapter.getCount(), object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return mAdapter.isViewFromObject(view, object);
        }
    }

    public interface IUltraIndicatorBuilder {
        IUltraIndicatorBuilder setOrientation(Orientation orientation);

        IUltraIndicatorBuilder setFocusResId(int focusResId);

        IUltraIndicatorBuilder setNormalResId(int normalResId);

        IUltraIndicatorBuilder setFocusColor(int focusColor);

        IUltraIndicatorBuilder setNormalColor(int normalColor);

        IUltraIndicatorBuilder setRadius(int radius);

        IUltraIndicatorBuilder setGravity(int gravity);

        void build();
    }

    private class Indicator implements IUltraIndicatorBuilder {
        private int mFocusColor;
        private int mNormalColor;
        private int mRadius = 6;
        private int mGravity;
        private LinearLayout mDots;

        @Override
        public IUltraIndicatorBuilder setOrientation(Orientation orientation) {
            return this;
        }

        @Override
        public IUltraIndicatorBuilder setFocusResId(int focusResId) {
            return this;
        }

        @Override
        public IUltraIndicatorBuilder setNormalResId(int normalResId) {
            return this;
        }

        @Override
        public IUltraIndicatorBuilder setFocusColor(int focusColor) {
            mFocusColor = focusColor;
            return this;
        }

        @Override
        public IUltraIndicatorBuilder setNormalColor(int normalColor) {
            mNormalColor = normalColor;
            return this;
        }

        @Override
        public IUltraIndicatorBuilder setRadius(int radius) {
            mRadius = radius;
            return this;
        }

        @Override
        public IUltraIndicatorBuilder setGravity(int gravity) {
            mGravity = gravity;
            return this;
        }

        @Override
        public void build() {
            if (mDots == null) {
                mDots = new LinearLayout(getContext());
                mDots.setGravity(mGravity);
                addView(mDots, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        select(getCurrentItem());
                    }
                });
            }
            mDots.removeAllViews();
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mRadius * 2, mRadius * 2);
                params.setMargins(mRadius, mRadius, mRadius, mRadius);
                mDots.addView(dot, params);
            }
            select(getCurrentItem());
        }

        private void select(int position) {
            for (int i = 0; i < mDots.getChildCount(); i++) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.OVAL);
                drawable.setColor(i == position ? mFocusColor : mNormalColor);
                mDots.getChildAt(i).setBackground(drawable);
            }
        }
    }
}
