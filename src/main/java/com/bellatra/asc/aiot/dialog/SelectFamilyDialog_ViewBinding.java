/*
 * Binding for SelectFamilyDialog. It finds the cancel view under the given root and forwards its
 * clicks to onViewClicked, and unbind removes that listener. The root is the popup's inflated
 * content view, passed in by ButterKnife.bind.
 */
package com.bellatra.asc.aiot.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;

public class SelectFamilyDialog_ViewBinding implements Unbinder {
  private SelectFamilyDialog target;

  private View view7f0a016d;

  public SelectFamilyDialog_ViewBinding(final SelectFamilyDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    view7f0a016d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0a016d.setOnClickListener(null);
    view7f0a016d = null;
  }
}
