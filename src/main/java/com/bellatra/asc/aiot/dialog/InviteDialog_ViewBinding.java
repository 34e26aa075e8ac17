/*
 * Wires InviteDialog's three clickable views in a root view to its onViewClicked handler through
 * debouncing listeners. References to the views are kept so that unbind can detach them. No dialog
 * fields are assigned, only click listeners, and unbind may run once before it throws.
 */
package com.bellatra.asc.aiot.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;

public class InviteDialog_ViewBinding implements Unbinder {
  private InviteDialog target;

  private View againInviteView;

  private View cancelInviteView;

  private View cancelView;

  public InviteDialog_ViewBinding(InviteDialog target) {
    // Uses the dialog's decor view, which contains the layout only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public InviteDialog_ViewBinding(final InviteDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup is required; a layout lacking the id makes the binding throw.
    view = Utils.findRequiredView(source, R.id.againInviteLinearLayout, "method 'onViewClicked'");
    againInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelInviteLayout, "method 'onViewClicked'");
    cancelInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Guards against a second unbind call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The saved view references are the only way to reach these views, since the dialog has no
    // fields for them.
    againInviteView.setOnClickListener(null);
    againInviteView = null;
    cancelInviteView.setOnClickListener(null);
    cancelInviteView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
