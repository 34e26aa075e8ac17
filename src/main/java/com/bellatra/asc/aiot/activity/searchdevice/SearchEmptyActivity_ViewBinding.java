/*
 * Connects SearchEmptyActivity to its layout. It finds the toolbar title view and the three
 * tappable views, stores the title in the activity's field and routes taps on the others to
 * onViewClicked. The view fields keep those views so that unbind can detach their listeners.
 * unbind clears everything and may run once.
 */
package com.bellatra.asc.aiot.activity.searchdevice;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

public class SearchEmptyActivity_ViewBinding implements Unbinder {
  private SearchEmptyActivity target;

  private View view7f0a065d;

  private View view7f0a04ea;

  private View view7f0a0575;

  @UiThread
  public SearchEmptyActivity_ViewBinding(SearchEmptyActivity target) {
    // With no explicit root, the window's decor view is searched, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchEmptyActivity_ViewBinding(final SearchEmptyActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the quoted text names the field in that error.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'titleLayout'", ToolbarTitleLayout.class);
    view = Utils.findRequiredView(source, R.id.resetSearchTv, "method 'onViewClicked'");
    view7f0a065d = view;
    // Debouncing drops a click that arrives right after another one, so a quick double tap does
    // not start two search screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.modifyWifiTv, "method 'onViewClicked'");
    view7f0a04ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.openBluetoothTv, "method 'onViewClicked'");
    view7f0a0575 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchEmptyActivity target = this.target;
    // A second unbind fails here, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;

    // Removing the listeners stops these views from holding the activity through their click
    // handlers.
    view7f0a065d.setOnClickListener(null);
    view7f0a065d = null;
    view7f0a04ea.setOnClickListener(null);
    view7f0a04ea = null;
    view7f0a0575.setOnClickListener(null);
    view7f0a0575 = null;
  }
}
