/*
 * Expanding-ring animation driven from onDraw. start records a start time and invalidates; each
 * frame draws up to three rings from the elapsed time and posts another frame about 16 ms later.
 * stopImmediately clears the running flag, so the next frame draws nothing and schedules no
 * further frame.
 */
package com.ixdario.TPVfinetune.UI.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * Rings that grow from a centre point, from the initial to the maximum radius over the duration,
 * fading as they grow; a new ring starts every third of the duration until stopped.
 */
public class WaveView extends View {
    private static final int RINGS = 3;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mInitialRadius;
    private float mMaxRadius;
    private float mCenterX;
    private float mCenterY;
    /**
     * Milliseconds for one ring's growth; it must be above zero because it is a divisor in onDraw.
     */
    private long mDuration = 2000;
    private Interpolator mInterpolator = new LinearInterpolator();
    private long mStartTime;
    private boolean mRunning;

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInitialRadius(float radius) { mInitialRadius = radius; }

    public void setMaxRadius(float radius) { mMaxRadius = radius; }

    public void setDuration(long duration) { mDuration = duration; }

    public void setCenterPoint(float x, float y) {
        mCenterX = x;
        mCenterY = y;
    }

    public void setStyle(Paint.Style style) { mPaint.setStyle(style); }

    public void setColor(int color) { mPaint.setColor(color); }

    public void setInterpolator(Interpolator interpolator) { mInterpolator = interpolator; }

    public void start() {
        mRunning = true;
        mStartTime = System.currentTimeMillis();
        invalidate();
    }

    public void stopImmediately() {
        mRunning = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mRunning) {
            return;
        }
        long elapsed = System.currentTimeMillis() - mStartTime;
        int alpha = mPaint.getAlpha();
        for (int i = 0; i < RINGS; i++) {
            // Ring i starts i thirds of a duration late and restarts every duration through the
            // modulo below. Example: with duration 2000 and elapsed 1000, ring 0 has age 1000,
            // fraction 0.5 with the linear interpolator and alpha 127; ring 1 has age 334; ring 2
            // is skipped at age -333.
            long age = elapsed - i * mDuration / RINGS;
            if (age < 0) {
                continue;
            }
            float fraction = mInterpolator.getInterpolation((age % mDuration) / (float) mDuration);
            // This alpha replaces the paint colour's own alpha rather than scaling it.
            mPaint.setAlpha((int) (255 * (1 - fraction)));
            canvas.drawCircle(mCenterX, mCenterY, mInitialRadius + (mMaxRadius - mInitialRadius) * fraction, mPaint);
        }
        // Restores the alpha read before the loop, so each frame starts from the same paint state.
        mPaint.setAlpha(alpha);
        postInvalidateDelayed(16);
    }
}
