/*
 * Connects WeatherChangesActivity's views: it binds the toolbar title field and gives each of the
 * seven condition layouts a debounced click listener that forwards to target.onClick. The
 * one-argument constructor uses the activity window's decor view as the lookup root; the
 * two-argument form searches the given view. unbind removes every listener and drops all
 * references, and calling it a second time throws.
 */
package com.bellatra.asc.aiot.activity.weather;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

public class WeatherChangesActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that null as the marker that bindings were already cleared.
   */
  private WeatherChangesActivity target;

  /**
   * Each bound layout is kept so unbind can remove its click listener later.
   */
  private View viewTemperature;

  private View viewHumidity;

  private View viewWeather;

  private View viewPmKey;

  private View viewAirQuality;

  private View viewSunset;

  private View viewWindSpeed;

  public WeatherChangesActivity_ViewBinding(WeatherChangesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WeatherChangesActivity_ViewBinding(final WeatherChangesActivity target, View source) {
    this.target = target;

    // Throws if the toolbar view is missing or not a ToolbarTitleLayout, naming the field in the
    // message.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'titleLayout'", ToolbarTitleLayout.class);

    View view;
    view = Utils.findRequiredView(source, R.id.temperatureLinearLayout, "method 'onClick'");
    viewTemperature = view;
    // The debouncing listener ignores rapid repeated taps, so a fast double tap does not open two
    // editor activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.humidityLinearLayout, "method 'onClick'");
    viewHumidity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.weatherLinearLayout, "method 'onClick'");
    viewWeather = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.pmKeyLinearLayout, "method 'onClick'");
    viewPmKey = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.airQualityLinearLayout, "method 'onClick'");
    viewAirQuality = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.sunsetLinearLayout, "method 'onClick'");
    viewSunset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.windSpeedLinearLayout, "method 'onClick'");
    viewWindSpeed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    WeatherChangesActivity target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    viewTemperature.setOnClickListener(null);
    viewTemperature = null;
    viewHumidity.setOnClickListener(null);
    viewHumidity = null;
    viewWeather.setOnClickListener(null);
    viewWeather = null;
    viewPmKey.setOnClickListener(null);
    viewPmKey = null;
    viewAirQuality.setOnClickListener(null);
    viewAirQuality = null;
    viewSunset.setOnClickListener(null);
    viewSunset = null;
    viewWindSpeed.setOnClickListener(null);
    viewWindSpeed = null;
  }
}
