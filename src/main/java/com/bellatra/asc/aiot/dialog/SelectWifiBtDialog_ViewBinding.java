/*
 * Binding for SelectWifiBtDialog. It finds the Wi-Fi and Bluetooth rows under the root and routes
 * both clicks to onViewClicked, which tells them apart by view id. unbind removes both listeners.
 * No dialog fields are assigned, because the dialog declares no bound views.
 */
package com.bellatra.asc.aiot.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;

public class SelectWifiBtDialog_ViewBinding implements Unbinder {
  private SelectWifiBtDialog target;

  private View view7f0a0966;

  private View view7f0a0117;

  public SelectWifiBtDialog_ViewBinding(SelectWifiBtDialog target) {
    // The dialog window's decor view is the root, so lookups only succeed after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public SelectWifiBtDialog_ViewBinding(final SelectWifiBtDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.wifiDistributionNetwork, "method 'onViewClicked'");
    view7f0a0966 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btDistributionNetwork, "method 'onViewClicked'");
    view7f0a0117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0a0966.setOnClickListener(null);
    view7f0a0966 = null;
    view7f0a0117.setOnClickListener(null);
    view7f0a0117 = null;
  }
}
