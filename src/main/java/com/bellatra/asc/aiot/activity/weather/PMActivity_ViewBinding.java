/*
 * Connects PMActivity's annotated view fields and its click handler to views in the layout, in the
 * form ButterKnife binding classes take. The constructor finds each required view by id, assigns
 * the five view fields and gives the five clickable views a debouncing listener that forwards to
 * onViewClicked. It keeps those clickable views so unbind can detach them. unbind clears every
 * field and listener and may run only once.
 */
package com.bellatra.asc.aiot.activity.weather;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

public class PMActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it is set to null by unbind, which is how a second call is detected.
   */
  private PMActivity target;

  private View cityNameLinearLayoutView;

  private View nextTvView;

  private View excellentLinearLayoutView;

  private View fineLinearLayoutView;

  private View pollutionLinearLayoutView;

  public PMActivity_ViewBinding(PMActivity target) {
    // Looks views up under the window's decor view, so the layout must already be set, as onCreate
    // does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public PMActivity_ViewBinding(final PMActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the
    // description string names the field in that error.
    target.cityNameTv = Utils.findRequiredViewAsType(source, R.id.cityNameTv, "field 'cityNameTv'", TextView.class);
    target.excellentIv = Utils.findRequiredViewAsType(source, R.id.excellentIv, "field 'excellentIv'", ImageView.class);
    // The view with id fineIv fills the field goodIv.
    target.goodIv = Utils.findRequiredViewAsType(source, R.id.fineIv, "field 'goodIv'", ImageView.class);
    target.pollutionIv = Utils.findRequiredViewAsType(source, R.id.pollutionIv, "field 'pollutionIv'", ImageView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'titleLayout'", ToolbarTitleLayout.class);
    view = Utils.findRequiredView(source, R.id.cityNameLinearLayout, "method 'onViewClicked'");
    cityNameLinearLayoutView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one's reset runs,
    // so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nextTv, "method 'onViewClicked'");
    nextTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.excellentLinearLayout, "method 'onViewClicked'");
    excellentLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fineLinearLayout, "method 'onViewClicked'");
    fineLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pollutionLinearLayout, "method 'onViewClicked'");
    pollutionLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PMActivity target = this.target;
    // A second call throws, because target is cleared on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cityNameTv = null;
    target.excellentIv = null;
    target.goodIv = null;
    target.pollutionIv = null;
    target.titleLayout = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the activity.
    cityNameLinearLayoutView.setOnClickListener(null);
    cityNameLinearLayoutView = null;
    nextTvView.setOnClickListener(null);
    nextTvView = null;
    excellentLinearLayoutView.setOnClickListener(null);
    excellentLinearLayoutView = null;
    fineLinearLayoutView.setOnClickListener(null);
    fineLinearLayoutView = null;
    pollutionLinearLayoutView.setOnClickListener(null);
    pollutionLinearLayoutView = null;
  }
}
