/*
 * Connects WeatherCurrencyActivity's annotated fields and click handler to its layout and releases
 * them again. The constructor finds five views as required, typed views and assigns them to the
 * activity's fields. It gives the two clickable views debouncing listeners that forward to
 * onViewClicked, and keeps those views so unbind can detach the listeners. unbind must be called
 * at most once; it clears the target first and throws on a repeat call.
 */
package com.bellatra.asc.aiot.activity.weather;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.view.NumberPickerView;

public class WeatherCurrencyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and it doubles as the flag that detects a second
   * unbind.
   */
  private WeatherCurrencyActivity target;

  /**
   * Kept so unbind can remove the listener set on this view.
   */
  private View view7f0a019d;

  private View view7f0a053e;

  public WeatherCurrencyActivity_ViewBinding(WeatherCurrencyActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public WeatherCurrencyActivity_ViewBinding(final WeatherCurrencyActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has a different type.
    target.cityNameTv = Utils.findRequiredViewAsType(source, R.id.cityNameTv, "field 'cityNameTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.numberPickerLinearLayout = Utils.findRequiredViewAsType(source, R.id.numberPickerLinearLayout, "field 'numberPickerLinearLayout'", LinearLayout.class);
    target.numberPickerViewOne = Utils.findRequiredViewAsType(source, R.id.numberPickerViewOne, "field 'numberPickerViewOne'", NumberPickerView.class);
    target.numberPickerViewTwo = Utils.findRequiredViewAsType(source, R.id.numberPickerViewTwo, "field 'numberPickerViewTwo'", NumberPickerView.class);
    view = Utils.findRequiredView(source, R.id.cityNameLinearLayout, "method 'onViewClicked'");
    view7f0a019d = view;
    // The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.nextTv, "method 'onViewClicked'");
    view7f0a053e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    WeatherCurrencyActivity target = this.target;
    // Clearing target before the fields means a second unbind call throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cityNameTv = null;
    target.recyclerView = null;
    target.numberPickerLinearLayout = null;
    target.numberPickerViewOne = null;
    target.numberPickerViewTwo = null;

    // Removing the listeners stops the views from calling back into the activity after unbinding.
    view7f0a019d.setOnClickListener(null);
    view7f0a019d = null;
    view7f0a053e.setOnClickListener(null);
    view7f0a053e = null;
  }
}
