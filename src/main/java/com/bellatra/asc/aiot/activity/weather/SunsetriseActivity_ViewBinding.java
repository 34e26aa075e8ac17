/*
 * Connects the activity's annotated fields and click handler to views in a layout. The
 * one-argument constructor uses the window's decor view as the source; the two-argument one looks
 * up each view by id, assigns the four fields, and gives the four rows click listeners that all
 * forward to onViewClicked. The row views are kept so that unbind can detach their listeners and
 * clear both the activity's fields and its own.
 */
package com.bellatra.asc.aiot.activity.weather;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

public class SunsetriseActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private SunsetriseActivity target;

    /**
     * Held only so unbind can remove the click listeners.
     */
    private View cityNameLinearLayoutView;
    private View nextTvView;
    private View sunriseLinearLayoutView;
    private View sunsetLinearLayoutView;

    public SunsetriseActivity_ViewBinding(SunsetriseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SunsetriseActivity_ViewBinding(final SunsetriseActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or the view has another type; the description names the
        // field in that error.
        target.cityNameTv = Utils.findRequiredViewAsType(source, R.id.cityNameTv, "field 'cityNameTv'", TextView.class);
        target.sunriseIv = Utils.findRequiredViewAsType(source, R.id.sunriseIv, "field 'sunriseIv'", ImageView.class);
        target.sunsetIv = Utils.findRequiredViewAsType(source, R.id.sunsetIv, "field 'sunsetIv'", ImageView.class);
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'titleLayout'", ToolbarTitleLayout.class);
        view = Utils.findRequiredView(source, R.id.cityNameLinearLayout, "method 'onViewClicked'");
        cityNameLinearLayoutView = view;
        // The debouncing listener suppresses repeated clicks in quick succession before forwarding
        // to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.nextTv, "method 'onViewClicked'");
        nextTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sunriseLinearLayout, "method 'onViewClicked'");
        sunriseLinearLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sunsetLinearLayout, "method 'onViewClicked'");
        sunsetLinearLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SunsetriseActivity target = this.target;
        // A second call fails here rather than silently re-clearing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cityNameTv = null;
        target.sunriseIv = null;
        target.sunsetIv = null;
        target.titleLayout = null;

        // Removing the listeners drops their references to the activity along with the view
        // references.
        cityNameLinearLayoutView.setOnClickListener(null);
        cityNameLinearLayoutView = null;
        nextTvView.setOnClickListener(null);
        nextTvView = null;
        sunriseLinearLayoutView.setOnClickListener(null);
        sunriseLinearLayoutView = null;
        sunsetLinearLayoutView.setOnClickListener(null);
        sunsetLinearLayoutView = null;
    }
}
