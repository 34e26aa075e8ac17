package com.bellatra.asc.aiot.view.round;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Draws a round view's background: a rounded rectangle with a fill colour and a stroke, both set at run
 * time.
 */
public class RoundViewDelegate {
    private final View mView;
    private final GradientDrawable mBackground = new GradientDrawable();

    public RoundViewDelegate(View view) {
        mView = view;
        float density = view.getResources().getDisplayMetrics().density;
        mBackground.setCornerRadius(8 * density);
        // A plain colour given in the layout stays as the fill.
        if (view.getBackground() instanceof ColorDrawable) {
            mBackground.setColor(((ColorDrawable) view.getBackground()).getColor());
        }
        mView.setBackground(mBackground);
    }

    public void setBackgroundColor(int color) {
        mBackground.setColor(color);
        mView.invalidate();
    }

    public void setStrokeColor(int color) {
        mBackground.setStroke(Math.max(1, Math.round(mView.getResources().getDisplayMetrics().density)), color);
        mView.invalidate();
    }
}
