/*
 * RecyclerView that limits its measured height to a maximum read from the MaxHeightRecyclerView
 * styleable. It measures normally when no positive maximum is set.
 */
package com.bellatra.asc.aiot.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.bellatra.asc.aiot.R;

/**
 *This is a regular RecyclerView but allows for a maximum height to appended to it.
 */

public class MaxHeightRecyclerView extends RecyclerView {

    /**
     * Maximum height in pixels; 0, the value kept by the one-argument constructor, means no limit.
     */
    private int mMaxHeight;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attr) {
        TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.MaxHeightRecyclerView);
        // Reads index 0 of the styleable and falls back to the current value 0 when the attribute
        // is absent. MATCH_PARENT (-1) or WRAP_CONTENT (-2) also fail the positive check later.
        mMaxHeight = typedArray.getLayoutDimension(0, mMaxHeight);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The parent's height spec is replaced outright. With a maximum of 300px, the list
        // measures at most 300 even when the parent offers exactly 500, unspecified, or at most
        // 200.
        int heightSpecNew = (mMaxHeight > 0) ? MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST) : heightSpec;
        super.onMeasure(widthSpec, heightSpecNew);
    }


}
