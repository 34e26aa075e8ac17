/*
 * Connects SetRoomDeviceActivity's fields to views in its layout, routes clicks on two of them to
 * its onClicked method, and undoes this in unbind. The one-argument constructor uses the window's
 * decor view as the root. Each view is looked up by id and fails with the given description if it
 * is missing or of the wrong type, and the string array is filled from resources. unbind clears
 * the view fields and both click listeners; a second call throws IllegalStateException.
 */
package com.bellatra.asc.aiot.activity.searchdevice;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

public class SetRoomDeviceActivity_ViewBinding implements Unbinder {
  private SetRoomDeviceActivity target;

  /**
   * Kept only so that unbind can remove the listeners set on these views.
   */
  private View timingLayoutView;
  private View sureView;

  public SetRoomDeviceActivity_ViewBinding(SetRoomDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetRoomDeviceActivity_ViewBinding(final SetRoomDeviceActivity target, View source) {
    this.target = target;

    target.roomRecyclerView = Utils.findRequiredViewAsType(source, R.id.roomRecyclerView, "field 'roomRecyclerView'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.sure, "field 'sure' and method 'onClicked'");
    target.sure = Utils.castView(view, R.id.sure, "field 'sure'", TextView.class);
    sureView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap on confirm calls onClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.deviceName, "field 'deviceName'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'titleLayout'", ToolbarTitleLayout.class);
    // The timing row is wired for clicks only; the activity holds no field for it.
    view = Utils.findRequiredView(source, R.id.timingLinearLayout, "method 'onClicked'");
    timingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // Filled from resources rather than from a view, and not cleared by unbind.
    target.deviceArray = res.getStringArray(R.array.family_add_default_name_array);
  }

  @Override
  public void unbind() {
    SetRoomDeviceActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roomRecyclerView = null;
    target.sure = null;
    target.deviceName = null;
    target.titleLayout = null;

    sureView.setOnClickListener(null);
    sureView = null;
    timingLayoutView.setOnClickListener(null);
    timingLayoutView = null;
  }
}
