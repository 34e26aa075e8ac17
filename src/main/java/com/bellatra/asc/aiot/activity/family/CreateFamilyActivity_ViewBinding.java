/*
 * Binds CreateFamilyActivity's views and one string array. The two-argument constructor finds
 * required views under a root view, stores them in the activity's fields, wires two rows to the
 * activity's onClick and loads the default name array from resources. The one-argument constructor
 * uses the window's decor view as the root, so the content view must already be set. unbind later
 * clears the view fields and click listeners.
 */
package com.bellatra.asc.aiot.activity.family;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

public class CreateFamilyActivity_ViewBinding implements Unbinder {
  private CreateFamilyActivity target;

  /**
   * Kept only so unbind can detach the click listener from the addRoomLinearLayout view.
   */
  private View view7f0a008f;

  private View view7f0a02fe;

  @UiThread
  public CreateFamilyActivity_ViewBinding(CreateFamilyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateFamilyActivity_ViewBinding(final CreateFamilyActivity target, View source) {
    this.target = target;

    View view;
    target.familyNameTv = Utils.findRequiredViewAsType(source, R.id.familyNameTv, "field 'familyNameTv'", TextView.class);
    target.roomRecyclerView = Utils.findRequiredViewAsType(source, R.id.roomRecyclerView, "field 'roomRecyclerView'", RecyclerView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'titleLayout'", ToolbarTitleLayout.class);
    target.mComplete = Utils.findRequiredView(source, R.id.btn_complete, "field 'mComplete'");
    // The add-room and family-manage rows both call the same target.onClick with the clicked view,
    // so that method has to tell them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.addRoomLinearLayout, "method 'onClick'");
    view7f0a008f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.familyManageLinearLayout, "method 'onClick'");
    view7f0a02fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The array is read through the root view's context, and unbind leaves deviceArray set because
    // it holds no view.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.deviceArray = res.getStringArray(R.array.family_add_default_name_array);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateFamilyActivity target = this.target;
    // A second unbind throws instead of passing silently, because target is nulled on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.familyNameTv = null;
    target.roomRecyclerView = null;
    target.titleLayout = null;
    target.mComplete = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // anonymous listeners, which capture target.
    view7f0a008f.setOnClickListener(null);
    view7f0a008f = null;
    view7f0a02fe.setOnClickListener(null);
    view7f0a02fe = null;
  }
}
