/*
 * Connects TemperatureActivity's four view fields to the views found in a source view, and sends
 * clicks on the city row and the next button to onViewClicked. It keeps both clickable views so
 * that unbind can detach their listeners and clear every field.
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

public class TemperatureActivity_ViewBinding implements Unbinder {
  private TemperatureActivity target;

  private View cityNameLinearLayoutView;

  private View nextTvView;

  public TemperatureActivity_ViewBinding(TemperatureActivity target) {
    // When no source view is given, the window's decor view is used, so the layout must already be
    // set, as onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  public TemperatureActivity_ViewBinding(final TemperatureActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or the view has the wrong
    // type; the quoted name is used in that error message.
    target.cityNameTv = Utils.findRequiredViewAsType(source, R.id.cityNameTv, "field 'cityNameTv'", TextView.class);
    target.temperatureDecideView = Utils.findRequiredViewAsType(source, R.id.temperatureDecideView, "field 'temperatureDecideView'", NumberPickerView.class);
    target.temperatureView = Utils.findRequiredViewAsType(source, R.id.temperatureView, "field 'temperatureView'", NumberPickerView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'titleLayout'", ToolbarTitleLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cityNameLinearLayout, "method 'onViewClicked'");
    cityNameLinearLayoutView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on next does not start
    // two city lookups.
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
  }

  @Override
  public void unbind() {
    TemperatureActivity target = this.target;
    // target is cleared first, so a second unbind throws IllegalStateException instead of clearing
    // the fields again.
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
