/*
 * Binds XiaoDuWebActivity's single toolbar field by looking it up in the given view tree. The
 * one-argument constructor uses the window's decor view as the root. unbind clears the field and
 * the stored target, and throws if it is called again.
 */
package com.bellatra.asc.aiot.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

public class XiaoDuWebActivity_ViewBinding implements Unbinder {
  private XiaoDuWebActivity target;

  public XiaoDuWebActivity_ViewBinding(XiaoDuWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public XiaoDuWebActivity_ViewBinding(XiaoDuWebActivity target, View source) {
    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'titleLayout'", ToolbarTitleLayout.class);
  }

  @Override
  public void unbind() {
    XiaoDuWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
  }
}
