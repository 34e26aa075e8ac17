/*
 * Looks up RoomSetActivity's recycler view and toolbar from a root view and stores them in the
 * activity's fields. It fails if either view is missing or has the wrong type. The one-argument
 * constructor searches from the window's decor view. unbind nulls both fields and throws if it is
 * called a second time.
 */
package com.bellatra.asc.aiot.activity.family;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

public class RoomSetActivity_ViewBinding implements Unbinder {
  private RoomSetActivity target;

  public RoomSetActivity_ViewBinding(RoomSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RoomSetActivity_ViewBinding(RoomSetActivity target, View source) {
    this.target = target;

    // The content view must already be set, or this required lookup fails.
    target.roomRecyclerView = Utils.findRequiredViewAsType(source, R.id.roomRecyclerView, "field 'roomRecyclerView'", RecyclerView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'titleLayout'", ToolbarTitleLayout.class);
  }

  @Override
  public void unbind() {
    RoomSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roomRecyclerView = null;
    target.titleLayout = null;
  }
}
