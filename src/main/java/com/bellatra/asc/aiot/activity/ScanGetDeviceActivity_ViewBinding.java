/*
 * Links the detected-device screen to its activity. The device image and name views are found,
 * cast into the activity's deviceIv and deviceNameTv fields, and given debounced listeners. The
 * reset-search view gets only a listener. All three listeners call onViewClicked, which decides by
 * view id. Each listener-bearing view is also kept here so unbind can remove its listener.
 */
package com.bellatra.asc.aiot.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;

public class ScanGetDeviceActivity_ViewBinding implements Unbinder {
  private ScanGetDeviceActivity target;

  private View view7f0a0240;

  private View view7f0a0243;

  private View view7f0a065d;

  public ScanGetDeviceActivity_ViewBinding(ScanGetDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source must contain all three ids; a missing one fails with the quoted description instead of
   * leaving a null field.
   */
  public ScanGetDeviceActivity_ViewBinding(final ScanGetDeviceActivity target, View source) {
    this.target = target;

    View view;
    // Found as a plain View so one reference serves both the field cast and the listener.
    view = Utils.findRequiredView(source, R.id.deviceIv, "field 'deviceIv' and method 'onViewClicked'");
    target.deviceIv = Utils.castView(view, R.id.deviceIv, "field 'deviceIv'", ImageView.class);
    view7f0a0240 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.deviceNameTv, "field 'deviceNameTv' and method 'onViewClicked'");
    target.deviceNameTv = Utils.castView(view, R.id.deviceNameTv, "field 'deviceNameTv'", TextView.class);
    view7f0a0243 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.resetSearchTv, "method 'onViewClicked'");
    view7f0a065d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ScanGetDeviceActivity target = this.target;
    // A second call throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's fields first, then detaches the listeners, since each listener
    // captures target and would otherwise keep the activity reachable through its view.
    target.deviceIv = null;
    target.deviceNameTv = null;

    view7f0a0240.setOnClickListener(null);
    view7f0a0240 = null;
    view7f0a0243.setOnClickListener(null);
    view7f0a0243 = null;
    view7f0a065d.setOnClickListener(null);
    view7f0a065d = null;
  }
}
