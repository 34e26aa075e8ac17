/*
 * Connects SearchDeviceActivity's seven view fields to their layout views and routes its two reset
 * buttons to a single click handler. unbind nulls every field, detaches both listeners and clears
 * the stored target, so the binding cannot be used twice.
 */
package com.bellatra.asc.aiot.activity.searchdevice;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

public class SearchDeviceActivity_ViewBinding implements Unbinder {
  private SearchDeviceActivity target;

  private View resetSearchTvView;

  private View resetWifiSetTvView;

  public SearchDeviceActivity_ViewBinding(SearchDeviceActivity target) {
    // Uses the window's decor view as the root, so it works only after the activity's content view
    // is set.
    this(target, target.getWindow().getDecorView());
  }

  public SearchDeviceActivity_ViewBinding(final SearchDeviceActivity target, View source) {
    this.target = target;

    target.searchGif = Utils.findRequiredViewAsType(source, R.id.searchGif, "field 'searchGif'", ImageView.class);
    target.deviceRecyclerview = Utils.findRequiredViewAsType(source, R.id.deviceRecyclerview, "field 'deviceRecyclerview'", RecyclerView.class);
    target.searchDeviceLinearLayout = Utils.findRequiredViewAsType(source, R.id.searchDeviceLinearLayout, "field 'searchDeviceLinearLayout'", LinearLayout.class);
    // Reused for each clickable view, whose reference is also kept in its own field for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.resetSearchTv, "field 'resetSearchTv' and method 'onClick'");
    target.resetSearchTv = Utils.castView(view, R.id.resetSearchTv, "field 'resetSearchTv'", TextView.class);
    resetSearchTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.scanCountdownTv = Utils.findRequiredViewAsType(source, R.id.scanCountdownTv, "field 'scanCountdownTv'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'titleLayout'", ToolbarTitleLayout.class);
    view = Utils.findRequiredView(source, R.id.resetWifiSetTv, "field 'resetWifiSetTv' and method 'onClick'");
    target.resetWifiSetTv = Utils.castView(view, R.id.resetWifiSetTv, "field 'resetWifiSetTv'", TextView.class);
    resetWifiSetTvView = view;
    // Uses the same handler as the reset-search button, so onClick must branch on the view id to
    // act differently.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchDeviceActivity target = this.target;
    // A null target means unbind already ran, and throwing flags the double call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchGif = null;
    target.deviceRecyclerview = null;
    target.searchDeviceLinearLayout = null;
    target.resetSearchTv = null;
    target.scanCountdownTv = null;
    target.titleLayout = null;
    target.resetWifiSetTv = null;

    // Listeners are cleared through the saved views, since the activity's fields were nulled just
    // above.
    resetSearchTvView.setOnClickListener(null);
    resetSearchTvView = null;
    resetWifiSetTvView.setOnClickListener(null);
    resetWifiSetTvView = null;
  }
}
