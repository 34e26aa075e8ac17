/*
 * Binds the activity's four annotated view fields by ID and routes clicks on the city row and the
 * next button to onViewClicked. Both click listeners debounce, so rapid repeat taps are dropped.
 * unbind reverses the work by clearing the fields and listeners, and it may be called only once.
 */
package com.bellatra.asc.aiot.activity.weather;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.view.NumberPickerView;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

public class WindSpeedActivity_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run; that is how a second unbind is detected.
     */
    private WindSpeedActivity target;

    /**
     * Kept only so that unbind can remove their click listeners.
     */
    private View cityNameLinearLayoutView;
    private View nextTvView;

    /**
     * Uses the window's decor view as the root, so the layout must already be set with
     * setContentView before binding.
     */
    public WindSpeedActivity_ViewBinding(WindSpeedActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public WindSpeedActivity_ViewBinding(final WindSpeedActivity target, View source) {
        this.target = target;

        // Each lookup throws if the ID is missing or the view has another type, naming the field
        // in the message.
        target.cityNameTv = Utils.findRequiredViewAsType(source, R.id.cityNameTv, "field 'cityNameTv'", TextView.class);
        target.temperatureDecideView = Utils.findRequiredViewAsType(source, R.id.temperatureDecideView, "field 'temperatureDecideView'", NumberPickerView.class);
        target.temperatureView = Utils.findRequiredViewAsType(source, R.id.temperatureView, "field 'temperatureView'", NumberPickerView.class);
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'titleLayout'", ToolbarTitleLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.cityNameLinearLayout, "method 'onViewClicked'");
        cityNameLinearLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.nextTv, "method 'onViewClicked'");
        nextTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        WindSpeedActivity target = this.target;
        // A second call throws IllegalStateException rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cityNameTv = null;
        target.temperatureDecideView = null;
        target.temperatureView = null;
        target.titleLayout = null;

        cityNameLinearLayoutView.setOnClickListener(null);
        cityNameLinearLayoutView = null;
        nextTvView.setOnClickListener(null);
        nextTvView = null;
    }
}
