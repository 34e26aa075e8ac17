/*
 * Vertical seek bar built on a horizontal SeekBar. Measuring and size changes swap width and
 * height so the parent lays its track along the view's height, and drawing rotates the canvas to
 * match. Touch handling computes progress from the vertical position itself and notifies the
 * listener.
 */
package com.ixdario.TPVfinetune.UI.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar drawn bottom to top: the bottom is 0 and the top is the maximum. A press and each drag
 * step are reported to the OnSeekMoveListener.
 */
public class VerticalSeekBar extends SeekBar {
    private OnSeekMoveListener mOnSeekMoveListener;

    public interface OnSeekMoveListener {
        void onMove();

        void onPress(SeekBar seekBar);
    }

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSeekMoveListener(OnSeekMoveListener listener) {
        mOnSeekMoveListener = listener;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring with swapped specs makes the horizontal bar take its length from the available
        // height; the result is swapped back below.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The parent receives height as width, so its track and thumb span the vertical extent.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Rotating by -90 degrees and then shifting by the height puts the left end of the
        // horizontal drawing at the bottom.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // In the rotated frame the left and right paddings lie along the height. Example:
                // height 200, paddings 10, max 100 give range 180; y 110 gives fromBottom 80 and
                // progress round(8000/180) = 44.
                int range = getHeight() - getPaddingLeft() - getPaddingRight();
                float fromBottom = getHeight() - getPaddingLeft() - event.getY();
                int progress = range <= 0 ? 0 : Math.round(getMax() * fromBottom / range);
                setProgress(Math.max(0, Math.min(getMax(), progress)));
                // Re-runs the swapped size handling so the thumb is placed for the new progress.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                if (mOnSeekMoveListener != null) {
                    // ACTION_UP sets the progress but notifies neither callback.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mOnSeekMoveListener.onPress(this);
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        mOnSeekMoveListener.onMove();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
