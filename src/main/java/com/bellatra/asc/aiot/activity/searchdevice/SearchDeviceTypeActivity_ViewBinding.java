/*
 * Fills the activity's three bound view fields by looking up their ids in a root view, and sets
 * them back to null on unbind.
 */
package com.bellatra.asc.aiot.activity.searchdevice;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

public class SearchDeviceTypeActivity_ViewBinding implements Unbinder {
  private SearchDeviceTypeActivity target;

  /**
   * Uses the window's decor view as the root for the id lookups.
   */
  public SearchDeviceTypeActivity_ViewBinding(SearchDeviceTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchDeviceTypeActivity_ViewBinding(SearchDeviceTypeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or has the wrong type, so the layout must
    // contain all three ids.
    target.titleRecyclerView = Utils.findRequiredViewAsType(source, R.id.titleRecyclerView, "field 'titleRecyclerView'", RecyclerView.class);
    target.secondRecyclerView = Utils.findRequiredViewAsType(source, R.id.secondRecyclerView, "field 'secondRecyclerView'", RecyclerView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'titleLayout'", ToolbarTitleLayout.class);
  }

  @Override
  public void unbind() {
    SearchDeviceTypeActivity target = this.target;
    // A second unbind throws; target is cleared before the fields so this check catches every
    // repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleRecyclerView = null;
    target.secondRecyclerView = null;
    target.titleLayout = null;
  }
}
