/*
 * Wires TestActivity's login and device-discovery views to its onClick(View) handler and detaches
 * them again. Both constructors find each view by id, keep it in a field so unbind() can reach it,
 * and attach a debouncing listener that passes the tapped view on. The one-argument form searches
 * the window's decor view. unbind() may run only once, after construction.
 */
package com.bellatra.asc.aiot.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  private View view7f0a049e;

  private View view7f0a0887;

  @UiThread
  public TestActivity_ViewBinding(TestActivity target) {
    // The decor view is the root of the whole window, so the content layout must already be set or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestActivity_ViewBinding(final TestActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.login, "method 'onClick'");
    view7f0a049e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_device_discovery, "method 'onClick'");
    view7f0a0887 = view;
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
    // The first call nulls target, so a second call fails here instead of clearing the listeners
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0a049e.setOnClickListener(null);
    view7f0a049e = null;
    view7f0a0887.setOnClickListener(null);
    view7f0a0887 = null;
  }
}
