/*
 * Assigns TmallElfWebActivity's titleLayout from the view hierarchy and nulls it on unbind(). It
 * has no click handlers, so it keeps no view fields.
 */
package com.bellatra.asc.aiot.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

public class TmallElfWebActivity_ViewBinding implements Unbinder {
  private TmallElfWebActivity target;

  @UiThread
  public TmallElfWebActivity_ViewBinding(TmallElfWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TmallElfWebActivity_ViewBinding(TmallElfWebActivity target, View source) {
    this.target = target;

    // Fails with IllegalStateException if the toolbarTitle id is absent or is not a
    // ToolbarTitleLayout.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'titleLayout'", ToolbarTitleLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TmallElfWebActivity target = this.target;
    // Stops a second unbind() once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
  }
}
