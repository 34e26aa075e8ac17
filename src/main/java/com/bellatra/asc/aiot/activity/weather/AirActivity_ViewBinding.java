/*
 * Connects an AirActivity to its layout. The constructor looks up five required display views into
 * the activity's fields. It attaches a debouncing click listener to each of five clickable
 * containers, and each listener calls the activity's onViewClicked. The containers are held only
 * in this object's fields, not in the activity, so unbind can remove their listeners. unbind
 * clears the activity's fields and the listeners, and throws if called a second time.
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

public class AirActivity_ViewBinding implements Unbinder {
  private AirActivity target;

  private View view7f0a02ba;

  private View view7f0a053e;

  private View view7f0a019d;

  private View view7f0a0315;

  private View view7f0a0607;

  public AirActivity_ViewBinding(AirActivity target) {
    // Looks views up from the window's decor view, so the content view must be set first;
    // AirActivity.onCreate binds right after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public AirActivity_ViewBinding(final AirActivity target, View source) {
    this.target = target;

    View view;
    target.cityNameTv = Utils.findRequiredViewAsType(source, R.id.cityNameTv, "field 'cityNameTv'", TextView.class);
    target.excellentIv = Utils.findRequiredViewAsType(source, R.id.excellentIv, "field 'excellentIv'", ImageView.class);
    // The fineIv id fills the goodIv field; the description string names the field, so an error
    // message shows goodIv.
    target.goodIv = Utils.findRequiredViewAsType(source, R.id.fineIv, "field 'goodIv'", ImageView.class);
    target.pollutionIv = Utils.findRequiredViewAsType(source, R.id.pollutionIv, "field 'pollutionIv'", ImageView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'titleLayout'", ToolbarTitleLayout.class);
    // These containers have no activity field; only their listener is needed, so the description
    // mentions just the method.
    view = Utils.findRequiredView(source, R.id.cityNameLinearLayout, "method 'onViewClicked'");
    view7f0a019d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.nextTv, "method 'onViewClicked'");
    view7f0a053e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.excellentLinearLayout, "method 'onViewClicked'");
    view7f0a02ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fineLinearLayout, "method 'onViewClicked'");
    view7f0a0315 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.pollutionLinearLayout, "method 'onViewClicked'");
    view7f0a0607 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    AirActivity target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on views that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cityNameTv = null;
    target.excellentIv = null;
    target.goodIv = null;
    target.pollutionIv = null;
    target.titleLayout = null;

    // Detaching the listeners means the containers no longer reach the activity through their
    // callbacks.
    view7f0a019d.setOnClickListener(null);
    view7f0a019d = null;
    view7f0a053e.setOnClickListener(null);
    view7f0a053e = null;
    view7f0a02ba.setOnClickListener(null);
    view7f0a02ba = null;
    view7f0a0315.setOnClickListener(null);
    view7f0a0315 = null;
    view7f0a0607.setOnClickListener(null);
    view7f0a0607 = null;
  }
}
