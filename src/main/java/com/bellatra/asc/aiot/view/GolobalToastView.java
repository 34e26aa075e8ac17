/*
 * Frame view that inflates layout_global_toast_diy into itself and gives setters for the title
 * text, the icon and the background of the inner content view.
 */
package com.bellatra.asc.aiot.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bellatra.asc.aiot.R;

public class GolobalToastView extends FrameLayout {
    public GolobalToastView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public GolobalToastView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GolobalToastView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching to this view makes the inflated title, icon and content views its children,
        // which the setters then find by id.
        inflater.inflate(R.layout.layout_global_toast_diy, this, true);
    }

    @Override
    public void setBackground(Drawable background) {
        // Styles the inner content view rather than this frame.
        findViewById(R.id.content).setBackground(background);
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.title)).setText(title);
    }

    /**
     * Sets the image and also makes the icon VISIBLE, so an icon the layout hides appears once it
     * is set.
     */
    public void setIcon(int resId) {
        ((ImageView) findViewById(R.id.icon)).setImageResource(resId);
        ((ImageView) findViewById(R.id.icon)).setVisibility(VISIBLE);
    }
}
