/*
 * Connects XiaoDuActivity's annotated members to views. The constructor finds the toolbar and the
 * row by id, stores the toolbar in the activity field, and routes the row's clicks to the
 * activity's onClick through a debouncing listener that drops rapid repeat clicks. unbind reverses
 * this once.
 */
package com.bellatra.asc.aiot.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

public class XiaoDuActivity_ViewBinding implements Unbinder {
  private XiaoDuActivity target;

  private View view7f0a096f;

  public XiaoDuActivity_ViewBinding(XiaoDuActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public XiaoDuActivity_ViewBinding(final XiaoDuActivity target, View source) {
    this.target = target;

    View view;
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'titleLayout'", ToolbarTitleLayout.class);
    view = Utils.findRequiredView(source, R.id.xiaoDuLinearLayout, "method 'onClick'");
    view7f0a096f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    XiaoDuActivity target = this.target;
    // The target is cleared right after this check, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;

    view7f0a096f.setOnClickListener(null);
    view7f0a096f = null;
  }
}
