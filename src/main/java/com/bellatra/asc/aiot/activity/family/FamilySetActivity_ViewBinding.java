/*
 * Binds a FamilySetActivity's view fields and click handlers to the views found under a root view,
 * and undoes that binding in unbind. The constructor looks up each required view by id and casts
 * it to the field's type. For five clickable views it installs a listener that forwards to
 * target.onViewClicked, and keeps each of those views in a field of its own so unbind can detach
 * the listener later. unbind may run once per instance: it clears target, so a second call throws
 * IllegalStateException.
 */
package com.bellatra.asc.aiot.activity.family;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

public class FamilySetActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private FamilySetActivity target;

  /**
   * Each clickable view is kept only so unbind can remove its listener.
   */
  private View view7f0a008e;

  private View view7f0a0222;

  private View view7f0a02fe;

  private View view7f0a02fc;

  private View view7f0a0301;

  public FamilySetActivity_ViewBinding(FamilySetActivity target) {
    // Uses the window's decor view as the root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  public FamilySetActivity_ViewBinding(final FamilySetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.familyNameTv = Utils.findRequiredViewAsType(source, R.id.familyNameTv, "field 'familyNameTv'", TextView.class);
    target.familyManageTv = Utils.findRequiredViewAsType(source, R.id.familyManageTv, "field 'familyManageTv'", TextView.class);
    // The view is looked up once and then both cast into the field and used as a click source, so
    // the field and the listener share one instance.
    view = Utils.findRequiredView(source, R.id.deleteFamily, "field 'deleteFamily' and method 'onViewClicked'");
    target.deleteFamily = Utils.castView(view, R.id.deleteFamily, "field 'deleteFamily'", TextView.class);
    view7f0a0222 = view;
    // The debouncing listener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same onViewClicked, which has to tell the views apart by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addMemberLinearLayout, "field 'addMemberLinearLayout' and method 'onViewClicked'");
    target.addMemberLinearLayout = Utils.castView(view, R.id.addMemberLinearLayout, "field 'addMemberLinearLayout'", LinearLayout.class);
    view7f0a008e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.familyCityLinearLayout, "field 'familyCityLinearLayout' and method 'onViewClicked'");
    target.familyCityLinearLayout = Utils.castView(view, R.id.familyCityLinearLayout, "field 'familyCityLinearLayout'", LinearLayout.class);
    view7f0a02fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.familyCityTv = Utils.findRequiredViewAsType(source, R.id.familyCityTv, "field 'familyCityTv'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'titleLayout'", ToolbarTitleLayout.class);
    // This view and the next one are click sources only; no field on target receives them.
    view = Utils.findRequiredView(source, R.id.familyNameLinearLayout, "method 'onViewClicked'");
    view7f0a0301 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.familyManageLinearLayout, "method 'onViewClicked'");
    view7f0a02fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FamilySetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields so the activity no longer refers to its views.
    target.familyNameTv = null;
    target.familyManageTv = null;
    target.deleteFamily = null;
    target.addMemberLinearLayout = null;
    target.recyclerView = null;
    target.familyCityLinearLayout = null;
    target.familyCityTv = null;
    target.titleLayout = null;

    // Each listener captures target, so removing it breaks the link from the view back to the
    // activity.
    view7f0a0222.setOnClickListener(null);
    view7f0a0222 = null;
    view7f0a008e.setOnClickListener(null);
    view7f0a008e = null;
    view7f0a02fc.setOnClickListener(null);
    view7f0a02fc = null;
    view7f0a0301.setOnClickListener(null);
    view7f0a0301 = null;
    view7f0a02fe.setOnClickListener(null);
    view7f0a02fe = null;
  }
}
