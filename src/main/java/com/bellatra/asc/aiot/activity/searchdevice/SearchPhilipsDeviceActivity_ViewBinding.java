/*
 * Looks up each view the activity declares by id and stores it in the matching field. Clicks on
 * the Complete and IP search views are routed to the activity's onClick through a debouncing
 * listener. The one-argument constructor uses the window's decor view as the lookup root, so it
 * must run after setContentView has inflated the layout. unbind clears every field and both
 * listeners, and a second call throws IllegalStateException.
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

public class SearchPhilipsDeviceActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and a null value marks the binding as already released.
   */
  private SearchPhilipsDeviceActivity target;

  /**
   * The two clickable views are kept so that unbind can remove their listeners.
   */
  private View view7f0a01c0;

  private View view7f0a03d8;

  public SearchPhilipsDeviceActivity_ViewBinding(SearchPhilipsDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchPhilipsDeviceActivity_ViewBinding(final SearchPhilipsDeviceActivity target,
      View source) {
    this.target = target;

    View view;
    target.searchGif = Utils.findRequiredViewAsType(source, R.id.searchGif, "field 'searchGif'", ImageView.class);
    target.deviceRecyclerview = Utils.findRequiredViewAsType(source, R.id.deviceRecyclerview, "field 'deviceRecyclerview'", RecyclerView.class);
    target.searchDeviceLinearLayout = Utils.findRequiredViewAsType(source, R.id.searchDeviceLinearLayout, "field 'searchDeviceLinearLayout'", LinearLayout.class);
    // Found once and cast separately because the same view serves both the field and the click
    // handler.
    view = Utils.findRequiredView(source, R.id.ipSearchDevice, "field 'ipSearchDevice' and method 'onClick'");
    target.ipSearchDevice = Utils.castView(view, R.id.ipSearchDevice, "field 'ipSearchDevice'", TextView.class);
    view7f0a03d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.completeTv, "field 'completeTv' and method 'onClick'");
    target.completeTv = Utils.castView(view, R.id.completeTv, "field 'completeTv'", TextView.class);
    view7f0a01c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.scanCountdownTv = Utils.findRequiredViewAsType(source, R.id.scanCountdownTv, "field 'scanCountdownTv'", TextView.class);
    target.searchHint = Utils.findRequiredViewAsType(source, R.id.searchHint, "field 'searchHint'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'titleLayout'", ToolbarTitleLayout.class);
  }

  @Override
  public void unbind() {
    SearchPhilipsDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity's callbacks detect, through their null checks, that the
    // views are gone.
    target.searchGif = null;
    target.deviceRecyclerview = null;
    target.searchDeviceLinearLayout = null;
    target.ipSearchDevice = null;
    target.completeTv = null;
    target.scanCountdownTv = null;
    target.searchHint = null;
    target.titleLayout = null;

    // Removing the listeners drops their reference to the activity.
    view7f0a03d8.setOnClickListener(null);
    view7f0a03d8 = null;
    view7f0a01c0.setOnClickListener(null);
    view7f0a01c0 = null;
  }
}
