/*
 * Connects the scan-login screen's confirm and cancel views to the activity's onClick through
 * debounced listeners. Each view is kept here so unbind can remove its listener, and neither view
 * is stored in an activity field.
 */
package com.bellatra.asc.aiot.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;

public class ScanCodeLoginActivity_ViewBinding implements Unbinder {
  private ScanCodeLoginActivity target;

  private View view7f0a0796;

  private View view7f0a0171;

  public ScanCodeLoginActivity_ViewBinding(ScanCodeLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScanCodeLoginActivity_ViewBinding(final ScanCodeLoginActivity target, View source) {
    this.target = target;

    View view;
    // Both ids must exist in source; a missing one fails with the quoted description.
    view = Utils.findRequiredView(source, R.id.sureLoginTv, "method 'onClick'");
    view7f0a0796 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelTv, "method 'onClick'");
    view7f0a0171 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ScanCodeLoginActivity target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view7f0a0796.setOnClickListener(null);
    view7f0a0796 = null;
    view7f0a0171.setOnClickListener(null);
    view7f0a0171 = null;
  }
}
