/*
 * Binds FamilyManageActivity's recycler view and toolbar layout from a root view into the
 * activity's fields, and routes clicks on createFamilyTv to onViewClicked through a debounced
 * listener. The one-argument constructor uses the window's decor view as the root, so the content
 * view must already be set. unbind clears both fields and the click listener, and a second call
 * throws IllegalStateException.
 */
package com.bellatra.asc.aiot.activity.family;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

public class FamilyManageActivity_ViewBinding implements Unbinder {
  private FamilyManageActivity target;

  /**
   * Held only so unbind can remove the listener from the createFamilyTv view.
   */
  private View view7f0a01fa;

  @UiThread
  public FamilyManageActivity_ViewBinding(FamilyManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamilyManageActivity_ViewBinding(final FamilyManageActivity target, View source) {
    this.target = target;

    View view;
    target.familyRecyclerView = Utils.findRequiredViewAsType(source, R.id.familyRecyclerView, "field 'familyRecyclerView'", RecyclerView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'titleLayout'", ToolbarTitleLayout.class);
    view = Utils.findRequiredView(source, R.id.createFamilyTv, "method 'onViewClicked'");
    view7f0a01fa = view;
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
    FamilyManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.familyRecyclerView = null;
    target.titleLayout = null;

    // Removing the listener drops the view's reference to the anonymous listener, which captures
    // target.
    view7f0a01fa.setOnClickListener(null);
    view7f0a01fa = null;
  }
}
