/*
 * Binds TmallElfActivity's toolbar title field and its one clickable row, and releases them in
 * unbind(). The row view is stored in a field because unbind() must reach it to remove the
 * debouncing listener that forwards taps to target.onClick.
 */
package com.bellatra.asc.aiot.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

public class TmallElfActivity_ViewBinding implements Unbinder {
  private TmallElfActivity target;

  private View view7f0a081e;

  @UiThread
  public TmallElfActivity_ViewBinding(TmallElfActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TmallElfActivity_ViewBinding(final TmallElfActivity target, View source) {
    this.target = target;

    View view;
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'titleLayout'", ToolbarTitleLayout.class);
    view = Utils.findRequiredView(source, R.id.tmallElfWebLinearLayout, "method 'onClick'");
    view7f0a081e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TmallElfActivity target = this.target;
    // Once cleared, target stays null, so any later unbind() call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;

    view7f0a081e.setOnClickListener(null);
    view7f0a081e = null;
  }
}
