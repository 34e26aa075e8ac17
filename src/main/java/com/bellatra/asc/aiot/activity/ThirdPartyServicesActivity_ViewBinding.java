/*
 * Binds ThirdPartyServicesActivity's toolbar title field and its two entry rows, and undoes both.
 * The constructor assigns titleLayout by id with a type check. It gives each row a debouncing
 * listener that calls target.onClick with the tapped view. The row views are kept in fields so
 * unbind() can clear their listeners. unbind() throws if it is called a second time.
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

public class ThirdPartyServicesActivity_ViewBinding implements Unbinder {
  private ThirdPartyServicesActivity target;

  private View view7f0a096f;

  private View view7f0a081d;

  @UiThread
  public ThirdPartyServicesActivity_ViewBinding(ThirdPartyServicesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThirdPartyServicesActivity_ViewBinding(final ThirdPartyServicesActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a ToolbarTitleLayout; the quoted text names
    // the field in that error.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'titleLayout'", ToolbarTitleLayout.class);
    view = Utils.findRequiredView(source, R.id.xiaoDuLinearLayout, "method 'onClick'");
    view7f0a096f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tmallElfLinearLayout, "method 'onClick'");
    view7f0a081d = view;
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
    // A local copy lets this.target be nulled first while the activity's field can still be
    // cleared.
    ThirdPartyServicesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;

    view7f0a096f.setOnClickListener(null);
    view7f0a096f = null;
    view7f0a081d.setOnClickListener(null);
    view7f0a081d = null;
  }
}
